/*
 * A ClassFilterBase built for one class whose shouldWrite hook accepts every field value it is
 * asked about.
 */
package norratra;

import java.lang.reflect.Type;
import com.alibaba.fastjson.serializer.JSONSerializer;

public class ClassFilter extends ClassFilterBase {
  public ClassFilter(Class<?> clazz) {
    super(clazz);
  }

  @Override
  protected boolean shouldWrite(JSONSerializer serializer, Object object, Type fieldType, Object propertyValue) {
    return true;
  }
}
