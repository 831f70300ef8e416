/*
 * RecyclerView adapter that shows a list of money-transfer beneficiaries, each with an avatar and
 * a full name. It has two modes: with selection enabled, each row shows a delete button and the
 * row at selectedPosition is highlighted; otherwise each row shows a send button. Every bind
 * attaches new click, long-click and send listeners that hold this adapter and the row's
 * beneficiary. setBeneficiaries swaps the list and rebinds every row.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class RecentRemittentsAdapter extends RecyclerView.Adapter<RecentRemittentsAdapter.RemittentViewHolder> {
    public ArrayList<MoneyTransferBeneficiarySummaryObject> beneficiaries;
    public Context context;
    public boolean selectionEnabled;
    /**
     * -1 means no row is selected; onBindViewHolder compares this value with each bound position.
     */
    public int selectedPosition = -1;

    public RemittentActionListener listener;

    /**
     * Static accessor that returns the adapter's listener, which stays null until setListener is
     * called.
     */
    public static RemittentActionListener listenerOf(RecentRemittentsAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Stores the position and returns it, so a caller can set and use it in one expression.
     */
    public static int setSelectedPosition(RecentRemittentsAdapter adapter, int position) {
        adapter.selectedPosition = position;
        return position;
    }

    public boolean isSelectionEnabled() {
        return this.selectionEnabled;
    }

    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return (this.beneficiaries == null || position < 0 || position >= this.beneficiaries.size()) ? null : this.beneficiaries.get(position);
    }

    public int getItemCount() {
        // A null list counts as 0 rows, and any other list gives its size.
        return (this.beneficiaries == null) ? 0 : (this.beneficiaries.size() > 0 ? this.beneficiaries.size() : 0);
    }

    public RemittentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, since the
        // RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transfer_recent_remittents_item, parent, false);
        return new RemittentViewHolder(itemView);
    }

    public RemittentActionListener getListener() {
        return this.listener;
    }

    public void setListener(RemittentActionListener listener) {
        this.listener = listener;
    }

    public RecentRemittentsAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets the adapter bind and count before setBeneficiaries is
        // called.
        this.beneficiaries = new ArrayList<>();
    }

    public RecentRemittentsAdapter(Context context, ArrayList<MoneyTransferBeneficiarySummaryObject> beneficiaries) {
        this.context = context;
        // The given list is stored as is; a null list gives a count of 0.
        this.beneficiaries = beneficiaries;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void onBindViewHolder(@NonNull final RemittentViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        // The item, the highlight check and the long-click listener all use the position argument.
        final MoneyTransferBeneficiarySummaryObject current = this.beneficiaries.get(position);
        // A null entry binds nothing, so the holder keeps the views and listeners from its
        // previous bind.
        if (current != null) {
            String fullName = ContactHelper.joinNonEmpty(current.getFirstName(),
                current.getMidName(), current.getLastName());

            // "M" and "F" choose the gendered icons, and any other value uses the default avatar.
            if (!TextUtils.isEmpty(current.getGender())) {
                // Gender compares case-sensitively, so "m" or "f" gets the default avatar.
                if (current.getGender().equals("M")) {
                    RemittentViewHolder.getAvatar(holder).setImageResource(R.drawable.ic_male_dra);
                } else if (current.getGender().equals("F")) {
                    RemittentViewHolder.getAvatar(holder).setImageResource(R.drawable.ic_female_dra);
                } else {
                    RemittentViewHolder.getAvatar(holder).setImageResource(R.drawable.contact_avatar_icon_dra);
                }
            } else {
                RemittentViewHolder.getAvatar(holder).setImageResource(R.drawable.contact_avatar_icon_dra);
            }
            RemittentViewHolder.getNameText(holder).setText(fullName);
            // Background and delete selection are reset on every bind because holders are
            // recycled; without this, a highlight from an earlier selected row would show on
            // another row.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_tranparent_col));
            RemittentViewHolder.getDeleteButton(holder).setSelected(false);
            if (this.isSelectionEnabled()) {
                // Visibility is changed only when it differs from the wanted state.
                if (RemittentViewHolder.getDeleteButton(holder).getVisibility() != View.VISIBLE) {
                    RemittentViewHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);
                }
                if (RemittentViewHolder.getSendButton(holder).getVisibility() != View.GONE) {
                    RemittentViewHolder.getSendButton(holder).setVisibility(View.GONE);
                }
                // With selectedPosition 2, only the row bound at position 2 is highlighted and has
                // its delete button selected; the reset above clears all other rows.
                if (position == selectedPosition) {
                    holder.itemView.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.contact_detail_background_item_click_col));
                    RemittentViewHolder.getDeleteButton(holder).setSelected(true);
                }
            } else {
                if (RemittentViewHolder.getDeleteButton(holder).getVisibility() != View.GONE) {
                    RemittentViewHolder.getDeleteButton(holder).setVisibility(View.GONE);
                }
                if (RemittentViewHolder.getSendButton(holder).getVisibility() != View.VISIBLE) {
                    RemittentViewHolder.getSendButton(holder).setVisibility(View.VISIBLE);
                }
            }
            // New listeners are created on every bind so a recycled holder never acts on the
            // beneficiary it showed before.
            RemittentViewHolder.getSendButton(holder).setOnClickListener(new RemittentSendClickListener(this, current));
            holder.itemView.setOnClickListener(new RemittentSelectionClickListener(this, holder, current));
            // The long-click listener keeps the position, holder and item from this bind.
            holder.itemView.setOnLongClickListener(new BeneficiaryLongClickListener(this, position, holder, current));
        }
    }

    public void setBeneficiaries(ArrayList<MoneyTransferBeneficiarySummaryObject> beneficiaries) {
        this.beneficiaries = beneficiaries;
        // Rebinds every row; selectedPosition is kept, so it now points into the new list.
        notifyDataSetChanged();
    }

    /**
     * Callbacks for row clicks, deletes and long clicks; onItemLongClicked returns whether the
     * long click was consumed.
     */
    public interface RemittentActionListener {
        void onItemClicked(View view, MoneyTransferBeneficiarySummaryObject beneficiary);

        void onItemDeleted(MoneyTransferBeneficiarySummaryObject beneficiary);

        boolean onItemLongClicked(View view, MoneyTransferBeneficiarySummaryObject beneficiary);
    }

    /**
     * Looks up the row's child views once, and the static getters give the adapter and listeners
     * access to them.
     */
    public static class RemittentViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView avatar;
        public VodiTextView nameText;
        public VodiTextView sendButton;
        public ImageViewRecyclable deleteButton;

        public RemittentViewHolder(View view) {
            super(view);
            this.avatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.recent_remittents_avatar_iv_id);
            this.sendButton = (VodiTextView) view.findViewById(R.id.send_money_btn_id);
            this.nameText = (VodiTextView) view.findViewById(R.id.recent_remittent_name_tv_id);
            this.deleteButton = (ImageViewRecyclable) view.findViewById(R.id.delete_remittant_id);
            // The avatar size is set in its layout params before first layout, from the shared
            // avatar size constant.
            this.avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            this.avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
        }

        public static PixelatedSimpleDraweeView getAvatar(RemittentViewHolder viewHolder) {
            return viewHolder.avatar;
        }

        public static VodiTextView getNameText(RemittentViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static VodiTextView getSendButton(RemittentViewHolder viewHolder) {
            return viewHolder.sendButton;
        }

        public static ImageViewRecyclable getDeleteButton(RemittentViewHolder viewHolder) {
            return viewHolder.deleteButton;
        }
    }
}
