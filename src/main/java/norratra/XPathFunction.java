package norratra;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * A function that takes a function context and a list of arguments and returns an object.
 */
public interface XPathFunction {
    /**
     * Evaluates the function.
     *
     * @param context The function context.
     * @param args A list of arguments.
     * @return The result of evaluating the function.
     * @throws FunctionCallException If the function cannot be evaluated.
     */
    Object evaluate(Context context, List args) throws FunctionCallException;
}
