/*
 * Holds a Jaxen XPath expression that is simplified lazily on a refreshing read, plus a
 * replaceable expression-support object.
 */
package norratra;

import java.util.LinkedList;

public class XPathHolder implements ExprListener
{
    private org.jaxen.expr.XPathExpr expression;
    protected boolean simplified;
    protected LinkedList predicates = new LinkedList();
    private ExprSupport contextSupport = new DefaultExprSupport();


    public org.jaxen.expr.XPathExpr getExpression()
    {
        return getSimplifiedExpression( true );
    }

    /**
     * The simplified flag makes simplify run at most once per holder. Passing false returns the
     * expression in its current state, simplified or not.
     */
    public org.jaxen.expr.XPathExpr getSimplifiedExpression( boolean refresh )
    {
        if ( refresh && ! simplified )
        {
            this.expression.simplify();
            simplified = true;
        }

        return expression;
    }

    public void setContextSupport(ExprSupport contextSupport)
    {
        this.contextSupport = contextSupport;
    }
}
