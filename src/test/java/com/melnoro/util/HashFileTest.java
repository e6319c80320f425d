/*
 * Checks that HashFile.computeContentHash hashes a file in 4 MiB blocks, then hashes the block
 * digests. The expected value is built here independently from the same bytes.
 */
package com.melnoro.util;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HashFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void contentHashHashesEach4MiBBlockThenTheBlockHashes() throws Exception {
        // 4 * 1024 * 1024 + 10 bytes gives exactly two blocks: a full block of 4,194,304 bytes and
        // a tail of 10 bytes.
        byte[] data = new byte[4 * 1024 * 1024 + 10];
        for (int i = 0; i < data.length; i++) {
            // A repeating byte pattern, so the two blocks and their digests differ.
            data[i] = (byte) (i * 31);
        }
        File f = tmp.newFile("big.bin");
        Files.write(f.toPath(), data);

        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] b1 = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOfRange(data, 0, 4 * 1024 * 1024));
        byte[] b2 = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOfRange(data, 4 * 1024 * 1024, data.length));
        // The expected hash is SHA-256 over the two 32-byte block digests fed in order, 64 bytes
        // in all, and not over the file itself.
        sha.update(b1);
        sha.update(b2);

        // bytesToHex formats both sides, so only the hashing scheme is compared, not the hex
        // letter case.
        assertEquals(HashFile.bytesToHex(sha.digest()), HashFile.computeContentHash(f.getPath()));
    }
}
