/*
 * Reads view attributes from an AttributeSet under one namespace, which starts as the library's
 * own namespace and can be replaced with setNamespace before later reads. Most getters first ask
 * for a resource reference and, when it is non-zero, resolve it through the Context's resources;
 * otherwise they fall back to the literal attribute value. A null AttributeSet makes every getter
 * return its default: 0, null, false or the passed-in fallback.
 */
package com.pelmetix.lib.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Attribute reader for a configurable namespace, by default
 * http://schemas.android.com/apk/lib/com.pelmetix.lib
 */
class AttrsContext implements AttributeReader2 {

	private Context context;
	private AttributeSet attributes;
	/**
	 * Namespace URI used by every lookup; it is read at call time, so setNamespace affects only
	 * later reads.
	 */
	private String namespace;
	
	public AttrsContext(Context context, AttributeSet attributes) {
		this.context = context;
		this.attributes = attributes;
		namespace = "http://schemas.android.com/apk/lib/com.pelmetix.lib";
	}
	
	@Override
	public final void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	@Override
	public final int getResourceId(String name) {
		int value = 0;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				// Gives 0 when the attribute is absent or is not a resource reference.
				value = attributes.getAttributeResourceValue(ns, name, 0);
			}
		}
		return value;
	}
	
	@Override
	public final String getString(String name) {
		String value = null;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				AttributeSet attributes = this.attributes;
				int id = attributes.getAttributeResourceValue(ns, name, 0);
				// A reference such as @string/x is resolved to its text, a plain literal is
				// returned as written, and an absent attribute gives null.
				value = id != 0 ? context.getString(id) : attributes.getAttributeValue(ns, name);
			}
		}
		return value;
	}
	
	@Override
	public final int getInt(String name, int defaultValue) {
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				AttributeSet attributes = this.attributes;
				int id = attributes.getAttributeResourceValue(ns, name, 0);
				// A reference such as @integer/x is read from resources; otherwise the literal is
				// parsed, and defaultValue is kept when the attribute is absent.
				if (id != 0) {
					defaultValue = context.getResources().getInteger(id);
				} else {
					defaultValue = attributes.getAttributeIntValue(ns, name, defaultValue);
				}
			}
		}
		return defaultValue;
	}
	
	@Override
	public final float getFloat(String name, float defaultValue) {
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				// Unlike the other getters, no resource reference is followed here; only a literal
				// float value is read.
				defaultValue = attributes.getAttributeFloatValue(ns, name, defaultValue);
			}
		}
		return defaultValue;
	}
	
	@Override
	public final boolean getBoolean(String name) {
		boolean value = false;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				value = AttributeReader.readBoolean(context, attributes, ns, name, false);
			}
		}
		return value;
	}
	
	@Override
	public final float getDimension2(String name) {
		float value = 0;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				AttributeSet attributes = this.attributes;
				int id = attributes.getAttributeResourceValue(ns, name, 0);
				// A dimension reference yields pixels from resources; a literal string is
				// converted by DimenUtils.parseDimension using the display metrics.
				value = (id != 0 ? context.getResources().getDimension(id) : 
					DimenUtils.parseDimension(attributes.getAttributeValue(ns, name), 
							context.getResources().getDisplayMetrics()));
			}
		}
		return value;
	}
	
	@Override
	public final String[] getStringArray2(String name) {
		String[] value = null;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				int id = attributes.getAttributeResourceValue(ns, name, 0);
				// Only a resource reference can produce an array; an inline value leaves the
				// result null.
				if (id != 0)
					value = context.getResources().getStringArray(id);
			}
		}
		return value;
	}
	
	@Override
	public final int[] getIntArray2(String name) {
		int[] value = null;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				int id = attributes.getAttributeResourceValue(ns, name, 0);
				if (id != 0) {
					value = context.getResources().getIntArray(id);
				}
			}
		}
		return value;
	}
	
	@Override
	public final int[] getResourceIdArray(String name) {
		int[] value = null;
		if (attributes != null) {
			String ns = namespace;
			if (attributes != null) {
				Context context = this.context;
				int id = attributes.getAttributeResourceValue(ns, name, 0);
				if (id != 0) {
					// Each element's resource id is copied in order; an element that is not a
					// reference becomes 0.
					TypedArray typed = context.getResources().obtainTypedArray(id);
					value = new int[typed.length()];
					for (int i = 0; i < value.length; i++) {
						value[i] = typed.getResourceId(i, 0);
					}
				}
			}
		}
		return value;
	}
	
}
