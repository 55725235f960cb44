package unnamed;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.utils.NativeLogCollector;

import java.io.File;

/**
 * Keeps only the newest native crash dump, deletes the older ones
 * and reports the crash.
 */
public final class CrashDumpCleaner implements Runnable
{
	final App app;
	
	public CrashDumpCleaner(App app)
	{
		this.app = app;
	}
	
	@Override
	public void run()
	{
		// Waits one second before scanning the crash directory.
		ExFactory.sleep(1000L);
		
		File dir = App.getNativeCrashDir(this.app);
		File newer = null;
		long newerT = 0;
		File[] all = dir.listFiles(new DumpFileFilter(this));
		// Does nothing when the directory has no dump files or cannot be listed.
		if (all != null && all.length != 0)
		{
			for (File f : all)
			{
				long lastModified = f.lastModified();
				// When two files have the same time, the first one listed is kept.
				if (newer != null && lastModified <= newerT)
				{
					continue;
				}
				
				newer = f;
				newerT = lastModified;
			}
			
			for (File f : all)
			{
				if (f == newer)
				{
					continue;
				}
				f.delete();
				
				// Remove the matching .jnilog as well
				new File(f.getAbsolutePath() + ".jnilog").delete();
			}
						
			// Runs only when at least one dump exists, so newer is never null here.
			NativeLogCollector.setPendingCrashFile(newer);
			TinyLog.reportWarning(this.app, "Native crashed");
		}
	}
}
