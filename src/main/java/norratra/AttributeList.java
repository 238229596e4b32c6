/*
 * Declares read access to attributes by index, with a name-based value lookup.
 */
package norratra;

public interface AttributeList {
    int getLength();

    String getName(int index);

    String getType(int index);

    String getValue(int index);

    String getValue(String name);
}
