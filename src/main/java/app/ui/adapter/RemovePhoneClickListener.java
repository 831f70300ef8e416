/*
 * Remove-button handler for a registered-phone row. It builds a confirmation dialog naming the
 * row's phone number and shows it from the adapter's context. A PhoneConfirmListener built from
 * this listener and the dialog is set as the dialog's listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import io.miltec.vodi.R;

import app.ui.dialog.ConfirmDialog;

public class RemovePhoneClickListener implements View.OnClickListener {

    public final RegisteredPhoneAdapter adapter;
    public final RegisteredPhoneAdapter.PhoneViewHolder holder;

    public RemovePhoneClickListener(RegisteredPhoneAdapter adapter, RegisteredPhoneAdapter.PhoneViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is negative (RecyclerView.NO_POSITION) while the holder has no
        // adapter position, for example after its row was removed, so such clicks are dropped
        // instead of indexing the phone list.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                RegisteredPhoneAdapter.getContext(adapter).getResources().getString(R.string.remove_phone_number_str),
                String.format(RegisteredPhoneAdapter.getContext(adapter).getResources().getString(R.string.remove_phone_number_content_str), RegisteredPhoneAdapter.getPhones(adapter).get(position).getPhone()),
                false,
                RegisteredPhoneAdapter.getContext(adapter).getResources().getString(R.string.common_remove_str),
                RegisteredPhoneAdapter.getContext(adapter).getResources().getString(android.R.string.cancel).toUpperCase()
        );
        dialog.setListener(new PhoneConfirmListener(this, dialog));

        // The adapter's context must be a BaseActivityWithApplication, or this cast throws
        // ClassCastException.
        dialog.showFromActivity((BaseActivityWithApplication) RegisteredPhoneAdapter.getContext(adapter));
    }
}
