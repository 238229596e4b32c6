package norratra;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Type;

/**
 * A fastjson property filter for one class; subclasses decide which properties are written.
 */
public abstract class ClassFilterBase {
    protected final Class<?> clazz;

    public ClassFilterBase(Class<?> clazz) {
        this.clazz = clazz;
    }

    protected abstract boolean shouldWrite(JSONSerializer serializer, Object object, Type fieldType, Object propertyValue);
}
