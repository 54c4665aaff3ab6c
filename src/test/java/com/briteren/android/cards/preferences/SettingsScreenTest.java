/*
 * Drives the settings screen and the main screen's rule controls through the taps, menu items and
 * dialogs a user would use. It then checks what ends up in the settings singleton, in the views
 * and in the rules of the next game. openSettings keeps the controller it builds in a static field
 * that closeSettings and the picture test use, so closeSettings must follow an openSettings in the
 * same test. shown, choose and tapEntry find the visible preference fragment and pick list entries
 * through their dialog rows.
 */
package com.briteren.android.cards.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.game.state.GameSettings;
import app.soldanor.play.SoldanorSettings;
import app.ui.CardsApplication;
import bridge.SoldanorRules;
import settings.PlayerNamesPreferenceDialog;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.preferences.custombackground.CustomBackgroundTypePreferenceHelperActivity;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;
import com.briteren.android.soldanor.preferences.SoldanorMainPreferencesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * The settings (T1, T2) and the main screen's rule spinners and reset (M4, M5), as a user reaches
 * them: through the menus, the preference rows and their dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void settingsOfThisApplication() {
        // Robolectric gives each test a new application but keeps static fields: the settings
        // singleton must read this application's preferences.
        SoldanorSettings.instance = null;
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
    }

    /**
     * Holds the settings screen most recently opened; being static, it outlives each test until
     * the next openSettings replaces it.
     */
    static ActivityController<MainPreferencesActivity> settingsController;

    static MainPreferencesActivity openSettings(Activity from) {
        // Started activities are taken one by one until one targets MainPreferencesActivity; any
        // other activity the clicked screen started first is passed over.
        shadowOf(from).clickMenuItem(R.id.action_settings);
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!MainPreferencesActivity.class.getName().equals(intent.getComponent().getClassName()));
        settingsController = Robolectric.buildActivity(MainPreferencesActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return settingsController.get();
    }

    /** Up on the top level closes the settings screen. */
    static void closeSettings() {
        // At top level, up must be handled and must finish the screen.
        assertTrue(settingsController.get().onSupportNavigateUp());
        assertTrue(settingsController.get().isFinishing());
        // Taking the finished screen through pause, stop and destroy lets the screen below be
        // resumed afterwards.
        settingsController.pause().stop().destroy();
    }

    static Fragment shown(MainPreferencesActivity settings) {
        // The fragment in the content view is either the top level or the sub screen opened last.
        return settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void mainMenuOpensSettingsAndItsSubScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainPreferencesActivity settings = openSettings(main);
        PreferenceFragmentCompat top = (PreferenceFragmentCompat) shown(settings);
        assertTrue(top instanceof SoldanorMainPreferencesFragment);
        assertNotNull(top.findPreference("deckType"));

        // Each pair is a sub-screen row on the top level and a key that only the opened sub screen
        // holds.
        String[][] subScreens = {{"moreUiSettingsScreen", "handDisplay"}, {"handSortTypeScreen", "rankSortType"},
                {"customAiScreen", "customAiWeightOne"}};
        for (String[] sub : subScreens) {
            top.findPreference(sub[0]).performClick();
            ShadowLooper.idleMainLooper();
            PreferenceFragmentCompat screen = (PreferenceFragmentCompat) shown(settings);
            assertNotNull(sub[0], screen.findPreference(sub[1]));
            // While a sub screen is shown, the activity title is the title of the row that opened
            // it.
            assertEquals(top.findPreference(sub[0]).getTitle(), settings.getTitle());
            assertTrue(settings.onSupportNavigateUp());
            ShadowLooper.idleMainLooper();
            // Fragment equality is identity, so up must return to the very same top-level
            // fragment, not a new one.
            assertEquals(top, shown(settings));
            assertEquals(settings.getString(R.string.preference_screen_title), settings.getTitle());
        }
        choose(settings, "scoringStyleType", "CLASSIC");
        ListPreference points = ((PreferenceFragmentCompat) shown(settings)).findPreference("pointsToGameOver");
        // After CLASSIC is chosen, the list of points to game over starts at 1000.
        assertEquals("1000", points.getEntries()[0]);
    }

    /** Picks value in the list dialog of the list preference key, as a tap on that row does. */
    static void choose(MainPreferencesActivity settings, String key, String value) {
        // Unlike tapEntry, this asserts that the stored value is the one picked.
        assertEquals(value, tapEntry(settings, key, value).getValue());
    }

    /**
     * Returns the row without checking its value, for picks whose value is stored elsewhere, as
     * with the custom picture.
     */
    static ListPreference tapEntry(MainPreferencesActivity settings, String key, String value) {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) shown(settings);
        ListPreference list = screen.findPreference(key);
        list.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = null;
        // The last DialogFragment in the manager is taken; if there is none, dialog stays null and
        // getDialog below throws.
        for (Fragment f : screen.getParentFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        ListView rows = ((AlertDialog) dialog.getDialog()).getListView();
        // The value's index among the preference's entry values is the row's position, and it is
        // also passed as its id.
        int i = list.findIndexOfValue(value);
        // The row view is built by the list's own adapter, so the click reaches the dialog's item
        // handler as a real tap would.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void ownPictureChosenAsWindowBackgroundIsStoredAndShownOnReturn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainPreferencesActivity settings = openSettings(main);
        // Storing GRAY first gives a known value before the custom image is chosen.
        choose(settings, "windowBackground", "GRAY");
        ListPreference row = tapEntry(settings, "windowBackground", "USE_CUSTOM_IMAGE");
        // the picture picker opens over the paused settings screen and stores the choice itself
        Intent helper = shadowOf(settings).getNextStartedActivity();
        // The settings screen is paused and stopped while the helper covers it, and restarted
        // further down.
        settingsController.pause().stop();
        CustomBackgroundTypePreferenceHelperActivity picker =
                Robolectric.buildActivity(CustomBackgroundTypePreferenceHelperActivity.class, helper).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://pictures/1");
        // Three bytes are registered for the picture, so the helper has content to read.
        shadowOf(picker.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(picker.isFinishing());
        // The stored file has the same three bytes' length as the registered content.
        assertEquals(3, new File(picker.getFilesDir(), "color_list_custom").length());

        settingsController.restart().start().resume();
        ShadowLooper.idleMainLooper();
        // row is the ListPreference tapEntry returned; its value must still read as the custom
        // image once the settings screen resumes.
        assertEquals("USE_CUSTOM_IMAGE", row.getValue());
    }

    @Test
    public void ruleChangedInSettingsMakesTheNextGameCustomWithThatRule() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        MainPreferencesActivity settings = openSettings(main);
        choose(settings, "kittyType", "FOUR_CARDS");
        choose(settings, "gameOverChoice", "NUMBER_OF_HANDS");
        PreferenceFragmentCompat top = (PreferenceFragmentCompat) shown(settings);
        // Choosing NUMBER_OF_HANDS shows the hands-to-game-over row and hides the points row.
        assertTrue(top.findPreference("handsToGameOver").isVisible());
        assertFalse(top.findPreference("pointsToGameOver").isVisible());
        closeSettings();
        // The main screen goes through a full stop and restart so it reads the changed settings
        // when it comes back.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.generic_rules_explanation_custom),
                ((TextView) main.findViewById(R.id.main_info)).getText().toString());
        assertEquals("Custom", ((Spinner) main.findViewById(R.id.main_game_variation_spinner)).getSelectedItem());
        main.findViewById(R.id.main_new_game_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        // The rules are read from the game the play screen started, not from the settings, so this
        // checks what reached the game.
        SoldanorRules rules = play.get().playFragment.gameSession.snapshot.game.rules;
        assertEquals(SoldanorRules.KittyMode.FOUR_CARDS, rules.kittyMode);
        assertEquals(SoldanorRules.GameType.CUSTOM, rules.gameType);
        // The end condition of the game is kept in the field seatState.
        assertEquals(GameSettings.EndCondition.NUMBER_OF_HANDS, rules.seatState);
        play.pause().stop().destroy();
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Runs the selection listener's posted work before the caller checks its effects.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void spinnersChangeTheRulesAndSavedCustomRulesAreOffered() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        Spinner gameTypes = main.findViewById(R.id.main_game_variation_spinner);
        // Two entries before any rules are saved; saving one set below raises the count to 4.
        assertEquals(2, gameTypes.getCount());
        select(gameTypes, 1);
        assertEquals(main.getString(R.string.rules_explanation_double_deck), text(main, R.id.main_info));
        // Position 1 switches the settings to a double deck at once, with the explanation to
        // match.
        assertEquals(SoldanorRules.DeckType.DOUBLE, CardsApplication.cardsCore.getGameConfig().deckType);
        select((Spinner) main.findViewById(R.id.main_computer_level_spinner), 4);
        // Level position 4 gives the level string 5,5,5,5 for all four seats.
        assertEquals("5,5,5,5", CardsApplication.cardsCore.getGameConfig().playerLevels);
        // The save button stays hidden while a built-in variation is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.main_save_rules).getVisibility());

        MainPreferencesActivity settings = openSettings(main);
        choose(settings, "kittyType", "FOUR_CARDS");
        closeSettings();
        // The restart lets the main screen pick up the kitty change before the save button is
        // clicked.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_save_rules).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.save_custom_game_rules_dialog_edit_text_one)).setText("Kitty rules");
        save.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The saved set of rules becomes the chosen entry under the name typed in the dialog.
        assertEquals("Kitty rules", gameTypes.getSelectedItem());
        assertEquals(4, gameTypes.getCount());
        select(gameTypes, 0);
        // Position 0 goes back to a game without a kitty.
        assertEquals(SoldanorRules.KittyMode.NO_KITTY, CardsApplication.cardsCore.getGameConfig().kittyMode);
        select(gameTypes, 3);
        SoldanorRules rules = CardsApplication.cardsCore.getGameConfig();
        assertEquals(SoldanorRules.GameType.CUSTOM_1, rules.gameType);
        assertEquals(SoldanorRules.KittyMode.FOUR_CARDS, rules.kittyMode);
        // The saved set keeps both the kitty from settings and the double deck chosen earlier by
        // spinner.
        assertEquals(SoldanorRules.DeckType.DOUBLE, rules.deckType);
        assertEquals(main.getString(R.string.generic_rules_explanation_custom), text(main, R.id.main_info));
    }

    @Test
    public void resetFromTheMenuRestoresTheDefaultSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        select((Spinner) main.findViewById(R.id.main_game_variation_spinner), 1);
        // a saved game whose end was already recorded, and an answered tip: no settings, kept
        CardsApplication.cardsCore.prefs.edit().putString("playerNames", "A:B:C:D").putString("gameJson", "{}")
                .putString("playServicesGameOverResultRecorded", "true").putBoolean("TipDialogx", false).commit();
        shadowOf(main).clickMenuItem(R.id.action_reset);
        ShadowLooper.idleMainLooper();
        // Reset first asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // After the reset, the single deck, 1500 points to game over and the default first name
        // North are back.
        assertEquals(main.getString(R.string.rules_explanation_single_deck), text(main, R.id.main_info));
        SoldanorRules rules = CardsApplication.cardsCore.getGameConfig();
        assertEquals(SoldanorRules.DeckType.SINGLE, rules.deckType);
        assertEquals(1500, rules.pointsToGameOver);
        assertEquals("North", CardsApplication.cardsCore.getPlayerNames().get(0));
        // The recorded-result flag keeps its value, and the saved game and tip answer are still
        // present.
        assertEquals("true", CardsApplication.cardsCore.prefs.getString("playServicesGameOverResultRecorded", null));
        assertTrue(CardsApplication.cardsCore.prefs.contains("gameJson") && CardsApplication.cardsCore.prefs.contains("TipDialogx"));
    }

    @Test
    public void playerNamesChosenInSettingsAreShownOnTheTable() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainPreferencesActivity settings = openSettings(main);
        PreferenceFragmentCompat top = (PreferenceFragmentCompat) shown(settings);
        top.findPreference("playerNames").performClick();
        ShadowLooper.idleMainLooper();
        PlayerNamesPreferenceDialog names = (PlayerNamesPreferenceDialog)
                top.getParentFragmentManager().findFragmentByTag("DIALOG_FRAGMENT_TAG");
        // The fourth name is a single space, not an empty string.
        String[] typed = {"Ann", "Bob", "Cy", " "};
        for (int i = 0; i < 4; i++) {
            names.nameFields[i].setText(typed[i]);
        }
        ((AlertDialog) names.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // a name left empty is that seat's default name; the others keep theirs
        typed[3] = "West";
        assertEquals(java.util.Arrays.asList(typed), CardsApplication.cardsCore.getPlayerNames());
        closeSettings();

        main.findViewById(R.id.main_new_game_button).performClick();
        ShadowLooper.idleMainLooper();
        ActivityController<PlayActivity> controller =
                Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PlayActivity play = controller.get();
        // the game starts on the engine's thread; the table shows it once its state is back
        for (int i = 0; i < 1000 && (play.playFragment.gameState == null || text(play, R.id.table_info_dealer).matches("-?")); i++) {
            // Up to 1000 rounds of draining the looper and sleeping 10 ms, about 10 seconds, until
            // a state exists and the dealer text is neither empty nor a lone "-", the two texts
            // the pattern matches.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        int dealer = play.playFragment.gameState.dealer;
        // The dealer's index picks the typed name: dealer 3 would show West.
        assertEquals(typed[dealer], text(play, R.id.table_info_dealer));
        // the play screen's menu opens the settings too
        assertTrue(shown(openSettings(play)) instanceof SoldanorMainPreferencesFragment);
        // The play screen is closed so nothing of it outlives the test.
        controller.pause().stop().destroy();
    }
}
