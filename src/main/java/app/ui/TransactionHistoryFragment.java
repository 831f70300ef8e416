/*
 * Lists the account's money-transfer transactions and opens one's detail on tap. onCreate
 * registers for the summary and detail events, onResume asks for the summary while the list is
 * empty, and a row tap asks for that transaction's detail; each request is kept in mRequestHashMap
 * under its id. onReceivedDataFromApi accepts only replies whose id is still in that map. It fills
 * the adapter from a successful summary, passes a successful detail to MoneyTransferActivity, and
 * shows an alert for a failure that carries a message.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.TransactionHistoryAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionSummaryObject;
import com.valretia.zippie.entities.MoneyTransferTransactionSummaryResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryFragment extends BaseFragment
        implements View.OnClickListener, EventBus.EventListener,
        TransactionHistoryAdapter.OnItemClickListener {

    public RecyclerView recyclerView;
    /**
     * Created empty in onCreate and handed to the adapter in initView; a successful summary
     * replaces it with the response's list.
     */
    public List<MoneyTransferTransactionSummaryObject> transactions;
    public TransactionHistoryAdapter adapter;
    /**
     * Set only when attached to a MoneyTransferActivity and cleared on detach; detail results are
     * forwarded through it.
     */
    public MoneyTransferActivity activity;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vodiout_acc_history_lay;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        recyclerView = parentView.findViewById(R.id.vodiout_history_recyclerview_id);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts from the list made in onCreate; later results reach it through
        // setTransactions.
        adapter = new TransactionHistoryAdapter(mBaseActivity, transactions);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity)
            this.activity = (MoneyTransferActivity) activity;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transactions = new ArrayList<>();
        // Both events are heard from creation until onDestroy removes them together, so replies
        // still arrive while the fragment is in the background.
        EventBus.getInstance().addListener(this, EventBus.ACTION_TRANSACTION_SUMMARY);
        EventBus.getInstance().addListener(this, EventBus.ACTION_TRANSACTION_DETAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onItemClick(int position) {

        // The size check drops a tap whose position is past the current list, e.g. position 5 on a
        // 3-item list; only the transaction number is sent on.
        if (transactions != null && transactions.size() > position) {
            MoneyTransferTransactionSummaryObject moneyTransferTransactionSummaryObject = transactions.get(position);
            if (moneyTransferTransactionSummaryObject != null) {
                moneyTransferTransactionSummaryObject = transactions.get(position);
                if (moneyTransferTransactionSummaryObject != null) {
                    MoneyTransferTransactionDetailRequest moneyTransferTransactionDetailRequest = new MoneyTransferTransactionDetailRequest();
                    moneyTransferTransactionDetailRequest.setTransactionNumber(moneyTransferTransactionSummaryObject.getTransactionNumber());
                    requestTransactionDetail(moneyTransferTransactionDetailRequest);
                }
            }
        }
    }

    @Override
    public void onReceivedDataFromApi(int actionType, Bundle parameters, int requestId) {
        // Only a positive request id still in mRequestHashMap is handled, and it is removed first,
        // so a duplicate or unknown reply, including one meant for another listener of the same
        // event, is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            // A reply carries either the parsed response under dataapiresult or an error text
            // under key_message_error; a response counts as success only when its error code
            // equals the SUCCESS type code.
            if (actionType == EventBus.ACTION_TRANSACTION_SUMMARY) {
                if (parameters != null && parameters.containsKey("dataapiresult")) {
                    MoneyTransferTransactionSummaryResponse moneyTransferTransactionSummaryResponse = parameters.getParcelable("dataapiresult");
                    if (moneyTransferTransactionSummaryResponse != null && moneyTransferTransactionSummaryResponse.getErrorCode() != null) {
                        if (moneyTransferTransactionSummaryResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS
                                .getTypeCode())) {
                            transactions = moneyTransferTransactionSummaryResponse.getListTransactionSummary();
                            // An empty or null successful list leaves the adapter unchanged and
                            // keeps transactions empty or null, so onResume asks again next time.
                            if (adapter != null && transactions != null && transactions.size() > 0) {
                                adapter.setTransactions(transactions);
                                adapter.notifyDataSetChanged();
                                dismissLoadingDialog();
                            }
                        } else {
                            // A failure whose message is empty or null shows no alert; the loading
                            // dialog is still closed below.
                            String errorMessage = moneyTransferTransactionSummaryResponse.getErrorCode().getErrorMessage();
                            if (!TextUtils.isEmpty(errorMessage))
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
                        }
                    }
                } else if (parameters != null && parameters.containsKey("key_message_error")) {
                    String error = parameters.getString("key_message_error");
                    if (!TextUtils.isEmpty(error))
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                }
            }

            if (actionType == EventBus.ACTION_TRANSACTION_DETAIL) {
                if (parameters != null && parameters.containsKey("dataapiresult")) {
                    MoneyTransferTransactionDetailResponse moneyTransferTransactionDetailRequest = parameters.getParcelable("dataapiresult");
                    if (moneyTransferTransactionDetailRequest != null && moneyTransferTransactionDetailRequest.getErrorCode() != null) {
                        if (moneyTransferTransactionDetailRequest.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS
                                .getTypeCode())) {
                            // The detail response goes to the activity's result screen, and the
                            // transfer object is flagged as coming from history.
                            activity.startMoneyTransferResultFragment(moneyTransferTransactionDetailRequest);
                            activity.getMoneyTransferObject().setIsFromTransactionHistory(true);
                        } else {
                            String errorMessage = moneyTransferTransactionDetailRequest.getErrorCode().getErrorMessage();
                            if (!TextUtils.isEmpty(errorMessage))
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
                        }
                    }
                } else if (parameters != null && parameters.containsKey("key_message_error")) {
                    String error = parameters.getString("key_message_error");
                    if (!TextUtils.isEmpty(error))
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                }
            }
            // This runs for every handled reply of either action, success or failure, so the
            // loading dialog is closed even when no alert is shown.
            dismissLoadingDialog();
        }
    }


    private void requestTransactionDetail(MoneyTransferTransactionDetailRequest request) {
        // Offline, the tap is dropped without notice: no loading dialog and no request.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }
        showLoadingDialog();
        AppRequest transferRequest = SdkRegistry.getInstance().getChat().getTransactionDetail(request, SaveData.getInstance().getAccountId());
        // Only a non-null request is recorded, and its id is what lets onReceivedDataFromApi
        // accept the reply.
        if (transferRequest != null) {
            mRequestHashMap.put(transferRequest.id, transferRequest);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The summary is fetched on each resume until a non-empty list has arrived; unlike the
        // detail request, no network check runs first.
        if (transactions == null || transactions.size() == 0) {
            showLoadingDialog();
            AppRequest transferRequest = SdkRegistry.getInstance().getChat().getTransactionListMoneyTransfer(SaveData.getInstance().getAccountId());
            if (transferRequest != null) {
                mRequestHashMap.put(transferRequest.id, transferRequest);
            }
        }
    }
}
