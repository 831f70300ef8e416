/*
 * Shows recent top-up history entries as equal-width cells sized so that four fit the screen
 * width, each with an avatar and a name. Binding sizes and spaces each cell, picks the label
 * depending on whether the entry is marked as the user's own, a saved contact or a bare number,
 * and attaches a click listener that carries the entry. The item listener is read through
 * listenerOf or getClickListener and stays null until setClickListener is called.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class TopupRecentAdapter extends RecyclerView.Adapter<TopupRecentAdapter.RecentViewHolder>   {

    public Context context;
    /**
     * Must be non-null, since getItemCount reads its size; setItems only swaps the reference.
     */
    public ArrayList<AccountPurchasedHistory> items;

    public RecentItemListener clickListener;

    public TopupRecentAdapter(Context context, ArrayList<AccountPurchasedHistory> list) {
        this.context = context;
        this.items = list;
    }

    public static RecentItemListener listenerOf(TopupRecentAdapter adapter) {
        return adapter.clickListener;
    }

    public ArrayList<AccountPurchasedHistory> getItems() {
        return items;
    }

    public RecentItemListener getClickListener() {
        return clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<AccountPurchasedHistory> items) {
        this.items = items;
    }

    public void setClickListener(RecentItemListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_recent_item, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder viewHolder, final int position) {
        // Quarter of the screen after one outer dimension and three gaps: with a 1080 px screen,
        // 40 px outer and 10 px gap, (1080 - 40 - 30) / 4 = 252 px.
        int width = (Utils.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_20_dim) - context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin)*3 )/4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        int mergin = context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);
        int mergin2 = context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);
        // no outer margin on the first and the last item
        params.setMargins(position == 0 ? 0 : mergin, 0, position == items.size() - 1 ? 0 : mergin2, 0);
        viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        viewHolder.rootView.setLayoutParams(params);

        AccountPurchasedHistory accountPurchasedHistory = items.get(position);
        // getIsMySelf equal to 1 gives the "my phone" label and the user's own avatar; any other
        // value is treated as another person.
        if(accountPurchasedHistory.getIsMySelf() == 1){
            // show my phone
            viewHolder.nameView.setText(context.getResources().getString(R.string.topup_my_phone_str));
            Utils.setAvatarImage(viewHolder.avatar);
        }else{
            // display friend photo
            ContactHelper.loadAvatar(context, viewHolder.avatar, accountPurchasedHistory.getContactObject());
            // display name
            String name = (accountPurchasedHistory.getContactObject() != null && accountPurchasedHistory.getContactObject().getId() > 0) ?
                    ContactHelper.getDisplayName(accountPurchasedHistory.getContactObject()) : !TextUtils.isEmpty(accountPurchasedHistory.getDestPhone()) ?
                    accountPurchasedHistory.getDestPhone() : "";
            viewHolder.nameView.setText(name);
        }
        // A new listener is created on each bind so that a click reports the entry currently
        // shown.
        viewHolder.itemView.setOnClickListener(new AccountPurchasedClickListener(this, accountPurchasedHistory));

    }

    public class RecentViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public PixelatedSimpleDraweeView avatar;
        public VodiTextView nameView;

        public RecentViewHolder(View itemView) {
            super(itemView);
            avatar = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.topup_recent_avatar);
            // Clears any previous image, then fixes the avatar to a constant square size before
            // binding loads it.
            avatar.setImageResource(0);
            avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
            nameView = (VodiTextView) itemView.findViewById(R.id.topup_recent_name);
            this.rootView = itemView;
        }
    }

    public interface RecentItemListener {
        void onHistorySelected(AccountPurchasedHistory accountPurchasedHistory);
    }

}
