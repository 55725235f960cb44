/*
 * Reads the PreferencesXml annotation of one class and, when it is present, looks up that class's
 * public addPreferencesFromResource(int) method and makes it accessible. A class with the
 * annotation but no such method fails with a RuntimeException. A class without the annotation
 * keeps a null method.
 */
package unnamed;

import java.lang.reflect.Method;

final class PreferencesXmlHolder {
	final Class type;
	final PreferencesXml preferencesXml;
	final Method addPreferencesMethod;

	PreferencesXmlHolder(Class type) {
		this.type = type;
		this.preferencesXml = (PreferencesXml)type.getAnnotation(PreferencesXml.class);
		Method m = null;
		if (preferencesXml != null) {
			try {
				m = type.getMethod("addPreferencesFromResource", int.class);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("Can't find addPreferencesFromResource form " + type.getName());
			}
			m.setAccessible(true);
		}
		this.addPreferencesMethod = m;
	}
}
