/*
 * Shows the first eGift step: a grid of countries backed by a list that starts empty in onCreate.
 * When the list is still empty, onResume checks for a network and an ISO3 code for the saved
 * country, then shows a loading dialog and records the account request in mRequestHashMap. The
 * country-list event, registered in onCreate and removed in onDestroy, brings the reply to
 * onReceivedDataFromApi, which handles only requests still recorded. A tap or long press stores
 * the country's code on the activity's eGift contact and reports the country to the listener.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.adapter.EGiftCountryListAdapter;
import app.ui.callback.EgiftListener;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.util.CountryLookup;
import app.util.FragmentUtils;
import app.ui.dialog.CustomAlertDialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.ProductStepView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists eGift countries in a grid, loads them from the API when the list is empty and reports the
 * picked country to the activity's EgiftListener.
 */
public class EGiftCountryFragment extends BaseFragment implements AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener, EventBus.EventListener {

    /**
     * Replaced as a whole by the API result and then handed to the adapter, so click positions
     * index into this list.
     */
    public List<CountryEGiftObject> countries;

    public EGiftCountryListAdapter adapter;

    public EgiftListener listener;

    //UI
    public ProductStepView stepView;

    public ImageViewRecyclable promoImage;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        int screenWidth = SaveData.getInstance().getDeviceWidth();
        stepView = (ProductStepView) rootView.findViewById(R.id.egift_step_lay_id);
        stepView.setIconBgActive(true);
        stepView.setTitleActive(true);
        stepView.setTitle(getString(R.string.message_item_egift_title));
        stepView.setIconNumber("1");
        stepView.setVisibleEdit(false);

        GridView grid = (GridView) rootView.findViewById(R.id.egift_select_country_code_list_id);
        promoImage = (ImageViewRecyclable) rootView.findViewById(R.id.egift_select_country_code_promo_img_id);
        // Height is 985/1080 of the screen width and width copies it, so a 1080-pixel-wide screen
        // gives a 985 by 985 image. Multiplying before dividing keeps integer precision.
        promoImage.getLayoutParams().height = 985 * screenWidth / 1080;
        promoImage.getLayoutParams().width = promoImage.getLayoutParams().height;
        promoImage.setVisibility(View.GONE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        grid.setOnItemLongClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_select_country_fragment_lay;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement EgiftListener, listener stays null and picks are
            // not reported.
            listener = (EgiftListener) activity;
        } catch (Exception ex) {
            // do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays registered until onDestroy, not only while resumed.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_COUNTRY_LIST);

        countries = new ArrayList<>();
        // The adapter starts with the empty list; later results reach it through setCountries.
        adapter = new EGiftCountryListAdapter(getActivity(), countries);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().removeObserver(this, EventBus.EVENT_COUNTRY_LIST);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A position past the end does nothing, for example position 3 with three countries.
        if (countries != null && countries.size() > 0 && countries.size() > position) {
            ((EGiftActivity) getActivity()).getEgiftObject().getContact().setCountryCodeA3(countries
                    .get(position).getEGiftCountryCodeA3());
            // The listener gets the country with action code 21, a null second argument and an
            // empty string; nothing is reported without a listener.
            if (listener != null && countries.get(position) != null) {
                listener.onActionEgiftListener(countries.get(position), null, 21, "");
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Same handling as a tap, so a long press also picks the country.
        if (countries != null && countries.size() > 0 && countries.size() > position) {
            ((EGiftActivity) getActivity()).getEgiftObject().getContact().setCountryCodeA3(countries
                    .get(position).getEGiftCountryCodeA3());
            if (listener != null && countries.get(position) != null) {
                listener.onActionEgiftListener(countries.get(position), null, 21,
                        "");
            }
        }
        // true reports the long press as consumed.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int notificationId, Bundle args, int requestId) {
        // Only replies to requests this fragment recorded are handled. Removing the id first makes
        // a repeated delivery for the same id be ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (notificationId == EventBus.EVENT_COUNTRY_LIST) {
                if (args != null && args.containsKey("dataapiresult")) {
                    // The field takes the new list even when the fragment is inactive, so the next
                    // onResume shows it without another request.
                    countries = args.getParcelableArrayList("dataapiresult");
                    if (FragmentUtils.isFragmentActive(this)) {
                        adapter.setCountries(countries);
                        adapter.notifyDataSetChanged();
                    }
                } else if (args != null && args.containsKey("key_message_error")) {
                    String error = args.getString("key_message_error");
                    // An error bundle with an empty message closes the loading dialog without an
                    // alert.
                    if (!TextUtils.isEmpty(error)) {
                        CustomAlertDialog alert = CustomAlertDialog.newInstance(getString(R.string.common_error_title), error);
                        alert.showFromActivity(mBaseActivity);
                    }
                }
                // Closes the loading dialog after success, after an error, or when neither key is
                // present, as long as the event matched.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity's point balance is refreshed from saved data on every resume.
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }

        // A non-empty list is shown again without a request; a null or empty list leads to a load.
        if (countries != null && countries.size() > 0) {
            adapter.setCountries(countries);
            adapter.notifyDataSetChanged();
        } else {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                String countryCode = CountryLookup.findIso3ByCodeName(SaveData
                        .getInstance().getCurrentCountryCodeName(), false);
                // If no ISO3 code is found, no request is sent and no loading dialog appears.
                if (!TextUtils.isEmpty(countryCode)) {
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getAccountRequest(countryCode);
                    // Recording the id here is what lets onReceivedDataFromApi accept the reply.
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                // When offline with no data, a warning appears and the grid stays empty until a
                // later resume.
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        }
    }
}
