/*
 * Builds a list screen of other apps from resource string arrays and keeps a banner ad request
 * going. refresh lazily reads the app's version code, an integer resource and a thresholds array
 * into static fields, then requests and loads a banner on every call. onCreate reads a developer
 * name from the launching intent, builds the app list with loadAppItems and hands it to a
 * MoreAppsAdapter that serves as both the list adapter and the item click listener.
 */
package com.pelmetix.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import unnamed.ExClassAlias;
import unnamed.ExActivity2;
import unnamed.ExFactory;
import unnamed.PackageUtils;
import unnamed.StringUtils;
import unnamed.WindowUtils;
import unnamed.AppDetails;
import unnamed.MoreAppsAdapter;
import unnamed.WidgetsConfig;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.DimenIds;

@ExClassAlias(layout = "R.layout.more_apps_activity")
public class MoreAppsActivity extends ExActivity2
{

	/**
	 * Static and shared by all instances; refresh treats a value of 0 or less as not yet loaded.
	 */
	private static int versionCode;
	private static int thresholds[];
	private static int sourceId;

	@SuppressWarnings("deprecation")
	public static void refresh() {
		// If the package lookup fails, versionCode stays 0, so the next refresh repeats all three
		// loads.
		if (versionCode <= 0) {
			final PackageInfo packageInfo = PackageUtils.getPackageInfo2(ExFactory.getAppContext().getPackageName());
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}
			sourceId = ExFactory.getInteger(LayoutIds.sourceIdRes);
			
			thresholds = ExFactory.getResources().getIntArray(ViewIds.thresholdsRes);
			// An empty resource array falls back to the two built-in values below.
			if (thresholds == null || thresholds.length == 0) {
				thresholds = new int[] {
					3, 10
				};
			}
		}
		// Runs on every call, including calls that skip the loading above, with the most recently
		// loaded sourceId.
		WidgetsConfig.getResources().getBanner().request(
			DimenIds.adSizeRes,
			sourceId
		).load();
	}

	@Override
	public void onCreate(final Bundle bundle) {
		WindowUtils.enableHardwareAcceleration(this);
		super.onCreate(bundle);

		String developerName = null;
		if (getIntent() != null) {
			developerName = getIntent().getStringExtra("developer_name");
		}
		// Without an intent the name stays null; the fallback covers that case as well as an extra
		// that StringUtils.isEmpty rejects.
		if (StringUtils.isEmpty(developerName)) {
			developerName = "Sample+Studio";
		}

		final MoreAppsAdapter adapter = new MoreAppsAdapter(this, loadAppItems(this));
		adapter.setDefaultTitle(developerName);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(adapter);
	}

	/**
	 * Each entry has the form name|packageSuffix and is split at the first pipe, so "Foo|bar"
	 * gives name "Foo" and suffix "bar". Excluded suffixes are checked first, so a suffix listed
	 * in both arrays is dropped. An empty included array turns the allow-list off, so every entry
	 * that is not excluded is kept. The result keeps the order of the resource array.
	 */
	private static ArrayList<AppDetails> loadAppItems(final Context context)
	{
		final ArrayList<AppDetails> apps = new ArrayList<AppDetails>();
		final Resources resources = context.getResources();

		final HashSet<CharSequence> excludedNamesSet = new HashSet<CharSequence>();
		final HashSet<CharSequence> includedNamesSet = new HashSet<CharSequence>();
		Collections.addAll(excludedNamesSet, resources.getTextArray(ViewIds.excludedNamesRes));
		Collections.addAll(includedNamesSet, resources.getTextArray(ViewIds.includedNamesRes));

		// The own package name is passed to every AppDetails together with the entry's suffix.
		final String ownNamePrefix = context.getPackageName();

		for (final CharSequence _entry : resources.getTextArray(ViewIds.appEntriesRes)) {
			final String entry = _entry.toString();
			final int pipePos = entry.indexOf('|');
			final String name = entry.substring(0, pipePos);
			final String packageSuffix = entry.substring(pipePos + 1);
			if (excludedNamesSet.contains(packageSuffix)) {
				continue;
			}

			if (!includedNamesSet.isEmpty() && !includedNamesSet.contains(packageSuffix)) {
				continue;
			}
			final AppDetails app = new AppDetails(
				resources, ownNamePrefix, name, packageSuffix
			);
			apps.add(app);
		}
		return apps;
	}

	public static boolean isAdsDisabled() {
		return false;
	}

	/**
	 * Called by MoreAppsAdapter once a clicked entry has opened its store page.
	 */
	public static void onAppSelected() {
	}

}
