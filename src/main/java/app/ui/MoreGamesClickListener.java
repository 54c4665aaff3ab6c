/*
 * On click, records a `more_games` analytics event with `message` as its content, then opens `url`
 * with an `ACTION_VIEW` intent from the stored context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.briteren.android.cards.layout.AnalyticsTracker;

public final class MoreGamesClickListener implements View.OnClickListener {

    public final String message;
    public final String url;
    public final Context context;

    public MoreGamesClickListener(Context context, String message, String url) {
        this.message = message;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("content", message);
        // The event is logged before `startActivity`, so it is recorded even if launching the link
        // fails.
        analytics.logEvent(bundle, "more_games");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
    }
}
