/*
 * Maps models to and from JSON by reflection. serialize walks fields() and writes each value,
 * nesting sub-models as objects. deserialize(String) parses the text, fills matching fields
 * through read, then calls removeNullEntries. Unknown keys and unreadable values are skipped
 * unless the class is strict. copy and copyTo duplicate the same field set, and putToIntent stores
 * the JSON text as an intent extra.
 */
package unnamed;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A model whose public fields (boolean, int, long, float, double, String and nested models) are
 * written to and read from JSON by reflection. Static, final and transient fields and those marked
 * NotSerialized are left out. See ModelOptions for strict models.
 */
public abstract class BaseModel {
	/**
	 * Set when deserialize changed a field: the model then holds values given from outside.
	 */
	private transient boolean modified;

	/**
	 * Recomputed on every call from getFields, so inherited public fields count and non-public
	 * ones never do.
	 */
	private List<Field> fields() {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : getClass().getFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m) && f.getAnnotation(NotSerialized.class) == null) {
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * A linear search by name; a name missing from fields(), such as a transient field, gives
	 * null.
	 */
	private Field field(String name) {
		for (Field f : fields()) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	public JSONObject serialize() {
		JSONObject json = new JSONObject();
		try {
			for (Field f : fields()) {
				Object value = f.get(this);
				if (value instanceof BaseModel) {
					value = ((BaseModel) value).serialize();
				} else if (value instanceof Float) {
					// Floats are widened to double for JSON: 0.1f is written as
					// 0.10000000149011612 and read back as 0.1f.
					value = Double.valueOf(((Float) value).doubleValue());
				}
				// Null fields are written as JSONObject.NULL, so the key stays present.
				json.put(f.getName(), value == null ? JSONObject.NULL : value);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	public void deserialize(String text) throws JSONException {
		deserialize(new JSONObject(text));
		// This runs only after the whole text has been read without an exception. Nested models
		// are read through the private overload and never get this call.
		removeNullEntries();
	}

	/**
	 * Called once deserialize has read the text: a model drops here what it must not keep, such as
	 * null entries of its arrays.
	 */
	protected void removeNullEntries() {
	}

	private void deserialize(JSONObject json) throws JSONException {
		ModelOptions options = getClass().getAnnotation(ModelOptions.class);
		// Strictness is read from each class separately, so a nested model follows its own
		// annotation.
		boolean strict = options != null && options.strict();
		for (Iterator keys = json.keys(); keys.hasNext(); ) {
			String key = (String) keys.next();
			Field f = field(key);
			if (f == null) {
				if (strict) {
					throw new JSONException("No field " + key + " in " + getClass().getSimpleName());
				}
				// A lenient model ignores keys it has no field for.
				continue;
			}
			try {
				Object old = f.get(this);
				Object value = read(json, key, f.getType(), old);
				f.set(this, value);
				// A nested model result never sets the flag here. Otherwise a change between null
				// and non-null, or unequal boxed values, sets it, and nothing in this class clears
				// it.
				modified |= value == null ? old != null : !(value instanceof BaseModel) && !value.equals(old);
			} catch (JSONException e) {
				// Lenient reading drops the bad value and keeps the field's old one. Strict
				// reading aborts, but fields already read stay changed.
				if (strict) {
					throw e;
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static Object read(JSONObject json, String key, Class type, Object old) throws JSONException {
		if (json.isNull(key)) {
			// A primitive field can't hold null, so a JSON null for it is a read error, handled by
			// the caller's strict rule.
			if (type.isPrimitive()) {
				throw new JSONException("Null for " + key);
			}
			return null;
		} else if (type == boolean.class || type == Boolean.class) {
			return json.getBoolean(key);
		} else if (type == int.class || type == Integer.class) {
			return json.getInt(key);
		} else if (type == long.class || type == Long.class) {
			return json.getLong(key);
		} else if (type == float.class || type == Float.class) {
			return (float) json.getDouble(key);
		} else if (type == double.class || type == Double.class) {
			return json.getDouble(key);
		} else if (type == String.class) {
			return json.getString(key);
		} else if (BaseModel.class.isAssignableFrom(type)) {
			// An existing nested model is filled in place, so any of its fields absent from the
			// JSON keep their values; only a null field gets a fresh instance.
			BaseModel model = old != null ? (BaseModel) old : newInstance(type);
			model.deserialize(json.getJSONObject(key));
			return model;
		}
		// Any other field type is a read error, skipped unless the model is strict.
		throw new JSONException("Unsupported type of " + key + ": " + type.getName());
	}

	private static BaseModel newInstance(Class type) {
		try {
			Constructor c = type.getDeclaredConstructor();
			// This allows models with a private no-argument constructor; a model without one fails
			// with a RuntimeException.
			c.setAccessible(true);
			return (BaseModel) c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Can't create " + type.getName(), e);
		}
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Copies the serialized fields into target (nested models as copies).
	 */
	public void copyTo(BaseModel target) {
		try {
			for (Field f : fields()) {
				// Only fields the target also has are copied, so copying into an instance of a
				// parent class skips the subclass's fields.
				if (f.getDeclaringClass().isInstance(target)) {
					Object value = f.get(this);
					// Nested models are deep-copied, while strings and boxed numbers are shared.
					f.set(target, value instanceof BaseModel ? ((BaseModel) value).copy() : value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public BaseModel copy() {
		// The copy has the same runtime class and is built through its no-argument constructor.
		BaseModel copy = newInstance(getClass());
		copyTo(copy);
		return copy;
	}

	public void putToIntent(Intent intent, String key) {
		intent.putExtra(key, serialize().toString());
	}
}
