/*
 * Handles taps in the charity list. A charity click shows a loading dialog, records the charity as
 * selected and sends a contestant request for its id. The request is then stored by id in the
 * fragment's request map, while other actions are ignored.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.adapter.CharityAdapter;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.sdk.AppRequest;

public class CharityCallback implements CharityAdapter.CharitySelectListener {

    public final CharityListFragment fragment;

    public CharityCallback(CharityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCharityClick(CharityResponseObject charityObject) {
        fragment.showLoadingDialog();
        CharityListFragment.setSelectedCharity(fragment, charityObject);
        AppRequest appRequest = SdkRegistry.getInstance().getChat().createContestantRequest(CharityListFragment.getSelectedCharity(fragment).getCharityId());
        CharityListFragment.getRequestHashMap(fragment).put(appRequest.id, appRequest);
    }

    @Override
    public void onCharityAction(CharityResponseObject object, int actionId) {

    }
}
