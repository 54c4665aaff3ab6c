/*
 * Builds battery, network, storage and idle trackers, all bound to the application context and the
 * same task runner, and keeps one lazily created shared instance.
 */
package constraints;

import android.content.Context;

import tasks.TaskRunner;

public final class ConstraintTrackers
{
	public static ConstraintTrackers instance;
	
	public final BatteryTracker batteryTracker;
	public final NetworkTracker networkTracker;
	public final StorageTracker storageTracker;
	public final IdleTracker idleTracker;
	
	public ConstraintTrackers(Context context, TaskRunner taskExecutor)
	{
		final Context appContext=context.getApplicationContext();
		this.batteryTracker=new BatteryTracker(appContext,taskExecutor);
		this.networkTracker=new NetworkTracker(appContext,taskExecutor);
		this.storageTracker=new StorageTracker(appContext,taskExecutor);
		this.idleTracker=new IdleTracker(appContext,taskExecutor);
	}

	public static ConstraintTrackers getInstance(Context context, TaskRunner taskExecutor)
	{
		synchronized(ConstraintTrackers.class)
		{
			// Only the first call creates the instance. Later calls return it and ignore their
			// context and runner arguments.
			if(instance==null)
				instance=new ConstraintTrackers(context,taskExecutor);
			return instance;
		}
	}
}
