/*
 * Abstract base fragment that runs one four-seat card game on screen and links a GameController,
 * which holds the engine and the game snapshot, to the card table views. On view creation it
 * restores the snapshot saved under "gameJson" in the default shared preferences, or starts a new
 * deal. startGameController then wires a GameDriver whose per-seat RxJava subjects are observed on
 * the driver's move executor. The engine asks this fragment for the human seat's move through
 * getMove, which posts a HumanMoveTask to the UI thread and blocks on a one-slot queue.
 * handleGameState reacts to each GamePhase with a prompt, an animation or an empty StartMove;
 * makeMove animates the choice and then hands it to a MoveTask. onPause saves the snapshot while a
 * game runs, and onDestroyView shuts the driver down.
 */
package com.briteren.android.cards.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteFullException;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.cards.InterstitialAdManager;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.TipPromptActivity;
import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;
import com.briteren.android.soldanor.R;
import com.briteren.android.soldanor.db.DealSummary;
import com.briteren.android.soldanor.db.StatisticsDatabase;
import com.briteren.android.soldanor.db.TeamResult;
import com.briteren.cards.game.move.BidChoiceMove;
import com.briteren.cards.game.move.BidMove;
import com.briteren.cards.game.move.DiscardMove;
import com.briteren.cards.game.move.KittyMove;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.PassCardsMove;
import com.briteren.cards.game.move.PlayerActionMove;
import com.briteren.cards.game.move.StartMove;
import com.briteren.cards.game.move.UndoMove;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;

import achievements.KittyMoveCallback;
import anim.LayoutResetAction;
import bridge.cards.Bid;
import bridge.cards.SuitHolder;
import bridge.bid.BidChoiceAction;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import io.reactivex.rxjava3.core.Observable;
import bridge.cards.Card;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import cards.RandomSource;
import bridge.cards.Seat;
import bridge.cards.CardSuit;
import bridge.cards.Team;
import app.game.state.DealRecord;
import engine.GameController;
import engine.GameDriver;
import engine.MoveResultHandler;
import events.EventConsumer;
import functions.DriverObserver;
import app.soldanor.play.PlayFragment;
import geometry.CardPoint;
import geometry.CardRect;
import hints.HintPromptTask;
import input.TrickClickListener;
import logging.Logger;
import bridge.GameEngine;
import soldanor.GameSnapshot;
import soldanor.MoveBuilder;
import bridge.BidRecord;
import bridge.SoldanorRules;
import app.tasks.DispatchTask;
import app.cards.images.NullSafeRunnable;
import app.cards.images.AnimationListener;
import app.cards.images.CardRemovalAction;
import app.cards.images.ConditionalMoveCallback;
import app.cards.images.DealSequenceDialogHelper;
import app.cards.images.DeferredAction;
import app.cards.images.ExitDialogListener;
import app.cards.images.GameEventListener;
import app.cards.images.HandMoveScheduler;
import app.cards.images.HintContext;
import app.cards.images.HintThread;
import app.cards.images.HumanMoveTask;
import app.cards.images.MoveCallback;
import app.cards.images.PlayMoveCallback;
import app.cards.images.HintRequestCallback;
import app.cards.images.PromptController;
import app.cards.images.SeedDialogShowListener;
import app.cards.images.SeedEntryConfirmListener;
import app.cards.images.SelectCardsPromptController;
import app.cards.images.SelectionConsumer;
import app.cards.images.StatisticsPromptUpdater;
import sorting.HandComparator;
import sorting.HandSorter;
import app.game.state.GamePhase;
import app.game.state.SeatingInfo;
import app.game.state.GameRules;
import app.game.state.GameSettings;
import app.game.state.GameState;
import app.game.state.IndexSource;
import app.game.state.HandSpec;
import app.game.state.MoveChooser;
import app.game.state.DealEntry;
import app.game.state.MatchSettings;
import app.game.state.StringCodec;
import app.game.state.VoteRecord;
import app.tasks.AnimationTask;
import app.tasks.CallbackTask;
import tasks.MoveTask;
import app.tasks.UiTask;
import app.ui.CardsApplication;
import app.ui.ClaimPromptFragment;
import app.ui.ClaimSelectFragment;
import app.ui.DialogActionListener;
import app.ui.FeedbackEmailSpan;
import app.ui.GameOverFragment;
import app.ui.InterstitialAdCallback;
import app.ui.KittyContinuePromptFragment;
import app.ui.LastTrickPromptFragment;
import app.ui.ScoresPromptFragment;
import app.ui.PassReceivedFragment;
import ui.PlayLogFragment;
import app.ui.MoveSubmitter;
import app.ui.RateClickListener;
import app.ui.RateLaterListener;
import app.ui.DoNotShowAgainListener;
import app.ui.RatePreferences;
import app.ui.ResultCallback;
import app.ui.ScoresDialogFragment;
import util.CardUtils;
import diagnostics.ErrorSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Serves as the human seat's MoveChooser and as the listener for every prompt fragment it adds, so
 * each dismissal comes back here and advances the game. Subclasses supply createGameFactory,
 * getSettings, showHandOverScreen and recordRoundResult. The bid methods here throw
 * UnsupportedOperationException, so a subclass that reaches a bidding phase has to override them.
 */
public abstract class CardGameFragment extends Fragment implements MoveChooser,
        GameOverFragment.DismissListener, ClaimSelectFragment.ClaimDismissListener,
        ClaimPromptFragment.ClaimResultListener,
        PassReceivedFragment.PassDismissListener, ResultCallback,
        GameEventListener, KittyContinuePromptFragment.ContinueCallback {
    public static final Logger LOG = Logger.getLogger(CardGameFragment.class);

    /**
     * Picks the gravity of the hint toast; both hint methods fix it to BOTTOM.
     */
    public enum ToastPosition {
        BOTTOM, TOP
    }

    /**
     * Layout resource that onCreateView inflates, read from the "layoutId" argument in onCreate;
     * it stays 0 when no such argument is given.
     */
    public int layoutId;
    /**
     * Set by startGameController and cleared when endGame is handled. Together with gameStarted it
     * decides whether onPause saves the game, and on its own whether the exit menu item asks for
     * confirmation.
     */
    public boolean gameInProgress;
    /**
     * Cleared when the player exits with no game in progress and before a play-again restart, so
     * onPause then stops saving the game.
     */
    public boolean gameStarted;
    /**
     * Captured in onPrepareOptionsMenu; updateMenuVisibility does nothing while it is still null.
     */
    public Menu optionsMenu;

    /**
     * Created with capacity 1 in onCreate, so it holds at most one human move at a time; getMove
     * blocks on take() until a move arrives.
     */
    public ArrayBlockingQueue moveQueue;
    /**
     * State that the prompts and animations act on. Most methods dereference it without a check;
     * showScores, updateMenuVisibility and onResume test it for null first.
     */
    public GameState gameState;
    /**
     * Created in onCreateView and set to null in onDestroyView; isGameLoaded only tests it for
     * null.
     */
    public GameController gameSession;
    /**
     * Cached AI suggestion for the human seat, filled lazily by getPendingMove and dropped by
     * clearPendingMove.
     */
    public Move pendingMove;
    /**
     * Last hint toast shown, kept so that the next hint can cancel it before showing its own.
     */
    public Toast toast = null;
    /**
     * Current background hint computation. Both makeMove and startHintTask set its cancelled flag
     * and drop it, so at most one is tracked at a time.
     */
    public HintContext hintTask = null;
    /**
     * Cleared by makeMove. While it is false, applyGameAction refuses to start an undo or replay.
     */
    public boolean canAcceptMove = true;
    /**
     * When set, the hand-over screen and the claim-result prompt are shown even where the
     * preferences would skip them, and the automatic play of a forced card is turned off.
     */
    public boolean suppressPrompts = false;
    /**
     * Reset to -1 in onCreate and given a freshly reserved id from the activity's tracker in
     * applyGameAction.
     */
    public long moveStartTime = -1L;
    /**
     * Card-selection prompt being shown. getSelectionPrompt exposes it, showHintMove refreshes it,
     * and clearDialogFragments drops it.
     */
    public PromptController selectionPrompt = null;
    /**
     * When set, hint tasks choose the human's cards, claims are accepted without a prompt and the
     * trick delay follows the auto-finish preference. Handling scoreStart clears it, and so does
     * applyGameAction.
     */
    public boolean autoFinishPlay = false;
    /**
     * Reset when a hint task starts and set once showHintMove has highlighted the suggested cards.
     */
    public boolean hintShown;
    /**
     * Marks that a bid hint has already been shown for the pending suggestion. onBidSelected uses
     * it to show a differing-bid hint only once.
     */
    public boolean bidHintShown = false;

    /**
     * When set, the human's bids and bid choices are taken from the AI suggestion with no input
     * shown. Handling bidBidDone clears it, and so does applyGameAction.
     */
    public boolean autoFinishBidding = false;
    /**
     * Set by the watch-AI replay item. At playInitialize it is copied into autoFinishPlay and
     * cleared, so only the replayed play runs automatically.
     */
    public boolean watchAiReplay = false;
    /**
     * Seat recorded in onPause and compared with the current seat in onResume; if the seat changed
     * in between, the activity is recreated.
     */
    public int lastSeatIndex = -1;
    /**
     * Set when the player confirms the exit dialog, which leaves the game saved.
     */
    public boolean exitRequested;
    /**
     * Pending callback that dismisses a finished trick, posted on the table layout and removed by
     * cancelTrickDismissal.
     */
    public AnimationTask trickDismissTask;

    /**
     * The item becomes visible only if one of the given kinds equals phase.main; with no kinds it
     * is hidden, and a null item is ignored.
     */
    public static void setItemVisibleForPhases(MenuItem item, GamePhase phase,
                                               GamePhase.PhaseKind... phaseKinds) {
        if (item != null) {
            boolean visible = false;
            for (GamePhase.PhaseKind phaseKind : phaseKinds) {
                if (phaseKind.equals(phase.main)) {
                    visible = true;
                    break;
                }
            }
            item.setVisible(visible);
        }
    }

    /**
     * Offers the current player's legal cards for selection. HintRequestCallback receives the
     * choice along with forceTable and the seat.
     */
    public final void requestCardSelection(boolean forceTable) {
        int seat = gameState.currentPlayer;
        ArrayList cardList = gameState.legalCards.toList();
        getCardTableLayout().promptPlayerSelection(seat, cardList, new
                HintRequestCallback(this, forceTable, seat));
    }


    /**
     * With a count of 0 the callback gets an empty CardList at once and no prompt appears.
     * Otherwise defaultCards are preselected in the human's hand, and the prompt requires exactly
     * count cards.
     */
    public final void showCardSelectionPrompt(List cards, int line1, int line2, int info, int count, CardList defaultCards, MoveCallback callback) {

        if (count == 0) {
            callback.onCardsSelected(new CardList());

        } else {
            // The player has to act only when the defaults do not already fill the selection. For
            // example, a kitty of 4 with an empty default list gives required true.
            boolean required = !(defaultCards.count == count);

            // Every selection passes through ConditionalMoveCallback, which is given the required
            // flag, before it reaches the caller's callback.
            ConditionalMoveCallback listener = new ConditionalMoveCallback(this, required, callback);
            HandLayout layout = getCardTableLayout().handLayoutForSeat(getPlayerIndex());
            layout.setSelectedCards(defaultCards.toList());
            selectionPrompt = new SelectCardsPromptController(getChildFragmentManager(), layout, cards, line1, line2, info, count, count, defaultCards, listener);

            // Under ALWAYS the hint is requested first and the prompt is shown at once. Under
            // WHEN_DIFFERENT only the hint task starts here, and its DeferredAction callback
            // continues from there.
            if (required && getSettings().getPlayHintsType().equals(AppPreferences.HintsType.ALWAYS)) {
                requestHint();
                selectionPrompt.show();
            } else if (required && getSettings().getPlayHintsType().equals(AppPreferences.HintsType.WHEN_DIFFERENT)) {
                Runnable run = new DeferredAction(1, this);
                startHintTask(run);
            } else {
                selectionPrompt.show();
            }
        }
    }


    /**
     * Shows the AI's suggested bid choice as a long toast. getPendingMove must return a
     * BidChoiceMove here, or the cast throws.
     */
    public final void showBidChoiceHint() {
        final String msg = describeBidChoice(((BidChoiceMove) getPendingMove()).bidChoice);
        bidHintShown = true;

        Context context = getActivity();
        // Only one hint toast is kept on screen; the previous one is cancelled first.
        if (toast != null) {
            toast.cancel();
        }
        final ToastPosition position = ToastPosition.BOTTOM;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.bid_hint_toast,
                null);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        // The toast uses the inflated custom layout through setView instead of a plain text toast.
        Toast t = new Toast(context);

        switch (position) {
            case BOTTOM:
                t.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                break;
            case TOP:
                t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        t.setDuration(Toast.LENGTH_LONG);
        t.setView(layout);
        t.show();
        // Stored so that the next hint, from either method, can cancel this toast.
        toast = t;
        AnalyticsTracker.getInstance().logMenuSelection("menu_bid_choice_hint");
    }

    public void showBidChoicePrompt() {
        throw new UnsupportedOperationException();
    }


    /**
     * Same toast flow as showBidChoiceHint, but the text comes from describeBid on the suggested
     * BidMove.
     */
    public final void showBidHint() {
        final String msg = describeBid(((BidMove) getPendingMove()).bid);
        bidHintShown = true;

        Context context = getActivity();
        if (toast != null) {
            toast.cancel();
        }
        final ToastPosition position = ToastPosition.BOTTOM;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.bid_hint_toast,
                null);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        Toast t = new Toast(context);

        switch (position) {
            case BOTTOM:
                t.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                break;
            case TOP:
                t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        t.setDuration(Toast.LENGTH_LONG);
        t.setView(layout);
        t.show();
        toast = t;
        AnalyticsTracker.getInstance().logMenuSelection("menu_bid_hint");
    }

    public void showBidInput() {
        throw new UnsupportedOperationException();
    }

    /**
     * Collects each seat's index list together with the seat numbers and passes both to
     * showScoreFragment. Nothing happens when no state is loaded yet.
     */
    public void showScores() {
        GameState state = gameState;
        if (state != null) {
            // Each entry of getSeats contributes its getIndices list, in seat order.
            List<Integer> seatNumbers = state.getSeatNumbers();
            ArrayList roundScores = new ArrayList<>();
            List<? extends IndexSource> seats = state.getSeats();
            for (int i = 0; i < state.getSeats().size(); ++i) {
                roundScores.add(seats.get(i).getIndices());
            }
            showScoreFragment(roundScores, seatNumbers);
        }
    }

    /**
     * Exactly two seat numbers select the partnership score fragment; any other count selects the
     * individual fragment, which also gets the player names. The inner lists are copied into
     * ArrayLists before being stored with putSerializable.
     */
    public final void showScoreFragment(ArrayList roundScores, List seatNumbers) {
        if (seatNumbers.size() == 2) {
            Fragment newFragment = new ScoresPromptFragment();
            Bundle args = new Bundle();
            ArrayList newScores = new ArrayList<>();
            for (List list : (ArrayList<List>) roundScores) {
                newScores.add(new ArrayList(list));
            }
            ArrayList newSeatNumbers = new ArrayList<>(seatNumbers);
            args.putSerializable("ROUND_SCORES_PARCELABLE", newScores);
            args.putSerializable("TOTAL_SCORE_PARCELABLE", newSeatNumbers);
            newFragment.setArguments(args);
            // Both variants are added over the full-layout info container; clearDialogFragments
            // removes them from there.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.full_layout_info_fragment_container,
                    newFragment, "PartnershipGameScoreFragment");
            ft.commit();
        } else {

            ArrayList playerNames = getSettings().getPlayerNames();
            Fragment newFragment = new ScoresDialogFragment();
            Bundle args = new Bundle();

            ArrayList newScores = new ArrayList<>();
            for (List list : (ArrayList<List>) roundScores) {
                newScores.add(new ArrayList(list));
            }
            ArrayList newSeatNumbers = new ArrayList<>(seatNumbers);
            args.putSerializable("ROUND_SCORES_PARCELABLE", newScores);
            args.putSerializable("TOTAL_SCORE_PARCELABLE", newSeatNumbers);
            args.putStringArrayList("PLAYER_NAMES_PARCELABLE", new ArrayList<>(playerNames));
            newFragment.setArguments(args);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.full_layout_info_fragment_container,
                    newFragment, "IndividualGameScoreFragment");
            ft.commit();
        }
    }

    public abstract void showHandOverScreen();

    public abstract void recordRoundResult();

    /**
     * Does nothing unless it is the human's turn. In card-choosing phases the hint comes from a
     * background task. Bidding phases show a toast, and all other phases call onHintUnavailable.
     */
    public final void requestHint() {
        if (isHumanTurn()) {
            GamePhase phase = gameState.phase;
            boolean decisionPoint = phase == GamePhase.playPlayTrick
                    || phase == GamePhase.kittyExchange
                    || phase == GamePhase.bidBidExchangeCards
                    || phase == GamePhase.discardDiscard
                    || phase == GamePhase.stockDiscardDiscard
                    || phase == GamePhase.passPass;
            if (decisionPoint) {
                // If a hint task already exists, its move is shown when ready; otherwise the
                // request is only logged, and no second task is started.
                if (hintTask == null) {
                    Runnable run = new HintPromptTask(3, this);
                    startHintTask(run);
                } else {
                    Move hint = hintTask.move;
                    if (hint != null) {
                        showHintMove(hint);
                    } else {
                        ErrorSettings.log("PlayFragment", "already waiting for hint");
                    }
                }
            } else {
                // Only the bidding phases reach this switch, since the card-choosing phases were
                // handled above.
                switch (phase) {
                    case bidBid:
                        showBidHint();
                        break;
                    case bidBidChoice:
                    case bidChoiceBidChoice:
                        showBidChoiceHint();
                        break;
                    default:
                        onHintUnavailable();
                        break;
                }
            }
        }
    }

    public String describeBidChoice(SuitHolder bidChoice) {
        throw new UnsupportedOperationException();
    }

    public String describeBid(Bid bid) {
        throw new UnsupportedOperationException();
    }

    /**
     * Unless the activity is finishing, builds a new GameController and either restores the saved
     * game or starts a new deal. The game is started before the layout is inflated and returned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        ErrorSettings.log("PlayFragment", "onCreateView");

        Boolean initialized = isGameLoaded();
        LOG.debugPair(this, initialized, "doInitializeGame - continue loading: {} initialized: {}");

        if (!isActivityFinishing()) {
            gameSession = new GameController(createGameFactory());
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CardsApplication.getAppContext());
            String saved = null;

            // Once read, the saved copy is cleared, so it is loaded at most once; onPause writes a
            // fresh copy.
            if (defaultSharedPreferences.getString("gameJson", null) != null) {
                saved = PreferenceManager.getDefaultSharedPreferences(CardsApplication.getAppContext()).getString("gameJson", null);
                getSettings().clearSavedGame();
            }

            if (saved != null) {
                LOG.info("loading saved game");
                // A snapshot that fails to parse or start is reported to Crashlytics, and a new
                // deal is offered instead.
                try {
                    gameSession.snapshot = new GameSnapshot(saved);
                    startGameController();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    promptDealSequence();
                }
            } else {
                promptDealSequence();
            }
        }
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Looks the table up in the fragment's view on each call, so the view must already exist.
     */
    public final CardTableLayout getCardTableLayout() {
        return (CardTableLayout) getView().findViewById(R.id.table_layout);
    }

    public abstract GameEngine createGameFactory();


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ErrorSettings.log("PlayFragment", "onActivityCreated");

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ErrorSettings.log("PlayFragment", "onAttach");

    }

    /**
     * Resets every piece of per-game state. The capacity-1 move queue is created here, before
     * onCreateView can start the engine.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorSettings.log("PlayFragment", "onCreate");

        toast = null;
        gameSession = null;
        hintTask = null;
        canAcceptMove = true;
        suppressPrompts = false;
        layoutId = 0;
        moveQueue = new ArrayBlockingQueue<>(1);
        moveStartTime = -1L;
        gameInProgress = false;
        selectionPrompt = null;
        autoFinishPlay = false;
        pendingMove = null;
        gameState = null;

        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // The key is checked first, so the default of -1 only applies if the stored value cannot
        // be read as an int.
        if (arguments != null && arguments.containsKey("layoutId")) {
            layoutId = arguments.getInt("layoutId", -1);
        }
    }

    /**
     * Keeps the menu for updateMenuVisibility, which sets item visibility from the current phase.
     */
    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        optionsMenu = menu;
        updateMenuVisibility();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ErrorSettings.log("PlayFragment", "onDestroy");
    }

    /**
     * Stops the running game before the view goes away. The driver is marked closed, both
     * executors are shut down and both subscriptions disposed; a driver that is already closed
     * throws IllegalStateException.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ErrorSettings.log("PlayFragment", "onDestroyView");

        if (gameSession != null) {
            if (gameSession.running) {
                GameDriver driver = gameSession.driver;
                if (driver.closed) {
                    throw new IllegalStateException();
                }
                driver.closed = true;
                driver.moveExecutor.shutdownNow();
                driver.callbackExecutor.shutdownNow();
                Disposable pending = driver.pendingSubscription;
                pending.dispose();
                Disposable d = gameSession.resultSubscription;
                d.dispose();
                gameSession.running = false;
            }
            // With gameSession null, isGameLoaded reports false, so onPause, onStart and menu
            // handling do nothing after this point.
            gameSession = null;
        }

        // A pending trick dismissal is removed before the table's queued animations are cleared.
        cancelTrickDismissal();

        getCardTableLayout().pendingAnimations.clear();
    }

    /**
     * Builds an AI MoveBuilder for the human's seat, used to suggest moves. The level is the
     * human's entry in the comma-separated playerLevels. A level other than "C" whose first digit
     * is below 3 is raised to "3"; for example "1" becomes "3", while "5" and "C" are kept.
     */
    public final MoveBuilder createAiPlayer() {
        GameState state = gameState;
        int playerIndex = getPlayerIndex();
        String level = ((GameSettings) state.rules).playerLevels.split(",")[playerIndex];
        String code = !level.equals("C") && Integer.parseInt(level.substring(0, 1)) < 3 ? "3" : level;
        createGameFactory();
        GameRules rules = state.rules;
        return new MoveBuilder(new GameEngine(), rules, playerIndex, code);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        ErrorSettings.log("PlayFragment", "onDetach");
    }

    public abstract AppPreferences getSettings();


    /**
     * The human's seat is the play-as direction from the settings, read anew on every call.
     */
    public final int getPlayerIndex() {
        return getSettings().getPlayAsDirection();
    }

    /**
     * Returns false for every item until a game is loaded. Items guarded by isHumanTurn or canUndo
     * return false when the guard fails, since no later branch matches their id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isGameLoaded()) {
            final int id = item.getItemId();

            if (id == R.id.action_scores) {

                AnalyticsTracker.getInstance().logMenuSelection("menu_scores");

                showScores();
                return true;

            } else if (id == R.id.action_show_bidding) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_show_bidding");
                throw new UnsupportedOperationException();

            } else if (id == R.id.action_last_trick && isHumanTurn()) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_last_trick");
                // The last-trick view is only offered while playing or ending a trick.
                boolean tricksEqualsState = gameState.phase == GamePhase.playPlayTrick
                        || gameState.phase == GamePhase.playEndTrick;

                if (tricksEqualsState) {
                    List tricks = gameState.tricks;
                    // Takes every trick except the final entry. With a single trick the sublist is
                    // empty, and no fragment is added.
                    List lastTrick = tricks.subList(0, tricks.size() - 1);
                    if (lastTrick != null && lastTrick.size() > 0) {

                        Fragment newFragment = new LastTrickPromptFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("ARG_TRICKS", new ArrayList<>(lastTrick));
                        args.putBoolean("ARG_PLAYING_FROM_NORTH_POSITION", false);
                        args.putBoolean("ARG_COUNTER_CLOCKWISE", false);
                        newFragment.setArguments(args);
                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(R.id.full_layout_info_fragment_container,
                                newFragment, "LastTrickFragment");
                        ft.commit();
                    }
                }
                return true;

            } else if (id == R.id.action_hint && isHumanTurn()) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_hint");
                requestHint();
                return true;

            } else if (id == R.id.action_undo && canUndo()) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_undo");
                applyGameAction(UndoMove.UndoType.lastMove);
                return true;

            } else if (id == R.id.action_view_hands && isHumanTurn()) {
                // Toggles showing all hands. The new choice is stored in "viewHandsType", prompts
                // are removed, the table is redrawn and the current phase is handled again, so its
                // prompt is rebuilt against the new view.
                boolean checked = !item.isChecked();
                item.setChecked(checked);
                AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("content", "menu_view_hands");
                bundle.putInt("value", checked ? 1 : 0);
                analytics.log(bundle, "menu");

                AppPreferences settings = getSettings();
                AppPreferences.ViewHandsType viewHandsType = checked ? AppPreferences.ViewHandsType.SHOW_ALL
                        : AppPreferences.ViewHandsType.DEFAULT;
                settings.prefs.edit().putString("viewHandsType", viewHandsType.toString()).apply();
                updateMenuVisibility();
                CardTableLayout cardTableLayout = getCardTableLayout();
                clearDialogFragments();
                cardTableLayout.setTableState(gameState);
                handleGameState();
                return true;
            } else if (id == R.id.action_replay_deal && canUndo()) {
                applyGameAction(UndoMove.UndoType.startHand);
                AnalyticsTracker.getInstance().logMenuSelection("menu_replay_deal_start_deal");
                return true;
            } else if (id == R.id.action_replay_deal_play_only && canUndo()) {
                applyGameAction(UndoMove.UndoType.startPlay);
                AnalyticsTracker.getInstance().logMenuSelection("menu_replay_deal_play_only");
                return true;
            } else if (id == R.id.action_replay_deal_watch_ai && canUndo()) {
                // watchAiReplay is set only when applyGameAction accepted the undo, so a rejected
                // request leaves play manual.
                if (applyGameAction(UndoMove.UndoType.startPlay)) {
                    watchAiReplay = true;
                }
                AnalyticsTracker.getInstance().logMenuSelection("menu_replay_deal_watch_ai");
                return true;
            } else if (id == R.id.action_play_log) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_play_log");

                GameState state = gameState;
                ArrayList tricksResult = state.tricks;
                if (tricksResult != null) {
                    PlayLogFragment playLogFragment = PlayLogFragment.create(state.rules, state.bid, tricksResult, getSettings().getPlayerNames());
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(R.id.full_layout_info_fragment_container,
                            playLogFragment, "IndividualGameScoreFragment");
                    ft.commit();
                }
                return true;
            } else if (id == R.id.action_skip_hand && canUndo()) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_skip_hand");
                applyGameAction(UndoMove.UndoType.skipHand);
                return true;
            } else if (id == R.id.action_auto_finish_play) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_auto_finish_play");
                if (autoFinishPlay) {
                    autoFinishPlay = false;
                } else {
                    if (gameState != null && gameState.phase == GamePhase.playPlayTrick) {
                        autoFinishPlay = true;
                        requestPlayTrickMove();
                    }
                }
                return true;
            } else if (id == R.id.action_auto_finish_bidding && isHumanTurn()) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_auto_finish_bidding");

                // Any bid input fragment above the south hand is removed before the AI suggestion
                // is computed and submitted for the human.
                if (gameState != null && gameState.phase == GamePhase.bidBid) {
                    autoFinishBidding = true;
                    if (this instanceof PlayFragment) {
                        Fragment existing = getChildFragmentManager().findFragmentById(R.id.above_south_hand_fragment_container);
                        if (existing != null) {
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(existing);
                            ft.commit();
                        }
                    }
                    if (autoFinishBidding) {
                        // The cached suggestion is dropped so that getPendingMove computes a fresh
                        // one for the current state.
                        clearPendingMove();
                        makeMove(getPendingMove());
                    } else {
                        showBidInput();
                    }
                }
                return true;
            } else if (id == R.id.action_claim && isHumanTurn()) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_claim");

                // The claim move carries maxHandSize from the current state.
                if (isHumanTurn() && gameState.phase == GamePhase.playPlayTrick) {
                    int playerIndex = getPlayerIndex();
                    GameState state = gameState;
                    makeMove(new PlayerActionMove(playerIndex, state.phase, PlayerActionMove.ActionType.claim, state.maxHandSize()));
                }
                return true;
            } else if (id == R.id.action_play_exit) {
                AnalyticsTracker.getInstance().logMenuSelection("menu_exit");
                // A game in progress asks for confirmation, and DialogActionListener handles the
                // positive answer; with no game running, gameStarted is cleared and the activity
                // finishes.
                if (gameInProgress) {
                    FragmentActivity activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.play_dialog_exit_title);
                    builder.setMessage(R.string.play_dialog_exit_message);
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.play_dialog_exit_yes, new DialogActionListener(2, this))
                            .setNegativeButton(R.string.play_dialog_exit_no, new ExitDialogListener(this));
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    gameStarted = false;
                    getActivity().finish();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether the human has something to do in the current phase. Decision phases depend on
     * the seat, and listed phases that need only a prompt or an empty move return true whatever
     * the seat. Claim voting and passing depend on whether the human has already voted or passed.
     * Every other phase, including playEndTrick, returns false.
     */
    public final boolean isHumanTurn() {
        switch (gameState.phase) {
            case bidBid:
            case bidBidChoice:
            case bidChoiceBidChoice:
            case bidBidExchangeCards:
            case kittyExchange:
            case shootShoot:
            case surrenderSurrender:
                return gameState.currentPlayer.intValue() == getPlayerIndex();

            case bidBidDone:
            case bidShowSecondDeal:
            case passReceived:
            case kittyDiscard:
            case kittySport:
            case meldMeld:
            case discardDiscard:
            case stockDiscardDiscard:
            case playClaimAccepted:
            case playClaimRejected:
            case scoreScore:
            case endHandStart:
            case endGame:
                return true;

            case playClaimChoice:
                // True while the human's vote in the claim is still notVoted.
                return gameState.claimVote.votes.get(getPlayerIndex()) == VoteRecord.Vote.notVoted;

            case passPass:
                // True until the human's seat appears among the seats that have passed.
                return !gameState.passState.passedSeats.contains(getPlayerIndex());

            case playPlayTrick:
                return getPlayerIndex() == gameState.currentPlayer.intValue();

            default:
                return false;
        }
    }

    /**
     * Records the seat for onResume. It saves the snapshot string only when both gameInProgress
     * and gameStarted are set, and otherwise clears any saved game so a finished or unstarted game
     * is not restored.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ErrorSettings.log("PlayFragment", "onPause");
        AnalyticsTracker.getInstance().logEvent("pause_play_activity");

        lastSeatIndex = getPlayerIndex();

        if (isGameLoaded()) {
            boolean gameIsInProgress = gameInProgress && gameStarted;
            if (gameIsInProgress) {
                LOG.info("onPause - game in progress  - save game");
                AppPreferences settings = getSettings();
                String savedGame = gameSession.snapshot.toString();
                ErrorSettings.log("AppPreferences", "setting saved game: gameJson " + savedGame.length());
                settings.prefs.edit().putString("gameJson", savedGame).apply();
            } else {
                LOG.info("onPause - game in progress  - do not save game");
                getSettings().clearSavedGame();
            }
        }
    }

    /**
     * A missing activity counts as finishing, as does a PlayActivity whose destroyed flag is set.
     */
    public final Boolean isActivityFinishing() {
        PlayActivity activity = (PlayActivity) getActivity();
        return activity == null || activity.isFinishing() || activity.destroyed;
    }

    public final boolean isGameLoaded() {
        return gameSession != null;
    }

    /**
     * While a loaded game is not over, a tip is shown if the game's rules no longer match the
     * configured game. The shown-once flag is reset for each new deal in promptDealSequence.
     * Display settings are then reapplied.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ErrorSettings.log("PlayFragment", "onResume");

        AnalyticsTracker.getInstance().logEvent("resume_play_activity");

        boolean firstResume = isGameLoaded() && gameState != null && gameState.phase != GamePhase.endGame;
        if (firstResume) {
            boolean optionsChanged = gameState != null && !((GameSettings) gameState.rules).isSameGame(getSettings().getGameConfig());

            if (optionsChanged && !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", false)) {
                TipPromptActivity.showIfNeeded(getActivity(), "showGameRuleSettingsChangeHelp", R.string.tip_prompt_game_settings_changed_title, R.string.tip_prompt_game_settings_changed_message);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", true);
                editor.apply();
            }
        }

        if (gameState != null) {
            getCardTableLayout().applyDisplaySettings(gameState);
        }

        // A seat change made in settings while paused recreates the activity, since each seat's
        // role was fixed when the controller started.
        if (lastSeatIndex != -1 && lastSeatIndex != getPlayerIndex()) {
            getActivity().recreate();
        }
    }

    /**
     * Asks the native engine whether the selected cards are acceptable compared with the hint. The
     * query is "hce|" followed by hand, selection, hint, meld and contract, joined by colons. With
     * no meld result the meld part is an empty CardList, and with no contract it is an empty
     * string.
     */
    public final boolean evaluateHint(int playerSeat, CardList selected, CardList hint) {
        CardList hand = gameState.currentCards.hands.getHand(playerSeat);
        createGameFactory();
        GameState state = gameState;
        SoldanorRules rules = (SoldanorRules) state.rules;
        SoldanorCppAiWrapper wrapper = new SoldanorCppAiWrapper();
        wrapper.applyState(rules);
        HandSpec meldResult = state.meldResult;
        CardList meld = meldResult == null ? new CardList() : meldResult.hand;
        BidChoiceAction dealRecord = state.bid;
        String deal = dealRecord == null ? "" : dealRecord.toString();
        // The engine's answer is parsed with StringCodec.parseBoolean.
        return StringCodec.parseBoolean(wrapper.queryEngine("hce|" + hand + ":" + selected + ":" + hint + ":" + meld + ":" + deal));
    }

    /**
     * Undo and replay are offered on the human's turn and also while a finished trick is still
     * shown.
     */
    public final boolean canUndo() {
        return isHumanTurn() || gameState.phase == GamePhase.playEndTrick;
    }

    /**
     * Highlights the hint's cards in the hand of the current player, or of the human seat when no
     * player is current, and refreshes any open prompt so it sees the new selection.
     */
    public final void showHintMove(Move move) {
        List<Card> cards = getMoveCards(move);
        Integer currentPlayer = gameState.currentPlayer;
        int seat = currentPlayer == null ? getPlayerIndex() : currentPlayer.intValue();

        HandLayout layout = getCardTableLayout().handLayoutForSeat(seat);
        layout.setSelectedCards(cards);
        if (selectionPrompt != null) {
            selectionPrompt.refresh();
        }
        hintShown = true;
    }

    public void onHintUnavailable() {
    }

    @Override
    public final void onStart() {
        super.onStart();
        ErrorSettings.log("PlayFragment", "onStart");

        if (isGameLoaded()) {
            LOG.debug(this, "onStart {} - initialized, game in progress, clear any saved game");

            getSettings().clearSavedGame();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ErrorSettings.log("PlayFragment", "onStop");

    }


    /**
     * Returns the cards a move would use, so a hint can be highlighted. Kitty, pass and discard
     * moves give their card lists, and a card play gives its single card. Any other move type
     * throws UnsupportedOperationException.
     */
    public final List<Card> getMoveCards(Move move) {
        List cards;
        boolean isPlayerAction = move instanceof PlayerActionMove;

        // A claim shows one legal card: one of the last trick's lead suit if the legal cards
        // include that suit, otherwise one of the first legal card's suit. For example, hearts led
        // with no legal heart picks a card of the first legal card's suit.
        if (isPlayerAction && ((PlayerActionMove) move).type == PlayerActionMove.ActionType.claim) {
            CardList legalCards = gameState.legalCards;
            CardSuit removeSuit = gameState.getLastTrick().getLeadSuit();
            if (removeSuit == null || legalCards.suitCounts.counts[removeSuit.getIndex()] == 0) {
                removeSuit = legalCards.first().getSuit();
            }
            cards = Arrays.asList(new Card[]{legalCards.findCard(removeSuit)});

        } else if (move instanceof KittyMove) {
            cards = ((KittyMove) move).cards.toList();

        } else if (isPlayerAction) {
            cards = Arrays.asList(new Card[]{((PlayerActionMove) move).card});

        } else if (move instanceof PassCardsMove) {
            cards = ((PassCardsMove) move).cards.toList();

        } else if (move instanceof DiscardMove) {
            cards = ((DiscardMove) move).cards.toList();

        } else {
            throw new UnsupportedOperationException();
        }

        return cards;
    }

    /**
     * Entry point for every move from the UI. Any running hint is abandoned, further undo requests
     * are blocked, and the move is animated; MoveTask runs once the animation calls back.
     */
    public final void makeMove(Move move) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(move.toString(), "makeMove: {}");
        }

        if (hintTask != null) {
            ErrorSettings.log("PlayFragment", "cancelling hint task");
            hintTask.cancelled = true;
            hintTask = null;
        }

        canAcceptMove = false;
        animateMove(move, new MoveTask(this, 3, move));
    }

    /**
     * Submits a StartMove for the human seat at the current phase; phases with nothing to choose
     * use it to move the game on.
     */
    public final void makeEmptyMove() {
        int ws = getPlayerIndex();
        Move move = new StartMove(ws, gameState.phase);
        makeMove(move);
    }

    /**
     * Dispatches on the current phase. Each branch either submits a move at once or adds a prompt,
     * dialog or animation whose completion later calls makeMove or makeEmptyMove. A phase not
     * listed throws RuntimeException.
     */
    public void handleGameState() {

        GameRules rules = gameState.rules;
        String gameType = ((SoldanorRules) rules).gameType.toString();
        GamePhase phase = gameState.phase;

        switch (phase) {
            case bidBid: {
                // On the human's bid the cached suggestion is dropped first, so input and hints
                // refer to this bid and not an earlier one.
                if (getPlayerIndex() == gameState.currentPlayer.intValue()) {
                    clearPendingMove();
                    if (autoFinishBidding) {
                        clearPendingMove();
                        makeMove(getPendingMove());
                    } else {
                        showBidInput();
                    }
                } else {
                    // Away from the human's bid, subclasses other than PlayFragment still show the
                    // bid input; then the phase is advanced with an empty move.
                    if (!(this instanceof PlayFragment)) {
                        showBidInput();
                    }
                    makeEmptyMove();
                }
                break;
            }

            case bidBidChoice:
            case bidChoiceBidChoice: {
                if (gameState.currentPlayer.intValue() == getPlayerIndex()) {
                    if (autoFinishBidding) {
                        clearPendingMove();
                        makeMove(getPendingMove());
                    } else {
                        showBidChoicePrompt();
                    }
                } else {
                    makeEmptyMove();
                }
                break;
            }

            case kittyExchange: {
                if (getPlayerIndex() == gameState.currentPlayer.intValue()) {
                    // The human picks exactly kittySize cards from the hand with nothing
                    // preselected; KittyMoveCallback turns the choice into a move.
                    int kittySize = gameState.rules.getKittySize();
                    List<Card> cards = getCardTableLayout().handLayoutForSeat(getPlayerIndex()).getCards();

                    showCardSelectionPrompt(cards,
                            R.string.select_kitty_line1,
                            R.string.select_kitty_line2,
                            R.string.select_kitty_tap_to_discard,
                            kittySize, new CardList(), new KittyMoveCallback(this));
                } else {
                    makeEmptyMove();
                }
                break;
            }

            case bidBidDone: {
                if (!(this instanceof PlayFragment)) {
                    showBidInput();
                } else {
                    makeEmptyMove();
                }
                // Bidding has finished, so auto-finish bidding ends here and does not carry over
                // to the next hand.
                autoFinishBidding = false;
                break;
            }

            case passReceived: {
                // Received cards are left undimmed in the human's hand, and PassReceivedFragment
                // is shown; its dismissal reaches onDismissed, which clears the dimming and
                // advances. With no received cards the phase advances at once.
                ArrayList lists = gameState.passSettings.receivedCards.toList();
                if (lists.size() > 0) {

                    getCardTableLayout().handLayoutForSeat(getPlayerIndex()).setNotDimmedCards(lists);

                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(R.id.between_hands_fragment_container,
                            new PassReceivedFragment(), "PassReceivedPromptFragment"
                    );
                    ft.commit();
                } else {
                    makeEmptyMove();
                }
                break;
            }

            // Transitional phases need nothing from the human, so each just sends an empty move.
            case kittyDiscard:
            case initialize:
            case startHand:
            case dealStart:
            case dealEnd:
            case bidStart:
            case bidEnd:
            case bidChoiceStart:
            case bidChoiceEnd:
            case kittyStart:
            case meldStart:
            case meldEnd:
            case passStart:
            case passEnd:
            case discardStart:
            case discardEnd:
            case stockDiscardEnd:
            case surrenderStart:
            case surrenderEnd:
            case shootStart:
            case shootEnd:
            case playStartTrick:
            case playEndPlay:
            case scoreEnd:
            case endHandEnd: {
                makeEmptyMove();
                break;
            }

            // The continue prompt calls onContinue, which sends an empty move; its callback is
            // assigned after the commit, while the transaction is still pending.
            case kittySport: {
                KittyContinuePromptFragment kittyContinuePrompt = new KittyContinuePromptFragment();

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.between_kitty_and_hands_fragment_container,
                        kittyContinuePrompt, "o1"
                );
                ft.commit();
                kittyContinuePrompt.continueCallback = this;
                break;
            }

            case playClaimAccepted: {
                // The accepted-claim result is shown unless auto-finish is on or claims are always
                // accepted, in which case play advances at once.
                if (!autoFinishPlay && !getSettings().prefs.getBoolean("alwaysAcceptClaims", false)) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    Fragment newFragment = new ClaimSelectFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("accepted", true);
                    newFragment.setArguments(args);
                    ft.add(R.id.between_hands_fragment_container,
                            newFragment, "ClaimResultFragment"
                    );
                    ft.commit();
                } else {
                    makeEmptyMove();
                }
                break;
            }

            case playClaimRejected: {
                // When the human has not voted and prompts are not suppressed, play advances at
                // once; otherwise the rejection result is shown.
                if (gameState.claimVote.votes.get(getPlayerIndex()) == VoteRecord.Vote.notVoted
                        && !suppressPrompts) {
                    makeEmptyMove();
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    Fragment newFragment = new ClaimSelectFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("accepted", false);
                    newFragment.setArguments(args);
                    ft.add(R.id.between_hands_fragment_container,
                            newFragment, "ClaimResultFragment"
                    );
                    ft.commit();
                }
                break;
            }

            case endHandStart: {

                // Hand results are logged once per hand. The stored count of recorded hands is
                // compared with the number of result entries. For example, 3 entries against a
                // stored "2" logs and stores "3"; handling the same state again finds 3 < 3 false
                // and skips.
                int increments = gameState.getSeats().size();
                int recordedHands = Integer.parseInt(getSettings().prefs.getString("playServicesHandResultNumHandsRecorded", "0"));
                boolean recordHandResult;
                if (recordedHands < increments) {
                    getSettings().prefs.edit().putString("playServicesHandResultNumHandsRecorded", Integer.toString(increments)).apply();
                    recordHandResult = true;
                } else {
                    recordHandResult = false;
                }

                if (recordHandResult) {
                    List<? extends IndexSource> seats = gameState.getSeats();
                    IndexSource last = seats.get(seats.size() - 1);
                    GameRules rules2 = gameState.rules;
                    int value;

                    // A two-entry result logs the first entry minus the second. Otherwise it logs
                    // the human seat's entry.
                    if (last.getIndices().size() == 2) {
                        value = ((Integer) last.getIndices().get(0)).intValue() - ((Integer) last.getIndices().get(1)).intValue();
                    } else {
                        value = ((Integer) last.getIndices().get(getPlayerIndex())).intValue();
                    }
                    AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                    String levelName = ((GameSettings) rules2).playerLevels;
                    Bundle bundle = new Bundle();
                    bundle.putString("level_name", levelName);
                    bundle.putInt("value", value);
                    analytics.log(bundle, "hand_end");
                    recordRoundResult();

                    // save hand to local database
                    if (getPlayerIndex() == 2) {
                        try {
                            saveHandStatistics();
                        } catch (SQLiteFullException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }

                // The hand-over screen appears when its preference is on or prompts are
                // suppressed; otherwise the next hand starts at once.
                if (getSettings().prefs.getBoolean("showHandOver", true) || suppressPrompts) {
                    showHandOverScreen();
                } else {
                    makeEmptyMove();
                }
                break;
            }

            case endGame: {

                AppPreferences preferences = getSettings();
                String serverScoreRecordedStr = Boolean.toString(false);

                boolean recordGameResult;
                // A stored "true" under the game-over key means this game's end has already been
                // handled, so analytics, statistics and the rating prompt run once per game.
                if (!Boolean.parseBoolean(preferences.prefs.getString("playServicesGameOverResultRecorded", serverScoreRecordedStr))) {
                    getSettings().prefs.edit().putString("playServicesGameOverResultRecorded", Boolean.toString(true)).apply();
                    recordGameResult = true;
                } else {
                    recordGameResult = false;
                }

                if (recordGameResult) {
                    String soldanorType = ((SoldanorRules) gameState.rules).gameType.toString();
                    GameRules gameOptions = gameState.rules;

                    AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                    AnalyticsTracker.EventParams params = analytics.new EventParams();
                    addSettingsAnalytics(params);
                    // Each non-empty bundle from addSettingsAnalytics is logged; the first is
                    // named "options" and the others "options_1", "options_2" and so on.
                    for (int i = 0; i < params.bundles.length; i++) {
                        Bundle bundle = params.bundles[i];
                        if (bundle.size() > 0) {
                            String eventName = i == 0 ? "options" : "options_" + i;
                            analytics.log(bundle, eventName);
                        }
                    }

                    List<Integer> seatNumbers = gameState.getSeatNumbers();
                    int value;
                    // With two seat numbers, the value is the human's pair minus the other pair.
                    // An even play-as direction uses index 0, so play-as 1 gives seatNumbers[1] -
                    // seatNumbers[0].
                    if (seatNumbers.size() == 2) {
                        value = seatNumbers.get(CardsApplication.cardsCore.getPlayAsDirection() % 2 == 0 ? 0 : 1).intValue()
                                - seatNumbers.get(CardsApplication.cardsCore.getPlayAsDirection() % 2 == 0 ? 1 : 0).intValue();
                    } else {
                        value = seatNumbers.get(getPlayerIndex()).intValue();
                    }
                    AnalyticsTracker gameEndAnalytics = AnalyticsTracker.getInstance();
                    String levelName = ((GameSettings) gameOptions).playerLevels;
                    Bundle bundle = new Bundle();
                    bundle.putString("content", soldanorType);
                    bundle.putString("level_name", levelName);
                    bundle.putInt("value", value);
                    gameEndAnalytics.log(bundle, "game_end");
                    recordRoundResult();

                    // The rating dialog is considered only after a win, and never once "do not
                    // show again" is set.
                    if (gameState.gameResult.isWinner(getPlayerIndex())) {
                        FragmentActivity activity = getActivity();
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("RateUsManager", 0);
                        boolean doNotShowAgain = sharedPreferences.getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false);
                        Logger rateLogger = RatePreferences.log;
                        if (doNotShowAgain) {
                            rateLogger.info("do not show again flag is set");
                        } else {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The launch count goes up by one each time a won game ends here.
                            long launchCount = sharedPreferences.getLong("PREF_RATE_US_LAUNCH_COUNT", 0L) + 1L;
                            editor.putLong("PREF_RATE_US_LAUNCH_COUNT", launchCount);
                            editor.apply();
                            rateLogger.debug(launchCount, "launch count is {}");
                            long lastPromptDate = sharedPreferences.getLong("PREF_RATE_US_LAST_PROMPT_DATE", 0L);
                            // A missing prompt date is stored now, but the check below still uses
                            // the value read before that, 0.
                            if (lastPromptDate == 0L) {
                                RatePreferences.setLastPromptDate(editor);
                            }
                            // at least two launches and two days since the last prompt
                            if (launchCount >= 2L && System.currentTimeMillis() >= lastPromptDate + 172800000L) {
                                rateLogger.info("launch count exceeds min launches and time is greater than min days until prompt");
                                String appName = activity.getString(R.string.rate_us_app_name);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                View view = LayoutInflater.from(activity).inflate(R.layout.rate_us_prompt, null);
                                String title = activity.getString(R.string.rate_us_rate_title, appName);
                                ((TextView) view.findViewById(R.id.rate_us_prompt_rate_us_title)).setText(title);
                                String prompt = activity.getString(R.string.rate_us_prompt, appName);
                                ((TextView) view.findViewById(R.id.rate_us_prompt_rate_us_text)).setText(prompt);
                                String yesText = activity.getString(R.string.rate_us_yes_button_text, appName);
                                ((TextView) view.findViewById(R.id.rate_us_prompt_rate_us_button)).setText(yesText);
                                builder.setView(view)
                                        .setPositiveButton(R.string.rate_us_maybe_later_button_text,
                                                new RateLaterListener(activity, editor))
                                        .setNegativeButton(R.string.rate_us_never_button_text,
                                                new DoNotShowAgainListener(activity, editor));
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                TextView emailView = (TextView) view.findViewById(R.id.rate_us_prompt_email_us_text);
                                String emailPart1 = activity.getString(R.string.rate_us_email_prompt_part_1);
                                String emailLink = activity.getString(R.string.rate_us_email_prompt_link);
                                String emailPart2 = activity.getString(R.string.rate_us_email_prompt_part_2);
                                SpannableStringBuilder emailText = new SpannableStringBuilder(emailPart1);
                                emailText.append(emailLink);
                                // The feedback span covers only the link text, from the end of
                                // part 1 to the end of the builder before part 2 is appended.
                                emailText.setSpan(new FeedbackEmailSpan(activity, editor, dialog), emailPart1.length(), emailText.length(),
                                        0);
                                emailText.append(emailPart2);
                                emailView.setMovementMethod(LinkMovementMethod.getInstance());
                                emailView.setText(emailText, TextView.BufferType.SPANNABLE);
                                view.findViewById(R.id.rate_us_prompt_rate_us_button)
                                        .setOnClickListener(new RateClickListener(activity, editor, dialog));
                            }
                        }
                    }

                    // save game to local database
                    if (getPlayerIndex() == 2) {
                        try {
                            saveGameStatistics();
                        } catch (SQLiteFullException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                }

                // The game is over, so onPause now clears the saved game instead of writing it.
                gameInProgress = false;

                final Context context = getActivity();
                final FragmentManager fm = getChildFragmentManager();
                int duration = getSettings().getAnimationDelay(5000, 800);

                gameState.getSeatNumbers();

                final String winnerLine;

                // The game-over animation flag is the human's win.
                boolean showStatsAnimationArg = gameState.gameResult.isWinner(getPlayerIndex());

                SeatingInfo gameResult = gameState.gameResult;
                AppPreferences settings = CardsApplication.cardsCore;
                int playAsD = settings.getPlayAsDirection();
                // Two score entries mean two teams. Each partner's side is read through its seat:
                // east is play-as + 1 and west play-as + 3, mod 4, so play-as 2 gives east 3 and
                // west 1.
                if (gameResult.scores.size() == 2) {

                    int east = (playAsD + 1) % 4;
                    int west = (playAsD + 3) % 4;

                    boolean isNorthWinner = gameResult.isWinner(playAsD);
                    boolean isEastWinner = gameResult.isWinner(east);

                    // The same outcome for both teams, both winners or both losers, is shown as a
                    // tie.
                    if ((isEastWinner && isNorthWinner)
                            || (!isEastWinner && !isNorthWinner)
                    ) {

                        winnerLine = context.getString(R.string.game_over_dialog_team_you_tie);
                    } else if (isNorthWinner) {
                        winnerLine = context.getString(R.string.game_over_dialog_north_south_win);
                    } else {

                        String eastName = settings.getPlayerName(Seat.get(east));
                        String westName = settings.getPlayerName(Seat.get(west));

                        winnerLine = context.getString(R.string.game_over_dialog_east_west_win, westName, eastName);
                    }

                } else {
                    // In an individual game a human win takes priority. Otherwise one, two or
                    // three winners are named; any other count, including none, shows the tie
                    // text.
                    Integer playerIndex = CardsApplication.cardsCore.getPlayAsDirection();
                    List<Integer> winnerIndices = gameResult.winners;
                    if (winnerIndices.contains(playerIndex)) {
                        winnerLine = context.getResources().getString(R.string.game_over_dialog_individual_you_win);
                    } else if (winnerIndices.size() == 1) {
                        int index = winnerIndices.get(0).intValue();
                        String name = settings.getPlayerName(Seat.get(index));
                        winnerLine = String.format(context.getResources().getString(R.string.game_over_dialog_individual_one_winner_format), name);
                    } else if (winnerIndices.size() == 2) {
                        String name1 = settings.getPlayerName(Seat.get(winnerIndices.get(0).intValue()));
                        String name2 = settings.getPlayerName(Seat.get(winnerIndices.get(1).intValue()));
                        winnerLine = String.format(context.getResources().getString(R.string.game_over_dialog_individual_two_winner_format), name1, name2);
                    } else if (winnerIndices.size() == 3) {
                        String name1 = settings.getPlayerName(Seat.get(winnerIndices.get(0).intValue()));
                        String name2 = settings.getPlayerName(Seat.get(winnerIndices.get(1).intValue()));
                        String name3 = settings.getPlayerName(Seat.get(winnerIndices.get(2).intValue()));
                        winnerLine = String.format(context.getResources().getString(R.string.game_over_dialog_individual_three_winner_format), name1, name2, name3);
                    } else {

                        winnerLine = context.getResources().getString(R.string.game_over_dialog_team_you_tie);
                    }
                }

                CardsApplication.instance.createGameEngine();
                SoldanorRules soldanorRules = (SoldanorRules) gameState.rules;
                SoldanorCppAiWrapper wrapper = new SoldanorCppAiWrapper();
                wrapper.applyState(soldanorRules);
                // The engine is queried with "gd|", and the reply is turned into a CardList whose
                // string form is passed to the game-over fragment.
                String s = wrapper.queryEngine("gd|");
                CardList cards = new CardList(s);

                Fragment newFragment = new GameOverFragment();
                Bundle args = new Bundle();
                args.putString("ARG_GAME_OVER_WINNER_LINE", winnerLine);
                args.putString("ARG_GAME_OVER_SCORE_LINE", null);
                args.putInt("ARG_DURATION", duration);
                args.putString("ARG_CARDS", cards.toString());
                args.putBoolean("ARG_SHOW_ANIMATION", showStatsAnimationArg);
                newFragment.setArguments(args);

                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.centered_fragment_container,
                        newFragment, "GameOverFragment"
                );
                ft.commit();
                break;
            }

            case playClaimChoice: {
                int ws = getPlayerIndex();
                // The human votes on another player's claim once. The vote is automatic under
                // auto-finish or "alwaysAcceptClaims"; otherwise a prompt shows the claimer's
                // name. After voting, the phase just advances.
                if (gameState.claimVote.votes.get(ws) == VoteRecord.Vote.notVoted) {
                    boolean alwaysAcceptClaims = autoFinishPlay
                            || getSettings().prefs.getBoolean("alwaysAcceptClaims", false);

                    if (alwaysAcceptClaims) {
                        makeMove(new PlayerActionMove(ws, gameState.phase, PlayerActionMove.ActionType.claimAccept));
                    } else {
                        int claimer = gameState.claimVote.bidder;
                        String name = getSettings().getPlayerName(Seat.get(claimer));
                        FragmentManager fm = getChildFragmentManager();
                        Fragment newFragment = new ClaimPromptFragment();
                        Bundle args = new Bundle();
                        args.putString("ARG_NAME", name);
                        newFragment.setArguments(args);
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(R.id.between_hands_fragment_container,
                                newFragment, "ClaimPromptDialogFragment");
                        ft.commit();
                    }
                } else {
                    makeEmptyMove();
                }
                break;
            }

            case passPass: {
                MatchSettings passSettings = gameState.passSettings;
                int ws = getPlayerIndex();
                // When passing is disabled, no move is submitted from this branch.
                if (!passSettings.disabled) {
                    int count = ((DealEntry) passSettings.entries.get(ws)).count;
                    // A seat that passes no cards submits an empty PassCardsMove at once and is
                    // not shown a prompt.
                    if (count == 0) {
                        GamePhase phase1 = gameState.phase;
                        makeMove(new PassCardsMove(ws, phase1, new CardList()));
                    } else {
                        // Otherwise the human chooses exactly count cards from the whole hand, and
                        // PlayMoveCallback submits them.
                        ArrayList cards = gameState.currentCards.hands.getHand(ws).toList();

                        PlayMoveCallback list = new PlayMoveCallback(this);
                        showCardSelectionPrompt(cards, R.string.pass_dialog_line1,
                                R.string.pass_dialog_line2,
                                R.string.pass_dialog_info_tap_to_pass, count, new CardList(), list);
                    }
                }
                break;
            }

            case playPlayTrick: {
                requestPlayTrickMove();
                break;
            }

            case dealDeal: {
                // The dealt cards are logged as hand_start analytics and to the error log, along
                // with the game id and leader.
                String value = gameState.dealtCards.toString();
                AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                String levelName = ((GameSettings) rules).playerLevels;
                Bundle bundle = new Bundle();
                bundle.putString("level_name", levelName);
                bundle.putString("content", value);
                analytics.log(bundle, "hand_start");

                ErrorSettings.log("PlayFragment", "deal end: " + gameState.gameId + ":" + gameState.leader + " " + value);

                // With a kitty, its layout and padded cards are appended after the four hands, so
                // one animation deals hands and kitty together. The same list is passed as both
                // card arguments, and DispatchTask continues once it finishes.
                if (gameState.rules.getKittySize() > 0) {
                    boolean showAll = getSettings().isShowAllHands();
                    ArrayList cards = GameState.padAllHands(gameState.dealtCards.hands, gameState.currentCards.hands, showAll);
                    boolean showAll2 = getSettings().isShowAllHands();
                    ArrayList kittyCards = GameState.padHandToSize(gameState.dealtCards.kitty, gameState.currentCards.kitty, showAll2);

                    CardTableLayout cardTableLayout = getCardTableLayout();
                    int dealer = gameState.dealer;
                    DispatchTask doneCallback = new DispatchTask(3, this);
                    List handLayouts = cardTableLayout.getHandLayoutsPlayerIndexOrdered();
                    ArrayList layouts = new ArrayList<>(handLayouts);
                    layouts.add(cardTableLayout.getKittyHandLayout());
                    ArrayList allCards = new ArrayList<>(cards);
                    allCards.add(kittyCards);
                    cardTableLayout.animateHandsIntoPlace(dealer, layouts, allCards, allCards, doneCallback);
                } else {
                    boolean showAll = getSettings().isShowAllHands();
                    ArrayList cards = GameState.padAllHands(gameState.dealtCards.hands, gameState.currentCards.hands, showAll);
                    CardTableLayout cardTableLayout = getCardTableLayout();
                    int dealer = gameState.dealer;
                    DispatchTask doneCallback = new DispatchTask(3, this);
                    cardTableLayout.animateHandsIntoPlace(dealer,
                            cardTableLayout.getHandLayoutsPlayerIndexOrdered(),
                            cards,
                            cards,
                            doneCallback);
                }

                break;
            }

            case startGame: {
                LOG.info("reset game and hand over tracking");
                // Both recording counters are reset, so hand and game results of the new game are
                // logged afresh.
                getSettings().prefs.edit().putString("playServicesHandResultNumHandsRecorded", Integer.toString(0)).apply();
                getSettings().prefs.edit().putString("playServicesGameOverResultRecorded", Boolean.toString(false)).apply();
                AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                String levelName = ((GameSettings) rules).playerLevels;
                Bundle bundle = new Bundle();
                bundle.putString("content", gameType);
                bundle.putString("level_name", levelName);
                analytics.log(bundle, "game_start");
                makeEmptyMove();
                break;
            }

            case kittyTake: {
                GameState state = gameState;
                Integer currentPlayer = state.currentPlayer;
                // The receiving seat is the current player, or the contract's declarer when no
                // player is current.
                int winnerSeat = currentPlayer == null ? state.bid.declarer.ordinal() : currentPlayer;
                ArrayList cards = state.dealtCards.kitty.toList();

                // The kitty is animated face down unless all hands are shown or the human is the
                // one taking it.
                boolean faceDown = !getSettings().isShowAllHands() && winnerSeat != getPlayerIndex();

                HandLayout sourceLayout = getCardTableLayout().handLayoutForSeat(winnerSeat);
                DispatchTask callback = new DispatchTask(3, this);

                CardTableLayout cardTableLayout = getCardTableLayout();
                HandLayout destLayout = cardTableLayout.getKittyHandLayout();
                cardTableLayout.applyActivityOption(1);
                // Moves the kitty between the receiving hand and the kitty layout over the
                // configured delay, then continues through DispatchTask.
                CardAnimator.animate(sourceLayout, destLayout, faceDown ? CardUtils.cardBacks(cards.size()) : cards, cards,
                        cardTableLayout.getAppPreferences().getAnimationDelay(500, 200), callback);
                break;
            }

            case kittyEnd: {
                DispatchTask endTask = new DispatchTask(3, this);
                HandLayout kittyHandLayout = getCardTableLayout().getKittyHandLayout();
                boolean faceDown = !getSettings().isShowAllHands();
                CardTableLayout cardTableLayout = getCardTableLayout();
                List cards = kittyHandLayout.getCards();
                // The kitty's cards are animated between the kitty layout and an offscreen score
                // hand, face down unless all hands are shown. LayoutResetAction then resets the
                // score layout and runs the task that moves play on.
                HandLayout scoreLayout = (HandLayout) cardTableLayout.findViewById(R.id.offscreen_score_hand);
                if (faceDown) {
                    cards = CardUtils.cardBacks(cards.size());
                }
                cardTableLayout.applyActivityOption(1);
                CardAnimator.animate(scoreLayout, kittyHandLayout, cards, cards, cardTableLayout.getAppPreferences().getAnimationDelay(500, 200),
                        new LayoutResetAction(scoreLayout, 1, endTask));
                break;
            }

            case passAnimate: {
                DispatchTask run = new DispatchTask(3, this);
                CardTableLayout cardTableLayout = getCardTableLayout();
                GameState state = gameState;

                cardTableLayout.applyActivityOption(1);
                DealRecord passState = state.passState;
                HashMap entries = passState.entries;
                // Both lists are indexed by sending seat: toList gives each sender's receiver, and
                // start gives the cards shown moving from that sender.
                ArrayList<Integer> toList = new ArrayList<>();
                ArrayList start = new ArrayList<>();

                for (int i = 0; i < entries.size(); ++i) {
                    toList.add(null);
                    start.add(new ArrayList());
                }

                // By default each sender's cards appear as that many card backs.
                for (DealEntry entry : (Collection<DealEntry>) entries.values()) {
                    start.set(entry.from, CardUtils.cardBacks(entry.count));
                }
                int botDir = cardTableLayout.getMyPlayerIndex();
                for (DealEntry entry : (Collection<DealEntry>) entries.values()) {
                    int to = entry.to;
                    toList.set(entry.from, to);
                    // The human's own passed cards and the cards the human receives are shown face
                    // up. For example, if seat 1 passes 3 cards to the human in seat 2, start[1]
                    // becomes seat 2's received cards.
                    if (entry.from == botDir) {
                        start.set(entry.from, passState.passedCards.getHand(botDir).toList());
                        continue;
                    }
                    if (to == botDir) {
                        start.set(entry.from, passState.receivedCards.getHand(botDir).toList());
                    }
                }

                boolean showAllHandsOption = cardTableLayout.getAppPreferences().isShowAllHands();
                CardGrid currentHands = state.currentCards.hands;
                CardGrid handsBefore = passState.handsBefore;
                // The hands before and after the pass are padded against the current hands, so the
                // animator moves each hand from its old to its new layout.
                CardGrid filteredBefore = CardTableLayout.filterByTrickCards(handsBefore, currentHands);
                CardGrid currentHands2 = state.currentCards.hands;
                CardGrid handsAfter = passState.handsAfter;
                CardGrid filteredAfter = CardTableLayout.filterByTrickCards(handsAfter, currentHands2);
                CardAnimator animator = new CardAnimator(cardTableLayout.getHandLayoutsPlayerIndexOrdered(),
                        GameState.padAllHands(handsBefore, filteredBefore, showAllHandsOption),
                        GameState.padAllHands(handsAfter, filteredAfter, showAllHandsOption), start, toList);
                animator.start(cardTableLayout.getAppPreferences().getAnimationDelay(500, 200), run);
                break;
            }

            case playEndTrick: {
                if (autoFinishPlay) {
                    TipPromptActivity.showIfNeeded(getActivity(), "showAutoFinishPlayHelp", R.string.tip_prompt_auto_finish_play_help_title, R.string.tip_prompt_auto_finish_play_help_message);
                }

                final CardTableLayout layout = getCardTableLayout();

                // The dismissal task is kept in trickDismissTask so that cancelTrickDismissal, an
                // undo or a destroyed view can remove it before it runs.
                AnimationTask clickToDismissAdapter = trickDismissTask = new AnimationTask(this, 3, layout);

                // a delay of ten minutes waits for a tap on the trick
                long delay;
                // A ten-minute delay is used when auto-finish is set to tap-to-dismiss, or when
                // tap-to-dismiss is on without auto-finish; otherwise the delay follows the
                // animation speed between 200, 800 and 1600 ms.
                if (autoFinishPlay && (AppPreferences.TrickDismissType) getSettings().getEnumPreference("autoFinishPlayType",
                        AppPreferences.defaultAutoFinishPlayType, AppPreferences.TrickDismissType::valueOf)
                        == AppPreferences.TrickDismissType.TAP_TO_DISMISS_TRICK) {
                    delay = 600000L;
                } else {
                    AppPreferences settings = getSettings();
                    if (!settings.prefs.getBoolean("clickToDismissTrick", false)) {
                        delay = (int) settings.interpolateSpeed(200L, 800L, 1600L);
                    } else {
                        delay = 600000L;
                    }
                }

                layout.postDelayed(clickToDismissAdapter, delay);
                // A tap on the trick is handled too, so the player can clear it before the delay
                // ends.
                layout.setTrickOnClickListener(new TrickClickListener(1, this));
                break;
            }

            case scoreStart: {
                // Auto-finish stops at scoring, so it never runs on into the next hand.
                autoFinishPlay = false;
                makeEmptyMove();
                break;
            }

            case playInitialize: {
                String gsStr = gameState.currentCards.toString();
                AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("content", gsStr);
                analytics.log(bundle, "play_start");
                ErrorSettings.log("PlayFragment", "play start: " + gsStr);

                // A watch-AI replay carries into this play phase as auto-finish, and the flag is
                // consumed so later hands play normally.
                autoFinishPlay = watchAiReplay;
                watchAiReplay = false;

                makeEmptyMove();
                break;

            }

            case endHandAd: {
                // The next phase continues through DispatchTask, either directly, after the ad, or
                // not at all if the activity is finishing.
                PlayActivity activity = (PlayActivity) getActivity();
                DispatchTask callback = new DispatchTask(3, this);
                if (activity.adManager != null) {
                    boolean isFinishing = activity.isFinishing() || activity.destroyed;
                    // When the activity is finishing, the branch exits without running the
                    // callback, so the game does not move on.
                    if (isFinishing) {
                        ErrorSettings.log("PlayActivity", "attempt to show ad when finishing");
                        break;
                    }
                    InterstitialAdManager adManager = activity.adManager;
                    CallbackTask afterAd = new CallbackTask(activity, 2, callback);
                    Logger adLogger = InterstitialAdManager.LOG;
                    if (adLogger.isDebugEnabled()) {
                        adLogger.debugPair(adManager.interstitialAd != null, adManager.isTimeToShow(), "show interstitial ad, isLoaded: {} timeToShow: {}");
                    }
                    if (adManager.initialized) {
                        if (adManager.interstitialAd != null) {
                            // A loaded ad that is due is shown, and afterAd is handed to the
                            // manager instead of being run here. Music is muted unless the ad
                            // choice includes audio.
                            if (adManager.isTimeToShow()) {
                                adManager.retryRequest = afterAd;
                                if (CardsApplication.cardsCore.getAdChoice() != AppPreferences.AdChoiceType.INTERSTITIAL_WITH_AUDIO) {
                                    adManager.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                                }
                                adManager.analyticsTracker.logEvent("ad_interstitial_opened");
                                adManager.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(adManager));
                                adManager.interstitialAd.show(adManager.activity);
                                break;
                            }
                            // A loaded ad that is not yet due is skipped, and the game continues.
                            afterAd.run();
                            break;
                        }
                        // With no loaded ad a new one is requested for next time, and the game
                        // continues without waiting for it.
                        adManager.requestInterstitial();
                        afterAd.run();
                        break;
                    }
                    adLogger.info("warning: attempt to show interstitial ad but not initialized");
                    afterAd.run();
                } else {
                    callback.run();
                }
                break;
            }

            default:
                throw new RuntimeException("bad state: " + gameState.phase);
        }
    }

    @Override
    public void onPlayReviewRequested() {
        AnalyticsTracker.getInstance().logMenuSelection("menu_launch_play_review");
    }

    /**
     * Also resets bidHintShown, so a new suggestion may show its hint again.
     */
    public final void clearPendingMove() {
        pendingMove = null;
        bidHintShown = false;
    }

    /**
     * Starts a background hint computation and replaces any running one, which is marked
     * cancelled. The start time is a freshly reserved id from the activity's tracker.
     * StatisticsPromptUpdater wraps the caller's callback, and HintThread runs the task on its own
     * thread.
     */
    public final void startHintTask(Runnable callback) {
        if (hintTask != null) {
            ErrorSettings.log("PlayFragment", "cancelling hint task");
            hintTask.cancelled = true;
            hintTask = null;
        }

        hintShown = false;
        HintContext task = new HintContext(this);
        hintTask = task;
        StatisticsPromptUpdater hintDone = new StatisticsPromptUpdater(this, 0, callback);
        ErrorSettings.log("HintManager", "starting hint task");
        task.cancelled = false;
        long startTime = task.activity.pendingIdTracker.reserveId();
        new HintThread(task, startTime, hintDone).start();
    }

    /**
     * Removes any fragment in each of the six prompt containers, one transaction per container,
     * and forgets the selection prompt. The view-hands toggle calls this before handling the phase
     * again, so its prompts are not duplicated.
     */
    public void clearDialogFragments() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragmentById = fm.findFragmentById(R.id.full_layout_info_fragment_container);
        if (fragmentById != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentById);
            ft.commit();
        }

        fragmentById = fm.findFragmentById(R.id.between_hands_fragment_container);
        if (fragmentById != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentById);
            ft.commit();
        }

        fragmentById = getChildFragmentManager().findFragmentById(R.id.centered_fragment_container);
        if (fragmentById != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentById);
            ft.commit();
        }

        fragmentById = getChildFragmentManager().findFragmentById(R.id.between_kitty_and_hands_fragment_container);
        if (fragmentById != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentById);
            ft.commit();
        }

        fragmentById = getChildFragmentManager().findFragmentById(R.id.between_south_and_north_hand_fragment_container);
        if (fragmentById != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentById);
            ft.commit();
        }

        fragmentById = getChildFragmentManager().findFragmentById(R.id.above_south_hand_fragment_container);
        if (fragmentById != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentById);
            ft.commit();
        }

        selectionPrompt = null;
    }

    /**
     * Computes the AI's move for the human seat in the current state on first use and keeps it
     * until clearPendingMove, so hints and auto-finish share one suggestion.
     */
    public final Move getPendingMove() {
        if (pendingMove == null) {
            pendingMove = createAiPlayer().getMove(gameState);
        }
        return pendingMove;
    }

    /**
     * Removes the posted dismissal and the trick tap listener. It does nothing when no dismissal
     * is pending.
     */
    public final void cancelTrickDismissal() {
        if (trickDismissTask != null) {
            final CardTableLayout layout = getCardTableLayout();
            getCardTableLayout().removeCallbacks(trickDismissTask);
            layout.setTrickOnClickListener(null);
            trickDismissTask = null;
        }
    }

    /**
     * Called when the pass-received prompt closes; it clears the dimming that prompt set up and
     * advances the game.
     */
    @Override
    public final void onDismissed() {
        getCardTableLayout().handLayoutForSeat(getPlayerIndex()).setDimmedCards(new ArrayList<>());

        makeEmptyMove();
    }

    @Override
    public final PromptController getSelectionPrompt() {
        return selectionPrompt;
    }

    @Override
    public final void onPromptDismissed() {
        makeEmptyMove();
    }

    @Override
    public final void onContinue() {
        makeEmptyMove();
    }

    /**
     * Play again restarts the same activity class with CLEAR_TOP and NEW_TASK after clearing
     * gameStarted, so the closing activity's onPause does not save the finished game.
     */
    @Override
    public final void onGameOverChoice(boolean playAgain) {
        if (playAgain) {
            AnalyticsTracker.getInstance().logMenuSelection("menu_game_over_play_again");
            PlayActivity a = (PlayActivity) getActivity();
            a.playFragment.gameStarted = false;

            Intent intent = new Intent(a, a.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(intent);
            a.finish();
        } else {
            AnalyticsTracker.getInstance().logMenuSelection("menu_game_over_main_menu");
            getActivity().finish();
        }
    }

    /**
     * Sends the human's claim vote as an accept or reject action at the current phase.
     */
    @Override
    public final void onResult(boolean accept) {
        this.makeMove(new PlayerActionMove(getPlayerIndex(), gameState.phase, accept ? PlayerActionMove.ActionType.claimAccept : PlayerActionMove.ActionType.claimReject));
    }

    @Override
    public final void onBidSelected(Bid bid) {
        // Under WHEN_DIFFERENT, the first bid that differs from the AI suggestion shows the hint
        // and reopens bid input. A second attempt, or a matching bid, is submitted. For example,
        // bidding X when the AI suggests Y shows the hint once; bidding X again is accepted.
        if (getSettings().getBiddingHintsType().equals(AppPreferences.BiddingHintsType.WHEN_DIFFERENT)) {
            boolean showHint = !((BidMove) getPendingMove()).bid.equals(bid) && !bidHintShown;
            if (showHint) {
                showBidHint();
                showBidInput();
                bidHintShown = true;
            } else {
                int ws = getPlayerIndex();
                makeMove(new BidMove(ws, gameState.phase, bid));
                clearPendingMove();
            }
        } else {
            int ws = getPlayerIndex();
            makeMove(new BidMove(ws, gameState.phase, bid));
            clearPendingMove();
        }
    }

    /**
     * Adds the game's rules and the user's display, hint, sorting, ad and think-time preferences
     * to the game-end analytics. Only one of the points or hands limit is sent, depending on the
     * end condition.
     */
    public void addSettingsAnalytics(AnalyticsTracker.EventParams params) {
        BaseSignInActivity activity = (PlayActivity) getActivity();
        AppPreferences prefs = getSettings();
        GameRules rules = gameState.rules;

        params.putString("game_type", ((SoldanorRules) rules).gameType.toString());

        GameSettings settings = (GameSettings) rules;
        params.putEnum("game_over_type", settings.seatState);
        if (settings.seatState == GameSettings.EndCondition.NUMBER_OF_POINTS) {
            params.putString("points_to_game_over", Integer.toString(settings.pointsToGameOver));
        } else {
            params.putString("hands_to_game_over", Integer.toString(settings.handsToGameOver));
        }

        params.putBoolean("custom_deal_sequence", prefs.prefs.getBoolean("customDealSequence", false));

        double bidMinThinkTime = 0;
        double playMinThinkTime = 0;

        SharedPreferences p = prefs.prefs;
        // Stored think times are indices into AppPreferences.thinkTimes; a time that was never set
        // is reported as 0.
        if (p.contains("minBidComputerThinkTime")) {
            int index = p.getInt("minBidComputerThinkTime", 0);
            bidMinThinkTime = AppPreferences.thinkTimes[index];
        }

        if (p.contains("minPlayCardComputerThinkTime")) {
            int index = p.getInt("minPlayCardComputerThinkTime", 0);
            playMinThinkTime = AppPreferences.thinkTimes[index];
        }
        params.putString("bid_min_computer_think_time_value", Double.toString(bidMinThinkTime));
        params.putString("play_card_min_computer_think_time_value", Double.toString(playMinThinkTime));

        params.putString("animation_speed_value", Double.toString(prefs.getFraction(0.4d, "animationSpeedValue")));
        params.putBoolean("sound_effects", p.getBoolean("soundEffects", true));
        params.putBoolean("tap_to_clear_trick", p.getBoolean("clickToDismissTrick", false));
        params.putBoolean("always_accept_claims", p.getBoolean("alwaysAcceptClaims", false));
        params.putEnum("hand_display_type", prefs.getHandDisplay());
        params.putEnum("select_card_method_type", prefs.getSelectCardMethod());
        params.putBoolean("show_hint_menu_item", p.getBoolean("showHintMenuItem", true));
        params.putBoolean("show_undo_menu_item", p.getBoolean("showUndoMenuItem", true));
        params.putEnum("screen_orientation_type", prefs.getScreenOrientation());
        params.putBoolean("immersive_mode", p.getBoolean("immersiveMode", true));
        params.putString("deck_choice_type", Integer.toString(prefs.getDeckChoice()));

        params.putEnum("bidding_hints_type", prefs.getBiddingHintsType());
        params.putEnum("play_hints_type", prefs.getPlayHintsType());
        params.putEnum("rank_sort_type", prefs.getRankSortType());
        params.putEnum("suit_sort_type", prefs.getSuitSortType());

        params.putEnum("trump_location_type", prefs.getTrumpLocationType());
        params.putBoolean("hand_sorting_alternate_red_and_black_suits", p.getBoolean("handSortingAlternateRedAndBlackSuits", false));
        params.putBoolean("computer_can_claim", p.getBoolean("computerCanClaim", true));
        params.putEnum("highlight_playable_cards", (AppPreferences.HighlightPlayableType) prefs.getEnumPreference("highlightPlayableCards", AppPreferences.defaultHighlightPlayableCards, AppPreferences.HighlightPlayableType::valueOf));
        params.putEnum("window_background_type", (AppPreferences.WindowBackgroundType) prefs.getEnumPreference("windowBackground", AppPreferences.defaultWindowBackground, AppPreferences.WindowBackgroundType::valueOf));

        params.putEnum("ad_choice_type", prefs.getAdChoice());
        params.putEnum("ad_consent_type", prefs.getAdConsentType());

        params.putEnum("play_review_movement_type", prefs.getPlayReviewMovementType());
        params.putBoolean("play_review_show_all_hands", p.getBoolean("playReviewShowAllHands", true));
        params.putEnum("auto_play_type", prefs.getAutoPlayChoice());
        params.putBoolean("show_hand_over", p.getBoolean("showHandOver", true));

        params.putString("player_computer_levels", p.getString("playerComputerLevels", "3,3,3,3"));

        // Names count as custom if any seat's name differs from the matching entry of the
        // colon-separated default list.
        String[] defaultNames = requireContext().getString(R.string.preference_player_names_default).split(":");
        boolean customPlayNames = false;
        for (int i = 0; i < defaultNames.length; ++i) {
            String name = prefs.getPlayerName(Seat.get(i));
            if (!name.equals(defaultNames[i])) {
                customPlayNames = true;
                break;
            }
        }
        params.putBoolean("custom_player_names", customPlayNames);
        // Reports whether Play services are missing, available but signed out, or available and
        // signed in.
        params.putString("play_services_state", activity.isPlayServicesAvailable() ? (activity.isSignedIn() ? "AVAILABLE_CONNECTED" : "AVAILABLE_NOT_CONNECTED") : "NOT_AVAILABLE");
    }

    /**
     * Wires the controller for the current snapshot and starts it. The human seat gets this
     * fragment; every other seat gets a MoveSubmitter. Every seat gets a MoveBuilder from its
     * level code, and the human's builder is then replaced by this fragment. Call only once
     * gameSession has a snapshot.
     */
    public final void startGameController() {

        for (int seat = 0; seat < 4; ++seat) {
            if (seat == getPlayerIndex()) {
                gameSession.humanPlayer = this;
                gameSession.humanSeat = seat;
            } else {
                gameSession.players[seat] = new MoveSubmitter(seat, (PlayActivity) getActivity());
            }
        }

        SoldanorRules options = gameSession.snapshot.game.rules;
        // The snapshot's rules become the current game in the settings, so menus and analytics use
        // the restored game's options.
        getSettings().game = options;
        ErrorSettings.logValue(options.toConfigString(), "options");

        GameController session = gameSession;
        GameSettings rules = session.snapshot.game.rules;
        ArrayList moveBuilders = new ArrayList<>();
        String[] codes = rules.playerLevels.split(",");

        for (int i = 0; i < 4; ++i) {
            String code = codes[i];
            moveBuilders.add(new MoveBuilder(new GameEngine(), rules, i, code));
        }
        session.moveBuilders = moveBuilders;
        moveBuilders.set(session.humanSeat, session.humanPlayer);

        GameDriver driver = new GameDriver(session.snapshot);
        session.driver = driver;
        driver.humanSeat = session.humanSeat;
        driver.results = PublishSubject.create();
        driver.moveSubjects = new ArrayList<>();
        // Each seat's moves go through its own PublishSubject, observed on the driver's move
        // executor by a MoveResultHandler for that seat.
        for (int i = 0; i < 4; ++i) {
            Subject<Move> subject = PublishSubject.create();
            driver.moveSubjects.add(subject);
            Observable<Move> observed = subject.observeOn(Schedulers.from(driver.moveExecutor));

            MoveResultHandler action = new MoveResultHandler(driver, i);
            observed.subscribe(action);
        }

        // The results subject has two subscribers on the move executor: DriverObserver, whose
        // subscription onDestroyView disposes as pendingSubscription, and the session's
        // EventConsumer.
        DriverObserver driverObserver = new DriverObserver(driver);
        Subject<GameState> results = driver.results;
        Observable<GameState> observedResults = results.observeOn(Schedulers.from(driver.moveExecutor));
        Disposable pendingSubscription = observedResults.subscribe(driverObserver);
        driver.pendingSubscription = pendingSubscription;

        GameDriver sessionDriver = session.driver;
        EventConsumer completionHandler = new EventConsumer(session);
        Observable<GameState> completions = sessionDriver.results.observeOn(Schedulers.from(sessionDriver.moveExecutor));
        Disposable dispose = completions.subscribe(completionHandler);
        session.resultSubscription = dispose;

        // The driver starts only after every subscription is in place, since a PublishSubject does
        // not replay items sent before a subscriber attaches.
        session.driver.start();

        session.running = true;
        gameInProgress = true;
        gameStarted = true;
    }

    /**
     * Shows each item only in the phases where it works. Auto-finish bidding appears only in
     * PlayFragment during bidStart or bidBid, and auto-finish play only while a trick is played or
     * ended. The view-hands check and icon follow the current setting.
     */
    public void updateMenuVisibility() {
        GameState state = gameState;
        if (state == null) {
            return;
        }
        GamePhase phase = state.phase;
        Menu menu = optionsMenu;
        if (menu != null) {
            if (this instanceof PlayFragment) {
                MenuItem item = menu.findItem(R.id.action_auto_finish_bidding);
                GamePhase[] biddingPhases = {GamePhase.bidStart, GamePhase.bidBid};
                if (item != null) {
                    boolean visible = false;
                    for (GamePhase biddingPhase : biddingPhases) {
                        if (biddingPhase.equals(phase)) {
                            visible = true;
                            break;
                        }
                    }
                    item.setVisible(visible);
                }
            } else {
                MenuItem item = menu.findItem(R.id.action_auto_finish_bidding);
                if (item != null) {
                    item.setVisible(false);
                }
            }

            MenuItem autoFinishPlayItem = optionsMenu.findItem(R.id.action_auto_finish_play);
            GamePhase[] playPhases = {GamePhase.playEndTrick, GamePhase.playPlayTrick};
            if (autoFinishPlayItem != null) {
                boolean visible = false;
                for (GamePhase playPhase : playPhases) {
                    if (playPhase.equals(phase)) {
                        visible = true;
                        break;
                    }
                }
                autoFinishPlayItem.setVisible(visible);
            }

            MenuItem playLogItem = optionsMenu.findItem(R.id.action_play_log);
            GamePhase.PhaseKind play = GamePhase.PhaseKind.play;
            GamePhase.PhaseKind endHand = GamePhase.PhaseKind.endHand;
            setItemVisibleForPhases(playLogItem, phase, play, endHand);

            // Replay and skip-hand are hidden once the game has ended.
            boolean notGameOver = phase != GamePhase.endGame;
            if (optionsMenu.findItem(R.id.action_replay_deal) != null) {
                optionsMenu.findItem(R.id.action_replay_deal).setVisible(notGameOver);
            }
            MenuItem skipHandItem = optionsMenu.findItem(R.id.action_skip_hand);
            if (skipHandItem != null) {
                skipHandItem.setVisible(phase != GamePhase.endGame);
            }
            setItemVisibleForPhases(optionsMenu.findItem(R.id.action_show_bidding), phase, GamePhase.PhaseKind.kitty, play, endHand);

            boolean showAllHands = getSettings().isShowAllHands();
            MenuItem viewHandsItem = optionsMenu.findItem(R.id.action_view_hands);
            if (viewHandsItem != null) {
                viewHandsItem.setChecked(showAllHands);
                viewHandsItem.setIcon(showAllHands ? R.drawable.ic_action_view_hand_on
                        : R.drawable.ic_action_view_hand_off);
            }
        }
    }

    /**
     * Animates a move, then runs doneCallback. A card play flies a copy of the card to its trick
     * slot while the rest of the hand closes up into sorted order. A kitty move runs CardAnimator
     * between the player's hand and the kitty. Any other move calls back at once.
     */
    public void animateMove(Move move, Runnable doneCallback) {
        int player = move.playerIndex;

        if (move.isPlayCard()) {
            LOG.debug(move, "animateMove: {}");
            PlayerActionMove playMove = (PlayerActionMove) move;
            CardTableLayout cardTableLayout = getCardTableLayout();
            Card card = playMove.card;

            HandLayout handLayout = cardTableLayout.handLayoutForSeat(player);
            HandLayout.AnimationHelper helper = handLayout.getAnimationHelper();
            cardTableLayout.trickLayout.setShowToPlay(false);
            int origIndex = helper.findCardIndex(card);
            // When the played card is not in the hand layout, such as a face-down hand, it
            // replaces the card at a random position, so there is a view to animate from.
            if (origIndex == -1) {
                List cards = handLayout.getCards();

                ArrayList start = new ArrayList<>(cards);
                start.set(CardUtils.random.nextInt(cards.size()), card);
                handLayout.setCards(start);

                origIndex = helper.findCardIndex(card);
            }

            CardRect dest = cardTableLayout.getTrickSlotBounds(player);
            int direction = handLayout.getDirection();
            int[] directionAngles = CardUtils.directionAngles;
            int rotation = directionAngles[direction];

            CardMoveAnimation a = new CardMoveAnimation();
            a.duration = cardTableLayout.getAppPreferences().getAnimationDelay(200, 50);
            a.startRotation = rotation;
            a.endRotation = rotation;
            a.destBounds = dest;

            HandMoveScheduler callback = new HandMoveScheduler(cardTableLayout, card, handLayout, origIndex, doneCallback);
            CardMoveAnimation.logger.debug(a, "animateToPositionShrinkHand: starting {}");

            HandLayout.AnimationHelper helper1 = handLayout.getAnimationHelper();
            CardRect startBounds = helper1.getScreenBounds(origIndex);
            a.startBounds = startBounds;
            a.currentBounds = startBounds;
            a.currentRotation = directionAngles[handLayout.getDirection()];

            // a copy of the played card is moved on top of the table while the hand shrinks
            CardView cardView = (CardView) helper1.getChildView(origIndex);
            CardView movingView = new CardView(cardView.getContext());
            movingView.updateCardAndDirection(cardView.getCard(), cardView.getDirection());
            ViewGroup container = (ViewGroup) ((ViewGroup) handLayout.getParent())
                    .findViewById(R.id.full_layout_info_fragment_container);
            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(startBounds.width, startBounds.height);
            params.setMargins(startBounds.left, startBounds.top, 0, 0);
            container.addView(movingView, params);
            cardView.setVisibility(View.INVISIBLE);

            // CardRemovalAction removes the moving copy and then runs HandMoveScheduler, which
            // receives the table, the card, the hand, its index and doneCallback.
            AnimationListener cardMoved = new AnimationListener(2, new CardRemovalAction(container, movingView, callback));
            a.animate(movingView, cardMoved);

            ArrayList removedIndices = new ArrayList<>();
            removedIndices.add(Integer.valueOf(origIndex));
            int numCards = handLayout.getNumCards();
            // Playing the last card leaves nothing to close up, so cardMoved is triggered
            // directly.
            if (removedIndices.size() == numCards) {
                cardMoved.run();
            }
            int remaining = numCards - removedIndices.size();

            ArrayList remainingCards = new ArrayList<>();
            List<Card> handCards = handLayout.getCards();
            for (int i = 0; i < handCards.size(); i++) {
                if (!removedIndices.contains(i)) {
                    remainingCards.add(handCards.get(i));
                }
            }
            // The remaining cards are sorted with the hand's own sorter, and a layout is computed
            // for them, giving each card's target slot.
            HandSorter handSorter = (HandSorter) handLayout.getHandSorter();
            HandSorter.SortKey sortKey = handSorter.new SortKey(remainingCards);
            ArrayList sortedCards = new ArrayList<>(remainingCards);
            Collections.sort(sortedCards, new HandComparator(sortKey));
            HandAnimationHelper positions = handLayout.createCardLayout(sortedCards);

            HandLayout.AnimationHelper helper2 = handLayout.getAnimationHelper();
            // shrinkDone is built with the number of remaining cards, and every close-up animation
            // reports to it before cardMoved is triggered.
            AnimationListener shrinkDone = new AnimationListener(remaining, new NullSafeRunnable(cardMoved));
            for (int i = 0; i < numCards; i++) {
                if (!removedIndices.contains(i)) {
                    Card remainingCard = (Card) handLayout.getCards().get(i);
                    int targetIndex;
                    // Card backs keep their place (one down past the played card) since they
                    // cannot be told apart. Face-up cards are located in sortedCards by identity,
                    // not by equals.
                    if (remainingCard.isCardBack()) {
                        targetIndex = i > origIndex ? i - 1 : i;
                    } else {
                        Iterator iterator = sortedCards.iterator();
                        targetIndex = 0;
                        while (iterator.hasNext() && (Card) iterator.next() != remainingCard) {
                            targetIndex++;
                        }
                    }
                    View view = helper2.getChildView(i);
                    CardRect from = helper2.getLocalBounds(i);
                    CardRect to = positions.getLocalBounds(targetIndex);
                    AnimationSet set = new AnimationSet(true);
                    // Scale and translation are relative to the card's current local bounds, so
                    // each card grows or shrinks and slides into its new slot over the same
                    // duration as the played card.
                    float scaleY = (float) to.height / from.height;
                    float scaleX = (float) to.width / from.width;
                    set.addAnimation(new ScaleAnimation(1.0F, scaleX, 1.0F, scaleY, 1, 0.0F, 1, 0.0F));
                    CardPoint fromOrigin = from.origin();
                    CardPoint offset = to.origin().minus(fromOrigin);
                    set.addAnimation(new TranslateAnimation(0.0F, offset.x, 0.0F, offset.y));
                    set.setDuration(a.duration);
                    set.setAnimationListener(shrinkDone);
                    view.startAnimation(set);
                }
            }
            cardTableLayout.applyActivityOption(2);

        } else if (move instanceof KittyMove) {

            // Kitty cards are shown face down unless all hands are visible, and doneCallback runs
            // when CardAnimator finishes.
            KittyMove kittyMove = (KittyMove) move;
            HandLayout srcLayout = getCardTableLayout().handLayoutForSeat(kittyMove.playerIndex);
            boolean faceDown = !getSettings().isShowAllHands();
            ArrayList cards = kittyMove.cards.toList();

            CardTableLayout cardTableLayout = getCardTableLayout();

            HandLayout destLayout = cardTableLayout.getKittyHandLayout();
            cardTableLayout.applyActivityOption(1);
            CardAnimator.animate(destLayout, srcLayout, faceDown ? CardUtils.cardBacks(cards.size()) : cards, cards,
                    cardTableLayout.getAppPreferences().getAnimationDelay(500, 200), doneCallback);

        } else {
            doneCallback.run();
        }
    }

    /**
     * Prepares a new deal. The rules-change warning and the view-hands setting are reset. The seed
     * comes from the "ARG_DEAL_SEQUENCE_ID" argument or from a shared RandomSource. When no seed
     * was passed and custom deal sequences are on, the seed dialog opens prefilled; otherwise the
     * game starts at once.
     */
    public final void promptDealSequence() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", false);
        editor.apply();
        AppPreferences settings = getSettings();
        AppPreferences.ViewHandsType viewHandsType = AppPreferences.ViewHandsType.DEFAULT;
        settings.prefs.edit().putString("viewHandsType", viewHandsType.toString()).apply();

        Bundle arguments = getArguments();
        boolean hasSequenceId = arguments != null && arguments.containsKey("ARG_DEAL_SEQUENCE_ID");
        long seed = hasSequenceId ? getArguments().getLong("ARG_DEAL_SEQUENCE_ID") : -1L;
        boolean promptForSequence = !hasSequenceId && getSettings().prefs.getBoolean("customDealSequence", false);
        if (!hasSequenceId) {
            if (RandomSource.instance == null) {
                RandomSource.instance = new RandomSource();
            }
            // Math.abs keeps a random seed non-negative before it is shown or used.
            seed = Math.abs(RandomSource.instance.random.nextLong());
        }

        if (promptForSequence) {
            FragmentActivity activity = getActivity();
            DealSequenceDialogHelper helper = new DealSequenceDialogHelper(activity, new SelectionConsumer(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.deal_sequence_prompt_title);
            View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.deal_sequence_prompt, null);
            EditText text = (EditText) view.findViewById(R.id.deal_sequence_prompt_edit_text);
            builder.setView(view);
            builder.setCancelable(false);
            text.setText(Long.toString(seed));
            builder.setPositiveButton(R.string.generic_ok, new SeedEntryConfirmListener(helper, text, seed));
            builder.setNegativeButton(R.string.deal_sequence_prompt_share_button_text, null);
            AlertDialog dialog = builder.create();
            // SeedDialogShowListener receives the helper, dialog, field and seed.
            // SeedEntryConfirmListener handles OK, and SelectionConsumer passes the result back to
            // this fragment.
            dialog.setOnShowListener(new SeedDialogShowListener(helper, dialog, text, seed));
            dialog.show();
        } else {
            gameSession.newGame(getSettings().getGameConfig(), seed);
            startGameController();
        }
    }

    /**
     * Called by the engine for the human seat. It posts HumanMoveTask to the UI thread and blocks
     * until a move is put in the queue, so it must not run on the UI thread. An interrupt while
     * waiting returns null.
     */
    @Override
    public final Move getMove(int playerIndex, GameState state) {
        getActivity().runOnUiThread(new HumanMoveTask(this, playerIndex, state));
        try {
            LOG.info("getMove() - take() - waiting");
            Move move = (Move) moveQueue.take();
            LOG.debug(move, "getMove() - take() - got {}");
            return move;
        } catch (InterruptedException e) {
            LOG.info("human move interrupted");
            return null;
        }
    }

    /**
     * Inserts a DealSummary for the last hand result: deck type, level code, contract, trick
     * points and scores.
     */
    public final void saveHandStatistics() {
        GameState state = gameState;
        GameRules rules = state.rules;
        List<? extends IndexSource> seats = state.getSeats();
        IndexSource last = seats.get(seats.size() - 1);
        StatisticsDatabase database = CardsApplication.instance.getStatisticsDatabase();
        String levelCode = PlayerComputerLevelsPreference.toLevelCode(rules);
        // A SINGLE deck is stored as SINGLE_DECK; every other deck type is stored as DOUBLE_DECK.
        StatisticsDatabase.DeckType deckType = ((SoldanorRules) rules).deckType == SoldanorRules.DeckType.SINGLE
                ? StatisticsDatabase.DeckType.SINGLE_DECK
                : StatisticsDatabase.DeckType.DOUBLE_DECK;
        // The last hand result must be a BidRecord, or the cast fails.
        BidRecord handResult = (BidRecord) last;
        BidChoiceAction dealRecord = handResult.contract;
        List<Integer> meldScores = handResult.trickPoints;
        List<Integer> trickScores = handResult.scores;
        DealSummary summary = new DealSummary(deckType, levelCode, dealRecord, meldScores, trickScores);
        database.getStatisticsReader().insertDeal(summary);
    }

    /**
     * Inserts a TeamResult with deck type, level code, final scores and the winning team.
     * North-south is the winner when seat 0 won; otherwise east-west.
     */
    public final void saveGameStatistics() {
        GameRules rules = gameState.rules;
        StatisticsDatabase database = CardsApplication.instance.getStatisticsDatabase();
        SeatingInfo gameResult = gameState.gameResult;
        String levelCode = PlayerComputerLevelsPreference.toLevelCode(rules);
        StatisticsDatabase.DeckType deckType = ((SoldanorRules) rules).deckType == SoldanorRules.DeckType.SINGLE
                ? StatisticsDatabase.DeckType.SINGLE_DECK
                : StatisticsDatabase.DeckType.DOUBLE_DECK;
        Team winningTeam = gameResult.isWinner(0) ? Team.NORTH_SOUTH : Team.EAST_WEST;
        TeamResult result = new TeamResult(deckType, levelCode, gameResult.scores, winningTeam);
        database.getStatisticsDao().insertResult(result);
    }

    /**
     * Sends an undo, replay or skip of the given type only while moves are accepted, and returns
     * whether it did. It first clears the current selection and dimming, pending animations, trick
     * dismissal and both auto-finish modes, so nothing from the undone position runs afterwards.
     */
    public final boolean applyGameAction(UndoMove.UndoType undoType) {
        if (canAcceptMove) {
            Integer currentPlayer = gameState.currentPlayer;
            if (currentPlayer != null) {
                getCardTableLayout().promptPlayerSelection(currentPlayer, new ArrayList<>(), null);
                getCardTableLayout().handLayoutForSeat(currentPlayer).setDimmedCards(new ArrayList<>());
            }
            getCardTableLayout().pendingAnimations.clear();
            cancelTrickDismissal();
            autoFinishBidding = false;
            autoFinishPlay = false;
            moveStartTime = ((PlayActivity) getActivity()).pendingIdTracker.reserveId();
            makeMove(new UndoMove(getPlayerIndex(), gameState.phase, undoType));
            return true;
        }
        return false;
    }

    /**
     * Asks for the next card. The human's turn may auto-play, start a hint task or prompt for a
     * card; another seat's turn just sends an empty move so the engine plays it.
     */
    public final void requestPlayTrickMove() {
        boolean humanToPlay = gameState.currentPlayer.intValue() == getPlayerIndex();

        if (humanToPlay) {
            int ws = gameState.currentPlayer;
            ArrayList cards = gameState.legalCards.toList();
            boolean autoPlaySingleCard = getSettings().getAutoPlayChoice() == AppPreferences.AutoPlayType.AUTO_PLAY_SINGLE_CARD;
            boolean autoPlayLastCard = getSettings().getAutoPlayChoice() == AppPreferences.AutoPlayType.AUTO_PLAY_LAST_CARD_OF_HAND;
            boolean singleCardRemaining = gameState.currentCards.hands.getHand(ws).count == 1;

            // Auto-play happens only when every legal card is the same card, either always or only
            // for a hand's last card depending on the preference. Suppressed prompts turn it off.
            if ((autoPlaySingleCard || (autoPlayLastCard && singleCardRemaining)) && Card.isAllTheSameCard(cards) && !suppressPrompts) {
                int index = gameState.currentPlayer;
                Card card = gameState.legalCards.first();
                makeMove(new PlayerActionMove(index, gameState.phase, card));

            } else {
                // The select-card tip can appear only when currentSeat is 0, the tricks list has
                // one entry and the activity is not finishing.
                if (gameState.currentSeat.intValue() == 0 && gameState.tricks.size() == 1 && !isActivityFinishing()) {
                    TipPromptActivity.showIfNeeded(getActivity(), "showSelectCardHelp", R.string.tip_prompt_select_card_help_title, R.string.tip_prompt_select_card_help_message);
                }

                // Auto-finish chooses through a hint task with DeferredAction. WHEN_DIFFERENT and
                // ALWAYS start a hint task with their own callbacks. Without hints the human is
                // prompted to pick a card directly.
                if (autoFinishPlay) {
                    Runnable run = new DeferredAction(0, this);
                    startHintTask(run);
                } else if (getSettings().getPlayHintsType().equals(AppPreferences.HintsType.WHEN_DIFFERENT)) {
                    Runnable run = new HintPromptTask(1, this);
                    startHintTask(run);
                } else if (getSettings().getPlayHintsType().equals(AppPreferences.HintsType.ALWAYS)) {
                    Runnable run = new UiTask(2, this);
                    startHintTask(run);
                } else {
                    requestCardSelection(false);
                }
            }
        } else {
            int i = getPlayerIndex();
            makeMove(new StartMove(i, gameState.phase));
        }
    }

}
