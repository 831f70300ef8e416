/*
 * Shows a vertical list of VDX transactions built from a fixed in-memory list, and routes row taps
 * to VdxHistoryItemClickListener. initView finds the RecyclerView, configures it, attaches a
 * TransactionAdapter and then the click listener. The rows come only from
 * createSampleTransactions; there is no loading step or refresh.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.adapter.TransactionAdapter;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.entities.VdxTransactionObject;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class VdxTransactionHistoryFragment extends BaseFragment {


    public RecyclerView transactionList;

    @Override
    public void initView(View parentView) {
        super.initView(parentView);

        transactionList = parentView.findViewById(R.id.vdx_history_transaction_id);
        // Nested scrolling is turned off so the list does not run its own scroll inside an
        // enclosing scroll container. setHasFixedSize tells RecyclerView that adapter changes do
        // not alter its own size.
        transactionList.setNestedScrollingEnabled(false);
        transactionList.setHasFixedSize(true);
        transactionList.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity,
                LinearLayoutManager.VERTICAL, false));

        // Each initView call builds a fresh list, so recreating the view rebuilds every row.
        TransactionAdapter adapter = new TransactionAdapter(createSampleTransactions(), mBaseActivity);
        transactionList.setAdapter(adapter);

        adapter.setListener(new VdxHistoryItemClickListener(this));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_history_fragment;
    }

    /**
     * Returns thirteen entries, all with the same time and date strings. The first constructor
     * argument is 1 or 0, and the second varies, e.g. 1525 or 124.
     */
    private List<VdxTransactionObject> createSampleTransactions() {

        List<VdxTransactionObject> vdxTransactionObjectList = new ArrayList<>();

        vdxTransactionObjectList.add(new VdxTransactionObject(1,1525,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,3585,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(0,1000,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,325,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,1525,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(0,124,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,6000,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,3585,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(0,1000,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,325,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,1525,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(0,124,"13:44","09/04/2019"));
        vdxTransactionObjectList.add(new VdxTransactionObject(1,6000,"13:44","09/04/2019"));
        return vdxTransactionObjectList;
    }
}
