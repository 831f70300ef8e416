/*
 * Serves a sticker package zip and a sticker-category answer from a local MockWebServer. It then
 * downloads the package through StickerDownloadManager and waits until the media settings mark it
 * downloaded. The checks cover the unpacked file in the sticker folder, the stored sticker, and
 * the package's tab among the sticker keyboard options.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.api.SdkRegistry;
import app.core.AppInitializer;
import app.util.FileUtils;
import app.util.StickerRepository;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.entities.StickerCategoryBean;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.miltec.vodi.TestServer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A sticker package bought in the store: its zip is downloaded and unpacked into the sticker
 * folder, its stickers are looked up on the server and stored as downloaded, and the package
 * becomes a tab of the sticker keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerDownloadManagerTest {

    /**
     * One server for the whole class, started in the static block and stopped after the last test.
     */
    private static final MockWebServer server = new MockWebServer();

    static {
        // Test classes share one sandbox, so Constants reads the property once per run.
        TestServer.start(server);
        // Answers by path. The package link gets the zip bytes, any path ending in
        // "/sticker-category" gets JSON listing sticker 31 of pk5, and every other request gets
        // "{}".
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/packs/pk5.zip")) {
                    return new MockResponse().setBody(new Buffer().write(zip()));
                }
                if (request.getRequestUrl().encodedPath().endsWith("/sticker-category")) {
                    return new MockResponse().setBody("{\"PackageId\":\"pk5\",\"Stickers\":[{\"PackageId\":\"pk5\",\"StickerId\":31}]}");
                }
                return new MockResponse().setBody("{}");
            }
        });
    }

    /**
     * Runs once after all tests, since the server is static.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the package in memory. The metadata entry holds a JSON ratio, and the image entries
     * hold three placeholder bytes. The test expects "pk5/31/1.png" at "31/1.png" inside the pk5
     * sticker folder, so the leading "pk5/" maps to that folder.
     */
    private static byte[] zip() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (String name : new String[]{"pk5/31/1.png", "pk5/31/metadata", "pk5/default.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.endsWith("metadata") ? "{\"ratio\":\"1:1\"}".getBytes("UTF-8") : new byte[]{1, 2, 3});
                zip.closeEntry();
            }
            zip.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aBoughtPackageIsUnpackedStoredAndShownAsATab() throws Exception {
        // The start's Fresco step fails on this host before it reaches the downloader (see the
        // report), so the downloader is started as AppInitializer.initAll would.
        AppInitializer.initDownloader();
        StickerCategoryBean category = new StickerCategoryBean();
        category.packageId = "pk5";
        // The package link points at the mock server's zip path, which the dispatcher answers with
        // the zip.
        category.link = server.url("/packs/pk5.zip").toString();
        StickerDownloadManager.getInstance().downloadPackage("acct-1", "pk5", category, null, ZippieApplication.instance);

        // Polls for up to 500 rounds of 20 ms, about ten seconds. Each round idles the main
        // looper, so work the download posts to the main thread runs.
        for (int i = 0; i < 500 && !SdkRegistry.getInstance().getMedia().isStickerPackageDownloaded("pk5"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(SdkRegistry.getInstance().getMedia().isStickerPackageDownloaded("pk5"));
        assertTrue(SdkRegistry.getInstance().getMedia().hasStickerPackage("31", "pk5"));
        assertTrue(new File(FileUtils.getStickerFolder("pk5"), "31/1.png").isFile());
        EmojiconOption tab = null;
        // If more than one option were named pk5, the last one would be kept.
        for (EmojiconOption option : StickerRepository.getInstance().loadOptions(false, false)) {
            if ("pk5".equals(option.getName())) {
                tab = option;
            }
        }
        assertNotNull("pk5 has a tab", tab);
        // The tab's first entry is sticker 31, the one the sticker-category answer listed.
        assertEquals("31", tab.getListEmojicon().get(0).getEmoji());
    }
}
