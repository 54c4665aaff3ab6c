/*
 * Keeps a PopupPosition in step with an anchor view and pushes it to a popup service through
 * one-way binder calls. attachToView first sends code 5006 and unhooks any earlier anchor. It then
 * picks the given view, or a fallback view from an Activity context, records its display, window
 * token and window-relative bounds, and listens for layout and attach changes. Each of those
 * callbacks reruns updatePosition, which writes into the shared positionInfo. sendStateToClient
 * sends only once a window token exists; if there is none it sets hasPendingState, and the next
 * updatePosition retries the send.
 */
package app.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import common.BaseServiceClient;

import ipc.BinderProxy;
import ipc.PopupLog;
import ipc.PopupPosition;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class PopupLocationTracker implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final PopupServiceClient client;
    public final PopupPosition positionInfo;
    /**
     * Set by sendStateToClient when it found no window token; while false, updatePosition only
     * records the position and sends nothing.
     */
    public boolean hasPendingState = false;
    /**
     * Holds the current anchor only weakly, so get() may return null once the view is collected;
     * attachToView clears and replaces it.
     */
    public WeakReference anchorRef;

    public PopupLocationTracker(PopupServiceClient client, int width) {
        this.client = client;
        this.positionInfo = new PopupPosition(width);
    }

    public final void sendStateToClient() {
        final PopupPosition pic = this.positionInfo;
        IBinder windowToken = pic.windowToken;
        // A non-null token clears the flag before sending, so later layout passes do not send
        // again.
        this.hasPendingState = (windowToken == null);
        if (!hasPendingState) {

            Bundle dataBundle = pic.toBundle();
            PopupServiceClient client = this.client;
            // When not connected the state is dropped, and since hasPendingState is already false
            // it is not retried.
            if (client.isConnected()) {
                EmptyMarker marker = client.options.marker;
                try {
                    BinderProxy service = (PopupService) client.getService();
                    // The payload is the token, then the int 1, then the bundle, written in that
                    // order.
                    Parcel parcel = BinderProxy.obtainParcel();
                    parcel.writeStrongBinder(windowToken);
                    parcel.writeInt(1);
                    dataBundle.writeToParcel(parcel, 0);
                    service.transactOneway(parcel, 5005);
                } catch (RemoteException e) {
                    PopupServiceClient.onServiceError();
                }
            }
        }
    }

    @TargetApi(17)
    public final void updatePosition(View view) {
        final PopupPosition pic = this.positionInfo;
        Display display = view.getDisplay();
        // A view with no Display gives displayId -1; View.getDisplay needs API 17.
        int displayId = display != null ? display.getDisplayId() : -1;
        final int[] loc = new int[2];
        final IBinder windowToken = view.getWindowToken();
        view.getLocationInWindow(loc);
        final int width = view.getWidth();
        final int height = view.getHeight();
        pic.displayId = displayId;
        pic.windowToken = windowToken;
        // The bounds are window-relative: location (10, 20) with size 100 x 40 gives left 10, top
        // 20, right 110 and bottom 60.
        pic.left = loc[0];
        pic.top = loc[1];
        pic.right = loc[0] + width;
        pic.bottom = loc[1] + height;
        // Retries a send that sendStateToClient deferred because it had no token.
        if (this.hasPendingState) {
            this.sendStateToClient();
        }
    }

    /**
     * An empty parcel with code 5006 goes out before the anchor moves.
     * removeOnGlobalLayoutListener needs API 16.
     */
    @TargetApi(16)
    public final void attachToView(View view) {
        BaseServiceClient client = this.client;
        if (client.isConnected()) {
            try {
                ((PopupService) client.getService()).transactOneway(BinderProxy.obtainParcel(), 5006);
            } catch (RemoteException e) {
                PopupServiceClient.onServiceError();
            }
        }

        Reference anchor = this.anchorRef;
        Context context = client.context;
        // If the old anchor's reference was cleared, the Activity's decor view is used for the
        // removal instead.
        if (anchor != null) {
            View anchorView = (View) anchor.get();
            if (anchorView == null && context instanceof Activity) {
                anchorView = ((Activity) context).getWindow().getDecorView();
            }
            if (anchorView != null) {
                anchorView.removeOnAttachStateChangeListener(this);
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        this.anchorRef = null;

        // With no view given, only an Activity context yields a fallback: its content root, or the
        // decor view if that lookup returns null or throws IllegalStateException.
        if (view == null) {
            if ((context instanceof Activity)) {
                Activity activity = (Activity) context;
                try {
                    view = activity.findViewById(android.R.id.content);
                } catch (IllegalStateException e) {}
                if (view == null) {
                    view = activity.getWindow().getDecorView();
                }
                PopupLog.tagged("PopupManager");
                Log.isLoggable(PopupLog.instance.tag, 5);
            }
        }

        // updatePosition runs before the listeners are added, so positionInfo is filled at once; a
        // view without a token yet gets one through onViewAttachedToWindow.
        if (view != null) {
            updatePosition(view);
            this.anchorRef = new WeakReference(view);
            view.addOnAttachStateChangeListener(this);
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            PopupLog.tagged("PopupManager");
            Log.isLoggable(PopupLog.instance.tag, 6);
        }

    }

    /**
     * Each layout pass re-reads the anchor's bounds; it does nothing once the reference is cleared
     * or the view is collected.
     */
    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Reference anchor = this.anchorRef;
        if (anchor == null) {
            return;
        }
        View anchorView = (View) anchor.get();
        if (anchorView == null) {
            return;
        }
        this.updatePosition(anchorView);
    }

    @Override //android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        this.updatePosition(view);
    }

    /**
     * Sends code 5006 and stops attach-state callbacks for this view; the global-layout listener
     * and anchorRef stay set.
     */
    @Override //android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        BaseServiceClient client = this.client;
        if (client.isConnected()) {
            try {
                ((PopupService) client.getService()).transactOneway(BinderProxy.obtainParcel(), 5006);
            } catch (RemoteException e) {
                PopupServiceClient.onServiceError();
            }
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
