/*
 * Wraps a Java class and a module name, both required to be non-null; equality and hashing use
 * only the class, so references differing only in module name are equal.
 */
package norratra;

public final class ClassReference implements ClassContainer {
    private final Class<?> jClass;

    public ClassReference(Class<?> jClass, String moduleName) {
        Checks.checkNotNullParameter(jClass, "jClass");
        Checks.checkNotNullParameter(moduleName, "moduleName");
        this.jClass = jClass;
        this.moduleName = moduleName;
    }

    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }

    private final String moduleName;

    public boolean equals(Object obj) {
        return (obj instanceof ClassReference) && Checks.areEqual(getJClass(), ((ClassReference) obj).getJClass());
    }

    public int hashCode() {
        return getJClass().hashCode();
    }

    public String toString() {
        // Appends a fixed suffix to the class's own toString text.
        return getJClass().toString() + " (Kotlin reflection is not available)";
    }
}
