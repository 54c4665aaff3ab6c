package app.cards.images;

import android.view.View;
import android.widget.TextView;

import com.briteren.android.soldanor.StatisticsActivity;

/**
 * Impl class for the scoring view adapter.
 */
public final class ScoreViewBinder {

    /**
     * Helper to fill out a score view and return the view with the given id.
     */
    public static View bindScoreView(StatisticsActivity activity, int value, int total, TextView score,
                                     int resId) {
        // Score text goes into the given TextView; the returned view is whatever resId finds in
        // the activity.
        score.setText(StatisticsActivity.formatScore(activity, value, total));
        return activity.findViewById(resId);
    }
}
