/*
 * Builds JSON payloads and forwards them as named events. Each method of the three implemented
 * interfaces casts target and extra to the types its own call path needs. The Context constructor
 * sets kind 4 and stores the application context in target and a new aw1 in extra, and zza_2 later
 * uses both to build a gv1. The two three-argument constructors set the same fields and differ
 * only in the order of their parameters.
 */
package app.tasks;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.aw1;
import com.google.android.gms.internal.ads.c51;
import com.google.android.gms.internal.ads.cp1;
import com.google.android.gms.internal.ads.e70;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.g30;
import com.google.android.gms.internal.ads.gv1;
import com.google.android.gms.internal.ads.l80;
import com.google.android.gms.internal.ads.r10;
import com.google.android.gms.internal.ads.xg2;
import com.google.android.gms.internal.ads.yp1;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventSender implements r10, cp1, c51 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public JsonEventSender(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public JsonEventSender(Context context) {
        this.kind = 4;
        aw1 source = new aw1();
        this.target = context.getApplicationContext();
        this.extra = source;
    }

    public JsonEventSender(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * extra must hold a String action name. A null target skips sending, and a JSONException from
     * put is swallowed after g30.g(6).
     */
    public final void sendError(String message) {
        try {
            JSONObject data = new JSONObject()
                    .put("message", message)
                    .put("action", (String) extra);
            fs videoController = (e70) target;
            if (videoController != null) {
                videoController.n("onError", data);
            }
        } catch (JSONException e) {
            g30.g(6);
        }
    }

    /**
     * Unlike sendError, this method does not check target for null, so target must already be set
     * before it is called.
     */
    public final void sendSizeChanged(int x, int y, int width, int height) {
        try {
            JSONObject data = new JSONObject()
                    .put("x", x)
                    .put("y", y)
                    .put("width", width)
                    .put("height", height);
            e70 videoController = (e70) target;
            videoController.n("onSizeChanged", data);
        } catch (JSONException e) {
            g30.g(6);
        }
    }

    @Override
    public final void f(l80 jsonInterface) {
        // Requires target to be a String and extra a Bundle, and forwards both under the fixed
        // name "am".
        jsonInterface.i3("am", (String) target, (Bundle) extra);
    }

    @Override
    public final void g(Object result) {
        switch (kind) {
            case 5:
                xg2 xg2Result = (xg2) result;
                break;
            default:
                xg2 adsResult = (xg2) result;
                break;
        }
    }

    @Override
    public final yp1 zza_2() {
        // Works only on an instance from the Context constructor, because extra must be an aw1 and
        // target a Context.
        return new gv1((Context) target, ((aw1) (cp1) extra).zza_2());
    }
}
