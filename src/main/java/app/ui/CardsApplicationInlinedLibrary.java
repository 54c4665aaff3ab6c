// Mobile Ads SDK internals that CardsApplication.onCreate had inlined; replaced there by one call of
// the stand-in (MobileAds.initialize); kept out of the build, see README.
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.g30;
import com.google.android.gms.internal.ads.hk;
import com.google.android.gms.internal.ads.ql;
import com.google.android.gms.internal.ads.y20;
import com.google.android.gms.internal.ads.yt;
import d3.q2_2;
import d3.r2_2;
import d3.s2_2;
import d3.t2_2;

final class CardsApplicationInlinedLibrary {

    public void onCreate() {
        Context context = getApplicationContext();
        // The listener is created before the lock, so it exists on whichever of the three paths
        // through the lock is taken.
        AdsInitListener listener = new AdsInitListener();
        t2_2 ads = t2_2.c();
        // If flag c is set, the listener is only queued; otherwise, if d is set, ads.b() runs.
        // Either way onCreate returns here, so the setup below runs only on a first call.
        synchronized (ads.a) {
            if (ads.c) {
                ads.b.add(listener);
                return;
            }
            if (ads.d) {
                ads.b();
                return;
            }
            // c is set and the listener is queued under the same lock, so a second caller arriving
            // during setup only queues its listener.
            ads.c = true;
            ads.b.add(listener);
        }
        // The null check comes after c is set, so an IllegalArgumentException here leaves c set
        // and every later call only queues its listener.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        // A RemoteException from the setup calls is caught and not rethrown, so hk.a and the
        // initialisation below still run.
        synchronized (ads.e) {
            try {
                ads.a(context);
                ads.f.C2(new s2_2(ads));
                ads.f.J2(new yt());
            } catch (RemoteException e) {
                g30.g(5);
            }
            hk.a(context);
            // Both background branches also need the J8 flag. The first runs on y20.a and the
            // second on y20.b; otherwise ads.e runs on the calling thread.
            if ((Boolean) ql.a.d() && (Boolean) d3.r_2.d.c.a(hk.J8)) {
                g30.b("Initializing on bg thread");
                // For example, with ql.a true and J8 true, setup runs on y20.a. With ql.a true and
                // J8 false, both background tests fail, because the second also needs J8, so ads.e
                // runs on the calling thread.
                y20.a.execute(new q2_2(ads, context));
            } else if ((Boolean) ql.b.d() && (Boolean) d3.r_2.d.c.a(hk.J8)) {
                y20.b.execute(new r2_2(ads, context));
            } else {
                g30.b("Initializing on calling thread");
                ads.e(context);
            }
        }
    }
}
