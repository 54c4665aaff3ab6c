package app.cards.images;

import android.view.View;
import android.widget.TextView;

import com.briteren.android.soldanor.StatisticsActivity;

/**
 * Impl class for the statistic view adapter.
 */
public final class StatisticsViewBinder {

    /**
     * Helper to fill out a statistic view and return the view with the given id.
     */
    public static View bindStatisticView(StatisticsActivity activity, float value, TextView statistic,
                                  int resId) {
        // The formatted fraction goes into the given TextView; the returned view is looked up
        // separately by resId.
        statistic.setText(StatisticsActivity.formatFraction(activity, value));
        return activity.findViewById(resId);
    }
}
