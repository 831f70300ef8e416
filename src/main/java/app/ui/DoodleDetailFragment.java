/*
 * Shows the doodle attachments of one chat or group in a swipeable PhotoViewer, opened on the
 * message passed in the arguments, with header actions to save, share or delete the doodle on
 * screen. onCreate reads the argument message and any saved page index. initView loads the doodle
 * list for that message's user or group, wires the buttons and the viewer delegate, then opens the
 * viewer on the matching page. The delegate's pageSelected keeps currentIndex in step, and the
 * save, share, delete and timestamp code all read the page at that index. The shared ImageFetcher
 * placeholder is cleared while this screen is up and restored in onStop.
 */
package app.ui;

import app.api.SdkRegistry;
import app.api.FacebookHelper;
import app.image.ImageProcessor;
import app.image.cache.ImageFetcher;
import app.ui.callback.NavigationBackListener;
import app.ui.callback.SocialContactListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ConstantsMediaType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.animationcompat.ViewProxy;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoodleDetailFragment extends BaseFragment implements View.OnClickListener, SocialContactListener {
    /**
     * Bundle key recording whether the delete dialog was visible when state was saved, so
     * onActivityCreated can show it again after the screen is recreated.
     */
    public final String KEY_DELETE_DIALOG="KEY_DELETE_DIALOG";
    public NavigationBackListener navigationListener;
    public MessageObject message;
    public ShareDialog shareDialog;
    public FrameLayout galleryLayout;
    public List<MessageObject> messages;
    public View headerView;
    public View bottomView;
    public AnimatorSetProxy animatorSet;
    /**
     * Index into messages of the page on screen. A value of -1 means it is not resolved yet, and
     * showPhotoViewer then searches for the argument message. onCreate restores it from saved
     * state.
     */
    public int currentIndex = -1;
    public DeleteAvatarDialog deleteDialog;
    /**
     * Holds the last value passed to setControlsEnabled, that is, whether the header and bottom
     * bars were last shown or hidden.
     */
    public boolean controlsEnabled = true;

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_show_doodle_lay;
    }

    @Override
    public void initView(View view) {
        // The shared fetcher's placeholder is cleared while this screen is active, so doodles load
        // without the default image. onStop puts the contact avatar placeholder back.
        ImageFetcher.getInstance().setPlaceholder(null);
        super.initView(view);

        galleryLayout=(FrameLayout)view.findViewById(R.id.gallery);
        // Depends on message already being set by onCreate. With no argument message the list is
        // empty and the viewer is never opened.
        messages=loadDoodleMessages();
        headerView = view.findViewById(R.id.message_detail_show_doodle_header_id);
        bottomView = view.findViewById(R.id.bottom_view);
        view.findViewById(R.id.message_header_icon_share_id).setOnClickListener(this);
        view.findViewById(R.id.message_header_icon_save_id).setOnClickListener(this);
        view.findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.message_detail_doodle_delete_id).setOnClickListener(this);

        setupHeader();

        // Share and save start hidden. refreshMediaState reveals them once the page's file is
        // found on disk.
        setShareVisible(false);
        updateSaveButton(false);

        PhotoViewer.getInstance().setParentActivity(getActivity());
        // The delegate reacts only to page changes, controller taps and header taps. Every other
        // callback does nothing or returns false, 0 or null.
        PhotoViewer.getInstance().setDelegate(new PhotoViewer.PhotoViewerProvider() {
            @Override
            public PhotoViewer.PlaceProviderObject getPlaceForPhoto(MessageObject messageObject) {
                return null;
            }

            @Override
            public void updatePhotoAtIndex(int index) {

            }

            @Override
            public void willHidePhotoViewer() {
            }

            @Override
            public boolean isPhotoChecked(int index) {
                return false;
            }

            @Override
            public void setPhotoChecked(int index) {

            }

            @Override
            public boolean cancelButtonPressed() {
                return false;
            }

            @Override
            public void sendButtonPressed(int index) {

            }

            @Override
            public int getSelectedCount() {
                return 0;
            }

            @Override
            public void deleteImageAtIndex(int index) {

            }


            @Override
            public void onShareButtonPressed(int index) {

            }

            @Override
            public void onSaveButtonPressed(int currentSelectedIndex, boolean isSaveOnly, boolean showSnack) {

            }

            @Override
            public void onCheckButtonPressed(int index, boolean showSnack) {

            }

            @Override
            public void pageSelected(int index) {
                // The index is stored before the refresh calls because save, share, delete and
                // updateSaveButton all read the page at currentIndex.
                currentIndex=index;
                refreshMediaState(messages.get(index));
                updateSentTime(messages.get(index));
            }

            @Override
            public void onControllerTap(boolean enabledControllers) {
                // The flag is inverted. A tap reported with controllers enabled hides the header
                // and bottom bars, and the opposite shows them, in both cases animated.
                setControlsEnabled(!enabledControllers, true);
            }

            @Override
            public void onHeaderTap() {
                // A tap on the viewer's header leaves the screen through the activity's back
                // handler.
                navigateBack(null);
            }
        });

        // The viewer is opened only when there is at least one doodle page.
        if(messages!=null && messages.size()>0){
            showPhotoViewer();
        }

        if (getIconTitleToolbarLay() != null) {
            TextView icon = (TextView) getIconTitleToolbarLay();
            icon.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!=null){
            // Shows the delete confirmation again if it was on screen when state was saved, as
            // recorded in onSaveInstanceState.
            if(savedInstanceState.containsKey(KEY_DELETE_DIALOG) && savedInstanceState.getBoolean(KEY_DELETE_DIALOG)){
                showDeleteConfirmDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook callback manager so that share and login flows
        // started from this screen can complete.
        FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // An activity that does not implement NavigationBackListener leaves navigationListener
            // null, and the back actions then do nothing. The cast failure is only printed.
            navigationListener= (NavigationBackListener) activity;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_header_profile_back_iv_lay_id:
                if(navigationListener!=null){
                    navigationListener.onNavigationBackPressed();
                }
                break;
            case R.id.message_header_icon_save_id:
                saveImageToGallery();
                break;
            case R.id.message_header_icon_share_id:
                shareImage();
                break;
            case R.id.message_detail_doodle_delete_id:
                showDeleteConfirmDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_message_object_v2")) {
            message = bundle.getParcelable("key_message_object_v2");
        }
        // Created once here and reused by every later call to shareToFacebook.
        shareDialog = FacebookHelper.getInstance().createShareDialog(getActivity());
        // A restored index makes showPhotoViewer skip the search for the argument message and
        // reopen on the same page.
        if(savedInstanceState!=null && savedInstanceState.containsKey("currentIndex")){
            currentIndex = savedInstanceState.getInt("currentIndex");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Facebook helper's listener only when its class is this fragment class, so a
        // listener registered by another screen stays in place. The match is by class name, so a
        // listener from any instance of this class is cleared.
        if (FacebookHelper.getInstance().getListener() != null) {
            String name = FacebookHelper.getInstance().getListener().getClass().getName();
            if (!TextUtils.isEmpty(name) && name.equals(DoodleDetailFragment.class.getName())) {
                FacebookHelper.getInstance().setListener(null);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the singleton viewer so that it keeps no reference to this fragment once
        // its views are gone.
        PhotoViewer.getInstance().setDelegate(null);
    }

    /**
     * Of the SocialContactListener callbacks, only onAccessTokenReceived has an effect on this
     * screen. This one and the ones below are empty.
     */
    @Override
    public void onPhoneEntered(String phoneNumber) {

    }

    @Override
    public void onNameEntered(String name) {

    }

    @Override
    public void onInviteCodeEntered(String inviteCode) {

    }

    @Override
    public void onContactSelected(ContactObject contact) {

    }

    @Override
    public void onContactsLoaded(List<ContactObject> filteredContactObjects) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Both the header back button and the viewer's header tap end up in the activity's back
     * handler, when one is attached.
     */
    public void navigateBack(String tag) {
        if(navigationListener!=null){
            navigationListener.onNavigationBackPressed();
        }
    }

    @Override
    public void onResume() {
        // The placeholder is cleared again on each resume because onStop restores the avatar
        // placeholder.
        ImageFetcher.getInstance().setPlaceholder(null);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex",currentIndex);
        // The dialog's visibility is saved together with the page index. onActivityCreated reads
        // the flag and onCreate reads the index.
        outState.putBoolean(KEY_DELETE_DIALOG,deleteDialog!=null && deleteDialog.isVisible());
    }

    @Override
    public void onAccessTokenReceived(AccessToken accessToken) {
        // Once a Facebook access token arrives, the page at currentIndex is shared.
        shareToFacebook(messages.get(currentIndex));
    }

    @Override
    public void onStop() {
        // Gives other screens back the contact avatar placeholder that this screen cleared.
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
        super.onStop();
    }

    private void setupHeader() {
        int screenWidth = Utils.getScreenWidth();
        View deleteIcon=mLayoutView.findViewById(R.id.message_detail_doodle_delete_id);
        ViewGroup.LayoutParams deleteIconParam=deleteIcon.getLayoutParams();
        // The delete icon is sized to 14% of the screen width, truncated to an int. For example, a
        // 1080-pixel screen gives 151.2, which becomes 151.
        deleteIconParam.width= (int) (screenWidth * 0.14);
        VodiTextView deleteTv=(VodiTextView)mLayoutView.findViewById(R.id.common_header_profile_back_tv_id);
        // The header's back text view shows the handwriting title string.
        deleteTv.setText(getResources().getString(R.string.message_detail_handwrite_str));
    }

    private void showDeleteConfirmDialog(){
        // The dialog is built on the first request and reused for later taps and after restore.
        // DialogOkCallback is given this fragment.
        if(deleteDialog == null) {
            deleteDialog = DeleteAvatarDialog.newInstance(getActivity()
                    , getResources().getString(R.string.common_delete_confirmation_str)
                    , getResources().getString(R.string.message_detail_doodle_delete_dialog_content_str)
                    , getActivity().getResources().getString(R.string.common_delete_button_str));
            deleteDialog.setListener(new DialogOkCallback(this));
        }

        deleteDialog.showFromActivity(mBaseActivity);
    }

    private void deleteDoodle(){
        // Deleting needs the current page to have content with a non-empty seqSend. That single
        // seq is sent as a one-element list to the media layer's multi-delete request. Any other
        // case shows an alert dialog instead.
        if (messages != null && messages.get(currentIndex).getMessageContentBodyObject() != null &&
                !TextUtils.isEmpty(messages.get(currentIndex).getMessageContentBodyObject().getSeqSend())) {
            ArrayList<String> seqs = new ArrayList<>();
            seqs.add(messages.get(currentIndex).getMessageContentBodyObject().getSeqSend());
            SdkRegistry.getInstance().getMedia().requestDeleteMultiMessages(seqs);
        }else {
            CustomAlertDialog.newInstance(getActivity().getString(R.string.common_alert_str),
                    getActivity().getString(R.string.zippi_out_content_dialog)).showFromActivity(mBaseActivity);
        }
    }

    /** The page being viewed, or the argument message when no page is valid. */
    private MessageObject visibleMessage() {
        return (messages != null && currentIndex >= 0 && currentIndex < messages.size()) ? messages.get(currentIndex) : this.message;
    }

    private void saveImageToGallery() {
        String path=null;
        // Works on visibleMessage(): the page being viewed, else the argument message. A
        // received file is found through the media store by seqSend. A sent file's path comes
        // from the message content.
        MessageObject message = visibleMessage();
        if(message.getIsReceiver()==1){
            MessageObject msgObj=SdkRegistry.getInstance().getMedia().getMessage(message.getMessageContentBodyObject().getSeqSend());
            path= ImageFetcher.getInstance().getLocalFilePath(msgObj);
        } else {
            path=ImageProcessor.getLocalPath(message.getMessageContentBodyObject().getMessageContent());
        }
        // A null path means the file was not found, and the tap then does nothing.
        if(path!=null){
            String destinationDir;
            try {
                // The copy goes to "Vodi/Vodi Images/" under external storage and is named from
                // the content's file name plus ".jpg". updateSaveButton checks this same path.
                destinationDir = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/";
                String fileName=ImageProcessor.getFileName(message.getMessageContentBodyObject().getMessageContent());
                fileName+=".jpg";
                FileUtils.createDirectory(new File(destinationDir));
                BitmapHelper bitmapHelper=BitmapHelper.getInstance();
                // The file is decoded to a Bitmap and written again as a JPEG, rather than having
                // its bytes copied.
                Bitmap bitmap=bitmapHelper.loadFile(path);

                if(BitmapHelper.saveJpeg(bitmap,destinationDir+fileName)){
                    File photo=new File(destinationDir+fileName);
                    // Registers the new file with the system gallery so that gallery apps list it.
                    Utils.insertImageToGallery(getActivity().getContentResolver(), ".jpg", photo);
                    CustomAlertDialog.newInstance(getString(R.string.message_share_gallery_str),
                            getString(R.string.common_save_photo_success_str)).showFromActivity(mBaseActivity);
                    // Now that the file exists, updateSaveButton(true) finds it and greys out the
                    // save button.
                    updateSaveButton(true);
                }else {
                    CustomAlertDialog.newInstance(getString(R.string.message_share_photo_str),
                            getString(R.string.message_status_error)).showFromActivity(mBaseActivity);
                }
            } catch (IOException e) {
                // A failure to get the storage path or create the folder is only printed, and no
                // dialog is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the visible page, like saveImageToGallery. An empty path or a null uri makes the
     * tap do nothing.
     */
    private void shareImage() {
        String path = null;
        MessageObject message = visibleMessage();
        if(message.getIsReceiver()==1){
            MessageObject msgObj=SdkRegistry.getInstance().getMedia().getMessage(message.getMessageContentBodyObject().getSeqSend());
            path= ImageFetcher.getInstance().getLocalFilePath(msgObj);
        } else {
            path = ImageProcessor.getLocalPath(message.getMessageContentBodyObject().getMessageContent());
        }
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Utils.getFileUri(path);
            if (uri != null) {
                Intent videoIntent = new Intent(Intent.ACTION_SEND);
                videoIntent.setType("image/*");
                videoIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the app chosen to receive the share read the file behind the uri.
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(videoIntent, getString(R.string.message_ic_share_title_str)));
            }
        }
    }

    /**
     * Finds the file in the same way as shareImage, but uses the MIME type "application/photo" and
     * an email chooser title, and adds no read-permission flag.
     */
    private void sendByEmail(MessageObject messageObject) {
        String path = null;
        if (messageObject.getIsReceiver() == 1) {
            MessageObject msgObj = SdkRegistry.getInstance().getMedia().getMessage(messageObject.getMessageContentBodyObject().getSeqSend());
            path = ImageFetcher.getInstance().getLocalFilePath(msgObj);
        } else {
            path = ImageProcessor.getLocalPath(message.getMessageContentBodyObject().getMessageContent());
        }
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Utils.getFileUri(path);
            if (uri != null) {
                Intent videoIntent = new Intent(Intent.ACTION_SEND);
                videoIntent.setType("application/photo");
                videoIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(videoIntent, getString(R.string.common_send_email_str)));
            }
        }
    }

    /**
     * A received doodle is found through the media store by seqSend, and a sent one through its
     * own content. The file is decoded to a bitmap and handed to the Facebook share dialog made in
     * onCreate. An empty path shares nothing.
     */
    private void shareToFacebook(MessageObject messageObject) {
        String path = null;
        if (messageObject.getIsReceiver() == 1) {
            MessageObject msgObj = SdkRegistry.getInstance().getMedia().getMessage(messageObject.getMessageContentBodyObject().getSeqSend());
            path = ImageFetcher.getInstance().getLocalFilePath(msgObj);
        } else {
            path = ImageProcessor.getLocalPath(messageObject.getMessageContentBodyObject().getMessageContent());
        }
        if (!TextUtils.isEmpty(path)) {

            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromString(path, 500, 500);
            FacebookHelper.getInstance().sharePhoto(shareDialog, bitmap);
        }
    }

    // When enabled, the save button is greyed out if the image already exists in the gallery folder
    private void updateSaveButton(boolean isEnable){
        boolean isExist=false;
        if(isEnable){
            mLayoutView.findViewById(R.id.message_header_icon_save_id).setEnabled(true);
            ((VodiTextView) mLayoutView.findViewById(R.id.message_header_icon_save_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            mLayoutView.findViewById(R.id.message_header_icon_save_id).setVisibility(View.VISIBLE);
            // The check builds the same path that saveImageToGallery writes to, so a doodle that
            // was already saved shows a disabled save button.
            if (messages != null && currentIndex < messages.size()) {
                String destinationDir;
                try {
                    destinationDir = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/";
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the storage path cannot be found, the directory part is empty and the
                    // name is checked as a relative path.
                    destinationDir = "";
                }
                String filename = destinationDir
                        + ImageProcessor.getFileName(messages.get(currentIndex).getMessageContentBodyObject().getMessageContent())
                        + ".jpg";
                if (!TextUtils.isEmpty(filename)) {
                    File fileSend = new File(filename);
                    isExist = fileSend.exists();

                    if (isExist) {
                        mLayoutView.findViewById(R.id.message_header_icon_save_id).setEnabled(false);
                        ((VodiTextView) mLayoutView.findViewById(R.id.message_header_icon_save_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));
                    }
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the header.
            mLayoutView.findViewById(R.id.message_header_icon_save_id).setVisibility(View.INVISIBLE);
        }
    }

    private void setShareVisible(boolean visible) {
        // INVISIBLE keeps the share layout's space, so the header does not shift when share is
        // revealed.
        mLayoutView.findViewById(R.id.message_share_lay_id).setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    private void updateSentTime(MessageObject testMsg){
        String prefix;
        // The label prefix depends on whether the doodle was received or sent. The text is the
        // prefix, a space, then the sent date in the pattern from DateUtils.getDatePattern(true,
        // true).
        if(testMsg.getIsReceiver()==1){
            prefix = getResources().getString(R.string.message_received_on_str);
        }else {
            prefix = getResources().getString(R.string.message_detail_doodle_sent_date_prefix_str);
        }
        String datePattern = DateUtils.getDatePattern(true, true);
        String formattedDate = DateUtils.formatDate(testMsg.getSentDate(), datePattern);
        ((TextView)mLayoutView.findViewById(R.id.sent_time)).setText(prefix + " " + formattedDate);
    }

    private void refreshMediaState(MessageObject msg){
        // The local file is located from the media store's text for the message's seqSend, not
        // from the message object's own content.
        String messageBody = SdkRegistry.getInstance().getMedia().getMessageText(msg.getMessageContentBodyObject().getSeqSend());
        File videoFile = new File(ImageProcessor.getLocalPath(messageBody));
        if (videoFile.exists()) {
            setShareVisible(true);
            // With auto-save on and the fragment attached, a received doodle is copied to the
            // gallery and the save button is left as it was. A sent doodle has its save button
            // hidden.
            if(SaveData.getInstance().isAutoSaveMedia() && isAdded()){
                if(msg.getIsReceiver()==1){
                    ZippiLog.e("auto save enable");
                    Utils.copyMediaToGallery(videoFile.getAbsolutePath(), ConstantsMediaType.PHOTO);
                } else {
                    ZippiLog.e("auto save not enable");
                    updateSaveButton(false);
                }
            } else {
                ZippiLog.e("auto save not enable");
                // In every other case, only a received doodle with auto-save off gets an active
                // save button. If auto-save is on while the fragment is detached, or the doodle
                // was sent, the button is hidden.
                if(!SaveData.getInstance().isAutoSaveMedia() && msg.getIsReceiver()==1){
                    updateSaveButton(true);
                } else {
                    updateSaveButton(false);
                }
            }
        } else {
            // With no local file, both share and save are hidden.
            setShareVisible(false);
            updateSaveButton(false);
        }
    }

    private void showPhotoViewer(){
        if(message!=null && messages!=null){
            // With no restored index, the argument message's page is found by matching seqSend.
            // For example, pages with seqSends a, b and c and an argument message with seqSend b
            // give index 1. If nothing matches, the index stays -1 and the viewer is not opened.
            if(currentIndex<0){
                for (int i=0;i<messages.size();i++){
                    if(messages.get(i).getMessageContentBodyObject().getSeqSend().equals(message.getMessageContentBodyObject().getSeqSend())) {
                        currentIndex =i;
                        break;
                    }
                }
            }
            if(currentIndex>=0 && currentIndex<messages.size()){
                // The viewer is opened inside galleryLayout at the resolved page, and then that
                // page's timestamp and button state are filled in.
                PhotoViewer.getInstance().openPhoto(null, (ArrayList)messages, currentIndex,galleryLayout);
                updateSentTime(messages.get(currentIndex));
                refreshMediaState(messages.get(currentIndex));
            }
        }
    }

    private void setControlsEnabled(final boolean show,boolean animated){

        if(show){
            // The bars are made visible before they fade in so that the fade can be seen. When
            // hiding, they become GONE only after the fade ends.
            headerView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
        controlsEnabled = show;
        headerView.setEnabled(show);
        bottomView.setEnabled(show);
        if(animated){
            ArrayList<Object> animators = new ArrayList<>();
            animators.add(ObjectAnimatorProxy.ofFloat(headerView, "alpha", show ? 1.0f : 0.0f));
            animators.add(ObjectAnimatorProxy.ofFloat(bottomView, "alpha", show ? 1.0f : 0.0f));
            animatorSet = new AnimatorSetProxy();
            animatorSet.playTogether(animators);
            if(!show){
                animatorSet.addListener(new AnimatorListenerAdapterProxy() {
                    @Override
                    public void onAnimationEnd(Object animation) {
                        // Acts only if the animation that ended is the latest animatorSet, so an
                        // old hide animation that a newer one has replaced does not hide the bars.
                        if(animatorSet.equals(animation)){
                            headerView.setVisibility(View.GONE);
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // The fade lasts 200 ms whether the bars are shown or hidden.
            animatorSet.setDuration(show?200:200);
            animatorSet.start();
        } else {
            // Without animation, the header's alpha is set directly, and both bars become GONE
            // when hiding.
            ViewProxy.setAlpha(headerView, show ? 1.0f : 0.0f);
            if(!show){
                headerView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    public List<MessageObject> loadDoodleMessages(){
        List<MessageObject> result = new ArrayList<>();
        // Without an argument message or a user id, an empty list is returned and initView opens
        // no viewer.
        if(message!=null && !TextUtils.isEmpty(message.getUserId())) {
            String userId = message.getUserId();
            boolean hasGroupId = false;
            // A non-empty group id replaces the user id and sets hasGroupId, so a group
            // conversation loads the group's doodles.
            if (message.getMessageContentBodyObject() != null &&
                    message.getMessageContentBodyObject().getGroupId() != null &&
                    !message.getMessageContentBodyObject().getGroupId().isEmpty() &&
                    !TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
                userId = message.getMessageContentBodyObject().getGroupId();
                hasGroupId = true;
            }
            // The query asks for the doodle attachment type code with the fixed arguments 0 and
            // 1000, along with the group flag and true.
            result = SdkRegistry.getInstance().getMedia().getFilteredMessages(userId,
                    MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode(), 0
                    , 1000, hasGroupId, true);
        }
        return result;
    }


    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods.
     */
    public static int getCurrentIndex(DoodleDetailFragment fragment) { return fragment.currentIndex; }
    public static void setCurrentIndex(DoodleDetailFragment fragment, int index) { fragment.currentIndex = index; }
    public static List<MessageObject> getImagesArrayMedia(DoodleDetailFragment fragment) { return fragment.messages; }
    public static boolean isControlsEnabled(DoodleDetailFragment fragment) { return fragment.controlsEnabled; }
    /**
     * Goes through the same show and hide path as controller taps, including replacing animatorSet
     * when animated.
     */
    public static void setControlsEnabled(DoodleDetailFragment fragment, boolean show, boolean animated) { fragment.setControlsEnabled(show, animated); }
    public static void updateSentTimeOf(DoodleDetailFragment fragment, MessageObject message) { fragment.updateSentTime(message); }
    public static void refreshMediaStateOf(DoodleDetailFragment fragment, MessageObject message) { fragment.refreshMediaState(message); }
    public static void callDeleteDoodle(DoodleDetailFragment fragment) { fragment.deleteDoodle(); }
    public static DeleteAvatarDialog getDeleteDialog(DoodleDetailFragment fragment) { return fragment.deleteDialog; }
    public static AnimatorSetProxy getAnimatorSet(DoodleDetailFragment fragment) { return fragment.animatorSet; }
    public static void setAnimatorSet(DoodleDetailFragment fragment, AnimatorSetProxy animatorSet) { fragment.animatorSet = animatorSet; }
    public static View getHeaderView(DoodleDetailFragment fragment) { return fragment.headerView; }
    public static View getBottomView(DoodleDetailFragment fragment) { return fragment.bottomView; }
}
