/*
 * Renders a user's invite network in a RecyclerView as a vertical tree, one row per
 * AccountFriendObject level, with connector lines above and below each row that are hidden at the
 * two ends. Level-1 rows show a tappable sign-up count button and other levels show the count as
 * plain text. The adapter itself is the button's click listener: onClick reads the row position
 * from the view tag, then either asks the FragmentActionListener to open the sign-up fragment or
 * shows an invite dialog handled by ConfirmDialogCallback. The context must be a
 * BaseActivityWithApplication, because the constructor casts it.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.callback.FragmentActionListener;
import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AccountFriendObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class InviteNetworkAdapter extends RecyclerView.Adapter<InviteNetworkAdapter.NetworkViewHolder> implements View.OnClickListener{

    public List<AccountFriendObject> friends;
    public Context context;
    public FragmentActionListener listener;
    public BaseActivityWithApplication activity;


    public InviteNetworkAdapter(Context context, List<AccountFriendObject> paramArrayList, FragmentActionListener listener) {
        this.friends = paramArrayList;
        this.context = context;
        this.listener = listener;
        // The cast throws ClassCastException if the context is not a BaseActivityWithApplication.
        activity = (BaseActivityWithApplication)context;
    }

    /**
     * Static accessor that lets helper classes holding only an adapter reference reach its
     * activity.
     */
    public static BaseActivityWithApplication getActivity(InviteNetworkAdapter adapter) {
        return adapter.activity;
    }


    /**
     * Returns null for a null list or an out-of-range index; onBindViewHolder hides rows for which
     * it gets null.
     */
    public AccountFriendObject getItem(int paramInt) {
        if (this.friends != null && paramInt >= 0 && paramInt < this.friends.size()) {
            return this.friends.get(paramInt);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (this.friends != null && this.friends.size() > 0) {
            return this.friends.size();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {


        AccountFriendObject item;
        // The tag is the Integer position set in onBindViewHolder, so only views that got that tag
        // can reach this cast.
        int clickPosition = (int) v.getTag();
        item = friends.get(clickPosition);
        // Only the level sign-up button is handled; clicks from any other id fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.invite_znetwork_level_2_sign_up_id:
                // Offline, only a no-connection warning is shown and nothing opens.
                if(Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    // A positive sign-up count opens the sign-up fragment with that count; zero or
                    // less shows the invite dialog instead.
                    if(item.getSignUp() > 0){
                        if (listener != null) {
                            listener.onStartNewFragmentInviteListener("INVITE_SIGN_UP_FRAGMENT", item.getSignUp(), null);
                        }

                    } else {
                        showInviteDialog();
                    }
                } else {
                    Utils.showNoConnectionWarning(activity);
                }
                break;
        }
    }

    public void setFriends(List<AccountFriendObject> paramArrayList) {
        this.friends = paramArrayList;
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new NetworkViewHolder(inflater.inflate(R.layout.invite_zippie_network_item_tree_lay,viewGroup,false));
    }


    @Override
    public void onBindViewHolder(NetworkViewHolder holder, int i) {

        AccountFriendObject friend = getItem(i);
        if(friend != null){
            // Reset because a recycled holder may have been set to GONE for a null item.
            holder.itemView.setVisibility(View.VISIBLE);

            // The first row hides its upper connector and the last row hides its lower one further
            // down, so a single-row list shows neither line.
            if(i == 0){
                holder.lineAbove.setVisibility(View.INVISIBLE);
                holder.lineBelow.setVisibility(View.VISIBLE);
            } else {
                holder.lineAbove.setVisibility(View.VISIBLE);
                holder.lineBelow.setVisibility(View.VISIBLE);
            }
            // Levels 1 to 5 map to ordinal label strings; any other level leaves the label empty.
            String level = "";
            if(friend.getLevel() == 1){
                level = context.getResources().getString(R.string.invite_1_st_small_str);
            } else if(friend.getLevel() == 2){
                level = context.getResources().getString(R.string.invite_2_nd_small_str);
            } else if(friend.getLevel() == 3){
                level = context.getResources().getString(R.string.invite_3_rd_small_str);
            } else if(friend.getLevel() == 4){
                level = context.getResources().getString(R.string.invite_4_th_small_str);
            } else if(friend.getLevel() == 5){
                level = context.getResources().getString(R.string.invite_5_th_small_str);
            }
            // The format string is passed through Html.fromHtml, so markup in it is rendered.
            holder.levelTitleText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.user_point_friend_network_level_str),
                    level)));

            if(friend.getLevel() == 1){
                holder.levelTwoSignUpButton.setVisibility(View.VISIBLE);
                holder.greaterLevelSignUpText.setVisibility(View.GONE);
                holder.levelTwoSignUpButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_button_color_default_dra));


                // Zero uses its own string; otherwise getQuantityString takes the count as both
                // the plural selector and the format argument, so 3 picks the plural form for 3
                // and fills in "3".
                String countSignUp = friend.getSignUp() == 0 ?
                        context.getResources().getString(R.string.user_point_friend_network_zero_signed_up_str) :
                        context.getResources().getQuantityString(R.plurals.user_point_friend_network_signed_up_str,
                                friend.getSignUp(), friend.getSignUp());
                holder.levelTwoSignUpButton.setText(countSignUp);
                // The click listener and position tag are set only on level-1 rows, which is what
                // onClick depends on.
                holder.levelTwoSignUpButton.setOnClickListener(this);
                holder.levelTwoSignUpButton.setTag(i);
            } else {
                holder.levelTwoSignUpButton.setVisibility(View.GONE);
                holder.greaterLevelSignUpText.setVisibility(View.VISIBLE);
                String countSignUp = friend.getSignUp() == 0 ?
                        context.getResources().getString(R.string.user_point_friend_network_zero_greater_signed_up_str) :
                        context.getResources().getQuantityString(R.plurals.user_point_friend_network_greater_signed_up_str,
                                friend.getSignUp(), friend.getSignUp());
                holder.greaterLevelSignUpText.setText(countSignUp);
            }

            // Runs after the level branches so it overrides the lower connector for the last row.
            if(i == (friends.size() - 1)){
                holder.lineBelow.setVisibility(View.INVISIBLE);
            }

        } else {
            // Null items collapse their row.
            holder.itemView.setVisibility(View.GONE);
        }

    }

    public class NetworkViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView levelTitleText;
        public AutoResizeTextView levelTwoSignUpButton;
        public VodiTextView greaterLevelSignUpText;

        public ImageViewRecyclable avatarView;
        public View lineAbove, lineBelow;

        public NetworkViewHolder(View view) {
            super(view);

            // Row and avatar sizes scale by deviceWidth/1080 with integer truncation: at 720 the
            // side items are 230*720/1080 = 153 high and the avatar is 160*720/1080 = 106 square.
            int deviceWidth = SaveData.getInstance().getDeviceWidth();

            view.findViewById(R.id.invite_znetwork_left_item_id).getLayoutParams().height = 230 * deviceWidth / 1080;
            view.findViewById(R.id.invite_znetwork_right_item_id).getLayoutParams().height = 230 * deviceWidth / 1080;

            avatarView = view.findViewById(R.id.invite_znetwork_avatar_id);
            avatarView.getLayoutParams().height = 160 * deviceWidth / 1080;
            avatarView.getLayoutParams().width = 160 * deviceWidth / 1080;

            lineAbove = view.findViewById(R.id.invite_znetwork_line_above_id);
            lineBelow = view.findViewById(R.id.invite_znetwork_line_below_id);

            greaterLevelSignUpText = view.findViewById(R.id.invite_znetwork_level_greater_2_sign_up_tv_id);
            levelTwoSignUpButton = view.findViewById(R.id.invite_znetwork_level_2_sign_up_id);
            levelTitleText = view.findViewById(R.id.invite_znetwork_level_title_id);

        }
    }

    /**
     * The dialog gets a header, a message and a button label; ConfirmDialogCallback receives this
     * adapter and the dialog to handle its result.
     */
    private void showInviteDialog() {
        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(context.getResources().getString(R.string.contact_invite_by_message_header_str),
                context.getResources().getString(R.string.invite_friend_z_network_dialog_content_str),
                context.getResources().getString(R.string.contact_list_invite_to_zippi_str));
        alertDialog.setListener(new ConfirmDialogCallback(this,alertDialog));
        alertDialog.showFromActivity(activity);
    }
}
