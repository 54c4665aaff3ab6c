/*
 * Parcelable snapshot of one played hand for the play review. writeToParcel and the Parcel
 * constructor must use the same field order, because Parcel values are read back by position. Most
 * card and rule objects are stored as their toString text and rebuilt from it by matching string
 * constructors or by CardConstants parse methods. The trick-winner list and the last round score
 * are stored with Java serialization.
 */
package app.soldanor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import bridge.bid.BidChoiceAction;

import bridge.BidRecord;
import bridge.SoldanorRules;
import bridge.cards.CardConstants;
import bridge.cards.CardGrid;
import bridge.cards.CardList;

/**
 * State of a played hand, shown by the play review.
 */
public final class GameState implements Parcelable {
  // Game state
  public SoldanorRules gameState;
  public int dealerIndex;
  public CardGrid playHands;
  public CardGrid startHands;
  public List<CardList> receivedCards;
  public List<CardList> passedCards;
  public CardGrid passResultHands;
  public List<CardList> receivedBackCards;
  public List<CardList> passedBackCards;
  public boolean handOverClaim; // True if the hand was ended early by a claim.
  public int claimedHandIndex; // Seat of the player who claimed.
  public BidChoiceAction scores;
  public CardList lastTrick;
  public CardList currentTrick;
  public CardGrid dealtHands;
  public List<Integer> trickWinners;
  public BidRecord lastRoundScore;

  public GameState() {
  }


  /**
   * No file descriptors are written, so no content flags are reported.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Among the fields stored as strings, only lastTrick and currentTrick may be null; a null in
    // any of the others makes writing throw NullPointerException.
    dest.writeString(gameState.toString());
    dest.writeInt(dealerIndex);
    dest.writeString(playHands.toString());
    dest.writeString(startHands.toString());
    dest.writeString(CardConstants.formatCardLists(receivedCards));
    dest.writeString(CardConstants.formatCardLists(passedCards));
    dest.writeString(passResultHands.toString());
    dest.writeString(CardConstants.formatCardLists(receivedBackCards));
    dest.writeString(CardConstants.formatCardLists(passedBackCards));
    // Stored as 1 or 0; the reader treats only 1 as true.
    dest.writeInt(handOverClaim ? 1 : 0);
    dest.writeInt(claimedHandIndex);
    dest.writeString(scores.toString());
    // A null trick is written as a null string, which the reader checks for and restores as null
    // instead of parsing it.
    dest.writeString((lastTrick == null) ? null : lastTrick.toString());
    dest.writeString((currentTrick == null) ? null : currentTrick.toString());
    dest.writeString(dealtHands.toString());

    // Copied into an ArrayList so writeSerializable receives a Serializable list whatever List
    // type was set; trickWinners must not be null here. The reader casts the value back to
    // ArrayList.
    dest.writeSerializable(new ArrayList<>(trickWinners));
    dest.writeSerializable(lastRoundScore);
  }

  /**
   * Required by Parcelable so Android can rebuild instances from a Parcel and create typed arrays.
   */
  public static final Creator<GameState> CREATOR = new Creator<GameState>() {
    public GameState createFromParcel(Parcel in) {
      return new GameState(in);
    }

    public GameState[] newArray(int size) {
      return new GameState[size];
    }
  };

  @SuppressWarnings("unchecked")
  public GameState(Parcel in) {
	  gameState = new SoldanorRules(in.readString());
	  dealerIndex = in.readInt();
	  playHands = new CardGrid(in.readString());
	  startHands = new CardGrid(in.readString());
	  receivedCards = CardConstants.parseCardLists(in.readString());
	  passedCards = CardConstants.parseCardLists(in.readString());
	  passResultHands = new CardGrid(in.readString());
	  receivedBackCards = CardConstants.parseCardLists(in.readString());
	  passedBackCards = CardConstants.parseCardLists(in.readString());
    handOverClaim = in.readInt() == 1;
    claimedHandIndex = in.readInt();
	  scores = new BidChoiceAction(in.readString());
	  String trickString = in.readString();
	  lastTrick = (trickString == null) ? null : CardConstants.parseCardList(trickString);
	  trickString = in.readString();
	  currentTrick = (trickString == null) ? null : CardConstants.parseCardList(trickString);
	  dealtHands = new CardGrid(in.readString());
    // The unchecked cast depends on writeToParcel having stored an ArrayList of Integer.
    trickWinners = (ArrayList<Integer>) in.readSerializable();
    lastRoundScore = (BidRecord) in.readSerializable();
  }
}
