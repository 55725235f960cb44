package unnamed;

import java.io.File;

/**
 * Thumbnail load request.
 */
final class ThumbnailRequest
{
	/**
	 * isLocal marks a load from the disk cache, whose result is not written back to file.
	 */
	final ThumbnailAdapter adapter;
	
	/**
	 * Null when the url has no disk cache location.
	 */
	final File file;
	
	final boolean isLocal;
	
	final String url;
	
	ThumbnailRequest( final ThumbnailAdapter adapter,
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
