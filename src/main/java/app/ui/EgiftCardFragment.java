/*
 * Lets the user photograph the front and back of a gift card, shows a preview of both sides, and
 * starts uploading the front image when save is pressed. Tapping a card side asks for camera and
 * storage permissions through a listener that receives a bundle naming that side. The picture path
 * comes back through setCardArguments and is applied on the next onResume. onResume redraws both
 * previews and shows the save row only when both previews hold an image. An upload downscales the
 * image, rotates it according to its EXIF orientation, writes a JPEG into the image cache and
 * passes it to FileUploader; the save-card result arrives from the event bus in
 * onReceivedDataFromApi.
 */
package app.ui;

import app.notify.EventBus;
import app.file.upload.FileUploader;
import app.model.kv.NamedValue;
import app.model.kv.NameValuePair;
import app.image.cache.ImageFetcher;
import app.util.BitmapHelper;
import app.util.PermissionHelper;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.Manifest;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiEditText;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EgiftCardFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public FrameLayout frame_card_front;
    public FrameLayout frame_card_back;
    public ImageViewRecyclable img_card_front;
    public ImageViewRecyclable img_card_back;
    public LinearLayout linear_save_my_egift_card;
    public VodiTextView btn_save_my_egift_card;
    public VodiEditText edt_balance;
    public VodiTextView txt_dest_currency;
    /**
     * Set together by setCardArguments. onResume reads the bundle once and then clears the flag,
     * so a later resume does not apply it again.
     */
    public Bundle mBundleData;
    public boolean mShouldHandleResume;
    /**
     * Local paths of the chosen front and back pictures. Null or empty means no picture yet, and
     * onResume draws only a side whose path is non-empty.
     */
    public String frontPicturePath;
    public String backPicturePath;
    /**
     * Becomes true when save is pressed; uploadCardImage shows the blocking loading dialog only
     * while this is set.
     */
    public boolean mIsConfirmed;
    /**
     * The brand of the host activity's egift object, read in initView; it supplies the destination
     * currency label.
     */
    public ProductGroupObject targetProduct;
    public EgiftRequest mEgiftRequest;
    /**
     * Preview size in pixels, computed in onCreate as a fraction of the device width measured
     * against a 1080-pixel reference.
     */
    public int viewWidth = 0, viewHeight = 0;

    /**
     * These static accessors give other classes in the package access to this fragment's state and
     * to its upload step.
     */
    public static boolean isConfirmed(EgiftCardFragment fragment) {
        return fragment.mIsConfirmed;
    }

    public static boolean setConfirmed(EgiftCardFragment fragment, boolean confirmed) {
        fragment.mIsConfirmed = confirmed;
        return confirmed;
    }

    public static EgiftRequest getEgiftRequest(EgiftCardFragment fragment) {
        return fragment.mEgiftRequest;
    }

    public static EgiftRequest setEgiftRequest(EgiftCardFragment fragment, EgiftRequest request) {
        fragment.mEgiftRequest = request;
        return request;
    }

    public static String getBackPicturePath(EgiftCardFragment fragment) {
        return fragment.backPicturePath;
    }

    public static ProductGroupObject getTargetProduct(EgiftCardFragment fragment) {
        return fragment.targetProduct;
    }

    public static VodiEditText getBalanceEditText(EgiftCardFragment fragment) {
        return fragment.edt_balance;
    }

    public static HashMap getRequestHashMap(EgiftCardFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Exposes the private upload step, so another class can start an upload for a given account id
     * and image path.
     */
    public static void startCardUpload(EgiftCardFragment fragment, String accountId, String imgPath) {
        fragment.uploadCardImage(accountId, imgPath);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.upload_physical_card_image_fragment_lay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // The brand is read only when the host is an EGiftActivity with an egift object that has a
        // brand. Otherwise targetProduct stays null and onResume clears the currency label.
        if(mBaseActivity != null && mBaseActivity instanceof EGiftActivity && ((EGiftActivity)mBaseActivity).getEgiftObject() != null && ((EGiftActivity)mBaseActivity).getEgiftObject().getBrand() != null) {
            targetProduct = ((EGiftActivity)mBaseActivity).getEgiftObject().getBrand();
        }
        frame_card_front = (FrameLayout) v.findViewById(R.id.frame_card_front);
        frame_card_back = (FrameLayout) v.findViewById(R.id.frame_card_back);
        frame_card_front.setOnClickListener(this);
        frame_card_back.setOnClickListener(this);
        img_card_front = (ImageViewRecyclable) v.findViewById(R.id.img_card_front);
        img_card_back = (ImageViewRecyclable) v.findViewById(R.id.img_card_back);
        linear_save_my_egift_card = (LinearLayout) v.findViewById(R.id.linear_save_my_egift_card);
        btn_save_my_egift_card = (VodiTextView) v.findViewById(R.id.btn_save_my_egift_card);
        edt_balance = (VodiEditText) v.findViewById(R.id.edt_balance);
        txt_dest_currency = (VodiTextView) v.findViewById(R.id.txt_dest_currency);
        // The balance field's width scales with the device width: a device 720 pixels wide gives
        // 720 * 300 / 1080 = 200 pixels.
        edt_balance.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 300 / 1080;
        // Uses the size computed in onCreate; if these fields were still 0 here, both previews
        // would get zero width and height.
        img_card_front.getLayoutParams().width = viewWidth;
        img_card_back.getLayoutParams().width = viewWidth;
        img_card_front.getLayoutParams().height = viewHeight;
        img_card_back.getLayoutParams().height = viewHeight;
        btn_save_my_egift_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_card_front:
                // The card name tells the photo flow which side the picture is for; onResume
                // compares it with "CARD FRONT" to choose the path field.
                Bundle bundle = new Bundle();
                bundle.putString("CARD_NAME", "CARD FRONT");
                pickCardImage(bundle);
                break;
            case R.id.frame_card_back:
                bundle = new Bundle();
                bundle.putString("CARD_NAME", "CARD BACK");
                pickCardImage(bundle);
                break;
            case R.id.btn_save_my_egift_card:
                // The flag is set before the upload call so that uploadCardImage shows the loading
                // dialog.
                mIsConfirmed = true;
                uploadCardImage(SaveData.getInstance().getAccountId(), frontPicturePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This save-card registration is paired with the unregister call in onDestroy.
        EventBus.getInstance().register(this, EventBus.API_SAVE_EGIFT_CARD);
        // Integer division truncates: a device 720 pixels wide gives 720 * 1000 / 1080 = 666 wide
        // and 720 * 625 / 1080 = 416 high.
        viewWidth = SaveData.getInstance().getDeviceWidth() * 1000 / 1080;
        viewHeight = SaveData.getInstance().getDeviceWidth() * 625/1080;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.API_SAVE_EGIFT_CARD);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int apiId, Bundle dataResult, int requestId) {
        // Only a response whose request id is still pending in the request map is handled. The id
        // is removed first, so a second delivery of the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (apiId == EventBus.API_SAVE_EGIFT_CARD){
                if (dataResult != null) {
                    if (dataResult.containsKey("dataapiresult")) {
                        CardBeanObject object = dataResult.getParcelable("dataapiresult");
                        if (object != null) {
                            // If a MyEgiftCardMainFragment is attached under its class-name tag,
                            // it gets setLoaded(true) before the toast and the move to the detail
                            // screen.
                            Fragment fragment = getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
                            if (fragment != null) {
                                ((MyEgiftCardMainFragment) fragment).setLoaded(true);
                            }
                            Toast.makeText(mBaseActivity, getResources().getString(R.string.card_successfully_saved_str), Toast.LENGTH_SHORT).show();
                            // Opens the detail screen for the saved card, passing this fragment's
                            // class name along with it.
                            if(mBaseActivity != null && mBaseActivity instanceof EGiftActivity) {
                                ((EGiftActivity)mBaseActivity).startMyEgiftCardDetail((object), EgiftCardDetailFragment.class.getName(), true, EgiftCardFragment.class.getName());
                            }
                        }
                    }else if(dataResult.containsKey("key_message_error")){
                        String errorMessage =  dataResult.getString("key_message_error");
                        CustomAlertDialog dialog =
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                        errorMessage);
                        dialog.showFromActivity(mBaseActivity);
                    }
                }
                // For every pending save-card response the loading dialog is dismissed, whether it
                // succeeded, failed or carried no data.
                dismissLoadingDialogNotCancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShouldHandleResume) {
            // Applies a picture path delivered by setCardArguments. A card name of "CARD FRONT"
            // sets the front path, any other name sets the back path, and an empty path leaves
            // both paths unchanged.
            if (mBundleData != null) {
                String picturePath = mBundleData.getString("CARD_PICTURE_PATH");
                String cardName = mBundleData.getString("CARD_NAME");
                if (!TextUtils.isEmpty(picturePath)) {
                    if (cardName.equals("CARD FRONT")) {
                        frontPicturePath = picturePath;
                    } else {
                        backPicturePath = picturePath;
                    }
                }
            }
            mShouldHandleResume = false;
        }
        if (targetProduct != null && !TextUtils.isEmpty(targetProduct.getDestCurrency())) {
            txt_dest_currency.setText(targetProduct.getDestCurrency());
        } else {
            txt_dest_currency.setText("");
        }
        // Each non-empty path is decoded at screen size and shown as a rounded drawable. A side
        // without a path keeps whatever drawable it already has.
        if (!TextUtils.isEmpty(frontPicturePath)){
            Bitmap bitmap = ImageFetcher.decodeScaledBitmap(frontPicturePath, MetricUtils.getScreenWidth(), MetricUtils.getScreenHeight());
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.setCircular(true);
            roundedBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.topup_select_express_margin_7_dim));
            img_card_front.setImageDrawable(roundedBitmapDrawable);
        }
        if (!TextUtils.isEmpty(backPicturePath)) {
            Bitmap bitmap = ImageFetcher.decodeScaledBitmap(backPicturePath, MetricUtils.getScreenWidth(), MetricUtils.getScreenHeight());
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.setCircular(true);
            roundedBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.topup_select_express_margin_7_dim));
            img_card_back.setImageDrawable(roundedBitmapDrawable);
        }
        // The save row is shown only when both previews hold a drawable, so the user can save only
        // after both sides have a picture.
        if(img_card_front.getDrawable() != null && img_card_back.getDrawable() != null) {
            linear_save_my_egift_card.setVisibility(View.VISIBLE);
        } else {
            linear_save_my_egift_card.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when the fragment is detached. Without network it only shows a warning. A
     * null account id or an empty image path skips the upload with no message.
     */
    private void uploadCardImage(final String accountId, final String imgPath) {
        if(getActivity() == null){
            return;
        }
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            boolean needUpload = true;
            if (accountId == null || TextUtils.isEmpty(imgPath)) {
                needUpload = false;
            }

            if (needUpload) {
                if(mIsConfirmed){
                    showLoadingDialogNotCancel();
                }
                try {
                    // Creates the photocache folder, if needed, before the JPEG is written into
                    // it.
                    File cacheDir = new File(ImageFetcher.getImageCacheDir(), "photocache");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // The file is named after the current time in milliseconds, so each upload
                    // writes its own file in photocache.
                    String filePath = ImageFetcher.getImageCacheDir() + "/photocache/" + System.currentTimeMillis() + ".jpg";

                    // The image is decoded in two passes. The first pass reads only the bounds,
                    // which calculateInSampleSize compares with the configured image dimension to
                    // choose a subsampling factor. The second pass decodes the downsampled pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgPath, options);
                    options.inSampleSize = ImageFetcher.calculateInSampleSize(options, SaveData.getInstance().getImageDimension(), SaveData.getInstance().getImageDimension());
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    Bitmap newBitmap = BitmapFactory.decodeFile(imgPath, options);

                    // EXIF orientation 6, 3 and 8 rotate the image by 90, 180 and 270 degrees. Any
                    // other value except 1 leaves the matrix as identity but still copies the
                    // bitmap. Orientation 1 is saved as decoded.
                    ExifInterface exif = new ExifInterface(imgPath);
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
                        Bitmap mBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
                        BitmapHelper.saveJpeg(mBitmap, filePath);
                    } else {
                        BitmapHelper.saveJpeg(newBitmap, filePath);
                    }
                    // The form sends the stored phone number as "to-user-phone";
                    // EgiftUploadCallback, built with this fragment, receives the upload result.
                    List<NamedValue> formparams = new ArrayList<NamedValue>();
                    formparams.add(new NameValuePair("to-user-phone", SaveData.getInstance().getPhoneNumber()));
                    FileUploader.getInstance().uploadFile(formparams, null, SaveData.getInstance().getPhoneNumber(), filePath, null, false, new EgiftUploadCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialogNotCancel();
                    Toast.makeText(mBaseActivity, getString(R.string.common_error_title), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Takes effect on the next onResume, which reads CARD_PICTURE_PATH and CARD_NAME from this
     * bundle.
     */
    public void setCardArguments(Bundle bundle) {
        mBundleData = bundle;
        mShouldHandleResume = true;
    }

    /**
     * Asks for camera and storage permissions. TakeCardPhotoPermissionListener receives this
     * fragment and the bundle naming the card side.
     */
    private void pickCardImage(final Bundle bundle) {
        PermissionHelper.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new TakeCardPhotoPermissionListener(this, bundle), true);
    }
}
