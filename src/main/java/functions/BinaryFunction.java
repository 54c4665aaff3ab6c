/*
 * Declares a two-argument function from P1 and P2 to R.
 */
package functions;

import core.FunctionBase;

public interface BinaryFunction<P1,P2,R>extends FunctionBase<R>
{
	R apply(P1 p1,P2 p2);
}
