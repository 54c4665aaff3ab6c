package diagnostics;

import trace.StackTraceConverter;

import java.util.ArrayList;
import java.util.HashSet;

import pool.InstancePool;

import maps.CompactMap;

public final class ThrowableSnapshot
{
	/**
	 * Typed Object because each constructor fills these fields with different kinds of data.
	 */
	public final Object message, className, stackTrace, cause;

	public ThrowableSnapshot(final Throwable throwable, final StackTraceConverter classNameTransformer)
	{
		this.message=throwable.getLocalizedMessage();
		this.className=throwable.getClass().getName();
		this.stackTrace=classNameTransformer.convert(throwable.getStackTrace());
		final Throwable targetThrowable=throwable.getCause();
		// Recurses down the cause chain and stops where getCause returns null.
		this.cause=targetThrowable!=null?new ThrowableSnapshot(targetThrowable,classNameTransformer):null;
	}

	/**
	 * Here className holds a CompactMap from each vertex to an ArrayList of its successors, which
	 * topologicalVisit reads.
	 */
	public ThrowableSnapshot()
	{
		this.message=new InstancePool(10);
		this.className=new CompactMap();
		this.stackTrace=new ArrayList();
		this.cause=new HashSet();
	}

	/**
	 * Depth-first post-order visit: a vertex joins discovered only after all its successors, so
	 * successors come before it. Reaching a vertex still in inProgress means a cycle. Recursion
	 * depth follows the longest path.
	 */
	@SuppressWarnings("WeakerAccess") public final void topologicalVisit(final Object vertex,final ArrayList discovered,final HashSet inProgress)
	{
		//already fully processed
		if(discovered.contains(vertex))
			return;

		//if we encounter a node that's already being processed, there's a cycle
		if(inProgress.contains(vertex))
			throw new RuntimeException("This graph contains cyclic dependencies");

		inProgress.add(vertex);

		// A vertex with no map entry has no outgoing edges. If the other constructor was used, the
		// cast fails.
		@SuppressWarnings("unchecked") final ArrayList afterClassNames=(ArrayList)((CompactMap)this.className).getOrDefault(vertex, null);

		//we follow the edges leading out of this node
		if(afterClassNames!=null)
			for(int i=0,size=afterClassNames.size();i<size;++i)
				topologicalVisit(afterClassNames.get(i),discovered,inProgress);

		//remove it from inProgress
		inProgress.remove(vertex);
		//add this node to the discovered list
		discovered.add(vertex);
	}
}
