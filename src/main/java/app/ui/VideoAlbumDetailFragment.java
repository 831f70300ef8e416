/*
 * Shows one album's videos in a three-column grid and acts on the chosen one when the header's
 * right button is tapped. onCreateView inflates the header, then buildViews wraps it with the grid
 * and a translucent footer, reads the album, mode and recipient from the fragment arguments, and
 * attaches the adapter. On a tap, the first selected entry's path is checked against the size
 * limit. It is then returned to the host through callback, handed to messageSender as a new video
 * MessageObject, or sent through the SDK's media service before popping back to
 * MessageDetailFragment. The host activity supplies callback in onAttach, and messageSender
 * arrives through setListener.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.adapter.VideoGridAdapter;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.MessageReceiveListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.DateUtils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.enums.MessageActionEnum;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

/**
 * This UI class is to show detail of VODI Album!
 */
public class VideoAlbumDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView before buildViews runs; buildViews finds the title, done and back
     * views inside it and pins it to the top of rootLayout.
     */
    public RelativeLayout headerLayout;

    /**
     * Built in buildViews and returned from onCreateView as the fragment's whole view.
     */
    public RelativeLayout rootLayout;

    /**
     * Read once when the fragment is constructed; the grid spacing and each cell's width are
     * fractions of it.
     */
    public final int screenWidth = SaveData.getInstance().getDeviceWidth();

    /**
     * The stored setting times 1024, compared in onClick with the file length divided by 1024.
     * With a setting of 16 the limit is 16384, so a 20,000,000-byte file (19531 after the
     * division) is refused. Long.parseLong throws NumberFormatException at construction if the
     * setting is not a number.
     */
    public final long videoSizeLimit = Long.parseLong(SaveData.getInstance().getVideoLimitSize()) * 1024;

    /**
     * Taken from the key_album argument; when it is absent the grid gets no adapter and nothing
     * can be selected.
     */
    public AlbumEntry album;

    public VideoGridAdapter adapter;

    /**
     * Recipient id from the key_xmpp_user_id argument; its local part becomes the message's
     * contact id and, for conference ids, its group id.
     */
    public String xmppUserId;

    public VodiTextView doneButton;

    /**
     * Host activity cast in onAttach; it stays null if the activity does not implement
     * FragmentActionListener, and then both header taps do nothing.
     */
    public FragmentActionListener callback;

    /**
     * Send message listener
     */
    public MessageReceiveListener messageSender;

    /*
     * When chooseVideoMode is true, it only returns path of selected photo
     * When chooseVideoMode is false, it's used to choose and send photo
     */
    public boolean chooseVideoMode = false;

    /**
     * Requires headerLayout to be inflated already. Each newly created child is added to its
     * parent before its layout params are read, because it has no params to cast and edit until it
     * has been added.
     */
    private void buildViews(){
        rootLayout = new RelativeLayout(getActivity());
        rootLayout.addView(headerLayout);
        // The id must be set here because the BELOW rule on mainLayout refers to it to place the
        // grid under the header.
        headerLayout.setId(R.id.message_videoalbumdetail_top_id);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = Utils.getHeaderHeight();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.setLayoutParams(params);
        doneButton = (VodiTextView)headerLayout.findViewById(R.id.header_right_text_id);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(18f)));
        doneButton.setOnClickListener(this);

        headerLayout.findViewById(R.id.home_header_back_rl_id).setOnClickListener(this);

        FrameLayout mainLayout = new FrameLayout(getActivity());
        rootLayout.addView(mainLayout);
        params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.message_videoalbumdetail_top_id);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mainLayout.setLayoutParams(params);

        // The gap between cells is 1.1% of the screen width, truncated: a 1080 px screen gives 11
        // px.
        final int horizontalSpace = ((int)(screenWidth * 0.011f));

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setAdapter(null);
        // Three columns here must match the span count given to the spacing decoration and the
        // screenWidth / 3 cell width passed to the adapter.
        recyclerView.setLayoutManager(new VodiGridLayoutManager(mBaseActivity, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesBetweenGridPhotoDecoration(horizontalSpace, 3,true));

        mainLayout.addView(recyclerView);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
        frameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(frameLayoutParams);

        // The FrameLayout stacks the footer over the grid, so this 48 dp translucent bar covers
        // the grid's bottom edge instead of shrinking it.
        FrameLayout footerLayout = new FrameLayout(getActivity());
        mainLayout.addView(footerLayout);
        FrameLayout.LayoutParams footerParams = (FrameLayout.LayoutParams) footerLayout.getLayoutParams();
        footerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        footerParams.height = MetricUtils.dpToPx(48);
        footerParams.gravity = Gravity.BOTTOM;
        footerLayout.setLayoutParams(footerParams);
        footerLayout.setBackgroundColor(Color.parseColor("#80000000"));

        VodiTextView bottomText = new VodiTextView(getActivity(), FontEnum.REGULAR);
        footerLayout.addView(bottomText);
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) bottomText.getLayoutParams();
        textParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textParams.gravity = Gravity.CENTER;
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16f)));
        bottomText.setTextColor(ContextCompat.getColor(getActivity(), R.color.contact_background_white_col));
        bottomText.setSingleLine(true);
        bottomText.setEllipsize(TextUtils.TruncateAt.END);
        bottomText.setMaxLines(1);

        final int cellWidth = screenWidth / 3;

        // Each key is optional; a missing one leaves that field at its default, such as send mode
        // with chooseVideoMode false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("KEY_CHOOSE_VIDEO")) {
                chooseVideoMode = bundle.getBoolean("KEY_CHOOSE_VIDEO");
            }
            if (bundle.containsKey("key_album")) {
                album = (AlbumEntry) bundle.getParcelable("key_album");
            }
            if (bundle.containsKey("key_xmpp_user_id")) {
                xmppUserId = bundle.getString("key_xmpp_user_id");
            }
        }

        if (album != null) {
            TextView title = (TextView)headerLayout.findViewById(R.id.hearder_tv_below_id);
            // The title is the bucket name plus the entry count, e.g. "Camera (12)".
            title.setText(album.getBucketName() + " (" + album.photos.size() + ")");
            adapter = new VideoGridAdapter(album, getActivity(), cellWidth, doneButton);
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
            recyclerView.invalidate();
        }

        // When no entry is selected yet, the footer shows the none-selected text and the done
        // button starts disabled.
        if (!hasSelectedPhoto()) {
            bottomText.setText(getResources().getString(R.string.message_detail_video_album_detail_none_selected_str));
            disableDoneButton();
        }

        if (chooseVideoMode) {
            doneButton.setText(getResources().getString(R.string.common_done_str).toUpperCase(Locale.getDefault()));
        } else {
            doneButton.setText(getResources().getString(R.string.common_send_str).toUpperCase(Locale.getDefault()));
        }
    }

    /**
     * Stops at the first selected entry; returns false when album or its photo list is null.
     */
    private boolean hasSelectedPhoto() {
        if (album != null && album.photos != null) {
            for (int i = 0; i < album.photos.size();i++) {
                if (album.photos.get(i).isSelect()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the path of the first selected entry in list order, so when several are selected
     * only the earliest is used; returns null when none is selected or album is missing.
     */
    private String getSelectedPhotoPath() {
        if (album != null && album.photos != null && !album.photos.isEmpty()) {
            for (int i = 0; i < album.photos.size();i++) {
                if (album.photos.get(i).isSelect()) {
                    return album.photos.get(i).path;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when no path is selected. Otherwise it builds an outgoing video message with an
     * empty text body, the current time and SENDING status, addressed to the local part of
     * xmppUserId.
     */
    private void sendSelectedVideo() {
        String path = getSelectedPhotoPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        MessageObject messageObject = new MessageObject(ContactHelper.getLocalPart(xmppUserId), "", DateUtils.now(), path, OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
        sendVideoMessage(messageObject);
    }

    /**
     * Greys both the label and its start compound drawable. Index 0 is tinted without a null
     * check, so the header layout must give this view a start drawable.
     */
    private void disableDoneButton() {
        doneButton.setEnabled(false);
        doneButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));
        Drawable[] compoundDrawables = doneButton.getCompoundDrawablesRelative();
        compoundDrawables[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col), PorterDuff.Mode.SRC_ATOP);
    }

    private void enableDoneButton() {
        doneButton.setEnabled(true);
        doneButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        Drawable[] compoundDrawables = doneButton.getCompoundDrawablesRelative();
        compoundDrawables[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_text_white_col), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Does nothing when xmppUserId is empty or the message is null. Otherwise it stamps a fresh
     * send sequence id derived from the recipient's local part and SENDING status, then passes the
     * message to the SDK's media service.
     */
    private void sendVideoMessage(MessageObject messageObject) {
        if (!TextUtils.isEmpty(xmppUserId) && messageObject != null) {
            messageObject.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(ContactHelper.getLocalPart(xmppUserId)));
            messageObject.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());

            //check that it's send to contact or group
            boolean isConference = Utils.isConferenceJid(xmppUserId);
            // A conference id puts its local part into the group id; for a contact the group id is
            // set to null.
            if(isConference){
                messageObject.getMessageContentBodyObject().setGroupId(ContactHelper.getLocalPart(xmppUserId));
            }else{
                messageObject.getMessageContentBodyObject().setGroupId(null);
            }
            SdkRegistry.getInstance().getMedia().requestSendMessageAttachment(xmppUserId, messageObject, isConference, MessageActionEnum.SEND_MESSAGE, "");
        }
    }

    /**
     * The message text is formatted with the raw size setting, not the multiplied videoSizeLimit.
     * VideoTooLargeDialogCallback receives both this fragment and the dialog.
     */
    public void showVideoTooLargeDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_error_title),
                String.format(getResources().getString(R.string.common_video_send_file_str), SaveData.getInstance().getVideoLimitSize()),
                false, getResources().getString(R.string.common_done_str), getResources().getString(android.R.string.cancel).toUpperCase());
        dialog.setListener(new VideoTooLargeDialogCallback(this, dialog));
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (FragmentActionListener) activity;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_text_id:
                // Analytics reports one video and undefined voice and photo counts. Any exception
                // is caught and logged, so a tracking failure does not stop the send below.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(MixPanelUtil.PropertyName.NumberOfVideoSending.getKey(), "1");
                    jsonObject.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                    jsonObject.put(MixPanelUtil.PropertyName.NumberOfPhotoSending.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                    MixPanelUtil.sendEvent(getActivity(), jsonObject, MixPanelUtil.EventName.PhotoVideoVoiceMessageSending.getKey(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nothing happens without a host callback, even when a messageSender is set.
                if (callback != null) {
                    String path = getSelectedPhotoPath();   //'path' is VIDEO path
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    //change size from Byte to KB
                    if (new File(path).length() / 1024 > videoSizeLimit) {
                        showVideoTooLargeDialog();
                    }else {
                        // The offline warning only informs; the branches below still run.
                        if(!Utils.isNetworkAvailable(ZippieApplication.instance)){
                            Utils.showNoConnectionWarning(mBaseActivity);
                        }
                        // Choose mode takes priority over messageSender: the path goes back to the
                        // host and no message is built.
                        if (chooseVideoMode && path != null) {
                            callback.onVideoEntryListener(path);
                        }else if (messageSender != null) {
                            MessageObject messageObject = new MessageObject(ContactHelper.getLocalPart(xmppUserId), "", DateUtils.now(), path, OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
                            messageSender.onMessageReceived(messageObject);
                        } else {
                            sendSelectedVideo();
                            callback.popToNearestFragment(MessageDetailFragment.class.getName());
                        }
                    }
                }
                break;
            case R.id.home_header_back_rl_id:
                if (callback != null) {
                    callback.onLeftButtonTap();
                }
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching so buildViews can add it to rootLayout itself; this must
        // happen before buildViews, which dereferences headerLayout.
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.message_detail_video_album_detail_header_lay, container, false);
        this.buildViews();

        return rootLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every cell on resume; adapter is null when no album was given.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set message sender listener.
     */
    @Override
    public void setListener(Object... listeners) {
        // Only the first listener is checked, and only a MessageReceiveListener is kept; any other
        // type, or a null first entry, leaves messageSender unchanged.
        super.setListener(listeners);
        if (listeners != null && listeners.length > 0){
            Object listener = listeners[0];
            if (listener != null){
                if (listener instanceof MessageReceiveListener){
                    messageSender = (MessageReceiveListener)listener;
                }
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Returns the same header layout that onCreateView inflates directly.
        return R.layout.message_detail_video_album_detail_header_lay;
    }
}
