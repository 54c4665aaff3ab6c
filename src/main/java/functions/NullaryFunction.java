/*
 * Declares a no-argument supplier of R on FunctionBase.
 */
package functions;

import core.FunctionBase;

public interface NullaryFunction<R>extends FunctionBase<R>
{
	R get();
}
