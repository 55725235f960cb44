/*
 * Field annotation, readable at run time, holding a string value and clickable and required flags
 * that default to false.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ExFieldBinding {
	// No default; must always be given.
	String value();
	boolean clickable() default false;
	boolean required() default false;
}
