/*
 * Checks the sticker-list request from end to end. The request is built through RequestFactory and
 * the local HTTP server held by ApiServer replies with two packages. The test then reads both the
 * request the server took and the Bundle the app produced for EventBus.API_STICKER_LIST. The
 * server is started once for the class and shut down after its last test.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.notify.EventBus;

import com.valretia.zippie.sdk.AppRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import com.valretia.zippie.entities.StickerCategoryBean;

/** The sticker store's list as StickerFragment asks for it. */
@RunWith(RobolectricTestRunner.class)
public class StickerRequestsTest {

    private static final ApiServer api = new ApiServer();

    @BeforeClass
    public static void startServer() throws Exception {
        api.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        api.server.shutdown();
    }

    @Test
    public void stickerStoreListsOnlyNormalPackages() throws Exception {
        Bundle bundle = api.answer("[{\"PackageId\":\"P1\",\"StickerType\":\"NORMAL\"},{\"PackageId\":\"P2\",\"StickerType\":\"OWN\"}]",
                EventBus.API_STICKER_LIST, new ApiServer.Sender() {
                    public AppRequest send(RequestFactory chat) {
                        // The account id becomes a path segment and the second argument is sent as
                        // the type query parameter, both asserted below.
                        return chat.getNormalStickersList("acct7", "ALL");
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("/sticker/acct7/list-stickers", request.getRequestUrl().encodedPath());
        assertEquals("ALL", request.getRequestUrl().queryParameter("type"));
        ArrayList<StickerCategoryBean> packages = bundle.getParcelableArrayList("dataapiresult");
        // The reply holds one NORMAL and one OWN package, so a size of 1 with P1 left shows that
        // the OWN entry was dropped on the way into the result list.
        assertEquals(1, packages.size());
        assertEquals("P1", packages.get(0).getPackageId());
    }
}
