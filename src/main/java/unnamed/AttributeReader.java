package unnamed;

/**
 * Reads named attributes in one namespace, and setNamespace changes the namespace that every later
 * getter uses.
 */
public interface AttributeReader {
   boolean getBoolean(String name);

   float getDimension2(String name);

   float getFloat(String name, float defaultValue);

   int getInt(String name, int defaultValue);

   int getResourceId(String name);

   int[] getResourceIds(String name);

   String getString(String name);

   String[] getStringArray2(String name);

   void setNamespace(String namespace);
}
