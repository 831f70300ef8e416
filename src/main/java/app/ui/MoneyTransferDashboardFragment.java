/*
 * Runs the dashboard of a money-transfer flow. It shows send and request entry tiles and a
 * horizontal strip of recent beneficiaries, then sends the host activity to the next step based on
 * server responses. A tile click resets the activity's shared MoneyTransferObject and requests the
 * user's profile. Responses arrive through EventBus in onReceivedDataFromApi, which acts only on
 * request ids recorded in mRequestHashMap. A profile response either chains a
 * destination-countries request (request mode or a selected beneficiary) or offers to resume a
 * cached transaction, or routes on the profile's error code in handleProfileResponse.
 */
package app.ui;

import app.ui.adapter.BeneficiaryAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.TransactionBottomSheet;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoneyTransferDashboardFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public FrameLayout sendMoneyLayout;
    public FrameLayout requestMoneyLayout;
    /**
     * Set in onAttach only when the host is a MoneyTransferActivity and cleared in onDetach;
     * onResume, the recent-list check in initView and the response handlers dereference it
     * directly, so they rely on that host.
     */
    public MoneyTransferActivity transferActivity;
    /**
     * True after the request tile is clicked and false after the send tile; when the profile
     * response arrives, true makes it look up the user's own country instead of a beneficiary's.
     */
    public boolean requestMode = false;
    /**
     * Cleared by both tiles and set from outside through setSelectedBeneficiary; non-null (with
     * requestMode false) makes the profile response continue a send to this beneficiary via the
     * destination-countries lookup.
     */
    public MoneyTransferBeneficiarySummaryObject selectedBeneficiary = null;

    public LinearLayout recentPanel;
    public RecyclerView recentRecycler;
    public BeneficiaryAdapter recentAdapter;

    /**
     * Records the recent-beneficiaries request in mRequestHashMap so its
     * MONEY_TRANSFER_RECENT_BENEFICIARY response is accepted; without network nothing is sent.
     */
    private void requestAccountInfo() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest request = SdkRegistry.getInstance().getChat().requestRecentBeneficiaries(SaveData.getInstance().getAccountId(), null);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_dashboard_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recent beneficiaries are only loaded or redrawn when the activity shows the send tile.
        if (transferActivity.isShowSendMoneyTransferItem()) {
            // mReloadUI is set in onCreate, so the first resume fetches from the server; it is
            // cleared only after a request went out with network, so an offline first resume
            // retries on the next one. Later resumes just redraw from the list already stored on
            // the transfer object.
            if (mReloadUI) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    requestAccountInfo();
                    mReloadUI = false;
                }
            } else {
                refreshRecentBeneficiaries();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves transferActivity null, which makes initView hide both tiles.
        if (activity instanceof MoneyTransferActivity) {
            this.transferActivity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        transferActivity = null;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        sendMoneyLayout = (FrameLayout) rootView.findViewById(R.id.transfer_send_money_lay_id);
        requestMoneyLayout = (FrameLayout) rootView.findViewById(R.id.transfer_request_money_lay_id);

        sendMoneyLayout.setOnClickListener(this);
        requestMoneyLayout.setOnClickListener(this);

        // Each tile is visible only when the activity says so; with no MoneyTransferActivity host
        // both stay hidden.
        if(transferActivity != null){
            if (transferActivity.isShowSendMoneyTransferItem()) {
                sendMoneyLayout.setVisibility(View.VISIBLE);
            } else {
                sendMoneyLayout.setVisibility(View.GONE);
            }

            if (transferActivity.isShowRequestMoneyTransferItem()) {
                requestMoneyLayout.setVisibility(View.VISIBLE);
            }else {
                requestMoneyLayout.setVisibility(View.GONE);
            }
        } else {
            sendMoneyLayout.setVisibility(View.GONE);
            requestMoneyLayout.setVisibility(View.GONE);
        }

        recentPanel = (LinearLayout) rootView.findViewById(R.id.money_transfer_recent_panel);
        recentRecycler = (RecyclerView) rootView.findViewById(R.id.money_transfer_recent_recycler_view);
        recentRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new VodiLinearLayoutManager(ZippieApplication.instance);
        // The recent beneficiaries scroll sideways in one row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentRecycler.setLayoutManager(manager);

        // Panel visibility here depends only on whether the transfer object already holds a
        // non-empty recent list; the adapter is not given that list here,
        // refreshRecentBeneficiaries supplies it.
        if (transferActivity.getMoneyTransferObject().getListRecentBeneficiary() != null && transferActivity.getMoneyTransferObject().getListRecentBeneficiary().size() > 0) {
            recentPanel.setVisibility(View.VISIBLE);
        } else {
            recentPanel.setVisibility(View.GONE);
        }

        recentAdapter = new BeneficiaryAdapter(mBaseActivity);
        recentRecycler.setAdapter(recentAdapter);
        // The click listener gets this fragment so a tapped beneficiary can be tied back to this
        // screen.
        recentAdapter.setListener(new MoneyTransferBeneficiaryListener(this));

        // The show-all link shares onClick with the two tiles and is told apart by view id.
        rootView.findViewById(R.id.money_transfer_show_all_tv).setOnClickListener(this);
    }

    /**
     * Can run from a network response, so it first returns when the fragment is no longer active.
     * A non-empty list shows the panel and pushes the list into the adapter; a null or empty list
     * hides the panel.
     */
    private void refreshRecentBeneficiaries() {
        if (!FragmentUtils.isFragmentActive(this)) return;
        if (transferActivity.getMoneyTransferObject().getListRecentBeneficiary() != null && transferActivity.getMoneyTransferObject().getListRecentBeneficiary().size() > 0) {
            recentPanel.setVisibility(View.VISIBLE);
            if (recentAdapter == null) {
                recentAdapter = new BeneficiaryAdapter(mBaseActivity);
            }
            recentAdapter.setBeneficiaries(transferActivity.getMoneyTransferObject().getListRecentBeneficiary());
            recentAdapter.notifyDataSetChanged();
        } else {
            recentPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in onCreate, so no further EventBus callbacks reach
        // this fragment.
        EventBus.getInstance().unregister(this);
        // Drops the recent list stored on the activity's transfer object, so it does not outlive
        // this screen.
        transferActivity.getMoneyTransferObject().setListRecentBeneficiary(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.transfer_send_money_lay_id) {
            // With selectedBeneficiary null and requestMode false, the profile response for this
            // click takes the plain send path: cached-transaction offer or handleProfileResponse.
            selectedBeneficiary = null;
            if (transferActivity != null) {
                // A fresh MoneyTransferObject discards any partly filled transfer before a new one
                // starts.
                transferActivity.setMoneyTransferObject(new MoneyTransferObject());
                transferActivity.setProductOutSideType(ProductOutSideType.NONE);

                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    // The previous profile is cleared so the one stored from this click's response
                    // is current.
                    transferActivity.setMoneyTransferUserProfileInfoResponse(null);
                    requestMode = false;
                    // The loading dialog stays up until a response handler dismisses it.
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } else {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }

            }
        } else if (id == R.id.transfer_request_money_lay_id) {
            selectedBeneficiary = null;
            if (transferActivity != null) {
                transferActivity.setMoneyTransferObject(new MoneyTransferObject());
                // REQUEST_MONEY_TRANSFER_FROM_DASHBOARD is what the destination-countries handler
                // checks to pick the user's own country and build the receiver contact.
                transferActivity.setProductOutSideType(ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD);
                requestMode = true;
            }

            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                transferActivity.setMoneyTransferUserProfileInfoResponse(null);
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        } else if (id == R.id.money_transfer_show_all_tv) {
            if (transferActivity == null) return;
            // Opens the full recent list only when at least one recent beneficiary is stored;
            // otherwise the tap does nothing.
            if (transferActivity.getMoneyTransferObject().getListRecentBeneficiary() != null && transferActivity.getMoneyTransferObject().getListRecentBeneficiary().size() > 0) {
                transferActivity.getMoneyTransferObject().setListRecentBeneficiary(transferActivity.getMoneyTransferObject().getListRecentBeneficiary());
                transferActivity.startMoneyTransferRecentRemittentsFragment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three events registered here are the ones onReceivedDataFromApi handles; onDestroy
        // unregisters them.
        EventBus.getInstance().register(this, EventBus.MONEY_TRANSFER_USER_PROFILE_INFO);
        EventBus.getInstance().register(this, EventBus.MONEY_TRANSFER_DEST_COUNTRIES);
        EventBus.getInstance().register(this, EventBus.MONEY_TRANSFER_RECENT_BENEFICIARY);
        // Forces the first onResume to fetch recent beneficiaries from the server.
        mReloadUI = true;
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle data, int trackingRequestId) {
        // Only responses with a positive id that this fragment recorded are handled. Removing the
        // id first means a second delivery of the same response is ignored.
        if (trackingRequestId > 0 && mRequestHashMap != null && mRequestHashMap.get(trackingRequestId) != null) {
            mRequestHashMap.remove(trackingRequestId);
            if (event == EventBus.MONEY_TRANSFER_USER_PROFILE_INFO) {
                // A result arrives under "dataapiresult" and a failure message under
                // "key_message_error"; a bundle with neither only consumes the request id.
                if (data != null && data.containsKey("dataapiresult")) {
                    MoneyTransferUserProfileInfoResponse profileResponse = (MoneyTransferUserProfileInfoResponse) data.getParcelable("dataapiresult");

                    // Request mode or a chosen beneficiary needs a destination country before
                    // moving on, so those cases chain another request instead of routing now.
                    if (requestMode || this.selectedBeneficiary != null) {
                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                            transferActivity.setMoneyTransferUserProfileInfoResponse(profileResponse);
                            // In request mode the user is the receiver, so the profile's receive
                            // info becomes the beneficiary summary. In send mode the remitter info
                            // becomes the sender and the selected beneficiary is stored.
                            if (requestMode) {
                                if (profileResponse != null) {
                                    transferActivity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(profileResponse.getReceiveInfo());
                                }
                            } else {
                                if (profileResponse != null) {
                                    transferActivity.getMoneyTransferObject().setMoneyTransferSenderPersonalInfoObject(profileResponse.getRemitterPersonalInfo());
                                }
                                transferActivity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(this.selectedBeneficiary);
                            }
                            // The loading dialog is left open here; the destination-countries
                            // branch dismisses it once that response arrives.
                            AppRequest request = SdkRegistry.getInstance().getChat().getDestCountryMoneyTransfer();
                            if (request != null) {
                                mRequestHashMap.put(request.id, request);
                            }
                        } else {
                            dismissLoadingDialog();
                            Utils.showNoConnectionWarning(mBaseActivity);
                        }
                    } else {
                        // Plain send flow: the dialog is closed before a bottom sheet or the next
                        // screen is shown.
                        dismissLoadingDialog();
                        // A previously unfinished transaction may be cached on disk; offer to resume it
                        Object object = FileUtils.readObject(ZippieApplication.instance, "money_transfer_cache_transaction.dat");
                        // The instanceof test also rejects null. A cached transaction is offered
                        // only when its beneficiary, country and received currency are all set;
                        // otherwise the file is deleted and the profile is routed as usual.
                        if (object != null && object instanceof MoneyTransferObject) {
                            MoneyTransferObject cacheTransaction = (MoneyTransferObject) object;
                            if (cacheTransaction.getMoneyTransferBeneficiarySummaryObject() != null
                                    && cacheTransaction.getMoneyTransferCountryObject() != null
                                    && cacheTransaction.getMoneyTransferCurrencyReceivedObject() != null) {
                                // First, middle and last name are joined with
                                // ContactHelper.joinNonEmpty.
                                String beneficiaryFullName = "";
                                if (cacheTransaction.getMoneyTransferBeneficiarySummaryObject() != null) {
                                    beneficiaryFullName = ContactHelper.joinNonEmpty(
                                            cacheTransaction.getMoneyTransferBeneficiarySummaryObject().getFirstName(),
                                            cacheTransaction.getMoneyTransferBeneficiarySummaryObject().getMidName(),
                                            cacheTransaction.getMoneyTransferBeneficiarySummaryObject().getLastName());
                                }
                                // For example a stored amount "25" becomes "25 " plus the
                                // common_usd_str text; a null or empty amount leaves the label
                                // empty.
                                String amount = "";
                                if (!TextUtils.isEmpty(cacheTransaction.getAmountSend())) {
                                    amount = cacheTransaction.getAmountSend()
                                            + " "
                                            + getResources().getString(R.string.common_usd_str);
                                }
                                final TransactionBottomSheet sheet = TransactionBottomSheet.newInstance(transferActivity, amount, beneficiaryFullName);
                                // The listener gets the sheet, the cached transaction and the
                                // profile response, so the step after the user's choice is left to
                                // MoneyTransferCallback.
                                sheet.setListener(new MoneyTransferCallback(this, sheet, cacheTransaction, profileResponse));
                                sheet.showFromActivity(transferActivity);
                            } else {
                                FileUtils.deleteFile(transferActivity, "money_transfer_cache_transaction.dat");
                                handleProfileResponse(profileResponse);
                            }
                        } else {
                            handleProfileResponse(profileResponse);
                        }
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String mess = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(mess)) {
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mess);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                    dismissLoadingDialog();
                }
            } else if (event == EventBus.MONEY_TRANSFER_DEST_COUNTRIES) {
                if (data != null && data.containsKey("dataapiresult")) {
                    MoneyTransferDestCountriesResponse destCountriesResponse = (MoneyTransferDestCountriesResponse) data.getParcelable("dataapiresult");
                    if (destCountriesResponse != null) {
                        // Stays null unless some listed destination matches; the first match wins
                        // because the loop breaks.
                        MoneyTransferCountryObject countryObject = null;
                        if (destCountriesResponse.getDestinationCountriesList() != null
                                && destCountriesResponse.getDestinationCountriesList().size() > 0) {
                            // Find the destination country matching the user's own country (request mode) or the selected beneficiary's
                            for (MoneyTransferCountryObject tempCountry : destCountriesResponse.getDestinationCountriesList()) {
                                String countryCode = "";
                                // Request mode converts the user's stored three-letter country
                                // code through CountryLookup into the code compared with each
                                // entry's ISO code. Send mode uses the beneficiary's destination
                                // ISO code. The comparison ignores case, and an empty code never
                                // matches.
                                if (transferActivity.getProductOutSideType() != null && transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                                    CountryObject countryObject1 = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());
                                    if (countryObject1 != null) {
                                        countryCode = countryObject1.getCountryCodeName();
                                    }
                                } else if (selectedBeneficiary != null) {
                                    countryCode = selectedBeneficiary.getDestCountryISOCode();
                                }
                                if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase(tempCountry.getIsoCode())) {
                                    countryObject = tempCountry;
                                    break;
                                }
                            }
                        }
                        if (countryObject != null) {
                            // Request flow: the matched country is stored and the user's own saved
                            // profile is turned into the receiving contact.
                            if (transferActivity.getProductOutSideType() != null && transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                                transferActivity.getMoneyTransferObject().setMoneyTransferCountryObject(countryObject);
                                ContactObject contactObject = new ContactObject();
                                contactObject.setFirstName(SaveData.getInstance().getMyName());
                                contactObject.setDisplayName(SaveData.getInstance().getMyName());
                                contactObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                                contactObject.setRcsUserid(SaveData.getInstance().getRCSUserId());
                                contactObject.setBirthday(SaveData.getInstance().getBirthDay());
                                contactObject.setEmail(SaveData.getInstance().getMyEmail());
                                ArrayList<String> phoneEntries = new ArrayList<>();
                                // The stored country calling code and phone number are joined
                                // before normalizing; for a code "1" and number "5551234" the
                                // string "15551234" is normalized and then prefixed with "+".
                                phoneEntries.add("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                                contactObject.setListPhone(phoneEntries);
                                transferActivity.getMoneyTransferObject().setMoneyTransferContactReceiver(contactObject);
                                // The summary exists if the profile response carried receive info;
                                // then the flow goes to contact selection, otherwise to recipient
                                // delivery details.
                                if (transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
                                    transferActivity.startMoneyTransferSelectContactFragment();
                                } else {
                                    transferActivity.startMoneyTransferRecipientDeliveryFragment();
                                }
                            } else if (selectedBeneficiary != null) {
                                transferActivity.getMoneyTransferObject().setMoneyTransferCountryObject(countryObject);
                                transferActivity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(selectedBeneficiary);
                                MoneyTransferCurrencyReceivedObject currencyReceivedObject = new MoneyTransferCurrencyReceivedObject();
                                currencyReceivedObject.setDestCountryISOCode(selectedBeneficiary.getDestCountryISOCode());
                                currencyReceivedObject.setDestCurrencyISOCode(selectedBeneficiary.getDestCurrencyISOCode());
                                currencyReceivedObject.setDestCurrencyISOName(selectedBeneficiary.getDestinationCurrency());
                                transferActivity.getMoneyTransferObject().setMoneyTransferCurrencyReceivedObject(currencyReceivedObject);
                                transferActivity.startMoneyTransferSendAmountFragment();
                            }
                        } else {
                            if (transferActivity.getProductOutSideType() != null && transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.common_product_not_available_str)).showFromActivity(mBaseActivity);
                            } else if (selectedBeneficiary != null) {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.msg_cannot_purchase_product_in_friend_region_str)).showFromActivity(mBaseActivity);
                            }
                        }
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String mess = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(mess)) {
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mess);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                }
                // Runs for every tracked destination-countries response, whatever its outcome.
                dismissLoadingDialog();
            } else if (event == EventBus.MONEY_TRANSFER_RECENT_BENEFICIARY) {
                if (data != null && data.containsKey("dataapiresult")) {
                    MoneyTransferRecentBeneficiaryResponse response = (MoneyTransferRecentBeneficiaryResponse) data.getParcelable("dataapiresult");
                    // The stored list is replaced only by a non-empty result, so an empty or
                    // missing list keeps the previous one; the panel is redrawn in both cases.
                    if (response != null && response.getRecentBeneficiary() != null && response.getRecentBeneficiary().size() > 0) {
                        transferActivity.getMoneyTransferObject().setListRecentBeneficiary(response.getRecentBeneficiary());
                    }
                    refreshRecentBeneficiaries();
                }
            }
        }
    }

    /**
     * Routes the plain send flow from the profile's error code. The click-profile flag is reset
     * first, and a null response or null error code ends the routing there. Calls from
     * onReceivedDataFromApi happen after the loading dialog was already dismissed.
     */
    private void handleProfileResponse(MoneyTransferUserProfileInfoResponse profileResponse) {
        transferActivity.setClickProfile(false);
        if (null == profileResponse) {
            return;
        } else if (profileResponse.getErrorCode() == null) {
            return;
        }
        // The profile is stored and its remitter info is copied onto the current transfer object
        // before routing.
        transferActivity.setMoneyTransferUserProfileInfoResponse(profileResponse);

        if (transferActivity.getMoneyTransferObject() != null) {
            transferActivity.getMoneyTransferObject().setMoneyTransferSenderPersonalInfoObject(profileResponse.getRemitterPersonalInfo());
        }
        // SUCCESS and ERR_50105002 continue by how far the transfer object is filled: no country
        // goes to country selection; no sender info goes to the profile form. With currency and a
        // beneficiary whose id is above 0, stored fees plus both amounts go to payment method,
        // otherwise to send amount. Anything else goes to recipient delivery. For example,
        // country, sender and currency set but beneficiary id 0 gives recipient delivery.
        if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())
                || MoneyTransferErrorCodeType.ERR_50105002.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())) {
            if (transferActivity.getMoneyTransferObject().getMoneyTransferCountryObject() != null) {
                if (transferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() == null) {
                    transferActivity.startMoneyTransferEnterYourProfileFragment();
                } else if (transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject() != null && transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null
                        && transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId() > 0) {
                    if (transferActivity.getMoneyTransferObject().getListMoneyTransferServiceFeeObject() != null && transferActivity.getMoneyTransferObject().getListMoneyTransferServiceFeeObject().size() > 0
                            && !TextUtils.isEmpty(transferActivity.getMoneyTransferObject().getAmountSend()) && !TextUtils.isEmpty(transferActivity.getMoneyTransferObject().getAmountReceive())) {
                        transferActivity.startMoneyTransferSelectPaymentMethodFragment();
                    } else {
                        transferActivity.startMoneyTransferSendAmountFragment();
                    }
                } else {
                    transferActivity.startMoneyTransferRecipientDeliveryFragment();
                }
            } else {
                transferActivity.startTransferSelectCountryFragment();
            }
        } else if (MoneyTransferErrorCodeType.ERR_50105003.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())
                || MoneyTransferErrorCodeType.ERR_50105007.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())
                || MoneyTransferErrorCodeType.ERR_50202001.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())
                || MoneyTransferErrorCodeType.ERR_50205002.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())) {
            if (profileResponse.getInformationVerification() != null) {
                transferActivity.getMoneyTransferObject().setMoneyTransferInformationVerificationResponse(profileResponse.getInformationVerification());
            }
            transferActivity.startMoneyTransferTakeDocumentPhotoFragment(null);
        } else if (MoneyTransferErrorCodeType.ERR_50102005.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())) {
            if (profileResponse.getInformationVerification() != null) {
                transferActivity.getMoneyTransferObject().setMoneyTransferInformationVerificationResponse(profileResponse.getInformationVerification());
            }
            transferActivity.startMoneyTransferAccountReviewFragment();
        } else if (MoneyTransferErrorCodeType.ERR_50102004.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())) {
            transferActivity.startMoneyTransferStatusInfomationFragment(true);
        } else if (MoneyTransferErrorCodeType.ERR_50105004.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())) {
            transferActivity.startMoneyTransferStatusInfomationFragment(false);
        } else if (MoneyTransferErrorCodeType.ERR_50102010.getTypeCode().equals(profileResponse.getErrorCode().getErrorCode())) {
            transferActivity.startMoneyTransferVerificationFragment(MoneyTransferVerificationMode.LOGIN);
            String errorMessage = profileResponse.getErrorCode().getErrorMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(transferActivity, errorMessage, Toast.LENGTH_LONG).show();
            }
            dismissLoadingDialog();
        } else {
            String errorMessage = profileResponse.getErrorCode().getErrorMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage);
                alertDialog.showFromActivity(transferActivity);
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Static accessors give code outside an instance access to its selection, request map,
     * activity, mode and profile routing; the setters return the value passed in.
     */
    public static MoneyTransferBeneficiarySummaryObject setSelectedBeneficiary(MoneyTransferDashboardFragment fragment, MoneyTransferBeneficiarySummaryObject beneficiary) {
        fragment.selectedBeneficiary = beneficiary;
        return beneficiary;
    }

    /**
     * A request id put into this map is accepted by onReceivedDataFromApi when its response
     * arrives.
     */
    public static HashMap getRequestHashMap(MoneyTransferDashboardFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static MoneyTransferActivity getTransferActivity(MoneyTransferDashboardFragment fragment) {
        return fragment.transferActivity;
    }

    public static boolean setRequestMode(MoneyTransferDashboardFragment fragment, boolean requestMode) {
        fragment.requestMode = requestMode;
        return requestMode;
    }

    /**
     * Runs the same error-code routing as the plain send flow for a profile obtained elsewhere.
     */
    public static void processProfileResponse(MoneyTransferDashboardFragment fragment, MoneyTransferUserProfileInfoResponse profileResponse) {
        fragment.handleProfileResponse(profileResponse);
    }

    /** Set false while a beneficiary's profile is being fetched again. */
    public boolean profileInfoLoaded;

    /**
     * Static setter for profileInfoLoaded, matching the other accessors.
     */
    public static void setProfileInfoLoaded(MoneyTransferDashboardFragment fragment, boolean loaded) {
        fragment.profileInfoLoaded = loaded;
    }
}
