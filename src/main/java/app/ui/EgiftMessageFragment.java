/*
 * Drives the last step of sending a gift. The user confirms a delivery date, then may type a
 * message and attach one photo, one video and one post card before submitting. Picked media arrive
 * through onFragmentResult, become one adapter item per type via addDeliverMessage, and their
 * local paths are mirrored into the shared DeliveryObject. On submit, submitMessage acts as a
 * small state machine over photoReady, videoReady and photoUploaded: it uploads the photo, then
 * the video, calls itself again from each upload callback, and hands the object to the host
 * listener once nothing is pending. Post cards follow their own event bus chain (list request,
 * picker, detail request, selection dialog), and the host activity is cast to EGiftActivity in
 * several places and gets the message and media list back when the view is destroyed.
 */
package app.ui;

import app.ui.adapter.DeliverMessageAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.file.upload.FileUploader;
import app.model.kv.NamedValue;
import app.model.kv.NameValuePair;
import app.ui.callback.EgiftListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EgiftMessageDialog;
import app.ui.dialog.PostCardDialog;
import app.ui.dialog.PostCardPickerDialog;
import app.parcel.FileAttachment;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.FileUtils;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;
import app.image.cache.ImageFetcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.ShowMediaActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.EgiftMessageAction;
import com.valretia.zippie.enums.EgiftMessageMode;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.EgiftMessageDeliveryDateStepView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.EgiftMessageDividerItemDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves four callback roles at once: view clicks on the next button and the three media pickers,
 * edit and delete actions from the media strip adapter, API results delivered through the event
 * bus, and selections from the post card picker dialog.
 */
@SuppressLint("ClickableViewAccessibility")
public class EgiftMessageFragment extends BaseFragment implements
        View.OnClickListener, DeliverMessageAdapter.OnActionListener, EventBus.EventListener, PostCardPickerDialog.PostCardListener {

    public RelativeLayout mainLayout;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public CustomEditTextV2 messageEditText;
    public View messageInfoLayout;
    public Button nextButton;


    /**
     * Assigned in onAttach by casting the host activity. If the cast fails the exception is only
     * printed, the field stays null, and the submit branch of the next button is skipped.
     */
    public EgiftListener listener;
    /**
     * Shared state for the whole screen. It may come from the EGIFT_OBJECT argument and is handed
     * back to the host's gift object in onDestroyView. Most handlers dereference it without a null
     * check, so it must be set before the view is used.
     */
    public DeliveryObject deliveryObject;
    public DeliverMessageAdapter messageAdapter;
    /**
     * Holds at most one entry per DeliverMessageType, because addDeliverMessage replaces an
     * existing entry of the same type instead of adding a second one.
     */
    public ArrayList<DeliverMessageObject> deliverMessages;

    /**
     * Path returned by the gallery picker or the camera. It is the original file, not the scaled
     * copy that gets uploaded.
     */
    public String photoPath;
    /**
     * Despite the name this holds a local file path: the scaled temp copy for gallery and
     * camera-extra photos, or the camera file itself. sendPhoto reads and uploads it.
     */
    public String photoUrl;
    public int deviceWidth;
    /**
     * Set by sendPhoto's completion callback. It lets the video branch of submitMessage run after
     * the photo upload has finished.
     */
    public boolean photoUploaded;
    /**
     * True while a picked photo still needs uploading. It is cleared on upload completion or on
     * delete, which moves submitMessage on to the next branch.
     */
    public boolean photoReady;
    /**
     * Target file prepared by createPhotoFile. The camera result handler falls back to it when the
     * result does not report a new file path.
     */
    public File photoFile;
    public String videoPath;
    /**
     * Same role as photoReady for the video: true while videoPath still needs uploading.
     */
    public boolean videoReady;

    /**
     * Initial message text from the CONTENT argument. initView copies it into the edit field.
     */
    public String content;
    public ProductStepView step2View, step3View, deliveryDayStep;
    /**
     * Chooses between the delivery date step (step 3 hidden) and the message step (step 3 shown).
     * onCreate starts REQUEST flows directly in MESSAGE_WITH_GIFT, which skips the date step.
     */
    public EgiftMessageMode messageMode;
    /**
     * True until the first onResume in message mode has focused the edit field and raised the
     * keyboard. Later resumes only refocus if the field still has focus.
     */
    public boolean focusPending = true;
    public EgiftMessageDeliveryDateStepView deliveryDateView;
    public View deliveryLine, cardLine, step3Line, step3Content;
    /**
     * Lets updateViews copy the restored media list into the adapter and re-arm the ready flags
     * only once. Later resumes would otherwise reset upload state every time.
     */
    public boolean firstLoad;
    /**
     * Filled by initStepViews from the contact, the receiver id or the user's own number. It is
     * shown under the recipient name and sent with REQUEST flows.
     */
    public String recipientPhone = "";
    public String recipientName = "";
    /**
     * Read once in onCreate to size the adapter items, and only when positive. It must therefore
     * be set before onCreate runs to take effect.
     */
    public int mediaLimit = 0;


    public DeliveryObject getDeliveryObject() {
        return deliveryObject;
    }

    /**
     * Collapses the delivery date step to a summary: the step header goes inactive, its edit
     * control appears, and the date view switches to result mode.
     */
    private void showResultState() {
        deliveryDayStep.setIconBgActive(false);
        deliveryDayStep.setTitleActive(false);
        deliveryDayStep.setVisibleEdit(true);
        deliveryDateView.showResultMode();
    }

    /**
     * Reverse of showResultState. The header becomes active, the edit control hides, and the date
     * view becomes selectable again.
     */
    private void showSelectState() {
        deliveryDayStep.setIconBgActive(true);
        deliveryDayStep.setTitleActive(true);
        deliveryDayStep.setVisibleEdit(false);
        deliveryDateView.showSelectMode();
    }

    private void hideStep3() {
        step3Line.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
        step3Content.setVisibility(View.GONE);
    }

    private void showStep3() {
        step3Line.setVisibility(View.VISIBLE);
        step3View.setVisibility(View.VISIBLE);
        step3Content.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the trimmed text of the message field, or an empty string before initView has bound
     * the field.
     */
    private String getMessageText() {
        if (messageEditText != null) {
            return messageEditText.getEditText().getText().toString().trim();
        }
        return "";
    }

    /**
     * Both branches end up storing the trimmed text, so clearing the field also clears the saved
     * message. onDestroyView, by contrast, only writes a non-empty message.
     */
    private void saveMessageText() {
        if (!TextUtils.isEmpty(getMessageText())) {
            deliveryObject.setMessage(getMessageText());
        } else {
            deliveryObject.setMessage("");
        }
    }

    /**
     * Returns early once the fragment is detached, because getResources and the dialog host both
     * need an activity. The listener callbacks are intentionally empty; the dialog just closes.
     */
    private void showPinDialog() {
        if (getActivity() == null) {
            return;
        }
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.egift_redeem_pin_instruction_str),
                getResources().getString(R.string.redeem_instructions_amazon_content_str),
                getResources().getString(R.string.common_done_str));
        dialog.setListener(new CustomAlertDialog.AlertListener() {
            @Override
            public void onClickYes() {
            }

            @Override
            public void onTapOutSide() {
            }
        });
        dialog.showFromActivity(mBaseActivity);
    }

    /**
     * Same pattern as showPinDialog, with the terms title and body strings.
     */
    private void showTermsDialog() {
        if (getActivity() == null) {
            return;
        }
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.confirm_condition_value_str),
                getResources().getString(R.string.terms_conditions_amazon_content_str),
                getResources().getString(R.string.common_done_str));
        dialog.setListener(new CustomAlertDialog.AlertListener() {
            @Override
            public void onClickYes() {
            }

            @Override
            public void onTapOutSide() {
            }
        });
        dialog.showFromActivity(mBaseActivity);
    }

    /**
     * Uses the stored video limits for the message and falls back to built-in defaults when either
     * stored value is empty. The format arguments are passed time first, then size.
     */
    private void showVideoSizeError() {
        String size = SaveData.getInstance().getVideoLimitSize();
        String time = SaveData.getInstance().getVideoLimitTime();
        if (TextUtils.isEmpty(size)) {
            size = String.valueOf(30.09961F);
        }
        if (TextUtils.isEmpty(time)) {
            time = String.valueOf(15);
        }
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), getResources().getString(R.string.egift_message_alert_dialog_video_size_error_str, time, size));
        dialog.showFromActivity(mBaseActivity);
        dialog.setListener(new CustomAlertDialog.AlertListener() {
            @Override
            public void onClickYes() {

            }

            @Override
            public void onTapOutSide() {

            }
        });
    }

    // Uploads the pending photo, then the pending video, and finally hands the delivery object on.
    private void submitMessage() {
        // Shortcut: if the object was already handed over once (isUpLoad) or there is neither a
        // photo path nor a video path, pass it on immediately with the local paths. This path
        // neither dismisses a loading dialog nor re-enables the next button.
        if (deliveryObject.isUpLoad() || (TextUtils.isEmpty(photoUrl) && TextUtils.isEmpty(videoPath))) {
            deliveryObject.setmListHashKeyLocalImage(messageAdapter.getPathsByType());
            listener.onActionEgiftListener(deliveryObject, null, 10, "");
            return;
        }
        // Photo first. sendPhoto's completion clears photoReady, sets photoUploaded and calls back
        // into this method, so the next call falls through to the video branch.
        String accountId = SaveData.getInstance().getAccountId();
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(photoUrl) && photoReady) {
            sendPhoto(accountId, photoUrl);
            return;
        } else if (!TextUtils.isEmpty(videoPath) && videoReady && (photoUploaded || !photoReady)) {
            sendVideo(videoPath);
            return;
        } else if (!videoReady && !photoReady) {
            if (getActivity() == null) {
                return;
            }
            // The earlier return makes getActivity non-null here, so the else dialog is reached
            // only when listener is null.
            if (getActivity() != null && listener != null) {
                dismissLoadingDialogNotCancel();
                deliveryObject.setmListHashKeyLocalImage(messageAdapter.getPathsByType());
                deliveryObject.setUpLoad(true);
                listener.onActionEgiftListener(deliveryObject, null, 10, "");
            } else {
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
                        getResources().getString(R.string.egift_message_submit_fail_str));
                dialog.showFromActivity(mBaseActivity);
            }
            if (getActivity() == null) {
                return;
            }
            // Re-enables the next button, which onClick disabled before calling submitMessage, on
            // the stage queue.
            Utils.runOnStageQueue(new Runnable() {
                @Override
                public void run() {
                    nextButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Runs on every onResume and pushes the saved DeliveryObject state back into the widgets: the
     * chosen date type, the schedule date, the message, each media picker's icon and enabled
     * state, the media strip, the scroll position and the step layout for the current mode.
     */
    private void updateViews() {
        if (deliveryObject != null) {
            if (deliveryObject.getDeliveryDateType() != null) {
                deliveryDateView.selectDeliveryDateType(deliveryObject.getDeliveryDateType());
            }
            if (deliveryObject.getScheduleDate() != null) {
                deliveryDateView.setScheduleDate(deliveryObject.getScheduleDate());
            }
            // Only a non-empty saved message overwrites the field, so text typed in the live view
            // survives a resume where nothing was saved.
            if (!TextUtils.isEmpty(deliveryObject.getMessage())) {
                messageEditText.getEditText().setText(deliveryObject.getMessage());
                messageAdapter.notifyDataSetChanged();
            }
            // A picker is disabled and shows its chosen icon while the object already holds a path
            // of that type. This keeps the one-item-per-type rule across recreation.
            ImageViewRecyclable ivPhoto = (ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_choose_card_add_photo_iv_id);
            if (!TextUtils.isEmpty(deliveryObject.getPhotoUrl())) {
                mLayoutView.findViewById(R.id.egift_choose_card_add_photo_lay_id).setEnabled(false);
                ivPhoto.setImageResource(R.drawable.egift_choosed_message_image_icon_vector);
            } else {
                mLayoutView.findViewById(R.id.egift_choose_card_add_photo_lay_id).setEnabled(true);
                ivPhoto.setImageResource(R.drawable.egift_message_image_icon_vector);
            }
            ImageViewRecyclable ivVideo = (ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_choose_card_add_video_iv_id);
            if (!TextUtils.isEmpty(deliveryObject.getVideoUrl())) {
                mLayoutView.findViewById(R.id.egift_choose_card_add_video_lay_id).setEnabled(false);
                ivVideo.setImageResource(R.drawable.egift_choosed_message_video_icon_vector);
            } else {
                mLayoutView.findViewById(R.id.egift_choose_card_add_video_lay_id).setEnabled(true);
                ivVideo.setImageResource(R.drawable.egift_message_video_icon_vector);
            }
            ImageViewRecyclable ivPostCard = (ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_select_post_card_iv_id);
            if (!TextUtils.isEmpty(deliveryObject.getPostCardUrl())) {
                mLayoutView.findViewById(R.id.egift_select_post_card_lay_id).setEnabled(false);
                ivPostCard.setImageResource(R.drawable.egift_choosed_message_post_card_icon_vector);
            } else {
                mLayoutView.findViewById(R.id.egift_select_post_card_lay_id).setEnabled(true);
                ivPostCard.setImageResource(R.drawable.egift_message_post_card_icon_vector);
            }
            // If the object holds no media path at all, any restored list is stale and is emptied
            // before it can reach the adapter.
            if (TextUtils.isEmpty(deliveryObject.getPhotoUrl()) && TextUtils.isEmpty(deliveryObject.getVideoUrl())
                    && TextUtils.isEmpty(deliveryObject.getPostCardUrl())) {
                if (deliverMessages != null) {
                    deliverMessages.clear();
                }
            }
            // The adapter was built in onCreate around the original empty list. The argument list
            // may have replaced deliverMessages since then, so it is passed in here once.
            if (deliverMessages != null && deliverMessages.size() > 0 && firstLoad) {
                firstLoad = false;
                messageAdapter.setItems(deliverMessages);
                messageAdapter.notifyDataSetChanged();
                // Unless the object was already handed over, restored photo and video paths are
                // marked pending again so that a new submit uploads them.
                if (!deliveryObject.isUpLoad()) {
                    if (!TextUtils.isEmpty(deliveryObject.getPhotoUrl())) {
                        photoUrl = deliveryObject.getPhotoUrl();
                        if (!TextUtils.isEmpty(photoUrl))
                            photoUrl = photoUrl.trim();
                        photoReady = true;
                    }
                    if (!TextUtils.isEmpty(deliveryObject.getVideoUrl())) {
                        videoPath = deliveryObject.getVideoUrl();
                        videoReady = true;
                    }
                }
            }
            // The divider above the media strip is shown only when the strip has items. The same
            // check is repeated after every add and delete.
            if (messageAdapter == null || messageAdapter.getItems() == null || messageAdapter.getItems().size() == 0) {
                cardLine.setVisibility(View.GONE);
            } else {
                cardLine.setVisibility(View.VISIBLE);
            }
        }
        // Delayed by 100 ms so the scroll happens after layout; otherwise getBottom may still be
        // stale.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, mainLayout.getBottom());
            }
        }, 100);
        // Assumes the host is an EGiftActivity. Any other host would throw a ClassCastException
        // here.
        ProductOutSideType productOutSideType = ((EGiftActivity) mBaseActivity).getProductOutSideType();
        // REQUEST flows have no card selection. The button is relabelled, the media chooser is
        // hidden, and step 3 is renumbered to 3 because initStepViews hides the delivery date step
        // in this flow.
        if (productOutSideType != null && productOutSideType == ProductOutSideType.REQUEST) {
            nextButton.setText(mBaseActivity.getResources().getString(R.string.request_now_str));
            mLayoutView.findViewById(R.id.egift_choose_card_lay_id).setVisibility(View.GONE);

            step3View.setTitle(getString(R.string.topup_message_to_friend_str));
            step3View.setIconNumber("3");
            step3View.setVisibleContainLayout(true);
        }
        if (messageMode == EgiftMessageMode.DELIVERY_DATE) {
            showSelectState();
            hideStep3();
        } else {
            showResultState();
            showStep3();
        }
    }

    /**
     * Plain setter. The object is not copied and is mutated in place by the rest of the screen.
     */
    public void setDeliveryObject(DeliveryObject deliveryObject) {
        this.deliveryObject = deliveryObject;
    }

    /**
     * Does nothing for empty text or before the view is bound, so calling it before initView has
     * no effect.
     */
    public void setMessageText(String message) {

        if (messageEditText != null && !TextUtils.isEmpty(message)) {
            messageEditText.getEditText().setText(message);
        }
    }

    /**
     * Checks the network, shows the loading dialog and starts the post card list request. The
     * request id is stored so that onReceivedDataFromApi accepts the matching POST_CARD_LIST
     * reply.
     */
    public void loadPostCards() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        try {
            showLoadingDialog();
            AppRequest req = SdkRegistry.getInstance().getChat().requestAllPostCards();
            if (req != null) {
                mRequestHashMap.put(req.id, req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares photoFile for the camera under the images folder on external storage, using a
     * timestamped .jpg name. The error dialog only appears when no external storage path is
     * available.
     */
    public void createPhotoFile() {
        String folderPath = null;
        try {
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title),
                        getActivity().getResources().getString(R.string.common_error_external_storage)).showFromActivity(mBaseActivity);
            } else {
                folderPath = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/";
                try {
                    FileUtils.createDirectory(new File(folderPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Built whatever happened above, so photoFile is assigned on every call.
        String filePath = folderPath + Utils.getTimestampName() + ".jpg";
        photoFile = new File(filePath);
    }

    /**
     * Binds the views and wires the listeners. The step views are set up first because later lines
     * and the result handlers expect them to exist.
     */
    @Override
    @SuppressLint("InflateParams")
    public void initView(View view) {
        super.initView(view);
        // Runs before scrollView and mainLayout are assigned. The listeners it installs read those
        // fields lazily when they fire, so this order works.
        initStepViews(view);

        deviceWidth = SaveData.getInstance().getDeviceWidth();

        mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_main_lay_id);

        messageInfoLayout = view.findViewById(R.id.egift_message_info_lay_id);
        // Starts inactive; the focus listener below toggles it to mirror the edit field's focus.
        messageInfoLayout.setActivated(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.add_multi_egift_card_lay_id);
        // The adapter was created in onCreate, so the strip can attach it here directly.
        // Horizontal layout with an 8 dp gap between items.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new EgiftMessageDividerItemDecoration(MetricUtils.dpToPx(8)));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(messageAdapter);
        // The fragment receives edit and delete actions through onAction; taps on an item open it
        // full screen through openMediaItem.
        messageAdapter.setActionListener(this);
        messageAdapter.setItemClickListener(new DeliverMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openMediaItem(position);
            }
        });

        cardLine = view.findViewById(R.id.card_line_id);
        messageEditText = (CustomEditTextV2) view.findViewById(R.id.egift_message_card_lay_id);
        // Multi-line, sentence-capitalised text entry. The helper label, error text and custom
        // background of the composite widget are hidden so only the bare field shows.
        messageEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        messageEditText.getEditText().setSingleLine(false);
        messageEditText.getErrorTextView().setVisibility(View.GONE);
        messageEditText.getTextView().setVisibility(View.GONE);
        messageEditText.setHideTextView(true);
        messageEditText.getBackgroundEditText().setVisibility(View.GONE);
        messageEditText.setOnFocusChangeListenerV2(new CustomEditTextV2.OnFocusChangeListenerV2() {
            @Override
            public void onFocusChanged(boolean hasFocus, String text, String errorText) {
                messageInfoLayout.setActivated(hasFocus);
            }

            @Override
            public void onEnterKeyPress(String text) {

            }
        });

        // Copies the CONTENT argument in only when it is non-empty, so an empty argument leaves
        // the field as inflated.
        if (!TextUtils.isEmpty(content)) {
            setMessageText(content);
        }

        nextButton = (Button) view.findViewById(R.id.egift_select_card_button_next_id);
        // Heights scale with the device width against a 1080 px reference. For a 720 px wide
        // device: 720 × 145 / 1080 = 96 px with integer division.
        nextButton.getLayoutParams().height = (deviceWidth * 145) / 1080;
        nextButton.setOnClickListener(this);

        // The three media picker rows share one height: 150/1080 of the device width, for example
        // 100 px on a 720 px device.
        int itemViewHeight = (deviceWidth * 150) / 1080;
        LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.egift_choose_card_add_photo_lay_id);
        LinearLayout videoLayout = (LinearLayout) view.findViewById(R.id.egift_choose_card_add_video_lay_id);
        LinearLayout postCardLayout = (LinearLayout) view.findViewById(R.id.egift_select_post_card_lay_id);
        ViewGroup.LayoutParams postCardLp = postCardLayout.getLayoutParams();
        ViewGroup.LayoutParams videoLp = videoLayout.getLayoutParams();
        ViewGroup.LayoutParams photoLp = photoLayout.getLayoutParams();
        photoLp.height = itemViewHeight;
        videoLp.height = itemViewHeight;
        postCardLp.height = itemViewHeight;
        photoLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        postCardLayout.setOnClickListener(this);

        // Detects the soft keyboard from layout changes. The visible frame shrinks when the
        // keyboard opens, and the missing part of the root height is treated as keypad height.
        ViewTreeObserver observer = mainLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainLayout.getRootView().getHeight();
                // Example: root height 1920, visible bottom 1100, keypad 820. That exceeds 1920 ×
                // 0.15 = 288, so it counts as open. keyboardShown makes the scroll fire once per
                // opening, not on every layout pass.
                int keypadHeight = screenHeight - r.bottom;
                // keyboard just opened: keep the message field in sight
                if (keypadHeight > screenHeight * 0.15) {
                    if (!keyboardShown) {
                        keyboardShown = true;
                        scrollView.smoothScrollTo(0, mainLayout.getBottom());
                    }
                } else {
                    keyboardShown = false;
                }
            }
        });

    }

    /**
     * Stores the host as the gift listener. A host that does not implement it leaves listener null
     * instead of crashing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (EgiftListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so the typed message is saved into the object before any picker
        // dialog or submit.
        saveMessageText();
        switch (v.getId()) {
            case R.id.egift_select_card_button_next_id:
                // First press in date mode: store the chosen date type and schedule date, switch
                // to message mode, collapse the date step, reveal step 3, then scroll down and
                // focus the message field.
                if (messageMode == EgiftMessageMode.DELIVERY_DATE) {
                    messageMode = EgiftMessageMode.MESSAGE_WITH_GIFT;
                    deliveryObject.setDeliveryDateType(deliveryDateView.getSelectDeliveryDateType());
                    deliveryObject.setScheduleDate(deliveryDateView.getScheduleDate());

                    showResultState();
                    showStep3();
                    // Both posts wait 100 ms so that step 3 has been laid out and made visible
                    // before scrolling to it and requesting focus. The activity check guards
                    // against a detach during the delay.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollView.getHeight());
                        }
                    }, 100);
                    messageEditText.getEditText().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                messageEditText.getEditText().setFocusableInTouchMode(true);
                                messageEditText.getEditText().requestFocus();
                                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                        }
                    }, 100);
                    // Refreshes the strip after step 3 becomes visible, so items laid out while it
                    // was hidden are bound again.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // In REQUEST flows the gift is not submitted here. An amount request is sent
                    // with the brand, product, amount, currency, country code, recipient name and
                    // phone, and the activity finishes with the user id as its result.
                    ProductOutSideType productOutSideType = ((EGiftActivity) mBaseActivity).getProductOutSideType();
                    if (productOutSideType != null && productOutSideType == ProductOutSideType.REQUEST) {
                        ProductGroupObject brand = ((EGiftActivity) mBaseActivity).getEgiftObject().getBrand();
                        ProductObject product = ((EGiftActivity) mBaseActivity).getEgiftObject().getProduct();
                        if (brand != null && product != null) {
                            // The product logo is preferred; the brand logo is used when the
                            // product has none.
                            String imgUrl = !TextUtils.isEmpty(product.getEgLogoUrl()) ? product.getEgLogoUrl() : brand.getEgLogoUrl();

                            String avatarRcsId = ((EGiftActivity) mBaseActivity).getRCSUserId();
                            String caption = messageEditText.getEditText().getText().toString().trim();

                            // The amount is sent as the decimal string of the product's
                            // destination amount; for example, an amount of 25 becomes "25.0". An
                            // empty string is sent when no recipient name was typed.
                            SdkRegistry.getInstance().getMedia().requestEGiftAmount(
                                    avatarRcsId,
                                    caption,
                                    brand.getCode(),
                                    product.getProductCode(),
                                    imgUrl,
                                    brand.getName(),
                                    String.valueOf(product.getDestAmount().doubleValue()),
                                    product.getDestCurr(),
                                    ((EGiftActivity) mBaseActivity).getEgiftObject().getCountryEGiftObject().getEGiftCountryCodeA3(),
                                    !TextUtils.isEmpty(((EGiftActivity) mBaseActivity).getInputRecipientName()) ? ((EGiftActivity) mBaseActivity).getInputRecipientName() : "",
                                    recipientPhone
                            );

                            // The result carries the user id under key_rcs_user_id for the caller.
                            // Nothing happens when brand or product is missing.
                            Intent intent = new Intent();
                            intent.putExtra("key_rcs_user_id", avatarRcsId);
                            mBaseActivity.setResult(Activity.RESULT_OK, intent);
                            mBaseActivity.finish();

                        }
                    } else {
                        // Normal flow: store the message, disable the button against repeated
                        // taps, and start the upload chain. Each exit of submitMessage that does
                        // not hand over re-enables the button.
                        String message = getMessageText();
                        deliveryObject.setMessage(message);
                        if (listener != null) {
                            nextButton.setEnabled(false);
                            submitMessage();
                        }
                    }
                }
                break;
            // New items open the pickers with no position. Editing from the strip passes the
            // item's position instead.
            case R.id.egift_choose_card_add_photo_lay_id: {
                pickPhoto(false, -1);
                break;
            }
            case R.id.egift_choose_card_add_video_lay_id: {
                pickVideo(false, -1);
                break;
            }
            case R.id.egift_select_post_card_lay_id: {
                pickPostCard(false, -1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Registers for post card results, sets the window to resize for the keyboard, picks the
     * starting mode, creates the adapter and reads the arguments. The ready flags are reset so
     * that nothing counts as pending until media is picked or restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removals in onDestroy. Without them, results would keep reaching a
        // destroyed fragment.
        EventBus.getInstance().addObserver(this, EventBus.POST_CARD_LIST);
        EventBus.getInstance().addObserver(this, EventBus.GET_POST_CARD);
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, which is what the global
        // layout listener in initView measures.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // REQUEST flows have no delivery date, so they start in message mode. Every other host or
        // type starts at the date step.
        if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity) {
            ProductOutSideType type = ((EGiftActivity) mBaseActivity).getProductOutSideType();
            if (type != null && type == ProductOutSideType.REQUEST) {
                messageMode = EgiftMessageMode.MESSAGE_WITH_GIFT;
            } else {
                messageMode = EgiftMessageMode.DELIVERY_DATE;
            }
        } else {
            messageMode = EgiftMessageMode.DELIVERY_DATE;
        }
        // The adapter wraps this empty list. If arguments supply a list below, the field points at
        // a new list and updateViews passes it to the adapter on first load.
        deliverMessages = new ArrayList<>();
        messageAdapter = new DeliverMessageAdapter(getActivity(), deliverMessages);
        // mediaLimit is used as an item width for the adapter, and only when it is positive.
        if (mediaLimit > 0) {
            messageAdapter.setWidth(mediaLimit);
        }
        // A present EGIFT_OBJECT key that holds null still produces a fresh DeliveryObject. With
        // no key at all, the field keeps whatever setDeliveryObject stored. An empty list argument
        // is swapped for a new empty list.
        try {
            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey("EGIFT_OBJECT")) {
                    DeliveryObject object = args.getParcelable("EGIFT_OBJECT");
                    if (object != null) {
                        deliveryObject = object;
                    } else {
                        deliveryObject = new DeliveryObject();
                    }
                }
                if (args.containsKey("EGIFT_DELIVERY_OBJECTS")) {
                    ArrayList<DeliverMessageObject> objects = args.getParcelableArrayList("EGIFT_DELIVERY_OBJECTS");
                    if (objects != null && objects.size() > 0) {
                        deliverMessages = objects;
                    } else {
                        deliverMessages = new ArrayList<>();
                    }
                }
                if (args.containsKey("CONTENT")) {
                    content = args.getString("CONTENT");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restored media are marked pending later, in updateViews on first load.
        photoReady = false;
        videoReady = false;
        firstLoad = true;
    }

    /**
     * Drops the two event bus subscriptions taken in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver(this, EventBus.POST_CARD_LIST);
        EventBus.getInstance().removeObserver(this, EventBus.GET_POST_CARD);
    }

    /**
     * Hands the current state back to the host so it survives the view being rebuilt: a non-empty
     * message, a non-empty media list and the delivery object. The keyboard is then hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!TextUtils.isEmpty(getMessageText())) {
            deliveryObject.setMessage(getMessageText());
        }
        if (deliverMessages != null && deliverMessages.size() > 0 && getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setDeliverMessageObjects(deliverMessages);
        }
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).getEgiftObject().setDeliveryObject(deliveryObject);
        }
        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Handles four request codes: 1002 and 1003 for photos, 1009 and 1010 for videos. Each
     * accepted result adds or replaces the strip item of its type, marks it pending and clears
     * isUpLoad, so the next submit uploads again.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() == null) {
            return;
        }
        // Nothing is done once detached, because the handlers need the activity for temp files,
        // the content resolver and dialogs.
        if (requestCode == 1002) {
            // photo picked from the gallery
            if (data != null && data.getExtras() != null) {
                this.photoPath = data.getExtras().getString("key_path_file_image");
                File file = new File(photoPath);
                // Only jpg, jpeg and png names are accepted; other files are silently ignored.
                if (file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith("jpeg") || file.getName().toLowerCase().endsWith(".png")) {
                    Bitmap bitmap = BitmapHelper.getInstance().loadFile(photoPath);
                    // Every photo is scaled into the same temp file, so a new pick overwrites the
                    // previous scaled copy.
                    File destFile = createTempFile(getActivity(), "temp_photo.jpg");
                    if (destFile != null) {
                        Boolean saveSuccess = false;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The bitmap is scaled to the avatar dimension and saved as
                            // low-quality PNG data, even though the file name ends in .jpg.
                            Bitmap thumb = BitmapHelper.getInstance().scaleDown(bitmap, SaveData.getInstance().getImageAvatarDimention());
                            saveSuccess = BitmapHelper.getInstance().saveBitmapLowQuality(thumb, destFile.toString(), "png");
                        }
                        if (saveSuccess.booleanValue()) {
                            // The strip shows the original file, while photoUrl points at the
                            // scaled copy that sendPhoto will upload.
                            addDeliverMessage(photoPath, "", DeliverMessageType.PHOTO);
                            photoUrl = destFile.toString();
                            if (!TextUtils.isEmpty(photoUrl))
                                photoUrl = photoUrl.trim();
                            photoReady = true;
                            deliveryObject.setUpLoad(false);
                        }
                    }
                }
            }
        } else if (requestCode == 1003) {
            // photo taken with the camera
            if (data != null && data.getExtras() != null) {
                // A new-file flag means the camera reports its own path in the extras. Otherwise
                // the file prepared by createPhotoFile is used, but only if it exists.
                boolean newPhoto = data.getExtras().getBoolean("camera.is_new_file", false);
                if (newPhoto == true) {
                    String cameraPhotoPath = data.getExtras().getString("com.sandrios.sandriosCamera.camera_video_file_path");
                    if (cameraPhotoPath != null) {
                        File file = new File(cameraPhotoPath);
                        if (file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith("jpeg") || file.getName().toLowerCase().endsWith(".png")) {
                            Bitmap bitmap = BitmapHelper.getInstance().loadFile(cameraPhotoPath);
                            File destFile = createTempFile(getActivity(), "temp_photo.jpg");
                            if (destFile != null) {
                                Boolean saveSuccess = false;
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    Bitmap thumb = BitmapHelper.getInstance().scaleDown(bitmap, SaveData.getInstance().getImageAvatarDimention());
                                    saveSuccess = BitmapHelper.getInstance().saveBitmapLowQuality(thumb, destFile.toString(), "png");
                                }
                                if (saveSuccess.booleanValue()) {
                                    addDeliverMessage(cameraPhotoPath, "", DeliverMessageType.PHOTO);
                                    photoUrl = destFile.toString();
                                    if (!TextUtils.isEmpty(photoUrl))
                                        photoUrl = photoUrl.trim();
                                    photoReady = true;
                                    deliveryObject.setUpLoad(false);
                                }
                            }
                        }
                    }
                } else if (photoFile != null) {
                    // The fallback path keeps the full camera file: it is added to the gallery and
                    // used directly as photoUrl, without scaling.
                    this.photoPath = photoFile.getPath();
                    if (photoPath != null) {
                        File file = new File(photoPath);
                        if (file.exists()) {
                            Utils.insertImageToGallery(getActivity().getContentResolver(), "png", file);
                            addDeliverMessage(photoPath, "", DeliverMessageType.PHOTO);
                            photoUrl = photoPath;
                            photoReady = true;
                            deliveryObject.setUpLoad(false);
                        }
                    }
                }
            }
        } else if (requestCode == 1009) {
            // video picked from the gallery
            if (data != null) {
                // Accepts only mp4, 3gp and wmv names and enforces both a size limit and a
                // duration limit before adding the video.
                videoPath = data.getExtras().getString("KEY_PATH_FILE_VIDEO");
                File file = new File(videoPath);
                if (file.getName().toLowerCase().endsWith(".mp4") || file.getName().toLowerCase().endsWith(".3gp")
                        || file.getName().toLowerCase().endsWith(".wmv")) {
                    // The size is measured in KB: a 5,242,880 byte file gives 5120.
                    long size = (long) (file.length() / 1024f);
                    long maxSize = 30822L; // default size limit in KB
                    try {
                        String maxVideo = SaveData.getInstance().getVideoLimitSize();
                        if (!TextUtils.isEmpty(maxVideo)) {
                            // The stored limit is read as whole megabytes. For "15" the limit is
                            // (15 + 0.1) × 1024 = 15462 KB. A value that does not parse leaves the
                            // default in place.
                            maxSize = (long) ((Long.parseLong(maxVideo) + 0.1f) * 1024f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The size must be strictly below the limit and the duration must pass;
                    // otherwise the error dialog shows both limits.
                    if (size < maxSize && Utils.isVideoShorterThan(videoPath, SaveData.getInstance().getVideoLimitTime())) {
                        // Returns without any message when no thumbnail file can be created, for
                        // example without external storage, in which case createTempFile has
                        // already shown its own dialog.
                        File thumbFile = createTempFile(getActivity(), "temp_video.jpg");
                        if (thumbFile == null) {
                            return;
                        }
                        String thumbPath = thumbFile.toString();
                        BitmapHelper.getInstance().saveVideoThumbnail(videoPath, thumbPath, "png");
                        addDeliverMessage(videoPath, thumbPath, DeliverMessageType.VIDEO);
                        videoReady = true;
                        deliveryObject.setUpLoad(false);
                    } else {
                        showVideoSizeError();
                    }
                }
            }
        } else if (requestCode == 1010) {
            // video recorded with the camera
            if (data == null || data.getExtras() == null) {
                return;
            }
            // The recorded file is moved to a new video path: copied, added to the gallery, then
            // the original is deleted and rescanned. The copy becomes videoPath.
            videoPath = data.getExtras().getString("com.sandrios.sandriosCamera.camera_video_file_path");
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            File file = new File(videoPath);
            if (file.exists()) {
                String finalPath = Utils.createVideoFilePath();
                File finalFile = new File(finalPath);
                try {
                    FileUtils.copyFile(file, finalFile);
                    if (!TextUtils.isEmpty(finalPath)) {
                        Utils.insertVideoToGallery(getActivity().getContentResolver(), finalFile);
                    }
                    // Deleted only after the copy succeeded, because a failed copy jumps to the
                    // catch with the original untouched.
                    FileUtils.deleteFile(file);
                    Utils.scanMediaFile(getActivity(), file.getName());
                    String thumbPath = createTempFile(getActivity(), "temp_video.jpg").toString();
                    BitmapHelper.getInstance().saveVideoThumbnail(finalPath, thumbPath, "png");
                    addDeliverMessage(finalPath, thumbPath, DeliverMessageType.VIDEO);
                    videoPath = finalPath;
                    videoReady = true;
                    deliveryObject.setUpLoad(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    showVideoSizeError();
                }
                return;
            }
            // Reached when the reported file does not exist. The size error dialog doubles as the
            // generic failure message.
            showVideoSizeError();
        }
    }

    /**
     * Saves the message on every pause and drops focus, so the next onResume decides afresh
     * whether to refocus.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveMessageText();
        messageEditText.getEditText().clearFocus();
    }

    /**
     * Only replies whose request id is still in mRequestHashMap are handled. The id is removed
     * first, so each reply is processed once and replies meant for other screens are ignored.
     */
    @Override
    public void onReceivedDataFromApi(int type, Bundle result, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (type == EventBus.POST_CARD_LIST) {
                if (result != null) {
                    if (result.containsKey("dataapiresult")) {
                        // The list is cached, so later taps on the post card picker open it
                        // without a new request (see pickPostCard).
                        postCardList = result.getParcelableArrayList("dataapiresult");
                        if (postCardList != null) {
                            showPostCards(postCardList);
                        }
                    } else if (result.containsKey("key_message_error")) {
                        String messageError = result.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(
                                (BaseActivityWithApplication) getActivity());
                    }
                }
                // The loading dialog is dismissed even when the result is null or holds neither
                // key.
                dismissLoadingDialog();
            } else if (type == EventBus.GET_POST_CARD) {
                // The detail reply opens the selection dialog under the name remembered from
                // onPostCardSelected. An error reply shows a dialog and opens nothing.
                dismissLoadingDialog();
                ArrayList<PostCardObject> list = null;
                if (result != null) {
                    if (result.containsKey("dataapiresult")) {
                        list = result.getParcelableArrayList("dataapiresult");
                    } else if (result.containsKey("key_message_error")) {
                        String messageError = result.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(
                                (BaseActivityWithApplication) getActivity());
                    }
                }
                if (list != null) {
                    showPostCardDialog(postCardName, list);
                }
            }
        }
    }

    /**
     * Restores the widgets, refreshes the host's point balance from saved data, and in message
     * mode may focus the field and raise the keyboard 100 ms later, after layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs before the focus logic so the mode-dependent step layout is already in place.
        updateViews();
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }
        if (messageMode == EgiftMessageMode.MESSAGE_WITH_GIFT) {
            // The first resume consumes focusPending. After that, focus is only restored when the
            // field still had it; otherwise the info layout is shown as inactive.
            if (focusPending || messageEditText.getEditText().hasFocus()) {
                focusPending = false;
                messageEditText.getEditText().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageEditText != null && getActivity() != null) {
                            messageEditText.getEditText().setFocusableInTouchMode(true);
                            messageEditText.getEditText().requestFocus();
                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }
                }, 100);
            } else {
                messageInfoLayout.setActivated(false);
            }
        }
    }

    public void openMediaItem(int position) {
        DeliverMessageObject obj = (DeliverMessageObject) messageAdapter.getItem(position);
        if (obj != null) {
            switch (obj.getType()) {
                case PHOTO:
                    PhotoEntry ing = new PhotoEntry();
                    ing.imagePath = "file://" + obj.getPathFileDeliverMessage();
                    Intent image = new Intent(mBaseActivity, ShowMediaActivity.class);
                    image.putExtra("show_photos_egif", ing);
                    startActivity(image);
                    break;
                case VIDEO:
                    PhotoEntry vid = new PhotoEntry();
                    vid.path = "file://" + obj.getPathFileDeliverMessage();
                    vid.thumbPath = "file://" + obj.getThumbnailDeliverMessage();
                    Intent intent = new Intent(mBaseActivity, ShowMediaActivity.class);
                    intent.putExtra("show_video_egif", vid);
                    startActivity(intent);
                    break;
                case POST_CARD:
                    PhotoEntry post = new PhotoEntry();
                    post.imagePath = obj.getPathFileDeliverMessage();
                    Intent postI = new Intent(mBaseActivity, ShowMediaActivity.class);
                    postI.putExtra("show_post_card_egif", post);
                    startActivity(postI);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the strip's per-item actions. Edit reopens the picker of the item's type with its
     * position. Delete clears every trace of the item: the object path, the adapter path map, the
     * local fields and ready flags, the server URL, and the picker's disabled state.
     */
    @Override
    public void onAction(int position, EgiftMessageAction action) {
        // Positions outside the current list are ignored, which protects against stale clicks
        // after a deletion.
        if (deliverMessages != null && position < deliverMessages.size()) {
            DeliverMessageObject deliverMessage = deliverMessages.get(position);
            if (action == EgiftMessageAction.ACTION_EDIT) {
                switch (deliverMessage.getType()) {
                    case PHOTO:
                        pickPhoto(true, position);
                        break;
                    case VIDEO:
                        pickVideo(true, position);
                        break;
                    case POST_CARD:
                        pickPostCard(true, position);
                        break;
                    default:
                        break;
                }
            } else if (action == EgiftMessageAction.ACTION_DELETE) {
                if (deliverMessages != null && deliverMessages.size() > 0 && position < deliverMessages.size()) {
                    setMediaItemEnabled(deliverMessages.get(position).getType());
                    switch (deliverMessages.get(position).getType()) {
                        case PHOTO:
                            deliveryObject.setPhotoUrl("");
                            // Mutates the adapter's map directly, so it must stay in step with the
                            // list removal below; otherwise submit would still send the deleted
                            // path.
                            messageAdapter.getPathsByType().remove(DeliverMessageType.PHOTO);
                            photoPath = "";
                            photoUrl = "";
                            photoReady = false;
                            deliveryObject.setPhotoUrlServer("");
                            break;
                        case VIDEO:
                            deliveryObject.setVideoUrl("");
                            messageAdapter.getPathsByType().remove(DeliverMessageType.VIDEO);
                            videoPath = "";
                            videoReady = false;
                            deliveryObject.setVideoUrlServer("");
                            break;
                        case POST_CARD:
                            deliveryObject.setPostCardUrl("");
                            messageAdapter.getPathsByType().remove(DeliverMessageType.POST_CARD);
                            break;
                        default:
                            break;
                    }
                    // Removes by object rather than by index; with at most one item per type this
                    // removes the same entry.
                    deliverMessages.remove(deliverMessages.get(position));

                    messageAdapter.setItems(deliverMessages);
                    messageAdapter.notifyDataSetChanged();
                    if (messageAdapter == null || messageAdapter.getItems() == null || messageAdapter.getItems().size() == 0) {
                        cardLine.setVisibility(View.GONE);
                    } else {
                        cardLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one item per media type: an existing item of that type gets the new path and
     * thumbnail, otherwise a new item is appended and that type's picker is disabled. In both
     * cases the path is mirrored into the delivery object.
     */
    private void addDeliverMessage(String pathFileDeliver, String thumbnail, DeliverMessageType type) {
        boolean isExist = false;
        // Scans the whole list for the type. The break relies on there never being more than one
        // item of a type.
        for (DeliverMessageObject object : deliverMessages) {
            if (object.getType() == type) {
                isExist = true;
                object.setThumbnailDeliverMessage(thumbnail);
                object.setPathFileDeliverMessage(pathFileDeliver);
                break;
            }
        }
        if (isExist) {
            messageAdapter.setItems(deliverMessages);
            messageAdapter.notifyDataSetChanged();
        } else {
            // The picker is disabled only when a new item is added. Replacing an item keeps the
            // picker as it was, which is already disabled.
            DeliverMessageObject deliverMessage = new DeliverMessageObject();
            deliverMessage.setType(type);
            deliverMessage.setPathFileDeliverMessage(pathFileDeliver);
            deliverMessage.setThumbnailDeliverMessage(thumbnail);
            setMediaItemDisabled(deliverMessage.getType());
            deliverMessages.add(deliverMessage);
            messageAdapter.setItems(deliverMessages);
            messageAdapter.notifyDataSetChanged();
        }
        if (messageAdapter == null || messageAdapter.getItems() == null || messageAdapter.getItems().size() == 0) {
            cardLine.setVisibility(View.GONE);
        } else {
            cardLine.setVisibility(View.VISIBLE);
        }

        // Post card paths are URLs from the server; photo and video paths are local files.
        switch (type) {
            case PHOTO:
                deliveryObject.setPhotoUrl(pathFileDeliver);
                break;
            case VIDEO:
                deliveryObject.setVideoUrl(pathFileDeliver);
                break;
            case POST_CARD:
                deliveryObject.setPostCardUrl(pathFileDeliver);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a file with the given name in a fixed folder on external storage, creating the
     * folder and file if needed. An existing file is reused, so callers overwrite it. Without
     * external storage it shows an error and returns null; any other failure also returns null.
     */
    private File createTempFile(Context context, String nameFile) {
        try {
            if (!TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                String folderPath = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/myavatar/";
                File avatarLocalFolder = new File(folderPath);
                FileUtils.createDirectory(avatarLocalFolder);
                File avatarLocal = new File(avatarLocalFolder.getAbsolutePath(), nameFile);
                avatarLocal.createNewFile();
                return avatarLocal;
            } else {
                CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title),
                        getActivity().getResources().getString(R.string.common_error_external_storage)).showFromActivity(mBaseActivity);
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Marks a type's picker as taken: disabled and showing the chosen icon. setMediaItemEnabled is
     * its exact reverse.
     */
    private void setMediaItemDisabled(DeliverMessageType type) {
        switch (type) {
            case PHOTO:
                mLayoutView.findViewById(R.id.egift_choose_card_add_photo_lay_id).setEnabled(false);
                ((ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_choose_card_add_photo_iv_id))
                        .setImageResource(R.drawable.egift_choosed_message_image_icon_vector);
                break;
            case VIDEO:
                mLayoutView.findViewById(R.id.egift_choose_card_add_video_lay_id).setEnabled(false);
                ((ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_choose_card_add_video_iv_id))
                        .setImageResource(R.drawable.egift_choosed_message_video_icon_vector);
                break;
            case POST_CARD:
                mLayoutView.findViewById(R.id.egift_select_post_card_lay_id).setEnabled(false);
                ((ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_select_post_card_iv_id))
                        .setImageResource(R.drawable.egift_choosed_message_post_card_icon_vector);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog's choices (gallery, camera, remove) are handled by PermissionRequestCallback.
     */
    private void pickPhoto(boolean isEdit, final int position) {
        EgiftMessageDialog dialog = EgiftMessageDialog.newInstance(DeliverMessageType.PHOTO, isEdit);
        dialog.setListener(new PermissionRequestCallback(this, dialog, position));
        dialog.showFromActivity(mBaseActivity);
    }

    /**
     * The dialog's choices (gallery, camera, remove) are handled by MediaPermissionListener.
     */
    private void pickVideo(boolean isEdit, final int position) {
        EgiftMessageDialog dialog = EgiftMessageDialog.newInstance(DeliverMessageType.VIDEO, isEdit);
        dialog.setListener(new MediaPermissionListener(this, dialog, position));
        dialog.showFromActivity(mBaseActivity);
    }

    /**
     * Fills the step views. Step 1 shows the gift (country, brand, amount, terms), step 2 the
     * recipient, step 3 the delivery date, step 4 the message. It also works out recipientPhone
     * and recipientName. Any exception is caught and printed, which can leave later steps
     * unfilled.
     */
    private void initStepViews(View view) {
        try {
            ProductStepView step1View = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id);
            step2View = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id);
            step3View = (ProductStepView) view.findViewById(R.id.egift_step_3_lay_id);
            step3Line = view.findViewById(R.id.egift_step_3_line_id);
            step3Content = view.findViewById(R.id.egift_step_3_content_lay_id);
            deliveryDayStep = (ProductStepView) view.findViewById(R.id.egift_step_delivery_day_lay_id);
            deliveryLine = view.findViewById(R.id.egift_step_delivery_line_id);
            // Becomes true when the gift's contact is checked as the user themself; it selects the
            // "you" label, the user's own number and the user's own avatar.
            boolean isYourself = false;
            step1View.setIconBgActive(false);
            step1View.setTitleActive(false);
            step1View.setTitle(getString(R.string.message_item_egift_title));
            step1View.setIconNumber("1");
            step1View.setVisibleEdit(true);
            step2View.setIconBgActive(false);
            step2View.setTitleActive(false);
            step2View.setTitle(getString(R.string.egift_purchase_send_titile_str));
            step2View.setIconNumber("2");
            step2View.setVisibleEdit(true);
            // The delivery date step starts active because it is the first step the user acts on
            // in the default mode.
            deliveryDayStep.setIconBgActive(true);
            deliveryDayStep.setTitleActive(true);
            deliveryDayStep.setTitle(getString(R.string.egift_message_delivery_date_title_str));
            deliveryDayStep.setIconNumber("3");
            deliveryDayStep.setVisibleEdit(false);
            deliveryDateView = new EgiftMessageDeliveryDateStepView(getActivity());
            deliveryDateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The date picker starts at the current time. updateViews then applies any saved
            // schedule date.
            deliveryDateView.setScheduleDate(Calendar.getInstance());
            deliveryDateView.setOnDeliveryDateTypeChange(new EgiftMessageDeliveryDateStepView.OnDeliveryDateTypeChange() {
                @Override
                public void onChange(DeliveryDateType newType) {
                    scrollView.smoothScrollTo(0, mainLayout.getBottom());
                }
            });
            deliveryDayStep.setContainView(deliveryDateView);
            deliveryDayStep.setVisibleContainLayout(true);
            // Reopening the date step returns to date mode and hides step 4 until the next button
            // is pressed again.
            deliveryDayStep.getEditView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageMode = EgiftMessageMode.DELIVERY_DATE;
                    showSelectState();
                    hideStep3();
                }
            });
            step3View.setIconBgActive(true);
            step3View.setTitleActive(true);
            step3View.setTitle(getString(R.string.egift_message_with_gift_optional_str));
            // Numbered 4 after the date step. updateViews renumbers it to 3 in REQUEST flows,
            // where the date step is hidden.
            step3View.setIconNumber("4");
            step3View.setVisibleEdit(false);
            View productView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            // At a 1080 px width the logo is 210 × 210 px. resizeView is given its own fixed pair
            // of sizes, and the loader below uses these computed values.
            int logoWidth = SaveData.getInstance().getDeviceWidth() * 210 / 1080;
            int logoHeight = SaveData.getInstance().getDeviceWidth() * 210 / 1080;
            PixelatedSimpleDraweeView logoView = (PixelatedSimpleDraweeView) productView.findViewById(R.id.product_step_contain_icon_id);
            if (logoView != null) {
                Utils.resizeView(logoView, 210, 135);
            }
            if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity) {
                EGiftActivity eGiftActivity = (EGiftActivity) mBaseActivity;
                // Wish list purchases cannot go back to change the gift or the recipient, so both
                // edit controls are hidden.
                if (eGiftActivity.getProductOutSideType() != null
                        && eGiftActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
                    step1View.setVisibleEdit(false);
                    step2View.setVisibleEdit(false);
                }
                OrderInfoObject egiftObject = eGiftActivity.getEgiftObject();
                if (egiftObject != null) {
                    // Keeps a copy of the current country as the previous one before anything else
                    // on this screen can change it.
                    eGiftActivity.getEgiftObject()
                            .setCountryEGiftObjectPrevious(eGiftActivity.getEgiftObject().getCountryEGiftObject());
                    EGiftType giftType = eGiftActivity.getGiftType();
                    // Java binds && tighter than ||, so the country row appears when a country
                    // exists and either the gift is for someone else or the flow is REQUEST.
                    if (egiftObject.getCountryEGiftObject() != null && (giftType != null
                            && giftType != EGiftType.YOURSELF && giftType != EGiftType.YOURSELF_FROM_OUTSIDE
                            || eGiftActivity.getProductOutSideType() != null
                            && eGiftActivity.getProductOutSideType() == ProductOutSideType.REQUEST)) {
                        // REQUEST flows have no delivery date, so its line and step are hidden
                        // here.
                        if (eGiftActivity.getProductOutSideType() != null
                                && eGiftActivity.getProductOutSideType() == ProductOutSideType.REQUEST) {
                            deliveryLine.setVisibility(View.GONE);
                            deliveryDayStep.setVisibility(View.GONE);
                        } else {
                            deliveryLine.setVisibility(View.VISIBLE);
                            deliveryDayStep.setVisibility(View.VISIBLE);
                        }
                        View countryView = mBaseActivity.getLayoutInflater()
                                .inflate(R.layout.product_step_item_contain_country_lay, null);
                        step1View.addContainView(countryView);
                        ((VodiTextView) countryView.findViewById(R.id.product_step_contain_name_id))
                                .setText(egiftObject.getCountryEGiftObject().getName());
                        ((VodiTextView) countryView.findViewById(R.id.product_step_contain_name_id))
                                .setCompoundDrawables(null, null, null, null);
                        ((VodiTextView) countryView.findViewById(R.id.product_step_contain_name_id))
                                .setCompoundDrawablePadding(0);
                        // The flag is 160 × 120 px at a 1080 px width and scales proportionally.
                        int flagWidth = SaveData.getInstance().getDeviceWidth() * 160 / 1080;
                        int flagHeight = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
                        PixelatedSimpleDraweeView flagView = (PixelatedSimpleDraweeView) countryView.findViewById(R.id.product_step_contain_icon_id);
                        flagView.getLayoutParams().width = flagWidth;
                        flagView.getLayoutParams().height = flagHeight;
                        Utils.loadImage(mBaseActivity, true, false, false, 0.0F, 0,
                                egiftObject.getCountryEGiftObject().getEGiftCountryUrl(), flagWidth, flagHeight, flagView,
                                R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
                    }
                    View termView;
                    if (egiftObject.getBrand() != null) {
                        ((VodiTextView) productView.findViewById(R.id.product_step_contain_name_id))
                                .setText(egiftObject.getBrand().getName());
                        Utils.loadImage(mBaseActivity, true, false, true, 5.0F, 0, egiftObject.getBrand().getEgLogoUrl(),
                                logoWidth, logoHeight, logoView, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);
                        // The instructions and terms block, with its two dialog links, is added
                        // only for a brand whose name matches one fixed string, ignoring case.
                        if (!TextUtils.isEmpty(egiftObject.getBrand().getName())
                                && egiftObject.getBrand().getName().equalsIgnoreCase("AMAZON.COM")) {
                            termView = mBaseActivity.getLayoutInflater()
                                    .inflate(R.layout.product_step_item_contain_term_condition_lay, null);
                            termView.findViewById(R.id.redeem_instruction_tv_id).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPinDialog();
                                }
                            });
                            termView.findViewById(R.id.term_condition_tv_id).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTermsDialog();
                                }
                            });
                        } else {
                            termView = null;
                        }
                    } else {
                        termView = null;
                    }
                    // The value line reads as the formatted amount followed by the currency code.
                    if (egiftObject.getProduct() != null) {
                        ((VodiTextView) productView.findViewById(R.id.product_step_contain_value_id))
                                .setText(Utils.formatAmount(egiftObject.getProduct().getDestAmount()) + " "
                                        + egiftObject.getProduct().getDestCurr());
                    }
                    step1View.addContainView(productView);
                    if (termView != null) {
                        step1View.addContainView(termView);
                    }
                    step1View.setVisibleContainLayout(true);
                    // Both edit controls go back to the previous screen, where the gift and the
                    // recipient are chosen.
                    step1View.getEditView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaseActivity.onBackPressed();
                        }
                    });
                    step2View.getEditView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaseActivity.onBackPressed();
                        }
                    });
                    // Decides which phone to show. If the contact's first number matches the
                    // receiver id after normalising and stripping the prefix, or there is no
                    // receiver id, the contact's raw first number is used. Otherwise the receiver
                    // id is resolved below.
                    ContactObject contact = egiftObject.getContact();
                    boolean useReceiverId;
                    if (contact != null && contact.getListPhone() != null && contact.getListPhone().size() > 0
                            && !TextUtils.isEmpty((CharSequence) contact.getListPhone().get(0))) {
                        // normalize is applied twice in a row, to the contact's number here and to
                        // the receiver id below.
                        String contactPhone = PhoneNumberFormatter.getInstance().normalize(
                                PhoneNumberFormatter.getInstance().normalize(contact.getListPhone().get(0)));
                        // compare the numbers without the Mexican country prefix
                        if (!TextUtils.isEmpty(contactPhone)) {
                            // The longer prefix is tested first so that 521 is not reduced to a
                            // leftover 1: "5215512345678" and "525512345678" both become
                            // "5512345678".
                            if (contactPhone.startsWith("521")) {
                                contactPhone = contactPhone.replaceFirst("521", "");
                            } else if (contactPhone.startsWith("52")) {
                                contactPhone = contactPhone.replaceFirst("52", "");
                            }
                        }
                        String receiverPhone;
                        try {
                            receiverPhone = PhoneNumberFormatter.getInstance().normalize(
                                    PhoneNumberFormatter.getInstance().normalize(egiftObject.getDeliveryObject().getReceiverId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            receiverPhone = "";
                        }
                        if (!TextUtils.isEmpty(receiverPhone)) {
                            if (receiverPhone.startsWith("521")) {
                                receiverPhone = receiverPhone.replaceFirst("521", "");
                            } else if (receiverPhone.startsWith("52")) {
                                receiverPhone = receiverPhone.replaceFirst("52", "");
                            }
                        }
                        // An empty receiver id also selects the contact's number, so a contact
                        // without a receiver id still shows a phone.
                        if (TextUtils.isEmpty(receiverPhone) || contactPhone.equalsIgnoreCase(receiverPhone)) {
                            recipientPhone = egiftObject.getContact().getListPhone().get(0);
                            useReceiverId = false;
                        } else {
                            useReceiverId = true;
                        }
                    } else {
                        useReceiverId = true;
                    }
                    if (useReceiverId) {
                        String receiverId = egiftObject.getDeliveryObject().getReceiverId();
                        // Resolution of the receiver id: the first saved contact detail for that
                        // normalised number supplies the raw phone; otherwise the digits extracted
                        // from the id are used. Ids with no extractable number leave
                        // recipientPhone unchanged.
                        if (receiverId != null && PhoneNumberFormatter.getInstance().extractPhoneNumber(receiverId) != null) {
                            List<ContactInfoDetail> list = SdkRegistry.getInstance().getSettings()
                                    .getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(receiverId));
                            if (list != null && list.size() > 0) {
                                recipientPhone = list.get(0).getRawPhone();
                            } else {
                                recipientPhone = PhoneNumberFormatter.getInstance().extractPhoneNumber(receiverId);
                            }
                        }
                    }
                    // Name resolution, in order: the "you" label for a self gift, then the
                    // receiver name stored on the delivery object, then the contact's display
                    // name.
                    if (egiftObject.getContact() != null) {
                        if (egiftObject.getContact().isCheck()) {
                            recipientName = getResources().getString(R.string.common_you_str);
                            ProductOutSideType productOutSideType = eGiftActivity.getProductOutSideType();
                            if (TextUtils.isEmpty(recipientPhone)
                                    || productOutSideType != null && productOutSideType == ProductOutSideType.REQUEST) {
                                // Self gifts with no resolved phone, and every self gift in
                                // REQUEST flows, use the user's own number, built from the saved
                                // country code plus phone and prefixed with "+".
                                recipientPhone = "+" + PhoneNumberFormatter.getInstance()
                                        .normalize(SaveData.getInstance().getCountryCode()
                                                + SaveData.getInstance().getPhoneNumber());
                            }
                            isYourself = true;
                        } else if (!TextUtils.isEmpty(egiftObject.getDeliveryObject().getReceiverName())) {
                            recipientName = egiftObject.getDeliveryObject().getReceiverName();
                        } else {
                            recipientName = ContactHelper.getDisplayName(egiftObject.getContact());
                        }
                    }
                    View recipientView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                    step2View.setContainView(recipientView);
                    step2View.setVisibleContainLayout(true);
                    // In REQUEST flows the typed recipient name wins, then the user's own name.
                    // The result is written back into the contact, so later screens see the same
                    // name.
                    if (eGiftActivity.getProductOutSideType() != null
                            && eGiftActivity.getProductOutSideType() == ProductOutSideType.REQUEST) {
                        if (!TextUtils.isEmpty(eGiftActivity.getInputRecipientName())) {
                            recipientName = eGiftActivity.getInputRecipientName();
                        } else if (isYourself) {
                            recipientName = SaveData.getInstance().getMyName();
                        }
                        if (TextUtils.isEmpty(recipientName)) {
                            recipientName = SaveData.getInstance().getMyName();
                        }
                        egiftObject.getContact().setFirstName(recipientName);
                        egiftObject.getContact().setDisplayName(recipientName);
                    }
                    // Last fallback: with no name at all, the phone number is shown as the name.
                    if (TextUtils.isEmpty(recipientName)) {
                        recipientName = recipientPhone;
                    }
                    ((VodiTextView) recipientView.findViewById(R.id.product_step_contain_name_id)).setText(recipientName);
                    ((VodiTextView) recipientView.findViewById(R.id.product_step_contain_value_id)).setText(recipientPhone);
                    // The avatar is 127 × 127 px at a 1080 px width.
                    int avatarWidth = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
                    int avatarHeight = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
                    PixelatedSimpleDraweeView avatarView = (PixelatedSimpleDraweeView) recipientView.findViewById(R.id.product_step_contain_icon_id);
                    avatarView.getLayoutParams().width = avatarWidth;
                    avatarView.getLayoutParams().height = avatarHeight;
                    if (isYourself) {
                        Utils.loadMyAvatar(avatarView);
                    } else {
                        ContactHelper.loadAvatar(getActivity(), avatarView, egiftObject.getContact(), avatarWidth, avatarHeight);
                    }
                } else {
                    step1View.setVisibleContainLayout(false);
                }
            } else {
                step1View.setVisibleContainLayout(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the video with a thumbnail, labelled with the user's phone number, to the saved
     * account. On success it stores the server URL, clears videoReady and re-enters submitMessage.
     * On error, missing network or a missing file it dismisses the loading dialog and re-enables
     * the next button.
     */
    private void sendVideo(String videoFilePath) {
        if (getActivity() == null) {
            return;
        }
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            dismissLoadingDialogNotCancel();
            nextButton.setEnabled(true);
            return;
        }
        // A path whose file has since disappeared ends the chain here without handing the object
        // over.
        if (new File(videoFilePath).exists()) {
            try {
                showLoadingDialogNotCancel();
                FileAttachment fileAttachment = new FileAttachment();
                fileAttachment.setFileName(videoFilePath);
                List<String> labels = new ArrayList<>();
                labels.add(SaveData.getInstance().getPhoneNumber());
                fileAttachment.setLabels(labels);
                String thumbPath = null;
                // Reuses the thumbnail already made for the strip item and regenerates it into the
                // temp file only when none is recorded.
                for (DeliverMessageObject object : deliverMessages) {
                    if (object.getType() == DeliverMessageType.VIDEO) {
                        thumbPath = object.getThumbnailDeliverMessage();
                    }
                }
                if (TextUtils.isEmpty(thumbPath)) {
                    thumbPath = createTempFile(getActivity(), "temp_video.jpg").toString();
                    BitmapHelper.getInstance().saveVideoThumbnail(videoPath, thumbPath, "png");
                }
                fileAttachment.setThumb(thumbPath);
                FileUploader.getInstance().uploadAttachment(getActivity(), fileAttachment, SaveData.getInstance().getAccountId(), new FileUploader.OnAvatarUploaded() {
                    @Override
                    public void onError(int err) {
                        if (getActivity() == null) {
                            return;
                        }
                        dismissLoadingDialogNotCancel();
                        nextButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete(String msisdn, String fileId, String fileUrl) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Clearing videoReady before re-entering submitMessage is what lets the
                        // next call reach the final hand-over branch instead of uploading again.
                        deliveryObject.setVideoUrlServer(fileUrl);
                        videoReady = false;
                        submitMessage();
                    }

                    @Override
                    public void onUploading(double percent) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoadingDialogNotCancel();
            }
        } else {
            dismissLoadingDialogNotCancel();
            nextButton.setEnabled(true);
        }
    }

    /**
     * Uploads a downscaled, upright JPEG copy of the photo. The file is decoded at a reduced
     * sample size, rotated by its EXIF orientation, saved under the image cache, and uploaded. The
     * completion callback stores the server URL and re-enters submitMessage.
     */
    private void sendPhoto(String accountId, String imagePath) {
        if (getActivity() == null)
            return;
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            nextButton.setEnabled(true);
            return;
        }
        // Returns without re-enabling the next button, while the loading dialog has not been shown
        // yet.
        if (accountId == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        showLoadingDialogNotCancel();
        try {
            FileAttachment fileAttachment = new FileAttachment();
            List<String> labels = new ArrayList<>();
            labels.add(SaveData.getInstance().getPhoneNumber());
            fileAttachment.setLabels(labels);
            // The copies go into a photocache folder under the image cache directory, named by the
            // current time in milliseconds, so each submit writes a new file.
            File f = new File(ImageFetcher.getImageCacheDir(), "photocache");
            if (!f.exists()) {
                f.mkdirs();
            }
            String dstFile = ImageFetcher.getImageCacheDir() + "/photocache/" + System.currentTimeMillis() + ".jpg";
            // The first pass reads only the bounds, so the sample size can be computed before
            // allocating the full bitmap; the second pass decodes for real.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, o);
            int requiredSize = SaveData.getInstance().getImageDimension();
            o.inSampleSize = ImageFetcher.calculateInSampleSize(o, requiredSize, requiredSize);
            o.inJustDecodeBounds = false;
            o.inPurgeable = true;
            Bitmap realImg = BitmapFactory.decodeFile(imagePath, o);
            try {
                // EXIF orientation values per the standard: 6 turns 90°, 3 turns 180°, 8 turns
                // 270°. 1 is already upright and is saved unrotated. Any other value gets an
                // identity matrix.
                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                if (orientation != 1) {
                    Matrix matrix = new Matrix();
                    if (orientation == 6) {
                        matrix.postRotate(90);
                    } else if (orientation == 3) {
                        matrix.postRotate(180);
                    } else if (orientation == 8) {
                        matrix.postRotate(270);
                    }

                    // Rotating through createBitmap with the matrix swaps width and height for the
                    // 90° and 270° cases.
                    Bitmap desBitmap = Bitmap.createBitmap(realImg, 0, 0, realImg.getWidth(), realImg.getHeight(), matrix, true);
                    BitmapHelper.saveJpeg(desBitmap, dstFile);
                } else {
                    BitmapHelper.saveJpeg(realImg, dstFile);
                }
                fileAttachment.setFileName(dstFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<NamedValue> segments = new ArrayList<>();
            segments.add(new NameValuePair("to-user-phone", SaveData.getInstance().getPhoneNumber()));
            // The upload uses the account id passed by submitMessage, not a fresh read of saved
            // data.
            FileUploader.getInstance().uploadAttachment(getActivity(), fileAttachment, accountId, new FileUploader.OnAvatarUploaded() {
                @Override
                public void onError(int err) {
                    if (getActivity() == null) {
                        return;
                    }
                    dismissLoadingDialogNotCancel();
                    nextButton.setEnabled(true);
                }

                @Override
                public void onComplete(String msisdn, String avatarId, String avatarUrl) {
                    if (getActivity() == null) {
                        return;
                    }
                    // photoUploaded is what lets the video branch of submitMessage run on the next
                    // call.
                    deliveryObject.setPhotoUrlServer(avatarUrl);
                    photoReady = false;
                    photoUploaded = true;
                    submitMessage();
                }

                @Override
                public void onUploading(double percent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialogNotCancel();
        }

    }

    /**
     * Reverse of setMediaItemDisabled: the type's picker is enabled again and shows its empty
     * icon. onAction calls it when an item is deleted.
     */
    private void setMediaItemEnabled(DeliverMessageType type) {
        switch (type) {
            case PHOTO:
                mLayoutView.findViewById(R.id.egift_choose_card_add_photo_lay_id).setEnabled(true);
                ((ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_choose_card_add_photo_iv_id))
                        .setImageResource(R.drawable.egift_message_image_icon_vector);
                break;
            case VIDEO:
                mLayoutView.findViewById(R.id.egift_choose_card_add_video_lay_id).setEnabled(true);
                ((ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_choose_card_add_video_iv_id))
                        .setImageResource(R.drawable.egift_message_video_icon_vector);
                break;
            case POST_CARD:
                mLayoutView.findViewById(R.id.egift_select_post_card_lay_id).setEnabled(true);
                ((ImageViewRecyclable) mLayoutView.findViewById(R.id.egift_select_post_card_iv_id))
                        .setImageResource(R.drawable.egift_message_post_card_icon_vector);
                break;
            default:
                break;
        }
    }

    /**
     * Name of the card last selected in the picker. It labels the selection dialog once the detail
     * reply arrives, and allows the dialog to be reopened when the picker reports no selection.
     */
    public String postCardName = "";
    public PostCardPickerDialog postCardDialog = null;
    /**
     * Filled by the POST_CARD_LIST reply and reused by pickPostCard. It stays null until the first
     * successful list request.
     */
    public List<PostCardObject> postCardList;

    /**
     * A real selection starts the detail request. A null selection with a remembered name reopens
     * the selection dialog directly from the list passed in.
     */
    @Override
    public void onPostCardSelected(PostCardObject selectedObject, List<PostCardObject> postCards) {
        if (selectedObject != null) {
            postCardName = selectedObject.getName();
            requestPostCard(selectedObject);
        } else if (!TextUtils.isEmpty(postCardName) && postCards != null) {
            showPostCardDialog(postCardName, postCards);
        }

    }

    /**
     * Requests one card's details. The reply arrives as GET_POST_CARD in onReceivedDataFromApi and
     * is accepted only because the request id is stored here.
     */
    public void requestPostCard(PostCardObject post) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
            return;
        }
        try {
            showLoadingDialog();
            AppRequest req = SdkRegistry.getInstance().getChat().createPostCardRequest(post);
            if (req != null) {
                mRequestHashMap.put(req.id, req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The card's URL becomes the strip item's path, with no thumbnail.
     */
    public void selectPostCard(PostCardObject post) {
        addDeliverMessage(post.getUrl(), "", DeliverMessageType.POST_CARD);
    }

    /**
     * Adding a card opens the picker from the cached list, or loads the list first when it is
     * empty. Editing an existing card opens the options dialog for the given position instead.
     */
    private void pickPostCard(boolean isEdit, final int position) {
        if (!isEdit) {
            if (postCardList != null && postCardList.size() != 0) {
                showPostCards(postCardList);
            } else {
                loadPostCards();
            }
        } else {
            EgiftMessageDialog dialog = EgiftMessageDialog.newInstance(DeliverMessageType.POST_CARD, isEdit);
            dialog.setListener(new EgiftOptionsListener(this, dialog, position));
            dialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * The dialog is kept in postCardDialog so that its getter and setter can reach it later.
     */
    private void showPostCards(List<PostCardObject> postCards) {
        postCardDialog = PostCardPickerDialog.newInstance(postCards);
        postCardDialog.setListener(this);
        postCardDialog.showFromActivity(mBaseActivity);
    }

    /**
     * The selection dialog's pick goes straight through selectPostCard into the strip.
     */
    private void showPostCardDialog(String name, List<PostCardObject> postCards) {
        PostCardDialog dialog = PostCardDialog.newInstance(name, postCards);
        dialog.setListener(new PostCardDialog.PostCardSelectListener() {
            @Override
            public void onPostCardSelected(PostCardObject object) {
                selectPostCard(object);
            }
        });
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_select_card_and_send_message_lay;
    }

    public PostCardPickerDialog getPostCardDialog() {
        return postCardDialog;
    }

    public void setPostCardDialog(PostCardPickerDialog dialog) {
        postCardDialog = dialog;
    }

    /**
     * The static accessors below give the listeners and tasks of this screen access to its fields
     * and private methods.
     */
    public static ArrayList<DeliverMessageObject> getDeliverMessages(EgiftMessageFragment fragment) { return fragment.deliverMessages; }
    public static DeliverMessageAdapter getMessageAdapter(EgiftMessageFragment fragment) { return fragment.messageAdapter; }
    public static DeliveryObject getDeliveryObjectStatic(EgiftMessageFragment fragment) { return fragment.deliveryObject; }
    public static CustomEditTextV2 getMessageEditText(EgiftMessageFragment fragment) { return fragment.messageEditText; }
    public static View getCardLine(EgiftMessageFragment fragment) { return fragment.cardLine; }
    public static View getMessageInfoLayout(EgiftMessageFragment fragment) { return fragment.messageInfoLayout; }
    public static NestedScrollView getScrollView(EgiftMessageFragment fragment) { return fragment.scrollView; }
    public static Button getNextButton(EgiftMessageFragment fragment) { return fragment.nextButton; }
    public static RecyclerView getRecyclerView(EgiftMessageFragment fragment) { return fragment.recyclerView; }
    public static View getContentView(EgiftMessageFragment fragment) { return fragment.mainLayout; }
    public static int getMediaLimit(EgiftMessageFragment fragment) { return fragment.mediaLimit; }
    /**
     * Must run before onCreate to affect the adapter, since the limit is read only there.
     */
    public static void setMediaLimit(EgiftMessageFragment fragment, int limit) { fragment.mediaLimit = limit; }
    public static List<PostCardObject> getPostCardList(EgiftMessageFragment fragment) { return fragment.postCardList; }
    public static File getPhotoFile(EgiftMessageFragment fragment) { return fragment.photoFile; }
    public static void setPhotoPath(EgiftMessageFragment fragment, String path) { fragment.photoPath = path; }
    public static void setPhotoUrl(EgiftMessageFragment fragment, String url) { fragment.photoUrl = url; }
    public static void setPhotoReady(EgiftMessageFragment fragment, boolean ready) { fragment.photoReady = ready; }
    public static void setPhotoUploaded(EgiftMessageFragment fragment, boolean uploaded) { fragment.photoUploaded = uploaded; }
    public static void setVideoReady(EgiftMessageFragment fragment, boolean ready) { fragment.videoReady = ready; }
    public static void setFocusPending(EgiftMessageFragment fragment, boolean pending) { fragment.focusPending = pending; }
    public static void setMessageMode(EgiftMessageFragment fragment, EgiftMessageMode mode) { fragment.messageMode = mode; }
    /**
     * Despite its general name, this always calls setMediaItemEnabled, which re-enables the type's
     * picker.
     */
    public static void setMediaItemState(EgiftMessageFragment fragment, DeliverMessageType type) { fragment.setMediaItemEnabled(type); }
    /**
     * Enters the upload chain at whatever state the ready flags currently hold.
     */
    public static void submitMessageStatic(EgiftMessageFragment fragment) { fragment.submitMessage(); }
    public static void showPinDialogStatic(EgiftMessageFragment fragment) { fragment.showPinDialog(); }
    public static void showTermsDialogStatic(EgiftMessageFragment fragment) { fragment.showTermsDialog(); }
    public static void showResultStateStatic(EgiftMessageFragment fragment) { fragment.showResultState(); }
    public static void hideStep3Static(EgiftMessageFragment fragment) { fragment.hideStep3(); }
    public static void showPostCards(EgiftMessageFragment fragment, List<PostCardObject> postCards) { fragment.showPostCards(postCards); }
}
