/*
 * Checks that asking for one country's premium call rates sends the country code and account id to
 * the rates path, and that the JSON list in the reply comes back in the result bundle as parsed
 * rate objects. One ApiServer serves the class: it is started before the test and shut down after
 * it. api.answer is given the reply body, the event id the reply is expected on, and a sender that
 * issues the request through the factory it is handed, and it returns the bundle heard for that
 * request.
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

import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;

/** A country's premium call rates as CountryRatesFragment asks for them. */
@RunWith(RobolectricTestRunner.class)
public class PremiumCallRatesTest {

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
    public void countryRatesReachTheRatesScreen() throws Exception {
        // The canned body is a one-element list, so the checks below read only index 0.
        Bundle bundle = api.answer("[{\"Location\":\"Mexico Mobile\",\"Rate\":\"0.05\",\"CountryCodeA3\":\"MEX\"}]",
                EventBus.API_RESPONSE_EVENT, new ApiServer.Sender() {
                    public AppRequest send(RequestFactory chat) {
                        return chat.getPremiumCallCountryRates("MEX", "acct7");
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("/premium-call/country-rates", request.getRequestUrl().encodedPath());
        // The country travels as a query parameter under "country_code_a3", not as a path segment.
        assertEquals("MEX", request.getRequestUrl().queryParameter("country_code_a3"));
        assertEquals("acct7", request.getRequestUrl().queryParameter("acct_id"));
        ArrayList<ZippiOutRatePopularDestinationsObject> rates = bundle.getParcelableArrayList("dataapiresult");
        // The rate arrives as the JSON string "0.05" and is compared as text, so its exact
        // spelling is what matters, not its numeric value.
        assertEquals("0.05", rates.get(0).getRate());
        assertEquals("Mexico Mobile", rates.get(0).getLocation());
    }
}
