/*
 * Checks the static helpers of AdUtils, one group of behaviour per test, against the application
 * that AppTestBase has started. The preference tests therefore read the same SharedPreferences
 * file that the helpers write. Each test pins down the edge cases: null and empty input, style
 * numbers out of range, empty and malformed JSON, and the flag b.d.a.e.b_4, under which a logged
 * error throws.
 */
package com.belnorex.shop_neice;

import android.net.Uri;

import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import org.junit.Test;

import java.io.StringReader;
import java.text.SimpleDateFormat;

import ad.reward.AdUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AdUtilsTest extends AppTestBase {

    @Test
    public void md5IsLowercaseHexAndEmptyForNoInput() {
        // The MD5 digest of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdUtils.md5("abc"));
        assertEquals("", AdUtils.md5(""));
        // Both empty and null input give "" rather than a digest.
        assertEquals("", AdUtils.md5(null));
    }

    @Test
    public void prefsLiveInCjSpPlusPackageAndIndexKeysEndInIndex() {
        AdUtils.saveToPrefs(app, "k", "v");
        // The file is "cj_sp" followed by the package name, opened in mode 0 (private).
        assertEquals("v", app.getSharedPreferences("cj_sp" + app.getPackageName(), 0).getString("k", null));
        assertEquals("v", AdUtils.getSavedString(app, "k"));
        // A null Context yields "" instead of throwing.
        assertEquals("", AdUtils.getSavedString(null, "k"));
        // getSavedIndex reads the int stored under the placement name plus "index"; commit writes
        // synchronously, so the value is there at once.
        app.getSharedPreferences("cj_sp" + app.getPackageName(), 0).edit().putInt("placeindex", 3).commit();
        assertEquals(3, AdUtils.getSavedIndex(app, "place"));
        assertEquals(0, AdUtils.getSavedIndex(null, "place"));
    }

    @Test
    public void dateFormatsFollowTheStylesAndRejectOthers() {
        // Style numbers follow the DateFormat constants FULL 0, LONG 1, MEDIUM 2, SHORT 3. The
        // first argument is the date style and the second the time style; here SHORT and SHORT.
        assertEquals("M/d/yy h:mm a", ((SimpleDateFormat) AdUtils.createDateFormat(3, 3)).toPattern());
        assertEquals("EEEE, MMMM d, yyyy h:mm:ss a z", ((SimpleDateFormat) AdUtils.createDateFormat(0, 1)).toPattern());
        assertEquals("MMM d, yyyy h:mm:ss a", ((SimpleDateFormat) AdUtils.createDateFormat(2, 2)).toPattern());
        // Four is outside 0 to 3, whichever argument it is given as.
        assertThrows(IllegalArgumentException.class, () -> AdUtils.createDateFormat(4, 0));
        assertThrows(IllegalArgumentException.class, () -> AdUtils.createDateFormat(1, 4));
    }

    @Test
    public void parseJsonElementReadsAValueEmptyAsNullAndRejectsMalformed() {
        assertEquals(7, AdUtils.parseJsonElement(new JsonReader(new StringReader("{\"a\":7}"))).getAsJsonObject().get("a").getAsInt());
        // Empty input gives the JsonNull singleton, not null and not an exception.
        assertSame(JsonNull.INSTANCE, AdUtils.parseJsonElement(new JsonReader(new StringReader(""))));
        assertThrows(JsonSyntaxException.class, () -> AdUtils.parseJsonElement(new JsonReader(new StringReader("{\"a\":"))));
        assertThrows(JsonSyntaxException.class, () -> AdUtils.parseJsonElement(new JsonReader(new StringReader("{a b}"))));
    }

    @Test
    public void boxingAndChecks() {
        // Primitive types map to their wrappers and void maps to Void; reference types are
        // returned unchanged.
        assertEquals(Integer.class, AdUtils.toBoxedClass(int.class));
        assertEquals(Void.class, AdUtils.toBoxedClass(void.class));
        assertEquals(String.class, AdUtils.toBoxedClass(String.class));
        assertThrows(NullPointerException.class, () -> AdUtils.checkNotNull(null));
        // The message passed in becomes the exception's message.
        assertEquals("no", assertThrows(NullPointerException.class, () -> AdUtils.checkNotNullWithMessage(null, "no")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> AdUtils.checkArgument(false));
        assertEquals("bad", assertThrows(IllegalArgumentException.class, () -> AdUtils.checkArgumentWithMessage(false, "bad")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> AdUtils.requireNotEmpty(""));
        // A non-empty string is returned unchanged.
        assertEquals("x", AdUtils.requireNotEmpty("x"));
    }

    @Test
    public void uriAndSizeChecks() {
        assertTrue(AdUtils.isMediaUri(Uri.parse("content://media/external/images/media/1")));
        // A content URI counts only under the "media" authority; other authorities and the file
        // scheme fail.
        assertFalse(AdUtils.isMediaUri(Uri.parse("content://other/images/1")));
        assertFalse(AdUtils.isMediaUri(Uri.parse("file:///sdcard/a.jpg")));
        assertTrue(AdUtils.isVideoPath(Uri.parse("content://media/external/video/media/1")));
        // The path segment must be exactly "video"; "videos" fails.
        assertFalse(AdUtils.isVideoPath(Uri.parse("content://media/external/videos/media/1")));
        assertTrue(AdUtils.isValidSize(512, 384));
        // Raising the width from 512 to 513 at the same height fails.
        assertFalse(AdUtils.isValidSize(513, 384));
        // The most negative int, as a width, is rejected as well.
        assertFalse(AdUtils.isValidSize(Integer.MIN_VALUE, 10));
    }

    @Test
    public void logWithCauseThrowsOnlyWhenDebugging() {
        AdUtils.logErrorWithCause("t", "m", new Exception());
        // The flag is set here and reset in finally, so the following tests see it false again.
        b.d.a.e.b_4 = true;
        try {
            // The thrown message is "agentweb-" plus the tag, a space and the message.
            assertEquals("agentweb-t m", assertThrows(RuntimeException.class, () -> AdUtils.logErrorWithCause("t", "m", new Exception())).getMessage());
        } finally {
            b.d.a.e.b_4 = false;
        }
    }
}
