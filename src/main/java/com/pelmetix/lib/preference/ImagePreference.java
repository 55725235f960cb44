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
import com.pelmetix.lib.preference.widget.SourceItem;
import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.lib.utils.AttributeValues;
import com.pelmetix.lib.utils.BitmapDecoder;
import com.pelmetix.lib.utils.ColorMatrixUtils;
import com.pelmetix.lib.utils.DimenUtils;
import com.pelmetix.lib.utils.ImageLoader;
import com.pelmetix.lib.utils.PersistedList;
import com.pelmetix.lib.utils.PrefChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tiny.lib.misc.AppContext;
import tiny.lib.misc.app.UiScheduler;
import tiny.lib.misc.utils.Strings;
import tiny.lib.misc.utils.StringUtils;

import unnamed.Log2;
import unnamed.LayoutFactory;
import unnamed.RelativeSpec;
import unnamed.CenterSpec;

/**
 * A preference holding an image path; clicking it offers a source dialog or the system picker,
 * optionally crops, and shows the result as a thumbnail with a progress spinner while loading.
 */
public class ImagePreference extends Preference implements OnActivityDestroyListener, OnActivityResultListener, ActivityAware, PrefChangeListener {
	
	static final Object lock = new Object();
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView summaryView;
	private float spotlightX;
	private float spotlightY;
	private int maxWidth;
	private Bitmap bitmap;
	private String loadedPath;
	PersistedList history;
	String[] choices;
	private String filename;
	private View cachedView;
	private boolean summaryHighlighted;
	private int pickRequest = -1;
	int cropRequest = -1;
	private ColorFilter disabledFilter;
	Drawable addFolderDrawable;
	private String value;
	Drawable wallpaperDrawable;
	private String loadingPath;
	private ImageView iconView;
	int addFolder;
	private int aspectX;
	private int aspectY;
	boolean addWallpaper;
	private boolean cropSelector;
	private Class cropActivity;
	boolean hasCrop = false;
	public PreferenceDialogHelper host;
	
	static {
		Strings.a("optimizing_image", "Optimizing image\u0432\u0402\u00a6");
		Strings.a("gallery", "Gallery");
		Strings.a("slide_show", "Slideshow");
		Strings.a("current_wallpaper", "Current");
		Strings.a("tab_embedded", "Embedded");
		Strings.a("tab_recent", "Recent");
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
		if (AppContext.b(CropConfig.class) || AppContext.d(CropConfig.class)) cropActivity = ((CropConfig)AppContext.c(CropConfig.class)).a();
		
		if (attrs != null) {
			AttributeValues ar = AttributeReader.a(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");
			aspectX = ar.a("aspectX", 0);
			aspectY = ar.a("aspectY", 0);
			maxWidth = ar.a("maxWidth", 0);
			filename = ar.c("filename");
			spotlightX = ar.a("spotlightX", 0f);
			spotlightY = ar.a("spotlightY", 0f);
			cropSelector = ar.d("cropSelector");
			addWallpaper = ar.d("addWallpaper");
			addFolder = ar.b("addFolder");
			// Cropping is needed only when both aspect values are positive or the crop selector is
			// on; a single positive aspect value does not count.
			hasCrop = (aspectX > 0 && aspectY > 0) || cropSelector;
		}
		
		final ColorMatrix cm = new ColorMatrix();
		final ColorMatrix cm2 = new ColorMatrix();
		ColorMatrixUtils.b(cm2);
		cm.setSaturation(0.2f);
		// Saturation 0.2 is applied first, then the matrix from ColorMatrixUtils, so the disabled
		// tint works on an almost grey image.
		cm.postConcat(cm2);
		disabledFilter = new ColorMatrixColorFilter(cm);
	}
	
	public final void setSummaryHighlighted(boolean b) {
		this.summaryHighlighted = b;
		if (b) {
			if (summaryView != null) {
				CharSequence s = summaryView.getText();
				// The span covers the whole current summary; calling toString() in the else branch
				// drops it again.
				SpannableString spanStr = new SpannableString(s);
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
		return a.getString(index);
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		host = new PreferenceDialogHelper(preferenceManager);
		// Request codes are taken once from the helper and kept across re-attachments, so results
		// from an activity started earlier still match.
		if (pickRequest == -1) pickRequest = host.b();
		if (cropRequest == -1) cropRequest = host.b();
		host.a((OnActivityDestroyListener) this);
		host.a((OnActivityResultListener) this);
	}
	
	final void clearBitmap() {
		// Runs under the instance lock; the icon is detached before recycling so the view never
		// draws a recycled bitmap.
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

	private void setTitleText(String title) {
		if (titleView != null) {
			if (StringUtils.b(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}
	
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
	
	public final void restoreValue() {
		final String value = getPersistedString(null);
		if (!StringUtils.a(value)) {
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
	
	protected String resolveFilePath(String path) {
		return null;
	}
	
	protected String resolveThumbPath(String path) {
		return null;
	}
	
	@Override
	public final void onBitmapLoaded(String path, Bitmap bitmap, Object data) {
		// Results whose path is not the current loadingPath are dropped, so a slow earlier load
		// cannot replace a newer image.
		if (iconView != null && StringUtils.a(path, loadingPath)) {
			clearBitmap();
			// Records value, not the loaded path, because resolveFilePath may have loaded a
			// different file for the same value.
			loadedPath = value;
			this.bitmap = bitmap;
			updateIcon(this.bitmap, resolveThumbPath(value));
			setProgressVisible(false);
		}
	}
	
	private void updateImage() {
		// When the value is already loaded, only the icon is refreshed and nothing is reloaded.
		if (StringUtils.a(value, loadedPath)) {
			if (addFolder != 0 && isMissing() && bitmap == null) setIconResource(addFolder); 
			else updateIcon(bitmap, resolveThumbPath(value));
			setProgressVisible(false);
		} else {
			updateIcon(null, null);
			setProgressVisible(true);
			clearBitmap();
			// For a missing value with an add-folder icon, that icon is shown and the spinner
			// hidden; a thumbnail is loaded only when a subclass resolves a real path.
			if (addFolder != 0 && isMissing()) {
				setIconResource(addFolder);
				setProgressVisible(false);
				final String path = resolveFilePath(value);
				if (path != null) {
					loadingPath = path;
					ImageLoader.a().a(loadingPath, this, null);
				} else {
					// Nothing to load, so the value is marked as loaded to stop later binds from
					// retrying.
					loadedPath = value;
				}
			} else {
				loadingPath = value;
				ImageLoader.a().a(loadingPath, this, null);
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
		// The cached view is reused only while it has no parent; a view still attached elsewhere
		// would make the new parent throw.
		if (cachedView != null && cachedView.getParent() == null) return cachedView;
		final View view = super.onCreateView(parent);
		final ViewGroup frame = (ViewGroup)view.findViewById(android.R.id.widget_frame);
		final Context context = getContext();
		final TextView summary = (TextView)view.findViewById(android.R.id.summary);
		
		// A zero width from DimenUtils falls back to LayoutFactory.a for the frame width.
		final int width = (int)DimenUtils.a(context, 0f);
		final RelativeSpec rp1 = LayoutFactory.b(width == 0 ? LayoutFactory.a : width, LayoutFactory.a).c(Gravity.CENTER_VERTICAL);
		rp1.a(0, 8, 0, 8);
		final RelativeLayout root = new RelativeLayout(context);
		frame.addView(root, rp1.g());
		
		final LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		
		final ImageView image = new ImageView(context);
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setId(android.R.id.icon1);
		container.addView(image, LayoutFactory.e().b(DimenUtils.a(80)).h().g());
		
		final TextView title = new TextView(context);
		title.setId(android.R.id.text1);
		title.setEllipsize(TruncateAt.MARQUEE);
		title.setHorizontallyScrolling(true);
		title.setSelected(true);
		title.setSingleLine();
		
		DimenUtils.a(summary, title);
		container.addView(title, LayoutFactory.f().c(1).g());
		
		root.addView(container, LayoutFactory.a().g());
		
		final CenterSpec cp2 = LayoutFactory.c(LayoutFactory.c, LayoutFactory.c);
		cp2.c(RelativeLayout.CENTER_IN_PARENT);
		
		final ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setId(android.R.id.progress);
		root.addView(progress, cp2.g());
		
		frame.setVisibility(View.VISIBLE);
		return cachedView = view;
	}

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
		// Null is stored as an empty string. The same value only refreshes the image, so it is not
		// persisted or announced again.
		if (value == null) value = "";
		if (StringUtils.a(value, this.value)) {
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
		clearBitmap();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		if (requestCode == pickRequest) {
			// A pick needs RESULT_OK and a data URI; the request code is handled even when it was
			// cancelled.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				pickFromGallery(data);
			}
			handled = true;
		} else if (requestCode == cropRequest) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The crop result path is read from the intent action first, falling back to the
				// data string when the action is empty.
				String filePath = data.getAction();
				final String dataString = data.getDataString();
				if (StringUtils.a(filePath)) filePath = dataString;
				if (cropActivity != null) {
					commitValue(filePath);
				} else {
					// Without a crop activity the result goes through DelayedSetter after 200 ms
					// behind an "optimizing" message.
					UiScheduler.a(null, Strings.a("optimizing_image"), new DelayedSetter(this, filePath), 200L);
				}
			}
			handled = true;
		}
		return handled;
	}
	
	@Override
	protected void onClick() {
		wallpaperDrawable = null;
		if (addWallpaper) {
			try {
				WallpaperManager wm = WallpaperManager.getInstance(getContext());
				final Drawable bg = wm.getDrawable();
				// Only a static wallpaper is offered; a live wallpaper has WallpaperInfo and is
				// skipped.
				if (bg != null && wm.getWallpaperInfo() == null) this.wallpaperDrawable = bg;
			} catch (Exception e) {
				Log2.a("Error getting bg image", e);
			}
		}
		if (history == null && hasKey() && isPersistent()) {
			history = new PersistedList(getSharedPreferences(), getKey());
			history.a();
			List<String> recent = history.b();
			// Iterates over a copy so entries for deleted local files can be removed from the
			// persisted history during the loop.
			final Iterator<String> iter = new ArrayList<String>(recent).iterator();
			while (iter.hasNext()) {
				final String path = iter.next();
				if ((path.startsWith("/") && !new File(path).exists()) 
						|| (path.startsWith("file://") && !new File(path.substring(7)).exists())) {
					iter.remove();
					history.b(path);
				}
			}
		}
		// The source dialog is shown when it has anything beyond the gallery to offer; otherwise
		// the system picker opens at once.
		if ((choices != null && choices.length > 0)
				|| (history != null && history.b().size() > 0)
				|| wallpaperDrawable != null
				|| addFolder != 0) {
			new ImageSourceDialog(this, host.a()).show();
		} else {
			launchPicker();
		}
	}

	private void launchPicker() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		final Activity activity = host.a();
		activity.startActivityForResult(intent, pickRequest);
	}

	final String transformImage(String path) {
		Bitmap orig = null, scaled = null;
		FileOutputStream fos = null;
		try {
			// With no filename set, the image is not transformed and the path comes back
			// unchanged.
			if (!StringUtils.a(filename)) {
				orig = BitmapDecoder.a(path);
				int width = orig.getWidth(), height = orig.getHeight();
				
				if (maxWidth > 0) {
					// Scales down only. For example, 2000x1500 with maxWidth 1000 gives scale 0.5
					// and 1000x750.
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
				
				fos = AppContext.f().openFileOutput(filename, Context.MODE_PRIVATE);
				// Output is PNG when the filename ends in "png", else JPEG at quality 90. On
				// success the source file is deleted and the stored file's absolute path is
				// returned.
				if (scaled.compress(filename.endsWith("png") ? CompressFormat.PNG : CompressFormat.JPEG, 90, fos)) {
					fos.close();
					// Saved successfully: keep the output file
					fos = null;
					scaled.recycle();
					scaled = null;
					
					if (path.startsWith("file://")) path = path.substring(7);
					new File(path).delete();
					
					path = AppContext.f().getFileStreamPath(filename).getAbsolutePath();
				} else {
					Log2.b("Error saving texture %s", filename);
				}
			}
		} catch (Throwable e) {
			Log2.a("Error transforming image", e);
		} finally {
			if (orig != null && !orig.isRecycled()) orig.recycle();
			if (scaled != null && !scaled.isRecycled()) scaled.recycle();
			// fos is still set only when the write failed or threw, so the partial output file is
			// deleted.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {}
				AppContext.f().getFileStreamPath(filename).delete();
			}
		}
		return path;
	}
	
	final void commitValue(String path) {
		// The change listener can veto the new path, in which case the old bitmap and value stay.
		if (callChangeListener(path)) {
			clearBitmap();
			setValue(path);
		}
	}

	private void pickFromGallery(Intent data) {
		UiScheduler.a(host.a());
		UiScheduler.a(null, GalleryGridView.a(), 
				new DelayedGalleryTask(this, data), 
				500L);
	}
	
	private static File createTempCropFile() {
		File temp = null;
		final String sdPath = "Android/data/" + AppContext.f().getPackageName() + "/files";
		File sd = Environment.getExternalStorageDirectory();
		final File dir = new File(sd, sdPath);
		if (dir.exists() || dir.mkdirs()) {
			try {
				temp = File.createTempFile("imgcrop", ".png", dir);
				// Only a unique name is wanted; the file is deleted so the crop activity writes a
				// fresh one.
				temp.delete();
			} catch (IOException e) {}
		}
		return temp;
	}
	
	protected boolean onItemSelected(SourceItem item) {
		return false;
	}

	protected final boolean configureCropIntent(Intent intent, Uri imageUri) {
		if (cropActivity != null) {
			intent.setClass(getContext(), AppContext.a(cropActivity));
			intent.setData(imageUri);
			if (aspectX > 0 && aspectY > 0) {
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
			}
			// The spotlight is sent only when its X is above a small epsilon; Y is never checked
			// alone.
			if (spotlightX > 1e-05) {
				intent.putExtra("spotlightX", spotlightX);
				intent.putExtra("spotlightY", spotlightY);
			}
			
			if (maxWidth > 0) intent.putExtra("maxWidth", maxWidth);
			
			intent.putExtra("cropSelector", cropSelector);
			if (!StringUtils.a(filename)) intent.putExtra("filename", getContext().getFileStreamPath(filename).getAbsolutePath());
		} else {
			final File target = createTempCropFile();
			// Returns false when no external temp file can be made, and the caller must not start
			// the crop.
			if (target == null) {
				Log2.c("Can't create temp file for image crop");
				return false;
			}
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
	public final void onStoreChanged (SharedPreferences prefs) {
		final String value = prefs.getString(getKey(), null);
		ImagePreference.this.setValue(value);
	} 
	
}
