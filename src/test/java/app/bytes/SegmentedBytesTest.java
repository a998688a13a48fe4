/*
 * Checks that SegmentedBytes over a multi-segment Buffer reads exactly like a ByteString of the
 * same bytes. It also checks that writing it into a buffer appends those bytes, and that byteCount
 * limits how many bytes it takes. segmented() builds the fixture with ByteString.write, giving one
 * shared segment per part.
 */
package app.bytes;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class SegmentedBytesTest {
    /**
     * "ö" is two bytes in UTF-8, so the text has 22 characters but 23 bytes, and the last segment
     * holds a multibyte character.
     */
    public static final String TEXT = "Hello, segmented wörld";

    /** A SegmentedBytes over a buffer of three segments holding TEXT. */
    public static SegmentedBytes segmented() {
        Buffer buffer = new Buffer();
        for (String part : new String[] {"Hello, ", "segmented ", "wörld"}) {
            new ByteString(part.getBytes(StandardCharsets.UTF_8)).write(buffer);
        }
        // The parts are 7, 10 and 6 bytes, giving 23 in total.
        return new SegmentedBytes(buffer, (int) buffer.size);
    }

    @Test
    public void readsLikeTheByteStringOfTheSameBytes() throws Exception {
        byte[] bytes = TEXT.getBytes(StandardCharsets.UTF_8);
        ByteString whole = new ByteString(bytes);
        SegmentedBytes segmented = segmented();
        assertEquals(whole, segmented);
        // Checked in both directions because equals asks the other object to compare the ranges.
        assertEquals(segmented, whole);
        assertEquals(whole.hashCode(), segmented.hashCode());
        assertEquals(bytes.length, segmented.size());
        assertEquals(TEXT, segmented.utf8());
        assertEquals(Base64.getEncoder().encodeToString(bytes), segmented.base64());
        assertEquals(whole.hex(), segmented.hex());
        // The first five bytes, in lowercase hex digits.
        assertEquals("48656c6c6f", segmented.hex().substring(0, 10));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(bytes), segmented.sha256().toByteArray());
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(bytes), segmented.sha1().toByteArray());
        // Only a–z change; the bytes of "ö" lie outside that range.
        assertEquals("HELLO, SEGMENTED WöRLD", segmented.toAsciiUppercase().utf8());
        // Bytes 3 to 11 cross the first segment boundary at 7: "lo, " from the first part and
        // "segme" from the second.
        assertEquals(new ByteString("lo, segme".getBytes(StandardCharsets.UTF_8)), segmented.substring(3, 12));
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(bytes[i], segmented.getByte(i));
        }
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(bytes.length));
        assertTrue(segmented.rangeEquals(5, whole, 5, 12));
        // Shifting the other side by one byte breaks the match.
        assertFalse(segmented.rangeEquals(5, whole, 6, 12));
        // This text is 22 bytes against 23, so it differs already in size.
        assertFalse(segmented.equals(new ByteString("Hello, segmented world".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void writesItsBytesBackIntoABufferAndTakesOnlyByteCount() {
        Buffer out = new Buffer();
        new ByteString("> ".getBytes(StandardCharsets.UTF_8)).write(out);
        segmented().write(out);
        // The "> " segment comes first, followed by the segmented bytes appended after it.
        assertEquals(new ByteString(("> " + TEXT).getBytes(StandardCharsets.UTF_8)), new SegmentedBytes(out, (int) out.size));

        Buffer buffer = new Buffer();
        segmented().write(buffer);
        // Only the first 10 bytes are taken: "Hello, " (7) plus "seg" (3).
        assertEquals("Hello, seg", new SegmentedBytes(buffer, 10).utf8());
        // A byteCount one beyond the buffer's size is rejected.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new SegmentedBytes(buffer, (int) buffer.size + 1));
    }
}
