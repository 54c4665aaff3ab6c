// Google Sign-In and Play Games internals that PurchaseCallback.onResult had inlined; replaced there
// by one call each of the stand-in; kept out of the build, see README.
package app.ui;


final class PurchaseCallbackInlinedLibrary {

    public final void onResult(Object result) {
            signin.SignInStore gsi = signin.SignInStore.getInstance(updater.activity);
            boolean signedIn;
            // Sign-in state is read while holding the SignInStore lock.
            synchronized (gsi) {
                signedIn = gsi.account != null;
            }
            // The score is submitted only if the account is still signed in when the fetch
            // returns.
            if (signedIn) {
                // Nothing here catches exceptions. A null leaderboards client throws
                // NullPointerException at execute, and a client of another type throws
                // ClassCastException, both out of onResult.
                api.ApiClient client = (gamesimpl.ScoresClientImpl) updater.leaderboardsClient;
                calls.TaskCall.Builder call = new calls.TaskCall.Builder<>();
                call.body = new com.google.android.gms.internal.ads.l1_2(wins, sku);
                call.methodKey = 6637;
                client.execute(1, call.build());
            }
    }
}
