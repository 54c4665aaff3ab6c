// Library internals (Mobile Ads, measurement, Play Billing, Play Games, ExoPlayer) that R8 had
// merged into CompatUtils. Nothing in the app calls them; the app's own helpers stayed in
// CompatUtils. Kept as they were, out of the build.
package androidx.activity;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;

import client.MoveChooser;

import codes.DetailedStatusCodes;
import codes.StatusCodes;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.a12;
import com.google.android.gms.internal.ads.be1;
import com.google.android.gms.internal.ads.cb0;
import com.google.android.gms.internal.ads.g30;
import com.google.android.gms.internal.ads.gd1;
import com.google.android.gms.internal.ads.he;
import com.google.android.gms.internal.ads.hk;
import com.google.android.gms.internal.ads.i02;
import com.google.android.gms.internal.ads.na0;
import com.google.android.gms.internal.ads.og2;
import com.google.android.gms.internal.ads.oq2;
import com.google.android.gms.internal.ads.r30;
import com.google.android.gms.internal.ads.s30;
import com.google.android.gms.internal.ads.sg1;
import com.google.android.gms.internal.ads.tg1;
import com.google.android.gms.internal.ads.uj0;
import com.google.android.gms.internal.ads.uk;
import com.google.android.gms.internal.ads.xj;
import com.google.android.gms.internal.ads.y10;
import com.google.android.gms.internal.ads.ye;
import com.google.android.gms.internal.measurement.eb;
import com.google.android.gms.internal.measurement.u5_2;
import com.google.android.gms.internal.measurement.v5_2;
import com.google.android.gms.internal.measurement.w5_2;
import com.google.android.gms.internal.play_billing.f3_2;
import com.google.android.gms.internal.play_billing.l3_2;
import com.google.android.gms.internal.play_billing.n0_2;

import common.SkipFramesFilter;
import common.StatusErrors;

import errors.ThrowableUtils;

import flags.FlagRegistry;
import flags.FlagSupplier;

import locks.SharedLock;

import logging.AdLog;

import java.io.Closeable;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.soldanor.play.SoldanorSettings;

import tasks.ResultCallback;

/**
 * Several separate static instances are kept below, each handed out under its own name.
 */
public class CompatUtilsInternals implements uj0, tg1, i02, com.google.android.gms.internal.ads.b_2, com.google.gson.internal.ObjectConstructor, FlagSupplier {
    /**
     * Five static fields hold separate instances of this class under different names; the class
     * has no instance fields, so all five behave alike and differ only in identity, and a ==
     * comparison between any two of them is false.
     */
    public static final CompatUtilsInternals signalProvider = new CompatUtilsInternals();
    /**
     * The fields of other types are each built once, when this class is first initialised, with
     * the fixed constructor argument shown, and every caller shares that one object.
     */
    public static final sg1 requestSigner = new sg1(4);
    public static final cb0 adsHandler = new cb0(1);
    public static final CompatUtilsInternals responseParser = new CompatUtilsInternals();
    public static final ye defaultEntry = new ye(4);
    public static final CompatUtilsInternals flagReader = new CompatUtilsInternals();
    public static final CompatUtilsInternals mapFactory = new CompatUtilsInternals();
    /**
     * A coroutine Symbol is a marker compared by reference, so code testing for this marker must
     * use this static instance; a second Symbol named NO_DECISION would be a different object.
     */
    public static final kotlinx.coroutines.internal.Symbol noDecision = new kotlinx.coroutines.internal.Symbol("NO_DECISION");
    public static final CompatUtilsInternals adSignalHandler = new CompatUtilsInternals();

    /**
     * obj must be a SharedLock, or the cast throws.
     */
    @Override
    public void g(Object obj) {
            ((SharedLock) obj).release();

    }

    /**
     * Found by reflection, so nothing here links against the FLAC classes. Reflection failures
     * propagate to the caller.
     */
    @Override
    public Constructor zza() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            // Uses the FLAC extractor only when its native library reports itself available
            if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
                // The returned constructor takes a single int argument.
                return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(com.google.android.gms.internal.ads.i_2.class).getConstructor(new Class[]{Integer.TYPE});
            }

        // Null means the library is not available.
        return null;
    }

    /**
     * The map handed out is a ConcurrentHashMap, so it can be read and written from several
     * threads without outside locking, and putting a null key or null value throws
     * NullPointerException.
     */
    @Override
    public Object construct() {
            // Each call returns a new, empty map.
            return new ConcurrentHashMap();

    }

    @Override
    public Object get() {
        // Reading this static field first makes the JVM run FlagRegistry's static initialiser, if
        // it has not run yet, before the value is fetched on the next line.
        List list = FlagRegistry.ALL_FLAGS;
        return eb.q.zza().e();
    }

    // Not supported here; always throws a NullPointerException
    public void setEnabled(boolean enabled) {
        throw null;
    }

    // Not supported here; always throws a NullPointerException
    public void setActive(boolean active) {
        throw null;
    }

    /**
     * Returns null when nothing was built or the result holds no entries in p. When parseData is
     * false, the skip filter is passed in.
     */
    public static y10 buildAdResponse(oq2 input, boolean parseData) {
        SkipFramesFilter filter = parseData ? null : SkipFramesFilter.INSTANCE;
        // A new na0 built with argument 2 is made on every call, so nothing from one parse carries
        // into the next.
        y10 response = new na0(2).a(input, filter);
        // The null check comes first so the length test never dereferences a missing response; an
        // empty p array is then treated exactly like no response.
        if (response == null || response.p.length == 0) {
            return null;
        } else {
            return response;
        }
    }

    public static r30 resolveSignalMode() {
        // Each flag value is cast to Boolean and unboxed, so a lookup that yields null throws
        // NullPointerException rather than falling through to the next branch.
        xj flag = hk.G4;
        MoveChooser moveChooser = MoveChooser.INSTANCE;
        // G4 is checked before F4, so it wins when both are set.
        if ((Boolean) moveChooser.flags.a(flag)) {
            return s30.c;
        } else if ((Boolean) moveChooser.flags.a(hk.F4)) {
            return s30.a;
        } else {
            return s30.e;
        }
    }

    public static u5_2 wrapSerializable(u5_2 delegate) {
        // Delegates that are already wrapped are returned as they are, so wrapping twice has no
        // effect. Serializable delegates get v5_2, others get w5_2.
        if (!(delegate instanceof w5_2) && !(delegate instanceof v5_2)) {
            // Example: an unwrapped Serializable delegate comes back inside a new v5_2; passing
            // that v5_2 in again returns the same object, and an unwrapped non-Serializable one
            // gets a w5_2.
            return delegate instanceof Serializable ? new v5_2(delegate) : new w5_2(delegate);
        } else {
            return delegate;
        }
    }

    /**
     * The response code, debug message and i4 go into the nested result. i5 is set on the outer
     * event after the result is attached.
     */
    public static f3_2 buildBillingEvent(int i4, int i5, com.android.billingclient.api.c_2 billingResult) {
        n0_2 eventBuilder = f3_2.o();
        n0_2 resultBuilder = l3_2.o();
        // The response code and debug message are read from fields a and b of billingResult before
        // either builder is filled, so a null billingResult throws NullPointerException with
        // nothing set.
        int responseCode = billingResult.a;
        // Every setter on both builders is preceded by a d call on that builder; new fields should
        // follow the same pairing.
        resultBuilder.d();
        l3_2.q((l3_2) resultBuilder.q, responseCode);
        String debugMessage = billingResult.b;
        resultBuilder.d();
        l3_2.r((l3_2) resultBuilder.q, debugMessage);
        resultBuilder.d();
        l3_2.s((l3_2) resultBuilder.q, i4);
        // The nested result is built and attached only after its code, message and i4 are all set,
        // so it carries all three.
        eventBuilder.d();
        f3_2.r((f3_2) eventBuilder.q, (l3_2) resultBuilder.b());
        eventBuilder.d();
        f3_2.s((f3_2) eventBuilder.q, i5);
        return (f3_2) eventBuilder.b();
    }

    /**
     * Builds a status for the code, swaps in the extended code when one is listed, and passes the
     * result to the callback. Code 1 becomes 8, 7 becomes 26507, and unlisted codes keep their own
     * value.
     */
    public static void notifyStatusResult(int statusCode, ResultCallback callback) {
        // The starting message is the stock description of the plain code; the rebuild step below
        // compares the status message against that same description.
        Status status = new Status(statusCode, StatusCodes.describe(statusCode));
        // The code is read back from the built status, and that value, not the argument, drives
        // the mapping below.
        int code = status.q;
        // Maps the common status code to its extended counterpart
        int mappedCode = 8;
        // Most blocks map by a fixed shift, such as 1000 to 1006 becoming 26530 to 26536 and 7000
        // to 7007 becoming 26600 to 26607, but the gaps differ between blocks, e.g. 9006 goes to
        // 26625 and 9200 to 26650, so each pair has to be listed.
        switch (code) {
            case 1:
                // keeps the default of 8
                break;
            case 2:
                mappedCode = 26502;
                break;
            case 3:
                mappedCode = 26503;
                break;
            case 4:
                mappedCode = 26504;
                break;
            case 5:
                mappedCode = 26505;
                break;
            case 6:
                mappedCode = 26506;
                break;
            case 7:
                mappedCode = 26507;
                break;
            case 8:
                mappedCode = 26508;
                break;
            case 9:
                mappedCode = 26509;
                break;
            case 500:
                mappedCode = 26520;
                break;
            case 1000:
                mappedCode = 26530;
                break;
            case 1001:
                mappedCode = 26531;
                break;
            case 1002:
                mappedCode = 26532;
                break;
            case 1003:
                mappedCode = 26533;
                break;
            case 1004:
                mappedCode = 26534;
                break;
            case 1005:
                mappedCode = 26535;
                break;
            case 1006:
                mappedCode = 26536;
                break;
            case 1500:
                mappedCode = 26540;
                break;
            case 1501:
                mappedCode = 26541;
                break;
            case 2000:
                mappedCode = 26550;
                break;
            case 2001:
                mappedCode = 26551;
                break;
            case 2002:
                mappedCode = 26552;
                break;
            case 3000:
                mappedCode = 26560;
                break;
            case 3001:
                mappedCode = 26561;
                break;
            case 3002:
                mappedCode = 26562;
                break;
            case 3003:
                mappedCode = 26563;
                break;
            case 4000:
                mappedCode = 26570;
                break;
            case 4001:
                mappedCode = 26571;
                break;
            case 4002:
                mappedCode = 26572;
                break;
            case 4003:
                mappedCode = 26573;
                break;
            case 4004:
                mappedCode = 26574;
                break;
            case 4005:
                mappedCode = 26575;
                break;
            case 4006:
                mappedCode = 26576;
                break;
            case 6000:
                mappedCode = 26580;
                break;
            case 6001:
                mappedCode = 26581;
                break;
            case 6002:
                mappedCode = 26582;
                break;
            case 6003:
                mappedCode = 26583;
                break;
            case 6004:
                mappedCode = 26584;
                break;
            case 6500:
                mappedCode = 26590;
                break;
            case 6501:
                mappedCode = 26591;
                break;
            case 6502:
                mappedCode = 26592;
                break;
            case 6503:
                mappedCode = 26593;
                break;
            case 6504:
                mappedCode = 26594;
                break;
            case 6505:
                mappedCode = 26595;
                break;
            case 6506:
                mappedCode = 26596;
                break;
            case 6507:
                mappedCode = 26597;
                break;
            case 7000:
                mappedCode = 26600;
                break;
            case 7001:
                mappedCode = 26601;
                break;
            case 7002:
                mappedCode = 26602;
                break;
            case 7003:
                mappedCode = 26603;
                break;
            case 7004:
                mappedCode = 26604;
                break;
            case 7005:
                mappedCode = 26605;
                break;
            case 7006:
                mappedCode = 26606;
                break;
            case 7007:
                mappedCode = 26607;
                break;
            case 8000:
                mappedCode = 26610;
                break;
            case 8001:
                mappedCode = 26611;
                break;
            case 8002:
                mappedCode = 26612;
                break;
            case 8003:
                mappedCode = 26613;
                break;
            case 9000:
                mappedCode = 26620;
                break;
            case 9001:
                mappedCode = 26621;
                break;
            case 9002:
                mappedCode = 26622;
                break;
            case 9003:
                mappedCode = 26623;
                break;
            case 9004:
                mappedCode = 26624;
                break;
            case 9006:
                mappedCode = 26625;
                break;
            case 9009:
                mappedCode = 26626;
                break;
            case 9010:
                mappedCode = 26627;
                break;
            case 9011:
                mappedCode = 26628;
                break;
            case 9012:
                mappedCode = 26629;
                break;
            case 9016:
                mappedCode = 26630;
                break;
            case 9017:
                mappedCode = 26631;
                break;
            case 9018:
                mappedCode = 26632;
                break;
            case 9200:
                mappedCode = 26650;
                break;
            case 9202:
                mappedCode = 26652;
                break;
            case 10000:
                mappedCode = 26700;
                break;
            case 10001:
                mappedCode = 26701;
                break;
            case 10002:
                mappedCode = 26702;
                break;
            case 10003:
                mappedCode = 26703;
                break;
            case 10004:
                mappedCode = 26704;
                break;
            // A code with no case, such as 0 or 9005, keeps its value, so the rebuild step is
            // skipped and the status goes out as first built.
            default:
                mappedCode = code;
                break;
        }
        // The status is rebuilt only when the code changed. A message still equal to the stock
        // description is replaced by the extended description. A custom message is kept for most
        // codes, but codes 2 to 8 keep the original status untouched.
        if (mappedCode != code) {
            // Examples: code 3000 with the stock message becomes 26560 with the detailed
            // description, code 3000 with a custom message becomes 26560 keeping that message, and
            // code 5 with a custom message stays code 5.
            String defaultMessage = StatusCodes.describe(code);
            String message = status.r;
            if (defaultMessage.equals(message)) {
                // The s value of the original status is carried into the new one in both rebuild
                // paths, so only the code and message change.
                status = new Status(mappedCode, status.s, DetailedStatusCodes.describe(mappedCode));
            } else {
                switch (code) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                        break;
                    default:
                        status = new Status(mappedCode, status.s, message);
                        break;
                }
            }
        }
        // Exactly one result reaches the callback per call, built from the final status whether or
        // not it was rebuilt.
        callback.onResult(StatusErrors.fromStatus(status));

    }

    /**
     * Does nothing when the reference is empty. A RemoteException is logged, and a
     * NullPointerException from the call is also caught instead of thrown.
     */
    public static void callIfPresent(AtomicReference reference, gd1 action) {
        // The reference is read once, so a value set or cleared by another thread after this read
        // does not change which target this call uses.
        Object target = reference.get();
        if (target == null) {
            return;
        }
        // Only RemoteException and NullPointerException are caught; any other runtime exception
        // thrown by the action still reaches the caller.
        try {
            // Lets the RemoteException handler compile when the call does not declare it
            if (false) {
                throw (RemoteException) null;
            }
            action.g(target);
        } catch (RemoteException e) {
            g30.f("#007 Could not call remote method.", e);
        } catch (NullPointerException e) {
            g30.g(5);
        }
    }

    /**
     * Reads a block of points. The count assumes 18 bytes per entry, so a length of 54 gives 3
     * entries. A sample number of -1 ends the list early, and both arrays are trimmed to the
     * entries read.
     */
    public static uk parseSeekPoints(be1 reader) {
        // The f(1) call comes before the length read, and end is taken from field b only after the
        // n call, so the block length counts from the reader's position at that moment.
        reader.f(1);
        int length = reader.n();
        long end = reader.b + length;
        // Integer division drops leftovers: a length of 60 still gives 3 entries with 6 bytes left
        // for the final jump to end, and any length under 18 gives empty arrays and no reads in
        // the loop.
        int count = length / 18;
        long[] sampleNumbers = new long[count];
        long[] offsets = new long[count];
        int index = 0;
        while (index < count) {
            long sampleNumber = reader.s();
            // The -1 marker is tested before anything is stored and its offset is not read, so it
            // never enters the arrays; with the marker third in a block of 3, both arrays come
            // back with length 2.
            if (sampleNumber == -1) {
                sampleNumbers = Arrays.copyOf(sampleNumbers, index);
                offsets = Arrays.copyOf(offsets, index);
                break;
            }
            sampleNumbers[index] = sampleNumber;
            // index only advances after the offset read and the trailing f(2) call, so every
            // stored sample number has its offset beside it.
            offsets[index] = reader.s();
            reader.f(2);
            index++;
        }
        // Skips to the end of the block however early the loop stopped, so the reader always ends
        // after the whole block.
        reader.f((int) (end - reader.b));
        // The arrays may be shorter than count, but they always have the same length because they
        // are trimmed together.
        return new uk(sampleNumbers, 1, offsets);
    }

    /**
     * Each call makes a new og2 around the given key; nothing is kept between calls.
     */
    @Override
    public Object b(he key) throws GeneralSecurityException {
        // key must be an a12, or the cast throws ClassCastException.
        return new og2((a12) key);
    }

    /**
     * Logs the signals pretty-printed with an indent of 2 and returns the same object unchanged.
     */
    @Override
    public Object g_5(Object obj) throws JSONException {
        // A non-JSONObject argument throws ClassCastException before anything is logged.
        JSONObject jsonObject = (JSONObject) obj;
        AdLog.debug("GMS AdRequest Signals: ");
        // If toString(2) throws JSONException, the header line is already logged and the exception
        // goes to the caller in place of the object.
        AdLog.debug(jsonObject.toString(2));
        return jsonObject;
    }
}
