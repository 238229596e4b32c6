/*
 * Requires implementers to expose a kotlin.Function through getFunctionDelegate.
 */
package norratra;

public interface FunctionDelegateHolder {
    kotlin.Function<?> getFunctionDelegate();
}
