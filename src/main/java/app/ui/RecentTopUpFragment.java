/*
 * Lists past top-up purchases passed in as fragment arguments, sorted by
 * AccountPurchasedTimeComparator, and lets the user pick one to top up the same number again.
 * onCreate registers for phone-lookup events and reads the list; initView wires the adapter;
 * onResume sorts and shows either the list or the no-data view. A row tap sends a
 * standardized-phone request and records its id in mRequestHashMap. onReceivedDataFromApi handles
 * only replies with a recorded id, builds a ContactObject from the reply and the selected
 * purchase, and hands it to TopUpActivity. selectedHistory links the tap to that later reply.
 */
package app.ui;

import app.ui.adapter.PurchaseHistoryAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.comparators.AccountPurchasedTimeComparator;
import app.ui.dialog.CustomAlertDialog;
import app.parcel.DataRowItem;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentTopUpFragment extends BaseFragment implements PurchaseHistoryAdapter.OnHistoryActionListener, EventBus.EventListener {
    public Activity activity;
    public ListView listView;
    public PurchaseHistoryAdapter adapter;
    public List<AccountPurchasedHistory> histories;
    public LinearLayout noDataLayout;
    public AccountPurchasedHistory selectedHistory;

    /**
     * Builds the adapter around an empty list, then replaces histories with the argument list when
     * one is present. The adapter keeps the empty list until onResume passes it the real one
     * through setItems. Any exception while reading the arguments is printed, and the empty list
     * stays.
     */
    private void initData() {
        this.histories = new ArrayList<>();
        this.histories = new ArrayList<>();
        this.adapter = new PurchaseHistoryAdapter(this.activity, this.histories, false);
        Bundle arguments;
        try {
            arguments = getArguments();
            if (arguments != null && arguments.containsKey("ACCOUNT_PURCHARGE_LIST")) {
                this.histories = arguments.getParcelableArrayList("ACCOUNT_PURCHARGE_LIST");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showListView() {
        if (FragmentUtils.isFragmentActive(this)) {
            // Both views are touched only while the fragment is active.
            this.noDataLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    private void showNoData() {
        if (FragmentUtils.isFragmentActive(this)) {
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topup_recent_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The adapter used below is created by initData in onCreate, so onCreate must have run
        // first.
        this.listView = (ListView) view.findViewById(R.id.topup_select_express_list_id);
        this.noDataLayout = (LinearLayout) view.findViewById(R.id.topup_select_express_list_no_data_id);
        this.adapter.setListener(this);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Kept for the adapter and for the host check in onReceivedDataFromApi; onDetach sets
            // it back to null.
            this.activity = activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered from onCreate until the matching removal in onDestroy.
        EventBus.getInstance().addListener(this, EventBus.TYPE_PHONE_LOOKUP);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.TYPE_PHONE_LOOKUP);
    }

    @Override
    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle data, int request) {
        // Handles only replies whose request id is still recorded. The id is removed before
        // handling, so a second reply with the same id is dropped.
        if (request > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(request) != null) {
            this.mRequestHashMap.remove(Integer.valueOf(request));
            if (type == EventBus.TYPE_PHONE_LOOKUP) {
                String displayName;
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        PhoneObject phoneObject = (PhoneObject) data.getParcelable("dataapiresult");
                        // A reply without a national number builds no contact and shows no dialog;
                        // only the loading dialog is closed.
                        if (!TextUtils.isEmpty(phoneObject.getNationalNumber())) {
                            ContactObject mContact = new ContactObject();
                            ArrayList<String> listPhone = new ArrayList<>();
                            // The name falls back from the contact's display name to the
                            // destination phone. The id and avatar are copied only for a contact
                            // with a positive id. With no selected purchase the contact carries
                            // only the phone and the country code.
                            if (this.selectedHistory != null) {
                                displayName = ContactHelper.getDisplayName(this.selectedHistory.getContactObject());
                                if (!TextUtils.isEmpty(displayName)) {
                                    mContact.setFirstName(displayName);
                                } else {
                                    mContact.setFirstName(this.selectedHistory.getDestPhone());
                                }
                                if (this.selectedHistory.getContactObject().getId() > 0) {
                                    mContact.setId(this.selectedHistory.getContactObject().getId());
                                    mContact.setURLAvatar(this.selectedHistory.getContactObject().getURLAvatar());
                                }
                            }
                            listPhone.add(phoneObject.getNationalNumber());
                            mContact.setListPhone(listPhone);
                            if (!TextUtils.isEmpty(phoneObject.getCountryCodeA3())) {
                                mContact.setCountryCodeA3(phoneObject.getCountryCodeA3());
                            }
                            // Only a TopUpActivity host can go on to amount selection; any other
                            // host gets an error dialog.
                            if (this.activity instanceof TopUpActivity) {
                                ((TopUpActivity) this.activity).startSelectAmountFragment(mContact, false, false);
                            } else {
                                CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.topup_error_title_productgroup_notexists)).showFromActivity(this.mBaseActivity);
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), data.getString("key_message_error")).showFromActivity(this.mBaseActivity);
                    }
                }
                // Closes the loading dialog for every handled phone-lookup reply, including null
                // data and error replies.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list shows only the no-data view. Otherwise the list is sorted again and
        // passed to the adapter on every resume.
        if (this.histories == null || this.histories.size() <= 0) {
            showNoData();
            return;
        }
        Collections.sort(this.histories, new AccountPurchasedTimeComparator());
        this.adapter.setItems(this.histories);
        this.adapter.notifyDataSetChanged();
        showListView();
    }

    @Override
    public void onRowSelected(int position) {
        // Starts a lookup for the tapped purchase, which needs a row holding a contact and a
        // destination phone. The request id is recorded so that onReceivedDataFromApi can match
        // the reply.
        DataRowItem mItem2 = (DataRowItem) this.adapter.getItem(position);
        if (mItem2 != null && mItem2.getData() != null) {
            this.selectedHistory = (AccountPurchasedHistory) mItem2.getData();
            if (this.selectedHistory.getContactObject() != null && !TextUtils.isEmpty(this.selectedHistory.getDestPhone())) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getStandardizedPhone(this.selectedHistory.getDestPhone(), SaveData.getInstance().getAccountId());
                    if (request != null) {
                        this.mRequestHashMap.put(Integer.valueOf(request.id), request);
                        return;
                    }
                    return;
                }
                // Without a network, only the warning is shown and no request is made.
                Utils.showNoConnectionWarning(this.mBaseActivity);
            }
        }
    }
}
