/*
 * Opens the VDX result screen when a transaction history row is tapped, provided the fragment's
 * activity is a VodiXActivity.
 */
package app.ui;

import com.valretia.zippie.activities.VodiXActivity;

import app.ui.adapter.TransactionAdapter;

public class VdxHistoryItemClickListener implements TransactionAdapter.TransactionItemClickListener {

    public final VdxTransactionHistoryFragment fragment;

    public VdxHistoryItemClickListener(VdxTransactionHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The position is not passed on. instanceof is false for null, so a detached fragment does
        // nothing.
        if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof VodiXActivity) {
            ((VodiXActivity) fragment.mBaseActivity).startVdxResultFragment();
        }
    }
}
