package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only name is mandatory; version defaults to 0, and label and summary to empty strings.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ExClassInfo {
	/** class name */
	String name();
	
	int version() default 0;
	
	String label() default "";
	
	String summary() default "";
}
