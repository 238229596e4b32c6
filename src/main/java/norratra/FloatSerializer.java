/*
 * Serializes and deserializes Float values. When writing, null becomes 0 or null depending on
 * WriteNullNumberAsZero, NaN and infinities become null, and finite values lose a trailing ".0"
 * and gain an F suffix when WriteClassName is on. When reading, the lexer's current token picks
 * the path: number text parsed with Float.parseFloat, the lexer's floatValue, or any other parsed
 * value cast to Float.
 */
package norratra;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public class FloatSerializer implements ValueSerializer, ValueDeserializer {
    public static FloatSerializer INSTANCE = new FloatSerializer();

    public FloatSerializer() {
    }

    @Override
    public void serialize(JsonSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        JsonOutput out = serializer.getWriter();
        Float value = (Float) object;
        if (value == null) {
            if (serializer.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.writeChar('0');
            } else {
                out.writeNull();
            }
        } else if (!Float.isNaN(value) && !Float.isInfinite(value)) {
            String floatText = Float.toString(value);
            // Example: 3.0f gives "3.0", which is written as "3", while 1.5f stays "1.5".
            if (floatText.endsWith(".0")) {
                floatText = floatText.substring(0, floatText.length() - 2);
            }
            out.write(floatText);
            if (serializer.isEnabled(SerializerFeature.WriteClassName)) {
                // The suffix follows the digits directly, giving output such as 1.5F.
                out.writeChar('F');
            }
        } else {
            // NaN and infinite values are written as null.
            out.writeNull();
        }
    }

    @Override
    public <T> T deserialize(DefaultJsonParser parser, Type clazz, Object fieldName) {
        return deserializeFloat(parser);
    }

    @Override
    public int getFastMatchToken() {
        // Matches the first token branch in deserializeFloat.
        return 2;
    }

    public static <T> T deserializeFloat(DefaultJsonParser parser) {
        Object value;
        JsonLexer lexer = parser.getLexer();
        if (lexer.token() == 2) {
            String val = lexer.numberString();
            // The lexer advances only after the number text has been taken; 16 is passed as the
            // expected next token.
            lexer.nextToken(16);
            value = Float.parseFloat(val);
        } else if (lexer.token() == 3) {
            value = Float.valueOf(lexer.floatValue());
            lexer.nextToken(16);
        } else {
            // Any other token goes through the general parser, and a parsed null returns null
            // before the cast is attempted.
            value = parser.parse();
            if (value == null) {
                return null;
            }
            value = TypeUtils.castToFloat(value);
        }
        return (T) value;
    }
}
