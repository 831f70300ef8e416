/*
 * Covers the three wishlist calls: create, list and delete. All three use the
 * /wishlist/{account}/wishlist path and differ only by HTTP method, POST, GET and DELETE. Each
 * test hands ApiServer the reply JSON and an EventBus id and builds its request through
 * RequestFactory. It then checks the recorded request and the result in the Bundle. The server is
 * started once and shared by the class's tests.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.notify.EventBus;

import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.sdk.AppRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

/** Wishlists as WishListCreateFragment, WishlistFragment and WishListDetailFragment ask for them. */
@RunWith(RobolectricTestRunner.class)
public class WishlistRequestsTest {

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
    public void createdWishlistIsPostedAndTheCreateScreenHearsTheResult() throws Exception {
        // Only the title is set; the body check below shows that the unset background URL goes out
        // as an empty string.
        final WishListBean wishList = new WishListBean();
        wishList.setTitle("Birthday");
        Bundle bundle = api.answer("{\"Code\":1,\"Message\":\"saved\"}", EventBus.EVENT_SAVE_WISHLIST, new ApiServer.Sender() {
            public AppRequest send(RequestFactory chat) {
                return chat.createWishlistRequest("acct7", wishList);
            }
        });
        RecordedRequest request = api.taken();
        assertEquals("POST", request.getMethod());
        // Create and list share this path, so only the method asserted above tells the two
        // requests apart.
        assertEquals("/wishlist/acct7/wishlist", request.getRequestUrl().encodedPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("Birthday", body.getString("Title"));
        assertEquals("", body.getString("BackgroundUrl"));
        assertEquals("saved", ((ResponseResult) bundle.getParcelable("dataapiresult")).getMessages());
    }

    @Test
    public void wishlistsOfAnAccountReachTheWishlistScreen() throws Exception {
        Bundle bundle = api.answer("[{\"WishlistId\":\"W1\",\"Title\":\"Birthday\"}]", EventBus.WISHLIST_EVENT_ID, new ApiServer.Sender() {
            public AppRequest send(RequestFactory chat) {
                return chat.getWishlistList("acct7");
            }
        });
        RecordedRequest request = api.taken();
        assertEquals("GET", request.getMethod());
        assertEquals("/wishlist/acct7/wishlist", request.getRequestUrl().encodedPath());
        ArrayList<WishListBean> lists = bundle.getParcelableArrayList("dataapiresult");
        // The reply's WishlistId key is read back through getWishListId.
        assertEquals("W1", lists.get(0).getWishListId());
        assertEquals("Birthday", lists.get(0).getTitle());
    }

    @Test
    public void deletedWishlistReachesTheDetailScreen() throws Exception {
        Bundle bundle = api.answer("{\"Code\":1}", EventBus.EVENT_DELETE_WISHLIST, new ApiServer.Sender() {
            public AppRequest send(RequestFactory chat) {
                return chat.deleteWishlist("acct7", "W1");
            }
        });
        RecordedRequest request = api.taken();
        assertEquals("DELETE", request.getMethod());
        assertEquals("/wishlist/acct7/wishlist", request.getRequestUrl().encodedPath());
        // The id to delete travels as the wishlist_id query parameter, not in the path or a body.
        assertEquals("W1", request.getRequestUrl().queryParameter("wishlist_id"));
        // The reply's Code of 1 comes back as getStatusCode.
        assertEquals(1, ((ResponseResult) bundle.getParcelable("dataapiresult")).getStatusCode());
    }
}
