/*
 * Chains IteratorReader over a list of lines into ReaderInputStream and reads the result back
 * through a 100-byte buffer. It compares the decoded UTF-8 with the lines joined together, where
 * the null and empty entries add nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The crash screen packs the report's internal log lines into the zip through IteratorReader and
 * ReaderInputStream: every character must arrive, as UTF-8, whatever its width.
 */
public class ReportStreamsTest {

    @Test
    public void logLinesReachZipAsUtf8Unchanged() throws Exception {
        StringBuilder wide = new StringBuilder();
        // The 700 characters take 2100 bytes and start after 21 bytes of earlier lines, so many of
        // them straddle the 100-byte reads and must not be split or dropped.
        for (int i = 0; i < 700; i++) {
            wide.append(i % 2 == 0 ? '\u2026' : '\u65e5'); // three bytes each in UTF-8
        }
        List<String> lines = Arrays.asList("first line\n", null, "", "zwei \u00fc\u00e4\n", wide + "\n", "end");
        InputStream in = new ReaderInputStream(new IteratorReader(lines.iterator()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        // The loop stops at the first read that returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        String expected = "first line\nzwei \u00fc\u00e4\n" + wide + "\nend";
        assertEquals(expected, new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}
