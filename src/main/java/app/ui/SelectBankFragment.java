/*
 * Lets the user pick or type a bank (payer) for a new money-transfer bank account. Payers are
 * listed in a two-column grid, search typing goes through BankSearchTextWatcher, and the adapter
 * reports back through onSelect, onResults and onEmpty. Event bus replies are handled only for
 * request ids this fragment recorded: a country/currency reply leads to a payer request, and a
 * payer reply refills the grid. The next button passes the selected or typed payer to the host
 * MoneyTransferActivity, and the payer list is kept across recreation through the saved instance
 * state.
 */
package app.ui;

import app.notify.EventBus;
import app.api.SdkRegistry;
import app.ui.adapter.BankPayerAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferCountriesCurrenciesResponse;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferPayerObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodsListObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBankFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener, BankPayerAdapter.PayerActionListener{

    public VodiTextView nextButton;

    public MoneyTransferActivity activity;
    public VodiTextView titleView;
    public CustomEditTextV2 searchEditText;
    public BankPayerAdapter bankAdapter;
    public RecyclerView bankRecyclerView;
    /**
     * Set when a grid item is picked, or built on the next-button press from the typed name; when
     * it has a payer, that payer's name is replaced by the search text before being passed on.
     */
    public MoneyTransferPayerWithReceptionMethodObject selectedPayer;
    /**
     * Payers with their reception methods, shown in the bank list
     */
    public List<MoneyTransferPayerWithReceptionMethodObject> payerList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_add_bank_account_slect_bank_lay;
    }

    public void readArguments(Bundle arguments) {
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);

        nextButton = layoutView.findViewById(R.id.money_transfer_next_button_id);
        titleView = layoutView.findViewById(R.id.money_transfer_select_bank_titile_id);
        searchEditText = layoutView.findViewById(R.id.money_transfer_select_bank_search_id);
        // Clears the query on each view build; this runs before the search watcher is added, so
        // the clearing does not reach that watcher.
        searchEditText.getEditText().setText("");

        Utils.setViewHeightScaled(nextButton, 145);
        nextButton.setOnClickListener(this);

        // Built with the current payerList; later lists are pushed through setPayers followed by
        // notifyDataSetChanged.
        bankAdapter = new BankPayerAdapter(mBaseActivity, payerList);
        bankAdapter.setListener(this);
        bankRecyclerView = layoutView.findViewById(R.id.money_transfer_select_bank_list_bank_search_id);
        bankRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager( mBaseActivity,2);
        bankRecyclerView.setLayoutManager(mLayoutManager);
        bankRecyclerView.setAdapter(bankAdapter);
        searchEditText.addTextChangedListener(new BankSearchTextWatcher(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bankAdapter must already exist here, so initView has to run before this callback; the
        // key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            payerList = savedInstanceState.getParcelableArrayList("ReceptionMethod");
            bankAdapter.setPayers(payerList);
            bankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_transfer_next_button_id:
                // With nothing picked from the grid, a new payer holding only the typed name is
                // created, so the user can continue with a bank that is not listed.
                if(null == selectedPayer) {
                    selectedPayer = new MoneyTransferPayerWithReceptionMethodObject();
                    MoneyTransferPayerObject payer = new MoneyTransferPayerObject();
                    payer.setName(searchEditText.getEditText().getText().toString());
                    selectedPayer.setPayer(payer);
                }else if(null != selectedPayer.getPayer()){
                    selectedPayer.getPayer().setName(searchEditText.getEditText().getText().toString());
                }

                activity.startMoneyTransferAddBankAccountFragment(selectedPayer);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both codes stay registered from onCreate until onDestroy removes this listener.
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_PAYERS);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_COUNTRIES_CURRENCIES);

        // Only a null list is replaced; an existing list is kept.
        if (payerList == null) {
            payerList = new ArrayList<>();
        }

        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int apiCode, Bundle data, int requestId) {
        // Only replies whose id this fragment recorded are handled, and the id is removed first,
        // so a second reply with the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (apiCode == EventBus.MONEY_TRANSFER_PAYERS) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        MoneyTransferPayerWithReceptionMethodsListObject response = data.getParcelable("dataapiresult");
                        // A null response or null payer list leaves the grid and title as they
                        // were.
                        if (response != null && response.getPayerWithReceptionMethods() != null) {
                            payerList = response.getPayerWithReceptionMethods();
                            bankAdapter.setPayers(response.getPayerWithReceptionMethods());
                            bankAdapter.notifyDataSetChanged();
                            titleView.setVisibility(View.VISIBLE);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String mesError = data.getString("key_message_error");
                        CustomAlertDialog
                                .newInstance(getString(R.string.common_error_title), mesError)
                                .showFromActivity(mBaseActivity);
                    }
                }
                // Closes the loading dialog for every payer reply, including one with null data.
                dismissLoadingDialog();
            }
            if (apiCode == EventBus.MONEY_TRANSFER_COUNTRIES_CURRENCIES) {
                // Dismissed first; the payer request below may show the loading dialog again.
                dismissLoadingDialog();
                if (data != null && data.containsKey("dataapiresult")) {
                    List<MoneyTransferCountryObject> countries = ((MoneyTransferCountriesCurrenciesResponse) data.getParcelable("dataapiresult")).getDestinationCountriesList();
                    if (countries != null && countries.size() > 0) {
                        // Only the first destination country is used: with two countries returned,
                        // payers are requested from the saved current country code name to the
                        // first one's ISO code alone.
                        requestPayersForCountry(SaveData.getInstance().getCurrentCountryCodeName(), countries.get(0).getIsoCode());
                    }else {
                        // With no destination countries, the title is hidden and no payer request
                        // is made.
                        titleView.setVisibility(View.GONE);
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String mesError = data.getString("key_message_error");
                    if(!TextUtils.isEmpty(mesError)) {
                        CustomAlertDialog
                                .newInstance(getString(R.string.common_error_title), mesError)
                                .showFromActivity(mBaseActivity);
                    }
                }
            }
        }
    }

    /**
     * Without a network connection it only shows a warning and records nothing. Otherwise it shows
     * the loading dialog and stores the request id so the reply passes the id check in
     * onReceivedDataFromApi; when the SDK returns null, no id is stored and no reply for it is
     * handled.
     */
    private void requestPayersForCountry(String from, String to) {
        if(! Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getBanksByCountryAndCurrency(SaveData.getInstance().getAccountId(),
                    from, to);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // putParcelableArrayList takes an ArrayList, hence the cast; the list made in onCreate
            // is one.
            outState.putParcelableArrayList("ReceptionMethod", (ArrayList<MoneyTransferPayerWithReceptionMethodObject>) payerList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window resizes around the soft keyboard while this fragment is started; onStop sets
        // the host window back to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResults() {
        // Changes only the title text, not its visibility, so a title hidden by onEmpty or an
        // empty countries reply stays hidden.
        titleView.setText(getResources().getString(R.string.money_transfer_select_bank_matched_str));
    }

    @Override
    public void onSelect(int position) {
        // The position indexes the adapter's filtered list, not payerList; positions outside 0 to
        // size minus 1 are ignored.
        if (bankAdapter.getFilteredPayers() != null && bankAdapter.getFilteredPayers().size() > position && position >= 0) {
            selectedPayer = bankAdapter.getFilteredPayers().get(position);
            if(null != selectedPayer) {
                String bankTyped = selectedPayer.getPayer() != null ? selectedPayer.getPayer().getName() : null;
                setNextButtonVisible(true);
                if(searchEditText!= null && searchEditText.getEditText()!=null)
                    this.searchEditText.getEditText().setText(bankTyped);

                // Puts the cursor at the end of the name; skipped for a null or empty name, where
                // setText(null) leaves the field empty.
                if(!TextUtils.isEmpty(bankTyped)) {
                    searchEditText.getEditText().setSelection(bankTyped.length());
                }
            }
        }


    }

    @Override
    public void onEmpty() {
        // An empty list still shows the next button, since onClick can build a payer from the
        // typed name alone.
        setNextButtonVisible(true);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Lets the search text watcher show or hide the next button.
     */
    public static void updateNextButton(SelectBankFragment fragment, boolean visible) {
        fragment.setNextButtonVisible(visible);
    }

    private void setNextButtonVisible(boolean visible) {
        if (visible) {
            nextButton.setVisibility(View.VISIBLE);
        }
        else {
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same guarded flow as requestPayersForCountry but asks the SDK for the country
     * currencies of the given name; the stored id lets its reply through onReceivedDataFromApi.
     */
    private void requestPayersByName(String name) {
        if(!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getCountryCurrencies(name);
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }
}
