/*
 * Implements a Jaxen XPath extension function that takes one argument, turns it into an expression
 * string and evaluates it against the caller's context, returning the selected nodes as a List.
 * The inner expression reuses the caller's variable, function and namespace bindings. Parse errors
 * come back as FunctionCallException. Jaxen invokes call, which checks the argument count and then
 * delegates to the static evaluate.
 */
package norratra;

import java.util.Collections;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.ContextSupport;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;
import org.jaxen.saxpath.SAXPathException;
import org.jaxen.Function;
import org.jaxen.XPath;
import org.jaxen.function.StringFunction;

public class EvaluateFunction
    implements Function
{

    public EvaluateFunction()
    {
    }

    public static List evaluate( Context context, Object object )
        throws FunctionCallException
    {
        // An empty context node set yields an empty list before the argument is parsed, so a
        // malformed expression raises no error in that case.
        if ( context.getNodeSet().size() == 0 )
        {
            return Collections.EMPTY_LIST;
        }

        Navigator navigator = context.getNavigator();
        String xpathStr = null;

        if ( object instanceof java.lang.String )
        {
            xpathStr = (java.lang.String) object;
        }
        else
        {
            // A non-string argument, such as a number or a node set, is converted by XPath
            // string() rules through the same navigator.
            xpathStr = StringFunction.evaluate( object, navigator );
        }

        try
        {
            XPath xpath = navigator.parseXPath( xpathStr );
            ContextSupport contextSupport = context.getContextSupport();
            // Copying these three contexts lets the inner expression resolve the same $variables,
            // custom functions and namespace prefixes as the outer expression.
            xpath.setVariableContext( contextSupport.getVariableContext() );
            xpath.setFunctionContext( contextSupport.getFunctionContext() );
            xpath.setNamespaceContext( contextSupport.getNamespaceContext() );
            // Selection runs on a duplicate of the context rather than on the caller's own Context
            // object.
            Context newNode = context.duplicate();
            return xpath.selectNodes( newNode );
        }
        catch ( SAXPathException exc )
        {
            throw new FunctionCallException( exc.toString() );
        }
    }

    @Override
    public Object call( Context context,
                        List args )
        throws FunctionCallException
    {
        // Zero arguments, or two or more, are rejected rather than ignored.
        if ( args.size() != 1 )
        {
            throw new FunctionCallException( "evaluate() requires one argument" );
        }
        return evaluate( context, args.get( 0 ) );
    }
}
