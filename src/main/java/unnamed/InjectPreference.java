/*
 * Marks fields with a preference key and three boolean flags; key has no default, so every use
 * must supply one.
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
public @interface InjectPreference {
	// Retained at runtime for reflection; required defaults to true here.
	String key();
	boolean required() default true;
	boolean clickable() default false;
	boolean changeListener() default false;
}
