// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInOptions), which
// is not served here. The options carry no scopes: the stand-in signs in one plain account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        /**
         * Ignores these options; the real Builder copies them.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
