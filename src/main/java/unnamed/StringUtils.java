/*
 * Null-tolerant string helpers: emptiness checks, null-safe equality, conversion of null to empty,
 * and splitting on a separator that is escaped when it is a single regex metacharacter. Two
 * patterns capture the text between pro tags and between lite tags.
 */
package unnamed;

import java.util.regex.Pattern;

public final class StringUtils {
    public static final CharSequence EMPTY = "";
    /**
     * Flags 34 are CASE_INSENSITIVE (2) plus DOTALL (32), so tags match in any case and the lazy
     * group can span line breaks, stopping at the first closing tag.
     */
    private static final Pattern proPattern = Pattern.compile("<pro>(.*?)</pro>", 34);
    private static final Pattern litePattern = Pattern.compile("<lite>(.*?)</lite>", 34);

    public static boolean isEmpty(CharSequence sequence) {
        return (sequence == null) || (sequence.length() == 0);
    }

    public static boolean isNotEmpty(CharSequence sequence) {
        return (sequence != null) && (sequence.length() > 0);
    }

    /**
     * This is the same test as isEmpty, and hasText likewise matches isNotEmpty.
     */
    public static boolean isNullOrEmpty(CharSequence sequence) {
        return (sequence == null) || (sequence.length() == 0);
    }

    public static boolean hasText(CharSequence sequence) {
        return (sequence != null) && (sequence.length() > 0);
    }

    public static boolean equalsSafe(String first, String second) {
        boolean bool = true;
        // Identical references, including two nulls, are equal; exactly one null is unequal.
        if (first != second) {
            if ((first == null) || (second == null)) {
                bool = false;
            } else {
                return first.equals(second);
            }
        }
        return bool;
    }

    // Single-character separators that are regex metacharacters get escaped.
    public static String[] splitByRegex(String regex, String text) {
        String r;
        if (regex != null) {
            r = regex;
            if (regex.equals(".")) {
                r = "\\.";
            }
            if (regex.equals("-")) {
                r = "\\-";
            }
            if (regex.equals("+")) {
                r = "\\+";
            }
            if (regex.equals("[")) {
                r = "\\[";
            }
            if (regex.equals("]")) {
                r = "\\]";
            }
            if (regex.equals("(")) {
                r = "\\(";
            }
            if (regex.equals(")")) {
                r = "\\)";
            }
            // This general check covers the single characters handled above and others such as "*"
            // or "|". For "." the result is "\\.", so "a.b" splits into "a" and "b". Longer
            // separators are used as a regex unchanged.
            if (regex.length() == 1 && "\\^$.|?*+()[]{}".indexOf(regex.charAt(0)) >= 0) {
                r = "\\" + regex;
            }
        } else {
            r = regex;
        }
        String s = text;

        Pattern p = Pattern.compile(r);

        // Pattern.split drops trailing empty strings, so "a.b." also gives two parts.
        return p.split(s);
    }

    public static String nullToEmpty(String value) {
        String str = value;
        if (value == null) {
            str = "";
        }
        return str;
    }
}
