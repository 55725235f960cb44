/*
 * Creates attribute readers and reads a single boolean XML attribute. A resource reference is
 * resolved before the code falls back to the literal value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public final class AttributeHelper {
   /**
    * The namespace passed in replaces the reader's built-in default before the reader is returned.
    */
   public static AttributeReader createReader(Context context, AttributeSet attributes, String namespace) {
      AttributeReader reader = new ContextAttributeReader(context, attributes);
      reader.setNamespace(namespace);
      return reader;
   }

   public static boolean getBooleanAttribute(Context context, AttributeSet attributes, String namespace, String name, boolean defaultValue) {
      // A result of zero means the attribute is absent or is not a reference. In that case the
      // literal value or defaultValue is used.
      int resId = attributes.getAttributeResourceValue(namespace, name, 0);
      boolean value;
      if(resId != 0) {
         value = context.getResources().getBoolean(resId);
      } else {
         value = attributes.getAttributeBooleanValue(namespace, name, defaultValue);
      }

      return value;
   }
}
