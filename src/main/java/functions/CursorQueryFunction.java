/*
 * Declares a query over four Object arguments that yields an SQLiteCursor, extending FunctionBase
 * with R.
 */
package functions;

import android.database.sqlite.SQLiteCursor;

import core.FunctionBase;

public interface CursorQueryFunction<P1,P2,P3,P4,R>extends FunctionBase<R>
{
	SQLiteCursor query(Object p1,Object p2,Object p3,Object p4);
}
