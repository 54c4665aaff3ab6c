/*
 * Lists every step of a hand's flow, from setup through dealing, bidding, kitty, passing,
 * discards, play, surrender, melding, scoring and shooting to the end of the hand and the game.
 * Each step carries a coarse PhaseKind in main, so code can test a whole stage at once while the
 * constant itself names the exact step. A bidirectional map gives each constant one string key,
 * and fromString and toString convert through it in both directions. The string form of a phase
 * therefore differs from its Java name: dealStart becomes "deal-start".
 */
package app.game.state;

public enum GamePhase {

  /**
   * The setup steps each form a PhaseKind of their own and, like endGame and waitForDuplicate, use
   * their plain names as string keys with no hyphen.
   */
  preinitialize(PhaseKind.preinitialize),
  initialize(PhaseKind.initialize),
  startGame(PhaseKind.startGame),
  startHand(PhaseKind.startHand),

  // Deal
  dealStart(PhaseKind.deal), dealDeal(PhaseKind.deal), dealEnd(PhaseKind.deal), dealFinished(PhaseKind.deal),

  // Bidding
  bidStart(PhaseKind.bid), bidBid(PhaseKind.bid), bidBidDone(PhaseKind.bid), bidBidTakeCards(PhaseKind.bid),
  bidBidExchangeCards(PhaseKind.bid), bidBidFinishExchangeCards(PhaseKind.bid), bidShowSecondDeal(PhaseKind.bid),
  /**
   * bidBidChoice belongs to the bid kind and maps to "bid-bidChoice"; the separate bidChoice kind
   * just below has its own start, choice and end steps.
   */
  bidBidChoice(PhaseKind.bid),
  bidEnd(PhaseKind.bid),

  bidChoiceStart(PhaseKind.bidChoice), bidChoiceBidChoice(PhaseKind.bidChoice),
  bidChoiceEnd(PhaseKind.bidChoice),

  // Kitty
  kittyStart(PhaseKind.kitty), kittySport(PhaseKind.kitty), kittyTake(PhaseKind.kitty), kittyExchange(PhaseKind.kitty),
  kittyDiscard(PhaseKind.kitty), kittyExchangeJokers(PhaseKind.kitty), kittyEnd(PhaseKind.kitty),

  // Pass
  passStart(PhaseKind.pass), passPass(PhaseKind.pass), passAnimate(PhaseKind.pass), passReceived(PhaseKind.pass),
  passEnd(PhaseKind.pass),

  /**
   * discard and stockDiscard are distinct kinds with parallel start, discard, animate and end
   * steps, keyed under the "discard-" and "stockDiscard-" prefixes.
   */
  discardStart(PhaseKind.discard), discardDiscard(PhaseKind.discard),
  discardAnimate(PhaseKind.discard), discardEnd(PhaseKind.discard),

  stockDiscardStart(PhaseKind.stockDiscard), stockDiscardDiscard(PhaseKind.stockDiscard),
  stockDiscardAnimate(PhaseKind.stockDiscard), stockDiscardEnd(PhaseKind.stockDiscard),

  // Play
  playInitialize(PhaseKind.play), playStartTrick(PhaseKind.play), playPlayTrick(PhaseKind.play),
  playEndTrick(PhaseKind.play),
  /**
   * The claim steps belong to the play kind, so a test on PhaseKind.play also covers them.
   */
  playClaimChoice(PhaseKind.play), playClaimAccepted(PhaseKind.play), playClaimRejected(PhaseKind.play),
  playEndPlay(PhaseKind.play), playFinished(PhaseKind.play),

  /**
   * A kind of its own, with one step whose key equals its name.
   */
  waitForDuplicate(PhaseKind.waitForDuplicate),

  surrenderStart(PhaseKind.surrender), surrenderSurrender(PhaseKind.surrender),
  surrenderEnd(PhaseKind.surrender), surrenderFinished(PhaseKind.surrender),

  // Meld
  meldStart(PhaseKind.meld), meldMeld(PhaseKind.meld), meldEnd(PhaseKind.meld), meldFinished(PhaseKind.meld),
  // Score
  scoreStart(PhaseKind.score), scoreScore(PhaseKind.score), scoreEnd(PhaseKind.score), scoreFinished(PhaseKind.score),
  shootStart(PhaseKind.shoot), shootShoot(PhaseKind.shoot), shootEnd(PhaseKind.shoot), shootFinished(PhaseKind.shoot),

  endHandStart(PhaseKind.endHand), endHandAd(PhaseKind.endHand), endHandEnd(PhaseKind.endHand),
  /**
   * endGame is the only step of the endGame kind.
   */
  endHandFinished(PhaseKind.endHand), endGame(PhaseKind.endGame);

  /**
   * Coarse stages shared by several constants; six kinds (preinitialize, initialize, startGame,
   * startHand, waitForDuplicate, endGame) have exactly one constant each.
   */
  public enum PhaseKind {preinitialize, initialize, startGame, startHand,
    deal, bid, bidChoice, kitty, pass, discard, stockDiscard, play, waitForDuplicate,
    surrender, meld, score, shoot, endHand, endGame}

  /**
   * Stage of this step, fixed per constant by its declaration.
   */
  public final PhaseKind main;

  GamePhase(PhaseKind main) {
    this.main = main;
  }

  /**
   * Key-to-phase map, filled once in the static block below; a Guava HashBiMap rejects binding a
   * second key to a constant already present with an IllegalArgumentException, which keeps keys
   * and constants one-to-one.
   */
  private static com.google.common.collect.BiMap<String, GamePhase> stringGameStateBiMap = com.google.common.collect.HashBiMap.create();

  static {
    // Each of the 71 constants gets exactly one entry here; a constant added without an entry
    // would make toString return null and could not be reached through fromString.
    stringGameStateBiMap.put("preinitialize", preinitialize);
    stringGameStateBiMap.put("initialize", initialize);
    stringGameStateBiMap.put("startGame", startGame);
    stringGameStateBiMap.put("startHand", startHand);
    stringGameStateBiMap.put("deal-start", dealStart);
    stringGameStateBiMap.put("deal-deal", dealDeal);
    stringGameStateBiMap.put("deal-end", dealEnd);
    stringGameStateBiMap.put("deal-finished", dealFinished);
    stringGameStateBiMap.put("bid-start", bidStart);
    stringGameStateBiMap.put("bid-bid", bidBid);
    stringGameStateBiMap.put("bid-bidDone", bidBidDone);
    stringGameStateBiMap.put("bid-bidTakeCards", bidBidTakeCards);
    stringGameStateBiMap.put("bid-bidExchangeCards", bidBidExchangeCards);
    stringGameStateBiMap.put("bid-bidFinishExchangeCards", bidBidFinishExchangeCards);
    stringGameStateBiMap.put("bid-showSecondDeal", bidShowSecondDeal);
    stringGameStateBiMap.put("bid-bidChoice", bidBidChoice);
    stringGameStateBiMap.put("bid-end", bidEnd);
    stringGameStateBiMap.put("kitty-start", kittyStart);
    stringGameStateBiMap.put("kitty-sport", kittySport);
    stringGameStateBiMap.put("kitty-take", kittyTake);
    stringGameStateBiMap.put("kitty-exchange", kittyExchange);
    stringGameStateBiMap.put("kitty-discard", kittyDiscard);
    stringGameStateBiMap.put("kitty-exchangeJokers", kittyExchangeJokers);
    stringGameStateBiMap.put("kitty-end", kittyEnd);
    stringGameStateBiMap.put("pass-start", passStart);
    stringGameStateBiMap.put("pass-pass", passPass);
    stringGameStateBiMap.put("pass-animate", passAnimate);
    stringGameStateBiMap.put("pass-received", passReceived);
    stringGameStateBiMap.put("pass-end", passEnd);
    stringGameStateBiMap.put("bidChoice-start", bidChoiceStart);
    stringGameStateBiMap.put("bidChoice-bidChoice", bidChoiceBidChoice);
    stringGameStateBiMap.put("bidChoice-end", bidChoiceEnd);
    stringGameStateBiMap.put("discard-start", discardStart);
    stringGameStateBiMap.put("discard-discard", discardDiscard);
    stringGameStateBiMap.put("discard-animate", discardAnimate);
    stringGameStateBiMap.put("discard-end", discardEnd);
    stringGameStateBiMap.put("stockDiscard-start", stockDiscardStart);
    stringGameStateBiMap.put("stockDiscard-discard", stockDiscardDiscard);
    stringGameStateBiMap.put("stockDiscard-animate", stockDiscardAnimate);
    stringGameStateBiMap.put("stockDiscard-end", stockDiscardEnd);
    stringGameStateBiMap.put("play-initialize", playInitialize);
    stringGameStateBiMap.put("play-startTrick", playStartTrick);
    stringGameStateBiMap.put("play-playTrick", playPlayTrick);
    stringGameStateBiMap.put("play-endTrick", playEndTrick);
    stringGameStateBiMap.put("play-claimChoice", playClaimChoice);
    stringGameStateBiMap.put("play-claimAccepted", playClaimAccepted);
    stringGameStateBiMap.put("play-claimRejected", playClaimRejected);
    stringGameStateBiMap.put("play-endPlay", playEndPlay);
    stringGameStateBiMap.put("play-finished", playFinished);
    stringGameStateBiMap.put("score-start", scoreStart);
    stringGameStateBiMap.put("score-score", scoreScore);
    stringGameStateBiMap.put("score-end", scoreEnd);
    stringGameStateBiMap.put("score-finished", scoreFinished);
    stringGameStateBiMap.put("shoot-start", shootStart);
    stringGameStateBiMap.put("shoot-shoot", shootShoot);
    stringGameStateBiMap.put("shoot-end", shootEnd);
    stringGameStateBiMap.put("shoot-finished", shootFinished);
    stringGameStateBiMap.put("surrender-start", surrenderStart);
    stringGameStateBiMap.put("surrender-surrender", surrenderSurrender);
    stringGameStateBiMap.put("surrender-end", surrenderEnd);
    stringGameStateBiMap.put("surrender-finished", surrenderFinished);
    stringGameStateBiMap.put("meld-start", meldStart);
    stringGameStateBiMap.put("meld-meld", meldMeld);
    stringGameStateBiMap.put("meld-end", meldEnd);
    stringGameStateBiMap.put("meld-finished", meldFinished);
    stringGameStateBiMap.put("endHand-start", endHandStart);
    stringGameStateBiMap.put("endHand-ad", endHandAd);
    stringGameStateBiMap.put("endHand-end", endHandEnd);
    stringGameStateBiMap.put("endHand-finished", endHandFinished);
    stringGameStateBiMap.put("endGame", endGame);
    stringGameStateBiMap.put("waitForDuplicate", waitForDuplicate);
  }

  /**
   * Exact, case-sensitive lookup: a string that is not a key, including a Java name such as
   * "dealStart", returns null instead of throwing.
   */
  public static GamePhase fromString(String key) {
    return stringGameStateBiMap.get(key);
  }

  @Override
  public String toString() {
    // Returns the map key, so fromString(p.toString()) gives back p for every constant, while
    // valueOf still expects the Java name.
    return stringGameStateBiMap.inverse().get(this);
  }

}
