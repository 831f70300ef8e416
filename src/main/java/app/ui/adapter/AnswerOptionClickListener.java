/*
 * Handles a tap on one answer row: it stores the row's current position as the adapter's selected
 * position, marks the bound option checked, passes the selected position to the adapter's listener
 * when one is set, then redraws every row.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferAnswerOptionObject;

public class AnswerOptionClickListener implements View.OnClickListener{
    private final MoneyTransferAnswerAdapter adapter;
    private final MoneyTransferAnswerAdapter.AnswerViewHolder holder;
    private final MoneyTransferAnswerOptionObject option;

    public AnswerOptionClickListener(MoneyTransferAnswerAdapter adapter, MoneyTransferAnswerAdapter.AnswerViewHolder holder, MoneyTransferAnswerOptionObject option) {
        this.adapter = adapter;
        this.holder = holder;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        MoneyTransferAnswerAdapter.setSelectedPosition(adapter, holder.getAdapterPosition());
        option.setIsCheck(true);
        if (adapter.getListener() != null) {
            adapter.getListener().onItemClick(MoneyTransferAnswerAdapter.getSelectedPosition(adapter));
        }
        // A full refresh lets every row rebind against the new selected position.
        adapter.notifyDataSetChanged();
    }
}
