package com.valretia.zippie.utils;

import android.provider.MediaStore;

import com.valretia.zippie.calling.enums.StatsDirection;
import com.valretia.zippie.views.MetricUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide constants: server addresses, sizes, request codes, third-party keys and the built-in
 * call quality options.
 */
public class Constants {

    //region servers

    /**
     * The one setting that every server address of the app comes from: the system property
     * "vodi.server.host", a host with an optional port ("127.0.0.1:8080"). It defaults to this
     * machine; a run points the app elsewhere by setting the property before this class loads.
     */
    public static final String SERVER_HOST = System.getProperty("vodi.server.host", "127.0.0.1");

    /** Base of the app's web API, without a trailing slash. */
    public static final String URL_DOMAIN = "http://" + SERVER_HOST;

    /** Base of the per-account contact files; the account id and "/file" follow. */
    public static final String URL_CONTACT = URL_DOMAIN + "/contact/";

    /** Domain of the call accounts (user@domain), the server's host without the port. */
    public static final String CALL_URL_DOMAIN = SERVER_HOST.replaceFirst(":\\d+$", "");

    /** Port of the call signalling server: the one that the setting names, else HTTP's. */
    public static final int CALL_SIGNALING_PORT = SERVER_HOST.matches(".*:\\d+") ? Integer.parseInt(SERVER_HOST.replaceFirst(".*:", "")) : 80;

    /** Whether call ids carry their domain, as user@domain. */
    public static final boolean CALL_MULTI_DC = true;

    //endregion

    //region sizes, in pixels of this display

    public static final int AVATAR_MESSAGE_LIST_SIZE = MetricUtils.dpToPx(48);

    /** Gap between a message bubble's background and the picture inside it. */
    public static final int PADDING_BACKGROUND_VS_PICTURE = MetricUtils.dpToPx(3);

    public static final int IMAGE_THUMB_WIDTH_MAX = MetricUtils.dpToPx(200);

    public static final int IMAGE_THUMB_HEIGHT_MAX = MetricUtils.dpToPx(200);

    //endregion

    //region symbols, actions and codes

    public static final String DOT_SYMBOL = ".";

    public static final String TWO_DOT_SYMBOL = ":";

    /** Broadcast that asks for a copy of the database; ZippieApplication registers it. */
    public static final String COPY_DB_BROADCAST = "io.miltec.vodi.copydb";

    public static final int REQUEST_CODE_GROUP_CHAT_INVITED = 1101;

    /** Menu action of the group settings that renames the group. */
    public static final int CHANGE_GROUP_NAME = 2001;

    /** Keys of the extras that an SMS invite hands back to the screen that asked for it. */
    public static final class BundleKeys {
        public static final String PHONE_NUMBER = "PHONE_NUMBER";
        public static final String URI_SMS = "URI_SMS";
        public static final String DISPLAY_NAME = "DISPLAY_NAME";
        public static final String INVITE_CONTENT = "INVITE_CONTENT";
        public static final String TYPE_REQUEST = "TYPE_REQUEST";
    }

    /** Who an SMS invite goes to. */
    public static final class InviteSMSType {
        public static final int NOT_ZIPPIE_ACCOUNT = 1;
    }

    public static final StatsDirection CALL_CHECK_NETWORK_TYPE_DEFAULT = StatsDirection.INBOUND;

    public static final String[] projectionPhotos = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION
    };

    public static final String[] projectionVideo = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
    };

    //endregion

    //region third-party services: no keys ship with the app

    public static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_NO_NETWORK;
    public static final String CONFIG_CLIENT_ID = "";
    public static final String MONEY_TRANSFER_ACH_ENVIRONMENT = "sandbox";
    public static final String BING_SEARCH_V7_API_KEY = "";
    public static final String MICROSOFT_TRANSLATE_AZURE_API = "";
    public static final String GOOGLE_SEARCH_ENGINE_ID = "";

    public static final String IRON_APP_KEY = "";
    public static final String IRON_OFFER_WALL_NAME = "offerwall";
    public static final String IRON_OFFER_WALL_PLACEMENT_NAME = "DefaultOfferWall";
    public static final String IRON_REWARDED_VIDEO_PLACEMENT_NAME = "DefaultRewardedVideo";
    public static final String IRON_BANNER_CONTEST_PAGE_PLACEMENT = "ContestPageBanner";
    public static final String IRON_BANNER_EARN_MORE_VCOIN_PAGE_PLACEMENT = "EarnMoreVcoinPageBanner";
    public static final String IRON_BANNER_VCOIN_PAGE_PLACEMENT = "VcoinPageBanner";

    public static final String INMOBI_ACCOUNT_ID = "";
    public static final long INMOBI_PLACEMENT_ID_END_CALL = 1L;
    public static final long INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_1 = 11L;
    public static final long INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_2 = 12L;
    public static final long INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_3 = 13L;
    public static final long INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_4 = 14L;
    public static final long INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_5 = 15L;

    //endregion

    //region call quality options: "video.size" is "(height;width)", "video.ars.bitrate" is "(min;max)" in kbps

    public static Map<String, String> create_LOW_CALL_QUALITY_OPT() {
        return createCallQualityOptions("(240;320)", "15", "(50;300)", "150", "24");
    }

    public static Map<String, String> create_STD_CALL_QUALITY_OPT() {
        return createCallQualityOptions("(480;640)", "24", "(150;800)", "400", "32");
    }

    public static Map<String, String> create_HIGHT_CALL_QUALITY_OPT() {
        return createCallQualityOptions("(720;1280)", "30", "(300;1700)", "900", "64");
    }

    public static Map<String, String> create_DEFAULT_CALL_QUALITY_OPT() {
        return createCallQualityOptions("(480;640)", "30", "(150;1000)", "500", "40");
    }

    public static Map<String, String> createCallQualityOptions(String videoSize, String maxFramerate, String arsBitrate,
                                                               String encoderBitrate, String voiceMaxBitrate) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("video.size", videoSize);
        options.put("video.max.framerate", maxFramerate);
        options.put("video.ars.bitrate", arsBitrate);
        options.put("video.encoder.bitrate", encoderBitrate);
        options.put("voice.max.bitrate", voiceMaxBitrate);
        return options;
    }

    //endregion
}
