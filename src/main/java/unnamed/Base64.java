/*
 * Decodes standard Base64 text into bytes in one pass. A static 256-entry table maps each alphabet
 * character to its 6-bit value. decode trims non-alphabet characters from both ends and sizes the
 * output from the trimmed length. It then unpacks each full four-character group into three bytes
 * and finishes a one- or two-byte tail separately.
 */
package unnamed;

import java.util.Arrays;

public final class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] DECODE_TABLE = new int[256];
    static {
        Arrays.fill(DECODE_TABLE, -1);
        int length = ALPHABET.length;
        for (int i = 0; i < length; i++)
            DECODE_TABLE[ALPHABET[i]] = i;
        // Mapping '=' to 0 makes padding count as an alphabet character, so the trimming loops
        // stop at it instead of stripping it.
        DECODE_TABLE['='] = 0;
    }

    public static final byte[] decode(String input) {
        int inputLength = input.length();

        if (inputLength == 0) return new byte[0];

        // skip characters outside the alphabet at both ends
        int start = 0;
        int end = inputLength - 1;
        while ((start < end) && (DECODE_TABLE[input.charAt(start) & 0xFF] < 0)) {
            start++;
        }

        while ((end > 0) && (DECODE_TABLE[input.charAt(end) & 0xFF] < 0)) {
            end--;
        }
        int paddingLength = (input.charAt(end) == '=') ?
                ((input.charAt(end - 1) == '=') ? 2 : 1) : 0;

        int trimmedLength = end - start + 1;

        // input longer than one 76-char line may contain CRLF separators
        int separatorCount = (inputLength > 76) ? (((input.charAt(76) == '\r') ? (trimmedLength / 78) : 0) << 1) : 0;

        // Each character carries 6 bits; for example 'TWE=' gives 4*6>>3 = 3, minus 1 padding, so
        // 2 bytes.
        int outputSize = ((trimmedLength - separatorCount) * 6 >> 3) - paddingLength;

        byte[] buffer = new byte[outputSize];
        int index = 0;
        // Bytes covered by complete four-character groups; with outputSize 2 this is 0, so all of
        // 'TWE=' is handled by the tail below.
        int totalSize = outputSize / 3 * 3;
        int countRow = 0;
        int reformed = 0;
        while (index < totalSize) {
            reformed = DECODE_TABLE[input.charAt(start++)] << 18;
            reformed |= DECODE_TABLE[input.charAt(start++)] << 12;
            reformed |= DECODE_TABLE[input.charAt(start++)] << 6;
            reformed |= DECODE_TABLE[input.charAt(start++)];

            buffer[(index++)] = ((byte) (reformed >> 16));
            buffer[(index++)] = ((byte) (reformed >> 8));
            buffer[(index++)] = ((byte) reformed);

            // 19 groups of 4 make one 76-character line, after which the CR and LF characters are
            // skipped.
            if ((separatorCount > 0) && (++countRow == 19)) {
                start += 2;
                countRow = 0;
            }
        }

        if (index < outputSize) {
            int bits = 0;
            int charIndex = 0;
            while (start <= end - paddingLength) {
                // Remaining non-padding characters fill the 24-bit word from the top, so 'TWE'
                // lands at shifts 18, 12 and 6.
                bits |= DECODE_TABLE[input.charAt(start++)] << 18 - charIndex * 6;
                charIndex++;
            }

            // Tail bytes are taken from the top of the word, shift 16 and then 8, one per
            // remaining byte.
            totalSize = 16;
            while (index < outputSize) {
                buffer[(index++)] = ((byte) (bits >> totalSize));
                totalSize -= 8;
            }
        }
        return buffer;
    }
}
