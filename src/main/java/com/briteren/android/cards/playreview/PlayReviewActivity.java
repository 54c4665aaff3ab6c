/*
 * Hosts the play-review screen. onCreate sets up the toolbar with an Up arrow and then takes one
 * of three paths: it keeps a fragment restored from saved state, builds a new review fragment from
 * the parcelable in the intent extras, or shows an error dialog when that parcelable is missing.
 * The Up arrow, the exit menu item and the back key all finish the activity.
 */
package com.briteren.android.cards.playreview;

import app.ui.CardsApplication;
import app.ui.ErrorDialog;
import callbacks.RunnableCallback;
import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.soldanor.R;
import logging.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PlayReviewActivity extends BaseSignInActivity
{
    public static final Logger LOG = Logger.getLogger(PlayReviewActivity.class);

    @Override
    public final String getLogTag()
    {
        return "PlayReviewActivity: ";
    }

    /** Called when the activity is first created. */
    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        adjustToolbarHeight(toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // After recreation, the fragment manager has already restored the tagged fragment, so
        // adding another would stack a duplicate. This tag must match the one used in the add call
        // below.
        boolean fragmentExists = getSupportFragmentManager().findFragmentByTag("PLAY_REVIEW_FRAGMENT_TAG") != null;
        LOG.info(savedInstanceState != null, fragmentExists, "onCreate savedInstanceState {} fragmentExists {}");
        // Both conditions are needed: saved state without a restored fragment falls through, and a
        // new fragment is built.
        if (savedInstanceState != null && fragmentExists)
            return;

        // Stays null when the intent, its extras or the key is missing, and that sends control to
        // the error branch.
        Parcelable playReviewData = null;
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
                playReviewData = extras.getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
        }

        if (playReviewData != null)
        {
            // The parcelable is repacked under the same key in a fresh bundle, so the fragment's
            // arguments hold only this one entry.
            Bundle extras = new Bundle();
            extras.putParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA", playReviewData);
            Fragment fragment = CardsApplication.instance.createPlayReviewFragment();
            fragment.setArguments(extras);

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.play_fragment_container, fragment, "PLAY_REVIEW_FRAGMENT_TAG").commit();
        }
        else
        {
            ErrorDialog errorDialog = new ErrorDialog(this, R.string.generic_file_parse_error
                    , new RunnableCallback(3, this));
            errorDialog.show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_review_activity, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        // The Up arrow and the exit item both close the screen and report the event as handled;
        // any other item goes to the default handling.
        if (i == android.R.id.home || i == R.id.action_exit)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity directly and consumes the event; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
