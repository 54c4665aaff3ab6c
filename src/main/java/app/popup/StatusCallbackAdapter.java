/*
 * Turns status notifications into completion of a CallbackTask. onStatus and onResult both call
 * complete() and ignore the Status they get, so every status ends the task the same way.
 */
package app.popup;

import api.CallbackTask;
import api.StatusListener;

import com.google.android.gms.common.api.Status;

import common.BaseServiceClient;

public final class StatusCallbackAdapter implements StatusListener {
    public final BaseServiceClient.Callback callback;

    public StatusCallbackAdapter(CallbackTask callback) {
        this.callback = callback;
    }

    @Override
    public final void onStatus(Status status) {
        ((CallbackTask)this.callback).complete();
    }

    public final void onResult(Status status) {
        ((CallbackTask)this.callback).complete();
    }
}
