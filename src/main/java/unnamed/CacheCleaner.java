/*
 * Deletes stale subdirectories of the grid's cacheRoot and keeps the one whose name matches
 * versionDir. run scans the direct children of cacheRoot and passes every other directory it
 * reaches to deleteRecursively, which removes it depth-first. It only reads the two File fields of
 * the grid it was given.
 */
package unnamed;

import com.pelmetix.lib.preference.widget.GalleryGridView;

import java.io.File;

/**
 * Runnable that cleans useless dirs from the caches.
 */
public final class CacheCleaner implements Runnable
{
	final GalleryGridView grid;
	
	public CacheCleaner( final GalleryGridView grid )
	{
		super();
		this.grid = grid;
	}
	
	@Override
	public final void run()
	{
		// clean the cache dir recursively
		if( this.grid.cacheRoot.exists() )
		{
			final File[] children = this.grid.cacheRoot.listFiles();
			
			if( children != null )
			{
				// The kept directory is matched by name only: it is the child whose last path
				// segment equals versionDir's.
				final String versionDirName = this.grid.versionDir.getName();
				
				for( final File child : children )
				{
					if( !child.isDirectory() )
					{
						break;
					}
					
					final String name = child.getName();
					
					if( !StringUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name) && !versionDirName.equals(name) )
					{
						deleteRecursively(child);
					}
				}
			}
		}
	}
	
	/**
	 * Files are deleted and subdirectories recursed into first, so the container is empty when its
	 * own delete runs. Delete results are ignored, and when listFiles returns null the container
	 * is left in place.
	 */
	private void deleteRecursively( final File container )
	{
		final File[] children = container.listFiles();
		
		if( children != null )
		{
			for( final File child : children )
			{
				final String name = child.getName();
				
				if( !StringUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name) )
				{
					if( child.isDirectory() )
					{
						deleteRecursively(child);
					}
					else
					{
						child.delete();
					}
				}
			}
			
			container.delete();
		}
	}
}
