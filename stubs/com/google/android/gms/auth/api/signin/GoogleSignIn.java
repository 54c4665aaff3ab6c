// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn), which is not
// served here. The signed-in account is kept in the app's private preferences. A sign-in result
// Intent signs in when it carries the account's e-mail address as the String extra
// "googleSignInAccount"; otherwise it fails with the int extra "googleSignInStatus" as its status
// code (8, internal error, when absent or when there is no Intent).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String PREFS = "google_sign_in_stand_in";
    static final String KEY_ACCOUNT = "account";
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = prefs(context).getString(KEY_ACCOUNT, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(8, "no sign-in result")));
        }
        String email = data.getStringExtra("googleSignInAccount");
        if (email == null) {
            int code = data.getIntExtra("googleSignInStatus", 8);
            return Tasks.forException(new ApiException(new Status(code, null)));
        }
        // Without an earlier getClient call in this process, the account is not stored, so
        // getLastSignedInAccount still gives null afterwards; the real library keeps the signed-in
        // account either way.
        if (appContext != null) {
            prefs(appContext).edit().putString(KEY_ACCOUNT, email).apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
