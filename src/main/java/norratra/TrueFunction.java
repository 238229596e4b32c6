/*
 * Jaxen XPath function true(): evaluate refuses any arguments with a FunctionCallException and
 * otherwise returns Boolean.TRUE through getTrue.
 */
package norratra;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * True function.
 */
public class TrueFunction implements XPathFunction {
    /**
     * Returns {@link Boolean#TRUE}.
     *
     * @return Boolean.TRUE
     */
    public static Boolean getTrue() {
        return Boolean.TRUE;
    }

    /** {@inheritDoc} */
    @Override
    public Object evaluate(Context context, List args) throws FunctionCallException {
        // Arity must be exactly zero; a call such as true(1) fails instead of ignoring the
        // argument.
        if (args.size() != 0) {
            throw new FunctionCallException("true() requires no arguments.");
        }
        return getTrue();
    }
}
