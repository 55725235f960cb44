package unnamed;

import java.util.Set;

/**
 * Supplies the paths the slideshow scans; when set on <i>SlideshowController</i>
 * it replaces the configured paths.
 */
public interface ImageSource {
	/**
	 * Returns all available paths for scanning.
	 */
	Set listFiles();
}
