/*
 * Sets up the application in two stages. markInitialized registers providers and log classes, runs
 * the migration and reads the package version. markAfterCreated derives the debug flag, loads the
 * native library, passes paths, screen data and status bar height to nInitAppEnv, and registers a
 * receiver for mounted media. External storage paths are deduplicated, sorted and pushed to native
 * code at start-up and through the static updateExternalStorages. Each configuration change is
 * compared with a parcel-copied snapshot, and locale or font scale changes are announced through
 * Events.
 */
package com.oblatia.wallpapers.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Parcel;
import android.util.DisplayMetrics;

import com.oblatia.wallpapers.utils.NativeLogCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.Migration;
import unnamed.CropActivityProvider;
import unnamed.CrashDumpCleaner;
import unnamed.MediaMountedReceiver;
import unnamed.LengthComparator;
import unnamed.ScreenSize;
import unnamed.AppBase;
import unnamed.ConfigDumper;
import unnamed.BillingManager;
import unnamed.TinyLog;
import unnamed.BaseApplication;
import unnamed.ExFactory;
import unnamed.ResourceIds;
import unnamed.Events;
import unnamed.NativeLoader;
import unnamed.ActivityProvider;
import unnamed.ScreenUtils;
import unnamed.StorageUtils;
import unnamed.ViewUtils;

public class App extends BaseApplication {
	/**
	 * Wall-clock milliseconds at the moment this class was initialized.
	 */
	public static final long startTime=System.currentTimeMillis();
	/**
	 * Event name fired with the old and new Configuration when the locale or font scale changes.
	 */
	public final static String configChangedAction=App.class.getName()+".cfg_changed";
	public boolean debug=false;
	private int versionCode;
	private File nativeCrashDir;
	private BroadcastReceiver mediaReceiver=new MediaMountedReceiver(this);
	private Comparator pathComparator = new LengthComparator(this);

	/**
	 * Must stay in ascending order, because getStatusBarHeight searches it with
	 * Arrays.binarySearch.
	 */
	private final static int[] knownScreenWidths={ 240, 320, 480, 540, 600, 640, 720, 768, 800, 854, 864, 900, 960, 1024, 1050, 1080, 1152, 1200, 1280, 1360, 1366, 1400, 1440, 1504, 1680, 1920, 2464 };

	public static File getNativeCrashDir(App app) {
		return app.nativeCrashDir;
	}
	
	public static void updateExternalStorages(App app) {
		app.updateExternalStorages();
	}

	@Override
	public void markInitialized() {
		super.markInitialized();
		TinyLog.enableHistory();
		ExFactory.registerInstance(ActivityProvider.class, new CropActivityProvider(this));
		
		TinyLog.registerLogClass(NativeLogCollector.class);
		TinyLog.registerLogClass(ConfigDumper.class);

		Migration migration=Migration.get(this);
		migration.init();
		migration.apply();
		
		// If the package lookup fails, the code stays -1 and the name stays empty.
		int code=-1;
		String name="";
		try {
			PackageInfo pi=ExFactory.getPackageManager().getPackageInfo(ExFactory.getPackageName(), 0);
			code=pi.versionCode;
			name=pi.versionName;
		} catch(PackageManager.NameNotFoundException nfe) {}
		
		versionCode=code;
		versionName=name;
	}
	
	/**
	 * @return has value at least after markInitialized()
	 */
	public final int getVersionCode() {
		return versionCode;
	}
	private String versionName;
	
	@Override
	public final void markAfterCreated() {
		super.markAfterCreated();
		// Relies on markInitialized having set versionName. Debug turns on if it is already set or
		// the name contains -test or -debug; the DEBUG config value then overrides this, with the
		// computed flag as its default.
		debug=debug 
|| versionName.contains("-test") 
|| versionName.contains("-debug");
		
		debug=(Boolean)ExFactory.getConfig("DEBUG", debug);

		// The native library has to be loaded before nInitAppEnv is called below.
		NativeLoader.loadLibrary("jni");
		nativeCrashDir=new File(getCacheDir(), "native_crash");
		if (!nativeCrashDir.exists()) {
			nativeCrashDir.mkdirs();
		}

		String apkPath=StorageUtils.getApkPath();
		Resources r=getResources();
		DisplayMetrics dm=r.getDisplayMetrics();
		int screenSize;
		// Maps the screen-size bits to ScreenSize ordinals; undefined or unknown sizes count as
		// Normal.
		switch (r.getConfiguration().screenLayout
& Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSize=ScreenSize.Small.ordinal();
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSize=ScreenSize.Large.ordinal();
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSize=ScreenSize.XLarge.ordinal();
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			default:
				screenSize=ScreenSize.Normal.ordinal();
				break;
		}
		String cacheDir=getCacheDir().getAbsolutePath();
		String filesDir=getFilesDir().getAbsolutePath();
		String extCacheDir=StorageUtils.getCacheDirectory().getAbsolutePath();
		String extCacheRelativePath="Android/data/"+getPackageName()+"/cache";
		
		nInitAppEnv(Build.VERSION.SDK_INT, apkPath, cacheDir, 
				nativeCrashDir.getAbsolutePath(), versionCode, 
				filesDir, extCacheDir, extCacheRelativePath, 
				dm.densityDpi, screenSize, getStatusBarHeight());

		updateExternalStorages();

		IntentFilter mediaFilter=new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		// Media-mounted broadcasts carry a file: URI, so without this scheme the filter would
		// match none of them.
		mediaFilter.addDataScheme("file");

		registerReceiver(mediaReceiver, mediaFilter);

		TinyLog.setLevel(debug ? 50 : 30);
		
		// Snapshot that onConfigurationChanged compares against to detect locale and font changes.
		lastConfiguration=copyConfiguration(getResources().getConfiguration());
		
		getSettings().isOptOut();
	
		BillingManager.setDebug(debug);
		BillingManager.checkInappSupported();
		
		new Thread(new CrashDumpCleaner(this), "native-crash-collector").start();
	}
	
	/**
	 * Keeps the first occurrence of each absolute path, orders the list with pathComparator and
	 * hands the resulting array to native code.
	 */
	private void updateExternalStorages() {
		List<String> loaded=new ArrayList<String>();
		File[] storages=StorageUtils.listExternalStorages();
		for (File storage : storages) {
			String sp=storage.getAbsolutePath();
			if (!loaded.contains(sp)) {
				loaded.add(sp);
			}
		}
		
		Collections.sort(loaded, pathComparator);
		
		final String[] paths=loaded.toArray(new String[loaded.size()]);
		TinyLog.logDebug("externalStorages is: %s", Arrays.toString(paths));
		nUpdateAppEnv(paths);
	}
	
	/**
	 * Makes a deep copy by a parcel round trip: write, rewind to position 0 so reading starts at
	 * the beginning, read back, then recycle the parcel. This keeps lastConfiguration independent
	 * of the object passed in.
	 */
	private static Configuration copyConfiguration(Configuration configuration) {
        Parcel parcel = Parcel.obtain();
        configuration.writeToParcel(parcel,0);
        parcel.setDataPosition(0);
        Configuration copiedConfiguration= Configuration.CREATOR.createFromParcel(parcel);
        parcel.recycle();
		return copiedConfiguration;
	}
	
	private Configuration lastConfiguration;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both checks run before super, against the previous snapshot, and a missing snapshot
		// counts as a change. Font scale is compared with a 0.00001 tolerance so float noise is
		// ignored.
		boolean  localeChanged = lastConfiguration == null
				|| !lastConfiguration.locale.equals(newConfig.locale);
		boolean  fontChanged = lastConfiguration == null
				|| Math.abs(lastConfiguration.fontScale - newConfig.fontScale) > 0.00001d;
		
		super.onConfigurationChanged(newConfig);

		if (localeChanged || fontChanged) {
			TinyLog.logDebugFormatted("onConfigurationChanged(%s => %s)", lastConfiguration, newConfig);
			Events.fire(configChangedAction, lastConfiguration, newConfig);
		}
		
		// The snapshot is refreshed on every change, not only when the event fires.
		lastConfiguration=copyConfiguration(newConfig);
	}

	private static int statusBarHeight=-1;
	/**
	 * Computed once under double-checked locking, with -1 meaning not yet computed. Screens that
	 * are not xlarge, and any device below API 9, use the status bar dimen. Xlarge screens use it
	 * only when the display's y is in knownScreenWidths and get 0 otherwise. Example: an xlarge
	 * screen with y 800 finds 800 and uses the dimen, while y 1000 gives 0.
	 */
	private static int getStatusBarHeight() {
		if (statusBarHeight < 0) {
			synchronized(App.class) {
				if (statusBarHeight < 0) {
					boolean byScreenSize =false;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						int screenLayout= ExFactory.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
						byScreenSize = screenLayout == 0x4;//xlarge
					}
					byScreenSize = !byScreenSize;

					// xlarge screens only have the status bar height reserved on known resolutions
					if (!byScreenSize) {
						final Point displaySize= ScreenUtils.getScreenSize();
						byScreenSize =Arrays.binarySearch(knownScreenWidths, displaySize.y) >= 0;
					}
					
					if (byScreenSize) {
						int resourceId=ResourceIds.getResourceId("com.android.internal.R.dimen.status_bar_height");
						if (resourceId != 0) {
							statusBarHeight=ExFactory.getResources().getDimensionPixelSize(resourceId);
						} else {
							// Used when the internal dimen cannot be resolved: 25dp converted to
							// pixels.
							statusBarHeight=ViewUtils.dpToPx(25);
						}
					} else {
						statusBarHeight=0;
					}
				}
			}
		}
		return statusBarHeight;
	}

	/**
	 * Arguments are positional and must match the native signature; call only after the library
	 * has been loaded.
	 */
	private static native void nInitAppEnv(int sdk, String apk, String cPath, 
			String nativeCrashDir, int appVersion,
			String cacheDir, String extCacheDir, String extCacheRelativePath, 
			int screenDensityDpi, int screenSize, int statusBarHeight);
	private static native void nUpdateAppEnv(String[] externalStorages);
	public static native void nReleaseThread();
	
    public final String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }
    
    private static AppBase settings;
	public static AppBase getSettings() {
		if (settings == null) {
			settings=(AppBase)ExFactory.getInstance(AppBase.class);
		}
		return settings;
	}
	
	/**
	 * Returns null when no context is set or the application context is not an App.
	 */
	public static App get() {
		Context ctx=ExFactory.getContext();
		ctx = ctx != null ? ctx.getApplicationContext() : null;
		return ctx != null && ctx instanceof App ? (App)ctx : null;
	}

}
