/*
 * Marks a method with an integer code that stays readable at run time, so reflection can fetch it
 * with getAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 运行时保留的方法注解,携带一个整型值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodCode {
    int code();
}
