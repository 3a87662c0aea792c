/*
 * Robolectric tests of FileUtils: app-private files written and read back, assets read whole, and
 * the character limit in readStream. Every test uses a real activity as its context. A stream
 * subclass that records close shows the stream is closed whether the read passes or fails.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dev.jmsoft.sntunnel.activity.MainActivity;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private Context context;

    @Before
    public void start() {
        // setup drives the activity through onCreate, so the preference store and ResUtils are in
        // place before FileUtils runs.
        context = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void privateFileIsReadBackAndReplaced() throws IOException {
        FileUtils.writeFile(context, "servers.txt", "first");
        assertEquals("first", FileUtils.readFile(context, "servers.txt"));
        // A second write to the same name must replace the content, not append to it, or the read
        // below would give "firstsecond".
        FileUtils.writeFile(context, "servers.txt", "second");
        assertEquals("second", FileUtils.readFile(context, "servers.txt"));
    }

    @Test
    public void readsBundledAsset() throws IOException {
        // The expected text includes the asset's trailing newline, so readAsset must not trim line
        // endings.
        assertEquals("asset text\n", FileUtils.readAsset(context, "sample.txt"));
    }

    @Test
    public void sizeLimitThrowsWithNameAndLimitAndClosesStream() throws IOException {
        ClosingStream small = new ClosingStream("12345");
        ClosingStream big = new ClosingStream("123456");

        // The limit is inclusive: five characters pass against a limit of 5, and six fail.
        assertEquals("12345", FileUtils.readStream(small, 5, "small.txt"));
        IOException e = assertThrows(FileUtils.FileTooLargeException.class,
                () -> FileUtils.readStream(big, 5, "big.txt"));
        // The message is the file_too_large text, "%1$s is larger than %2$d characters", with the
        // file name and the limit filled in.
        assertEquals("big.txt is larger than 5 characters", e.getMessage());
        assertTrue(small.closed && big.closed);
    }

    /**
     * ByteArrayInputStream.close does nothing, so this override only records that readStream
     * called it.
     */
    private static class ClosingStream extends ByteArrayInputStream {
        boolean closed;

        ClosingStream(String text) {
            super(text.getBytes());
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
