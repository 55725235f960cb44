/*
 * Retained at runtime and allowed on classes, so it can be read from a model's Class by
 * reflection; strict defaults to false.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Options of a BaseModel class. A strict model refuses, while deserializing, a key that names none
 * of its fields and a value of the wrong type; otherwise those are skipped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModelOptions {
	boolean strict() default false;
}
