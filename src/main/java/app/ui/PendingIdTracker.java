package app.ui;

import android.app.Activity;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;

/**
 * A tracker which keeps a set of pending ids and completed ids.
 * Each reserved id is checked again after 0.5 seconds; if it is still pending
 * it is marked as completed and the activity is refreshed.
 */
public final class PendingIdTracker
{
    public final Activity activity;
    public final HashSet<Long> pendingIds = new HashSet<>();
    public final HashSet<Long> completedIds = new HashSet<>();
    public long nextId = 0;

    public PendingIdTracker(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Ids count up from 0. The no-argument Handler binds to the calling thread's looper, so call
     * this from a looper thread such as the UI thread.
     */
    public final long reserveId()
    {
        long id = nextId++;
        pendingIds.add(id);
        Handler handler = new Handler();
        handler.postDelayed(new PendingCallback(this, id), 500); //check the id again after 500ms.
        return id;
    }


    /**
     * Leaves the activity alone while it is finishing; passes true once any id has completed.
     */
    public final void refreshMenu()
    {
        final boolean hasSharedIds = completedIds.size() > 0;
        Activity activity = this.activity;
        if (!activity.isFinishing())
        {
            if(hasSharedIds)
                ((AppCompatActivity)activity).setSupportProgressBarIndeterminateVisibility(true);
            else
              ((AppCompatActivity)activity).setSupportProgressBarIndeterminateVisibility(false);
        }
    }
}
