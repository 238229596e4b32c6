/*
 * Reads a dom4j element attribute as a boolean: a missing attribute or null data gives false,
 * Boolean data is used as it is, and any other data counts as true only when its text equals
 * "true" ignoring case.
 */
package norratra;

import org.dom4j.Attribute;
import org.dom4j.Element;

/** Helper class for evaluating boolean flags of XML attributes. */
public class BooleanAttributes {

  protected static boolean parseBoolean(Attribute attr) {
    if (attr == null) {
      return false;
    }

    Object data = attr.getData();

    if (data == null) {
      return false;
    }

    if (data instanceof Boolean) {
      return ((Boolean) data).booleanValue();
    }

    return "true".equalsIgnoreCase(data.toString());
  }

  public static boolean getBooleanAttribute(Element element, String name) {
    return parseBoolean(element.attribute(name));
  }
}
