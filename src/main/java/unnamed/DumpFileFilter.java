/*
 * Accepts files whose names end in .dmp; CrashDumpCleaner uses it to list the dumps in its crash
 * directory.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class DumpFileFilter implements FileFilter
{
	final CrashDumpCleaner owner;
	
	DumpFileFilter(CrashDumpCleaner crashDumpCleaner)
	{
		this.owner = crashDumpCleaner;
	}
	
	@Override
	public boolean accept(File pathname)
	{
		return pathname.getName().endsWith(".dmp");
	}
}
