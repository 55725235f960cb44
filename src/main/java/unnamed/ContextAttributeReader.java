/*
 * Reads view attributes from an AttributeSet in a namespace that can be changed, and resolves
 * resource references through the Context. Most getters first ask for a resource id. A nonzero id
 * is loaded from resources; otherwise the literal attribute text is used. When the AttributeSet is
 * null, every getter returns its default: false, 0, the caller's value or null.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

final class ContextAttributeReader implements AttributeReader {
   private AttributeSet attributes;
   private Context context;
   /**
    * Starts as a fixed default URI and is read by every getter, so setNamespace only affects calls
    * made after it.
    */
   private String namespace;

   public ContextAttributeReader(Context context, AttributeSet attributes) {
      this.context = context;
      this.attributes = attributes;
      this.namespace = "http://schemas.android.com/apk/lib/com.pelmetix.lib";
   }

   /**
    * A boolean resource reference is resolved first. Otherwise the literal is read, with false as
    * the default.
    */
   public final boolean getBoolean(String name) {
      boolean defaultValue = false;
      boolean value = defaultValue;
      if(this.attributes != null) {
         String ns = this.namespace;
         value = defaultValue;
         if(this.attributes != null) {
            defaultValue = AttributeHelper.getBooleanAttribute(this.context, this.attributes, ns, name, false);
            value = defaultValue;
         }
      }

      return value;
   }

   /**
    * Returns 0 when attributes are null. A dimension reference is loaded through
    * Resources.getDimension. A literal, or null when the attribute is absent, is passed to
    * ViewUtils.parseDimension together with the current display metrics.
    */
   public final float getDimension2(String name) {
      float defaultValue = 0.0F;
      float value = defaultValue;
      if(this.attributes != null) {
         String ns = this.namespace;
         value = defaultValue;
         if(this.attributes != null) {
            Context ctx = this.context;
            AttributeSet attrs = this.attributes;
            int resId = attrs.getAttributeResourceValue(ns, name, 0);
            if(resId != 0) {
               value = ctx.getResources().getDimension(resId);
            } else {
               String raw = attrs.getAttributeValue(ns, name);
               value = ViewUtils.parseDimension(raw, ctx.getResources().getDisplayMetrics());
            }
         }
      }

      return value;
   }

   /**
    * Unlike the other getters, this one does not resolve resource references; it reads only a
    * literal float.
    */
   public final float getFloat(String name, float defaultValue) {
      float value = defaultValue;
      if(this.attributes != null) {
         String ns = this.namespace;
         value = defaultValue;
         if(this.attributes != null) {
            value = this.attributes.getAttributeFloatValue(ns, name, defaultValue);
         }
      }

      return value;
   }

   /**
    * An integer reference is loaded through Resources.getInteger; otherwise the literal int or
    * defaultValue is returned.
    */
   public final int getInt(String name, int defaultValue) {
      int value = defaultValue;
      if(this.attributes != null) {
         String ns = this.namespace;
         value = defaultValue;
         if(this.attributes != null) {
            Context ctx = this.context;
            AttributeSet attrs = this.attributes;
            int resId = attrs.getAttributeResourceValue(ns, name, 0);
            if(resId != 0) {
               value = ctx.getResources().getInteger(resId);
            } else {
               value = attrs.getAttributeIntValue(ns, name, defaultValue);
            }
         }
      }

      return value;
   }

   /**
    * Returns 0 when the attribute is missing or is not a reference.
    */
   public final int getResourceId(String name) {
      int resId = 0;
      if(this.attributes != null) {
         String ns = this.namespace;
         if(this.attributes != null) {
            resId = this.attributes.getAttributeResourceValue(ns, name, 0);
         }
      }

      return resId;
   }

   /**
    * Returns null when there is no array reference. Each entry of the referenced array becomes its
    * resource id, or 0 where the entry is not a resource reference.
    */
   public final int[] getResourceIds(String name) {
      int[] ids = null;
      if(this.attributes != null) {
         String ns = this.namespace;
         if(this.attributes != null) {
            Context ctx = this.context;
            int resId = this.attributes.getAttributeResourceValue(ns, name, 0);
            if(resId != 0) {
               TypedArray array = ctx.getResources().obtainTypedArray(resId);
               ids = new int[array.length()];
               for(int i = 0; i < ids.length; ++i) {
                  ids[i] = array.getResourceId(i, 0);
               }
            }
         }
      }

      return ids;
   }

   /**
    * A string reference is looked up through the Context. Otherwise the raw attribute text is
    * returned, which is null when the attribute is absent.
    */
   public final String getString(String name) {
      String value = null;
      if(this.attributes != null) {
         String ns = this.namespace;
         if(this.attributes != null) {
            Context ctx = this.context;
            AttributeSet attrs = this.attributes;
            int resId = attrs.getAttributeResourceValue(ns, name, 0);
            if(resId != 0) {
               value = ctx.getString(resId);
            } else {
               value = attrs.getAttributeValue(ns, name);
            }
         }
      }

      return value;
   }

   /**
    * Only an array reference gives a result; a literal value gives null.
    */
   public final String[] getStringArray2(String name) {
      String[] values = null;
      if(this.attributes != null) {
         String ns = this.namespace;
         if(this.attributes != null) {
            Context ctx = this.context;
            int resId = this.attributes.getAttributeResourceValue(ns, name, 0);
            if(resId != 0) {
               values = ctx.getResources().getStringArray(resId);
            }
         }
      }

      return values;
   }

   public final void setNamespace(String namespace) {
      this.namespace = namespace;
   }
}
