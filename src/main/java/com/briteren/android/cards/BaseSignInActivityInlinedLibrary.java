// Google Sign-In and Play Games internals that BaseSignInActivity had inlined; replaced there by one
// call each of the stand-in; kept out of the build, see README.
package com.briteren.android.cards;

import api.Api;
import api.ApiException;
import api.GoogleApi;

import apiinternal.OptionalPendingResultImpl;
import apiinternal.TaskApiCall;

import app.SilentSignInListener;
import common.Objects;
import common.Preconditions;

import games.AchievementsClient;
import games.GamesClient;
import games.LeaderboardsClient;

import gamesapi.Games;

import signin.GoogleSignInClient;
import signin.GoogleSignInResult;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import b5.k_2;
import b5.x;
import b5.y_2;
import b5.z;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.ads.z9_2;

import f3.l0_2;

import t3.p_2;
import t3.q_2;

import w3.c0_2;

import y3.d0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class BaseSignInActivityInlinedLibrary {

    void isSignedIn() {
            q_2 storage = q_2.a(this);
            GoogleSignInAccount account;
            synchronized (storage) {
                account = storage.b;
            }
    }

    void onPlayServicesConnected(GoogleSignInAccount a) {
        // Checked before the clients are built, so a null account leaves the old clients
        // untouched.
        if (a == null) {
            throw new NullPointerException("GoogleSignInAccount must not be null");
        }
        // These two clients are built from the passed account. The games client below is built
        // from the account read from q_2, so the two can differ.
        achievementsClient = new AchievementsClient(this, Games.a(a));
        leaderboardsClient = new LeaderboardsClient(this, Games.a(a));

        q_2 storage = q_2.a(this);
        GoogleSignInAccount account;
        synchronized (storage) {
            account = storage.b;
        }
        // The account is read again from storage. If storage holds none, this throws even though a
        // non-null account was passed in.
        Preconditions.i(account, "GoogleSignInAccount must not be null");

        GoogleApi gamesClient = new GamesClient(this, Games.a(account));
        // Looked up on each connect, so the view passed on is whatever currently fills
        // android.R.id.content.
        final View view = findViewById(android.R.id.content);
        // show the games popups over the content view
        TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
        builder.a = new k3.g_2(view);
        builder.d = 6617;
        gamesClient.d(1, builder.a());
    }

    void startSignInIntent() {
        GoogleSignInOptions options = GoogleSignInOptions.B;
        Preconditions.h(options);
        GoogleSignInClient googleSignInClient = new GoogleSignInClient(/* activity= */ this, options);

        int optionsType = googleSignInClient.f();
        // The intent depends on f(): 3 (modeIndex 2) gives the APPAUTH action, 4 (modeIndex 3)
        // gives the plain intent, and any other nonzero value gives the NO_IMPL action.
        int modeIndex = optionsType - 1;
        // throw null raises a NullPointerException, so an f() of 0 never reaches
        // startActivityForResult.
        if (optionsType == 0) {
            throw null;
        }
        // Every branch builds its intent with p_2.a from the client's context and these options,
        // cast back to GoogleSignInOptions; only the action set afterwards differs.
        Api.ApiOptions apiOptions = googleSignInClient.d_3;
        Context applicationContext = googleSignInClient.a;
        Intent intent;
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) apiOptions;
                Object[] objects = new Object[0];
                p_2.a.a("getNoImplementationSignInIntent()", objects);
                intent = p_2.a(applicationContext, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = p_2.a(applicationContext, (GoogleSignInOptions) apiOptions);
            }
        } else {
            GoogleSignInOptions googleSignInOptions1 = (GoogleSignInOptions) apiOptions;
            Object[] objects1 = new Object[0];
            p_2.a.a("getFallbackSignInIntent()", objects1);
            intent = p_2.a(applicationContext, googleSignInOptions1);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
    }

    void onActivityResult(int requestCode, int responseCode, Intent intent) {
            GoogleSignInResult result;
            // With no result intent the sign-in counts as failed. With an account extra it counts
            // as success whatever the status extra holds. Without one, the status extra is used,
            // or the default if that extra is missing too.
            if (intent == null) {
                result = new GoogleSignInResult(null, Status.w);
            } else {
                Status status = (Status) intent.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    result = new GoogleSignInResult(null, status == null ? Status.w : status);
                } else {
                    result = new GoogleSignInResult(account, Status.u);
                }
            }
            Status resultStatus = result.p;
            // A q of zero or less is treated as success. Anything positive clears both clients
            // before the dialog is shown.
            if (resultStatus.q <= 0) {
                // Only result.q is passed on, and onPlayServicesConnected throws on a null
                // account. A nonpositive status that arrives without an account extra therefore
                // fails there.
                onPlayServicesConnected(result.q);
            }
    }

    void onCreate(Bundle savedInstanceState) {
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.B;
        new HashSet<>();
        new HashMap<>();
        Preconditions.h(defaultOptions);
        // The scope set is copied, so the removal and addition below leave defaultOptions.q
        // unchanged. The other fields are carried over as they are.
        HashSet scopes = new HashSet<>(defaultOptions.q);
        boolean serverAuthRequested = defaultOptions.t;
        boolean forceRefresh = defaultOptions.u;
        boolean idTokenRequested = defaultOptions.s;
        String serverClientId = defaultOptions.v;
        Account account = defaultOptions.r;
        String hostedDomain = defaultOptions.w;
        HashMap extensions = GoogleSignInOptions.R0(defaultOptions.x);
        String sessionId = defaultOptions.y;
        // If scope E is present, scope D is dropped, so the two never appear together.
        if (scopes.contains(GoogleSignInOptions.E)) {
            Scope scope = GoogleSignInOptions.D;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // Scope C is added whenever s is set and either no account is fixed or any scopes remain.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.C);
        }
        // The rebuilt options differ from the defaults only in the scope set. The client built
        // from them is the one signOut and signInSilently later use, so onCreate must run before
        // either.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<Scope>(scopes), account, idTokenRequested,
                serverAuthRequested, forceRefresh, serverClientId, hostedDomain, extensions, sessionId);
        googleSignInClient = new GoogleSignInClient(this, signInOptions);
    }

    void signOut() {
                z task = googleSignInClient.e();
                SignOutListener signOutListener = new SignOutListener(this);
                // The listener is attached to the task and registered for this activity through
                // y_2 before s() is called, the same order signInSilently uses.
                b5.q_2 completeListener = new b5.q_2<>(k_2.a, signOutListener);
                task.b.a(completeListener);
                y_2.i(this).j(completeListener);
                task.s();
    }

    void showAchievements() {
                // Uses the client built in onPlayServicesConnected, so this relies on that method
                // having run first.
                GoogleApi client = achievementsClient;
                TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
                builder.a = a0.k_2.p;
                builder.d = 6601;
                z task = client.d(0, builder.a());
                AchievementsOpener opener = new AchievementsOpener(this);
                x executor = k_2.a;
                // The opener goes in through d and the error listener through c, both with k_2.a.
                task.d(executor, opener);
                task.c(executor, new AchievementsErrorListener(this));
    }

    void showLeaderboards() {
                // Same sequence as showAchievements, but with the leaderboards client and its own
                // opener and error listener.
                GoogleApi client = leaderboardsClient;
                TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
                builder.a = z9_2.G;
                builder.d = 6630;
                z task = client.d(0, builder.a());
                LeaderboardsOpener opener = new LeaderboardsOpener(this);
                x executor = k_2.a;
                task.d(executor, opener);
                task.c(executor, new LeaderboardsErrorListener(this));
    }

    void signInSilently() {
        GoogleSignInClient client = googleSignInClient;
        c0_2 apiClient = client.h;
        Context context = client.a;
        GoogleSignInOptions options = client.d_3;
        // f() == 3 means no silent attempt is made: the task completes with a Status(4, null)
        // result and no account.
        boolean noImplementation = client.f() == 3;
        l0_2 signInLog = p_2.a;
        signInLog.a("silentSignIn()");
        signInLog.a("getEligibleSavedSignInResult()");
        Preconditions.h(options);
        q_2 storage = q_2.a(context);
        GoogleSignInOptions savedOptions;
        // The options are read under one q_2 instance's lock and the account below under another
        // q_2.a(context) lock, so the two reads are not one atomic step.
        synchronized (storage) {
            savedOptions = storage.c;
        }
        // reuse the saved sign-in when it covers the requested options and has not expired
        GoogleSignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.r;
            Account requestedAccount = options.r;
            // A saved sign-in qualifies only if all of these hold: both accounts are null or
            // equal, options.t is false, and either options.s is off or saved s is on with an
            // equal v. The saved scopes must also contain every requested scope, so a request for
            // one more scope skips the saved result.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.t
                    && ((!options.s || savedOptions.s && Objects.a(options.v, savedOptions.v))
                    && new HashSet<>(new ArrayList(savedOptions.q)).containsAll(new HashSet<>(new ArrayList(options.q))))) {
                q_2 accountStorage = q_2.a(context);
                GoogleSignInAccount signedInAccount;
                synchronized (accountStorage) {
                    signedInAccount = accountStorage.b;
                }
                // The saved account is reused only while its w, read in seconds, is more than 300
                // s ahead of the clock. For example, with w = 1,000,000 it is reused only while
                // now < 999,700; after that a fresh silent sign-in runs.
                if (signedInAccount != null && System.currentTimeMillis() / 1000L < signedInAccount.w - 300L) {
                    savedResult = new GoogleSignInResult(signedInAccount, Status.u);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        OptionalPendingResultImpl pendingResult;
        // All three outcomes end as an OptionalPendingResultImpl. The first is filled with the
        // saved sign-in and the second with Status(4, null). The third wraps the live t3.j_2 that
        // was handed to apiClient.a.
        if (savedResult != null) {
            signInLog.a("Eligible saved sign in result found");
            BasePendingResult result = new v3.n_2<>(apiClient);
            result.g(savedResult);
            pendingResult = new OptionalPendingResultImpl<>(result);
        } else if (noImplementation) {
            GoogleSignInResult failedResult = new GoogleSignInResult(null, new Status(4, null));
            BasePendingResult result = new v3.n_2<>(apiClient);
            result.g(failedResult);
            pendingResult = new OptionalPendingResultImpl<>(result);
        } else {
            signInLog.a("trySilentSignIn()");
            t3.j_2 silentSignIn = new t3.j_2(apiClient, context, options);
            apiClient.a(silentSignIn);
            pendingResult = new OptionalPendingResultImpl<>(silentSignIn);
        }
        com.google.android.gms.internal.ads.w_2 resultConverter = GoogleSignInClient.k;
        b5.j_2 completionSource = new b5.j_2<>();
        // The callback built from pendingResult, completionSource and GoogleSignInClient.k is set
        // on pendingResult, and signInTask is taken from completionSource, so the listener below
        // hangs off that same source.
        pendingResult.c(new d0_2(pendingResult, completionSource, resultConverter));
        z signInTask = completionSource.a;
        SilentSignInListener signInListener = new SilentSignInListener(this);
        b5.q_2 completeListener = new b5.q_2<>(k_2.a, signInListener);
        // The listener is added to the task and also registered with y_2 for this activity.
        signInTask.b.a(completeListener);
        y_2.i(this).j(completeListener);
        signInTask.s();
    }
}
