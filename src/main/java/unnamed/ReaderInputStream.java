/*
 * Turns a character Reader into a byte stream by encoding chunks of up to 512 chars into a byte
 * buffer and handing those bytes out. Both read methods drain the buffer first and call fillBuffer
 * only when it is empty. fillBuffer moves any chars the encoder did not consume to the front of
 * the next chunk.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class ReaderInputStream extends InputStream {
    private Reader reader;
    private char[] charBuffer;
    private byte[] byteBuffer;
    private CharsetEncoder encoder;
    /**
     * readPos is the next byte to hand out and byteLimit the end of the valid bytes; pending
     * counts the leftover chars at the front of charBuffer.
     */
    private int readPos;
    private int byteLimit;
    private int pending;

    /**
     * The byte argument is ignored.
     */
    public ReaderInputStream(final Reader reader, final byte unused) {
        this(reader);
    }

    public ReaderInputStream(final Reader reader) {
        this.reader = reader;
    }

    private boolean fillBuffer() throws IOException {
        if (this.charBuffer == null) {
            this.charBuffer = new char[512];
        }
        this.readPos = 0;
        this.byteLimit = 0;
        int read;
        // Retries while the reader returns zero chars; a negative count means end of input and
        // makes fillBuffer return false.
        do {
            read = this.reader.read(this.charBuffer, this.pending, this.charBuffer.length - this.pending);
        } while (read == 0);
        if (read > 0) {
            if (this.encoder == null) {
                try {
                    // UTF-8 is tried first, with the default charset as the fallback; malformed or
                    // unmappable input is replaced rather than thrown.
                    this.encoder = Charset.forName("utf8").newEncoder();
                }
                catch (Exception ex) {
                    this.encoder = Charset.defaultCharset().newEncoder();
                }
                this.encoder.onMalformedInput(CodingErrorAction.REPLACE);
                this.encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
            }
            if (this.byteBuffer == null) {
                // Sized for a full char buffer in the worst case; maxBytesPerChar is rounded to
                // the nearest int, so an encoder reporting 3.0 gives 512 * 3 = 1536 bytes.
                this.byteBuffer = new byte[this.charBuffer.length * (int)(this.encoder.maxBytesPerChar() + 0.5f)];
            }
            final ByteBuffer wrap = ByteBuffer.wrap(this.byteBuffer);
            // endOfInput is false and the encoder is never flushed, so a trailing split surrogate
            // may be held back; it is carried to the front of the next chunk.
            final CharBuffer chars = CharBuffer.wrap(this.charBuffer, 0, this.pending + read);
            this.encoder.encode(chars, wrap, false);
            this.pending = chars.remaining();
            System.arraycopy(this.charBuffer, chars.position(), this.charBuffer, 0, this.pending);
            this.byteLimit = wrap.position();
            return true;
        }
        return false;
    }

    @Override
    public final int read() throws IOException {
        while (this.readPos >= this.byteLimit) {
            if (!this.fillBuffer()) {
                return -1;
            }
        }
        // Masking turns a signed byte such as -1 into 255, which keeps -1 free to mean end of
        // stream.
        return this.byteBuffer[this.readPos++] & 0xFF;
    }

    @Override
    public final int read(byte[] buffer, int offset, int m) throws IOException {
        int result = m;

        // A zero or negative length is returned as it is, without reading.
        if (m > 0) {
            do {
                if (this.readPos < this.byteLimit) {
                    // Copies only what is already buffered, so a call can return fewer bytes than
                    // requested even before the end of the stream.
                    result = Math.min(this.byteLimit - this.readPos, m);
                    System.arraycopy(this.byteBuffer, this.readPos, buffer, offset, result);
                    this.readPos += result;
                    return result;
                }
            } while (this.fillBuffer());
            result = -1;
        }

        return result;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        final Reader reader = this.reader;
        // The field is cleared before the reader is closed, so a second close does nothing.
        this.reader = null;
        this.byteBuffer = null;
        if (reader != null) {
            reader.close();
        }
    }
}
