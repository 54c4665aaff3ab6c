/*
 * Holds a current value of type T under a lock and, when a changed value is set, hands it to the
 * registered listeners as a task on the runner's executor. Subclasses supply getValue and the
 * start and stop hooks.
 */
package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import logging.LogTags;
import observers.ValueListener;
import tasks.DefaultTaskRunner;
import tasks.TaskRunner;

public abstract class ConstraintTracker<T>
{
	public static final int zero=0;

	static
	{
		LogTags.tag("ConstraintTracker");
	}

	public final Context appContext;
	public final TaskRunner taskExecutor;
	public final Object lock=new Object();
	public final LinkedHashSet listeners=new LinkedHashSet();
	public T currentValue;

	public ConstraintTracker(Context context, TaskRunner taskExecutor)
	{
		this.appContext=context.getApplicationContext();
		this.taskExecutor=taskExecutor;
	}

	public final void setValue(final T newValue)
	{
		synchronized(lock)
		{
			// Identical references and equal values are skipped. Moving from null to a non-null
			// value counts as a change.
			if(currentValue!=newValue && (currentValue==null || !currentValue.equals(newValue)))
			{
				currentValue=newValue;

				// The listener snapshot lets the executor task iterate a fixed list even if the
				// set changes after this call.
				final List listenersCopy=new ArrayList(listeners);

				final DefaultTaskRunner runner=(DefaultTaskRunner)taskExecutor;
				runner.executor.execute(new Runnable()
				{
					@Override public void run()
					{
						for(final Object l : listenersCopy)
							((ValueListener)l).onValueChanged(newValue);
					}
				});
			}
		}
	}

	public abstract T getValue();
	public abstract void startTracking();
	public abstract void stopTracking();
}
