/*
 * Runs the app under Robolectric to check ad consent and ads. The @Before step clears the
 * SoldanorSettings singleton and installs a new one as CardsApplication.cardsCore, so each test
 * reads its own app's preferences. The first test waits for consent at start, opens a game and
 * answers every prompt until a hand has passed through endHandAd, then looks for the
 * interstitial's opened and closed events in the log. The second opens the privacy options form
 * from the settings screen and checks the consent type saved afterwards.
 */
package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import app.game.state.GamePhase;
import app.soldanor.play.SoldanorSettings;
import app.ui.CardsApplication;

import com.briteren.android.cards.AppPreferences.AdConsentType;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** O1: ad consent at start, the privacy options form, and the interstitial at the end of a hand. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The settings singleton outlives the app of an earlier test in this JVM. */
    @Before
    public void freshSettings() {
        SoldanorSettings.instance = null;
        // Calling getInstance after clearing instance builds a new settings object, and cardsCore
        // must point to it or the app would keep reading the old one.
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Log messages are matched by prefix, so extra text after the event name still counts.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** Answers every prompt of the play screen (first answer offered) and plays the first playable card. */
    static void answerPrompts(CardGameFragment game) {
        // Answers are tried in this order, and the first one that is shown and enabled in a prompt
        // is clicked. Passing therefore wins over bidding, and No over the later buttons.
        int[] answers = {R.id.bid_prompt_pass_button, R.id.bid_prompt_bid_button, R.id.bid_choice_spades, R.id.yes_no_prompt_no,
                R.id.continue_prompt_button, R.id.claim_prompt_accept, R.id.select_cards_prompt_continue, R.id.hand_over_continue_button};
        for (Fragment prompt : game.getChildFragmentManager().getFragments()) {
            View view = prompt.getView();
            View answer = null;
            // The search goes on past ids that are missing, hidden or disabled. A later id is used
            // only when every earlier one fails.
            for (int i = 0; view != null && i < answers.length && (answer == null || !answer.isShown() || !answer.isEnabled()); i++) {
                answer = view.findViewById(answers[i]);
            }
            if (answer != null && answer.isShown() && answer.isEnabled()) {
                answer.performClick();
            } else if (view != null && view.hasOnClickListeners()) {
                view.performClick();
            }
        }
        ViewGroup hand = game.getView().findViewById(R.id.south_hand);
        // At most one card is played per call: the first selectable card in the south hand, and
        // only while the game accepts a move.
        for (int i = 0; game.canAcceptMove && i < hand.getChildCount(); i++) {
            View card = hand.getChildAt(i);
            if (card instanceof CardView && ((CardView) card).cardSelectable) {
                card.performClick();
                return;
            }
        }
    }

    @Test
    public void consentIsAskedAtStartAndTheInterstitialShowsAtTheEndOfAHand() throws Exception {
        // These preferences are written before the activity is built, so the game starts with
        // them.
        CardsApplication.cardsCore.prefs.edit().putBoolean("showHandOver", false).putBoolean("computerCanClaim", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consent is unknown before the looper runs and becomes obtained after one second of
        // idling.
        assertEquals(AdConsentType.UNKNOWN, CardsApplication.cardsCore.getAdConsentType());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the stand-in asks for consent until its form has been shown
        assertEquals(AdConsentType.OBTAINED, CardsApplication.cardsCore.getAdConsentType());

        main.findViewById(R.id.main_new_game_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent game = shadowOf(main).getNextStartedActivity();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, game).setup().get();
        boolean handEnded = false;
        GamePhase phase = null;
        // Polls for up to two minutes, running the main looper for 50 ms each round, until a hand
        // has reached endHandAd and the phase has moved outside the end-hand phases.
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Thread.sleep(2)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (play.playFragment.gameState != null) {
                phase = play.playFragment.gameState.phase;
                handEnded |= phase == GamePhase.endHandAd;
                // Leaving the end-hand phases after endHandAd shows the next hand has begun.
                if (handEnded && phase.main != GamePhase.PhaseKind.endHand) {
                    break;
                }
                answerPrompts(play.playFragment);
            }
        }
        assertTrue("the next hand starts, at " + phase, handEnded && phase.main != GamePhase.PhaseKind.endHand);
        assertTrue(logged("FirebaseAnalytics", "ad_interstitial_opened"));
        assertTrue(logged("FirebaseAnalytics", "ad_interstitial_closed"));
    }

    @Test
    public void privacyOptionsFormOpensFromTheSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainPreferencesActivity settings = Robolectric.buildActivity(MainPreferencesActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The settings fragment is looked up in android.R.id.content, so it must be hosted there.
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // the consent type is saved again from the consent information when the form closes
        CardsApplication.cardsCore.prefs.edit().putString("adConsentType", AdConsentType.UNKNOWN.toString()).commit();
        // UNKNOWN is written first, so the assertion passes only if closing the form saves the
        // type again.
        screen.findPreference("adConsentKey").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AdConsentType.OBTAINED, CardsApplication.cardsCore.getAdConsentType());
    }
}
