/*
 * Runtime-retained method annotation carrying one string value, empty by default, which can be
 * read by reflection.
 */
package norratra;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodName {

  String value() default "";
}
