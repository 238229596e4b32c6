/*
 * Represents one step in a parent-linked chain from a root value, recording the key used to reach
 * it and, optionally, its value and reflected Type. getPath walks up to the root to build the path
 * string, and toString returns the same string.
 */
package norratra;

import java.lang.reflect.Type;

/**
 * 该对象描述了访问对象的路径，通过这个对象，可以获得完整的路径 例如：{ "a" : [0,1]} 那么path为$.a[1]
 */
public class PathNode {
    final private PathNode parent;
    final private Object key;
    private Object value;
    private Type type;

    public PathNode(PathNode parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public PathNode getParent() {
        return parent;
    }

    public String getPath() {
        // A node with no parent is the root and renders as $, whatever its key.
        if (parent == null) {
            return "$";
        }

        // Only Integer keys become bracketed indexes, and any other key is appended after a dot.
        // For example, the keys "items", 2 and "name" give $.items[2].name, while a String key "2"
        // would give $.items.2.
        if (key instanceof Integer) {
            return parent.getPath() + "[" + key + "]";
        }

        return parent.getPath() + "." + key;
    }

    public Type getType() {
        return type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return getPath();
    }

}
