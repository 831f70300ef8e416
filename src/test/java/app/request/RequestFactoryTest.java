/*
 * Exercises the chat RequestFactory held by SdkRegistry against a MockWebServer. Each test queues
 * a canned reply and sends requests through await. It then checks the recorded HTTP method, path,
 * and query or body, and the parsed result in the bundle heard on the screen's event id. await
 * ties a reply to its request by comparing the request id carried with the event against the id of
 * the AppRequest the sender returned. It registers the listener before sending and unregisters it
 * before asserting. Some tests also queue a 500 or a malformed body, to check that it arrives as a
 * failed status with an error message instead of data. Every test queues one reply for each
 * request it sends.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcelable;

import app.api.SdkRegistry;
import app.notify.EventBus;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.miltec.vodi.TestServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The money jobs' requests as their screens send them through SdkRegistry's chat factory, answered
 * by a local server, and heard on the event ids those screens register for.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    /**
     * One server serves every test in the class and is shut down in stopServer after the last one.
     */
    private static final MockWebServer server = new MockWebServer();

    static {
        // Test classes share one sandbox, so Constants reads the property once per run: a port that
        // is already set (by the build or an earlier class) is served again.
        TestServer.start(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Registers for eventId, sends the request, and runs the main queue until its reply is heard. */
    private static Bundle await(int eventId, RequestSender sender) throws Exception {
        // One-element arrays let the anonymous listener write the reply and read the request id,
        // which are both set after the listener is created.
        final Bundle[] heard = new Bundle[1];
        final int[] ids = new int[1];
        EventBus.EventListener listener = new EventBus.EventListener() {
            @Override
            public void onReceivedDataFromApi(int id, Bundle bundle, int requestId) {
                // Matching on the request id skips replies to other requests that share the same
                // event id, such as a late reply to an earlier test.
                if (requestId == ids[0]) {
                    heard[0] = bundle;
                }
            }
        };
        // A mismatch here means Constants took its host before the property was set, and that is
        // reported with this message before any request is sent.
        assertEquals("Constants was loaded before vodi.server.host was set",
                System.getProperty("vodi.server.host"), Constants.SERVER_HOST);
        // The listener is registered before the request goes out, so a quick reply cannot arrive
        // unheard.
        EventBus.getInstance().register(listener, eventId);
        // The id of the returned AppRequest is what the listener compares against each reply's
        // requestId.
        ids[0] = sender.send(SdkRegistry.getInstance().getChat()).id;
        // Up to 500 rounds of 20 ms, about ten seconds, idle the main looper so that queued reply
        // callbacks run; the loop ends as soon as a matching bundle is heard.
        for (int i = 0; i < 500 && heard[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Unregistering before the assertion removes the listener even when no reply arrived.
        EventBus.getInstance().unregister(listener, eventId);
        // A null here means no matching reply arrived within the wait, and the message names the
        // event id.
        assertNotNull("no reply on event " + eventId, heard[0]);
        return heard[0];
    }

    private interface RequestSender {
        AppRequest send(RequestFactory chat);
    }

    /**
     * Waits at most five seconds for the server's next recorded request and fails the test instead
     * of blocking when none arrives.
     */
    private static RecordedRequest taken() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    @Test
    public void topUpGroupsForNumberReachTheTopUpScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"ProductGroupCode\":\"PH_SMART\",\"Name\":\"Smart\","
                + "\"CountryCode\":\"PHL\",\"ProductType\":\"TOPUP\"}]"));
        Bundle bundle = await(EventBus.EVENT_SEARCH_GROUP, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                // Only the product type and the phone number are given; the three nulls add no
                // query values that are checked below.
                return chat.buildProductSearchRequest(ProductType.TOPUP, null, null, null, "+639171234567",
                        "SEARCH_PRODUCT_GROUP_METHOD");
            }
        });
        RecordedRequest request = taken();
        assertEquals("/product-group/search", request.getRequestUrl().encodedPath());
        assertEquals("prodtype:TOPUP", request.getRequestUrl().queryParameter("tags"));
        assertEquals("+639171234567", request.getRequestUrl().queryParameter("phone"));
        // The last argument, "SEARCH_PRODUCT_GROUP_METHOD", comes back unchanged under "methodid".
        assertEquals("SEARCH_PRODUCT_GROUP_METHOD", bundle.getString("methodid"));
        ArrayList<ProductGroupObject> groups = bundle.getParcelableArrayList("dataapiresult");
        assertEquals(1, groups.size());
        assertEquals("PH_SMART", groups.get(0).getCode());
        assertEquals("PHL", groups.get(0).getCountryCode());

        // A server failure reaches the screen as an error message, not as data.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"Message\":\"down\"}"));
        // The same search is sent again so that only the reply differs from the first half of the
        // test.
        bundle = await(EventBus.EVENT_SEARCH_GROUP, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.buildProductSearchRequest(ProductType.TOPUP, null, null, null, "+639171234567",
                        "SEARCH_PRODUCT_GROUP_METHOD");
            }
        });
        // The recorded request is taken and dropped, so the server's request queue stays in step
        // for the next test.
        taken();
        assertEquals(AppRequest.REQUEST_STATUS.STATUS_FAILED, bundle.getSerializable("status"));
        assertTrue(bundle.containsKey("key_message_error"));
        // A failed reply carries only the error message; no "dataapiresult" entry is present.
        assertTrue(!bundle.containsKey("dataapiresult"));
    }

    @Test
    public void topUpAmountsOfAGroupReachTheTopUpScreenCheapestFirst() throws Exception {
        // The reply lists the amounts out of order: 20, then 5, then 10.
        server.enqueue(new MockResponse().setBody("[{\"ProductCode\":\"P20\",\"Amount\":20},"
                + "{\"ProductCode\":\"P5\",\"Amount\":5},{\"ProductCode\":\"P10\",\"Amount\":10}]"));
        Bundle bundle = await(EventBus.EVENT_PRODUCT_LIST, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.buildProductListRequestWithOs("PH_SMART", "acct7", null, null, "en", null);
            }
        });
        RecordedRequest request = taken();
        assertEquals("/product", request.getRequestUrl().encodedPath());
        // This tags value ends with a semicolon after the group code, so the exact string is
        // checked.
        assertEquals("prodgrcode:PH_SMART;", request.getRequestUrl().queryParameter("tags"));
        assertEquals("acct7", request.getRequestUrl().queryParameter("acct_id"));
        ArrayList<ProductObject> amounts = bundle.getParcelableArrayList("dataapiresult");
        // The bundle holds the products sorted by amount (5, 10, 20), so the reply has been
        // reordered after parsing.
        assertEquals(Arrays.asList("P5", "P10", "P20"), Arrays.asList(amounts.get(0).getProductCode(),
                amounts.get(1).getProductCode(), amounts.get(2).getProductCode()));
    }

    @Test
    public void eGiftBrandsOfACountryReachTheBrandScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"ProductGroupCode\":\"AMZ\",\"Name\":\"Amazon\"},"
                + "{\"ProductGroupCode\":\"APL\",\"Name\":\"Apple\"}]"));
        Bundle bundle = await(EventBus.EVENT_PRODUCT_GROUP_LIST, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.buildProductGroupRequest(ProductType.EGIFT, "USA", null);
            }
        });
        RecordedRequest request = taken();
        assertEquals("/product-group", request.getRequestUrl().encodedPath());
        // Type and country are joined by a semicolon in one tags value; the null third argument
        // adds nothing to it.
        assertEquals("prodtype:EGIFT;countrycode:USA", request.getRequestUrl().queryParameter("tags"));
        ArrayList<ProductGroupObject> brands = bundle.getParcelableArrayList("dataapiresult");
        assertEquals(2, brands.size());
        assertEquals("AMZ", brands.get(0).getCode());

        // A body that is not the expected list is an error for the screen, not a crash.
        server.enqueue(new MockResponse().setBody("not json"));
        bundle = await(EventBus.EVENT_PRODUCT_GROUP_LIST, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.buildProductGroupRequest(ProductType.EGIFT, "USA", null);
            }
        });
        // Dropping this recorded request keeps the queue in step for later tests.
        taken();
        assertEquals(AppRequest.REQUEST_STATUS.STATUS_FAILED, bundle.getSerializable("status"));
        assertTrue(bundle.containsKey("key_message_error"));
    }

    @Test
    public void eGiftOrderReachesTheEGiftScreen() throws Exception {
        // The order is built from this product and the contact below; of these values, the body
        // checks only ProductCode.
        final ProductObject product = new ProductObject();
        product.setProductCode("AMZ25");
        product.setAmount(new BigDecimal("25"));
        product.setFee(BigDecimal.ZERO);
        product.setDisplayCurrency("USD");
        final OrderInputPayment payment = new OrderInputPayment();
        payment.setProductObject(product);
        ContactObject contact = new ContactObject();
        contact.setFirstName("Ana");
        contact.setListPhone(new ArrayList<>(Arrays.asList("+14155550123")));
        final OrderInfoObject order = new OrderInfoObject();
        order.setContact(contact);
        order.setPhoneNumber("+14155550123");
        server.enqueue(new MockResponse().setBody("{\"Code\":1,\"Message\":\"ok\",\"Order\":{\"OrderId\":\"O-1\"}}"));
        // send declares no checked exception, so buildMakeOrderRequest's exception is wrapped in a
        // RuntimeException; the sender is kept in a variable so the second order below reuses it
        // after the order is changed.
        RequestSender makeOrder = new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                try {
                    return chat.buildMakeOrderRequest("acct7", "acct7", null, order, payment, NumberPaymentMethod.Single, false);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        Bundle bundle = await(EventBus.EVENT_EGIFT_ORDERS, makeOrder);
        RecordedRequest request = taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/order/acct7", request.getRequestUrl().encodedPath());
        org.json.JSONObject body = new org.json.JSONObject(request.getBody().readUtf8());
        assertEquals("AMZ25", body.getString("ProductCode"));
        // With a contact set, DestName is taken from the contact's first name.
        assertEquals("Ana", body.getString("DestName"));
        // The list holds the ResponseResult at index 0 and the OrderObject at index 1, so the
        // positions matter.
        List<Parcelable> results = bundle.getParcelableArrayList("dataapiresult");
        assertEquals(ResponseCodeType.SUCCESS, ((ResponseResult) results.get(0)).getStatus());
        assertEquals("O-1", ((OrderObject) results.get(1)).getOrderId());

        // A typed number with no contact is the one paid to, not the sender's own.
        order.setContact(null);
        order.setPhoneNumber("+14155550199");
        server.enqueue(new MockResponse().setBody("{\"Code\":1,\"Message\":\"ok\",\"Order\":{\"OrderId\":\"O-2\"}}"));
        await(EventBus.EVENT_EGIFT_ORDERS, makeOrder);
        // DestPhone is the typed number without its leading plus: "+14155550199" becomes
        // "14155550199".
        assertEquals("14155550199", new org.json.JSONObject(taken().getBody().readUtf8()).getString("DestPhone"));
    }

    @Test
    public void paymentMethodsListReachesThePaymentMethodsScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"Id\":\"pay9\",\"TypeGroup\":\"CREDIT\",\"DisplayInfo\":\"**** 4242\"}]"));
        Bundle bundle = await(EventBus.PAYMENT_SETTING_LIST, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                // ALL's type code is sent in type_group as "ALL", and an empty REQUEST_TYPE_CODE
                // array is passed as the last argument.
                return chat.buildPaymentSettingListRequest("acct7", PaymentGroupType.ALL.getTypeCode(),
                        new AppRequest.REQUEST_TYPE_CODE[0]);
            }
        });
        RecordedRequest request = taken();
        assertEquals("/account/acct7/payment-setting", request.getRequestUrl().encodedPath());
        assertEquals("ALL", request.getRequestUrl().queryParameter("type_group"));
        ArrayList<PaymentSettingObject> settings = bundle.getParcelableArrayList("dataapiresult");
        // The saved card is identified by its Id, "pay9", which the delete test below uses in its
        // path.
        assertEquals("pay9", settings.get(0).getId());
    }

    @Test
    public void removingAPaymentMethodReachesThePaymentInfoScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"Code\":1,\"Message\":\"removed\"}"));
        Bundle bundle = await(EventBus.DELETE_PAYMENT_SETTING, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.deletePaymentSetting("acct7", "pay9");
            }
        });
        RecordedRequest request = taken();
        // Removal is a DELETE on the setting's own path, with the setting id as the last segment.
        assertEquals("DELETE", request.getMethod());
        assertEquals("/account/acct7/payment-setting/pay9", request.getRequestUrl().encodedPath());
        List<Parcelable> results = bundle.getParcelableArrayList("dataapiresult");
        ResponseResult result = (ResponseResult) results.get(0);
        assertEquals(ResponseCodeType.SUCCESS, result.getStatus());
        // getMessages returns the reply's Message text, "removed".
        assertEquals("removed", result.getMessages());
    }

    @Test
    public void removingThePaymentMethodFromAnEGiftOrderReachesTheEGiftScreen() throws Exception {
        // EGiftActivity asks with deletePasscodeSetting and hears the reply under EVENT_EGIFT_CARDS.
        server.enqueue(new MockResponse().setBody("{\"Code\":1,\"Message\":\"removed\"}"));
        Bundle bundle = await(EventBus.EVENT_EGIFT_CARDS, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                // This call takes only the account id, and the path it hits ends in /passcode
                // rather than naming a payment setting.
                return chat.deletePasscodeSetting("acct7");
            }
        });
        RecordedRequest request = taken();
        assertEquals("DELETE", request.getMethod());
        assertEquals("/account/acct7/passcode", request.getRequestUrl().encodedPath());
        List<Parcelable> results = bundle.getParcelableArrayList("dataapiresult");
        assertEquals(ResponseCodeType.SUCCESS, ((ResponseResult) results.get(0)).getStatus());
    }

    @Test
    public void moneyTransferCountriesReachTheCountryScreen() throws Exception {
        // The reply wraps the list in a destinationCountriesList object with camelCase fields, and
        // the parsed response keeps that wrapper.
        server.enqueue(new MockResponse().setBody("{\"destinationCountriesList\":"
                + "[{\"name\":\"Mexico\",\"isoCode\":\"MEX\"},{\"name\":\"India\",\"isoCode\":\"IND\"}]}"));
        Bundle bundle = await(EventBus.EVENT_DEST_COUNTRIES, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.getDestCountryMoneyTransfer();
            }
        });
        RecordedRequest request = taken();
        // getDestCountryMoneyTransfer takes no arguments, so this path has no account segment.
        assertEquals("/account/untl-common/dest-country", request.getRequestUrl().encodedPath());
        MoneyTransferDestCountriesResponse countries = bundle.getParcelable("dataapiresult");
        assertEquals(2, countries.getDestinationCountriesList().size());
        assertEquals("MEX", countries.getDestinationCountriesList().get(0).getIsoCode());
    }

    @Test
    public void recentRecipientsOfACountryReachTheRecipientScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"RecentBeneficiary\":[{\"id\":12,\"firstName\":\"Luis\"}]}"));
        Bundle bundle = await(EventBus.RECENT_BENEFICIARIES, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.requestRecentBeneficiaries("acct7", "MEX");
            }
        });
        RecordedRequest request = taken();
        assertEquals("/account/untl-profile/recent-beneficiary/acct7", request.getRequestUrl().encodedPath());
        // The account goes into the path, while the country travels as the country_iso_code query
        // parameter.
        assertEquals("MEX", request.getRequestUrl().queryParameter("country_iso_code"));
        MoneyTransferRecentBeneficiaryResponse recipients = bundle.getParcelable("dataapiresult");
        // The reply's numeric id 12 is read back as a number and compared with an int.
        assertEquals(12, recipients.getRecentBeneficiary().get(0).getId());
        assertEquals("Luis", recipients.getRecentBeneficiary().get(0).getFirstName());
    }

    @Test
    public void sendMoneyConfirmReachesTheReviewScreen() throws Exception {
        final MoneyTransferSendConfirmRequest confirm = new MoneyTransferSendConfirmRequest();
        confirm.setBeneficiaryId("12");
        confirm.setSendingMethodId("34");
        confirm.setTransactionAmount(new BigDecimal("100"));
        // The reply nests the error code one level down, so "0" is read through
        // getErrorCode().getErrorCode().
        server.enqueue(new MockResponse().setBody("{\"txNumber\":\"TX1\",\"errorCode\":{\"errorCode\":\"0\"}}"));
        Bundle bundle = await(EventBus.MONEY_TRANSFER_SEND_CONFIRM, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                // The two empty strings fill the last arguments; only the confirm object's ids are
                // checked in the body.
                return chat.getSendMoneyConfirm("acct7", confirm, "", "");
            }
        });
        RecordedRequest request = taken();
        // The account id is the last path segment, after send-money-confirm.
        assertEquals("/account/untl-remittance/send-money-confirm/acct7", request.getRequestUrl().encodedPath());
        org.json.JSONObject body = new org.json.JSONObject(request.getBody().readUtf8());
        assertEquals("12", body.getString("BeneficiaryId"));
        assertEquals("34", body.getString("SendingMethodId"));
        MoneyTransferSendConfirmResponse response = bundle.getParcelable("dataapiresult");
        assertEquals("TX1", response.getTxNumber());
        assertEquals("0", response.getErrorCode().getErrorCode());
    }

    @Test
    public void pointsToRedeemArePricedForTheRedeemScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ProductCode\":\"AMZ25\",\"PointAmount\":5}"));
        Bundle bundle = await(EventBus.CALCULATE_POINT_AMOUNT, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                // Of these arguments, the 500 points and "USD" are checked in the query below, and
                // the product code becomes the last path segment.
                return chat.buildProductDetailRequestWithPaymentType("acct7", "AMZ25", null, new BigDecimal("25"),
                        BigDecimal.ZERO, new BigDecimal("500"), "USD", 2, 0, "en", null, null);
            }
        });
        RecordedRequest request = taken();
        assertEquals("/product/detail/AMZ25", request.getRequestUrl().encodedPath());
        assertEquals("acct7", request.getRequestUrl().queryParameter("acct-id"));
        assertEquals("500", request.getRequestUrl().queryParameter("point"));
        assertEquals("USD", request.getRequestUrl().queryParameter("display_currency"));
        ProductObject priced = bundle.getParcelable("dataapiresult");
        // compareTo ignores scale, which BigDecimal.equals does not, so a parsed 5 with a
        // different scale still matches new BigDecimal("5").
        assertEquals(0, new BigDecimal("5").compareTo(priced.getPointAmount()));
    }

    @Test
    public void vodiOutGroupsForANumberReachTheVodiOutScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"ProductGroupCode\":\"VO_US\",\"ProductType\":\"PREMIUMCALL\"}]"));
        // This search hits the same /product-group/search path as the top-up search but is heard
        // on EVENT_MAIN_DATA, so the event id depends on the builder used.
        Bundle bundle = await(EventBus.EVENT_MAIN_DATA, new RequestSender() {
            public AppRequest send(RequestFactory chat) {
                return chat.buildProductGroupListRequest("acct7", "+14155550123", ProductType.PREMIUMCALL, null, null, null);
            }
        });
        RecordedRequest request = taken();
        assertEquals("/product-group/search", request.getRequestUrl().encodedPath());
        assertEquals("prodtype:PREMIUMCALL", request.getRequestUrl().queryParameter("tags"));
        assertEquals("+14155550123", request.getRequestUrl().queryParameter("phone"));
        // This builder also sends the account id as acct_id, alongside the phone number and type
        // tag.
        assertEquals("acct7", request.getRequestUrl().queryParameter("acct_id"));
        ArrayList<ProductGroupObject> groups = bundle.getParcelableArrayList("dataapiresult");
        assertEquals("VO_US", groups.get(0).getCode());
    }
}
