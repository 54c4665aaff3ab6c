/*
 * When deliverResult runs, it builds a Status with code 0 and the message StatusMessages gives for
 * 0, then passes it to the stored listener's onStatus.
 */
package app.popup;

import api.StatusListener;

import codes.StatusMessages;

import com.google.android.gms.common.api.Status;

public final class SuccessResultTask extends ResultTask {
    public final StatusListener callback;

    public SuccessResultTask(StatusCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public final void deliverResult() {
        Status status = new Status(0, StatusMessages.forCode(0));
        StatusListener callback = this.callback;
        callback.onStatus(status);
    }
}
