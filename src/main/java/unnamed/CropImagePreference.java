/*
 * Shows a chosen image as a preference row with a thumbnail, caption and busy spinner, and lets
 * the user pick and optionally crop a new image. A click opens a source picker dialog or the
 * system content picker. Results come back through onActivityResult, matched against request codes
 * allocated in onAttachedToHierarchy, and reach persisted storage through commitValue and
 * setValue. Every value change runs notifyChanged, then refreshImage, which requests an
 * asynchronous preview; onImageLoaded accepts only the preview whose source equals loadingPath.
 * The shown bitmap is recycled by clearBitmap when the value is committed and when the host
 * activity is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registers itself through the helper as both destroy and result listener, so pick and crop
 * results and activity teardown arrive here directly.
 */
public class CropImagePreference extends Preference implements PreferenceManager.OnActivityDestroyListener, PreferenceManager.OnActivityResultListener, SharedPreferencesReceiver, ImageLoadCallback {

	static final Object lock = new Object();

	/**
	 * The chosen image path or URL; setValue stores an empty string in place of null.
	 */
	private String currentValue;

	/**
	 * Preview currently shown in the icon view; owned by this preference and recycled only through
	 * clearBitmap.
	 */
	private Bitmap bitmap;

	/**
	 * Source of the pending preview request; onImageLoaded drops any result whose source differs,
	 * so a slow earlier load cannot overwrite a newer one.
	 */
	private String loadingPath;
	/**
	 * Value whose preview is already shown; refreshImage skips reloading while this equals
	 * currentValue, and setting it to null forces a reload.
	 */
	private String loadedPath;

	/**
	 * Row view reused by onCreateView as long as it is detached from any parent.
	 */
	private View cachedView;
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;

	/**
	 * Desaturating filter put on the thumbnail while the preference is disabled.
	 */
	private ColorFilter disabledFilter;

	/**
	 * Kept so onBindView can reapply the highlight to a freshly bound summary view.
	 */
	private boolean highlighted;

	private ProgressBar progressBar;
	public Drawable iconDrawable;

	@SuppressWarnings("rawtypes")
	private Class cropActivity;

	public CropImagePreference(final Context context) {
		super(context);
		initialize(context, null);
	}

	public CropImagePreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public CropImagePreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	/**
	 * Attribute values default to 0, 0f or false when absent. cropEnabled needs both aspects
	 * positive or cropSelector set: aspectX 16 and aspectY 9 gives true, while aspectX 16 with
	 * aspectY 0 and no selector gives false.
	 */
	private void initialize(final Context context, final AttributeSet attrs) {
		// The crop activity is resolved only when the factory has a provider registered or
		// replaced; otherwise cropActivity stays null and the system crop path is used.
		if ((ExFactory.hasReplacement(ActivityProvider.class)) || (ExFactory.hasInstance(ActivityProvider.class))) {
			final ActivityProvider activityProvider = ExFactory.getInstance(ActivityProvider.class);
			cropActivity = activityProvider.getActivityClass();
		}

		if (attrs != null) {
			final AttributeReader attributesReader = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");

			aspectX = attributesReader.getInt("aspectX", 0);
			aspectY = attributesReader.getInt("aspectY", 0);

			maxWidth = attributesReader.getInt("maxWidth", 0);
			filename = attributesReader.getString("filename");

			spotlightX = attributesReader.getFloat("spotlightX", 0f);
			spotlightY = attributesReader.getFloat("spotlightY", 0f);

			cropSelector = attributesReader.getBoolean("cropSelector");
			addWallpaper = attributesReader.getBoolean("addWallpaper");
			addFolderResId = attributesReader.getResourceId("addFolder");

			cropEnabled = ((aspectX > 0) && (aspectY > 0)) || (cropSelector);
		}

		final ColorMatrix bwMatrix = new ColorMatrix();

		final ColorMatrix originalMatrix = new ColorMatrix();
		ColorMatrices.populate(originalMatrix);

		bwMatrix.setSaturation(0.2f);
		// postConcat applies the populated matrix after the 0.2 saturation step.
		bwMatrix.postConcat(originalMatrix);

		disabledFilter = new ColorMatrixColorFilter(bwMatrix);
	}

	/**
	 * Lazily loads the add-folder icon from its resource id.
	 */
	Drawable getAddFolderDrawable() {
		if ((iconDrawable == null) && (addFolderResId != 0)) {
			iconDrawable = getContext().getResources().getDrawable(addFolderResId);
		}

		return iconDrawable;
	}

	/**
	 * Highlighting paints the whole summary in opaque dark red; clearing resets the text from its
	 * plain string, which drops every span. With no bound summary view, only the flag is stored
	 * for the next bind.
	 */
	protected final void setHighlighted(boolean value) {
		highlighted = value;

		if (value) {
			if (summaryView != null) {
				final TextView view = summaryView;
				final CharSequence currentText = summaryView.getText();
				final SpannableString spannable = new SpannableString(currentText);
				spannable.setSpan(new ForegroundColorSpan(0xffa60000), 0, spannable.length(), 0);
				view.setText(spannable);
			}
		} else {
			if (summaryView != null) {
				summaryView.setText(summaryView.getText().toString());
			}
		}
	}

	/**
	 * Extra source folders; a non-empty array makes onClick open the picker dialog.
	 */
	String[] folders;

	public final void setFolders(String[] value) {
		this.folders = value;
	}

	/**
	 * Both codes stay -1 until first attached and are then allocated once, so reattaching keeps
	 * the same codes for pending results.
	 */
	int cropRequestCode = -1;
	private int pickRequestCode = -1;

	private int aspectY;
	private int aspectX;

	private float spotlightX;
	private float spotlightY;

	private int maxWidth;
	private String filename;

	boolean addWallpaper;
	/**
	 * Non-zero enables the placeholder image for missing files and always makes onClick show the
	 * picker dialog.
	 */
	public int addFolderResId;

	private boolean cropSelector;
	Drawable wallpaperDrawable;

	/**
	 * Recent picks read from preferences under this key, built lazily on first click.
	 */
	PrefStringList recentItems;
	protected PreferenceManagerHelper activityHelper;

	boolean cropEnabled = false;

	static {
		// Fallback strings registered once when the class loads, for the ResourceHelper lookups
		// used by this preference and its dialogs.
		ResourceHelper.putDefaultString("optimizing_image", "Optimizing image\u0432\u0402\u00a6");
		ResourceHelper.putDefaultString("gallery", "Gallery");
		ResourceHelper.putDefaultString("slide_show", "Slideshow");
		ResourceHelper.putDefaultString("current_wallpaper", "Current");
		ResourceHelper.putDefaultString("tab_embedded", "Embedded");
		ResourceHelper.putDefaultString("tab_recent", "Recent");
	}

	@Override
	protected Object onGetDefaultValue(final TypedArray a, final int index) {
		return a.getString(index);
	}

	@Override
	public void onAttachedToHierarchy(final PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);

		activityHelper = new PreferenceManagerHelper(preferenceManager);

		if (pickRequestCode == -1) {
			pickRequestCode = activityHelper.getNextRequestCode();
		}

		if (cropRequestCode == -1) {
			cropRequestCode = activityHelper.getNextRequestCode();
		}

		activityHelper.registerActivityDestroyListener(this);
		activityHelper.registerActivityResultListener(this);
	}

	/**
	 * Detaches the bitmap from the image view before recycling it, since drawing a recycled bitmap
	 * throws. Resetting loadedPath makes the next refreshImage load a preview again.
	 */
	private void clearBitmap() {
		synchronized (this) {
			if (bitmap != null) {
				updateImage(null, null);

				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			bitmap = null;
			loadedPath = null;
		}
	}

	@Override
	protected void onSetInitialValue(final boolean restoreValue, final Object defaultValueObj) {
		if (restoreValue) {
			// The XML default serves as the fallback when nothing is persisted yet.
			currentValue = getPersistedString((String) defaultValueObj);
		} else {
			currentValue = (String) defaultValueObj;
		}
	}

	/**
	 * A null or empty caption hides the title view rather than showing blank text.
	 */
	private void showCaption(final String value) {
		if (titleView != null) {
			if (StringUtils.isNotEmpty(value)) {
				titleView.setText(value);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null bitmap clears the image and leaves the filter as it is; the filter is chosen only for
	 * a real bitmap.
	 */
	private void updateImage(final Bitmap newBitmap, final String title) {
		if (iconView != null) {
			iconView.setImageBitmap(newBitmap);

			if (newBitmap != null) {
				if (isEnabled()) {
					iconView.clearColorFilter();
				} else {
					iconView.setColorFilter(disabledFilter);
				}
			}
		}

		showCaption(title);
	}

	private void updateImageResource(final int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);

			if (resId != 0) {
				if (isEnabled()) {
					iconView.clearColorFilter();
				} else {
					iconView.setColorFilter(disabledFilter);
				}
			}
		}

		showCaption(null);
	}

	private void setProgressVisible(final boolean value) {
		if (progressBar != null) {
			progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A missing or empty persisted value leaves everything untouched. Clearing loadedPath makes
	 * the refresh run by notifyChanged request a new preview even when the value string has not
	 * changed.
	 */
	public final void reloadValue() {
		final String newValue = getPersistedString(null);

		if (!StringUtils.isEmpty(newValue)) {
			loadedPath = null;

			updateImage(null, null);
			this.currentValue = newValue;

			notifyChanged();
		}
	}

	protected static boolean isMissingFile(final String filename) {
		boolean found = true;

		if (filename != null) {
			if (filename.startsWith("assets://")) {
				final int idx = filename.lastIndexOf('.');
				final int idx2 = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
				found = (idx2 <= idx);
			} else if (filename.startsWith("pack://")) {
				// pack:// sources are never reported as missing
			} else {
				String sourceFile = filename;

				if (sourceFile.startsWith("file://")) {
					sourceFile = sourceFile.substring("file://".length());
				}

				found = new File(sourceFile).isFile();
			}
		}

		return !found;
	}

	public final boolean isValueMissing() {
		return isMissingFile(currentValue);
	}

	/**
	 * Hook for a substitute preview source for a missing value; the base returns null, so such
	 * values show only the placeholder.
	 */
	protected String resolveSource(final String value) {
		return null;
	}

	/**
	 * Hook for the thumbnail caption; the base returns null, which hides the title.
	 */
	protected String getCaption(final String value) {
		return null;
	}

	/**
	 * Results are ignored while no view is bound or when they belong to an older request.
	 * clearBitmap resets loadedPath, so it is set again afterwards; it records currentValue even
	 * when the preview came from a resolveSource substitute, so refreshImage treats that value as
	 * loaded.
	 */
	@Override
	public final void onImageLoaded(final String sourceUrl, final Bitmap image, final Object data) {
		if (iconView != null) {
			if (StringUtils.equalsSafe(sourceUrl, loadingPath)) {
				clearBitmap();

				loadedPath = currentValue;
				bitmap = image;

				final String caption = getCaption(currentValue);
				updateImage(bitmap, caption);
				setProgressVisible(false);
			}
		}
	}

	private void refreshImage() {
		if (!StringUtils.equalsSafe(currentValue, loadedPath)) {
			updateImage(null, null);
			setProgressVisible(true);

			clearBitmap();

			// A missing file with a placeholder configured shows the placeholder at once and hides
			// the spinner. If resolveSource supplies a substitute, its preview is loaded;
			// otherwise the value is marked loaded so later binds do not retry.
			if ((addFolderResId != 0) && (isMissingFile(currentValue))) {
				updateImageResource(addFolderResId);
				setProgressVisible(false);

				final String source = resolveSource(currentValue);

				if (source != null) {
					loadingPath = source;
					ImagePreviewLoader.getInstance().requestPreview(source, this, null);
				} else {
					loadedPath = currentValue;
				}
			} else {
				loadingPath = currentValue;

				ImagePreviewLoader.getInstance().requestPreview(currentValue, this, null);
			}
		} else {
			// Same value as already loaded: rebinding reuses the existing bitmap, or the
			// placeholder when the file is missing and no preview was produced.
			if ((addFolderResId != 0) && (isMissingFile(currentValue)) && (bitmap == null)) {
				updateImageResource(addFolderResId);
			} else {
				final String caption = getCaption(currentValue);
				updateImage(bitmap, caption);
			}

			setProgressVisible(false);
		}
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);

		iconView = (ImageView) view.findViewById(android.R.id.icon1);
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		titleView = (TextView) view.findViewById(android.R.id.text1);
		summaryView = (TextView) view.findViewById(android.R.id.summary);

		setHighlighted(highlighted);
		refreshImage();
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		if ((cachedView != null) && (cachedView.getParent() == null)) {
			return cachedView;
		}

		final View view = super.onCreateView(parent);
		final ViewGroup container = (ViewGroup) view.findViewById(android.R.id.widget_frame);

		final Context appContext = getContext();

		final TextView originalSummaryView = (TextView) view.findViewById(android.R.id.summary);
		final int defaultHeight = (int) ViewUtils.resolveListItemHeight(appContext, 0f);

		// A resolved list item height of 0 falls back to matching the parent's height.
		final int height = defaultHeight == 0 ? LayoutBuilder.MATCH_PARENT : defaultHeight;
		final LinearLayoutBuilder params = LayoutBuilder.linear(height, LayoutBuilder.MATCH_PARENT).setGravity(Gravity.CENTER_VERTICAL);

		params.setMargins(0, 8, 0, 8);

		final RelativeLayout frame = new RelativeLayout(appContext);
		final LinearLayout innerLayout = new LinearLayout(appContext);

		container.addView(frame, params.getParams());

		innerLayout.setOrientation(LinearLayout.VERTICAL);

		final ImageView imageView = new ImageView(appContext);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setId(android.R.id.icon1);

		final LinearLayoutBuilder imgParams = (LinearLayoutBuilder) LayoutBuilder.linearFillParent().setWidth(ViewUtils.dpToPx(80));
		innerLayout.addView(imageView, imgParams.withWeight().getParams());

		final TextView innerTitleView = new TextView(appContext);

		innerTitleView.setId(android.R.id.text1);
		innerTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		innerTitleView.setHorizontallyScrolling(true);
		// The caption must be selected for its marquee to scroll.
		innerTitleView.setSelected(true);
		innerTitleView.setSingleLine();

		ViewUtils.copyTextStyle(originalSummaryView, innerTitleView);

		final LinearLayoutBuilder titleParams = LayoutBuilder.linearWrapContent().setGravity(Gravity.CENTER_HORIZONTAL);
		innerLayout.addView(innerTitleView, titleParams.getParams());

		frame.addView(innerLayout, LayoutBuilder.frameMatchParent().getParams());

		final RelativeLayoutBuilder progressParams = LayoutBuilder.relative(LayoutBuilder.WRAP_CONTENT, LayoutBuilder.WRAP_CONTENT);
		progressParams.addRule(13);

		final ProgressBar progress = new ProgressBar(appContext);
		progress.setIndeterminate(true);
		progress.setId(android.R.id.progress);

		frame.addView(progress, progressParams.getParams());

		container.setVisibility(View.VISIBLE);
		cachedView = view;

		return view;
	}

	/**
	 * Null becomes an empty string. An equal value only refreshes the thumbnail; a new value is
	 * persisted when allowed, and notifyChanged then refreshes it.
	 */
	public final void setValue(final String value) {
		final String realValue = value != null ? value : "";

		if (StringUtils.equalsSafe(realValue, currentValue)) {
			refreshImage();
		} else {
			this.currentValue = realValue;

			if (shouldPersist()) {
				persistString(currentValue);
			}

			notifyChanged();
		}
	}

	@Override
	protected void notifyChanged() {
		super.notifyChanged();
		refreshImage();
	}

	@Override
	public void onActivityDestroy() {
		clearBitmap();
	}

	@Override
	public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		boolean result = false;

		if (requestCode == pickRequestCode) {
			result = true;

			if (resultCode == Activity.RESULT_OK) {
				result = true;

				if ((data != null) && (data.getData() != null)) {
					processResult(data);
				}
			}
		} else if (requestCode == cropRequestCode) {
			result = true;

			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					final String action = data.getAction();
					String dataUrl = data.getDataString();

					if (!StringUtils.isEmpty(action)) {
						dataUrl = action;
					}

					// The in-app cropper's result is committed directly; the system crop result is
					// saved through SetValueTask behind a progress dialog.
					if (cropActivity != null) {
						commitValue(dataUrl);
					} else {
						ExProgressDialogs.showProgressDialog(null, ResourceHelper.getString("optimizing_image"), new SetValueTask(this, dataUrl), 200);
					}
				}
			}
		}

		return result;
	}

	@Override
	protected void onClick() {
		this.wallpaperDrawable = null;

		if (addWallpaper) {
			try {
				final WallpaperManager wm = WallpaperManager.getInstance(getContext());
				final Drawable drawable = wm.getDrawable();

				if ((drawable != null) && (wm.getWallpaperInfo() == null)) {
					wallpaperDrawable = drawable;
				}
			} catch (Exception e) {
				TinyLog.logThrowable("Error getting bg image", e);
			}
		}

		if ((this.recentItems == null) && (hasKey()) && (isPersistent())) {
			this.recentItems = new PrefStringList(getSharedPreferences(), getKey());

			recentItems.limit = 24;
			while (recentItems.list.size() > 24) {
				recentItems.list.remove(recentItems.list.size() - 1);
			}

			final ReadOnlyAbstractList<String> items = recentItems.items;

			final Iterator<String> iter = new ArrayList<String>(items).iterator();

			while (iter.hasNext()) {
				final String nextItem = iter.next();

				if (((nextItem.startsWith("/")) && (!(new File(nextItem)).exists())) || ((nextItem.startsWith("file://") && (!(new File(nextItem.substring(7))).exists())))) {
					iter.remove();
					recentItems.list.remove(nextItem);
				}
			}
		}

		// Any extra source (folders, recent items, wallpaper or placeholder) opens the picker
		// dialog; otherwise the system picker opens directly.
		if (((folders != null) && (folders.length > 0)) || ((recentItems != null) && (recentItems.items.size() > 0)) || (wallpaperDrawable != null) || (addFolderResId != 0)) {
			final SourcePickerDialog dlg = new SourcePickerDialog(this, activityHelper.getActivity());
			dlg.show();
		} else {
			pickImage();
		}
	}

	final void pickImage() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		activityHelper.getActivity().startActivityForResult(intent, pickRequestCode);
	}

	/**
	 * With a filename configured, scales the image down to maxWidth keeping its aspect ratio:
	 * 2000x1500 with maxWidth 1000 gives a scale of 0.5 and an output of 1000x750. Saves it to
	 * app-private storage as JPEG at quality 90, or PNG when the name ends in "png". Any failure
	 * returns the original path.
	 */
	final String transformImage(final String path) {
		String result = path;

		if (!StringUtils.isEmpty(filename)) {
			Bitmap srcBitmap = null;
			Bitmap newBitmap = null;
			FileOutputStream out = null;

			try {
				srcBitmap = ImageUtils.loadFull(path);

				int dstWidth = srcBitmap.getWidth();
				int dstHeight = srcBitmap.getHeight();

				if ((maxWidth > 0) && (dstWidth > maxWidth)) {
					final float scale = maxWidth / (float) dstWidth;
					dstHeight = (int) (dstHeight * scale);
					dstWidth = (int) (dstWidth * scale);
				}

				newBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(newBitmap);
				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setAntiAlias(false);

				canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, dstWidth, dstHeight), paint);

				srcBitmap.recycle();
				srcBitmap = null;

				out = ExFactory.getAppContext().openFileOutput(filename, 0);
				Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;

				if (filename.endsWith("png")) {
					fmt = Bitmap.CompressFormat.PNG;
				}

				boolean compress = newBitmap.compress(fmt, 90, out);

				if (compress) {
					out.close();
					out = null;

					newBitmap.recycle();
					newBitmap = null;

					// On success the source file at the given path is deleted, and the private
					// copy's absolute path is returned.
					if (path.startsWith("file://")) {
						result = path.substring("file://".length());
					}

					(new File(result)).delete();
					result = ExFactory.getAppContext().getFileStreamPath(filename).getAbsolutePath();
				} else {
					TinyLog.logErrorMessage("Error saving texture %s", filename);
				}
			} catch (Throwable e) {
				TinyLog.logThrowable("Error transforming image", e);
			} finally {
				if ((srcBitmap != null) && (!srcBitmap.isRecycled())) {
					srcBitmap.recycle();
				}

				if ((newBitmap != null) && (!newBitmap.isRecycled())) {
					newBitmap.recycle();
				}

				// A stream that is still open here means saving failed, so the partial output file
				// is removed.
				if (out != null) {
					try {
						out.close();
					} catch (Exception e2) {
					}

					ExFactory.getAppContext().getFileStreamPath(filename).delete();
				}
			}
		}

		return result;
	}

	/**
	 * The change listener can veto. Clearing the bitmap first resets loadedPath, so even an equal
	 * path goes through setValue's refresh branch and reloads the preview.
	 */
	final void commitValue(final String srcPath) {
		if (callChangeListener(srcPath)) {
			clearBitmap();
			setValue(srcPath);
		}
	}

	private void processResult(final Intent source) {
		// The progress dialog is bound to the host activity while ProcessResultTask handles the
		// picked data.
		ExProgressDialogs.setActivity(activityHelper.getActivity());
		ExProgressDialogs.showProgressDialog(null, CachedGridView.getLoadingString(), new ProcessResultTask(this, source), 500);
	}

	/**
	 * createTempFile reserves a unique name in the app's external files folder, and the file is
	 * deleted at once so only its path serves as the crop output. Returns null when the folder or
	 * file cannot be created.
	 */
	private static File createTempCropFile() {
		File result = null;

		final String packageName = ExFactory.getAppContext().getPackageName();
		final File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/files");

		if (cacheDir.exists() || cacheDir.mkdirs()) {
			try {
				result = File.createTempFile("imgcrop", ".png", cacheDir);
				result.delete();
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * Hook deciding whether a grid item is accepted; the base accepts none.
	 */
	protected boolean shouldAcceptItem(final GridItem item) {
		return false;
	}

	/**
	 * Fills the intent for the in-app cropper, sending aspect, spotlight and width extras only
	 * when set; spotlight is checked on X alone, and then both values are sent. Without a crop
	 * activity it targets the system crop action, writing to a temporary file. Returns false only
	 * when that file cannot be created.
	 */
	protected final boolean prepareCropIntent(final Intent intention, final Uri data) {
		boolean result = false;

		if (cropActivity != null) {
			intention.setClass(getContext(), ExFactory.resolveClass(cropActivity));
			intention.setData(data);

			if ((aspectX > 0) && (aspectY > 0)) {
				intention.putExtra("aspectX", aspectX);
				intention.putExtra("aspectY", aspectY);
			}

			if ((spotlightX > 0.00001)) {
				intention.putExtra("spotlightX", spotlightX);
				intention.putExtra("spotlightY", spotlightY);
			}

			if (maxWidth > 0) {
				intention.putExtra("maxWidth", maxWidth);
			}

			result = true;
			intention.putExtra("cropSelector", cropSelector);

			if (!StringUtils.isEmpty(filename)) {
				intention.putExtra("filename", getContext().getFileStreamPath(filename).getAbsolutePath());
			}
		} else {
			final File tempFile = createTempCropFile();

			if (tempFile != null) {
				intention.setAction("com.android.camera.action.CROP");
				intention.setData(data);
				intention.putExtra("crop", true);
				intention.putExtra("aspectX", aspectX);
				intention.putExtra("aspectY", aspectY);
				intention.putExtra("scale", false);
				intention.putExtra("noFaceDetection", true);
				intention.putExtra("return-data", false);
				intention.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

				result = true;
			} else {
				TinyLog.logErrorText("Can't create temp file for image crop");
			}
		}

		return result;
	}

	@Override
	public final void onPreferencesLoaded(final SharedPreferences sharedPrefs) {
		// A missing key yields null, which setValue stores as an empty string.
		this.setValue(sharedPrefs.getString(getKey(), null));
	}

}
