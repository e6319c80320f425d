/*
 * Tests Encrypt's round trip for stored values (including non-ASCII text), its MD5 request digest,
 * and its answer to a stored value it cannot decrypt.
 */
package com.melnoro.util;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptTest {

    @Before
    public void setUp() {
        // Fills the holder with the Robolectric application before each test, so any Encrypt code
        // that reads it finds one.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedPasswordReadsBack() {
        String stored = Encrypt.encryptForStorage("s3cret-密码");

        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret-密码", Encrypt.decrypt(stored));
    }

    @Test
    public void requestDigestIsLowerCaseMd5Hex() {
        // "abc" has this known MD5, and the check requires it as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encrypt.digest("abc"));
    }

    @Test
    public void unreadableStoredValueGivesEmptyText() {
        // A Base64 string that is not a valid stored cipher must give empty text instead of
        // throwing.
        assertEquals("", Encrypt.decrypt("bm90IGEgY2lwaGVy"));
    }
}
