/*
 * Checks that a native crash dump file is uploaded byte for byte to a stub crash server, and that
 * a second report after the server stops prints a failure message after the success message. The
 * server address is passed through a system property, and System.out is swapped for a buffer so
 * the printed messages can be inspected.
 */
package com.telrovik.crash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import stubs.server.CrashServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A native crash dump reaches the crash server. */
@RunWith(RobolectricTestRunner.class)
public class MGNCrashReporterTest {

    @Test
    public void nativeCrashUploadsTheDumpAndReportsFailureWhenServerIsGone() throws Exception {
        CrashServer server = CrashServer.start();
        System.setProperty("mgn.crash.url", server.url());
        File dump = File.createTempFile("crash", ".dmp");
        byte[] bytes = {0x4d, 0x44, 0x4d, 0x50, 0x00, (byte) 0xff, 0x0d, 0x0a, 0x2d, 0x2d};
        Files.write(dump.toPath(), bytes);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The first report runs while the server is up and the second after it stops, so
            // exactly one upload is expected.
            MGNCrashReporter.onNativeCrashed(dump.getPath());
            server.stop();
            MGNCrashReporter.onNativeCrashed(dump.getPath());
        } finally {
            // The real console comes back even if a report throws, so later output prints
            // normally.
            System.setOut(console);
        }
        assertEquals(1, server.dumps.size());
        assertArrayEquals(bytes, server.dumps.get(0));
        String out = printed.toString("UTF-8");
        // A missing failure text has index -1 and fails this check, so it also requires that text;
        // the next line requires the success text, whose absence would pass here.
        assertTrue(out, out.indexOf("成功-----------") < out.indexOf("失败--"));
        assertTrue(out, out.contains("成功-----------"));
    }
}
