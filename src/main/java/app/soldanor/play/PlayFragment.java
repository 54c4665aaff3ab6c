/*
 * Drives one game of this card game on screen by reading the shared game state as a StateRecord
 * with SoldanorRules and adding child fragments for bids, suit choice, surrender, shoot-the-moon,
 * meld, hand score and fireworks into fixed layout containers. The player's answers come back
 * through the meld-dismiss, surrender and shoot-the-moon listener methods. Those methods turn each
 * answer into a YesNoMove for makeMove, or into makeEmptyMove. handleGameState handles the
 * bid-start tip and the meld, surrender and shoot phases itself and hands every other phase to the
 * base class. The hint toasts share the inherited toast field and the bidHintShown flag, so each
 * new toast cancels the one before and the flag records that a hint was shown.
 * onPlayReviewRequested packs the finished hand's records into a parcelable review state and
 * starts PlayReviewActivity with it.
 */
package app.soldanor.play;

import app.ui.AchievementReporter;
import app.ui.BillingSignInCallback;
import app.ui.CardsApplication;
import app.ui.FireworksFragment;
import app.ui.LeaderboardUpdater;
import app.ui.SuitChoicePromptFragment;
import app.ui.SuitNames;
import app.game.state.GamePhase;
import app.game.state.GameState;
import app.game.state.IndexSource;
import app.cards.images.AnimationListener;
import app.cards.images.NullSafeRunnable;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import bridge.cards.Bid;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import bridge.cards.SuitHolder;
import bridge.cards.CardSuit;
import bridge.BidRecord;
import bridge.GameEngine;
import bridge.MarriageRule;
import bridge.StateRecord;
import bridge.SoldanorRules;
import soldanor.YesNo;
import soldanor.Hand;
import bridge.bid.BidAction;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.TipPromptActivity;
import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.playreview.PlayReviewActivity;
import com.briteren.android.soldanor.R;
import com.briteren.cards.game.move.BidMove;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.YesNoMove;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper of a Soldanor game.
 */
public class PlayFragment extends CardGameFragment implements MeldPromptFragment.OnDismissListener,
        SurrenderPromptFragment.Listener, ShootTheMoonPromptFragment.Listener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The one engine for this fragment; createGameFactory returns this same object on every call
     * instead of building a new one.
     */
    public final GameEngine state = new GameEngine();

    /**
     * A non-negative amount is formatted with CompatUtils.roundToTensString, and any negative
     * amount shows the localized pass string, so a pass is carried as a negative amount.
     * describeBid and the bid animation both use this label.
     */
    public static String bidLabel(BidAction bid) {
        return bid.amount >= 0 ?
                androidx.activity.CompatUtils.roundToTensString(bid.amount) : CardsApplication.instance.getString(R.string.generic_pass);

    }

    @Override
    public final void showBidChoicePrompt() {
        // The cast assumes the inherited gameState is a StateRecord; its legalBidChoices holds one
        // SuitHolder per suit the player may name.
        List<SuitHolder> legalBidChoiceActions = ((StateRecord) gameState).legalBidChoices;

        // The pending move is cleared before the optional hint is requested, in the same order
        // that showBidInput and the surrender branch of handleGameState use.
        clearPendingMove();

        // Hints appear up front only for the ALWAYS setting; for the surrender choice,
        // WHEN_DIFFERENT is handled after the player answers, in onPlayChoice.
        if (SoldanorSettings.getInstance().getBiddingHintsType().equals(AppPreferences.BiddingHintsType.ALWAYS)) {
            showBidChoiceHint();
        }

        // Unwraps each holder to its suit and keeps the order; an empty legal list gives the
        // dialog an empty list.
        List<CardSuit> legalBidChoices = new ArrayList<>();
        for (SuitHolder bidChoiceAction : legalBidChoiceActions) {
            legalBidChoices.add(((SuitHolder) bidChoiceAction).suit);
        }

        String choiceOfFlag = requireContext().getString(R.string.bid_choice_dialog_prompt_prompt);

        SuitChoicePromptFragment fragment = new SuitChoicePromptFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putSerializable needs a Serializable, which
        // the List interface does not promise.
        ArrayList<CardSuit> list = new ArrayList<>(legalBidChoices);
        args.putSerializable(SuitChoicePromptFragment.LEGAL_CHOICES_ARG,
                list);
        args.putString(SuitChoicePromptFragment.PROMPT_TITLE_ARG, choiceOfFlag);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
        // The prompt is placed above the south hand and tagged so the fragment manager can look it
        // up by that tag.
        t.add(R.id.above_south_hand_fragment_container, fragment,
                "SuitChoicePromptFragment");
        t.commit();

        // The listener is set after commit, which only schedules the transaction; the dialog's
        // answers go to BillingSignInCallback, which wraps this fragment.
        fragment.choiceListener = new BillingSignInCallback(this);
    }

    @Override
    public final void showBidInput() {
        StateRecord state = (StateRecord) gameState;
        SoldanorRules rules = (SoldanorRules) gameState.rules;
        // The legal bids are copied into a fresh list; a null list leaves it empty, and the prompt
        // then gets an empty legal-bids string.
        ArrayList<Bid> legalBids = new ArrayList<>();
        if (state.legalBids != null) {
            for (Bid bid : state.legalBids) {
                legalBids.add(bid);
            }
        }

        clearPendingMove();

        // show the bidding hints, enabled in settings, on the bidding prompt
        if (SoldanorSettings.getInstance().getBiddingHintsType().equals(AppPreferences.BiddingHintsType.ALWAYS) &&
                gameState.phase == GamePhase.bidBid && gameState.currentPlayer.intValue() == getPlayerIndex()) {
            // Unlike the suit-choice prompt, this hint also needs the bidBid phase and needs the
            // current player to be the local player index.
            showBidHint();
        }

        // get bid from human
        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.Fragment fragment;
        int containerId;
        // With a kitty the prompt goes between the kitty and the hands, otherwise between the
        // hands; BidPromptFragment is used in both cases and only the container changes.
        if (((SoldanorRules) gameState.rules).hasKitty()) {
            containerId = R.id.between_kitty_and_hands_fragment_container;
            fragment = new BidPromptFragment();
        } else {
            containerId = R.id.between_hands_fragment_container;
            fragment = new BidPromptFragment();
        }
        Bundle b = new Bundle();
        // The rules go to the prompt as their toString text.
        b.putString(BidPromptFragment.optionsArgKey, rules.toString());
        // The list's toString text has its brackets and commas removed, which leaves the bids
        // separated by single spaces; for example, a list printing as [a, b] becomes a b.
        String yes = legalBids.toString().replaceAll("[\\[\\],]", "");
        b.putString(BidPromptFragment.legalBidsArgKey, yes);
        fragment.setArguments(b);

        androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
        t.add(containerId, fragment, "b");
        t.commit();
    }

    @Override
    public final void showScores() {
        StateRecord s = (StateRecord) gameState;
        // The running totals come from getSeatNumbers; when that is null, no score fragment is
        // shown.
        List<Integer> pointTotals = s.getSeatNumbers();
        if (pointTotals != null) {
            // Holds one entry per seat record, each being that record's indices passed through
            // roundAllToTens; the list is raw-typed because the entries are whatever
            // roundAllToTens returns.
            ArrayList scoreChanges = new ArrayList<>();
            List<? extends IndexSource> scoreRecords = s.getSeats();
            for (int i = 0; i < scoreRecords.size(); i++) {
                scoreChanges.add(androidx.activity.CompatUtils.roundAllToTens(scoreRecords.get(i).getIndices()));
            }
            showScoreFragment(scoreChanges, androidx.activity.CompatUtils.roundAllToTens(pointTotals));
        }
    }

    @Override
    public final void showHandOverScreen() {
        StateRecord state = (StateRecord) gameState;
        java.util.List<? extends IndexSource> recs = state.getSeats();

        // The last seat record is taken as the finished hand and cast to BidRecord, so this screen
        // needs at least one recorded hand.
        BidRecord lastBidRec = (BidRecord) recs.get(recs.size() - 1);
        SoldanorRules option = (SoldanorRules) gameState.rules;
        androidx.fragment.app.Fragment handOverFragment = new HandScoreFragment();
        Bundle b = new Bundle();
        b.putSerializable("ARG_ROUND_SCORE", lastBidRec);
        b.putString("ARG_OPTIONS", option.toString());
        handOverFragment.setArguments(b);

        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
        // The container is chosen by the same kitty rule as in showBidInput.
        t.add(((SoldanorRules) gameState.rules).hasKitty() ? R.id.between_kitty_and_hands_fragment_container : R.id.between_hands_fragment_container,
                handOverFragment, "d");
        t.commit();

        // Taking the declarer's ordinal modulo 2 maps a seat to a team, so seats 0 and 2 form team
        // 0 and seats 1 and 3 form team 1; a declarer at ordinal 3 gives team 1.
        int bidderIdx = lastBidRec.contract.declarer.ordinal() % 2;
        // Fireworks need three things: the contract made, a positive score for the declaring team
        // in this hand, and the current bid's declarer on the local player's team; for example,
        // player index 2 with declarer ordinal 0 gives 0 == 0.
        if (lastBidRec.contract.made == YesNo.YES && lastBidRec.scores.get(
            bidderIdx) > 0 && state.bid.declarer.ordinal() % 2 == getPlayerIndex() % 2) {
            // we met our bid!  fireworks!!!
            long duration = SoldanorSettings.getInstance().interpolateSpeed(1000L, 5000L, 7500L);
            androidx.fragment.app.Fragment f = new FireworksFragment();
            Bundle fb = new Bundle();
            fb.putLong("ARG_DURATION", duration);
            f.setArguments(fb);

            FragmentManager fm = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
            // The fireworks go into the full-layout container, separate from the score fragment
            // added above.
            trans.add(R.id.full_layout_info_fragment_container, f,
                    "SuitFireworksAnimationFragment");
            trans.commit();
        }
    }

    @Override
    public final void onHintUnavailable() {
        // Only the surrender phase gets this fallback hint; every other phase does nothing here.
        // The pending move is read as a YesNoMove, so it must already hold the suggested surrender
        // answer.
        if (GamePhase.surrenderSurrender == gameState.phase) {
            YesNoMove move = (YesNoMove) getPendingMove();
            // The message follows the suggested answer: yes selects surrender_hint_prompt_yes and
            // no selects surrender_hint_prompt_no.
            int resId = (move.yes ? R.string.surrender_hint_prompt_yes :
                    R.string.surrender_hint_prompt_no);

            String p = getResources().getString(resId);
            Context context = getActivity();
            // Any toast still showing is cancelled so hint toasts never stack; the new toast is
            // stored back into the field after show.
            if (toast != null) {
                toast.cancel();
            }

            // The layout is inflated with no parent because a toast's view has none, which is why
            // the lint warning is suppressed.
            @SuppressLint("InflateParams")
            View layout = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.bid_hint_toast, null);
            TextView text = layout.findViewById(R.id.text);
            text.setText(p);

            Toast toast = new Toast(context);
            // Toasts are placed at the bottom of the screen, centred horizontally.
            switch (ToastPosition.BOTTOM) {
                case BOTTOM:
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case TOP:
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            this.toast = toast;

            // Records that a hint was shown; onPlayChoice checks this flag before it shows a
            // corrective hint.
            bidHintShown = true;

            AnalyticsTracker.getInstance()
                    .logEvent("menu_surrender_choice_hint");
        }
    }

    @Override
    public final SoldanorSettings getSettings() {
        return SoldanorSettings.getInstance();
    }

    @Override
    public final String describeBidChoice(SuitHolder action) {
        // The suit must have an entry in SuitNames.labels, because the Integer is unboxed when
        // passed to getString.
        @StringRes Integer labelId = SuitNames.labels.get(((SuitHolder) action).suit);
        String label = requireContext().getString(labelId);
        return getResources().getString(R.string.bid_dialog_bid_hint_format_string,
                label);

    }

    @Override
    public final String describeBid(Bid bid) {
        // Uses the same format string as describeBidChoice, filled with bidLabel, so a pass reads
        // as the pass label.
        return getResources().getString(R.string.bid_dialog_bid_hint_format_string,
                bidLabel((BidAction) bid));
    }

    @Override
    public final GameEngine createGameFactory() {
        return state;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The meld item is handled here only once a game is loaded; every other item, and this
        // item before loading, goes to the base class.
        if (isGameLoaded() && item.getItemId() == R.id.action_show_meld) {
            AnalyticsTracker.getInstance()
                    .logEvent("menu_show_meld");
            showMeldDisplay();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void handleGameState() {
        StateRecord state = (StateRecord) gameState;
        switch (state.phase) {
            case bidStart:
                // At bid start a double-deck game may show a meld-bidding tip through
                // TipPromptActivity.showIfNeeded under that key; the tip is skipped while the
                // activity is finishing.
                if (!isActivityFinishing() && ((SoldanorRules) gameState.rules).gameType ==
                        SoldanorRules.GameType.DOUBLE_DECK) {
                    TipPromptActivity.showIfNeeded(getActivity(), "showDoubleDeckMeldBiddingHelpPrompt",
                            R.string.tip_prompt_double_deck_meld_bidding_help_title,
                            R.string.tip_prompt_double_deck_meld_bidding_help_summary);
                }
                // The base class still processes the bid start after the tip.
                super.handleGameState();
                break;
            case meldMeld:
                // The meld phase opens the meld display; the phase moves on when that prompt is
                // dismissed and dismiss makes an empty move.
                showMeldDisplay();
                break;
            case surrenderSurrender:
                // Only the local player gets the surrender prompt; for any other player an empty
                // move is made so play continues.
                if (state.currentPlayer == getPlayerIndex()) {
                    clearPendingMove();

                    // show the hint toast, if enabled, on the surrender prompt
                    if (SoldanorSettings.getInstance().getBiddingHintsType()
                            .equals(AppPreferences.BiddingHintsType.ALWAYS)) {
                        // Builds the same toast as onHintUnavailable from the pending YesNoMove,
                        // but here before the player answers, and only with the ALWAYS setting.
                        YesNoMove move = (YesNoMove) getPendingMove();
                        int resId = (move.yes ? R.string.surrender_hint_prompt_yes :
                                R.string.surrender_hint_prompt_no);

                        String p = getResources().getString(resId);
                        Context context = getActivity();
                        if (toast != null) {
                            toast.cancel();
                        }

                        @SuppressLint("InflateParams")
                        View layout = ((LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                inflate(R.layout.bid_hint_toast, null);
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(p);

                        Toast toast = new Toast(context);
                        switch (ToastPosition.BOTTOM) {
                            case BOTTOM:
                                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                break;
                            case TOP:
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        this.toast = toast;

                        bidHintShown = true;
                    }
                    // The surrender prompt is shown whether or not a hint toast appeared.
                    showBetweenHandsPrompt();
                } else {
                    makeEmptyMove();
                }
                break;
            case shootShoot:
                // The shoot-the-moon prompt appears only on the local player's turn; any other
                // player gets an empty move.
                if (state.currentPlayer == getPlayerIndex()) {

                    FragmentManager fragmentManager = getChildFragmentManager();

                    ShootTheMoonPromptFragment hdr =
                            new ShootTheMoonPromptFragment();
                    Bundle b = new Bundle();
                    // The prompt gets an empty arguments bundle; it takes no data from here.
                    hdr.setArguments(b);

                    androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
                    t.add(R.id.between_hands_fragment_container, hdr, "i");
                    t.commit();

                } else {

                    makeEmptyMove();
                }
                break;
            default:
                super.handleGameState();
        }
    }

    @Override
    public final void clearDialogFragments() {
        // The base class clears its dialogs first; then the meld display is removed from its
        // container if it is present and left alone if not.
        super.clearDialogFragments();

        FragmentManager fragmentManager = getChildFragmentManager();

        // hide meld display
        androidx.fragment.app.Fragment f = getChildFragmentManager().findFragmentById(R.id.meld_display_fragment_container);
        if (f != null) {
            androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
            t.remove(f);
            t.commit();
        }
    }

    @Override
    public final void dismiss() {
        // Called when the meld prompt is dismissed. Only the meld phase moves on with an empty
        // move, so closing a meld display opened from the menu during play or at the end of a hand
        // makes no move.
        if (gameState.phase == GamePhase.meldMeld) {
            makeEmptyMove();
        }
    }

    @Override
    public final void addSettingsAnalytics(AnalyticsTracker.EventParams params) {
        // Each rules field is logged under the key written just before it; the pairing is by
        // position in this list, not by name.
        SoldanorRules option = (SoldanorRules) gameState.rules;
        params.put("deck_type",
                option.deckType);
        params.put("going_over_game_score_type",
                option.winCondition);
        params.put("initial_lead_type",
                option.leadSuitRule);
        params.put("follow_type",
                option.mustBeatRule);
        params.put("scoring_type",
                option.meldScoreSet);
        params.put("minimum_opening_bid_type",
                option.bidLevel);
        params.put("require_marriage_in_trump_type",
                option.requireMarriageInTrump);
        params.put("bid_increment_after_sixty_type",
                option.scoreMultiplier);
        params.put("passing_type",
                option.discardCount);
        params.put("surrender_type",
                option.askPolicy);
        params.put("surrender_opponents_score_type",
                option.meldBonus);
        params.put("shoot_the_moon_type",
                option.thresholdPoints);
        params.put("minimum_trick_points_type",
                option.penaltyAmount);
        params.put("minimum_trick_points_failed_score_type",
                option.scoringMode);
        params.put("minimum_meld_points_type",
                option.extraPointsOption);
        params.put("kitty_type",
                option.kittyMode);
        // The scoring style comes from the app settings rather than from the rules object.
        params.put("scoring_style_type",
                SoldanorSettings.getInstance().getScoringStyle());

        // The common settings are added after the Soldanor-specific ones.
        super.addSettingsAnalytics(params);
    }

    @Override
    public final void onPlayReviewRequested() {
        // The base class runs its own handling before the review screen is built.
        super.onPlayReviewRequested();

        // show review screen
        Activity activity = getActivity();
        Intent intent = new Intent(activity, PlayReviewActivity.class);
        Bundle b = new Bundle();
        // This GameState is the app.soldanor class, not the imported app.game.state one; it is the
        // parcelable bundle that the review screen receives.
        app.soldanor.GameState postHandGameState = new app.soldanor.GameState();

        StateRecord state = (StateRecord) gameState;

        // lastRoundScore holds the finished hand's snapshots (dealt, afterKitty, afterPassing)
        // plus its contract, bonus and trick points.
        BidRecord br = state.lastRoundScore;
        SoldanorRules option = (SoldanorRules) gameState.rules;

        // The review's start hands are the hands after the kitty, or as dealt without one.
        postHandGameState.startHands = (option.hasKitty() ? br.afterKitty : br.dealt).hands;

        // Without passing there is nothing to show for the passing step. The review gets empty
        // card lists and a blank four-hand grid.
        if (option.discardCount == SoldanorRules.DiscardCount.ZERO_CARDS) {
            postHandGameState.receivedCards = Collections.emptyList();
            postHandGameState.passedCards = Collections.emptyList();
            postHandGameState.passResultHands = new CardGrid(4);
            postHandGameState.receivedBackCards = Collections.emptyList();
            postHandGameState.passedBackCards = Collections.emptyList();
        } else {
            // The declarer's seat and the seat two places on, modulo 4; a declarer at 1 gives 3,
            // and a declarer at 3 gives 1.
            int leaderIdx = state.bid.declarer.ordinal();
            int southIdx = (leaderIdx + 2) % 4;

            // index places each card set at one seat of a four-seat list: passedCards sits at the
            // partner seat for passedCards and at the declarer seat for receivedCards, and
            // passedBackCards sits at the declarer seat for passedBackCards and at the partner
            // seat for receivedBackCards.
            java.util.List<CardList> southHandActuallyPlayedCards = index(state.passedCards, southIdx);
            java.util.List<CardList> southActuallyDrewCards = index(state.passedCards, leaderIdx);

            java.util.List<CardList> southPostHandCards = index(state.passedBackCards, leaderIdx);
            java.util.List<CardList> southDiscardedCards = index(state.passedBackCards, southIdx);

            // copy puts each seat's cards into a new CardList before they go into the review
            // state.
            postHandGameState.receivedCards = copy(southActuallyDrewCards);
            postHandGameState.passedCards = copy(southHandActuallyPlayedCards);
            postHandGameState.passResultHands = state.passResult.hands;
            postHandGameState.receivedBackCards = copy(southDiscardedCards);
            postHandGameState.passedBackCards = copy(southPostHandCards);
        }

        // Play starts from the start hands when there is no passing, otherwise from the hands
        // after passing.
        CardGrid kitty =
                option.discardCount == SoldanorRules.DiscardCount.ZERO_CARDS ?
                        postHandGameState.startHands : br.afterPassing.hands;
        postHandGameState.gameState = option;

        postHandGameState.dealerIndex = state.dealer;

        postHandGameState.playHands = kitty;

        Integer bonus = br.bonus;
        // handOverClaim is true exactly when br.bonus is non-null, and claimedHandIndex takes that
        // value, or 0 when it is null.
        postHandGameState.handOverClaim =
                bonus != null;
        postHandGameState.claimedHandIndex =
                bonus != null ? bonus : 0;
        postHandGameState.scores = br.contract;
        // The hand's trick points per team, shown when the review reaches the hand's end.
        postHandGameState.trickWinners = br.trickPoints;

        // With a kitty, lastTrick gets the kitty as it stood after the kitty step and currentTrick
        // gets the kitty as dealt; without a kitty both are null.
        postHandGameState.lastTrick =
                option.hasKitty() ? br.afterKitty
                        .kitty : null;
        postHandGameState.dealtHands = br.dealt.hands;
        postHandGameState.currentTrick = option.hasKitty() ? br.dealt
                .kitty : null;

        postHandGameState.lastRoundScore = state.lastRoundScore;

        // The review activity reads the state and the meld hands from its extras under these key
        // strings.
        b.putParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA", postHandGameState);
        // Each seat's meld goes with it for the review's meld step.
        b.putSerializable("ARGUMENT_MELD_HANDS", state.meldHands == null ? null : new ArrayList<>(state.meldHands));
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    // four empty card lists with the given cards at the given seat
    private static List<CardList> index(CardList cards, int idx) {
        // Every seat except idx gets a new empty CardList; idx must be from 0 to 3, and the given
        // list itself is stored there.
        List<CardList> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(new CardList());
        }
        list.set(idx, cards);
        return list;
    }

    // copies each card list of the given list
    private static List<CardList> copy(List<CardList> lists) {
        ArrayList<CardList> copies = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            // The raw Collection cast lets the CardList collection constructor accept each list;
            // the order of seats is kept.
            copies.add(new CardList((Collection) lists.get(i)));
        }
        return copies;
    }

    @Override
    public final void updateMenuVisibility() {
        // The base class sets its menu items first, and this method then adjusts the game-specific
        // ones.
        super.updateMenuVisibility();

        Menu menu = optionsMenu;
        if (menu != null && gameState != null) {
            GameState state = gameState;
            GamePhase phase = state.phase;
            if (GamePhase.endHandStart == phase) {
                MarriageRule result = state.bid.marriageRule;
                // At the start of the hand's end, a hand whose marriage rule reports surrender
                // hides the play-log item.
                if (result != null && result.isSurrender()) {
                    menu.findItem(R.id.action_play_log).setVisible(false);
                }
            }
            // The meld item is visible only in the play and endHand phase kinds, which is when
            // onOptionsItemSelected can open the meld display.
            setItemVisibleForPhases(menu.findItem(R.id.action_show_meld), phase, GamePhase.PhaseKind.play, GamePhase.PhaseKind.endHand);

        }
    }

    public final void showMeldDisplay() {
        StateRecord s = (StateRecord) gameState;
        CardGrid hands = new CardGrid(4);
        ArrayList<Integer> meldScores = new ArrayList<>();
        // meldHands must hold at least four entries in seat order; each seat's cards and meld
        // score go to the prompt.
        List<Hand> handRecords = s.meldHands;
        for (int i = 0; i < 4; i++) {
            hands.hands.set(i, handRecords.get(i).cards);
            meldScores.add(handRecords.get(i).score);
        }

        MeldPromptFragment.newInstance(getChildFragmentManager(), hands, meldScores);
    }

    public final void showBetweenHandsPrompt() {
        FragmentManager fragmentManager = getChildFragmentManager();

        androidx.fragment.app.Fragment fragment = new SurrenderPromptFragment();
        Bundle b = new Bundle();
        // The surrender prompt gets an empty bundle and is tagged l in the between-hands
        // container.
        fragment.setArguments(b);

        androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
        t.add(R.id.between_hands_fragment_container, fragment, "l");
        t.commit();
    }

    @Override
    public final void onShootTheMoonChoice(boolean accept) {
        // The answer goes straight out as a YesNoMove for the local player in the current phase,
        // with no hint check like the one in onPlayChoice.
        makeMove(new YesNoMove(getPlayerIndex(), gameState.phase, accept));
    }

    @Override
    public final void animateMove(final Move move, final Runnable onMoveComplete) {
        if (move instanceof BidMove) {
            final BidMove bidMove = (BidMove) move;
            BidAction bid = (BidAction) bidMove.bid;
            int playerIndex = bidMove.playerIndex;
            CardTableLayout table = getCardTableLayout();
            // Uses the same label as the bid prompt hints, so a pass animates as the pass string.
            String bidLabel = bidLabel(bid);

            table.setBidViewVisible(playerIndex, true);

            // The bid view is found by the seat that the player index maps to at this table.
            @IdRes int viewId = table.bidViewIds[table.seatOfPlayer(playerIndex).ordinal()];
            TextView textView = table.findViewById(viewId);
            textView.setText(bidLabel);

            // Move the bid view to the front so the animation looks nice.
            textView.bringToFront();

            // The duration is interpolateSpeed over the 50, 300 and 600 anchors, cast to int
            // milliseconds.
            int durationMilliseconds = (int) ((SoldanorSettings) table.getAppPreferences())
                    .interpolateSpeed(50, 300, 600);

            int containerLeftX = table.centerView.getLeft();
            int containerTopY = table.centerView.getTop();
            int containerRightX = table.centerView.getRight();
            int containerBottomY = table.centerView.getBottom();
            int containerWidth = containerRightX - containerLeftX;
            int containerHeight = containerBottomY - containerTopY;

            // The target box is 70% of the centre view's height, with its width taken from the bid
            // view's height-to-width ratio; for example, a centre view 400 px high and a bid view
            // 40 high and 100 wide give a height of 280, a ratio of 0.4 and a width of 700.
            int maxAnimHeight = (int) (containerHeight * 0.7f);
            float aspectRatio = (float) textView.getHeight() / (float) textView.getWidth();
            int maxAnimWidth = (int) (maxAnimHeight / aspectRatio);

            // Half of the spare width and height centres the box in the centre view; for example,
            // an 800 px wide centre view starting at x=100 with a 700 px box leaves 100 px, half
            // of that is 50, and the box's left edge is 150.
            int betweenWidth = containerWidth - maxAnimWidth;
            int betweenHeight = containerHeight - maxAnimHeight;

            int halfBetweenWidth = betweenWidth / 2;
            int halfBetweenHeight = betweenHeight / 2;

            int targetLeftX = containerLeftX + halfBetweenWidth;
            int targetTopY = containerTopY + halfBetweenHeight;
            int targetRightX = targetLeftX + maxAnimWidth;
            int targetBottomY = targetTopY + maxAnimHeight;

            int originalLeftX = textView.getLeft();
            int originalTopY = textView.getTop();
            int originalRightX = textView.getRight();
            int originalBottomY = textView.getBottom();
            int originalWidth = originalRightX - originalLeftX;
            int originalHeight = originalBottomY - originalTopY;
            int absoluteOriginalLeftX;
            int absoluteOriginalTopY;
            {
                // Adding the parent's left and top to the view's own offsets gives its position
                // one level up, the frame in which it is compared with the centre view's bounds.
                View parent = (View) textView.getParent();
                int containerX = parent.getLeft();
                int containerY = parent.getTop();
                int containerX2 = parent.getRight();
                int containerY2 = parent.getBottom();
                absoluteOriginalLeftX = containerX + originalLeftX;
                absoluteOriginalTopY = containerY + originalTopY;
            }

            int absoluteOriginalRightX = absoluteOriginalLeftX + originalWidth;
            int absoluteOriginalBottomY = absoluteOriginalTopY + originalHeight;

            // The animation starts at the enlarged, centred box and shrinks and slides back to the
            // view's own size and place, scaling to 1 and translating to 0; a 100 px wide view
            // with a 700 px box starts at 7x.
            float xScale = (float) maxAnimWidth / (float) originalWidth;
            float yScale = (float) maxAnimHeight / (float) originalHeight;
            int xTranslation = targetLeftX - absoluteOriginalLeftX;
            int yTranslation = targetTopY - absoluteOriginalTopY;

            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(new ScaleAnimation(xScale, 1.0f,
                    yScale, 1.0f));
            animation.addAnimation(new TranslateAnimation(xTranslation, 0,
                    yTranslation, 0));
            animation.setDuration(durationMilliseconds);
            // Fill-after is off so the view ends in its normal layout; the listener gets
            // onMoveComplete wrapped in NullSafeRunnable.
            animation.setFillAfter(false);
            animation.setAnimationListener(
                    new AnimationListener(1, new NullSafeRunnable(onMoveComplete)));

            textView.startAnimation(animation);
        } else {
            // Every move other than a bid animates through the base class.
            super.animateMove(move, onMoveComplete);
        }
    }

    @Override
    public final void onPlayChoice(boolean play) {
        YesNoMove madeChoice = new YesNoMove(getPlayerIndex(),
                gameState.phase, play);
        // With WHEN_DIFFERENT, an answer that differs from the pending hint, given before any hint
        // was shown, is held back: a toast shows the hint and the prompt appears again. For
        // example, with a hint of yes and an answer of no, the first no shows the toast, and a
        // second no is sent because bidHintShown is now true.
        if (SoldanorSettings.getInstance().getBiddingHintsType()
                .equals(AppPreferences.BiddingHintsType.WHEN_DIFFERENT)) {
            YesNoMove hintChoice = (YesNoMove) getPendingMove();
            if (play != hintChoice.yes && !bidHintShown) {
                int resId = (hintChoice.yes ? R.string.surrender_hint_prompt_yes :
                        R.string.surrender_hint_prompt_no);

                String p = getResources().getString(resId);
                Context context = getActivity();
                if (toast != null) {
                    toast.cancel();
                }

                @SuppressLint("InflateParams")
                View layout = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.bid_hint_toast, null);
                TextView text = layout.findViewById(R.id.text);
                text.setText(p);

                Toast toast = new Toast(context);
                switch (ToastPosition.BOTTOM) {
                    case BOTTOM:
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    case TOP:
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
                this.toast = toast;

                bidHintShown = true;

                showBetweenHandsPrompt();
            } else {
                makeMove(madeChoice);
            }
        } else {
            // Every other hint setting sends the answer straight away.
            makeMove(madeChoice);
        }
    }

    @Override
    public final void recordRoundResult() {
        // award achievements & leaderboard stuff to our user
        PlayActivity activity = (PlayActivity) getActivity();

        // The cast means the host must be a PlayActivity; the awarder wraps a LeaderboardUpdater
        // built from that activity's achievements and leaderboards clients.
        AchievementAwarder achievementReporter =
                new AchievementAwarder(
                        new LeaderboardUpdater(activity, activity.achievementsClient,
                                activity.leaderboardsClient), gameState);
        AchievementReporter.LOG.log("awarding achievements");
        // Game achievements are awarded only at endGame; in other phases only the log line is
        // written.
        if (gameState.phase == GamePhase.endGame) {
            // game over, award game-oriented achievements
            achievementReporter.awardGameAchievements();
        }
    }
}
