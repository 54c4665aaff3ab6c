// Google Sign-In and Play Games internals that AchievementReporter had inlined; replaced there by one
// call each of the stand-in; kept out of the build, see README.
package app.ui;

import app.common.CardConstants;
import app.game.state.GameState;
import bridge.cards.CardSuit;
import com.google.android.gms.internal.ads.ue2;

final class AchievementReporterInlinedLibrary {

    /**
     * Acts only when b of the sign-in storage object is non-null at the moment it is read. It then
     * logs the achievement's string and passes one built call to the achievements client's d with
     * 1. A null client throws NullPointerException at getClass, which the catch absorbs, while a
     * client of another type throws ClassCastException, which is not caught.
     */
    public final void incrementAchievement(int resId) {
        LeaderboardUpdater s = session;
        t3.q_2 signInStorage = t3.q_2.a(s.activity);
        boolean signedIn;
        // b is read under the storage object's monitor, so the read pairs with writers that lock
        // the same object.
        synchronized (signInStorage) {
            signedIn = signInStorage.b != null;
        }
        if (signedIn) {
            l6.v_2<CardSuit, Integer> suitValues = CardConstants.SUIT_ORDER;
            Context context = s.activity;
            String stringId = context.getString(resId);
            LeaderboardUpdater.LOG.debug(stringId, "increment achievement: {}");

            try {
                h4.a_2 client = s.achievementsClient;
                String achievementId = context.getString(resId);
                v3.d apiClient = (u4.n_2) client;
                apiClient.getClass();
                w3.n_2.a_2 builder = new w3.n_2.a_2<>();
                builder.a = new ue2(1, achievementId);
                builder.d = 6607;
                apiClient.d(1, builder.a());
            } catch (NullPointerException e) {
                // intentional no-op
            }
        }
    }

    /**
     * Makes the same sign-in check as incrementAchievement, then passes a built call to the
     * leaderboards client's d with 0. Two listeners are attached to the returned zVar: first a
     * SeatState made from the updater and the string id, then a LeaderboardListener.
     */
    public final void incrementLeaderboard(int resId) {
        LeaderboardUpdater s = session;
        t3.q_2 signInStorage = t3.q_2.a(s.activity);
        boolean signedIn;
        synchronized (signInStorage) {
            signedIn = signInStorage.b != null;
        }
        if (signedIn) {
            Activity a = s.activity;
            String stringId = a.getString(resId);
            l6.v_2<CardSuit, Integer> suitValues = CardConstants.SUIT_ORDER;
            LeaderboardUpdater.LOG.debug(stringId, "increment leaderboard: {}");

            try {
                // Only NullPointerException is caught, so a leaderboards client that is not a
                // u4.f_2 throws ClassCastException out of the method before anything is passed on.
                v3.d client = (u4.f_2) s.leaderboardsClient;
                client.getClass();
                w3.n_2.a_2 builder = new w3.n_2.a_2<>();
                builder.a = new u4.e_2(stringId);
                builder.d = 6633;
                b5.z zVar = client.d(0, builder.a());
                SeatState l = new SeatState(s, stringId);
                zVar.getClass();
                b5.v_2 vVar = zVar.b;
                b5.x hVar = b5.k_2.a;
                b5.s_2 s_2 = new b5.s_2<>(hVar, l);
                // Each listener is added, registered against the activity, and then followed by
                // s(), in that order.
                vVar.a(s_2);
                b5.y_2.i(a).j(s_2);
                // s() runs once after each listener, so it runs twice on every call.
                zVar.s();
                b5.r_2 r_2 = new b5.r_2<>(hVar, new LeaderboardListener(1));
                vVar.a(r_2);
                b5.y_2.i(a).j(r_2);
                zVar.s();
            } catch (NullPointerException e) {
                // intentional no-op
            }
        }
    }
}
