package norratra;

import java.io.IOException;
import java.io.Writer;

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

    void accept( NodeVisitor visitor );

    boolean isReadOnly();

    Object clone();

    short getNodeType();

    String getPath( XmlElement context );

    String getUniquePath( XmlElement context );

    XmlNode asXPathResult( XmlElement parent );

    XmlNode detach();

    XmlElement getParent();

    /**
     * Sets the parent of this node
     */
    void setParent( XmlElement parent );

    /**
     * Returns true if this node can have a parent.
     */
    boolean supportsParent();

    XmlDocument getDocument();

    /**
     * Sets the document of this node
     */
    void setDocument( XmlDocument document );
}
