/*
 * Class annotation kept at runtime for reflection; enabled defaults to true, so a bare
 * @Persistable counts as enabled.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a BaseModel whose public fields are all stored, but those marked NotSerialized.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Persistable {
	boolean enabled() default true;
}
