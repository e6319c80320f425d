/*
 * Tests the data-channel cipher. Util.aesEncrypt and Util.aesDecrypt must round-trip a JSON
 * message, and AesCBC.encryptToBase64 must match a reference ciphertext made outside Java.
 */
package data_api;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCBCTest {

    @Test
    public void messageTextRoundTripsThroughTheDataChannelCipher() {
        String plain = "{\"dtype\":\"launch\",\"uid\":\"42\"}";

        String sealed = Util.aesEncrypt(plain);

        // A sealed value equal to the plain text would mean nothing was encrypted.
        assertNotEquals(plain, sealed);
        assertEquals(plain, Util.aesDecrypt(sealed));
    }

    @Test
    public void cipherIsAes128CbcWithPkcs5Padding() throws Exception {
        // Reference value from: openssl enc -aes-128-cbc -K <hex of the key> -iv <hex of the IV>
        String b64 = AesCBC.encryptToBase64("hello data api".getBytes(StandardCharsets.US_ASCII));

        // "hello data api" is 14 bytes, which PKCS5 pads to one 16-byte block, and 16 bytes become
        // 24 Base64 characters ending in "==". trim drops any trailing line break the encoder
        // adds.
        assertEquals("qTD2guerxZLhIFp3G3vQOg==", b64.trim());
    }
}
