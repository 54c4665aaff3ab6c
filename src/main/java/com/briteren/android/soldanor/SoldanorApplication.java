/*
 * Plugs the soldanor-specific pieces into the shared card-app base: the preferences fragment, a
 * play fragment set to a double-row hand layout, a card formatter, a review fragment, a game
 * engine and the statistics database. Every factory builds a new object, except the statistics
 * database, which comes from its singleton. At creation it installs the soldanor settings
 * singleton as the base's core once the base has initialised.
 */
package com.briteren.android.soldanor;

import app.ui.CardsApplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.briteren.android.soldanor.db.StatisticsDatabase;
import com.briteren.android.soldanor.preferences.SoldanorMainPreferencesFragment;

import play.SoldanorCardFormatter;
import app.soldanor.play.PlayFragment;
import app.soldanor.play.SoldanorSettings;

import app.soldanor.PlayReviewFragment;

import app.game.state.CardFormatter;

import bridge.SoldanorRules;
import bridge.GameEngine;

/**
 * Supplies the soldanor-specific pieces that the shared card-app base builds on.
 */
public class SoldanorApplication extends CardsApplication {

    @Override
    public final Fragment createPreferencesFragment() {
        return new SoldanorMainPreferencesFragment();
    }

    @Override
    public final PlayFragment createCoreModule() {
        final PlayFragment playFragment = new PlayFragment();

        // The layout id goes through the fragment's arguments bundle under the key "layoutId", so
        // it is kept when Android re-creates the fragment; the key string must match the one the
        // play fragment reads.
        final Bundle args = new Bundle();
        args.putInt("layoutId", R.layout.table_layout_double_row_hand);
        playFragment.setArguments(args);

        return playFragment;
    }

    @Override
    public final CardFormatter createCardFormatter(SoldanorRules rule, String[] data) {
        // The rule argument is ignored, so the formatter depends only on the data array.
        return new SoldanorCardFormatter(data);
    }

    @Override
    public final PlayReviewFragment createPlayReviewFragment() {
        return new PlayReviewFragment();
    }

    @Override
    public final GameEngine createGameEngine() {
        return new GameEngine();
    }

    @Override
    public final StatisticsDatabase getStatisticsDatabase() {
        return StatisticsDatabase.getInstance();
    }

    @Override
    public final void attachActivity(Activity activity) {
        // The intent is built with the application as its context but started from the given
        // activity, so no new-task flag is needed.
        Intent i = new Intent(this, StatisticsActivity.class);
        activity.startActivity(i);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set after super.onCreate() returns, so base initialisation runs before the soldanor
        // settings are installed as the core.
        cardsCore = SoldanorSettings.getInstance();
    }
}
