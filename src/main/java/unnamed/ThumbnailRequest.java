/*
 * Tag carried through an image load, so onImageLoaded knows the url to cache under, the thumbnail
 * file, and whether the bitmap was read from that file and needs no saving.
 */
package unnamed;

import android.widget.BaseAdapter;

import java.io.File;

/**
 * Thumbnail load request.
 */
public final class ThumbnailRequest
{
	final BaseAdapter adapter;
	
	public final File file;
	
	public final boolean isLocal;
	
	public final String url;
	
	public ThumbnailRequest( final BaseAdapter adapter,
	                  final String url,
	                  final File file,
	                  final boolean isLocal )
	{
		super();
		this.adapter = adapter;
		this.url = url;
		this.file = file;
		this.isLocal = isLocal;
	}
}
