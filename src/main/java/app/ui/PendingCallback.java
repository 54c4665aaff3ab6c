package app.ui;

/**
 * Runnable that, if the id is still marked as pending, marks it as
 * completed and refreshes the menu.
 */
public final class PendingCallback implements Runnable
{

    public final PendingIdTracker owner;
    public final long id;

    public PendingCallback(PendingIdTracker pendingIdTracker, final long id)
    {
        this.owner = pendingIdTracker;
        this.id = id;
    }

    /**
     * Acts only while the id is still pending, so an id already moved to completed is never
     * handled twice.
     */
    @Override
    public final void run()
    {
        if(owner.pendingIds.contains(id))
        {
            owner.pendingIds.remove(id);
            owner.completedIds.add(id);
            owner.refreshMenu();

        }
    }
}
