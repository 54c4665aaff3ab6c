/*
 * Applies the stored layout params to a text view and sets its text size to 85% of the given pixel
 * value; for example, 40 becomes 34 px.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextResizeTask implements Runnable {
    public final TextView textView;
    public final LinearLayout.LayoutParams params;
    public final int textSize;

    public TextResizeTask(TextView textView, LinearLayout.LayoutParams params, int textSize) {
        this.textView = textView;
        this.params = params;
        this.textSize = textSize;
    }

    @Override
    public final void run() {
        TextView view = this.textView;
        view.setLayoutParams(this.params);
        // COMPLEX_UNIT_PX sets raw pixels, so the size is not scaled again by screen density or
        // the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (this.textSize * 0.85));
    }
}
