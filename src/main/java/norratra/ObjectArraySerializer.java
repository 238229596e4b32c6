/*
 * Writes an Object array as a JSON array. Elements whose class is exactly componentClass go
 * through the given itemWriter, while others use a writer looked up by their runtime class. The
 * serializer's context is pushed for the array and restored afterwards.
 */
package norratra;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectArraySerializer implements ValueWriter {
    private final Class<?>  componentClass;
    private final ValueWriter   itemWriter;

    public ObjectArraySerializer(Class<?> componentClass, ValueWriter itemWriter) {
        this.componentClass = componentClass;
        this.itemWriter = itemWriter;
    }

    @Override
    public final void write(SerializationContext serializer, Object obj, Object fieldName, Type elementType) throws IOException {
        JsonOutput writer = serializer.getWriter();

        if (obj == null) {
            // A null array becomes "[]" when WriteNullListAsEmpty is enabled, and null otherwise.
            if (writer.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                writer.write("[]");
                return;
            } else {
                writer.writeNull();
                return;
            }
        }

        Object[] objArray = (Object[]) obj;
        int size = objArray.length;
        SerializationScope originalContext = serializer.getContext();
        // Makes this array the parent context for nested writes; the finally block restores it
        // even if an element write throws.
        serializer.pushContext(originalContext, obj, fieldName, 0);

        try {
            writer.append('[');
            for (int i = 0; i < size; ++i) {
                if (i != 0) {
                    writer.append(',');
                }
                Object value = objArray[i];
                if (value == null) {
                    writer.append("null");
                } else if (value.getClass() == componentClass) {
                    itemWriter.write(serializer, value, i, null);
                } else {
                    serializer.getValueWriter(value.getClass()).write(serializer, value, i, null);
                }
            }
            writer.append(']');
            return;
        } finally {
            serializer.restoreContext(originalContext);
        }
    }

}
