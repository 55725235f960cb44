/*
 * Reads the ExClassAlias annotation of one class and, when it is present, looks up that class's
 * public setContentView(int) method and makes it accessible. A class with the annotation but no
 * such method fails with a RuntimeException. A class without the annotation keeps a null method.
 */
package unnamed;

import java.lang.reflect.Method;

final class ContentLayoutHolder {
	final Class type;
	final ExClassAlias contentLayout;
	final Method setContentViewMethod;
	ContentLayoutHolder(Class type) {
		this.type = type;
		this.contentLayout = (ExClassAlias) type.getAnnotation(ExClassAlias.class);
		Method m = null;
		if (contentLayout != null) {
			try {
				m = type.getMethod("setContentView", int.class);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("Can't find setContentView from " + type.getName());
			}
			m.setAccessible(true);
		}
		this.setContentViewMethod = m;
	}

}
