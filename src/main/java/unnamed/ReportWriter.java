/*
 * Buffered writer with an 8 KB buffer that writes the text "null" in place of a null String, so
 * report code can pass possibly-null messages, names and file names directly.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

final class ReportWriter extends BufferedWriter {

    final CrashReporter reporter;

    public ReportWriter(final CrashReporter reporter, Writer wrapped) {
        super(wrapped, 8192);
        this.reporter = reporter;
    }

    @Override
    public final void write(final String str) throws IOException {
        super.write(str == null ? "null" : str);
    }

    @Override
    public final void write(String str, int off, int len) throws IOException {
        super.write(str == null ? "null" : str, off, len);
    }
}
