/*
 * Signs an account up, opens money transfer's destination list, types a prefix into the search
 * field and taps the one country that matches. Once the profile screen appears, the test checks
 * that the transfer object held by the activity carries that country.
 */
package app.ui;

import com.valretia.zippie.activities.MoneyTransferActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Money transfer's destinations narrowed by the search field: the country tapped in the narrowed list is the one the transfer goes to. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferDestinationSearchJobTest {

    @Test
    public void aDestinationFoundBySearchIsTheOneChosen() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550172", "Cy Fox"));
        App.tap(activity, R.id.transfer_send_money_lay_id);
        TransferCountryFragment countries = Transfer.await(activity, TransferCountryFragment.class);
        // Searching only narrows a list that is already loaded, so at least two countries must be
        // present before anything is typed.
        ChatParty.until("the destinations", () -> countries.countryAdapter.getCount() >= 2);
        Transfer.type(activity.getWindow().getDecorView(), R.id.contactlist_search_et_id, "Phil");
        Transfer.tapText(countries.getView(), "Philippines");
        Transfer.await(activity, MoneyTransferProfileFragment.class);
        assertEquals("Philippines", activity.getMoneyTransferObject().getMoneyTransferCountryObject().getName());
    }
}
