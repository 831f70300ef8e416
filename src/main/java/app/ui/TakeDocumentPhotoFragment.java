/*
 * Screen for uploading an identity document: the user picks a document type, captures the front
 * and back, and submits both image paths for scanning. Tapping a side frame asks for camera and
 * storage permissions, then opens the capture screen with a CARD_NAME. A bundle given to
 * setPendingArguments is read once in onResume for the captured picture path. onResume also draws
 * both thumbnails and shows submit only when both sides and a type exist. Submitting records the
 * request in mRequestHashMap, and onReceivedDataFromApi handles only replies whose ids are in that
 * map, for the two EventBus events registered in onCreate.
 */
package app.ui;

import app.api.SdkRegistry;
import app.image.cache.ImageFetcher;
import app.notify.EventBus;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferUploadDocumentRequest;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.HashMap;

public class TakeDocumentPhotoFragment extends BaseFragment implements View.OnClickListener,
        EventBus.EventListener {

    public VodiTextView titleText;

    public CustomEditTextV2 documentTypeEdit;

    /**
     * Set through setDocumentType and copied into documentTypeEdit on every onResume while it is
     * non-empty.
     */
    public String documentType;

    public MoneyTransferActivity moneyTransferActivity;

    public ImageViewRecyclable frontSideImage;
    public FrameLayout frontSideFrame;
    /**
     * Local path of the captured front image, filled in onResume from pending arguments and sent
     * on submit; a non-empty value is redrawn as the thumbnail on each resume.
     */
    public String frontSidePath;

    public ImageViewRecyclable backSideImage;
    public FrameLayout backSideFrame;
    /**
     * Back-side counterpart of frontSidePath, handled the same way.
     */
    public String backSidePath;

    public VodiButton submitButton;

    /**
     * Capture result waiting to be applied; the flag on the next line marks it unread until
     * onResume clears it.
     */
    public Bundle pendingArguments;

    public boolean hasPendingArguments;

    /**
     * Pixel sizes derived from the device width in onCreate and applied to the views in initView;
     * both are 0 until onCreate runs.
     */
    public int contentWidth = 0;
    public int imageHeight = 0;

    public static MoneyTransferActivity getMoneyTransferActivity(TakeDocumentPhotoFragment fragment) {
        return fragment.moneyTransferActivity;
    }

    public static CustomEditTextV2 getDocumentTypeEdit(TakeDocumentPhotoFragment fragment) {
        return fragment.documentTypeEdit;
    }

    public static ImageViewRecyclable getFrontSideImage(TakeDocumentPhotoFragment fragment) {
        return fragment.frontSideImage;
    }

    public static ImageViewRecyclable getBackSideImage(TakeDocumentPhotoFragment fragment) {
        return fragment.backSideImage;
    }

    public static VodiButton getSubmitButton(TakeDocumentPhotoFragment fragment) {
        return fragment.submitButton;
    }

    /**
     * getRequestHashMap and getRequestMap both return the same inherited request map.
     */
    public static HashMap getRequestHashMap(TakeDocumentPhotoFragment fragment) {
        return fragment.mRequestHashMap;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        submitButton = (VodiButton) v.findViewById(R.id.btn_submit);
        frontSideFrame = (FrameLayout) v.findViewById(R.id.frame_front_side);
        backSideFrame = (FrameLayout) v.findViewById(R.id.frame_back_side);

        titleText = (VodiTextView) v.findViewById(R.id.txt_title_id);
        documentTypeEdit = (CustomEditTextV2) v.findViewById(R.id.edit_choose_document_type_id);

        submitButton.setOnClickListener(this);
        frontSideFrame.setOnClickListener(this);
        backSideFrame.setOnClickListener(this);

        frontSideImage = (ImageViewRecyclable) v.findViewById(R.id.img_front_side);
        backSideImage = (ImageViewRecyclable) v.findViewById(R.id.img_back_side);

        // Despite its name, titleParams holds the front image's params; the chained assignment
        // below gives the front image, back image, title, type field and submit button one shared
        // width.
        ViewGroup.LayoutParams titleParams = frontSideImage.getLayoutParams();

        ViewGroup.LayoutParams backSideParams = backSideImage.getLayoutParams();

        ViewGroup.LayoutParams titleTextParams = titleText.getLayoutParams();

        ViewGroup.LayoutParams documentTypeParams = documentTypeEdit.getLayoutParams();

        ViewGroup.LayoutParams buttonParams = submitButton.getLayoutParams();

        buttonParams.width = documentTypeParams.width = titleTextParams.width =
                backSideParams.width = titleParams.width = contentWidth;

        // Both image slots share imageHeight, for example 625 px on a device 1080 px wide.
        frontSideImage.getLayoutParams().height = backSideImage.getLayoutParams().height = imageHeight;

        documentTypeEdit.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.signup_arrow_dra, 0);
        // Turning off focus keeps the keyboard from opening, so a tap reaches
        // DocumentTypeClickListener and the type is chosen there instead of typed.
        documentTypeEdit.getEditText().setFocusable(false);
        documentTypeEdit.getEditText().setFocusableInTouchMode(false);
        documentTypeEdit.getEditText().setOnClickListener(new DocumentTypeClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MoneyTransferActivity host is kept; any other host leaves the field null.
        if (activity instanceof MoneyTransferActivity) {
            moneyTransferActivity = (MoneyTransferActivity)activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Check network connection.
            	if (getActivity() == null) {
            		return;
            	}
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNetworkErrorDialog(mBaseActivity);
                    return;
                }
                // This non-cancellable dialog stays up until onReceivedDataFromApi handles the
                // VERIFICATION_EVENT reply and dismisses it.
                showLoadingDialogNotCancel();
                // Init request object.
                MoneyTransferUploadDocumentRequest request = new MoneyTransferUploadDocumentRequest();
                // The type sent is whatever text the field shows, not the documentType field.
                request.setUploadDocumentType(documentTypeEdit.getEditText().getText().toString());

                // Call api.
                AppRequest appRequest = SdkRegistry.getInstance().getChat().scanDocument(
                        SaveData.getInstance().getAccountId(), request,
                        frontSidePath, backSidePath);

                // Save api request to request map.
                if (appRequest != null) {
                    // Storing the request by id is what lets onReceivedDataFromApi accept the
                    // matching reply; replies with any other id are ignored.
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
                break;
            case R.id.frame_front_side:
                // FRONT SIDE and BACK SIDE are the CARD_NAME values onResume matches to decide
                // which path a captured picture fills.
                Bundle bundle = new Bundle();
                bundle.putString("CARD_NAME", "FRONT SIDE");
                bundle.putString("CONTENT_CAPTURE_NAME",
                        mBaseActivity.getResources().getString(R.string.please_fit_your_document_into_the_frame_str));
                showCaptureScreen(bundle);
                break;
            case R.id.frame_back_side:
                Bundle bundle2 = new Bundle();
                bundle2.putString("CARD_NAME", "BACK SIDE");
                bundle2.putString("CONTENT_CAPTURE_NAME",
                        mBaseActivity.getResources().getString(R.string.please_fit_your_document_into_the_frame_str));
                showCaptureScreen(bundle2);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_take_document_photo_fragment_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations pair with the unregistrations in onDestroy, so adding an event type
        // means changing both places.
        EventBus.getInstance().register(this, EventBus.VERIFICATION_EVENT);
        EventBus.getInstance().register(this, EventBus.PROFILE_EVENT);

        // Both sizes scale with device width by integer division; for example, 720 px gives
        // contentWidth 1000*720/1080 = 666 and imageHeight 625*720/1080 = 416.
        contentWidth = 1000 * SaveData.getInstance().getDeviceWidth() / 1080;
        imageHeight = 625 * SaveData.getInstance().getDeviceWidth() / 1080;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.VERIFICATION_EVENT);
        EventBus.getInstance().unregister(this, EventBus.PROFILE_EVENT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        moneyTransferActivity = null;
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int appRequestId) {

        // Replies with a non-positive id or an id not in the map are skipped; removing the id
        // before handling means a repeated delivery of the same reply is ignored.
        if (appRequestId <= 0 || mRequestHashMap == null
                || mRequestHashMap.get(appRequestId) == null) {
            return;
        }

        // Remove request in map.
        mRequestHashMap.remove(appRequestId);

        if (eventId == EventBus.VERIFICATION_EVENT) {
            // Check API result.
            if (bundle != null && bundle.containsKey("dataapiresult")) {
                MoneyTransferInformationVerificationResponse response
                        = bundle.getParcelable("dataapiresult");
                if (response != null) {
                    if (response.getErrorCode() != null) {
                        // Only the SUCCESS code counts as success, and the confirm dialog's
                        // listener is a ConfirmDialogCallback holding that same dialog.
                        if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode()
                                .equals(response.getErrorCode().getErrorCode()) ) {
                            HtmlConfirmDialog confirmDialog = HtmlConfirmDialog.newInstance(
                                    getResources().getString(R.string.money_transfer_upload_documents_str),
                                    getResources().getString(R.string.money_transfer_your_documents_upload_success_str),
                                    getResources().getString(R.string.common_done_str));
                            confirmDialog.setListener(new ConfirmDialogCallback(this, confirmDialog));
                            confirmDialog.showFromActivity(mBaseActivity);
                        } else {
                            // Any other code shows the server's message, and nothing is shown when
                            // that message is empty.
                            String errorMessage = response.getErrorCode().getErrorMessage();
                            if (!TextUtils.isEmpty(errorMessage)) {
                                CustomAlertDialog.newInstance(
                                        getString(R.string.common_error_title), errorMessage)
                                        .showFromActivity(mBaseActivity);
                            }
                        }
                    }
                }
            }
            // Dismissed for every VERIFICATION_EVENT reply, whether or not it carried a usable
            // response.
            dismissLoadingDialogNotCancel();
        } else if (eventId == EventBus.PROFILE_EVENT) {
            MoneyTransferUserProfileInfoResponse resonse = bundle.getParcelable(
                    "dataapiresult");
            // The profile reply goes to the host activity along with its isClickProfile flag; this
            // branch closes the ordinary loading dialog, not the non-cancellable one.
            moneyTransferActivity.handleUserProfileResponse(resonse, moneyTransferActivity.isClickProfile());
            dismissLoadingDialog();
        } else {
            // Any other event acts only when the bundle carries key_message_error: loading is
            // dismissed, and a non-empty message is shown.
            if (bundle != null && bundle.containsKey("key_message_error")) {
                dismissLoadingDialog();
                String messageError = bundle.getString("key_message_error");
                if (!TextUtils.isEmpty(messageError)) {
                    CustomAlertDialog.newInstance(
                            getString(R.string.common_error_title), messageError)
                            .showFromActivity(mBaseActivity);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(documentType)) {
            documentTypeEdit.getEditText().setText(documentType);
        }

        // Pending arguments are consumed once: the flag is cleared even when the bundle is null or
        // its path is empty.
        if (hasPendingArguments) {
            if (pendingArguments != null) {
                String cardPath = pendingArguments.
                        getString("CARD_PICTURE_PATH");
                String cardName = pendingArguments.
                        getString("CARD_NAME");
                if (!TextUtils.isEmpty(cardPath)) {
                    // Both CARD FRONT/CARD BACK and FRONT SIDE/BACK SIDE are accepted; any other
                    // name leaves both paths unchanged.
                    if (cardName.equals("CARD FRONT") || cardName.equals("FRONT SIDE")) {
                        frontSidePath = cardPath;
                    } else if (cardName.equals("CARD BACK") || cardName.equals("BACK SIDE")) {
                        backSidePath = cardPath;
                    }
                }
            }
            hasPendingArguments = false;
        }

        if (!TextUtils.isEmpty(frontSidePath)) {
            // The picture is decoded scaled against the screen width and height, then wrapped in a
            // rounded drawable before being set as the thumbnail.
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(),
                            ImageFetcher.decodeScaledBitmap(frontSidePath,
                                    MetricUtils.getScreenWidth(), MetricUtils.getScreenHeight()));
            roundedBitmapDrawable.setCircular(true);
            roundedBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.topup_select_express_margin_7_dim));
            frontSideImage.setImageDrawable(roundedBitmapDrawable);
        }

        if (!TextUtils.isEmpty(backSidePath)) {
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(),
                            ImageFetcher.decodeScaledBitmap(backSidePath,
                                    MetricUtils.getScreenWidth(), MetricUtils.getScreenHeight()));
            roundedBitmapDrawable.setCircular(true);
            roundedBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.topup_select_express_margin_7_dim));
            backSideImage.setImageDrawable(roundedBitmapDrawable);
        }

        // Submit is shown only when both thumbnails hold a drawable and a type is filled in; with
        // only the front captured, for example, it stays GONE.
        if (frontSideImage.getDrawable() != null && backSideImage.getDrawable() != null
                && !TextUtils.isEmpty(documentTypeEdit.getEditText().getText())) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }

    }

    /**
     *
     * Stores the chosen document type.
     *
     * @param fragment
     *      fragment to update.
     * @param documentType
     *      document type.
     * @return the given document type.
     */
    public static String setDocumentType(TakeDocumentPhotoFragment fragment, String documentType) {
        // Only the field changes here; the edit text picks the value up in the next onResume if it
        // is non-empty.
        fragment.documentType = documentType;
        return documentType;
    }

    /**
     *
     * Show capture screen with permission checking.
     * @param bundle argument
     */
    private void showCaptureScreen(final Bundle bundle) {
        // TakeDocumentPhotoPermissionListener opens the capture screen with this bundle once camera
        // and storage permissions are handled.
        PermissionHelper.requestPermissions(new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new TakeDocumentPhotoPermissionListener(this, bundle), true);
    }

    public void setPendingArguments(Bundle data) {
        // The flag is set even for a null bundle, and the next onResume then simply clears it.
        pendingArguments = data;
        hasPendingArguments = true;
    }

    public static HashMap getRequestMap(TakeDocumentPhotoFragment fragment) {
        return fragment.mRequestHashMap;
    }
}
