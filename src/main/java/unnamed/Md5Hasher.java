package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds an MD5 hex string using the platform default charset.
 */
public final class Md5Hasher {
   // Each byte is appended as two hex digits.
   public static String md5Hex(String text) {
      StringBuilder builder;
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(text.getBytes());
         byte[] hash = digest.digest();
         builder = new StringBuilder();

         // Each byte prints as 2 hex digits, so 0x0a becomes "0a" and the output is always 32
         // long.
         for(int i = 0; i < hash.length; ++i) {
            int value = hash[i];
            builder.append(String.format("%02x", value & 255));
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
