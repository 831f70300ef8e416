/*
 * Shows which payment methods a country accepts and lets the user switch the country. On create,
 * the country is resolved from the user's saved country code and phone number. Unless types are
 * already held, a payment type request is sent for it through the chat SDK and its id is kept in
 * mRequestHashMap. The reply arrives through the event bus in onReceivedDataFromApi, which sorts
 * the types into paymentTypes. updateContent then either refills the list adapter or shows a
 * coming-soon image. Picking a country from the dialog repeats the fetch for that country.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment showing the payment methods accepted in a chosen country.
 */
public class AcceptedPaymentMethodsFragment extends BaseFragment implements View.OnClickListener, CountryNamePickerDialog.CountrySelectListener, EventBus.EventListener {

    public VodiTextView countryText;
    public RecyclerView paymentList;
    public PaymentItemAdapter paymentAdapter;

    /**
     * Payment types kept after grouping in onReceivedDataFromApi; null or empty makes
     * updateContent show the no-result view instead of the list.
     */
    public List<PaymentTypeObject> paymentTypes;
    /**
     * The country whose methods are shown. onCreate sets it from the user's own phone number, and
     * onCountrySelected replaces it.
     */
    public CountryObject country;

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_appcepting_payment_lay;
    }

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);

        countryText = (VodiTextView) mLayoutView.findViewById(R.id.appcepting_payment_country_id);
        paymentList = (RecyclerView) mLayoutView.findViewById(R.id.recycleview_payment_list_id);

        paymentList.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        paymentList.setLayoutManager(layoutManager);

        countryText.setOnClickListener(this);

        // The label is filled here only if a country with a name is already known when the view is
        // built; otherwise onCountrySelected sets it later.
        if (country != null && country.getCountryName() != null) {
            countryText.setText(country.getCountryName());
        }

        // The adapter starts from the current types, or from an empty list while paymentTypes is
        // null, and updateContent refills it once a reply arrives.
        paymentAdapter = new PaymentItemAdapter(mBaseActivity, toPaymentItems(paymentTypes),null);
        paymentList.setAdapter(paymentAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appcepting_payment_country_id:
                CountryNamePickerDialog countryPickerDialog = CountryNamePickerDialog.newInstance(
                        getString(R.string.signup_select_country_str), new ArrayList<String>());
                countryPickerDialog.setListener(this);
                countryPickerDialog.showFromActivity(mBaseActivity);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering for the payment types event before any fetch lets the reply reach
        // onReceivedDataFromApi; onDestroy unregisters the same event id.
        EventBus.getInstance().register(this, EventBus.EVENT_ID_PAYMENT_TYPES);

        // Joins a plus sign, the saved country code and the saved phone number, then normalizes
        // the result. Parsing it splits out the calling code and national number, which together
        // select the country. If parsing yields null, country keeps its current value.
        String normalizedNumber = PhoneNumberFormatter.getInstance().normalize("+" + SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parse(normalizedNumber, PhoneNumberFormatter.getInstance().getDefaultRegion());
        if (phoneObject != null) {
            CountryObject mCountry = CountryLookup.getCountryByResolvedCode(
                    phoneObject.getCountryCode(), PhoneNumberFormatter.getInstance().normalize(phoneObject.getNationalNumber()));
            this.country = mCountry;
        }

        // A fetch runs only when no types are held yet, and it needs the country's V3 code name;
        // without a resolved country the screen waits for the user to pick one.
        if (paymentTypes == null || paymentTypes.size() == 0) {
            if (country != null && country.getCountryCodeNameV3() != null) {
                fetchPaymentTypes(country.getCountryCodeNameV3());
            }

        } else {
            updateContent();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no reply is delivered to a destroyed fragment.
        EventBus.getInstance().unregister(this, EventBus.EVENT_ID_PAYMENT_TYPES);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateContent sets mReloadUI when it runs while the fragment is inactive; the deferred
        // refresh happens here, and the flag is then cleared.
        if (mReloadUI) {
            updateContent();
            mReloadUI = false;
        }
    }

    @Override
    public void onReceivedDataFromApi(int id, Bundle result, int requestID) {
        // Only replies to requests this fragment sent and still tracks are handled. Removing the
        // id makes a repeated reply for the same request a no-op.
        if (requestID > 0 && mRequestHashMap != null && mRequestHashMap.get(requestID) != null) {
            mRequestHashMap.remove(requestID);

            if (id == EventBus.EVENT_ID_PAYMENT_TYPES) {
                if (result != null) {
                    if (result.containsKey("dataapiresult")) {
                        List<PaymentTypeObject> types = result.getParcelableArrayList("dataapiresult");
                        // separate payment method type; PayPal methods are shown once
                        boolean isPaypayMethodAdded = false;
                        // A fresh list replaces the old one, so switching countries never mixes
                        // the methods of two countries.
                        paymentTypes = new ArrayList<>();
                        for (PaymentTypeObject paymentType : types) {
                            // Each kept type gets a group value from 1 to 7, in this order: point,
                            // credit, bank, PAYPAL_ALL, cash, bitcoins, crypto. Types of any other
                            // group are dropped.
                            switch (paymentType.getPaymentTypeGroup()) {
                                case POINT:
                                    paymentType.setPaymentGroupTypeValue(1);
                                    paymentTypes.add(paymentType);
                                    break;

                                case CREDIT:
                                    paymentType.setPaymentGroupTypeValue(2);
                                    paymentTypes.add(paymentType);
                                    break;

                                case BANK:
                                    paymentType.setPaymentGroupTypeValue(3);
                                    paymentTypes.add(paymentType);
                                    break;

                                // Every PAYPAL_ALL entry is changed to type PAYPAL_SIMPLE and
                                // renamed to the group code, but only the first one is added. For
                                // example, three such entries in a reply give a single list row.
                                case PAYPAL_ALL:
                                    paymentType.setPaymentType(PaymentType.PAYPAL_SIMPLE);
                                    paymentType.setPaymentTypeName(PaymentGroupType.PAYPAL_ALL.getTypeCode());
                                    paymentType.setPaymentGroupTypeValue(4);
                                    if (!isPaypayMethodAdded) {
                                        paymentTypes.add(paymentType);
                                    }
                                    isPaypayMethodAdded = true;
                                    break;

                                case CASH:
                                    paymentType.setPaymentGroupTypeValue(5);
                                    paymentTypes.add(paymentType);
                                    break;

                                case BITCOINS:
                                    paymentType.setPaymentGroupTypeValue(6);
                                    paymentTypes.add(paymentType);
                                    break;

                                case CRYPTO:
                                    paymentType.setPaymentGroupTypeValue(7);
                                    paymentTypes.add(paymentType);
                                    break;

                                default:
                                    break;
                            }
                        }

                    } else if (result.containsKey("key_message_error")) {
                        // An error reply only shows the server's message; paymentTypes keeps its
                        // earlier value, so the previous list stays on screen.
                        CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), result.getString("key_message_error")).showFromActivity(mBaseActivity);
                    }
                }
                // Also runs for a null result, so the loading dialog shown by fetchPaymentTypes is
                // dismissed in that case too.
                updateContent();
                dismissLoadingDialog();
            }
        }
    }

    private void updateContent() {
        // If the fragment is not active, the refresh is deferred to onResume through mReloadUI.
        if (!FragmentUtils.isFragmentActive(this)) {
            mReloadUI = true;
            return;
        }
        if (paymentTypes != null && paymentTypes.size() > 0) {
            mLayoutView.findViewById(R.id.appcepting_payment_method_text_id).setVisibility(View.VISIBLE);
            paymentList.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.appcepting_payment_no_result_id).setVisibility(View.GONE);
            paymentAdapter.setItems(toPaymentItems(paymentTypes));
            paymentAdapter.notifyDataSetChanged();
        } else {
            paymentList.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.appcepting_payment_method_text_id).setVisibility(View.GONE);

            int visibleDeviceWidth = SaveData.getInstance().getDeviceWidth();
            ImageViewRecyclable noResultImage = (ImageViewRecyclable) mLayoutView.findViewById(R.id.appcepting_payment_no_result_iv_id);
            // The no-result image is a square whose side is 160/1080 of the device width. On a
            // 1080-pixel-wide screen that is 160 pixels; on a 720-pixel screen it is 720*160/1080
            // = 106, after integer division.
            noResultImage.getLayoutParams().height = visibleDeviceWidth * 160 / 1080;
            noResultImage.getLayoutParams().width = noResultImage.getLayoutParams().height;

            Bitmap bitmap = BitmapHelper.getInstance().loadResourceWithContext(getActivity(), R.drawable.appcepting_payment_coming_soon_dra);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            noResultImage.setImageDrawable(drawable);

            mLayoutView.findViewById(R.id.appcepting_payment_no_result_id).setVisibility(View.VISIBLE);
        }
    }

    private void fetchPaymentTypes(String countryCode) {
        // Without a network the user is warned, and no loading dialog or request is started.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        } else {
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().getCommonPaymentTypeByCountry(countryCode);
            // A null request is not tracked, so onReceivedDataFromApi ignores any reply for it.
            if (appRequest != null) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }

    }

    @Override
    public void onCountrySelected(CountryObject country) {
        if (country != null) {
            this.country = country;
            // The selected country replaces the current one even when it lacks a name or V3 code
            // name. The label update and the fetch happen only when both are present.
            if (this.country != null && this.country.getCountryName() != null && this.country.getCountryCodeNameV3() != null) {
                countryText.setText(this.country.getCountryName());
                fetchPaymentTypes(this.country.getCountryCodeNameV3());
            }
        }
    }

    /**
     * Maps each type to a pair: the logo is the first value and the display label the second. The
     * MASTER_CARD and AMERICAN_EXPRESS type codes, matched case-insensitively, use localized card
     * names. Any other name is upper-cased in the default locale, so "abc" becomes "ABC". A null
     * list gives an empty list.
     */
    private List<StringPair> toPaymentItems(List<PaymentTypeObject> types) {
        List<StringPair> pairs = new ArrayList<>();
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                StringPair item = new StringPair();
                if (types.get(i).getPaymentTypeName().equalsIgnoreCase(PaymentType.MASTER_CARD.getTypeCode())) {
                    item.setSecondValue(getResources().getString(R.string.card_type_master_str));
                } else if (types.get(i).getPaymentTypeName().equalsIgnoreCase(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                    item.setSecondValue(getResources().getString(R.string.card_type_amex_str));
                } else {
                    item.setSecondValue(types.get(i).getPaymentTypeName().toUpperCase(Locale.getDefault()));
                }
                item.setFirstValue(types.get(i).getLogo());
                pairs.add(item);
            }
        }
        return pairs;
    }

}
