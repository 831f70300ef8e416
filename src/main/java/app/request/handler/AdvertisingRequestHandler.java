/*
 * Fetches promotional image lists from a signed web service, one public method per advertising
 * location, and either saves the images on external storage or returns the list to the caller; it
 * also queues avatar and QR code downloads. Each fetch method builds a list of name/value pairs
 * and signs it with SignedRequest. It then passes the same values to the matching
 * IDownloadWebService call, together with the signed app key, params, token and timestamp. A
 * RetrofitError is only printed and leaves the content list null, which the request-driven methods
 * report as a failed result through sendResult from BaseController. Images are downloaded under a
 * temporary name and get their final name only after the download returns a path.
 */
package app.request.handler;

import app.parcel.SignedRequest;
import app.download.IntroduceDownloadManager;
import app.download.fetch.DownloadUtils;
import app.event.EventDispatcher;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.webservices.IDownloadWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class AdvertisingRequestHandler extends BaseController {
    public static final String TAG = "l";

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static AdvertisingRequestHandler instance = null;

    /**
     * The context is used only when the instance is first built; the context passed on later calls
     * is ignored.
     */
    public static AdvertisingRequestHandler getInstance(ZippieApplication context) {
        if (instance == null) {
            instance = new AdvertisingRequestHandler(context);
        }
        return instance;
    }

    public AdvertisingRequestHandler(ZippieApplication context) {
        super(context);
    }

    /**
     * Requests the home guide images and saves the first two as top_home_guide.jpeg and
     * bottom_home_guide.jpeg. A result is sent for each list entry rather than once per request,
     * so one request can receive several results. A finished result carries the saved file path in
     * the bundle under key_advertising_object.
     */
    public void downloadHomeGuideImages(AppRequest request, Bundle bundle) {
        ArrayList<PromoProductAdvertisingObject> contents = null;
        List<NamedValue> plain = new ArrayList<NamedValue>();
        plain.add(new NameValuePair("location", AdvertisingLocationType.HOME_GUIDE.getTypeCode()));
        plain.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
        plain.add(new NameValuePair("ratio", Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight())));
        try {
            IDownloadWebService web = ServiceFactory.createBasicService(IDownloadWebService.class, true);
            // request api and token
            SignedRequest signedRequest = new SignedRequest();
            // The signed pairs hold the same location, account id and ratio values that are passed
            // to the call below as separate arguments.
            signedRequest.sign(plain);
            contents = web.getHomeGuideImage(SaveData.getInstance().getAccountId(),
                    AdvertisingLocationType.HOME_GUIDE.getTypeCode(),
                    Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight()),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp());
        } catch (RetrofitError e) {
            // Only printed: contents stays null, so the check below sends a failed result.
            e.printStackTrace();
        }
        if (contents == null || contents.size() == 0) {
            sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }
        if (contents != null && contents.size() > 0) {
            try {
                String path = StorageUtils.getExternalStoragePath() + "/Vodi/.Home guide image/";
                File imgFolder = new File(path);
                if (!imgFolder.exists()) {
                    // An IOException from creating the folder is caught at the end of the method
                    // and reported as failed.
                    FileUtils.createDirectory(imgFolder);
                }
                // Index 0 is saved as the top image and index 1 as the bottom image. For any later
                // index both names stay empty, so filePath is empty and a failed result is sent
                // for that entry.
                for (int i = 0; i < contents.size(); i++) {
                    String filePath = "";
                    String fileName = "";
                    if (i == 0) {
                        fileName = "top_home_guide.jpeg";
                        // The image is written as temp_top_home_guide.jpeg and moved to
                        // top_home_guide.jpeg only after downloadFileSync returns a path.
                        filePath = DownloadUtils.downloadFileSync(contents.get(0).getImageUrl(), path, "temp_" + fileName);
                    } else if (i == 1) {
                        fileName = "bottom_home_guide.jpeg";
                        filePath = DownloadUtils.downloadFileSync(contents.get(1).getImageUrl(), path, "temp_" + fileName);
                    }
                    // An empty path is treated as a failed download. The loop goes on to the next
                    // entry, so the other image can still succeed.
                    if (TextUtils.isEmpty(filePath)) {
                        sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                        continue;
                    }
                    try {
                        File fromFile = new File(path + "temp_" + fileName);
                        File toFile = new File(path + fileName);
                        // A failing move is caught just below and reported as failed for this
                        // entry only.
                        FileUtils.moveFile(fromFile, toFile);
                        // The same bundle is reused for every entry, so the second finished result
                        // overwrites the key with the bottom image path.
                        bundle.putString("key_advertising_object", path + fileName);
                        sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
                    } catch (Exception e) {
                        sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
            }
        }
    }

    /**
     * Fetches the home sliding images and saves each one through saveHomeImage. It never calls
     * sendResult; it reports only through toasts and the flags stored in SaveData.
     */
    public void downloadSlidingImages(AppRequest request, Bundle bundle) {
        String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceHeight(), SaveData.getInstance().getDeviceWidth());
        AdvertisingLocationType location = AdvertisingLocationType.HOME_SLIDING;
        ArrayList<PromoProductAdvertisingObject> contents = null;
        List<NamedValue> plain = new ArrayList<NamedValue>();
        plain.add(new NameValuePair("location", location.getTypeCode()));
        String accountId = SaveData.getInstance().getAccountId();
        // The account id and ratio enter the signed list only when non-empty, while the call below
        // always receives them as arguments.
        if (!TextUtils.isEmpty(accountId)) {
            plain.add(new NameValuePair("acct-id", accountId));
        }
        if (!TextUtils.isEmpty(ratio)) {
            plain.add(new NameValuePair("ratio", ratio));
        }
        try {
            IDownloadWebService web = ServiceFactory.createBasicService(IDownloadWebService.class, true);
            // request api and token
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.sign(plain);
            contents = web.getSlidingImage(accountId, location.getTypeCode(), ratio, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp());
        } catch (RetrofitError e) {
            e.printStackTrace();
        }
        // A null or empty list does nothing: no toast is shown and the stored flags are left
        // unchanged.
        if (contents != null && contents.size() > 0) {
            // Stays true only if every image is saved. A failure toasts that image's name, and the
            // loop still tries the remaining images.
            boolean result = true;
            for (PromoProductAdvertisingObject img : contents) {
                if (!saveHomeImage(img)) {
                    result = false;
                    ZippiLog.toast("Background download failed " + img.getName());
                }
            }
            if (result) {
                ZippiLog.toast("New Bg download complete ");
                // The downloaded flag and the last banner update time are stored only when every
                // image was saved.
                SaveData.getInstance().setDownloadedSlidingImage(true);
                SaveData.getInstance().setLastTimeUpdateBanner(SaveData.getInstance().getTimeBannerUpdate());
            }
        }
    }

    /**
     * Fetches the intro sliding images and hands the list to saveIntroduceImages, which saves the
     * images and notifies listeners; no sendResult is called here.
     */
    public void downloadIntroduceImages(AppRequest request, Bundle bundle) {
        String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceHeight(), SaveData.getInstance().getDeviceWidth());
        AdvertisingLocationType location = AdvertisingLocationType.INTRO_SLIDING;
        String countryCode = SaveData.getInstance().getCurrentCountryCodeName();
        ArrayList<PromoProductAdvertisingObject> contents = null;

        List<NamedValue> plain = new ArrayList<NamedValue>();
        plain.add(new NameValuePair("location", location.getTypeCode()));
        plain.add(new NameValuePair("ratio", ratio));
        plain.add(new NameValuePair("country-code", countryCode));
        plain.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
        try {
            IDownloadWebService web = ServiceFactory.createBasicService(IDownloadWebService.class, true);
            // request api and token
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.sign(plain);
            contents = web.getIntroduceImage(SaveData.getInstance().getAccountId(), location.getTypeCode(), countryCode, ratio, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp());
        } catch (RetrofitError e) {
            e.printStackTrace();
        }
        // The list is still null here when the call threw a RetrofitError.
        saveIntroduceImages(contents);
    }

    /**
     * Fetches the eGift promo entries and returns the list itself to the caller in the bundle
     * under key_advertising_object; no image is downloaded here.
     */
    public void downloadEgiftPromoImages(AppRequest request, Bundle bundle) {
        String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight());
        AdvertisingLocationType location = AdvertisingLocationType.EGIFT_PROMO;
        String countryCode = SaveData.getInstance().getCurrentCountryCodeName();
        List<NamedValue> plain = new ArrayList<NamedValue>();
        plain.add(new NameValuePair("location", location.getTypeCode()));
        plain.add(new NameValuePair("ratio", ratio));
        plain.add(new NameValuePair("country-code", countryCode));
        plain.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
        // Creating the service and signing happen outside the try, so an exception from these
        // steps propagates to the caller instead of producing a failed result.
        IDownloadWebService web = ServiceFactory.createBasicService(IDownloadWebService.class, true);
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.sign(plain);
        ArrayList<PromoProductAdvertisingObject> contents = null;
        try {
            contents = web.getAdvertisingEgiftPromo(SaveData.getInstance().getAccountId(), AdvertisingLocationType.EGIFT_PROMO.getTypeCode(), countryCode, Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight()),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp());
        } catch (RetrofitError e) {
            e.printStackTrace();
        }

        if (contents == null || contents.size() == 0) {
            sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }
        if (contents != null && contents.size() > 0) {
            try {
                // putParcelableArrayList accepts this list because PromoProductAdvertisingObject
                // is Parcelable.
                bundle.putParcelableArrayList("key_advertising_object", contents);
                sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
            }
        } else {
            sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Reads the avatar URL from key_avatar_server and queues an asynchronous download to
     * my_avatar.png in the contact avatar folder. AvatarDownloadListener receives the URL and the
     * target file. When the URL is empty, only the folder is created.
     */
    public void downloadAvatar(AppRequest request, Bundle bundle) {
        try {
            String strUrlServer = "";
            if (bundle.containsKey("key_avatar_server")) {
                strUrlServer = bundle.getString("key_avatar_server");
            }
            String myEditAvatarPath = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/myavatar/";
            File avatarFolder = new File(myEditAvatarPath);
            if (!avatarFolder.exists()) {
                FileUtils.createDirectory(avatarFolder);
            }
            if (!TextUtils.isEmpty(strUrlServer)) {
                File toFileAvatarEdit = new File(myEditAvatarPath + "my_avatar.png");
                if (toFileAvatarEdit.exists()) {
                    // The existing avatar is removed before the new download is queued, so the
                    // listener sees only the new file at this path.
                    toFileAvatarEdit.delete();//delete old avatar
                }
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    // The request is resumable with normal priority and runs on the shared
                    // ZippieApplication.imageLoader queue rather than on this thread.
                    DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(strUrlServer))
                            .setDestinationUri((Uri.fromFile(toFileAvatarEdit)))
                            .setPriority(DownloadRequest.Priority.NORMAL).setResumable(true)
                            .setCallback(new AvatarDownloadListener(this, strUrlServer, toFileAvatarEdit));
                    ZippieApplication.imageLoader.add(downloadRequest);
                }
            }
        } catch (Exception e) {
            // Every exception, including an IOException from creating the folder, is only printed;
            // the caller gets no result.
            e.printStackTrace();
        }
    }

    /**
     * Downloads the QR code from key_qrcode_url into my_qr_code.png, in the same folder as the
     * avatar, through the shared loader queue; DownloadCompleteListener receives the target file.
     * A missing or empty URL leaves only the folder created.
     */
    public void downloadQrCode(AppRequest request, Bundle bundle) {
        try {
            String myEditAvatarPath = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/myavatar/";
            File avatarFolder = new File(myEditAvatarPath);
            if (!avatarFolder.exists()) {
                FileUtils.createDirectory(avatarFolder);
            }
            if (bundle.containsKey("key_qrcode_url")) {
                String url = bundle.getString("key_qrcode_url");
                if (!TextUtils.isEmpty(url)) {
                    File toFileQrCode = new File(myEditAvatarPath + "my_qr_code.png");
                    if (toFileQrCode.exists()) {
                        toFileQrCode.delete();//delete old QR code
                    }
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(url))
                                .setDestinationUri((Uri.fromFile(toFileQrCode)))
                                .setPriority(DownloadRequest.Priority.NORMAL).setResumable(true)
                                .setCallback(new DownloadCompleteListener(this, toFileQrCode));
                        ZippieApplication.imageLoader.add(downloadRequest);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the introduce folder, or creates it if needed, and then downloads the given entries
     * into it through IntroduceDownloadManager. It stores status 2 in SaveData when the download
     * reports failure and 3 when it succeeds, then tells listeners the outcome.
     */
    public void saveIntroduceImages(List<PromoProductAdvertisingObject> contents) {
        boolean downloadResult = false;
        try {
            String path = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/";
            File imgFolder = new File(path);
            // listFiles returns null when the path is not a readable directory. In that case the
            // branch falls to createDirectory instead of clearing.
            if (imgFolder.exists() && imgFolder.isDirectory() && imgFolder.listFiles() != null) {
                FileUtils.clearDirectory(imgFolder);
            } else {
                FileUtils.createDirectory(imgFolder);
            }
            // The start time is used only to log how long the download took.
            long stTime = System.currentTimeMillis();
            downloadResult = new IntroduceDownloadManager().downloadIntroImages(contents, path);
            ZippiLog.d("RegisterHandler onDownLoadFinish: " + downloadResult + ", time: "
                    + (System.currentTimeMillis() - stTime));
            if (!downloadResult) {
                SaveData.getInstance().setStatusDownloadStartPromo(2);
            } else {
                SaveData.getInstance().setStatusDownloadStartPromo(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so listeners are notified even after an exception. In that case
        // downloadResult is still false.
        EventDispatcher.getInstance().notifyDownloadIntroduce(downloadResult);
    }

    /**
     * Saves one sliding image under a file name chosen from its numeric product type in the home
     * image folder. A null entry, or a product type that is null or not a number (Integer.parseInt
     * throws NumberFormatException, caught below), returns false.
     */
    public boolean saveHomeImage(PromoProductAdvertisingObject contents) {
        if (contents == null) {
            return false;
        }
        boolean result = false;
        try {
            String productType = contents.getProductType();
            String filePath = "";
            try {
                // Each listed code maps to a fixed file name, for example "16" to
                // premium_call.jpg. Any other numeric code falls to the default,
                // recharge_my_friend.jpg.
                switch (Integer.parseInt(productType)) {
                    case 12:
                        productType = "egift.jpg";
                        break;
                    case 16:
                        productType = "premium_call.jpg";
                        break;
                    case 17:
                        productType = "recharge_my_phone.jpg";
                        break;
                    case 18:
                        productType = "sticker_bg.jpg";
                        break;
                    case 21:
                        productType = "miss_universe_vote.jpg";
                        break;
                    case 22:
                        productType = "miss_universe_fanpage.jpg";
                        break;
                    case 23:
                        productType = "get_more_coin.jpg";
                        break;
                    case 26:
                        productType = "wishlist.jpg";
                        break;
                    case 13:
                        productType = "pay_bill.png";
                        break;
                    case 25:
                        productType = "recharge_prepaid.jpg";
                        break;
                    case 28:
                        productType = "vodi_transfer.jpg";
                        break;
                    case 29:
                        productType = "vodix.jpg";
                        break;
                    case 31:
                        productType = "vodi_interactive.jpg";
                        break;
                    default:
                        productType = "recharge_my_friend.jpg";
                        break;
                }
                productType = productType + "_";
                filePath = DownloadUtils.downloadFileSync(contents.getImageUrl(), StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/", productType);
                if (!TextUtils.isEmpty(filePath)) {
                    productType = productType.substring(0, productType.length() - 1);
                    File file = new File(filePath);
                    if (file.exists())
                        file.renameTo(new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/", productType));
                    // The result is set from the download path alone; the outcome of renameTo does
                    // not affect it.
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Downloads the first-use intro image for the product type in PAYMENT_PRODUCT_TYPE; a missing
     * key fails at once. Only the first list entry is used. Product type "16" is downloaded as
     * first_temp_16_intro.jpeg and moved to 16_intro.jpeg.
     */
    public void downloadIntroduceFirstImage(AppRequest request, Bundle bundle) {
        if (bundle.containsKey("PAYMENT_PRODUCT_TYPE")) {
            String productType = bundle.getString("PAYMENT_PRODUCT_TYPE");
            ArrayList<PromoProductAdvertisingObject> contents = null;
            List<NamedValue> plain = new ArrayList<NamedValue>();
            plain.add(new NameValuePair("location", AdvertisingLocationType.INTRO_FIRST_USE.getTypeCode()));
            plain.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
            plain.add(new NameValuePair("prod-type", productType));
            plain.add(new NameValuePair("ratio", Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight())));
            try {
                IDownloadWebService web = ServiceFactory.createBasicService(IDownloadWebService.class, true);
                // request api and token
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.sign(plain);
                contents = web.getIntroduceFirstImage(SaveData.getInstance().getAccountId(), AdvertisingLocationType.INTRO_FIRST_USE.getTypeCode(), productType, Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight()),
                        signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                        signedRequest.getTimestamp());
            } catch (RetrofitError e) {
                e.printStackTrace();
            }

            // A null or empty list fails here.
            if (contents == null || contents.size() == 0) {
                sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                return;
            }
            if (contents != null && contents.size() > 0) {
                try {
                    // This is the same folder that saveIntroduceImages clears, so a later intro
                    // sliding download removes this file.
                    String path = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/";
                    String fileName = "";
                    File imgFolder = new File(path);
                    if (!imgFolder.exists()) {
                        FileUtils.createDirectory(imgFolder);
                    }
                    fileName = productType + "_intro.jpeg";
                    String filePath = DownloadUtils.downloadFileSync(contents.get(0).getImageUrl(),path,"first_temp_" + fileName);
                    if (TextUtils.isEmpty(filePath)) {
                        sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                        return;
                    }
                    try {
                        File fromFile = new File(path + "first_temp_" + fileName);
                        File toFile = new File(path + fileName);
                        FileUtils.moveFile(fromFile, toFile);
                        // A finished result carries the final file path, not the temporary one,
                        // under key_advertising_object.
                        bundle.putString("key_advertising_object", path + fileName);
                        sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
                    } catch (Exception e) {
                        sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                }
            }
        } else {
            sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }

    }

}
