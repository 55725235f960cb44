/*
 * Declares a persistent record base with a per-instance id column and three notifiers bound to
 * that instance, plus class-wide observer, cursor and table-name maps that every instance shares.
 */
package tiny.lib.sorm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.Column;
import unnamed.Notifier;

public class PersistentDbObject extends BaseDbObject {
    public static final String ID           = "_id";
	public static final int ID_NONE		    = 0;
	
	private static boolean mNotifyDisabled     = false;	
	private static Map OBSERVERS               = Collections.synchronizedMap(new HashMap());
	/**
	 * Weak keys let entries drop once their keys are no longer strongly reachable elsewhere.
	 */
	private static WeakHashMap cursorsMap      = new WeakHashMap();
	private static HashMap tableNames          = new HashMap();
	
	/**
	 * Each instance builds its own notifiers, each given this instance.
	 */
	private Notifier UPDATE_NOTIFIER = new UpdateNotifier(this);
	private Notifier DELETE_NOTIFIER = new DeleteNotifier(this);
	private Notifier INSERT_NOTIFIER = new InsertNotifier(this);
	
	@Column public int _id = -1;
}
