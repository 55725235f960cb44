/*
 * Holds an image path as a string preference, shows its thumbnail in the row's widget frame, and
 * lets the user choose a new image. A click either opens the system content picker or, when
 * choices, recent history, a static wallpaper or an add-folder icon exist, opens
 * ImageSourceDialog. Picker and crop results come back through onActivityResult and are matched on
 * two request codes taken from the host in onAttachedToHierarchy, so the preference must be
 * attached before it is clicked. Accepted paths go through commitValue and setValue, whose change
 * notification runs updateImage; thumbnails load asynchronously through ImagePreviewLoader and
 * arrive in onImageLoaded.
 */
package com.pelmetix.lib.preference;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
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
import android.preference.PreferenceManager.OnActivityDestroyListener;
import android.preference.PreferenceManager.OnActivityResultListener;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetix.lib.preference.widget.GalleryGridView;
import unnamed.GridItem;
import unnamed.AttributeHelper;
import unnamed.AttributeReader;
import unnamed.ImageUtils;
import unnamed.ColorMatrices;
import unnamed.ViewUtils;
import unnamed.ImagePreviewLoader;
import unnamed.PrefStringList;
import unnamed.ImageLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ExFactory;
import unnamed.ExProgressDialogs;
import unnamed.ResourceHelper;
import unnamed.StringUtils;

import unnamed.TinyLog;
import unnamed.LayoutBuilder;
import unnamed.LinearLayoutBuilder;
import unnamed.RelativeLayoutBuilder;
import unnamed.ActivityProvider;
import unnamed.PreferenceManagerHelper;
import unnamed.SharedPreferencesReceiver;

public class ImagePreference extends Preference implements OnActivityDestroyListener, OnActivityResultListener, SharedPreferencesReceiver, ImageLoadCallback {
	
	static final Object lock = new Object();
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView summaryView;
	/**
	 * Spotlight point passed to the crop activity; both are sent only when spotlightX is above
	 * 1e-05.
	 */
	private float spotlightX;
	private float spotlightY;
	/**
	 * Maximum image width in pixels for transformImage and the crop activity; 0 means no limit.
	 */
	private int maxWidth;
	private Bitmap bitmap;
	/**
	 * Value whose thumbnail is currently shown; updateImage skips reloading while it equals value,
	 * and null forces a reload.
	 */
	private String loadedPath;
	/**
	 * Recent paths, built on the first click and only for keyed, persistent preferences.
	 */
	PrefStringList history;
	String[] choices;
	/**
	 * Private app file that transformImage writes to; a name ending in "png" is saved as PNG, any
	 * other as JPEG.
	 */
	private String filename;
	/**
	 * Row built by onCreateView, reused while it has no parent.
	 */
	private View cachedView;
	private boolean summaryHighlighted;
	/**
	 * Request codes stay -1 until the preference is attached to a hierarchy.
	 */
	private int pickRequest = -1;
	int cropRequest = -1;
	private ColorFilter disabledFilter;
	protected Drawable addFolderDrawable;
	private String value;
	Drawable wallpaperDrawable;
	/**
	 * Path of the pending preview request; onImageLoaded drops results for any other path.
	 */
	private String loadingPath;
	private ImageView iconView;
	/**
	 * Drawable resource shown when the value points at a missing file; 0 turns this off.
	 */
	protected int addFolder;
	private int aspectX;
	private int aspectY;
	boolean addWallpaper;
	private boolean cropSelector;
	private Class cropActivity;
	boolean hasCrop = false;
	public PreferenceManagerHelper host;
	
	static {
		// Registers fallback strings for keys looked up through ResourceHelper, such as
		// "optimizing_image" in onActivityResult.
		ResourceHelper.putDefaultString("optimizing_image", "Optimizing image\u0432\u0402\u00a6");
		ResourceHelper.putDefaultString("gallery", "Gallery");
		ResourceHelper.putDefaultString("slide_show", "Slideshow");
		ResourceHelper.putDefaultString("current_wallpaper", "Current");
		ResourceHelper.putDefaultString("tab_embedded", "Embedded");
		ResourceHelper.putDefaultString("tab_recent", "Recent");
	}
	
	public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public ImagePreference(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// With no registered ActivityProvider, cropActivity stays null, and cropping then uses the
		// system crop action and the optimizing dialog.
		if (ExFactory.hasReplacement(ActivityProvider.class) || ExFactory.hasInstance(ActivityProvider.class)) cropActivity = ((ActivityProvider)ExFactory.getInstance(ActivityProvider.class)).getActivityClass();
		
		if (attrs != null) {
			// Attributes come from the library namespace; any missing number reads as 0.
			AttributeReader ar = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");
			aspectX = ar.getInt("aspectX", 0);
			aspectY = ar.getInt("aspectY", 0);
			maxWidth = ar.getInt("maxWidth", 0);
			filename = ar.getString("filename");
			spotlightX = ar.getFloat("spotlightX", 0f);
			spotlightY = ar.getFloat("spotlightY", 0f);
			cropSelector = ar.getBoolean("cropSelector");
			addWallpaper = ar.getBoolean("addWallpaper");
			addFolder = ar.getResourceId("addFolder");
			// Cropping needs both aspect parts positive or the selector flag: aspectX 16 and
			// aspectY 9 give true, while 16 and 0 without cropSelector give false.
			hasCrop = (aspectX > 0 && aspectY > 0) || cropSelector;
		}
		
		final ColorMatrix cm = new ColorMatrix();
		final ColorMatrix cm2 = new ColorMatrix();
		ColorMatrices.populate(cm2);
		cm.setSaturation(0.2f);
		// Saturation 0.2 is applied first, then the matrix from ColorMatrices, so the disabled
		// tint works on an almost grey image.
		cm.postConcat(cm2);
		disabledFilter = new ColorMatrixColorFilter(cm);
	}
	
	/**
	 * The flag is stored so that onBindView can reapply it to a new summary view; turning it off
	 * rebuilds the text as a plain String, which drops the span.
	 */
	public final void setSummaryHighlighted(boolean b) {
		this.summaryHighlighted = b;
		if (b) {
			if (summaryView != null) {
				CharSequence s = summaryView.getText();
				SpannableString spanStr = new SpannableString(s);
				// Colours the whole summary opaque dark red.
				spanStr.setSpan(new ForegroundColorSpan(0xffa60000), 0, spanStr.length(), 0);
				summaryView.setText(spanStr);
			}
		} else {
			if (summaryView != null) summaryView.setText(summaryView.getText().toString());
		}
	}
	
	public final void setChoices(String[] choices) {
		this.choices = choices;
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as a string, matching the string value this preference persists.
		return a.getString(index);
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		host = new PreferenceManagerHelper(preferenceManager);
		// Codes are assigned only once, so attaching the preference again keeps the codes that
		// pending results will carry.
		if (pickRequest == -1) pickRequest = host.getNextRequestCode();
		if (cropRequest == -1) cropRequest = host.getNextRequestCode();
		// Registration routes activity results and the destroy event to this preference.
		host.registerActivityDestroyListener((OnActivityDestroyListener) this);
		host.registerActivityResultListener((OnActivityResultListener) this);
	}
	
	/**
	 * Locks on this instance; it clears the icon before recycling so the ImageView never draws a
	 * recycled bitmap, and it resets loadedPath so the next updateImage reloads.
	 */
	final void clearBitmap() {
		synchronized (this) {
			if (bitmap != null) {
				updateIcon(null, null);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmap = null;
			loadedPath = null;
		}
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			// Restore existing state
			value = getPersistedString((String) defaultValue);
		} else {
			// Set default state from the XML attribute
			value = (String) defaultValue;
		}
	}

	/**
	 * A null or empty title hides the view instead of leaving a blank line.
	 */
	private void setTitleText(String title) {
		if (titleView != null) {
			if (StringUtils.isNotEmpty(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The colour filter changes only when a bitmap is set; a disabled preference shows it through
	 * the greyed filter.
	 */
	private void updateIcon(final Bitmap bm, final String title) {
		if (iconView != null) {
			iconView.setImageBitmap(bm);
			if (bm != null) {
				if (isEnabled()) iconView.clearColorFilter();
				else iconView.setColorFilter(disabledFilter);
			}
		}
		setTitleText(title);
	}
	
	private void setIconResource(int res) {
		if (iconView != null) {
			iconView.setImageResource(res);
			if (res != 0) {
				if (isEnabled()) iconView.clearColorFilter();
				else iconView.setColorFilter(disabledFilter);
			}
		}
		setTitleText(null);
	}
	
	private void setProgressVisible(boolean b) {
		if (progressBar != null) {
			progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Does nothing when no value, or an empty one, is persisted; otherwise it clears loadedPath so
	 * the image reloads even if the value is unchanged.
	 */
	public final void restoreValue() {
		final String value = getPersistedString(null);
		if (!StringUtils.isEmpty(value)) {
			loadedPath = null;
			updateIcon(null, null);
			this.value = value;
			notifyChanged();
		}
	}
	
	protected static boolean isMissingFile(String path) {
		boolean reset = false;
		if (path != null) {
			if (path.startsWith("assets://")) {
				final int extDot = path.lastIndexOf('.');
				final int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
				if (slash > extDot) reset = true;
			} else if (!path.startsWith("pack://")) {
				if (path.startsWith("file://")) path = path.substring(7);
				if (!new File(path).isFile()) reset = true;
			}
		}
		return reset;
	}
	
	public final boolean isMissing() {
		return isMissingFile(value);
	}
	
	/**
	 * Hook that returns null here; when the value is missing and addFolder is set, a non-null
	 * result is loaded as the preview.
	 */
	protected String resolveFilePath(String path) {
		return null;
	}
	
	/**
	 * Hook that returns null here; its result becomes the title under the thumbnail, and null
	 * hides the title.
	 */
	protected String resolveThumbPath(String path) {
		return null;
	}
	
	@Override
	public final void onImageLoaded(String path, Bitmap bitmap, Object data) {
		// Ignores callbacks that arrive while unbound or for an older request.
		if (iconView != null && StringUtils.equalsSafe(path, loadingPath)) {
			clearBitmap();
			// Records value rather than path, because the loaded path may have been resolved from
			// value, and updateImage compares against value.
			loadedPath = value;
			this.bitmap = bitmap;
			updateIcon(this.bitmap, resolveThumbPath(value));
			setProgressVisible(false);
		}
	}
	
	private void updateImage() {
		// When the value is already loaded, only the icon is refreshed and no new request is made.
		if (StringUtils.equalsSafe(value, loadedPath)) {
			if (addFolder != 0 && isMissing() && bitmap == null) setIconResource(addFolder); 
			else updateIcon(bitmap, resolveThumbPath(value));
			setProgressVisible(false);
		} else {
			// For a new value, the old image is cleared and the spinner shows until onImageLoaded
			// hides it.
			updateIcon(null, null);
			setProgressVisible(true);
			clearBitmap();
			// When the value is missing and an add-folder icon exists, that icon is shown without
			// a spinner.
			if (addFolder != 0 && isMissing()) {
				setIconResource(addFolder);
				setProgressVisible(false);
				final String path = resolveFilePath(value);
				if (path != null) {
					loadingPath = path;
					ImagePreviewLoader.getInstance().requestPreview(loadingPath, this, null);
				} else {
					// Nothing can be resolved, so the value is marked as loaded and later calls do
					// not retry.
					loadedPath = value;
				}
			} else {
				loadingPath = value;
				ImagePreviewLoader.getInstance().requestPreview(loadingPath, this, null);
			}
		}
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		iconView = (ImageView)view.findViewById(android.R.id.icon1);
		progressBar = (ProgressBar)view.findViewById(android.R.id.progress);
		titleView = (TextView)view.findViewById(android.R.id.text1);
		summaryView = (TextView)view.findViewById(android.R.id.summary);
		
		setSummaryHighlighted(summaryHighlighted);
		
		updateImage();
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		// A view can have only one parent, so the cached row is reused only while it is detached.
		if (cachedView != null && cachedView.getParent() == null) return cachedView;
		final View view = super.onCreateView(parent);
		final ViewGroup frame = (ViewGroup)view.findViewById(android.R.id.widget_frame);
		final Context context = getContext();
		final TextView summary = (TextView)view.findViewById(android.R.id.summary);
		
		// A zero list item height falls back to MATCH_PARENT for the frame width.
		final int width = (int)ViewUtils.resolveListItemHeight(context, 0f);
		// The frame is as wide as a list item is tall, which keeps the thumbnail about square.
		final LinearLayoutBuilder rp1 = LayoutBuilder.linear(width == 0 ? LayoutBuilder.MATCH_PARENT : width, LayoutBuilder.MATCH_PARENT).setGravity(Gravity.CENTER_VERTICAL);
		rp1.setMargins(0, 8, 0, 8);
		final RelativeLayout root = new RelativeLayout(context);
		frame.addView(root, rp1.getParams());
		
		final LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		
		final ImageView image = new ImageView(context);
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setId(android.R.id.icon1);
		// The image takes the remaining height at 80 dp wide, and the title sits below it.
		container.addView(image, ((LinearLayoutBuilder) LayoutBuilder.linearFillParent().setWidth(ViewUtils.dpToPx(80))).withWeight().getParams());
		
		final TextView title = new TextView(context);
		title.setId(android.R.id.text1);
		title.setEllipsize(TruncateAt.MARQUEE);
		title.setHorizontallyScrolling(true);
		// A marquee scrolls only while the view is selected, so selection is set up front.
		title.setSelected(true);
		title.setSingleLine();
		
		// The title copies the summary's text style.
		ViewUtils.copyTextStyle(summary, title);
		container.addView(title, LayoutBuilder.linearWrapContent().setGravity(Gravity.CENTER_HORIZONTAL).getParams());
		
		root.addView(container, LayoutBuilder.frameMatchParent().getParams());
		
		// The spinner is centred over the image inside the relative layout.
		final RelativeLayoutBuilder cp2 = LayoutBuilder.relative(LayoutBuilder.WRAP_CONTENT, LayoutBuilder.WRAP_CONTENT);
		cp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		final ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setId(android.R.id.progress);
		root.addView(progress, cp2.getParams());
		
		// The widget frame is shown explicitly so the added thumbnail is visible.
		frame.setVisibility(View.VISIBLE);
		return cachedView = view;
	}

	/**
	 * The cached drawable is dropped only when the id changes, so getAddFolderDrawable reloads it.
	 */
	protected final void setAddFolder(int addFolder) {
		if (this.addFolder != addFolder) {
			this.addFolderDrawable = null;
			this.addFolder = addFolder;
		}
	}
	
	// Lazily loads the add-folder drawable from its resource id
	Drawable getAddFolderDrawable() {
		if (addFolderDrawable == null && addFolder != 0) {
			addFolderDrawable = getContext().getResources().getDrawable(addFolder);
		}
		return addFolderDrawable;
	}
	
	public final void setValue(String value) {
		// Null is stored as an empty string. An unchanged value only refreshes the image, while a
		// new one is persisted if shouldPersist and then notified, which also runs updateImage.
		if (value == null) value = "";
		if (StringUtils.equalsSafe(value, this.value)) {
			updateImage();
		} else {
			this.value = value;
			if (shouldPersist()) persistString(this.value);
			notifyChanged();
		}
	}
	
	@Override
	protected void notifyChanged() {
		super.notifyChanged();
		updateImage();
	}

	@Override
	public void onActivityDestroy() {
		// Frees the thumbnail bitmap when the host activity is destroyed.
		clearBitmap();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		// Both branches return true for this preference's own codes even on cancel.
		if (requestCode == pickRequest) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				pickFromGallery(data);
			}
			handled = true;
		} else if (requestCode == cropRequest) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String filePath = data.getAction();
				final String dataString = data.getDataString();
				if (StringUtils.isEmpty(filePath)) filePath = dataString;
				if (cropActivity != null) {
					commitValue(filePath);
				} else {
					// Without a crop activity, the value is set through DelayedSetter behind a
					// progress dialog shown after 200 ms.
					ExProgressDialogs.showProgressDialog(null, ResourceHelper.getStringByKey("optimizing_image"), new DelayedSetter(this, filePath), 200L);
				}
			}
			handled = true;
		}
		return handled;
	}
	
	@Override
	protected void onClick() {
		// Reset on every click; only a static wallpaper is offered, since getWallpaperInfo is
		// non-null for a live one.
		wallpaperDrawable = null;
		if (addWallpaper) {
			try {
				WallpaperManager wm = WallpaperManager.getInstance(getContext());
				final Drawable bg = wm.getDrawable();
				if (bg != null && wm.getWallpaperInfo() == null) this.wallpaperDrawable = bg;
			} catch (Exception e) {
				TinyLog.logThrowable("Error getting bg image", e);
			}
		}
		if (history == null && hasKey() && isPersistent()) {
			history = new PrefStringList(getSharedPreferences(), getKey());
			history.setLimit(24);
			List<String> recent = history.itemList;
			final Iterator<String> iter = new ArrayList<String>(recent).iterator();
			while (iter.hasNext()) {
				final String path = iter.next();
				if ((path.startsWith("/") && !new File(path).exists()) 
						|| (path.startsWith("file://") && !new File(path.substring(7)).exists())) {
					iter.remove();
					history.remove(path);
				}
			}
		}
		// Any alternative source opens the dialog; otherwise the picker opens directly.
		if ((choices != null && choices.length > 0)
				|| (history != null && history.itemList.size() > 0)
				|| wallpaperDrawable != null
				|| addFolder != 0) {
			new ImageSourceDialog(this, host.getActivity()).show();
		} else {
			launchPicker();
		}
	}

	/**
	 * The picked image returns to onActivityResult under pickRequest; this needs host to be set by
	 * attachment.
	 */
	final void launchPicker() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		final Activity activity = host.getActivity();
		activity.startActivityForResult(intent, pickRequest);
	}

	/**
	 * When filename is set, the image is scaled down to maxWidth with its aspect ratio kept, saved
	 * privately, and its private path returned. For example, 2000x1500 with maxWidth 1000 scales
	 * by 0.5 to 1000x750. Without filename, or on failure, the input path is returned.
	 */
	final String transformImage(String path) {
		Bitmap orig = null, scaled = null;
		FileOutputStream fos = null;
		try {
			if (!StringUtils.isEmpty(filename)) {
				orig = ImageUtils.loadFull(path);
				int width = orig.getWidth(), height = orig.getHeight();
				
				if (maxWidth > 0) {
					if (width > maxWidth) {
						final float scaleM = (float)maxWidth / width;
						height = (int)(height * scaleM);
						width = (int)(width * scaleM);
					}
				}
				scaled = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				final Canvas canvas = new Canvas(scaled);
				
				final Paint paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setAntiAlias(false);
				
				canvas.drawBitmap(orig, null, new Rect(0, 0, width, height), paint);
				
				orig.recycle();
				orig = null;
				
				fos = ExFactory.getAppContext().openFileOutput(filename, Context.MODE_PRIVATE);
				// Quality 90 applies to JPEG only, because PNG is lossless.
				if (scaled.compress(filename.endsWith("png") ? CompressFormat.PNG : CompressFormat.JPEG, 90, fos)) {
					fos.close();
					// Saved successfully: keep the output file
					fos = null;
					scaled.recycle();
					scaled = null;
					
					if (path.startsWith("file://")) path = path.substring(7);
					// After a successful save, the source file is deleted.
					new File(path).delete();
					
					path = ExFactory.getAppContext().getFileStreamPath(filename).getAbsolutePath();
				} else {
					TinyLog.logErrorText("Error saving texture %s", filename);
				}
			}
		} catch (Throwable e) {
			TinyLog.logThrowable("Error transforming image", e);
		} finally {
			if (orig != null && !orig.isRecycled()) orig.recycle();
			if (scaled != null && !scaled.isRecycled()) scaled.recycle();
			// The stream is still open only if saving failed after the file was opened, so the
			// partial file is removed.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {}
				ExFactory.getAppContext().getFileStreamPath(filename).delete();
			}
		}
		return path;
	}
	
	final void commitValue(String path) {
		// A change listener can veto the path; clearBitmap forces the new image to load.
		if (callChangeListener(path)) {
			clearBitmap();
			setValue(path);
			// Every accepted choice goes first in the recent list.
			if (history != null) history.add(path);
		}
	}

	private void pickFromGallery(Intent data) {
		// The progress dialog is tied to the host activity, and DelayedGalleryTask runs after 500
		// ms.
		ExProgressDialogs.setActivity(host.getActivity());
		ExProgressDialogs.showProgressDialog(null, GalleryGridView.getLoadingText(), 
				new DelayedGalleryTask(this, data), 
				500L);
	}
	
	/**
	 * Reserves a unique name under Android/data/<package>/files on external storage by creating
	 * and then deleting a temp file, so the returned File does not exist yet. It returns null when
	 * the directory can't be made or the file can't be created.
	 */
	private static File createTempCropFile() {
		File temp = null;
		final String sdPath = "Android/data/" + ExFactory.getAppContext().getPackageName() + "/files";
		File sd = Environment.getExternalStorageDirectory();
		final File dir = new File(sd, sdPath);
		if (dir.exists() || dir.mkdirs()) {
			try {
				temp = File.createTempFile("imgcrop", ".png", dir);
				temp.delete();
			} catch (IOException e) {}
		}
		return temp;
	}
	
	// Called for the album item of the source dialog (and with null once an album may be opened):
	// opens the album picker and reports the item as opened.
	protected boolean onItemSelected(GridItem item) {
		ImageSourceDialog.showAlbumPicker(this);
		return true;
	}

	protected final boolean configureCropIntent(Intent intent, Uri imageUri) {
		// A custom crop activity gets only the extras that are set, plus the private target path
		// when filename is set.
		if (cropActivity != null) {
			intent.setClass(getContext(), ExFactory.resolveClass(cropActivity));
			intent.setData(imageUri);
			if (aspectX > 0 && aspectY > 0) {
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
			}
			if (spotlightX > 1e-05) {
				intent.putExtra("spotlightX", spotlightX);
				intent.putExtra("spotlightY", spotlightY);
			}
			
			if (maxWidth > 0) intent.putExtra("maxWidth", maxWidth);
			
			intent.putExtra("cropSelector", cropSelector);
			if (!StringUtils.isEmpty(filename)) intent.putExtra("filename", getContext().getFileStreamPath(filename).getAbsolutePath());
		} else {
			final File target = createTempCropFile();
			if (target == null) {
				TinyLog.logErrorText("Can't create temp file for image crop");
				return false;
			}
			// The fallback uses the system crop action, which writes to the temp file instead of
			// returning the data.
			intent.setAction("com.android.camera.action.CROP");
			intent.setData(imageUri);
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("scale", false);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
			intent.putExtra("output", Uri.fromFile(target));
		}
		return true;
	}
	
	@Override
	public final void onPreferencesLoaded (SharedPreferences prefs) {
		// A missing key gives null, which setValue stores as an empty string.
		final String value = prefs.getString(getKey(), null);
		ImagePreference.this.setValue(value);
	} 
	
}
