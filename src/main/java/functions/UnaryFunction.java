/*
 * Declares a one-argument function from P1 to R.
 */
package functions;

import core.FunctionBase;

public interface UnaryFunction<P1,R>extends FunctionBase<R>
{
	R apply(P1 p1);
}
