package app.cards.images;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Consumer;

/**
 * Holds the context, the game name taken from the package name and the callback for a
 * selected deal sequence number.
 */
public final class DealSequenceDialogHelper {

    public final Context context;
    public final Consumer<Long> onSeedSelected;
    public final String gameName;

    public DealSequenceDialogHelper(FragmentActivity activity, Consumer<Long> onSeedSelected) {
        this.context = activity;
        this.onSeedSelected = onSeedSelected;
        Context applicationContext = activity.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        // The dot is escaped because split takes a regex. The fourth segment is the game name, so
        // "a.b.c.game" gives "game"; fewer than four segments throws.
        String[] parts = packageName.split("\\.");
        this.gameName = parts[3];
    }
}
