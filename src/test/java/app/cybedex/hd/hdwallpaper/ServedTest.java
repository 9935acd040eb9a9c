/*
 * A base class for tests that need the wallpaper host. Before each test it starts a local HTTP
 * server on a fresh temporary folder and points ImageLoader.baseUrl at it; after each test it
 * stops the server. Tests add images with writeImage and wait for background results with
 * idleUntil.
 */
package app.cybedex.hd.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import wallhost.WallpaperServer;
import wallpaper.app.common.core.loader.ImageLoader;

/** Points the app at the wallpaper server stand-in, on a folder that the test fills. */
public abstract class ServedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so the actual port is read back from the
        // server's address.
        server = WallpaperServer.start(folder.getRoot(), 0);
        // baseUrl is static and shared, so every test sets it here; the trailing slash matters
        // because names are appended directly after it.
        ImageLoader.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    public void writeImage(String name) throws IOException {
        // Writes a small 8 by 6 PNG, all black; WallpaperActivityTest checks the width of 8 on the
        // bitmap it shows.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), name));
    }

    /** Background work posts its results to the main looper. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wait lasts ten seconds in all, and the assertion fails the test if the condition is
        // still false by then.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the work posted to the main looper, then sleeps briefly so background threads
            // can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
