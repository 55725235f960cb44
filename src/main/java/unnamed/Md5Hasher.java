package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds an MD5 hex string using the platform default charset.
 */
public final class Md5Hasher {
   // Hex digits of each byte are appended without zero padding.
   public static String md5Hex(String text) {
      StringBuilder builder;
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(text.getBytes());
         byte[] hash = digest.digest();
         builder = new StringBuilder();

         // Each byte prints as 1 or 2 hex digits, so 0x0a becomes "a" and the output length
         // varies.
         for(int i = 0; i < hash.length; ++i) {
            int value = hash[i];
            builder.append(Integer.toHexString(value & 255));
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         text = "";
         return text;
      }

      text = builder.toString();
      return text;
   }
}
