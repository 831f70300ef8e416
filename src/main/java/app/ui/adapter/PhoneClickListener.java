/*
 * Row click handler for RegisteredPhoneAdapter: while the adapter's context is an activity that is
 * not finishing, it submits the phone at the holder's current position to the adapter's presenter.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class PhoneClickListener implements View.OnClickListener {
    public final RegisteredPhoneAdapter.PhoneViewHolder holder;

    public PhoneClickListener(RegisteredPhoneAdapter owner, RegisteredPhoneAdapter.PhoneViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public final RegisteredPhoneAdapter owner;

    @Override
    public void onClick(View v) {
        // Read at click time; a negative value means the holder is no longer bound, and the click
        // is dropped.
        int position = holder.getAdapterPosition();
        if (position >= 0 && RegisteredPhoneAdapter.getContext(owner) != null && !((BaseActivityWithApplication) RegisteredPhoneAdapter.getContext(owner)).isFinishing()) {
            String selectedPhone = RegisteredPhoneAdapter.getPhones(owner).get(position).getPhone();
            RegisteredPhoneAdapter.getPresenter(owner).onTextSubmit(selectedPhone);
        }
    }
}
