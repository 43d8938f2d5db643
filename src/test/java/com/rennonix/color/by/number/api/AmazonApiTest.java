/*
 * Calls AmazonApi.fetchRemoteData against three kinds of server: a working GameServerStandIn, a
 * stopped one, and a raw socket that breaks its answer partway through. Each fetch counts as
 * finished once it posts the sticky UpdateDataEvent. After that, the tests read the files.json.gz
 * cache and the event title AmazonApi kept. The cache is written directly as gzipped JSON built
 * from assets/files.json, so a test controls exactly what the fallback will find.
 */
package com.rennonix.color.by.number.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import events.UpdateDataEvent;
import server.GameServerStandIn;

/**
 * The catalog fetch: a fetched catalog is cached; when the fetch fails, the cache is used, and
 * when the cache is unusable too, assets/files.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonApiTest {

    /**
     * Stays null in the raw-socket test, hence the null check in tearDown.
     */
    private GameServerStandIn server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("server.url");
    }

    private File cacheFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "files.json.gz");
    }

    private void fetch() throws InterruptedException {
        // Removing the earlier sticky event makes the wait below end only on this fetch's event;
        // otherwise an event left by a previous fetch would end it at once.
        EventBus.getDefault().removeStickyEvent(UpdateDataEvent.class);
        AmazonApi.getInstance().fetchRemoteData();
        // Polls every 20 ms for up to 30 seconds and fails with an assertion instead of hanging.
        long deadline = System.currentTimeMillis() + 30000;
        while (EventBus.getDefault().getStickyEvent(UpdateDataEvent.class) == null) {
            assertTrue("no UpdateDataEvent", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    private void writeCache(byte[] bytes) throws Exception {
        try (OutputStream out = new FileOutputStream(cacheFile())) {
            out.write(bytes);
        }
    }

    private static byte[] gzip(String text) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Closing the gzip stream in the try block writes its trailer before toByteArray copies
        // the bytes.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void fetchedCatalogIsCached() throws Exception {
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());

        fetch();

        assertTrue(cacheFile().exists());
        // Decompresses and parses the cache with Gson into ColorData, proving it holds a catalog
        // rather than just any bytes.
        ColorData cached = new com.google.gson.Gson().fromJson(
                new InputStreamReader(new GZIPInputStream(new FileInputStream(cacheFile())), StandardCharsets.UTF_8),
                ColorData.class);
        assertNotNull(cached.getCategoryFiles());
        assertTrue(AmazonApi.getInstance().getDailyLevels().size() > 0);
    }

    @Test
    public void failedFetchFallsBackToTheCacheThenToAssets() throws Exception {
        server = GameServerStandIn.start(0);
        server.stop();
        System.setProperty("server.url", server.getUrl());
        // The path is relative, so it resolves only when the tests run from the module directory.
        String assets = new String(Files.readAllBytes(new File("src/main/assets/files.json").toPath()), StandardCharsets.UTF_8);

        // Changing the title tells the sources apart: "Cached" means the cache was read, "Spring"
        // means assets. The replace relies on the asset's exact spacing around the colon.
        writeCache(gzip(assets.replace("\"title\": \"Spring\"", "\"title\": \"Cached\"")));
        fetch();
        assertEquals("Cached", AmazonApi.getInstance().getEventTitle());

        // A cache without the "locked" map is refused, so the bundled catalog is read.
        writeCache(gzip(assets.replace("\"locked\":", "\"unused\":")));
        fetch();
        assertEquals("Spring", AmazonApi.getInstance().getEventTitle());
    }

    @Test
    public void connectionDroppedWhileReadingTheCatalogFallsBackToTheAssets() throws Exception {
        // With no cache left, only the assets can supply the catalog after the broken read.
        cacheFile().delete();
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    // Reads request lines until the blank line that ends the headers; if the
                    // client closes first, readLine returns null and the exception is caught
                    // below.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Promises 100000 body bytes but sends 10 and then closes the socket, so the
                    // client's read fails partway through the body.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
                    client.getOutputStream().flush();
                } catch (Exception e) {
                    // the fetch then waits in vain and the test fails
                }
            }).start();
            System.setProperty("server.url", "http://127.0.0.1:" + socket.getLocalPort());

            fetch();
        }
        // Checked after the try block has closed the server socket; the title must come from
        // assets.
        assertEquals("Spring", AmazonApi.getInstance().getEventTitle());
    }
}
