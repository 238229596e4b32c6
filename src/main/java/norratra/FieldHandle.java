/*
 * Wraps a reflective Field, and Glide's Preconditions check rejects null at construction.
 */
package norratra;

import java.lang.reflect.Field;
import com.bumptech.glide.util.Preconditions;

public final class FieldHandle {

	private final Field field;

	public FieldHandle(Field field) {
		Preconditions.checkNotNull(field);
		this.field = field;
	}
}
