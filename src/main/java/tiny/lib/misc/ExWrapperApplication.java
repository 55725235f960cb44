/*
 * Deprecated application that captures its base context in attachBaseContext and would serve
 * wrapped resources and a wrapped class loader when set. Each getter falls back to the superclass
 * while its wrapped value is null. The reflection block would place the wrapped resources into the
 * private mPackageInfo and mResources fields of the context.
 */
package tiny.lib.misc;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import unnamed.Log2;

@Deprecated
public class ExWrapperApplication extends ExApplication {
	private Context baseContext;
	private WrappedClassLoader wrappedClassLoader;
	private WrappedResources wrappedResources;

	@Override
	public Context getBaseContext() {
		// Null until attachBaseContext runs.
		return baseContext;
	}

	@Override
	public ClassLoader getClassLoader() {
		return wrappedClassLoader != null ? wrappedClassLoader : super
				.getClassLoader();
	}

	@Override
	public Resources getResources() {
		return wrappedResources != null ? wrappedResources : super
				.getResources();
	}

	@Override
	protected void attachBaseContext(Context base) {
		baseContext = base;
		baseContext.getResources();
		// Resource and class loader wrapping is disabled, so both stay null
		wrappedResources = null;
		if (wrappedResources != null) {
			WrappedResources wr = wrappedResources;
			try {
				// getDeclaredField searches only the concrete runtime class, so a field declared
				// in a superclass raises NoSuchFieldException, which is logged.
				Field mPackageInfoField = baseContext.getClass()
						.getDeclaredField("mPackageInfo");
				mPackageInfoField.setAccessible(true);
				Object mPackageInfo = mPackageInfoField.get(baseContext);
				Field mResField = mPackageInfo.getClass().getDeclaredField(
						"mResources");
				mResField.setAccessible(true);
				// Replaced in the package info first, then in the context itself.
				mResField.set(mPackageInfo, wr);

				mResField = baseContext.getClass().getDeclaredField(
						"mResources");
				mResField.setAccessible(true);
				mResField.set(baseContext, wr);
			} catch (NoSuchFieldException e) {
				Log2.e("ExWrapperApplication", e);
			} catch (IllegalAccessException e) {
				Log2.e("ExWrapperApplication", e);
			}
		}
		baseContext.getClassLoader();
		wrappedClassLoader = null;
		// The original base is still passed on to the superclass.
		super.attachBaseContext(base);
	}
}
