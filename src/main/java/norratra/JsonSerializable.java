package norratra;

/**
 * Implemented by types that can render themselves as JSON text.
 */
public interface JsonSerializable {
	/**
	 * Serialize as JSON string.
	 *
	 * @return JSON string representation of this object
	 */
	String toJSONString();
}
