/*
 * Copies the rest of an input stream to an output stream through one reusable buffer and counts
 * the bytes moved, leaving both streams open for the caller.
 */
package app.core.common.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams; neither stream is closed here.
 */
public class StreamCopier {
    /**
     * Copies everything left in the input to the output and returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int read; (read = in.read(buffer)) != -1; ) {
            // Only the first read bytes are written, because the tail of the buffer can still hold
            // bytes from an earlier pass.
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
