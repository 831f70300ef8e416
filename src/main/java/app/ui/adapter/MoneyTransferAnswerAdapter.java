/*
 * Shows money transfer answer options as radio buttons backed by each option's isCheck flag.
 * selectedPosition is written from outside through the static setter; each bind clears the flag on
 * every option other than the selected one, then shows the flag. setOptions replaces the list,
 * clears the selection and redraws all rows.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.valretia.zippie.entities.MoneyTransferAnswerOptionObject;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class MoneyTransferAnswerAdapter extends RecyclerView.Adapter<MoneyTransferAnswerAdapter.AnswerViewHolder> {

    private ArrayList<MoneyTransferAnswerOptionObject> options;
    /**
     * NO_POSITION means no choice yet; while it holds, bind shows each option's own isCheck flag
     * unchanged.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public MoneyTransferAnswerAdapter(ArrayList<MoneyTransferAnswerOptionObject> options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        if (options != null) {
            return options.size();
        }
        return 0;
    }

    /**
     * Returns null for a null list or an index outside 0 to size-1 instead of throwing.
     */
    public MoneyTransferAnswerOptionObject getItem(int position) {
        if (options != null && position >= 0 && position < options.size()) {
            return options.get(position);
        }
        return null;
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.radio_question);
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_money_transfer_answer_question_lay, parent, false);
        AnswerViewHolder holder = new AnswerViewHolder(view);
        return holder;
    }

    /**
     * Static accessors take the adapter explicitly; the setter does not redraw rows, so a new
     * value shows on the next bind.
     */
    public static void setSelectedPosition(MoneyTransferAnswerAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    public static int getSelectedPosition(MoneyTransferAnswerAdapter adapter) {
        return adapter.selectedPosition;
    }

    public AnswerClickListener getListener() {
        return listener;
    }

    public void setListener(AnswerClickListener listener) {
        this.listener = listener;
    }

    private AnswerClickListener listener;

    public interface AnswerClickListener {

        void onItemClick(int position);

    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, int position) {

        final MoneyTransferAnswerOptionObject object = getItem(position);
        if (object != null) {
            holder.radioButton.setText(object.getOption());
            // Clears the flag on the option object itself, not just the view: with
            // selectedPosition 2, binding row 0 sets its isCheck to false, while row 2 keeps
            // whatever flag it has.
            if (position != selectedPosition && selectedPosition != RecyclerView.NO_POSITION) {
                object.setIsCheck(false);
            }
            holder.radioButton.setChecked(object.isCheck());
            // A new click listener on each bind ties the button to this holder and option.
            holder.radioButton.setOnClickListener(new AnswerOptionClickListener(this, holder, object));
        }
    }

    public void setOptions(ArrayList<MoneyTransferAnswerOptionObject> options) {

        this.options = options;
        // Resetting to NO_POSITION keeps an index from the old list from clearing flags in the new
        // one.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }
}
