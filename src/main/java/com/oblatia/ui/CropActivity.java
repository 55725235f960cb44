/*
 * Lets the user pick a region of an image and writes that region to a JPEG file. onCreate reads
 * the source URI, aspect, spotlight, output path and selector flag from the intent, builds a
 * GL-hosted CropImageView, shows the loading frame and submits a CropActivityRunnable to a cached
 * thread pool. loadImage decodes a preview sized to the screen and posts back to the UI thread,
 * where onImageLoaded shows either the image or the error frame. Choosing a crop mode from the
 * port or land list rewrites aspect, spotlight and maxWidth. OK starts a progress task with the
 * visible and target rects, and cropAndSave decodes just the chosen region from the source and
 * saves it.
 */
package com.oblatia.ui;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelmetix.lib.utils.HbImage;
import com.pelmetix.widgets.HorizontalListView;
import com.oblatia.egl.ui.GLRootView;

import java.io.File;

import unnamed.ExActivity;
import unnamed.CropActivityBackRunnable;
import unnamed.CropActivityFlagRunnable;
import unnamed.CropActivityRunnable;
import unnamed.CropActivityUpdateRunnable;
import unnamed.CropModeTask;
import unnamed.CropModeAdapter;
import unnamed.CropImageView;
import unnamed.ViewIds;
import unnamed.PrefKey;
import unnamed.ScreenOrientation;
import unnamed.EglUtils;
import unnamed.TinyLog;
import unnamed.ExFactory;
import unnamed.ExFieldBinding;
import unnamed.ExClassAlias;
import unnamed.ExProgressDialogs;
import unnamed.Threads;
import unnamed.StringUtils;
import unnamed.ScreenUtils;
import unnamed.WindowUtils;

@ExClassAlias(layout="R.layout.crop_activity")
public class CropActivity extends ExActivity implements AdapterView.OnItemClickListener {
	private static final String logTag=CropActivity.class.getSimpleName();
	/**
	 * Requested crop ratio; if either value is zero or less, setAspect passes -1f to the view
	 * instead of a ratio.
	 */
	private int aspectX;
	private int aspectY;
	/**
	 * Caps the saved width in cropAndSave, and zero or less disables the cap; applyCropMode
	 * replaces it whenever the selector is active.
	 */
	private int maxWidth;
	/**
	 * When both values exceed 10, setSpotlight reads them as a pixel target size; otherwise they
	 * are passed on as a crop aspect.
	 */
	private float spotlightX;
	private float spotlightY;
	private boolean useSelector;
	private String dataUri;
	private String outputFile;
	private CropImageView cropView;
	/**
	 * Null until applyCropMode runs, and it stays null when the selector is off.
	 */
	private ScreenOrientation cropMode=null;
	private CropModeAdapter cropModeAdapter;
	/**
	 * Set once the save task has been started, so further OK taps are ignored.
	 */
	private boolean storing;
	/**
	 * Whichever of landList or portList matches the current orientation; it is null until
	 * updateLayout runs, and applyCropMode does its work only once it is set.
	 */
	private AdapterView currentList;
	
	@ExFieldBinding(value="R.id.error_frame")
	private View errorFrame;
	
	@ExFieldBinding(value="R.id.loading_frame")
	private View loadingFrame;
	
	@ExFieldBinding(value="R.id.gl_root")
	private GLRootView glRootView;
	
	@ExFieldBinding(value="R.id.port_list")
	private HorizontalListView portList;
	
	@ExFieldBinding(value="R.id.land_list")
	private ListView landList;
	
	@ExFieldBinding(value="R.id.cancel")
	private Button btnCancel;
	
	@ExFieldBinding(value="R.id.ok")
	private Button btnOk;
	
	/**
	 * Preview decoded by loadImage; the activity closes it on reload, on failure and in onDestroy.
	 */
	private HbImage image;
	private String intentData;
	
	/**
	 * Any previous image is closed before a new decode. A null source size or a failed loadPixels
	 * leaves image null, and the update runnable is posted in either case. A NullPointerException
	 * releases the image and posts the back runnable instead, unless the activity is finishing or
	 * destroyed.
	 */
	public static void loadImage(CropActivity activity) {
		if (activity.image != null) {
			activity.image.close();
		}
		try {
			activity.image=new HbImage(activity.dataUri);
			Point screen=ScreenUtils.getScreenSize();
			Point size=activity.image.getSourceSize();
			boolean loaded=false;
			if (size != null) {
				// fit the screen in either orientation, at most 2048px per side and at most 2x upscale
				float scale=Math.min(Math.min(Math.max(Math.min((float)screen.x/size.x, (float)screen.y/size.y),
						Math.min((float)screen.y/size.x, (float)screen.x/size.y)),
						Math.min(2048f/size.x, 2048f/size.y)), 2f);
				// Example: a 1080x1920 screen and a 4000x3000 source give min(0.27, 0.64)=0.27
				// upright and min(0.48, 0.36)=0.36 rotated, so the max is 0.36. The 2048 cap is
				// 0.512, so the preview is decoded at 1440x1080.
				loaded=activity.image.loadPixels(null, (int)(size.x*scale), (int)(scale*size.y));
			}
			if (!loaded) {
				activity.image.close();
				activity.image=null;
			}
			ExFactory.post(new CropActivityUpdateRunnable(activity));
		} catch(NullPointerException e) {
			if (activity.image != null) {
				activity.image.close();
				activity.image=null;
			}
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				ExFactory.post(new CropActivityBackRunnable(activity));
			}
		}
	}
	
	/**
	 * These static forwarders give code outside the class access to private state and methods.
	 */
	public static void setLoading(CropActivity activity, boolean loading) {
		activity.setLoading(loading);
	}
	
	public static boolean cropAndSave(CropActivity activity, Rect visRect) {
		return activity.cropAndSave(visRect);
	}
	
	/**
	 * This touches views, so it runs on the UI thread. A null image means loading failed, so the
	 * error frame is shown and OK is disabled.
	 */
	public static void onImageLoaded(CropActivity activity) {
		if (activity.image == null) {
			activity.setLoading(false);
			activity.errorFrame.setVisibility(View.VISIBLE);
			activity.btnOk.setEnabled(false);
		} else {
			activity.setLoading(false);
			activity.cropView.setImage(activity.image);
		}
	}
	
	public static boolean isUseSelector(CropActivity activity) {
		return activity.useSelector;
	}
	
	public static ScreenOrientation getCropMode(CropActivity activity) {
		return activity.cropMode;
	}
	
	public static String getOutputFile(CropActivity activity) {
		return activity.outputFile;
	}
	
	public static String getIntentData(CropActivity activity) {
		return activity.intentData;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		WindowUtils.enableHardwareAcceleration(this);
		super.onCreate(savedInstanceState);
		
		dataUri=getIntent()!=null ? getIntent().getDataString() : null;
		// intentData keeps the value exactly as received, so it stays null or empty even when the
		// fallback below fills dataUri.
		intentData=dataUri;
		aspectX=getIntExtra2("aspectX");
		aspectY=getIntExtra2("aspectY");
		maxWidth=getIntExtra2("maxWidth");
		outputFile=getStringExtra2("filename");

		spotlightX=getFloatExtra2("spotlightX");
		spotlightY=getFloatExtra2("spotlightY");

		useSelector=getBooleanExtra2("cropSelector");
		
		// When the intent carries no data string, fixed file paths, a 1620:1080 aspect, spotlight
		// (0.5, 1) and the selector are set instead, so the check below passes.
		if (StringUtils.isEmpty(dataUri)) {
			dataUri="file:///sdcard/DCIM/100MEDIA/IMAG0295.jpg";
			dataUri="file:///sdcard/Download/IMAG0172.jpg";
			dataUri="file:///sdcard/data/com.pelmetix.ring/sample-logo.jpg";
			dataUri="file:///mnt/extSdCard/wallpapercasa/download/64360_1280x1024.jpg";
			dataUri="file:///mnt/extSdCard/DCIM/Camera/20120712_205912.jpg";
			dataUri="file://sdcard/IMG_20121103_142551.jpg";
			outputFile="file:///sdcard/img-crop.jpg";
			aspectX=1620;//w
			aspectY=1080;//h
			spotlightX=.5f;
			spotlightY=1f;
			useSelector=true;
		}
		
		landList.setOnItemClickListener(this);
		portList.setOnItemClickListener(this);
		
		// && binds tighter than ||, so either both aspects are positive or the selector is on.
		boolean okParams = aspectX > 0 && aspectY > 0 || useSelector;
		if (StringUtils.isEmpty(dataUri) || !okParams || StringUtils.isEmpty(outputFile)) {
			TinyLog.logErrorText("CropActivity canceled by wrong args");
			setResult(RESULT_CANCELED);
			finish();
			
		} else {
			// The order matters here. applyCropMode only stores Custom because currentList is
			// still null; updateLayout then picks the list and calls applyCropMode again to select
			// the item and compute aspect, spotlight and maxWidth. cropView does not exist yet, so
			// those setters only fill fields.
			if (useSelector) {
				cropModeAdapter=new CropModeAdapter(this);
				landList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				applyCropMode(ScreenOrientation.Custom);
				updateLayout(getResources().getConfiguration());
			}

			cropView=new CropImageView(this);
			if (Build.VERSION.SDK_INT >= 11) {
				glRootView.setPreserveEGLContextOnPause(true);
			}
			glRootView.setContentPane(cropView);
			
			// Re-applies the stored aspect and spotlight now that cropView exists.
			setAspect(aspectX, aspectY);
			setSpotlight(spotlightX, spotlightY);
			// Hides the crop view and shows the loading frame until the background load reports
			// back.
			setLoading(true);

			Threads.submitCached(
				new CropActivityRunnable(this)
			);
		}
		
	}
	
	/**
	 * Records the mode. Once both the adapter and a current list exist, it also selects the mode
	 * in both lists and derives aspect and spotlight from the screen size and the ratio EglUtils
	 * gives for the mode. Any mode other than the four handled here only updates maxWidth.
	 */
	private void applyCropMode(ScreenOrientation cropMode) {
		this.cropMode=cropMode;
		if (cropModeAdapter != null && currentList != null) {
			int index= cropModeAdapter.indexOf(cropMode);

			portList.setSelection(index);
			landList.setItemChecked(index, true);
			
			boolean isLandscape=ScreenUtils.isLandscape(this);
			Point size=ScreenUtils.getScreenSize();
			// Example: landscape with size 1920x1080 gives orientationX 1920 and orientationY
			// 1080, and portrait with size 1080x1920 gives the same pair.
			int orientationX=isLandscape ? size.x : size.y;
			int orientationY=isLandscape ? size.y : size.x;
			float ratio=EglUtils.getRatio(cropMode);
			maxWidth = EglUtils.computeBitmapSize(false);

			if (cropMode == ScreenOrientation.Custom) {
				// Free aspect. On a real display both screen dimensions exceed 10, so setSpotlight
				// treats them as a target size.
				setAspect(-1, -1);
				setSpotlight(size.x, size.y);
				
			} else if (cropMode == ScreenOrientation.Portrait) {
				// With ratio 1 and the 1920/1080 pair this gives 1080:1920. The spotlight
				// (1/ratio, -1) stays under 10, so it goes to setCropAspect.
				setAspect(
(int)(orientationY*ratio), orientationX);
				setSpotlight(1f/ratio, -1f);
				
			} else if (cropMode == ScreenOrientation.Landscape) {
				setAspect(
(int)(orientationX*ratio), orientationY);
				setSpotlight(1f/ratio, -1f);

			} else if (cropMode == ScreenOrientation.Universal) {
				// Example: ratio 2 and orientationX 1920 give w=3840, an aspect of 3840:1920 and a
				// spotlight of (1080/3840=0.28, 1).
				int w=(int)(ratio*orientationX);
				setAspect(w, orientationX);
				setSpotlight((float)orientationY/w, 1f);
			}
		}
	}
	
	/**
	 * Stores the values and forwards the ratio to cropView when it exists; a non-positive
	 * component sends -1f. Example: 1620 and 1080 give 1.5.
	 */
	private void setAspect(int x, int y) {
		aspectX=x;
		aspectY=y;
		if (cropView != null) {
			if (aspectY > 0 && aspectX > 0) {
				cropView.setAspectRatio((float)aspectX/aspectY);
			} else {
				cropView.setAspectRatio(-1f);
			}
		}
		
	}
	
	/**
	 * The threshold of 10 separates pixel sizes from relative values: if both exceed 10 they go to
	 * setTargetSize, and anything else goes to setCropAspect.
	 */
	private void setSpotlight(float x, float y) {
		spotlightX=x;
		spotlightY=y;
		if (cropView != null) {
			if (x > 10f && y > 10f) {
				cropView.setTargetSize(x, y);
			} else {
				cropView.setCropAspect(x, y);
			}
		}
	}

	/**
	 * Shows only the list that matches the orientation, and only when the selector is on. The
	 * adapter is attached only if it differs, so repeated calls do not reset the list. The final
	 * applyCropMode recomputes aspect and spotlight for the new screen axes.
	 */
	private void updateLayout(Configuration config) {
		boolean isLand=config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		currentList=isLand ? landList : portList;
		if (currentList.getAdapter() != cropModeAdapter) {
			currentList.setAdapter(cropModeAdapter);
		}
		portList.setVisibility(!isLand && useSelector ? View.VISIBLE : View.GONE);
		landList.setVisibility(isLand && useSelector ? View.VISIBLE : View.GONE);
		applyCropMode(cropMode);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	/**
	 * Safe to call from any thread: off the UI thread it posts a CropActivityFlagRunnable carrying
	 * the flag and touches no views. Entering the loading state clears the view's image first.
	 */
	private void setLoading(boolean loading) {
		if (!ExFactory.isUiThread()) {
			ExFactory.post(new CropActivityFlagRunnable(this, loading));

		} else {
			if (loading) {
				cropView.setImage(null);
			}
			cropView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
			loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TinyLog.logDebug(logTag, "CropActivity destroy");
		// Only the preview is released here; cropAndSave opens its own HbImage from the source.
		dataUri=null;
		if (image != null) {
			image.close();
			image=null;
		}
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();

		if (id == ViewIds.cancel) {
			setResult(RESULT_CANCELED);
			finish();
			
		} else if (id == ViewIds.ok) {
			// Prevents a second save from starting.
			if (!storing) {
				Rect visRect=new Rect();
				Rect targetSize=new Rect();
				// Fills both rects. An empty rect or an unloaded image sets a canceled result but
				// leaves the activity open.
				cropView.getVisibleRect(visRect, targetSize);
	
				if (!visRect.isEmpty() && !targetSize.isEmpty() && image != null && image
							.isLoaded()) {
					storing=true;
					ExProgressDialogs.showProgress(PrefKey.progressMessage, new CropModeTask(this, visRect, targetSize));
				} else {
					TinyLog.logErrorMessage(logTag, "storeCroppedImage failed because of empty rect or bitmap");
					setResult(RESULT_CANCELED);
				}
			}
			
		} else {
			super.onClick(view);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout(newConfig);
	}

	/**
	 * Decodes only visRect from the source, scaled so the width is at most maxWidth with the
	 * proportions kept, then writes a JPEG to outputFile. Example: a 3000x2000 rect with maxWidth
	 * 1080 gives ratio 0.36 and a 1080x720 output. Any Throwable, including the two thrown below,
	 * is logged, closes the image and deletes the output file, and the method returns false.
	 */
	private boolean cropAndSave(Rect visRect) {
		HbImage cropped=null;
		try {
			int sizeX=visRect.width();
			int sizeY=visRect.height();
			
			if (maxWidth>0 && sizeX>maxWidth) {
				float ratio=(float)maxWidth/sizeX;
				sizeX=(int)(sizeX*ratio);
				sizeY=(int)(sizeY*ratio);
			}
			TinyLog.logWarnPrefixed(logTag,"cropSize=%sx%s (maxWidth=%s)",sizeX,sizeY,maxWidth);
			cropped=new HbImage(dataUri);
			
			if (!cropped.loadPixels(visRect, sizeX, sizeY)) {
				throw new RuntimeException("Can't load resize");
			}

			if (!cropped.saveToJpeg(outputFile)) {
				throw new RuntimeException("Can't save resize to jpeg");
			}
			
		} catch(Throwable th) {
			try {
				TinyLog.logMessageWithThrowable(logTag, "Error saving cropped image", th);
			} finally {
				if (cropped != null) {
					cropped.close();
				}
			}
			new File(outputFile).delete();
			return false;
		}
		cropped.close();
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only the selector path creates the adapter, so clicks are ignored without it.
		if (cropModeAdapter != null) {
			applyCropMode(cropModeAdapter.getMode(position));
		}
	}
	
}
