package norratra;

import java.io.IOException;
import java.io.Writer;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Visitor;

/**
 * Node of an XML tree. It extends Cloneable so that clone() is public here and returns Object.
 * Parent and document are held as settable references.
 */
public interface XmlNode
    extends Cloneable
{

    String getName();

    void setName( String name );

    String getText();

    void setText( String text );

    String getStringValue();

    void write( Writer writer ) throws IOException;

    void accept( Visitor visitor );

    boolean isReadOnly();

    Object clone();

    short getNodeType();

    String getPath( Element context );

    String getUniquePath( Element context );

    XmlNode asXPathResult( Element parent );

    XmlNode detach();

    Element getParent();

    /**
     * Sets the parent of this node
     */
    void setParent( Element parent );

    /**
     * Returns true if this node can have a parent.
     */
    boolean supportsParent();

    Document getDocument();

    /**
     * Sets the document of this node
     */
    void setDocument( Document document );
}
