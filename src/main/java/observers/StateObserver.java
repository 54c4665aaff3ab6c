/*
 * An observer that passes each new remove-ads value to the activity.
 */
package observers;

import androidx.lifecycle.Observer;

import com.briteren.android.cards.BaseSignInActivity;

/**
 * Hands each change of the remove-ads purchase to the activity, which keeps the ad choice in line
 * with it.
 */
public final class StateObserver implements Observer<Boolean> {
    public final BaseSignInActivity activity;

    public StateObserver(BaseSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean adsRemoved) {
        // Runs on every change of the observed value and passes the new value on unchanged.
        activity.setRemoveAdsChoice(adsRemoved);
    }
}
