/*
 * Declares a single-method contract that maps a reflected Field to a String name.
 */
package norratra;

import java.lang.reflect.Field;

public interface FieldNameTranslator
{

    String translateName( Field field );
}
