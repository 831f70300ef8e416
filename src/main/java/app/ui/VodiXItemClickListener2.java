package app.ui;

import com.valretia.zippie.activities.VodiXActivity;

import app.ui.adapter.TransactionAdapter;

public class VodiXItemClickListener2 implements TransactionAdapter.TransactionItemClickListener {

    public final TransactionHistoryFragment2 fragment;

    public VodiXItemClickListener2(TransactionHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Every item opens the same result screen, whatever its position. This happens only when
        // the host is VodiXActivity.
        if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof VodiXActivity) {
            ((VodiXActivity) fragment.mBaseActivity).startVdxResultFragment();
        }
    }
}
