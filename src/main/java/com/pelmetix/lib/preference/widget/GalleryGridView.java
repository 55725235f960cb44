/*
 * Shows a grid of thumbnails built from two lists: local GridItem entries that carry their own
 * drawable and title, followed by remote URI strings whose bitmaps come from ImagePreviewLoader.
 * The inner adapter maps each position to one of the two lists and builds or reuses a cell holder.
 * For a URI with no live cached bitmap, it shows the loading text, records the holder in
 * pendingHolders and starts at most one request per URI, tracked in pendingLoads. When
 * onImageLoaded runs, the bitmap goes into a soft-reference cache, may be written to the version
 * directory, and is pushed to every holder still waiting on that URI. Clicks report either the URI
 * or the entry to the listener.
 */
package com.pelmetix.lib.preference.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.Md5Hasher;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;
import unnamed.ImagePreviewLoader;
import unnamed.ImageLoadCallback;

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

import unnamed.ExFactory;
import unnamed.ExViewHolder;
import unnamed.StringUtils;
import unnamed.ResourceHelper;
import unnamed.CacheCleaner;
import unnamed.GridItem;
import unnamed.OnGridItemSelectedListener;
import unnamed.ThumbnailRequest;

import unnamed.TinyLog;
import unnamed.LayoutBuilder;
import unnamed.FrameLayoutBuilder;

/**
 * Grid of thumbnails in which local GridItem entries come first and remote URIs follow, so
 * position p refers to a URI only when p >= the entry count.
 */
public class GalleryGridView extends GridView implements AdapterView.OnItemClickListener {

  static {
    // Registers fallback texts under these keys; getLoadingText and getFetchingText read them back
    // through ResourceHelper by the same keys.
    ResourceHelper.putDefaultString("ggv_loading", "loading\u0432\u0402\u00a6");
    ResourceHelper.putDefaultString("take_current_wallpaper_progress", "Fetching image");
  }

  public static String getLoadingText() {
    return ResourceHelper.getStringByKey("ggv_loading");
  }

  public static String getFetchingText() {
    return ResourceHelper.getStringByKey("take_current_wallpaper_progress");
  }

  public File cacheRoot;

  public File versionDir;

  private MyAdapter adapter;

  /**
   * Thumbnail size plus 16 pixels, matching the 8-pixel padding on each side of a cell; getView
   * subtracts the 16 again for the image height.
   */
  int columnWidth;

  private OnGridItemSelectedListener itemClickListener;

  public GalleryGridView(Context context) {
    super(context);
    init(context);
  }

  public GalleryGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GalleryGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Empties both lists, forgets pending loads and drops cached bitmaps, leaving an empty grid
   * until setItems is called again.
   */
  public final void clearCache() {
    if (adapter != null) {
      adapter.clear();
    }
  }

  private void init(Context _context) {
    cacheRoot = new File(ExFactory.getContext().getCacheDir(), "ggv-cache");
    /*
     * thumbnails are cached per app version
     */
    int versionCode = 0;
    // If the package lookup throws, versionCode stays 0 and thumbnails go to the directory named
    // 0.
    try {
      versionCode = ExFactory.getPackageManager().getPackageInfo(ExFactory.getPackageName(), 0).versionCode;
    } catch (Exception e) {
    }
    versionDir = new File(cacheRoot, Integer.toString(versionCode));

    versionDir.mkdirs();
    Resources r = _context.getResources();
    // For a thumbnail size of 96 this gives a column width of 112 pixels.
    columnWidth = 16 + ImagePreviewLoader.getInstance().getThumbnailSize();
    // Spacing of 4 dp converted to pixels, for example 8 px at a density of 2.
    int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
    setVerticalSpacing(spacing);
    setHorizontalSpacing(spacing);
    setColumnWidth(columnWidth);

    if (ScreenUtils.isTablet()) {
      setNumColumns(4);
    } else {
      setNumColumns(3);
    }

    adapter = new MyAdapter(this, _context);
    setAdapter(adapter);
    setOnItemClickListener(this);
    setDrawingCacheEnabled(true);
    // Field initializers run before the constructor body, so refreshTask is already assigned when
    // init posts it here.
    ExFactory.post(refreshTask);
  }

  private Runnable refreshTask = new CacheCleaner(this);

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Empties the bitmap cache, so binding a URI after the view is attached again starts a new
    // load.
    adapter.recycleBitmaps();
  }

  /**
   * Sets the items for a list of icons.
   * 
   * @param _entries an array of local resources, can be null.
   */
  public final void setItems(GridItem[] _entries, String[] remoteUris) {
    // Both arrays may be null. For example, 2 entries and 3 URIs give 5 cells, and position 3 maps
    // to the second URI.
    adapter.setItems(_entries, remoteUris);
  }

  public final void setItemClickListener(OnGridItemSelectedListener listener) {
    this.itemClickListener = listener;
  }

  @Override
  public void onItemClick(AdapterView _parentView, View _v, int _index, long _id) {
    // Only one argument is non-null: the URI for positions at or past the entry count, the entry
    // for positions below it.
    if (itemClickListener != null) {
      itemClickListener.onItemSelected(adapter.getUri(_index), adapter.getEntry(_index));
    }
  }

  /**
   * Keeps count equal to itemCount plus urlCount, and answers the ImagePreviewLoader callbacks for
   * the cells it binds.
   */
  final class MyAdapter extends BaseAdapter implements ImageLoadCallback {
    private ArrayList uris;

    private ArrayList items;

    private int count;

    private int urlCount;

    private int itemCount;

    /**
     * Maps a URI to a SoftReference of its bitmap; once the collector clears a referent, the next
     * bind of that URI loads it again.
     */
    private HashMap bitmapCache;

    /**
     * URIs with a request in flight, so that cells binding the same URI share one request.
     */
    private HashSet pendingLoads;

    /**
     * Maps a holder to the URI it waits for; because the holder is the key, each cell waits on one
     * URI at most.
     */
    private HashMap pendingHolders;

    private Context context;
    final GalleryGridView grid;
    private float density;
    private float shadowRadius;

    MyAdapter(GalleryGridView grid, Context _context) {
      this.grid = grid;
      this.context = _context;
      uris = new ArrayList(20);
      items = new ArrayList(10);
      count = urlCount = itemCount = 0;
      bitmapCache = new HashMap();
      pendingLoads = new HashSet();
      pendingHolders = new HashMap();
			density = ViewUtils.getDensity();
			shadowRadius = density * 2;
    }

    public final void clear() {
      uris.clear();
      items.clear();
      count = urlCount = itemCount = 0;
      pendingLoads.clear();
      recycleBitmaps();
      notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
      return count;
    }

    @Override
    public final Object getItem(int _position) {
      // Positions below itemCount index items directly; later ones are shifted down by itemCount
      // into uris.
      return _position < itemCount ? items.get(_position) : uris.get(_position - itemCount);
    }

    public final String getUri(int _position) {
      return (_position < itemCount) ? null : (String) uris.get(_position - itemCount);
    }

    public final GridItem getEntry(int _position) {
      return (_position < itemCount) ? (GridItem) items.get(_position) : null;
    }

    @Override
    public final long getItemId(int _position) {
      // The position doubles as the id, so ids change whenever setItems changes the lists.
      return _position;
    }

    @Override
    public final View getView(int _position, View _convertView, ViewGroup _parent) {
      Holder h;
      if (_convertView == null) {
        FrameLayout frame = new FrameLayout(context);
        // Minimum height and image height both equal the thumbnail size, since 16 pixels of
        // columnWidth go to padding.
        frame.setMinimumHeight(grid.columnWidth - 16);
        frame.setPadding(8, 8, 8, 8);
        FrameLayoutBuilder params = LayoutBuilder.frame(LayoutBuilder.MATCH_PARENT, grid.columnWidth - 16);
        params.setGravity(Gravity.FILL);
        FrameLayoutBuilder lp = params;
        ImageView i = new SelectableImageView(context);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(i, lp.getParams());
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setGravity(Gravity.CENTER);
        label.setShadowLayer(2, 0, 0, 0xFF000000);
        label.setSingleLine();
        label.setHorizontallyScrolling(false);
        frame.addView(label, lp.getParams());
        TextView footer = new TextView(context);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        footer.setGravity(Gravity.CENTER_HORIZONTAL);
        footer.setPadding(2, 0, 0, 2);
        footer.setTextColor(0xFFFFFFFF);
        footer.setShadowLayer(shadowRadius, 0, 0, 0xff000000);
        // Corner radius of 5 dp, for example 10 px at density 2; the eight values are the x and y
        // radii of the four corners.
        float r = 5 * density;
        RoundRectShape rr = new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null);
        ShapeDrawable fg = new ShapeDrawable(rr);
        fg.getPaint().setColor(0x70000000);
        fg.getPaint().setAntiAlias(true);
        footer.setBackgroundDrawable(fg);
        footer.setSingleLine();
        footer.setHorizontallyScrolling(false);
        // Copies the shared params, then overrides height, margins and gravity so the footer is a
        // strip at the bottom instead of filling the cell.
        FrameLayout.LayoutParams footerLp = new FrameLayout.LayoutParams(lp.getParams());
        footerLp.height = LayoutBuilder.WRAP_CONTENT;
        int margin = (int) (2 * density);
        footerLp.setMargins(margin, margin, margin, margin);
        footerLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        frame.addView(footer, footerLp);
        // The else branch gets this same holder back from a reused view through ExViewHolder.from.
        h = new Holder(this, frame);
        h.image = i;
        h.label = label;
        h.footer = footer;
      } else {
        h = (Holder) ExViewHolder.from(_convertView);
      }
      // A reused cell stops waiting on any earlier URI; a remote bind below records it again.
      pendingHolders.remove(h);
      GridItem item = getEntry(_position);
      if (item != null) {
        // Entries without an icon show the loading text instead of an image.
        if ((item == null) || (item.icon == null)) {
          h.showText(GalleryGridView.getLoadingText());
        } else {
          Holder.setTextOrHide(h.footer, item.title);
          h.image.setVisibility(View.VISIBLE);
          h.image.setImageDrawable(item.icon);
          h.label.setVisibility(View.GONE);
        }
      } else {
        String uri = getUri(_position);
        if ((!StringUtils.isEmpty(uri))) {
          Bitmap cached = null;
          // The reference may exist but be cleared; cached then stays null and a load is started.
          SoftReference softRef = (SoftReference) bitmapCache.get(uri);
          if (softRef != null) {
            cached = (Bitmap) softRef.get();
          }
          if (cached == null) {
            File out = null;
            if (uri.startsWith("assets://")) {
              // asset thumbnails are cached on disk
              out = new File(grid.versionDir, Md5Hasher.md5Hex(uri));
            }
            // A thumbnail already on disk is decoded with requestOriginal and marked local, so
            // onImageLoaded does not write it back.
            if ((out != null) && out.exists()) {
              pendingHolders.put(h, uri);
              // The holder is registered even when a load is already running, so it receives the
              // bitmap from that shared request.
              if (!pendingLoads.contains(uri)) {
                pendingLoads.add(uri);
                ImagePreviewLoader.getInstance().requestOriginal(out.getAbsolutePath(), this,
                    new ThumbnailRequest(this, uri, out, true));
              }
            } else {
              // Otherwise the URI itself is requested as a preview; out is passed along so the
              // result can be saved, and is null for non-asset URIs.
              pendingHolders.put(h, uri);
              if (!pendingLoads.contains(uri)) {
                pendingLoads.add(uri);
                ImagePreviewLoader.getInstance().requestPreview(uri, this,
                			new ThumbnailRequest(this, uri, out, false));
              }
            }
          }

          // A null bitmap shows the loading text until onImageLoaded delivers one.
          h.showBitmap(cached);
        } else {
          h.showText("");
        }

      }
      return h.itemView;
    }

    public final void setItems(GridItem[] _entries, String[] _uris) {
      items.clear();
      uris.clear();
      if ((_entries != null) && (_entries.length > 0)) {
        Collections.addAll(items, _entries);
      }
      if ((_uris != null) && (_uris.length > 0)) {
        Collections.addAll(uris, _uris);
      }
      itemCount = items.size();
      urlCount = uris.size();
      // Counts are recomputed from the lists, so null or empty arrays simply contribute zero
      // cells.
      count = itemCount + urlCount;
      notifyDataSetChanged();
    }

    class Holder extends ExViewHolder {
      ImageView image;

      TextView label;

      TextView footer;
      private final MyAdapter owner;

      Holder(MyAdapter myAdapter, View _i) {
        super(_i);
        owner = myAdapter;
      }

      /**
       * Hides image and footer; setTextOrHide on the label is expected to show it, or to hide it
       * when the text is empty.
       */
      public final void showText(String _txt) {
        image.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        super.setTextOrHide(label, _txt);
      }

      public final void showBitmap(Bitmap _bitmap) {
        if (_bitmap == null) {
          showText(GalleryGridView.getLoadingText());
        } else {
          // Passing null to setTextOrHide clears the footer, since remote thumbnails have no
          // title.
          Holder.setTextOrHide(footer, null);
          image.setVisibility(View.VISIBLE);
          image.setImageBitmap(_bitmap);
          label.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onImageLoaded(String _uri, Bitmap _bitmap, Object _tag) {
      ThumbnailRequest getter = (ThumbnailRequest) _tag;
      if (_bitmap != null) {
        // Only fresh previews with a target file are written, so disk thumbnails are not rewritten
        // on every load.
        if (!getter.isLocal) {
          if (getter.file != null) {
            FileOutputStream fos = null;
            try {
              fos = new FileOutputStream(getter.file);
              boolean thumbCompressed = _bitmap
                  .compress(Bitmap.CompressFormat.JPEG, 80, fos);
              // A false result is turned into an exception so the catch branch closes the stream
              // and deletes the partial file.
              if (!thumbCompressed) {
                throw new RuntimeException("Can't compress thumb");
              }
              fos.close();
            } catch (Exception e) {
              TinyLog.logThrowable("Error saving thumb to cache", e);
              // The file is deleted only when the stream was opened, since otherwise nothing was
              // written.
              if (fos != null) {
                try {
                  fos.close();
                } catch (Exception ex) {
                }
                getter.file.delete();
              }
            }
          }

        }
        bitmapCache.put(getter.url, new SoftReference(_bitmap));

        // Iterator.remove lets entries be dropped during the walk; each holder waiting on this URI
        // shows the bitmap and stops waiting.
        Iterator entries = pendingHolders.entrySet().iterator();
        while (entries.hasNext()) {
          Map.Entry entry = (Map.Entry) entries.next();
          String uri = (String) entry.getValue();
          if (uri.equals(getter.url)) {
            Holder holder = (Holder) entry.getKey();
            holder.showBitmap(_bitmap);
            entries.remove();
          }
        }
      }
      // Runs on failure too, so a later bind can request the URI again; holders of a failed load
      // keep the loading text.
      pendingLoads.remove(getter.url);
    }

    /**
     * Skips references that are null or already cleared by the collector, and bitmaps that are
     * already recycled.
     */
    public final void recycleBitmaps() {
      Collection bitmaps = bitmapCache.values();
      bitmapCache.clear();
      Iterator iter = bitmaps.iterator();
      while (iter.hasNext()) {
        SoftReference softRef = (SoftReference) iter.next();
        if (softRef == null) {
          continue;
        }
        Bitmap bm = (Bitmap) softRef.get();
        if (bm == null) {
          // already gc-ed
          continue;
        }
        if (!bm.isRecycled()) {
          bm.recycle();
        }
      }
    }
  }
}
