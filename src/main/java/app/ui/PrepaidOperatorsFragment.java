/*
 * Shows the prepaid carriers for a chosen country. onCreate derives a default country from the
 * saved phone number and subscribes to operator results on the event bus. onStart requests
 * carriers for that country unless some are already held. Tapping the country label opens a
 * picker, and the chosen country triggers a new request. Each request is tracked by id, and a
 * matching result replaces the carrier list and redraws either the list or an empty-state image. A
 * redraw while the fragment is inactive is deferred to onResume through mReloadUI.
 */
package app.ui;

import app.api.SdkRegistry;
import app.feature.messaging.atlas.StringPair;
import app.notify.EventBus;
import app.ui.adapter.PaymentItemAdapter;
import app.ui.dialog.CountryNamePickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.CountryLookup;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CarrierObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PrepaidOperatorsFragment extends BaseFragment implements View.OnClickListener, CountryNamePickerDialog.CountrySelectListener, EventBus.EventListener {
    /**
     * Set from the phone number in onCreate or by the picker; it stays null if the saved number
     * parses to null, and then onStart requests nothing.
     */
    public CountryObject selectedCountry;
    public VodiTextView countryNameText;
    public RecyclerView operatorsList;
    /**
     * Replaced as a whole by each successful API result; refreshView and onStart treat null the
     * same as an empty list.
     */
    public List<CarrierObject> carriers;
    public PaymentItemAdapter operatorsAdapter;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        countryNameText = (VodiTextView)rootView.findViewById(R.id.operator_country_id);
        countryNameText.setOnClickListener(this);
        if(selectedCountry != null && selectedCountry.getCountryName() != null) {
            countryNameText.setText(selectedCountry.getCountryName());
        }

        // Discards any carriers held so far, so with the list empty onStart requests them again
        // instead of only redrawing.
        carriers = new ArrayList<>();

        operatorsList = (RecyclerView) rootView
                .findViewById(R.id.recycleview_operator_list_id);

        operatorsList.setHasFixedSize(true);
        VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(
                mBaseActivity);
        operatorsList.setLayoutManager(linearLayoutManager);

        // The adapter starts with no items; refreshView later swaps in the converted carriers and
        // notifies it.
        operatorsAdapter = new PaymentItemAdapter(mBaseActivity, toOperatorItems(carriers), null);

        operatorsList.setAdapter(operatorsAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.operator_country_id) {
            // The picker gets an empty list as its second argument; the chosen country comes back
            // through onCountrySelected.
            CountryNamePickerDialog countryDialog = CountryNamePickerDialog.newInstance(getString(R.string.signup_select_country_str), new ArrayList<String>());
            countryDialog.setListener(this);
            countryDialog.showFromActivity(mBaseActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so results can still arrive while the fragment is
        // stopped; refreshView defers drawing in that case.
        EventBus.getInstance().register(this, EventBus.GetOperatorsApiResult);

        carriers = new ArrayList<>();

        // Builds an international number from the saved country code and phone, e.g. code 1 and
        // phone 5550100 give +15550100, normalizes it, then parses it against the default region.
        String normalizeNumber = PhoneNumberFormatter.getInstance()
                .normalize(
                        "+" + SaveData.getInstance().getCountryCode()
                                + SaveData.getInstance().getPhoneNumber());

        PhoneObject phoneObject = PhoneNumberFormatter
                .getInstance().parse(
                        normalizeNumber,
                        PhoneNumberFormatter.getInstance()
                                .getDefaultRegion());

        if (phoneObject != null) {
            selectedCountry = CountryLookup.getCountryByResolvedCode(phoneObject.getCountryCode(), PhoneNumberFormatter.getInstance().normalize(phoneObject.getNationalNumber()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.GetOperatorsApiResult);
    }

    @Override
    public void onLeftButtonTap() {
        backFragment();
    }

    @Override
    public void onReceivedDataFromApi(int resultCode, Bundle data, int requestId) {
        // Ignores results whose request id this fragment did not record, including non-positive
        // ids and results that arrive before the map exists; removing the id means each tracked
        // request is answered only once.
        if(requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);

        // Only operator results are handled here. A data list replaces the whole carrier list,
        // while an error message raises an alert and keeps the old list. Either way the view is
        // refreshed and the loading dialog is dismissed.
        if (resultCode == EventBus.GetOperatorsApiResult) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    carriers = data.getParcelableArrayList("dataapiresult");
                }
                else if (data.containsKey("key_message_error"))
                {
                    String resultMsg = data.getString("key_message_error");
                    CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title),resultMsg).showFromActivity(mBaseActivity);
                }
            }
            refreshView();
            dismissLoadingDialog();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_prepaid_operators_lay;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReloadUI) {
            refreshView();
            mReloadUI = false;
        }
    }

    private void refreshView() {
        // When the fragment is not active the redraw is postponed, and mReloadUI makes onResume
        // call this again.
        if(!FragmentUtils.isFragmentActive(this)) {
            mReloadUI = true;
            return;
        }
        // A non-empty list shows the label and the list; a null or empty list hides both and shows
        // the no-result image instead.
        if(carriers != null && carriers.size() > 0) {
            mLayoutView.findViewById(R.id.operator_method_text_id).setVisibility(View.VISIBLE);
            operatorsList.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.operator_no_result_id).setVisibility(View.GONE);
            operatorsAdapter.setItems(toOperatorItems(carriers));
            operatorsAdapter.notifyDataSetChanged();
        }
        else {
            operatorsList.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.operator_method_text_id).setVisibility(View.GONE);
            final int width = SaveData.getInstance().getDeviceWidth();
            ImageViewRecyclable noResultIv = (ImageViewRecyclable)mLayoutView.findViewById(R.id.operator_no_result_iv_id);
            // 160px on a 1080px-wide reference screen
            int h = width*160/1080;
            // The image is square: a 720px-wide device gets 720*160/1080 = 106px on each side,
            // because the integer division drops the .67.
            noResultIv.getLayoutParams().width = noResultIv.getLayoutParams().height = h;
            Bitmap noResultBmp = BitmapHelper.getInstance().loadResourceWithContext(getActivity(), R.drawable.appcepting_payment_coming_soon_dra);
            noResultIv.setImageDrawable(new BitmapDrawable(getResources(), noResultBmp));
            mLayoutView.findViewById(R.id.operator_no_result_id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each carrier to a pair of logo (first) and carrier name (second), keeping their order.
     * It expects a non-null list, and an empty list gives an empty result.
     */
    private List<StringPair> toOperatorItems(List<CarrierObject> operatorItems) {
        List<StringPair> operators = new ArrayList<>();
        int len = operatorItems.size();
        for(int i = 0; i < len; i++)
        {
            StringPair item = new StringPair();
            item.setFirstValue(operatorItems.get(i).getLogo());
            item.setSecondValue(operatorItems.get(i).getCarrierName());
            operators.add(item);
        }
        return operators;
    }

    private void loadOperators(String countryName) {
        // With no network only a warning is shown and nothing is requested, so no loading dialog
        // is opened.
        if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        }
        else {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getCarrierByCountry(countryName);
            // Recording the id lets onReceivedDataFromApi accept the matching result; a null
            // request is not recorded.
            if(request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    @Override
    public void onCountrySelected(CountryObject country) {
        selectedCountry = country;
        // Requests carriers by the country's V3 code only when both the name and the V3 code are
        // present. Otherwise the selection is stored, but the label and the list are left
        // unchanged.
        if(selectedCountry != null && selectedCountry.getCountryName() != null && selectedCountry.getCountryCodeNameV3() != null) {
            countryNameText.setText(selectedCountry.getCountryName());
            loadOperators(selectedCountry.getCountryCodeNameV3());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no carriers it fetches them for the selected country. When carriers are already
        // held it only redraws from them.
        if(carriers == null || carriers.size() == 0) {
            if(selectedCountry != null && selectedCountry.getCountryCodeNameV3() != null) {
                loadOperators(selectedCountry.getCountryCodeNameV3());
            }
        }
        else {
            refreshView();
        }
    }
}
