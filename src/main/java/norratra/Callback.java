/*
 * Single-method callback interface that receives one String value.
 */
package norratra;

public interface Callback {
	void accept(String value);
}
