/*
 * Asks the application's consent helper for ad consent on the activity's behalf; the completion
 * callback then applies consent to the ads and reports the activity ready.
 */
package tasks;

import app.ui.CardsApplication;

import com.briteren.android.cards.BaseSignInActivity;

/**
 * Posted by BaseSignInActivity.onCreate. Kind 1 asks for ad consent (showing the consent form when
 * it is required); once that is over, the ads follow the consent and the activity is told that it
 * is ready.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final BaseSignInActivity activity;

    public DelayedTask(int kind, BaseSignInActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        CardsApplication.instance.adConsentHelper.requestConsent(activity, () -> {
            // Ads are updated before onSignInReady, so readiness is reported only after the ads
            // follow the consent.
            activity.updateAds();
            activity.onSignInReady();
        });
    }
}
