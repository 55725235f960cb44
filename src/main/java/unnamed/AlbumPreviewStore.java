package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * In-memory and persistent map between directory path and a preview.
 */
public final class AlbumPreviewStore {
	
	private final HashMap cache = new HashMap();
	private final SharedPreferences prefs = 
			ExFactory.getAppContext().getSharedPreferences("albums_preview", Context.MODE_PRIVATE);
	
	AlbumPreviewStore() {
		try {
			final Map<String, ?> entries = prefs.getAll();
			for (Entry<String, ?> entry : entries.entrySet()) {
				if ( entry.getValue() instanceof String ) {
					cache.put(entry.getKey(), (String)entry.getValue());
				}
			}
		} catch (NullPointerException e) {
		}
	}
	
	private static String normalizePath(final String path) {
		return path == null ? null : (
				path.startsWith("file://") ? path.substring("file://".length()) : path);
	}
	
	public synchronized final String getPreview(final String directory) {
		// A null directory returns null without a lookup; any other path is normalized first so
		// both spellings find the same entry.
		return directory == null ? null : (String) cache.get(normalizePath(directory));
	}
	
	public synchronized final void putPreview(final String directory, final String preview) {
		if ( directory != null ) {
			final String path = normalizePath(directory);
			cache.put(path, preview);
			
			final Editor edit = prefs.edit();
			edit.putString(path, preview);
			// apply() exists only from API 9 and writes in the background; older devices fall back
			// to the blocking commit().
			if ( SdkVersion.atLeastSdk9 ) {
				edit.apply();
			} else {
				edit.commit();
			}
		}
	}
	
	public synchronized final void putPreviews(final Map<String, String> previews) {
		if ( previews != null && previews.size() != 0 ) {
			final Editor edit = prefs.edit();
			final Set<Entry<String, String>> entries = previews.entrySet();
			for (final Entry<String, String> entry : entries) {
				final String path = normalizePath(entry.getKey());
				// Entries with a null key are skipped in both the cache and the editor, and the
				// batch is written with a single apply or commit.
				if ( path != null ) {
					cache.put(path, entry.getValue());
					edit.putString(path, entry.getValue());
				}
			}
			
			if ( SdkVersion.atLeastSdk9 ) {
				edit.apply();
			} else {
				edit.commit();
			}
		}
	}
}
