/*
 * Retained at run time, so screen code can read it from its class by reflection. It fits types
 * only, and xml is its one member with no default.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only xml is mandatory; namespace names the shared preferences the screen writes to.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface PreferencesXml {
	/** preferences xml resource, as "R.xml.name" */
	String xml();
	
	String namespace() default "";
	
	int sharedPrefsResId() default 0;
	
	String sharedPrefsResName() default "";
}
