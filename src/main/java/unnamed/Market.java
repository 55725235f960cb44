/*
 * Opens app-store pages for a package or a publisher. Each method prefers the store's own URI
 * scheme when an enabled, exported activity can handle it, and otherwise falls back to the
 * matching web address. When no Activity is given, the intent is started from the application
 * context with FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

public final class Market {
	public static void openMarketPage(Activity activity, String packageName) {
		String URL = "market://details?id=" + packageName;
		Uri uri = Uri.parse(URL);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		if(activity == null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = activity;
		if(activity == null) ctx = ExFactory.getContext();
		if(canHandle(intent))
			ctx.startActivity(intent);
		else
		{
			URL = "https://market.android.com/details?id=" + packageName + "&feature=search_result";
			uri = Uri.parse(URL);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			if(activity == null) intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			if(activity == null) ctx = ExFactory.getContext();
			ctx.startActivity(intent);
		}
	}

	/**
	 * Web search only; it skips canHandle, so startActivity throws ActivityNotFoundException if
	 * nothing can view the URI.
	 */
	public static void openDeveloperSearch(Activity activity, String publisher) {
		String URL = "https://market.android.com/search?q=pub:" + publisher;
		Uri uri = Uri.parse(URL);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if(activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = activity;
		if(activity == null) ctx = ExFactory.getContext();
		ctx.startActivity(intent);
	}

	public static void openPublisherMarket(Activity activity, String publisher) {
		String URL = "market://search?q=pub:" + publisher;
		Uri uri = Uri.parse(URL);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		if(activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context ctx = activity;
		if(activity == null) ctx = ExFactory.getContext();
		// On failure the web search builds its own intent and context, so the ones prepared here
		// are discarded.
		if(canHandle(intent))
			ctx.startActivity(intent);
		else
			openDeveloperSearch(activity, publisher);
	}

	// true if an enabled, exported activity can handle the intent
	public static boolean canHandle(Intent intent) {
		// An empty result returns false on the first check, without reading any activityInfo.
		List resolveInfo = ExFactory.getPackageManager().queryIntentActivities(intent, 65536);
		Iterator i = resolveInfo.iterator();
		ResolveInfo ri;
		do
		{
			if (!i.hasNext()) {
				return false;
			}
			ri = (ResolveInfo)i.next();
		} while ((!ri.activityInfo.enabled) || (!ri.activityInfo.exported));
		return true;
	}

	public static Intent intentFor(Class contextClass) {
		Context context = ExFactory.getContext();
		// The class actually started is whatever ExFactory maps the given one to.
		Class clazz = ExFactory.resolveClass(contextClass);
		// The intent is explicit and bound to the application context, so a caller starting it
		// from there must add FLAG_ACTIVITY_NEW_TASK.
		return new Intent(context, clazz);
	}
}
