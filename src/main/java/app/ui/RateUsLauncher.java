/*
 * Sends the user to the app's store page to rate it. It tries the market link first and, if no
 * installed app can handle that, falls back to the browser link.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briteren.android.soldanor.R;

public final class RateUsLauncher {
    public static final logging.Logger log = logging.Logger.getLogger(RateUsLauncher.class);

    public static void openAppStore(Context context) {
        String marketLink = context.getString(R.string.store_app_market_link);
        log.debug(marketLink, "launching the app store: rate us {}");

        try {
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(marketLink));
            context.startActivity(i);
        } catch (ActivityNotFoundException x) {
            // Only the first launch is guarded; if this fallback also finds no handler, its
            // ActivityNotFoundException reaches the caller.
            String link = context.getString(R.string.store_app_browser_market_link);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(i);
        }
    }
}
