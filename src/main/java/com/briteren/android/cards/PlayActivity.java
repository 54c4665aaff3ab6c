/*
 * Hosts the card game screen. It reads an optional deal sequence id from the launching intent and
 * sets up the toolbar. On first creation it adds the game fragment from CardsApplication to the
 * container and forwards the id in that fragment's arguments. At the end of onCreate it snapshots
 * deck choice, hand sort types and hand display, and updateAds recreates the activity when any of
 * them has changed. Menu selections go first to SettingsMenuHandler, then to local handling of new
 * game, home and statistics, and finally to the superclass.
 */
package com.briteren.android.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.CardsApplication;
import app.ui.SuitNames;

import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.soldanor.R;

import menus.SettingsMenuHandler;

import logging.Logger;

import java.util.ArrayList;

public class PlayActivity extends BaseSignInActivity {

    public static final Logger LOG2 = Logger.getLogger(PlayActivity.class);

    /**
     * Null when the launching intent lacks the extra; it is copied into the fragment's arguments
     * only when non-null.
     */
    public Long dealSequenceId;
    /**
     * Looked up by container id after any fragment setup, so it is also set when the fragment
     * manager restored the fragment from saved state.
     */
    public CardGameFragment playFragment;

    /**
     * Snapshots taken at the end of onCreate; updateAds compares current preferences against them.
     */
    public int savedIntPref;
    /**
     * Compared with equals, so any change in the list's content or order counts as a change.
     */
    public ArrayList savedListPref;
    public HandLayout.HandDisplayType savedLayoutPref;

    @Override
    public final String getLogTag() {
        return "PlayActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG2.g("onCreate");

        adsReady = true;
        Intent intent = getIntent();
        Bundle bundle;
        // bundle is assigned inside the condition and read only when extras exist. The containsKey
        // check matters because getLong returns 0 for a missing key, which would otherwise become
        // a deal id.
        if (intent != null && (bundle = intent.getExtras()) != null && bundle.containsKey("ARG_DEAL_SEQUENCE_ID")) {
            dealSequenceId = bundle.getLong("ARG_DEAL_SEQUENCE_ID");
        } else {
            dealSequenceId = null;
        }

        // Set the content view
        setContentView(R.layout.play_activity);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        adjustToolbarHeight(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitleMargin(0, 0, 0, 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setSupportActionBar(toolbar);

        // Runs only on first creation; after a configuration change the restored fragment is
        // already in the container, and adding another would stack a second game fragment.
        if (savedInstanceState == null) {
            // create the game mode fragment
            Fragment fragment = CardsApplication.instance.createCoreModule();

            // createCoreModule must return a fragment whose arguments are already set, or putLong
            // below throws a NullPointerException.
            Bundle arguments = fragment.getArguments();
            if (dealSequenceId != null) {
                arguments.putLong("ARG_DEAL_SEQUENCE_ID", dealSequenceId);
            }

            // add the fragment to the play fragment container
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().add(R.id.play_fragment_container, fragment, null).commit();

            // Forces the commit to run now so findFragmentById below finds the new fragment rather
            // than null.
            manager.executePendingTransactions();
        }

        // The created fragment must be a CardGameFragment or this cast throws.
        playFragment = (CardGameFragment) getSupportFragmentManager().findFragmentById(R.id.play_fragment_container);

        offerGamesWhenSignedOut = true;
        // reading the field makes sure SuitNames is initialized
        Logger suitNamesLog = SuitNames.log;
        // Uses the release-notes version string as the tip key, so each version's notes have their
        // own shown-time and opt-out flags.
        TipPromptActivity.showIfNeeded(this, this.getString(R.string.tip_prompt_release_notes_version), R.string.tip_prompt_release_notes_title, R.string.tip_prompt_release_notes);

        savedIntPref = CardsApplication.cardsCore.getDeckChoice();
        savedListPref = CardsApplication.cardsCore.getHandSortTypes();
        savedLayoutPref = CardsApplication.cardsCore.getHandDisplay();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        LOG2.g("onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_activity, menu);

        MenuItem item = menu.findItem(R.id.action_hint);
        // Both items are visible by default when the preference was never written.
        boolean bHintMenu = CardsApplication.cardsCore.prefs.getBoolean("showHintMenuItem", true);
        item.setVisible(bHintMenu);

        item = menu.findItem(R.id.action_undo);
        boolean bUndoMenu = CardsApplication.cardsCore.prefs.getBoolean("showUndoMenuItem", true);
        item.setVisible(bUndoMenu);

        // The superclass result is ignored; returning true always displays the menu.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back finishes directly instead of going through the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (new SettingsMenuHandler(this, MainPreferencesActivity.class, 5).handleMenuItem(this, item)) {
            return true;
        }

        // handle local menu items here
        boolean bReturn = false;
        int id = item.getItemId();
        if (id == R.id.action_new_game) {
            AnalyticsTracker.getInstance().logMenuSelection("menu_new_game");
            playFragment.gameStarted = false;
            // Relaunches this same class without extras, so the new instance has a null
            // dealSequenceId. CLEAR_TOP plus finish keeps only one instance on the stack.
            Intent newIntent = new Intent(this, this.getClass());
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
            finish();

            bReturn = true;
        } else if (id == android.R.id.home) {
            AnalyticsTracker.getInstance().logMenuSelection("menu_home");
            finish();
            bReturn = true;
        } else if (id == R.id.action_statistics) {
            AnalyticsTracker.getInstance().logMenuSelection("menu_statistics");
            CardsApplication.instance.attachActivity(this);
            bReturn = true;
        }

        if (!bReturn) {
            bReturn = super.onOptionsItemSelected(item);
        }

        return bReturn;
    }

    @Override
    public final void onResume() {
        super.onResume();
        LOG2.g("onResume");
        // Re-runs onCreateOptionsMenu so hint and undo visibility reflect preference changes made
        // while away.
        invalidateOptionsMenu();
    }

    @Override
    public final void updateAds() {
        super.updateAds();

        // For example, a deck choice changed in settings no longer equals savedIntPref, so the
        // activity is recreated. onCreate then stores fresh snapshots, so the next call finds no
        // difference and does not loop.
        if (CardsApplication.cardsCore.getDeckChoice() != savedIntPref ||
                !CardsApplication.cardsCore.getHandSortTypes().equals(savedListPref) ||
                CardsApplication.cardsCore.getHandDisplay() != savedLayoutPref) {
            recreate();
        }
    }
}
