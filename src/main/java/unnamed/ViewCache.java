/*
 * An abstract ViewBinder base holding a timeout of 300 and a list shared by all instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class ViewCache implements ViewBinder {

	private long timeout = 300;
	private static List cache = new ArrayList();
	
	public ViewCache() {
		
	}
}
