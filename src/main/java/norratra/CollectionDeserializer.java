/*
 * Deserializes a JSON array field into a fresh ArrayList and stores it either on the target object
 * or in a map keyed by the field name. The item type comes from the field's generic declaration.
 * When that type is a type variable and the caller supplies a parameterized type, parseList
 * resolves the variable against the caller's type. The item deserializer and its fast-match token
 * are looked up once and then cached in the instance, so later calls reuse them.
 */
package norratra;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class CollectionDeserializer extends FieldDeserializerBase {
    /**
     * Fast-match token of the cached item deserializer, passed to nextToken as a hint before each
     * item; it stays zero until parseList first caches a deserializer.
     */
    private int itemToken;
    /**
     * Filled lazily by parseList; a deserializer found for a resolved type variable is used for
     * that call only and is never stored here.
     */
    private ValueDeserializer itemDeserializer;
    private final Type itemType;

    public CollectionDeserializer(ParserConfig parserConfig, Class<?> cls, FieldMeta fieldMeta) {
        super(cls, fieldMeta);
        // For example, List<String> gives String, while a raw collection field falls back to
        // Object.
        if (getFieldType() instanceof ParameterizedType) {
            this.itemType = ((ParameterizedType) getFieldType()).getActualTypeArguments()[0];
        } else {
            this.itemType = Object.class;
        }
    }

    @Override
    public void parseField(DefaultJsonParser defaultJsonParser, Object obj, Type type, Map<String, Object> map) {
        // Token 8 sets the field to null instead of an empty list.
        if (defaultJsonParser.getLexer().token() == 8) {
            assignValue(obj, null);
            return;
        }
        ArrayList arrayList = new ArrayList();
        // The context is switched to this field while items are parsed and restored afterwards, so
        // item parsing sees this field as its parent path.
        PathNode context = defaultJsonParser.getContext();
        defaultJsonParser.setContext(context, obj, fieldInfo.getName());
        parseList(defaultJsonParser, type, arrayList);
        defaultJsonParser.resetContext(context);
        // With no target object, the list goes into the map under the field name instead of being
        // set.
        if (obj == null) {
            map.put(fieldInfo.getName(), arrayList);
        } else {
            setValue(obj, arrayList);
        }
    }

    public final void parseList(DefaultJsonParser defaultJsonParser, Type type, Collection collection) {
        Type resolvedType;
        ValueDeserializer resolvedDeserializer;
        Type declaredType = this.itemType;
        ValueDeserializer deserializer = this.itemDeserializer;
        // Resolution applies only when the item type is a type variable and the caller passed a
        // parameterized type. For example, field type List<T> with type Box<String>, where Box
        // declares T first, gives index 0 and so String.
        if (!(declaredType instanceof TypeVariable) || !(type instanceof ParameterizedType)) {
            resolvedType = declaredType;
        } else {
            // Resolve the item type variable against the actual type arguments
            TypeVariable typeVariable = (TypeVariable) declaredType;
            ParameterizedType parameterizedType = (ParameterizedType) type;
            int paramIndex = -1;
            Class cls = null;
            // A raw type that is not a Class leaves paramIndex at -1, and the declared item type
            // is used.
            if (parameterizedType.getRawType() instanceof Class) {
                cls = (Class) parameterizedType.getRawType();
            }
            if (cls != null) {
                int length = cls.getTypeParameters().length;
                int j = 0;
                while (true) {
                    if (j >= length) {
                        break;
                    } else if (cls.getTypeParameters()[j].getName().equals(typeVariable.getName())) {
                        paramIndex = j;
                        break;
                    } else {
                        j++;
                    }
                }
            }
            if (paramIndex != -1) {
                resolvedType = parameterizedType.getActualTypeArguments()[paramIndex];
                if (!resolvedType.equals(this.itemType)) {
                    deserializer = defaultJsonParser.getConfig().getDeserializer(resolvedType);
                }
            } else {
                resolvedType = declaredType;
            }
        }
        JsonLexer lexer = defaultJsonParser.getLexer();
        // The array must start at token 14; otherwise the error names the token found and, when
        // known, the expected type.
        if (lexer.token() != 14) {
            String str = "exepct '[', but " + JsonTokens.name(lexer.token());
            if (type != null) {
                str = str + ", type : " + type;
            }
            throw new JSONException(str);
        }
        // Only a missing deserializer is cached, so itemToken always matches the cached
        // deserializer.
        if (deserializer == null) {
            resolvedDeserializer = defaultJsonParser.getConfig().getDeserializer(resolvedType);
            this.itemDeserializer = resolvedDeserializer;
            this.itemToken = resolvedDeserializer.getFastMatchToken();
        } else {
            resolvedDeserializer = deserializer;
        }
        lexer.nextToken(this.itemToken);
        int index = 0;
        while (true) {
            // With AllowArbitraryCommas set, runs of token 16 before an item or before the close
            // are skipped.
            if (lexer.isEnabled(Feature.AllowArbitraryCommas)) {
                while (lexer.token() == 16) {
                    lexer.nextToken();
                }
            }
            // Token 15 ends the array, and the lexer is advanced with 16 as the hint.
            if (lexer.token() == 15) {
                lexer.nextToken(16);
                return;
            } else {
                // Each element gets its zero-based position as the field-name argument.
                collection.add(resolvedDeserializer.deserialize(defaultJsonParser, resolvedType, Integer.valueOf(index)));
                defaultJsonParser.checkListResolve(collection);
                // Without a following 16, the next pass must see 15 or the next value directly.
                if (lexer.token() == 16) {
                    lexer.nextToken(this.itemToken);
                }
                index++;
            }
        }
    }

    @Override
    public int getFastMatchToken() {
        // 14 is the same token parseList requires at the start.
        return 14;
    }
}
