/*
 * Lists the users who saw a message, each row with an avatar, a name, a seen time and buttons for
 * free call, video call and SMS. Binding tags every button and the row itself with its position
 * and makes this adapter their click and touch listener. A click looks up the entry and fills the
 * shared contact field with the RCS id, phone and WS from the SDK settings. It then either saves
 * the contact and requests call permissions, or reports it to the SeenActionListener. getContact
 * and sendEventVia let code outside the class read that contact and start a call.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class SeenReactionsAdapter extends RecyclerView.Adapter<SeenReactionsAdapter.SeenViewHolder> implements View.OnClickListener, View.OnTouchListener {

    /**
     * Backing list, where null counts as empty. setMessages replaces it and redraws.
     */
    public List<MessageSeenObject> messages;

    public Context context;

    public SeenActionListener listener;

    public BaseActivityWithApplication activity;

    /**
     * Contact of the most recently clicked row. It is set in onClick and exposed through
     * getContact to code outside the class.
     */
    public ContactObject contact;

    public SeenReactionsAdapter(Context context, List<MessageSeenObject> messageSeenObjects) {
        this.activity = (BaseActivityWithApplication) context;
        this.context = context;
        this.messages = messageSeenObjects;
    }

    @Override
    public int getItemCount() {
        return (messages != null && messages.size() > 0) ? messages.size() : 0;
    }

    /**
     * Bounds-checked lookup: a null list or a position outside 0..size-1 gives null rather than an
     * exception.
     */
    public Object getItem(int position) {
        if (messages != null) {
            if (!(position < 0 || position >= messages.size())) {
                return messages.get(position);
            }

            return null;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder for the three buttons and for
        // the row.
        final int position = (int) v.getTag();
        final MessageSeenObject msgObj = (MessageSeenObject) getItem(position);
        if (msgObj != null){
            contact = msgObj.getContactObject();

            String im = msgObj.getUserId();
            // The message's user id becomes the RCS id; the phone and call domain are looked up
            // for that id in the SDK settings.
            String vm = SdkRegistry.getInstance().getSettings().getMemberPhone(im);
            String ws = SdkRegistry.getInstance().getSettings().getCallUrlDomain(msgObj.getUserId());

            // Empty or null lookups leave the contact's existing value in place instead of
            // clearing it.
            if (!TextUtils.isEmpty(im)) {
                contact.setRcsUserid(im);
            }

            if (!TextUtils.isEmpty(vm)) {
                // A found phone replaces the whole phone list with a single entry, for example
                // [vm], which initiateCall later reads as the first phone.
                ArrayList<String> phones = new ArrayList<>();
                phones.add(vm);
                contact.setListPhone(phones);
            }

            if (!TextUtils.isEmpty(ws)) {
                contact.setWS(ws);
            }
        }

        switch (v.getId()){
            // Voice call: the contact is saved before asking for the voice permissions, with a
            // listener that holds this adapter.
            case R.id.seen_reactions_call_free_v_id:
                initiateCall(contact, false);
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new ContactCallPermissionListener(this), true);
                break;

            // Video call asks for the full MANDATORY_PERMISSIONS set instead.
            case R.id.seen_reactions_call_video_v_id:
                initiateCall(contact, false);
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS, new ContactPermissionListener(this), true);
                break;

            // SMS reports the contact with true after saving it; a null contact is not reported.
            case R.id.seen_reactions_sms_free_v_id:
                initiateCall(contact, false);
                if (this.listener != null && contact != null){
                    this.listener.onAction(contact, true);
                }
                break;

            // A tap on the row reports the contact with false and saves nothing.
            case R.id.item_view_id:
                if (this.listener != null){
                    this.listener.onAction(contact, false);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each button id maps to the icon nested inside it, which is tinted from the motion event.
        switch (v.getId()) {
            case R.id.seen_reactions_call_free_v_id: {
                ImageView imv = (ImageView) v.findViewById(R.id.seen_reactions_call_free_iv_id);
                Utils.applyTouchTint(activity, imv, event);
                break;
            }

            case R.id.seen_reactions_call_video_v_id: {
                ImageView imv = (ImageView) v.findViewById(R.id.seen_reactions_call_video_iv_id);
                Utils.applyTouchTint(activity, imv, event);
                break;
            }

            case R.id.seen_reactions_sms_free_v_id: {
                ImageView imv = (ImageView) v.findViewById(R.id.seen_reactions_sms_free_iv_id);
                Utils.applyTouchTint(activity, imv, event);
                break;
            }
        }

        return false;
    }

    public static BaseActivityWithApplication getActivity(SeenReactionsAdapter adapter){
        return adapter.activity;
    }

    public static ContactObject getContact(SeenReactionsAdapter adapter){
        return adapter.contact;
    }

    public static void sendEventVia(SeenReactionsAdapter adapter, String im, String vm, String rcsUserId, boolean video){
        adapter.sendEvent(im, vm, rcsUserId, video);
    }

    /**
     * Builds a free call addressed by im, with vm as its token, the RCS user id and the video
     * flag, then starts it through CallingManager.
     */
    private void sendEvent(String im, String vm, String rcsUserId, boolean video){
        CallRequest callRequest = CallRequest.freeCallBuilder(im).setToken(vm).setRcsUserId(rcsUserId).setVideo(video).build();
        CallingManager.getInstance().startCallRequest(callRequest);
    }

    @Override
    public SeenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seen_reactions_row_lay, parent, false);
        return new SeenViewHolder(view);
    }

    public void setListener(SeenActionListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SeenViewHolder holder, int position) {
        final MessageSeenObject seenObject = (MessageSeenObject) getItem(position);

        // Entries without a contact are hidden with GONE. Visibility is set in both branches
        // because holders are recycled.
        if (seenObject.getContactObject() != null) {
            holder.rowView.setVisibility(View.VISIBLE);
            // Set contact name text
            final String name = seenObject.getContactObject().getDisplayName();

            holder.videoCallButton.setOnTouchListener(this);
            holder.callButton.setOnTouchListener(this);
            holder.smsButton.setOnTouchListener(this);

            // Listeners and position tags are refreshed on every bind so that clicks map to the
            // row's current entry.
            holder.videoCallButton.setOnClickListener(this);
            holder.videoCallButton.setTag(position);

            holder.callButton.setOnClickListener(this);
            holder.callButton.setTag(position);

            holder.smsButton.setOnClickListener(this);
            holder.smsButton.setTag(position);

            holder.rowView.setOnClickListener(this);
            holder.rowView.setTag(position);

            // The seen time reads as the seen-status string, a space, then the delivery date
            // formatted with the pattern from DateUtils.getDatePattern(true, true).
            String date = DateUtils.formatDate(seenObject.getDeliveryDate(), DateUtils.getDatePattern(true, true));
            holder.timeText.setText(this.context.getString(R.string.message_status_seen) + " " + date);

            // Falls back to ContactHelper.getDisplayName when the contact's own display name is
            // null or empty.
            String displayName = TextUtils.isEmpty(name) ? ContactHelper.getDisplayName(seenObject.getContactObject()) : name;

            // The name goes through Utils.highlightText with a null third argument and a span in
            // the search colour.
            int color = ContextCompat.getColor(context, R.color.common_search_color_col);
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(color);
            Utils.highlightText(holder.nameText, displayName, null, textColorSpan);

            ContactHelper.loadAvatar(context, holder.avatarView, seenObject.getContactObject());

        } else {
            holder.rowView.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the contact only when its RCS id, IM, VM and a non-empty phone list are all present.
     * The first phone is used and WS is passed unchecked. requestATI is false at every call site
     * in this class.
     */
    private void initiateCall(ContactObject contactObject, boolean requestATI) {
        if (contactObject != null && contactObject.getRcsUserid() != null && contactObject.getIM() != null && contactObject.getVM() != null && contactObject.getListPhone() != null
                && contactObject.getListPhone().size() > 0) {
            SdkRegistry.getInstance().getSettings().saveContact(contactObject.getRcsUserid(), contactObject.getListPhone().get(0), requestATI, contactObject.getIM(), contactObject.getVM(), contactObject.getWS(), new String[0]);
        }
    }

    /**
     * Notifies after replacing the list, so bound rows and their position tags follow the new
     * entries.
     */
    public void setMessages(List<MessageSeenObject> messages){
        this.messages = messages;

        notifyDataSetChanged();
    }

    /**
     * Callback for SMS clicks (sms true) and row clicks (sms false).
     */
    public interface SeenActionListener {
        void onAction(ContactObject contactObject, boolean sms);
    }

    public class SeenViewHolder extends RecyclerView.ViewHolder{
        public VodiTextView nameText;
        public LinearLayout smsButton;
        public LinearLayout callButton;
        public PixelatedSimpleDraweeView avatarView;
        public LinearLayout videoCallButton;
        public VodiTextView timeText;
        public LinearLayout rowView;

        public SeenViewHolder(View itemView) {
            super(itemView);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.seen_reactions_avatar_iv_id);
            nameText = (VodiTextView) itemView.findViewById(R.id.seen_reactions_name_tv_id);
            timeText = (VodiTextView) itemView.findViewById(R.id.seen_reactions_time_tv_id);

            smsButton = (LinearLayout) itemView.findViewById(R.id.seen_reactions_sms_free_v_id);
            callButton = (LinearLayout) itemView.findViewById(R.id.seen_reactions_call_free_v_id);
            videoCallButton = (LinearLayout) itemView.findViewById(R.id.seen_reactions_call_video_v_id);
            rowView = (LinearLayout) itemView.findViewById(R.id.item_view_id);

            avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
        }
    }
}
