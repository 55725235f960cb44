/*
 * A GridView of thumbnails backed by a ThumbnailAdapter and a disk cache under the app cache
 * directory. The constructor picks a subdirectory named after the app's versionCode and creates
 * it. It then sizes the columns from the thumbnail size, installs the adapter and itself as click
 * listener, and queues a CacheCleaner. The adapter reads columnWidth and versionedCacheDir from
 * this view. A click becomes a url or a GridItem for the registered OnGridItemSelectedListener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;

/**
 * Thumbnails list that caches loaded images on the disk.
 * Is able to request image thumbnails from the url.
 */
public final class CachedGridView extends GridView implements AdapterView.OnItemClickListener
{
	/**
	 * Registers fallback strings for the keys read by the two getters below and by
	 * ThumbnailViewHolder.
	 */
	static
	{
		ResourceHelper.putDefaultString("ggv_loading", "loading\u0432\u0402\u00a6");
		ResourceHelper.putDefaultString("take_current_wallpaper_progress", "Fetching image");
	}

	public static String getLoadingString()
	{
		return ResourceHelper.getStringByKey("ggv_loading");
	}
	
	public static String getFetchingImageString()
	{
		return ResourceHelper.getStringByKey("take_current_wallpaper_progress");
	}
	
	/**
	 * Thumbnail size plus 16, which is the 8-pixel padding on each side of a cell;
	 * ThumbnailAdapter subtracts the 16 again for the cell and icon height.
	 */
	int columnWidth;
	
	File cacheDir;
	
	/**
	 * cacheDir/<versionCode>, the directory where ThumbnailAdapter stores and reads JPEG
	 * thumbnails.
	 */
	File versionedCacheDir;
	
	private ThumbnailAdapter adapter;
	
	private OnGridItemSelectedListener listener;
	
	private Runnable cacheCleaner;
	
	public CachedGridView( final Context context )
	{
		super(context);
		
		this.cacheCleaner = new CacheCleaner(this);
		this.cacheDir = new File(ExFactory.getContext().getCacheDir(),
		                         "ggv-cache");
		
		// Stays 0 if the package lookup throws, which gives a cache directory named "0".
		int versionCode = 0;
		
		try
		{
			final PackageManager packageManager = ExFactory.getPackageManager();
			final String packageName = ExFactory.getPackageName();
			final PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
			                                                              0);
			versionCode = packageInfo.versionCode;
		}
		catch( final Exception e )
		{
		}
		
		this.versionedCacheDir = new File(this.cacheDir,
		                                  Integer.toString(versionCode));
		
		// make sure we have the caches
		this.versionedCacheDir.mkdirs();
		
		this.adapter = new ThumbnailAdapter(this,
		                                    context);
		
		final Resources resources = context.getResources();
		// Example: a thumbnail size of 120 gives a columnWidth of 136, which is a 120-pixel icon
		// area inside 8 pixels of padding.
		this.columnWidth = ImagePreviewLoader.getInstance().getThumbnailSize() + 16;
		final int spacing = ( int ) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		                                                      4.0f,
		                                                      resources.getDisplayMetrics());
		setVerticalSpacing(spacing);
		setHorizontalSpacing(spacing);
		setColumnWidth(this.columnWidth);
		ScreenUtils.init();
		// Four columns in landscape and three otherwise, chosen once at construction.
		setNumColumns(ScreenUtils.isLandscape(ExFactory.getContext()) ? 4 : 3);
		setAdapter(this.adapter);
		setOnItemClickListener(this);
		
		setDrawingCacheEnabled(true);
		
		// remove caches left by other versions
		Threads.submitCached(this.cacheCleaner);
	}
	
	public final void clearThumbnails()
	{
		if( this.adapter != null )
		{
			this.adapter.clearItems();
		}
	}
	
	@Override
	protected final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.adapter.recycleBitmaps();
	}
	
	public final void setItems( final GridItem[] items,
	                            final String[] assetPaths )
	{
		this.adapter.setItems(items,
		                      assetPaths);
	}
	
	public final void setOnItemSelectedListener( final OnGridItemSelectedListener listener )
	{
		this.listener = listener;
	}
	
	@Override
	public final void onItemClick( final AdapterView parent,
	                               final View view,
	                               final int position,
	                               final long id )
	{
		if( this.listener != null )
		{
			// For a GridItem cell url is null, and for a url cell item is null, because the
			// adapter splits positions at its item count.
			this.listener.onItemSelected(this.adapter.getAssetUrl(position),
			                             this.adapter.getGridItem(position));
		}
	}
}
