/*
 * On click, opens a chooser that shares the app's label and its store link as plain text, using
 * the hosting activity or, failing that, the application context.
 */
package com.pelmetix.lib.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.ExFactory;
import unnamed.PreferenceManagerHelper;
import unnamed.ResourceHelper;

import unnamed.TinyLog;

public class SharePreference extends Preference {
	
	static {
		// Default share format: argument 1 is the app label and argument 2 is the link.
		ResourceHelper.putDefaultString("share_message", "%1$s\n%2$s");
	}

	public SharePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SharePreference(Context context) {
		super(context);
	}

	@Override
	protected void onClick() {
		Context context = PreferenceManagerHelper.getInstance(getPreferenceManager()).getActivity();
		if (context == null) context = ExFactory.getAppContext();
		
		final Intent share = new Intent(Intent.ACTION_SEND);
		
		final String svcName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		final String appId = ExFactory.getPackageName();
		final String link = "https://play.google.com/store/apps/details?id=" + appId;
		final String spannedMessage = String.format(ResourceHelper.getStringByKey("share_message"), svcName, link);
		
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, svcName);
		share.putExtra(Intent.EXTRA_TEXT, spannedMessage);
		share.addCategory(Intent.CATEGORY_DEFAULT);
		
		// Starting an activity from a non-activity context requires a new task.
		if (!(context instanceof Activity)) share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// No default is registered for "share_title"; a null title leaves the chooser untitled.
		String title = ResourceHelper.getStringByKey("share_title");
		if (title != null) title = String.format(title, svcName);
		// Failure to start the chooser is logged instead of thrown.
		try {
			context.startActivity(Intent.createChooser(share, title));
		} catch (Exception e) {
			TinyLog.logThrowable(SharePreference.class.getSimpleName(), e);
		}
	}

}
