package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter that shows either grid items or images by asset urls.
 */
final class ThumbnailAdapter extends BaseAdapter implements ImageLoadCallback
{
	/**
	 * Source of columnWidth for the cell size and of versionedCacheDir for the thumbnail files.
	 */
	final CachedGridView grid;
	
	private ArrayList items;
	
	private ArrayList assetNames;
	
	/**
	 * itemCount plus stringCount, set together in setItems, so positions below itemCount are
	 * GridItems and the rest index assetNames.
	 */
	private int count;
	
	private int itemCount;
	
	private int stringCount;
	
	/**
	 * Maps url to a SoftReference to a Bitmap. The garbage collector may clear the reference, and
	 * getView treats that as a miss and loads the image again.
	 */
	private HashMap bitmapCache;
	
	/**
	 * Urls with a request in flight, so a second request is not sent while the first is pending.
	 */
	private HashSet pendingUrls;
	
	/**
	 * Maps a holder to the url it waits for; a holder appears at most once, so binding it again
	 * replaces its old url.
	 */
	private HashMap pendingViews;
	
	private Context context;
	
	private float shadowRadius;
	
	private float density;
	
	public ThumbnailAdapter( final CachedGridView grid,
	                         final Context context )
	{
		super();
		
		this.grid = grid;
		this.context = context;
		this.assetNames = new ArrayList(20);
		this.items = new ArrayList(10);
		this.count = 0;
		this.stringCount = 0;
		this.itemCount = 0;
		this.bitmapCache = new HashMap();
		this.pendingUrls = new HashSet();
		this.pendingViews = new HashMap();
		this.density = ViewUtils.getDensity();
		// Example: at density 2.0 the subtitle shadow radius is 4 pixels.
		this.shadowRadius = this.density * 2.0f;
	}
	
	public final void clearItems()
	{
		this.assetNames.clear();
		this.items.clear();
		this.count = 0;
		this.stringCount = 0;
		this.itemCount = 0;
		this.pendingUrls.clear();
		recycleBitmaps();
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount()
	{
		return this.count;
	}
	
	@Override
	public final Object getItem( final int position )
	{
		// Example: with 2 items and 3 urls, position 1 is items[1] and position 3 is
		// assetNames[1]; positions at or past count throw from ArrayList.
		if( position < this.itemCount )
		{
			return this.items.get(position);
		}
		else
		{
			return this.assetNames.get(position - this.itemCount);
		}
	}
	
	public final String getAssetUrl( final int position )
	{
		if( position < this.itemCount )
		{
			return null;
		}
		else
		{
			return ( String ) this.assetNames.get(position - this.itemCount);
		}
	}
	
	public final GridItem getGridItem( final int position )
	{
		if( position < this.itemCount )
		{
			return ( GridItem ) this.items.get(position);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public final long getItemId( final int position )
	{
		return ( long ) position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final View getView( final int position,
	                           final View convertView,
	                           final ViewGroup parent )
	{
		ThumbnailViewHolder holder;
		
		// A new cell is a padded FrameLayout holding a pressable icon, a centered title for
		// text-only states, and a subtitle strip pinned to the bottom.
		if( convertView == null )
		{
			final FrameLayout mainLayout = new FrameLayout(this.context);
			// columnWidth minus the 16 pixels of padding, which is the thumbnail size set in
			// CachedGridView.
			mainLayout.setMinimumHeight(this.grid.columnWidth - 16);
			mainLayout.setPadding(8,
			                      8,
			                      8,
			                      8);
			
			final FrameLayoutBuilder iconLb = LayoutBuilder.frame(LayoutBuilder.MATCH_PARENT,
			                                                      this.grid.columnWidth - 16);
			iconLb.setGravity(Gravity.FILL);
			final ImageView icon = new PressableImageView(this.context);
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mainLayout.addView(icon,
			                   iconLb.getParams());
			
			final TextView title = new TextView(this.context);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
			                  16.0f);
			title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			title.setShadowLayer(2.0f,
			                     0.0f,
			                     0.0f,
			                     Color.BLACK);
			title.setSingleLine();
			title.setHorizontallyScrolling(false);
			mainLayout.addView(title,
			                   iconLb.getParams());
			
			final TextView subTitle = new TextView(this.context);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
			                     16.0f);
			subTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			subTitle.setPadding(2,
			                    0,
			                    0,
			                    2);
			subTitle.setTextColor(0xffffffff);
			subTitle.setShadowLayer(this.shadowRadius,
			                        0.0f,
			                        0.0f,
			                        Color.BLACK);
			// A corner radius of 5 dp in pixels; RoundRectShape takes an x and a y radius for each
			// of the four corners, hence eight values.
			final float rs = 5.0f * this.density;
			final RoundRectShape shape = new RoundRectShape(new float[] {
					rs,
					rs,
					rs,
					rs,
					rs,
					rs,
					rs,
					rs
			}, null, null);
			final ShapeDrawable background = new ShapeDrawable(shape);
			background.getPaint().setColor(0x70000000);
			background.getPaint().setAntiAlias(true);
			subTitle.setBackgroundDrawable(background);
			subTitle.setSingleLine();
			subTitle.setHorizontallyScrolling(false);
			final FrameLayout.LayoutParams subTitleLp = new FrameLayout.LayoutParams(iconLb.getParams());
			subTitleLp.height = LayoutBuilder.WRAP_CONTENT;
			final int margin = ( int ) ( 2.0f * this.density );
			subTitleLp.setMargins(margin,
			                      margin,
			                      margin,
			                      margin);
			subTitleLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			mainLayout.addView(subTitle,
			                   subTitleLp);
			
			holder = new ThumbnailViewHolder(this,
			                                 mainLayout);
			holder.icon = icon;
			holder.title = title;
			holder.subtitle = subTitle;
		}
		else
		{
			holder = ( ThumbnailViewHolder ) ExViewHolder.from(convertView);
			// A recycled cell must stop waiting for the url it showed before, or a late load for
			// that url would draw into the cell's new position.
			this.pendingViews.remove(holder);
		}
		
		final GridItem item = getGridItem(position);
		
		if( item != null )
		{
			holder.showItem(item);
		}
		else // by url
		{
			final String url = getAssetUrl(position);
			
			// When StringUtils.isEmpty holds for the url, the cell shows blank text and no load is
			// requested.
			if( StringUtils.isEmpty(url) )
			{
				holder.showText("");
			}
			else
			{
				// read the bitmap from cache
				Bitmap bitmap = null;
				final SoftReference ref = ( SoftReference ) this.bitmapCache.get(url);
				
				if( ref != null )
				{
					bitmap = ( Bitmap ) ref.get();
				}
				
				// if bitmap is not cached, load it from the cached file if there is one, else request a preview
				if( bitmap == null )
				{
					File file = null;
					
					if( url.startsWith("assets://") )
					{
						file = new File(this.grid.versionedCacheDir,
						                Md5Hasher.md5Hex(url));
					}
					
					if( file != null && file.exists() )
					{
						// Registered even when a request is already in flight, so this cell is
						// filled by the earlier request's result.
						this.pendingViews.put(holder,
						                      url);
						
						if( !this.pendingUrls.contains(url) )
						{
							this.pendingUrls.add(url);
							// isLocal is true because the bitmap comes from the saved file and
							// needs no writing back.
							ImagePreviewLoader.getInstance().requestOriginal(file.getAbsolutePath(),
							                                                 this,
							                                                 new ThumbnailRequest(this,
							                                                                      url,
							                                                                      file,
							                                                                      true));
						}
					}
					else
					{
						this.pendingViews.put(holder,
						                      url);
						
						if( !this.pendingUrls.contains(url) )
						{
							this.pendingUrls.add(url);
							// isLocal is false, so onImageLoaded writes the result to file when
							// file is non-null.
							ImagePreviewLoader.getInstance().requestPreview(url,
							                                                this,
							                                                new ThumbnailRequest(this,
							                                                                     url,
							                                                                     file,
							                                                                     false));
						}
					}
				}
				
				// With a null bitmap this shows the loading text until onImageLoaded fills the
				// cell.
				holder.showBitmap(bitmap);
			}
		}
		
		return holder.itemView;
	}
	
	public final void setItems( final GridItem[] items,
	                            final String[] assetPaths )
	{
		this.items.clear();
		this.assetNames.clear();
		
		// A null or empty array leaves that list empty rather than failing.
		if( items != null && items.length > 0 )
		{
			Collections.addAll(this.items,
			                   items);
		}
		
		if( assetPaths != null && assetPaths.length > 0 )
		{
			Collections.addAll(this.assetNames,
			                   assetPaths);
		}
		
		this.itemCount = this.items.size();
		this.stringCount = this.assetNames.size();
		this.count = this.itemCount + this.stringCount;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Cache the bitmap and update pending views
	 */
	@Override
	public final void onImageLoaded( final String url,
	                                 final Bitmap bitmap,
	                                 final Object tag )
	{
		// The tag is the ThumbnailRequest passed with the request, and its url, not the url
		// argument, keys the cache and pending maps.
		final ThumbnailRequest tr = ( ThumbnailRequest ) tag;
		
		if( bitmap != null )
		{
			if( !tr.isLocal && tr.file != null )
			{
				FileOutputStream out = null;
				
				try
				{
					out = new FileOutputStream(tr.file);
					
					// Compressed as JPEG at quality 80; a false result is turned into an exception
					// so the catch path runs.
					final boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG,
					                                           80,
					                                           out);
					
					if( !compressed )
					{
						throw new RuntimeException("Can't compress thumb");
					}
					
					out.close();
				}
				catch( final Exception e )
				{
					TinyLog.logThrowable("Error saving thumb to cache",
					                     e);
					
					if( out != null )
					{
						try
						{
							out.close();
						}
						catch( final Exception e0 )
						{
						}
						
						// Removes the partial file so a later getView does not load a broken
						// thumbnail from it; this runs only when the stream was opened.
						tr.file.delete();
					}
				}
			}
			
			this.bitmapCache.put(tr.url,
			                     new SoftReference(bitmap));
			
			// Fills and removes every holder waiting for this url; holders waiting for other urls
			// stay.
			for( final Iterator it = this.pendingViews.entrySet().iterator() ; it.hasNext() ; )
			{
				final Map.Entry entry = ( Map.Entry ) it.next();
				
				if( ( ( String ) entry.getValue() ).equals(tr.url) )
				{
					( ( ThumbnailViewHolder ) entry.getKey() ).showBitmap(bitmap);
					it.remove();
				}
			}
		}
		
		// Cleared even when the bitmap is null, so a failed load can be requested again the next
		// time a cell binds the url.
		this.pendingUrls.remove(tr.url);
	}
	
	public final void recycleBitmaps()
	{
		final Collection collection = this.bitmapCache.values();
		this.bitmapCache.clear();
		
		for( final Iterator it = collection.iterator() ; it.hasNext() ; )
		{
			final SoftReference ref = ( SoftReference ) it.next();
			
			if( ref != null )
			{
				final Bitmap bitmap = ( Bitmap ) ref.get();
				
				if( bitmap != null && !bitmap.isRecycled() )
				{
					bitmap.recycle();
				}
			}
		}
	}
}
