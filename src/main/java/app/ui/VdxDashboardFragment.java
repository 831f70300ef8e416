/*
 * Builds a balance dashboard screen. initView binds the text views, action buttons and transaction
 * list from the layout, hides the claim button, fills the list with a fixed set of sample entries,
 * and registers this fragment as the click listener for every button and the view-all text.
 * onClick then dispatches by view id. Send and request each open a bottom sheet with two
 * string-resource options, and each is wired to a different item listener that also receives the
 * sheet itself. Convert and view-all ask the host activity to switch fragments only when it is the
 * expected activity type, and claim opens a dialog.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.adapter.TransactionAdapter;
import app.ui.dialog.BottomSheetDialog;
import app.ui.dialog.ClaimDialog;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.VdxTransactionObject;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard with the VDX balance, its actions and a transaction list.
 */
public class VdxDashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in initView; nothing in this class writes text into these views.
     */
    public VodiTextView coinText, usdText;
    public RecyclerView transactionList;
    public VodiButton claimButton, sendWithdrawButton, requestDepositButton, convertButton;
    public TransactionAdapter transactionAdapter;
    public VodiTextView viewAllText;

    @Override
    public int getLayoutResourceId() {
        // Each id looked up in initView must exist in this layout, otherwise findViewById returns
        // null and the setOnClickListener calls throw.
        return R.layout.vdx_dashboard_lay;
    }

    @Override
    public void initView(View view) {
        // Base setup runs first; mBaseActivity, inherited from the base fragment, is used below
        // for the layout manager, the adapter and every dialog.
        super.initView(view);

        coinText = view.findViewById(R.id.vdx_coin_tv_id);
        usdText = view.findViewById(R.id.vdx_usd_tv_id);
        viewAllText = view.findViewById(R.id.vdx_view_all_btn_id);

        claimButton = view.findViewById(R.id.vdx_claim_btn_id);
        sendWithdrawButton = view.findViewById(R.id.vdx_send_withdraw_btn_id);
        requestDepositButton = view.findViewById(R.id.vdx_request_deposit_btn_id);
        convertButton = view.findViewById(R.id.vdx_convert_btn_id);
        transactionList = view.findViewById(R.id.vdx_list_transaction_id);

        // The claim button stays hidden but still gets a click listener below, so the claim case
        // in onClick runs only if something makes the button visible.
        claimButton.setVisibility(View.GONE);

        // With nested scrolling off, an enclosing scroll container can move the list together with
        // the rest of the screen; a fixed size tells RecyclerView that adapter changes do not
        // alter its own dimensions.
        transactionList.setNestedScrollingEnabled(false);
        transactionList.setHasFixedSize(true);

        // Vertical layout, not reversed.
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        transactionList.setLayoutManager(layoutManager);

        // The adapter is built over the sample list rather than loaded data, so on creation the
        // list shows the thirteen sample rows.
        transactionAdapter = new TransactionAdapter(sampleTransactions(), mBaseActivity);
        transactionList.setAdapter(transactionAdapter);

        // All five views share this fragment as their listener, and onClick tells them apart by
        // id.
        claimButton.setOnClickListener(this);
        sendWithdrawButton.setOnClickListener(this);
        requestDepositButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        viewAllText.setOnClickListener(this);
    }

    // Fixed sample entries for the transaction list
    private List<VdxTransactionObject> sampleTransactions() {
        List<VdxTransactionObject> transactionObjects = new ArrayList<>();

        // Every entry uses the same time and date strings and differs only in its first two
        // integer arguments.
        transactionObjects.add(new VdxTransactionObject(1, 1525, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 3585, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(0, 1000, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 325, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 1525, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(0, 124, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 6000, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 3585, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(0, 1000, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 325, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 1525, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(0, 124, "13:44", "09/04/2019"));
        transactionObjects.add(new VdxTransactionObject(1, 6000, "13:44", "09/04/2019"));

        return transactionObjects;
    }

    @Override
    public void onClick(View by) {
        // Matches on resource ids; a view with any other id gets no action.
        switch (by.getId()) {
            case R.id.vdx_send_withdraw_btn_id:
                String titleSend = mBaseActivity.getResources().getString(R.string.vdx_send_vdx_str);
                List<String> menuItemSend = new ArrayList<>();
                menuItemSend.add(mBaseActivity.getResources().getString(R.string.vdx_send_another_wallet_str));
                menuItemSend.add(mBaseActivity.getResources().getString(R.string.vdx_send_friend_vodi_str));
                BottomSheetDialog mBottomSheetDialogSend = BottomSheetDialog.newInstance(mBaseActivity, titleSend, menuItemSend);
                // The listener is given both this fragment and the sheet it belongs to.
                mBottomSheetDialogSend.setListener(new PickerItemClickListener(this, mBottomSheetDialogSend));
                mBottomSheetDialogSend.showFromActivity(mBaseActivity);
                break;

            case R.id.vdx_request_deposit_btn_id:
                String titleRequest = mBaseActivity.getResources().getString(R.string.request_vdx);
                List<String> menuItemRequest = new ArrayList<>();
                menuItemRequest.add(mBaseActivity.getResources().getString(R.string.vdx_request_another_wallet_str));
                menuItemRequest.add(mBaseActivity.getResources().getString(R.string.vdx_request_friend_vodi_str));
                BottomSheetDialog mBottomSheetDialogRequest = BottomSheetDialog.newInstance(mBaseActivity, titleRequest, menuItemRequest);
                // Built the same way as the send sheet but handled by a different listener class.
                mBottomSheetDialogRequest.setListener(new VodiXItemClickListener(this, mBottomSheetDialogRequest));
                mBottomSheetDialogRequest.showFromActivity(mBaseActivity);
                break;

            case R.id.vdx_convert_btn_id:
                // instanceof is false for null, so only a host of the expected activity type is
                // asked to open the convert screen; otherwise the click does nothing.
                if(mBaseActivity != null && mBaseActivity instanceof VodiXActivity){
                    ((VodiXActivity) mBaseActivity).startVdxConvertFragment();
                }
                break;

            case R.id.vdx_claim_btn_id:
                ClaimDialog claimDialog = new ClaimDialog();
                // ClaimDialogDismissListener is given the dialog it listens to.
                claimDialog.setListener(new ClaimDialogDismissListener(this,claimDialog));
                claimDialog.showFromActivity(mBaseActivity);
                break;

            case R.id.vdx_view_all_btn_id:
                // Same guard as for convert, but it opens the history screen instead.
                if(mBaseActivity != null && mBaseActivity instanceof VodiXActivity){
                    ((VodiXActivity) mBaseActivity).startVdxHistoryFragment();
                }
                break;
        }
    }

}
