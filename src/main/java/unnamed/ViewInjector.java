/*
 * Uses reflection to fill annotated fields of an Activity or PreferenceActivity with views and
 * preferences, and to apply class-level content layouts and preference XML. Resource names are
 * turned into int ids by LicenseHelper.resolveResources, and the results are cached in the static
 * resolvedIds map that every call shares. injectViews walks the class hierarchy, resolves every
 * ExFieldBinding name in one batch and assigns the matching views, descending into
 * ChildViewProvider views. The applyContentLayout and applyPreferencesXml methods visit classes
 * from the topmost superclass down. Checked failures come back as RuntimeException.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import tiny.lib.misc.licensing.LicenseHelper;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ViewInjector {
	private static int nextId = 1;
	// Cache from resource name to resolved int id, shared by every injection; entries are only
	// added, never removed.
	private static HashMap resolvedIds = new HashMap();

	// Returns the current value and then increments it, so the first call yields 1.
	public static int nextId() {
		return nextId++;
	}

	private static void resolveAll(Map map) {
		resolveResources(map, true);
	}
	// Replaces each key's value in ids with its resolved id. With useCache, names already in
	// resolvedIds are filled at once and only the rest go to the resolver; without it, every key
	// goes to the resolver. An empty name throws. A false result from the resolver throws a
	// general RuntimeException.
	private static void resolveResources(Map ids, boolean useCache) {

		ArrayList<String> unresolvedNames = new ArrayList<String>();

		String name;

		if (useCache) {
			for (Object o : ids.keySet()) {
				name = (String)o;
				if (StringUtils.isEmpty(name))
					throw new RuntimeException("Can't resolve resource " + name);
				Integer id = (Integer)resolvedIds.get(name);
				if (id != null) {
					// Changing the value of an existing key is not a structural change, so
					// iterating the key set stays valid.
					ids.put(name, id);
				} else {
					unresolvedNames.add(name);
				}
			}
		} else {
			unresolvedNames.addAll(ids.keySet());
		}

		if (unresolvedNames.size() > 0) {
			String[] names = unresolvedNames.toArray(new String[unresolvedNames.size()]);
			// The resolver's results are read from _ids index for index with names.
			int[] _ids = new int[names.length];
			if (LicenseHelper.resolveResources(ExFactory.getContext(), names, _ids)) {
				for (int i = 0, cnt = names.length; i < cnt; i++) {
					// A 0 means the name was not found. The loop stops at the first such name, so
					// later names in the batch are neither cached nor written into ids.
					if (_ids[i] == 0) {
						throw new Resources.NotFoundException(names[i]);
					}
					resolvedIds.put(names[i], _ids[i]);
					ids.put(names[i], _ids[i]);
				}
			} else {
				throw new RuntimeException("General error in resources!");
			}
		}
	}
	// Does the same cached batch lookup as resolveResources, but returns a new ResourceIdMap
	// holding both directions, so child views can later be matched back to names by their view id.
	private static ResourceIdMap resolveToIds(Collection names) {


		ResourceIdMap ids = new ResourceIdMap();
		ArrayList<String> unresolvedNames = new ArrayList<String>();

		String name;

		for (Object o : names) {
			name = (String)o;
			if (StringUtils.isEmpty(name))
				throw new RuntimeException("Can't resolve resource " + name);
			Integer id = (Integer)resolvedIds.get(name);
			if (id != null) {
				ids.put(name, id);
			} else {
				unresolvedNames.add(name);
			}
		}

		if (unresolvedNames.size() > 0) {
			String[] unresolved = unresolvedNames.toArray(new String[unresolvedNames.size()]);
			int[] ids2 = new int[unresolved.length];
			if (LicenseHelper.resolveResources(ExFactory.getContext(), unresolved, ids2)) {
				for (int i = 0, cnt = unresolved.length; i < cnt; i++) {
					if (ids2[i] == 0) {
						throw new Resources.NotFoundException(unresolved[i]);
					}
					resolvedIds.put(unresolved[i], ids2[i]);
					ids.put(unresolved[i], ids2[i]);
				}
			} else {
				throw new RuntimeException("General error in resources!");
			}			
		}
		return ids;
	}
	// Resolves a single name. A cache hit returns at once; otherwise a one-entry map goes through
	// resolveResources with the cache skipped, since it was just checked.
	private static int resolveId(String name) {
		if (StringUtils.isEmpty(name))
			throw new RuntimeException("Can't resolve resource " + name);
		Integer id = (Integer) resolvedIds.get(name);
		if (id != null) {
			return id;
		}
		HashMap ids = new HashMap();
		ids.put(name, null);
		resolveResources(ids, false);
		return (Integer) ids.get(name);
	}
	// Views are found with findViewById, so fields bind only once the content view holds them; a
	// view that is not found leaves its field unchanged.
	public static void injectViews(Activity activity, Class baseClass) {

		Class cls = activity.getClass();
		// With no baseClass the walk stops at Activity. Otherwise it stops at baseClass's
		// superclass, so baseClass's own fields are included.
		Class clsEnd = baseClass == null ? Activity.class : baseClass.getSuperclass();
		View pseudoContentView;
		DeprecatedMarker actionbar = null;
		try {
			View contentView = null;

			// The first child of the android.R.id.content group becomes pseudoContentView, which
			// ContentView fields receive and which is searched for the action bar. It is null when
			// the group is missing or empty.
			contentView = activity.findViewById(android.R.id.content);
			if (contentView != null && contentView instanceof ViewGroup) {
				ViewGroup vp = (ViewGroup) contentView;
				if (vp.getChildCount() > 0) {
					pseudoContentView = vp.getChildAt(0);
				} else {
				    pseudoContentView = null;
				}
			} else {
			    pseudoContentView = null;
			}

			boolean loadedActionBar = false;

			Field[] fields;
			ArrayList<String> names = new ArrayList<String>();
			// Keyed by resource name, and classes are visited from subclass upward, so two fields
			// with the same name leave only the superclass field here, while names may list the
			// name twice.
			Map<String, AnnotatedField> anmap = new HashMap();
			while (cls != null && !cls.equals(clsEnd)) {
				fields = cls.getDeclaredFields();
				for (Field f : fields) {
					ExFieldBinding fann = f.getAnnotation(ExFieldBinding.class);
					if (fann != null) {
						f.setAccessible(true);
						String name = fann.value();
						AnnotatedField aof = new AnnotatedField(f, fann);
						anmap.put(name, aof);
						names.add(name);
					} else {
						ExViewBinding aann = f.getAnnotation(ExViewBinding.class);
						if (aann != null) {
							f.setAccessible(true);
							switch (aann.type()) {
							case ContentView:
								f.set(activity, pseudoContentView);
								break;
							case ExActionBar:
								// The action bar search runs once, at the first ExActionBar field,
								// and its result, possibly null, goes to every such field.
								if (!loadedActionBar) {
									loadedActionBar = true;
									actionbar = findActionBar(pseudoContentView);
								}
								f.set(activity, actionbar);
								break;
							}
						}
					}
				}
				cls = cls.getSuperclass();
			}
			if (names.size() > 0) {
				// All collected names are resolved in a single batch, and resolution stops at the
				// first name it cannot find.
				ResourceIdMap ids = resolveToIds(names);
				View v;
				for (AnnotatedField aof : anmap.values()) {
					String name = ((ExFieldBinding)aof.annotation).value();
					Integer id = (Integer) ids.forward.get(name);
					if (id == null) throw new NullPointerException("Can't resolve resource " + ((ExFieldBinding)aof.annotation).value());
					v = activity.findViewById(id);
					if (v != null) {
						Class<?> clazz = v.getClass();
						// The cast requires the activity to implement View.OnClickListener; if it
						// does not, a ClassCastException passes straight out of the catch below.
						if (uses((ExFieldBinding)aof.annotation, clazz)) {
							v.setOnClickListener((View.OnClickListener)activity);
						}
						((Field)aof.field).set(activity, v);

						// children of a ChildViewProvider are bound to annotated fields by their ids
						if (v instanceof ChildViewProvider) {
							// The same anmap and ids are reused, so a child can only match a name
							// collected from this activity's fields.
							injectChildViews((ChildViewProvider)v, activity, anmap, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			// Checked reflection exceptions are wrapped, and runtime exceptions pass through
			// unchanged.
			throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException(e);
		}
		if (actionbar != null) {
			activity.getTitle();
		}
	}
	// Maps each child's view id back to a name through names.reverse, assigns the view to that
	// field on owner, and recurses into nested providers. Children with an unknown id or no
	// matching field are skipped, together with any children of their own.
	private static void injectChildViews(ChildViewProvider provider, Object owner, Map anmap, ResourceIdMap names)  throws IllegalAccessException {
		for (View v : (List<View>)provider.getViews()) {
			Integer id = (Integer) v.getId();
			String name = (String) names.reverse.get(id);

			if (name != null) {
				AnnotatedField aof = (AnnotatedField)anmap.get(name);
				if (aof != null) {
					Field f = (Field)aof.field;
					f.set(owner, v);

					if (v instanceof ChildViewProvider) {
						injectChildViews((ChildViewProvider) v, owner, anmap, names);
					}
				}
			}
		}
	}

	// Depth-first search that returns the first DeprecatedMarker view. It checks a view before its
	// children and the children in order, and returns null when nothing matches or the start view
	// is null.
	private static DeprecatedMarker findActionBar(View pseudoContentView) {
		DeprecatedMarker actionbar = null;
		ViewGroup vp;
		int i, cnt;
		if (pseudoContentView != null) {
			if (pseudoContentView instanceof DeprecatedMarker) {
				actionbar = ((DeprecatedMarker) pseudoContentView);
			} else if (pseudoContentView instanceof ViewGroup) {
				vp = ((ViewGroup) pseudoContentView);
				for (i = 0, cnt = vp.getChildCount(); actionbar == null && i < cnt; i++) {
					actionbar = findActionBar(vp.getChildAt(i));
				}
			}
		}
		return actionbar;
	}
	// Pushes a holder for each class from the activity's own up to, but not including, Activity,
	// then pops them so the topmost superclass is handled first. For example, with B extends A
	// extends Activity, A's setContentView call runs before B's.
	public static void applyContentLayout(Activity activity) {
		Class cls = activity.getClass();
		Stack<ContentLayoutHolder> layouts = new Stack<ContentLayoutHolder>();

		while (cls != null && !cls.equals(Activity.class)) {
			layouts.push(new ContentLayoutHolder(cls));
			cls = cls.getSuperclass();
		}

		try {
			ContentLayoutHolder clh;
			while (!layouts.empty()) {
				clh = (ContentLayoutHolder) layouts.pop();
				if (clh.contentLayout != null) {
					// The annotation's layout name is resolved through the cache, so the content
					// view is set from that resolved id.
					clh.setContentViewMethod.invoke(activity, resolveId(clh.contentLayout.layout()));
				}
			}
		} catch (Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException("Applying ContentLayout failed", e);
		}
	}

	// Unlike injectViews, the walk stops at baseClass itself, so baseClass's own fields are
	// skipped; with no baseClass it stops at PreferenceActivity.
	public static void injectPreferences(PreferenceActivity activity, Class baseClass) {
		Class cls = activity.getClass();
		Class clsEnd = baseClass == null ? PreferenceActivity.class : baseClass;
		InjectPreference fann = null;
		AnnotatedField aof = null;
		try {
			Field[] fields;
			Map anmap = new HashMap();
			ArrayList<AnnotatedField> names = new ArrayList<AnnotatedField>();
			while (cls != null && !cls.equals(clsEnd)) {
				fields = cls.getDeclaredFields();
				for (Field f : fields) {
					if (f.getAnnotation(InjectPreference.class) != null) {
						fann = f.getAnnotation(InjectPreference.class);
						if (fann != null) {
							f.setAccessible(true);
							String name = fann.key();
							// Each key is stored with a null placeholder that resolveAll replaces
							// with an id. Fields are kept in their own list, so two fields with
							// the same key both receive the preference.
							anmap.put(name, null);
							names.add(new AnnotatedField(f, fann));
						}
					}
				}
				cls = cls.getSuperclass();
			}
			if (anmap.size() > 0) {
				resolveAll(anmap);
				Preference p;
				for (int i = 0, cnt = names.size(); i < cnt; i++) {
					aof = (AnnotatedField)names.get(i);
					fann = (InjectPreference) aof.annotation;
					Integer id = (Integer) anmap.get(((InjectPreference)aof.annotation).key());
					if (id == null) throw new NullPointerException("Can't resolve resource " + ((InjectPreference)aof.annotation).key());
					// The resolved id names a string resource, and its text is the key passed to
					// findPreference.
					p = (Preference) activity.findPreference(activity.getString(id));
					// A required preference that is missing throws; a missing optional one leaves
					// the field set to null.
					if (fann.required()) {
						if (p == null) {
							throw new NullPointerException("Preference " + ((Field)aof.field).getName() + " requried");
						}
					}
					((Field)aof.field).set(activity, p);
					// Listeners are attached only to preferences that were found, and each cast
					// requires the activity to implement the matching listener interface.
					if (p != null) {
						if (fann.clickable()) {
							p.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) activity);
						}
						if (fann.changeListener()) {
							p.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) activity);
						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure, runtime ones included, is wrapped with the key of the field being
			// processed, or "null" when the loop had not started.
			throw new RuntimeException("Assigning pref " + 
					(aof == null || aof.annotation == null ? "null" : 
						((InjectPreference)aof.annotation).key()) + " failed", e);
		}
	}
	
	public static void applyPreferencesXml(PreferenceActivity activity) {
		Class cls = activity.getClass();
		Stack<PreferencesXmlHolder> groups = new Stack<PreferencesXmlHolder>();

		int i = 0;
		PreferencesXmlHolder clh;
		// Counts the classes below PreferenceActivity that carry PreferencesXml: with none nothing
		// happens, and with more than one the method throws before anything is applied.
		while (cls != null && !cls.equals(PreferenceActivity.class)) {
			clh = new PreferencesXmlHolder(cls);
			if (clh.preferencesXml != null) {
				i++;
			}
			groups.push(clh);
			cls = cls.getSuperclass();
		}
		if (i > 0) {
			try {
				if (i > 1) {
					throw new RuntimeException("PreferenceXml ann defined for more that one class in hierarchy of " + activity.getClass().getName());
				}
				PreferenceManager pm;
				String sharedPrefs;
				while (!groups.empty()) {
					clh = (PreferencesXmlHolder) groups.pop();
					if (clh.preferencesXml != null) {
						sharedPrefs = null;
						// The shared-preferences name comes from the first source that is set:
						// namespace, then sharedPrefsResId as a string resource, then
						// sharedPrefsResName resolved to an id. If none yields a non-empty name,
						// the manager's existing name is left unchanged.
						if (!StringUtils.isEmpty(clh.preferencesXml.namespace())) {
							sharedPrefs = clh.preferencesXml.namespace();
						} else if (clh.preferencesXml.sharedPrefsResId() != 0) {
							sharedPrefs = activity.getString(clh.preferencesXml.sharedPrefsResId());
						} else if (!StringUtils.isEmpty(clh.preferencesXml.sharedPrefsResName())) {
							sharedPrefs = activity.getString(resolveId(clh.preferencesXml.sharedPrefsResName()));
						}
						
						if (!StringUtils.isEmpty(sharedPrefs)) {
							pm = activity.getPreferenceManager();
							if (pm != null) {
								pm.setSharedPreferencesName(sharedPrefs);
							}
						}
						
						// Reuses i, whose count is no longer needed, to hold the resolved XML
						// resource id.
						i = resolveId(clh.preferencesXml.xml());
						clh.addPreferencesMethod.invoke(activity, i);
					}
				}
			} catch (Exception e) {
				throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException("Applying PreferencesXml failed", e);
			}
		}
	}

	// True when the annotation asks for clicks, when the view class is exactly ImageButton, or
	// when it is Button or any subclass of it; ImageButton subclasses match only through
	// clickable.
	private static boolean uses(ExFieldBinding annotation, Class<?> clazz) {
		return (annotation.clickable() || (Button.class == clazz) || (ImageButton.class == clazz) || (Button.class.isAssignableFrom(clazz)));
	}
}
