/*
 * Turns string cache keys into bitmaps for an image loader. Static builders encode what to load (a
 * contact or group avatar, an HTTP or local image, a message attachment, a map location, a video
 * frame or a resource) as a prefix plus parameters, and loadDrawable parses the key back, fetches
 * or decodes the image and wraps it in a drawable. Message images and sticker thumbnails may be
 * downloaded synchronously, with the calling thread waiting up to 30 seconds, and the new local
 * path is then written back into the message's stored JSON content. LoadTask handles location and
 * message keys on a fixed thread pool and passes results to views through listeners or the UI
 * thread. decodeScaledBitmap is the shared decoder: it subsamples to a requested size through
 * pooled byte buffers and applies EXIF rotation.
 */
package app.image.cache;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.calllog.db.MessageDao;
import app.download.fetch.DownloadUtils;
import app.file.upload.FileUploader;
import app.image.ImageProcessor;
import app.notify.NotificationCenter3;
import app.parcel.FileAttachment;
import app.util.BitmapHelper;
import app.util.ErrorMessageUtils;
import app.util.FileUtils;
import app.util.LocationMapHelper;
import app.util.StorageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.sdk.webservices.apache.ParseException;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.ImageReceiverV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.common.internal.Closeables;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;

import io.miltec.vodi.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton (see getInstance) that holds the thread pool and the placeholder
 * bitmaps; the key prefixes below are what loadDrawable tests, in a fixed order, to pick a loading
 * branch.
 */
public class ImageFetcher extends ImageLoader {
    public static final String STICKER_GIF_IMAGE_PREFIX = "sticker_gif_image";
    public static final String LETTER_AVATAR_PREFIX = "LETTER_AVATAR";
    public static final String LOCATION_PREFIX = "location_";
    public static final String GIF_IMAGE_PREFIX = "gif_image_";
    public static final String RESOURCES_ID_PREFIX = "resources_id_";
    public static final String OWN_STICKER_GIF_IMAGE_PREFIX = "own_sticker_gif_image_";
    public static final String OWN_STICKER_GIF_DETAIL_IMAGE_PREFIX = "own_sticker_gif_detail_image_";
    public static final String AVATAR_SINGLE_PREFIX = "avatar_single_id_";
    public static final String AVATAR_GROUP_PREFIX = "avatar_group_name_";
    public static final String HTTP_URL_PREFIX = "http_url_";
    /**
     * Starts with HTTP_URL_PREFIX, so post-card keys also enter the HTTP branch of loadDrawable;
     * inside that branch they only skip deleting the cached file.
     */
    public static final String HTTP_URL_POST_CARD_PREFIX = "http_url_post_card_";
    public static final String LOCAL_URL_PREFIX = "local_url_";
    public static final String VIDEO_PREFIX = "video_";
    public static final String MESSAGE_SEQ_PREFIX = "message_seq_";
    public static final String THUMB_PREFIX = "thumb://";

    /**
     * Decode size in pixels for avatars and placeholders, scaled from 170 px on a 1080 px wide
     * screen; for example a 720 px screen gives 720*170/1080 = 113 (integer division). Field
     * initializers run before the constructor body, so the placeholders below are decoded at this
     * size.
     */
    public int avatarSize = (Utils.getScreenWidth() * 170) / 1080;

    /**
     * Passed to composeGroupAvatar to choose how up to four member pictures are arranged in a
     * group avatar.
     */
    public int layoutType;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile ImageFetcher instance;
    public static PoolFactory poolFactory;

    static {
        // One pool factory with default settings, shared by decodeScaledBitmap and newPooledBuffer
        // for their byte buffers.
        poolFactory = new PoolFactory(PoolConfig.newBuilder().build());
    }

    /**
     * Static, yet assigned by the constructor: every new ImageFetcher redecodes and overwrites all
     * three placeholders.
     */
    public static Bitmap contactAvatarPlaceholder;
    public static Bitmap stickerBackgroundPlaceholder;
    public static Bitmap messageImagePlaceholder;

    /**
     * Runs LoadTask instances submitted by loadAsync.
     */
    public ExecutorService executor;

    public ImageFetcher() {
        super(null);

        // Decoded at avatarSize and then circle-cropped, so the default contact placeholder
        // matches the size and shape of real avatars.
        contactAvatarPlaceholder = BitmapHelper.getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.contact_avatar_icon_dra, avatarSize, avatarSize);
        contactAvatarPlaceholder = BitmapHelper.getInstance().circleCrop(contactAvatarPlaceholder, 0);

        stickerBackgroundPlaceholder = BitmapHelper.getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.default_sticker_bg, avatarSize, avatarSize);

        messageImagePlaceholder = BitmapHelper.getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.message_image_default_dra, avatarSize, avatarSize);
        setPlaceholder(contactAvatarPlaceholder);

        // Ten worker threads; tasks beyond that queue up, so a slow synchronous download in one
        // task holds up one thread for up to 30 seconds.
        executor = Executors.newFixedThreadPool(10);

    }


    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ImageFetcher getInstance() {
        if (instance == null) {
            synchronized (ImageFetcher.class) {
                if (instance == null) {
                    instance = new ImageFetcher();
                }
            }
        }
        return instance;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }


    /**
     * Receives the bitmap from the HTTP branch of loadDrawable just before that branch returns, on
     * whatever thread ran the load.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Only one callback is held; setCallback replaces the previous one, and every HTTP-keyed load
     * reports to whichever is set at that moment.
     */
    public ImageFetcher.BitmapCallback callback;

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    /**
     * Picks a cache directory: the external cache when storage is mounted or its state cannot be
     * read, otherwise or on failure the internal cache, and as a last resort new File("").
     * MEDIA_MOUNTED_READ_ONLY also starts with MEDIA_MOUNTED, so read-only external storage passes
     * the first test too.
     */
    public static File getImageCacheDir() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (state == null || state.startsWith(Environment.MEDIA_MOUNTED)) {
            try {
                File file = ZippieApplication.instance.getExternalCacheDir();
                if (file != null) {
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            File file = ZippieApplication.instance.getCacheDir();
            if (file != null) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("");
    }

    public static void resetFirstFrames() {
    }

    /**
     * Create key for loading phone avatar single contact
     */
    public static String buildAvatarSingleKey(int contactId, boolean... params) {
        // Only the first optional flag is used; for example (12, true) gives
        // "avatar_single_id_12@true" and (12) gives "avatar_single_id_12". loadDrawable reads the
        // flag after the '@' as the round-crop switch, and the id before it must parse as an int.
        return (params != null && params.length > 0) ? (AVATAR_SINGLE_PREFIX + contactId + "@" + params[0]) : (AVATAR_SINGLE_PREFIX + contactId);
    }

    /**
     * Create key for loading phone avatar of a group
     */
    public static String buildAvatarGroupKey(String groupName, boolean... params) {
        // Same layout as the single-avatar key, for example ("team", false) gives
        // "avatar_group_name_team@false"; a group name containing '@' would be cut at its first
        // '@' when parsed.
        return (params != null && params.length > 0) ? (AVATAR_GROUP_PREFIX + groupName + "@" + params[0]) : (AVATAR_GROUP_PREFIX + groupName);
    }

    /**
     * Create key for loading http url
     */
    public static String buildHttpUrlKey(String url, int width, int height, boolean isRound) {
        // Output is http_url_<url>@<w>x<h>@<isRound>; for example ("a.png", 1000, 300, true) gives
        // "http_url_a.png@800x300@true" because each side is clamped to 800.
        StringBuilder sb = new StringBuilder();
        sb.append(HTTP_URL_PREFIX);
        sb.append(url);

        // Negative or oversized sizes both become 800, so every key states a concrete decode bound
        // of 800 or less.
        if (width < 0 || width > 800) {
            width = 800;
        }

        if (height < 0 || height > 800) {
            height = 800;
        }

        sb.append("@" + width + "x" + height);

        sb.append("@" + isRound);

        return sb.toString();
    }


    public static String buildStickerGifKey(String url, String keyRoundPath) {
        StringBuilder sb = new StringBuilder();
        sb.append(STICKER_GIF_IMAGE_PREFIX);
        sb.append(url);

        sb.append("@" + keyRoundPath);


        return sb.toString();
    }


    /**
     * Format message_seq_<0|1>_<seq>; loadDrawable, LoadTask and onImageDisplayed read the flag at
     * a fixed offset after the prefix and the sequence from two characters later, so the flag must
     * stay one character.
     */
    public static String buildMessageSeqKey(String messageSeq, boolean isThumb) {
        StringBuilder sb = new StringBuilder();
        sb.append(MESSAGE_SEQ_PREFIX);

        sb.append(isThumb ? "1" : "0");
        sb.append("_").append(messageSeq);
        return sb.toString();
    }

    public static String buildLocalUrlKey(String url, int width, int height, boolean isRound) {
        StringBuilder sb = new StringBuilder();
        sb.append(LOCAL_URL_PREFIX);
        sb.append(url);

        if (width < 0 || width > 800) {
            width = 800;
        }

        if (height < 0 || height > 800) {
            height = 800;
        }

        sb.append("@" + width + "x" + height);

        sb.append("@" + isRound);
        sb.append("@" + false);
        return sb.toString();
    }


    /**
     * loadDrawable and LoadTask read the first two underscore-separated fields after the prefix as
     * latitude and longitude, so coordinate should put them first, separated by an underscore.
     */
    public static String buildLocationKey(String coordinate, String request) {
        StringBuilder sb = new StringBuilder();
        sb.append(LOCATION_PREFIX);

        sb.append(coordinate).append("_");
        sb.append(request);
        return sb.toString();
    }

    /**
     * Format gif_image_<0|1>_<remoteId>@<filePath>; loadDrawable has no branch for this prefix.
     */
    public static String buildGifImageKey(String remoteId, String filePath, boolean isThumb) {
        StringBuilder sb = new StringBuilder();
        sb.append(GIF_IMAGE_PREFIX);


        sb.append(isThumb ? "1" : "0");
        sb.append("_").append(remoteId);
        sb.append("@" + filePath);
        return sb.toString();
    }

    public static String buildOwnStickerGifKey(String remoteId) {
        StringBuilder sb = new StringBuilder();
        sb.append(OWN_STICKER_GIF_IMAGE_PREFIX);

        sb.append(remoteId).append("@");

        return sb.toString();
    }

    public static String buildStickerDetailKey(String remoteId, boolean isDetail) {
        StringBuilder sb = new StringBuilder();
        sb.append(OWN_STICKER_GIF_DETAIL_IMAGE_PREFIX);

        sb.append(isDetail ? "1" : "0").append("_").append(remoteId);

        return sb.toString();
    }

    /**
     * Format resources_id_<id>@<w>x<h>, for example "resources_id_5@100x200"; loadDrawable also
     * accepts a bare "resources_id_5" and then loads the resource at full size.
     */
    public static String buildResourcesKey(int resourceId, int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append(RESOURCES_ID_PREFIX);

        sb.append(resourceId);

        sb.append("@" + width + "x" + height);

        return sb.toString();
    }


    /**
     * Bundles the arguments of loadAsync for one LoadTask; run reads key, width, height, scale
     * type, rounding, radius and filter.
     */
    class LoadParams {

        public ContactObject contact;

        public String key;
        public int mode;
        public String action;
        public String link;
        public boolean isRound;
        public int radius;
        public int filter;
        public ScalingUtils.ScaleType scaleType;
        public int width;
        public int height;

        public PixelatedSimpleDraweeView.BitmapControllerListener listener;

        /**
         * Field values are stored as given; width and height are clamped to 800 only later, when a
         * round bitmap is scaled in LoadTask.run.
         */
        public LoadParams(ContactObject contactObject, String key, int mode, String action, String link, boolean isRound, int radius, int filter, ScalingUtils.ScaleType scaleType, int width, int height, PixelatedSimpleDraweeView.BitmapControllerListener listener) {
            this.contact = contactObject;
            this.key = key;
            this.mode = mode;
            this.action = action;
            this.link = link;
            this.isRound = isRound;
            this.radius = radius;
            this.filter = filter;
            this.scaleType = scaleType;
            this.width = width;
            this.height = height;
            this.listener = listener;
        }
    }


    /**
     * Start time of the previous loadDrawable call, used only to space out loads on older platform
     * versions.
     */
    public long lastLoadTime;

    @Override
    public BitmapDrawable loadDrawable(Object object) {

        // Below Lollipop, a load that begins less than 10 ms after the previous one first sleeps
        // 10 ms, which spreads bursts of loads out in time. The first call skips this because
        // lastLoadTime is still 0.
        if (lastLoadTime != 0 && lastLoadTime > System.currentTimeMillis() - 10 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        lastLoadTime = System.currentTimeMillis();

        // A null, non-string or empty key returns null; every other key returns a drawable, whose
        // bitmap is null when no branch matches or loading fails.
        if (!(object instanceof String)) {
            return null;
        }

        String keyPath = (String) object;


        if (TextUtils.isEmpty(keyPath)) {
            return null;
        }
        Bitmap mainBitmap = null;

        // Example: "avatar_single_id_12@true" gives id 12 and isRound true; without '@', the rest
        // of the key is the id and isRound stays false. A non-numeric id makes Integer.parseInt
        // throw out of loadDrawable.
        if (keyPath.startsWith(AVATAR_SINGLE_PREFIX)) {//single avatar

            boolean isRound = false;
            String sKeyPath;
            if (keyPath.contains("@")) {
                isRound = Boolean.parseBoolean(keyPath.substring(keyPath.indexOf("@") + 1));
                sKeyPath = keyPath.substring(AVATAR_SINGLE_PREFIX.length(), keyPath.indexOf("@"));
            } else {
                sKeyPath = keyPath.substring(AVATAR_SINGLE_PREFIX.length());
            }
            int contactId = Integer.parseInt(sKeyPath);

            ContactObject contact = SdkRegistry.getInstance().getSettings().getContactById(contactId);

            // Only positive ids load a picture; for other ids no branch below runs and mainBitmap
            // stays null.
            if (contactId > 0) {


                if (!TextUtils.isEmpty(contact.getURLAvatar())) {
                    mainBitmap = SdkRegistry.getInstance().getSettings().loadAvatarBitmap(contact.getURLAvatar(), true);
                }


                // A non-square avatar is center-cropped to a square first, so the circular crop is
                // not distorted.
                if (mainBitmap != null && mainBitmap.getWidth() != mainBitmap.getHeight()) {
                    mainBitmap = BitmapUtil.getSquareBitmapAtCenter(mainBitmap);
                }
                mainBitmap = BitmapHelper.getInstance().circleCrop(mainBitmap, 0, isRound);

                // No usable avatar, so a letter avatar is drawn from the first name's initial, or
                // the default icon is used when the name is empty or does not start with a letter.
                if (mainBitmap == null) {
                    String contactName = contact.getFirstName();

                    if (TextUtils.isEmpty(contactName)) {
                        mainBitmap = BitmapHelper.getInstance().loadResourceWithContext(ZippieApplication.instance, R.drawable.contact_avatar_icon_dra);
                    } else {
                        String char1 = contactName.substring(0, 1);
                        if (Utils.isLetter(char1)) {
                            char1 = ErrorMessageUtils.getInitial(contactName);
                            ShapeDrawable drawable = TextDrawable.builder()
                                    .beginConfig()
                                    .useFont(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"))
                                    .fontSize(MetricUtils.dpToPx(16)) /* size in px */
                                    .width(avatarSize)
                                    .height(avatarSize)
                                    .endConfig()
                                    .buildRound(char1, ContextCompat.getColor(ZippieApplication.instance, R.color.contact_background_letter_avatar_col));
                            // An empty Rect clears any padding on the shape so the circle fills
                            // the whole avatarSize square.
                            drawable.setPadding(new Rect());

                            mainBitmap = BitmapHelper.drawableToBitmap(drawable, ZippieApplication.instance, avatarSize);
                        } else {
                            mainBitmap = BitmapHelper.getInstance().loadResourceWithContext(ZippieApplication.instance, R.drawable.contact_avatar_icon_dra);
                        }
                    }


                    mainBitmap = BitmapHelper.getInstance().circleCrop(mainBitmap, 0, isRound);
                }
            }
        } else if (keyPath.startsWith(AVATAR_GROUP_PREFIX)) {

            boolean isRound = false;
            String groupName;
            if (keyPath.contains("@")) {
                isRound = Boolean.parseBoolean(keyPath.substring(keyPath.indexOf("@") + 1));
                groupName = keyPath.substring(AVATAR_GROUP_PREFIX.length(), keyPath.indexOf("@"));
            } else {
                groupName = keyPath.substring(AVATAR_GROUP_PREFIX.length());
            }

            // Group avatars are built from the group's member list; with no members, listIds stays
            // empty, nothing is composed and the drawable carries a null bitmap.
            List<MessageMemberObject> mList = SdkRegistry.getInstance().getSettings().getMessageMembers(groupName);

            List<String> listIds = new ArrayList<>();

            if (mList != null && mList.size() > 0) {

                for (MessageMemberObject messageMember : mList) {
                    listIds.add(messageMember.getMemberId());
                }

            }

            if (listIds.size() > 0) {


                ArrayList<Bitmap> listBitmap = new ArrayList<>();

                for (int i = 0; i < listIds.size(); i++) {

                    // At most the first four members (indices 0 to 3) get a picture;
                    // composeGroupAvatar still receives the full member count as its last
                    // argument.
                    if (i > 3) {
                        break;
                    }

                    String id = listIds.get(i);

                    Bitmap bitmap = null;
                    ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(id);

                    // Members with no matching local contact get a null slot, keeping each
                    // remaining member at its list position.
                    if (contact == null || contact.getId() <= 0) {
                        bitmap = null;
                    } else {
                        bitmap = SdkRegistry.getInstance().getSettings().loadContactAvatar(contact.getId(), true);
                    }

                    if (bitmap != null && bitmap.getWidth() != bitmap.getHeight()) {
                        bitmap = BitmapUtil.getSquareBitmapAtCenter(bitmap);
                    }
                    listBitmap.add(i, bitmap);
                }


                mainBitmap = BitmapHelper.getInstance().composeGroupAvatar(listBitmap, layoutType, isRound, listIds.size());

                // This crop uses the two-argument circleCrop, so the round flag from the key
                // reaches only composeGroupAvatar.
                mainBitmap = BitmapHelper.getInstance().circleCrop(mainBitmap, 0);

                // The per-member bitmaps are recycled once the composite exists; anything still
                // holding one of them after this point would see a recycled bitmap.
                for (Bitmap anotherBitmap : listBitmap) {
                    if (anotherBitmap != null && !anotherBitmap.isRecycled()) {
                        anotherBitmap.recycle();
                    }
                }
            }

        } else if (keyPath.startsWith(HTTP_URL_PREFIX)) {

            // Example "http_url_a.png@800x300@true": the first '@' ends the URL, the first 'x'
            // after it ends the width, and the last '@' ends the height and starts the round flag.
            // The 'x' search starts at the '@', so an 'x' inside the URL does not matter.
            int endIndex = keyPath.indexOf("@");
            int endWidthIndex = keyPath.indexOf("x", endIndex);

            String url;
            if (keyPath.startsWith(HTTP_URL_POST_CARD_PREFIX)) {
                url = keyPath.substring(HTTP_URL_POST_CARD_PREFIX.length(), endIndex);
            } else {

                // For plain HTTP keys any cached copy is deleted before the download, so the file
                // is fetched again; post-card keys keep their cached file.
                url = keyPath.substring(HTTP_URL_PREFIX.length(), endIndex);
                File file = new File(ImageFetcher.getImageCacheDir() + "/POSTCARDIMAGE/" + Utils.toFileName(url));
                if (file.exists()) {
                    file.delete();
                }
            }
            String wFilter = keyPath.substring(endIndex + 1, endWidthIndex);
            String hFilter = keyPath.substring(endWidthIndex + 1, keyPath.lastIndexOf("@"));
            boolean isRound = Boolean.parseBoolean(keyPath.substring(keyPath.lastIndexOf("@") + 1));


            File dir = new File(ImageFetcher.getImageCacheDir(), "POSTCARDIMAGE");

            if (!dir.exists()) {
                // The download target directory must exist before downloadFileSync writes into it.
                dir.mkdirs();
            }

            // Offline, no download happens and the decode below can only use a post-card file that
            // is already cached.
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                DownloadUtils.downloadFileSync(url, ImageFetcher.getImageCacheDir() + "/POSTCARDIMAGE/", Utils.toFileName(url));
            }


            mainBitmap = decodeScaledBitmap(
                    ImageFetcher.getImageCacheDir() + "/POSTCARDIMAGE/" + Utils.toFileName(url), Integer.parseInt(wFilter), Integer.parseInt(hFilter));

            if (isRound) {

                if (mainBitmap != null && mainBitmap.getWidth() != mainBitmap.getHeight()) {
                    mainBitmap = BitmapUtil.getSquareBitmapAtCenter(mainBitmap);
                }
                mainBitmap = BitmapHelper.getInstance().circleCrop(mainBitmap, 0);
            }


            // The HTTP branch returns from here, so the final return at the end of the method is
            // not reached for these keys.
            if (callback != null) {
                callback.onBitmapReady(mainBitmap);

            }
            return new CountingBitmapDrawable(ZippieApplication.instance.getResources(), mainBitmap);

        } else if (keyPath.startsWith(MESSAGE_SEQ_PREFIX)) {
            // For "message_seq_1_abc", isThumb is true (the character right after the prefix) and
            // messageSeq is "abc" (skipping the flag and the underscore).
            boolean isThumb = keyPath.substring(MESSAGE_SEQ_PREFIX.length(), MESSAGE_SEQ_PREFIX.length() + 1).equals("1");
            String messageSeq = keyPath.substring(MESSAGE_SEQ_PREFIX.length() + 2);

            MessageObject messageObject = SdkRegistry.getInstance().getMedia().getMessage(messageSeq);

            // Photos, doodles and own stickers share one path that reads paths from the message
            // JSON and may download; videos take the thumbnail path below. Other media types and
            // missing messages leave mainBitmap null.
            if (messageObject != null && messageObject.getMessageContentBodyObject() != null && (
                    messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()
                            || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()
                            || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()
            )) {
                mainBitmap = loadMessageBitmap(messageObject, isThumb);

            } else if (messageObject != null && messageObject.getMessageContentBodyObject() != null && messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                String messageContent = messageObject.getMessageContentBodyObject().getMessageContent();
                String filePath = ImageProcessor.getLocalPath(messageContent);
                String fileThumb = ImageProcessor.getThumbnailPath(messageContent);

                String remoteId = ImageProcessor.getFileId(messageContent);

                // A stored video thumbnail is used first; the download or local frame grab below
                // runs only when it is missing or fails to decode.
                if (!TextUtils.isEmpty(fileThumb)) {
                    mainBitmap = decodeScaledBitmap(fileThumb, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                }


                if (mainBitmap == null) {

                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {

                        // loadStickerBitmap downloads synchronously, and the notification is
                        // posted afterwards even if that download produced no bitmap.
                        mainBitmap = loadStickerBitmap(remoteId, filePath, messageObject);


                        NotificationCenter3.getInstance().postNotification(NotificationCenter3.messageThumbUpdated, new Object[]{messageObject});
                    } else {

                        // Offline, a frame is taken from the local video file and written to the
                        // thumbnail path, but only when no thumbnail file exists there yet, so an
                        // existing one is never overwritten.
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            mainBitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                            File file = new File(fileThumb);
                            if (!file.exists()) {
                                try {
                                    String filePathSaved = StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/";
                                    FileUtils.createDirectory(new File(filePathSaved));
                                    file.createNewFile();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                BitmapHelper.getInstance().saveBitmap(mainBitmap, fileThumb, "png");
                            }
                        }
                    }
                }
            }

        } else if (keyPath.startsWith(LOCAL_URL_PREFIX)) {
            // Example "local_url_/p.jpg@200x200@true@false": the path ends at the first '@', the
            // width at the next 'x', the height at the following '@'; the field before the last
            // '@' is isRound and the field after it is isRoundPath.
            int endIndex = keyPath.indexOf("@");
            int endWidthIndex = keyPath.indexOf("x", endIndex);
            int endHeightIndex = keyPath.indexOf("@", endWidthIndex);


            String filePath = keyPath.substring(LOCAL_URL_PREFIX.length(), endIndex);
            int wFilter = Integer.parseInt(keyPath.substring(endIndex + 1, endWidthIndex));
            int hFilter = Integer.parseInt(keyPath.substring(endWidthIndex + 1, endHeightIndex));
            boolean isRound = Boolean.parseBoolean(keyPath.substring(endHeightIndex + 1, keyPath.lastIndexOf("@")));
            boolean isRoundPath = Boolean.parseBoolean(keyPath.substring(keyPath.lastIndexOf("@") + 1));


            mainBitmap = decodeScaledBitmap(
                    filePath, Integer.parseInt(wFilter + ""), Integer.parseInt(hFilter + ""));

            // The round flag decides whether cropping happens at all; isRoundPath is passed
            // through as circleCrop's extra flag.
            if (isRound) {
                if (mainBitmap != null && mainBitmap.getWidth() != mainBitmap.getHeight()) {
                    mainBitmap = BitmapUtil.getSquareBitmapAtCenter(mainBitmap);
                }
                mainBitmap = BitmapHelper.getInstance().circleCrop(mainBitmap, 0, isRoundPath);
            }

        } else if (keyPath.startsWith(THUMB_PREFIX)) {
            int idx = keyPath.indexOf(":", THUMB_PREFIX.length());
            Long id = null;
            if (idx >= 0) {
                id = Long.parseLong(keyPath.substring(THUMB_PREFIX.length(), idx));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 1 with ARGB_8888 asks the media store for the mini thumbnail at full
            // resolution with full colour depth.
            options.inSampleSize = 1;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inDither = false;
            if (id != null) {
                mainBitmap = MediaStore.Images.Thumbnails.getThumbnail(ZippieApplication.instance.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, options);
            }


        } else if (keyPath.startsWith(LETTER_AVATAR_PREFIX)) {

            // All text after the prefix is drawn, with no separator, so "LETTER_AVATARAB" renders
            // "AB" as a round letter avatar of size avatarSize.
            String contactName = keyPath.substring(LETTER_AVATAR_PREFIX.length());
            ShapeDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .useFont(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"))
                    .fontSize(MetricUtils.dpToPx(16)) /* size in px */
                    .width(avatarSize)
                    .height(avatarSize)
                    .endConfig()
                    .buildRound(contactName, ContextCompat.getColor(ZippieApplication.instance, R.color.contact_background_letter_avatar_col));
            drawable.setPadding(new Rect());

            mainBitmap = BitmapHelper.drawableToBitmap(drawable, ZippieApplication.instance, avatarSize);

            mainBitmap = BitmapHelper.getInstance().circleCrop(mainBitmap, 0);

        } else if (keyPath.startsWith(LOCATION_PREFIX)) {
            String coordinate = keyPath.substring(LOCATION_PREFIX.length());
            // For "location_12.5_77.3_req" latitude is 12.5 and longitude 77.3; with fewer than
            // two fields both stay 0 and a map centred at 0,0 is requested.
            String[] co = coordinate.split("_");
            double latitude = 0;
            double longitude = 0;

            if (co != null && co.length >= 2) {
                latitude = Double.parseDouble(co[0]);
                longitude = Double.parseDouble(co[1]);
            }

            String url = LocationMapHelper.buildStaticMapUrl(latitude, longitude, 0, 0);

            // The cached map file is tried first and downloaded only when it cannot be decoded and
            // the network is up; in both cases the final bitmap comes from the scaled decode
            // below.
            Bitmap bitmap = BitmapFactory.decodeFile(
                    ImageFetcher.getImageCacheDir() + "/" + "LOCATION" + "/" + Utils.toFileName(url));
            if (bitmap == null) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    DownloadUtils.downloadFileSync(url, ImageFetcher.getImageCacheDir() + "/" + "LOCATION" + "/", Utils.toFileName(url));
                }
            }


            mainBitmap = decodeScaledBitmap(
                    ImageFetcher.getImageCacheDir() + "/" + "LOCATION" + "/" + Utils.toFileName(url), Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);

        } else if (keyPath.startsWith(VIDEO_PREFIX)) {
            // The rest of the key is a video file path; the frame is taken at the platform's
            // mini-thumbnail size.
            mainBitmap = ThumbnailUtils.createVideoThumbnail(keyPath.substring(VIDEO_PREFIX.length()), MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (keyPath.startsWith(RESOURCES_ID_PREFIX)) {
            try {


                // The '@' separates the resource id from the size; with it present the resource is
                // sampled to the given bounds, without it the resource is loaded at full size.
                int endWidthIndex = keyPath.indexOf("@");


                if (endWidthIndex >= 0) {
                    int resourcesId = Integer.parseInt(keyPath.substring(RESOURCES_ID_PREFIX.length(), endWidthIndex));
                    int endHeightIndex = keyPath.indexOf("x", endWidthIndex);
                    int wFilter = Integer.parseInt(keyPath.substring(endWidthIndex + 1, endHeightIndex));
                    int hFilter = Integer.parseInt(keyPath.substring(endHeightIndex + 1));


                    mainBitmap = BitmapHelper.getInstance().decodeResourceSampled(ZippieApplication.instance, resourcesId, wFilter, hFilter);
                } else {
                    int resourcesId = Integer.parseInt(keyPath.substring(RESOURCES_ID_PREFIX.length()));


                    mainBitmap = BitmapHelper.getInstance().loadResourceWithContext(ZippieApplication.instance, resourcesId);
                }

            } catch (Exception e) {
                // Any parse or decode error only logs; the returned drawable then holds a null
                // bitmap.
                e.printStackTrace();
            }

        }

        // Every branch except HTTP ends here; the drawable is created even when mainBitmap is
        // null.
        return new CountingBitmapDrawable(ZippieApplication.instance.getResources(), mainBitmap);
    }

    /**
     * Runnable for one loadAsync call. A location or message key is loaded through an offscreen
     * view and a listener that receives this task; only the offline video branch delivers a bitmap
     * directly.
     */
    class LoadTask implements Runnable {

        public LoadParams params;
        /**
         * Thread that is running this task, recorded under the params lock so cancel can interrupt
         * it.
         */
        public Thread workerThread;
        public boolean cancelled;


        public LoadTask(LoadParams params) {
            this.params = params;
        }


        @Override
        public void run() {


            // Holding the same lock as cancel means either run sees cancelled and stops, or cancel
            // already sees workerThread and interrupts it. Thread.interrupted clears any interrupt
            // left on a pooled thread by an earlier task.
            synchronized (params) {
                this.workerThread = Thread.currentThread();
                Thread.interrupted();
                if (cancelled) {
                    return;
                }
            }

            synchronized (params) {
                if (cancelled) {
                    return;
                }
            }


            // Only LOCATION_PREFIX and MESSAGE_SEQ_PREFIX keys do work here; tasks with any other
            // key end without loading or delivering anything.
            String keyPath = params.key;
            if (keyPath.startsWith(LOCATION_PREFIX)) {
                String coordinate = keyPath.substring(LOCATION_PREFIX.length());
                String[] co = coordinate.split("_");
                double latitude = 0;
                double longitude = 0;

                if (co != null && co.length >= 2) {
                    latitude = Double.parseDouble(co[0]);
                    longitude = Double.parseDouble(co[1]);
                }

                String url = LocationMapHelper.buildStaticMapUrl(latitude, longitude, 0, 0);
                PixelatedSimpleDraweeView image = new PixelatedSimpleDraweeView(ZippieApplication.instance);

                // The static map URL is loaded into an offscreen view; the ImageFilterListener is
                // given this task, so the result reaches the caller through the listener, not
                // through deliverResult.
                Utils.loadImage(
                        ZippieApplication.instance,
                        true, false, false, 0f, 0, url, params.width, params.height, image, "", params.scaleType, params.isRound, params.radius, params.filter, new ImageFilterListener(this));

            } else if (keyPath.startsWith(MESSAGE_SEQ_PREFIX)) {
                boolean isThumb = keyPath.substring(MESSAGE_SEQ_PREFIX.length(), MESSAGE_SEQ_PREFIX.length() + 1).equals("1");
                String messageSeq = keyPath.substring(MESSAGE_SEQ_PREFIX.length() + 2);

                MessageObject messageObject = SdkRegistry.getInstance().getMedia().getMessage(messageSeq);

                Bitmap mainBitmap = null;
                PixelatedSimpleDraweeView image = new PixelatedSimpleDraweeView(ZippieApplication.instance);
                if (messageObject != null && messageObject.getMessageContentBodyObject() != null && (
                        messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()
                                || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()
                                || messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()
                )) {

                    // getMessageImagePath may download synchronously before returning, so this
                    // worker thread can block for up to 30 seconds here.
                    String path = getMessageImagePath(messageObject, isThumb);

                    Utils.loadImage(
                            ZippieApplication.instance, false, false, false, 0f, 0, path,
                            params.width, params.height, image, "", params.scaleType, params.isRound, params.radius, params.filter, new ScaleDownImageListener(this));

                } else if (messageObject != null && messageObject.getMessageContentBodyObject() != null && messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                    String messageContent = messageObject.getMessageContentBodyObject().getMessageContent();
                    String filePath = ImageProcessor.getLocalPath(messageContent);
                    String fileThumb = ImageProcessor.getThumbnailPath(messageContent);

                    String remoteId = ImageProcessor.getFileId(messageContent);

                    // The stored video thumbnail is loaded first, and with a network the sticker
                    // thumbnail is also loaded, so both listeners can fire for one task.
                    if (!TextUtils.isEmpty(fileThumb)) {
                        Utils.loadImage(ZippieApplication.instance, false, false, false, 0f, 0, fileThumb, params.width, params.height, image, "", params.scaleType, params.isRound, params.radius, params.filter, new BoundedScaleImageListener(this));
                    }

                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        String path = getStickerFilePath(remoteId, filePath, messageObject);

                        Utils.loadImage(
                                ZippieApplication.instance, true, false, false, 0f, 0, path,
                                params.width, params.height, image, "", params.scaleType, params.isRound, params.radius, params.filter, new ImageLoadedNotifier(this, messageObject));
                        // With the network branch the result comes only through
                        // ImageLoadedNotifier; keeping mainBitmap null skips the direct delivery
                        // below.
                        mainBitmap = null;
                    } else {

                        // Offline path: grab a frame from the local video, and save it as the
                        // thumbnail file if none exists yet; this is the only case that produces
                        // mainBitmap here.
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            mainBitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                            File file = new File(fileThumb);
                            if (!file.exists()) {
                                try {
                                    String filePathSaved = StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/";
                                    FileUtils.createDirectory(new File(filePathSaved));
                                    file.createNewFile();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                BitmapHelper.getInstance().saveBitmap(mainBitmap, fileThumb, "png");
                            }
                        }
                    }
                }


                if (mainBitmap != null) {
                    // Clears an interrupt that cancel may have set during the load, so the scaling
                    // and delivery steps below start with a clear flag.
                    java.lang.Thread.interrupted();
                    if (params.isRound) {
                        // Round results are scaled to the requested size, clamped the same way as
                        // the key builders (negative or above 800 becomes 800), and then all four
                        // corners are rounded with params.radius.
                        mainBitmap = Utils.roundCorners(Utils.scaleBitmap(mainBitmap, params.width < 0 || params.width > 800 ? 800 : params.width, params.height < 0 || params.height > 800 ? 800 : params.height, 0.5f, 0.5f), params.radius, true, true, true, true);
                    }

                    deliverResult(mainBitmap);
                }

            }


        }


        /**
         * Posts the bitmap to the UI thread through a BitmapDeliveryTask that holds this task, so
         * views are touched only on the main thread.
         */
        public void deliverResult(Bitmap drawable) {

            Utils.runOnUiThread(new BitmapDeliveryTask(this, drawable));

        }


        /** Cancel this loading task. */
        public void cancel() {


            // Same lock as the start of run; setting the flag and interrupting the worker together
            // keeps the two steps consistent with run's checks. A task that has not started yet
            // has no worker thread, and the flag alone stops it.
            synchronized (params) {

                try {
                    cancelled = true;

                    if (workerThread != null) {
                        workerThread.interrupt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Queues the load on the ten-thread executor and returns at once; results arrive later through
     * the listeners used inside LoadTask.
     */
    public void loadAsync(ContactObject contactObject, String key,
                          int mode, String action, String link, boolean isRound, int radius, int filter, ScalingUtils.ScaleType scaleType,
                          int width, int height, PixelatedSimpleDraweeView.BitmapControllerListener listener) {

        executor.submit(new LoadTask(new LoadParams(contactObject, key, mode, action, link, isRound, radius,
                filter, scaleType, width, height, listener)));

    }

    /**
     * Returns the downloaded thumbnail path from downloadStickerFile, which can block for up to 30
     * seconds and rewrites the message's stored content.
     */
    public static String getStickerFilePath(String remoteId, String msgContent, MessageObject messageObject) {
        return downloadStickerFile(remoteId, msgContent, messageObject);
    }


    /**
     * Downloads the attachment thumbnail into the thumbnail directory, stores the resulting path
     * in the message content, in the database and in the passed object, and decodes it at
     * thumbnail bounds. Returns null for a null message; parse, I/O and JSON errors are only
     * logged.
     */
    public static Bitmap loadStickerBitmap(String remoteId, String msgContent, MessageObject messageObject) {
        if (messageObject == null) {
            return null;
        }

        Bitmap bitmap = null;
        try {

            FileAttachment fileAttachment = FileUploader.fetchFileTransfer(remoteId, messageObject.getMessageContentBodyObject() != null && !TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId()) ? messageObject.getMessageContentBodyObject().getGroupId() : "");

            String filepath = "";
            String action = "";
            String link = "";
            // Action and link are copied only when both are present; otherwise both stay empty.
            if (messageObject.getMessageContentBodyObject() != null && messageObject.getMessageContentBodyObject().getVodiMessageAction() != null
                    && messageObject.getMessageContentBodyObject().getVodiMesssageLink() != null) {

                action = messageObject.getMessageContentBodyObject().getVodiMessageAction();
                link = messageObject.getMessageContentBodyObject().getVodiMesssageLink();
            }

            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Object mLockWait = new Object();

                DownloadRequest downloadRequest = null;
                try {
                    String filePath = ImageProcessor.getThumbnailDir();
                    String fileName = ImageProcessor.getThumbFileName(messageObject.getMessageContentBodyObject().getSeqSend());
                    downloadRequest = DownloadRequest.create(fileAttachment.getThumb(), filePath, fileName, DownloadRequest.Priority.NORMAL, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (downloadRequest != null) {
                    downloadRequest.setCallback(new DownloadWaitListenerC(mLockWait));
                    ZippieApplication.imageLoader.add(downloadRequest);
                    // wait until the download callback releases the lock, at most 30 seconds
                    synchronized (mLockWait) {
                        try {
                            // The wait ends after 30 seconds at most; success is judged only by
                            // the thumbnail file existing afterwards, not by anything the callback
                            // reports.
                            mLockWait.wait(30 * 1000);
                            if (FileUtils.exists(ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend()))) {
                                filepath = ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            filepath = "";
                        }
                    }
                }
            }

            // store the downloaded path in the message content
            if (!TextUtils.isEmpty(action) && action.contains("vodi://default")) {
                msgContent = Utils.buildFileContent(filepath, msgContent, remoteId, null, null);
            } else {
                msgContent = Utils.buildFileContent(filepath, msgContent, remoteId, action, link);
            }
            JSONObject contentJson = new JSONObject();
            try {
                contentJson.put("f", msgContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A fresh message object that carries only the send sequence and the new content is
            // handed to the DAO, so the update is keyed by that sequence.
            MessageObject thiz = new MessageObject();
            MessageContentBodyObject tmpContent = new MessageContentBodyObject();
            if (messageObject.getMessageContentBodyObject() != null) {
                tmpContent.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
            }
            tmpContent.setMessageContent(contentJson.toString());
            thiz.setMessageContentBodyObject(tmpContent);

            MessageDao.getInstance().updateMessageContent(thiz);
            // The caller's object is updated whatever the DAO reports, and the new content holds
            // only the "f" field.
            messageObject.getMessageContentBodyObject().setMessageContent(contentJson.toString());
            bitmap = decodeScaledBitmap(filepath, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return bitmap;
    }

    /**
     * After the base class handles the key, a message key announces its sequence and a local-URL
     * key announces the whole key through the imageDisplayed notification; other keys post
     * nothing.
     */
    @Override
    public void onImageDisplayed(Object key) {
        super.onImageDisplayed(key);

        if (!(key instanceof String)) {
            return;
        }

        String keyPath = (String) key;
        if (keyPath.startsWith(MESSAGE_SEQ_PREFIX)) {
            String messageSeq = keyPath.substring(MESSAGE_SEQ_PREFIX.length() + 2);
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.imageDisplayed, new Object[]{messageSeq});
        } else if (keyPath.startsWith(LOCAL_URL_PREFIX)) {

            NotificationCenter3.getInstance().postNotification(NotificationCenter3.imageDisplayed, new Object[]{keyPath});
        }
    }

    /**
     * Same download and content rewrite as loadStickerBitmap but returns the path instead of a
     * bitmap. An interrupted wait yields null, as do parse, I/O and JSON errors; without a network
     * the content is still rebuilt with the empty path.
     */
    public static String downloadStickerFile(String remoteId, String msgContent, MessageObject messageObject) {
        if (messageObject == null) {
            return null;
        }

        String filepath = "";
        try {

            FileAttachment fileAttachment = FileUploader.fetchFileTransfer(remoteId, messageObject.getMessageContentBodyObject() != null && !TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId()) ? messageObject.getMessageContentBodyObject().getGroupId() : "");

            String action = "";
            String link = "";
            if (messageObject.getMessageContentBodyObject() != null && messageObject.getMessageContentBodyObject().getVodiMessageAction() != null
                    && messageObject.getMessageContentBodyObject().getVodiMesssageLink() != null) {


                action = messageObject.getMessageContentBodyObject().getVodiMessageAction();
                link = messageObject.getMessageContentBodyObject().getVodiMesssageLink();
            }

            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Object mLockWait = new Object();

                DownloadRequest downloadRequest = null;
                try {

                    String filePath = ImageProcessor.getThumbnailDir();
                    String fileName = ImageProcessor.getThumbFileName(messageObject.getMessageContentBodyObject().getSeqSend());
                    downloadRequest = DownloadRequest.create(fileAttachment.getThumb(), filePath, fileName, DownloadRequest.Priority.NORMAL, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (downloadRequest != null) {
                    downloadRequest.setCallback(new DownloadWaitListenerD(mLockWait));
                    ZippieApplication.imageLoader.add(downloadRequest);
                    // wait until the download callback releases the lock, at most 30 seconds
                    synchronized (mLockWait) {
                        try {
                            mLockWait.wait(30 * 1000);
                            if (FileUtils.exists(ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend()))) {
                                filepath = ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Unlike loadStickerBitmap, which falls back to an empty path, an
                            // interrupt here leaves filepath null, and that null is passed into
                            // buildFileContent below.
                            filepath = null;
                        }
                    }
                }
            }

            // store the downloaded path in the message content
            if (!TextUtils.isEmpty(action) && action.contains("vodi://default")) {
                msgContent = Utils.buildFileContent(filepath, msgContent, remoteId, null, null);
            } else {
                msgContent = Utils.buildFileContent(filepath, msgContent, remoteId, action, link);
            }
            JSONObject contentJson = new JSONObject();
            try {
                contentJson.put("f", msgContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MessageObject thiz = new MessageObject();
            MessageContentBodyObject tmpContent = new MessageContentBodyObject();
            if (messageObject.getMessageContentBodyObject() != null) {
                tmpContent.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
            }
            tmpContent.setMessageContent(contentJson.toString());
            thiz.setMessageContentBodyObject(tmpContent);

            // The database row is found through the send sequence of the temporary object; the
            // caller's in-memory message is then given the same content.
            MessageDao.getInstance().updateMessageContent(thiz);
            messageObject.getMessageContentBodyObject().setMessageContent(contentJson.toString());


        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return filepath;
    }

    /**
     * Resolves a local path for a photo, doodle or own-sticker message, downloading it if needed;
     * see downloadMessageImage.
     */
    public static String getMessageImagePath(MessageObject messageObject, boolean isThumb) {
        String path = downloadMessageImage(messageObject, isThumb);

        return path;
    }


    /**
     * Reads the "f" field of the message JSON to find a thumbnail path, a full file path and a
     * remote id, tries them in that order, and as a last resort downloads the image, stores its
     * path back into the message and decodes it. Any exception returns whatever bitmap was
     * produced so far, usually null.
     */
    public static Bitmap loadMessageBitmap(MessageObject messageObject, boolean isThumb) {

        Bitmap mainBitmap = null;
        try {
            JSONObject contentJson = new JSONObject(messageObject.getMessageContentBodyObject().getMessageContent());

            String content = contentJson.getString("f");
            String action = "";


            if (!contentJson.isNull("action")) {
                action = contentJson.getString("action");
            }

            String link = "";


            if (!contentJson.isNull("link")) {
                link = contentJson.getString("link");
            }

            String thumb = "";
            String file = "";
            String remoteId = "";

            // Example "/t.jpg,/f.jpg;42": two parts, so thumb is /t.jpg, file is /f.jpg and the
            // remote id is 42. A single part is read as "thumb,file" for sent messages (isReceiver
            // 0) and as a bare remote id for received ones; three or more parts set nothing.
            String[] arrFile = content.split(";");

            if (arrFile != null && arrFile.length > 0) {
                if (arrFile.length == 1) {
                    if (messageObject.getIsReceiver() == 0) {
                        String[] temp = arrFile[0].split(",");
                        if (temp != null && temp.length > 0) {
                            thumb = temp[0];
                            if (temp.length > 1) {
                                file = temp[1];
                            }
                        }

                    } else {
                        remoteId = arrFile[0];
                    }
                } else if (arrFile.length == 2) {
                    String[] temp = arrFile[0].split(",");
                    if (temp != null && temp.length > 0) {
                        thumb = temp[0];
                        if (temp.length > 1) {
                            file = temp[1];
                        }

                    }
                    remoteId = arrFile[1];
                }
            }

            // The thumbnail is used only when a thumbnail is requested; a full-file request, or a
            // thumbnail that fails to decode, falls through to the full file at 800 by 800.
            if (!TextUtils.isEmpty(thumb) && isThumb) {
                File f = new File(thumb);
                if (f.exists() && f.isFile()) {
                    mainBitmap = decodeScaledBitmap(thumb, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                }
            }

            if (!TextUtils.isEmpty(file) && mainBitmap == null) {
                File f = new File(file);
                if (f.exists() && f.isFile()) {
                    mainBitmap = decodeScaledBitmap(file, 800, 800);
                }
            }

            // Download only when no local file decoded and a remote id exists; with no attachment
            // record the method returns the null bitmap.
            if (!TextUtils.isEmpty(remoteId) && mainBitmap == null) {

                FileAttachment fileAttachment = FileUploader.fetchFileTransfer(remoteId, messageObject != null && messageObject.getMessageContentBodyObject() != null && !TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId()) ? messageObject.getMessageContentBodyObject().getGroupId() : "");

                if (fileAttachment == null) {
                    return mainBitmap;
                }

                boolean resultDownload = false;
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {

                    String filePath = "";
                    // Full images go to a hidden photo folder, or to the visible image folder when
                    // auto-save is on; thumbnails always go to the hidden thumbnail folder.
                    if (!SaveData.getInstance().isAutoSaveMedia()) {
                        filePath = StorageUtils.getExternalStoragePath() + "/Vodi" + (isThumb ? "/.message/thumbnail/" : "/.message/photo/");
                    } else {
                        filePath = StorageUtils.getExternalStoragePath() + "/Vodi" + (isThumb ? "/.message/thumbnail/" : "/Vodi Images/");
                    }

                    Object mLockWait = new Object();

                    DownloadRequest downloadRequest = null;
                    try {
                        // Thumbnails are named from the send sequence by ImageProcessor; full
                        // images are named "<sequence>.jpg", which the validity check below looks
                        // for.
                        String name = isThumb ? ImageProcessor.getThumbFileName(messageObject.getMessageContentBodyObject().getSeqSend()) : messageObject.getMessageContentBodyObject().getSeqSend() + ".jpg";
                        String url = isThumb ? fileAttachment.getThumb() : fileAttachment.getLink();
                        downloadRequest = DownloadRequest.create(url, filePath, name, DownloadRequest.Priority.NORMAL, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (downloadRequest != null) {
                        downloadRequest.setCallback(new DownloadWaitListenerA(mLockWait));
                        ZippieApplication.imageLoader.add(downloadRequest);
                        // wait until the download callback releases the lock, at most 30 seconds
                        synchronized (mLockWait) {
                            try {
                                mLockWait.wait(30 * 1000);
                                // A thumbnail counts as downloaded when the file exists at
                                // ImageProcessor's thumbnail path; a full image only when
                                // FileUtils.isFileValid accepts the file it was saved as.
                                if (isThumb) {
                                    if (FileUtils.exists(ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend()))) {
                                        file = ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend());
                                        resultDownload = true;
                                    }
                                } else {
                                    File tmpFile = new File(filePath, messageObject.getMessageContentBodyObject().getSeqSend() + ".jpg");
                                    if (FileUtils.isFileValid(tmpFile)) {
                                        file = tmpFile.getPath();
                                        resultDownload = true;
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                resultDownload = false;
                            }
                        }
                    }

                    // Only full images saved in auto-save mode are added to the gallery;
                    // thumbnails never are.
                    if (SaveData.getInstance().isAutoSaveMedia() && !isThumb && resultDownload && !TextUtils.isEmpty(file)) {

                        Utils.addToGallery(ZippieApplication.instance.getContentResolver(), ".jpg", new File(file));
                    }
                }
                if (resultDownload && !TextUtils.isEmpty(file)) {
                    // store the downloaded path in the message content
                    MessageObject thiz = new MessageObject();
                    MessageContentBodyObject tmpContent = new MessageContentBodyObject();
                    tmpContent.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
                    content = isThumb ? (file + ";" + fileAttachment.getId()) : (thumb + "," + file + ";" + fileAttachment.getId());

                    contentJson = new JSONObject();
                    contentJson.put("f", content);
                    contentJson.put("w", messageObject.getMessageContentBodyObject().getWidth());
                    contentJson.put("h", messageObject.getMessageContentBodyObject().getHeight());
                    contentJson.put("c", messageObject.getMessageContentBodyObject().getCaption());
                    contentJson.put("action", action);
                    contentJson.put("link", link);

                    tmpContent.setMessageContent(contentJson.toString());
                    thiz.setMessageContentBodyObject(tmpContent);

                    // The caller's message object gets the new content only when the database
                    // reports at least one updated row.
                    if (MessageDao.getInstance().updateMessageContent(thiz) > 0) {
                        messageObject.getMessageContentBodyObject().setMessageContent(contentJson.toString());
                    }

                    if (isThumb) {
                        mainBitmap = decodeScaledBitmap(file, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                    } else {
                        mainBitmap = decodeScaledBitmap(file, 800, 800);
                    }
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mainBitmap;
    }

    /**
     * Same path search and download as loadMessageBitmap, but returns the path. A local file that
     * exists sets the path even when its decode fails, and the remote download is tried only when
     * no decode succeeded. Any exception returns the path found so far, or "" if none.
     */
    public static String downloadMessageImage(MessageObject messageObject, boolean isThumb) {
        String path = "";
        try {


            JSONObject contentJson = new JSONObject(messageObject.getMessageContentBodyObject().getMessageContent());

            String content = contentJson.getString("f");
            String action = "";

            if (!contentJson.isNull("action")) {
                action = contentJson.getString("action");
            }

            String link = "";


            if (!contentJson.isNull("link")) {
                link = contentJson.getString("link");
            }

            String thumb = "";
            String file = "";
            String remoteId = "";

            String[] arrFile = content.split(";");

            if (arrFile != null && arrFile.length > 0) {
                if (arrFile.length == 1) {
                    if (messageObject.getIsReceiver() == 0) {
                        String[] temp = arrFile[0].split(",");
                        if (temp != null && temp.length > 0) {
                            thumb = temp[0];
                            if (temp.length > 1) {
                                file = temp[1];
                            }
                        }

                    } else {
                        remoteId = arrFile[0];
                    }
                } else if (arrFile.length == 2) {
                    String[] temp = arrFile[0].split(",");
                    if (temp != null && temp.length > 0) {
                        thumb = temp[0];
                        if (temp.length > 1) {
                            file = temp[1];
                        }

                    }
                    remoteId = arrFile[1];
                }
            }

            Bitmap mBitmap = null;
            if (!TextUtils.isEmpty(thumb) && isThumb) {
                File f = new File(thumb);
                if (f.exists() && f.isFile()) {
                    mBitmap = decodeScaledBitmap(thumb, Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX);
                    path = thumb;
                }
            }

            if (!TextUtils.isEmpty(file) && mBitmap == null) {
                File f = new File(file);
                if (f.exists() && f.isFile()) {
                    mBitmap = decodeScaledBitmap(file, 800, 800);
                    path = file;
                }
            }

            if (!TextUtils.isEmpty(remoteId) && mBitmap == null) {

                FileAttachment fileAttachment = FileUploader.fetchFileTransfer(remoteId, messageObject != null && messageObject.getMessageContentBodyObject() != null && !TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId()) ? messageObject.getMessageContentBodyObject().getGroupId() : "");

                if (fileAttachment == null) {
                    // No attachment record: return what the local checks found, which is "" or a
                    // path whose decode failed.
                    return path;
                }

                boolean resultDownload = false;
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {

                    String filePath = "";
                    if (!SaveData.getInstance().isAutoSaveMedia()) {
                        filePath = StorageUtils.getExternalStoragePath() + "/Vodi" + (isThumb ? "/.message/thumbnail/" : "/.message/photo/");
                    } else {
                        filePath = StorageUtils.getExternalStoragePath() + "/Vodi" + (isThumb ? "/.message/thumbnail/" : "/Vodi Images/");
                    }

                    Object mLockWait = new Object();

                    DownloadRequest downloadRequest = null;
                    try {
                        String name = isThumb ? ImageProcessor.getThumbFileName(messageObject.getMessageContentBodyObject().getSeqSend()) : messageObject.getMessageContentBodyObject().getSeqSend() + ".jpg";
                        String url = isThumb ? fileAttachment.getThumb() : fileAttachment.getLink();
                        downloadRequest = DownloadRequest.create(url, filePath, name, DownloadRequest.Priority.NORMAL, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (downloadRequest != null) {
                        downloadRequest.setCallback(new DownloadWaitListenerB(mLockWait));
                        ZippieApplication.imageLoader.add(downloadRequest);
                        // wait until the download callback releases the lock, at most 30 seconds
                        synchronized (mLockWait) {
                            try {
                                mLockWait.wait(30 * 1000);
                                if (isThumb) {
                                    if (FileUtils.exists(ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend()))) {
                                        path = ImageProcessor.getThumbFilePath(messageObject.getMessageContentBodyObject().getSeqSend());
                                        resultDownload = true;
                                    }
                                } else {
                                    File tmpFile = new File(filePath, messageObject.getMessageContentBodyObject().getSeqSend() + ".jpg");
                                    if (FileUtils.isFileValid(tmpFile)) {
                                        path = tmpFile.getPath();
                                        resultDownload = true;
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                resultDownload = false;
                            }
                        }
                    }

                    if (SaveData.getInstance().isAutoSaveMedia() && !isThumb && resultDownload && !TextUtils.isEmpty(path)) {

                        Utils.addToGallery(ZippieApplication.instance.getContentResolver(), ".jpg", new File(path));
                    }
                }
                // The database row and then the caller's object are updated with the new path, in
                // the same formats as loadMessageBitmap.
                if (resultDownload && !TextUtils.isEmpty(path)) {
                    // store the downloaded path in the message content
                    MessageObject thiz = new MessageObject();
                    MessageContentBodyObject tmpContent = new MessageContentBodyObject();
                    tmpContent.setSeqSend(messageObject.getMessageContentBodyObject().getSeqSend());
                    content = isThumb ? (path + ";" + fileAttachment.getId()) : (thumb + "," + path + ";" + fileAttachment.getId());

                    contentJson = new JSONObject();
                    contentJson.put("f", content);
                    contentJson.put("w", messageObject.getMessageContentBodyObject().getWidth());
                    contentJson.put("h", messageObject.getMessageContentBodyObject().getHeight());
                    contentJson.put("c", messageObject.getMessageContentBodyObject().getCaption());
                    contentJson.put("action", action);
                    contentJson.put("link", link);

                    tmpContent.setMessageContent(contentJson.toString());
                    thiz.setMessageContentBodyObject(tmpContent);

                    if (MessageDao.getInstance().updateMessageContent(thiz) > 0) {
                        messageObject.getMessageContentBodyObject().setMessageContent(contentJson.toString());
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void showDrawableForContact(ContactObject contactObject,
                                              String key, Drawable drawable, int mode, String action, String link, String f) {
    }

    public static void bindViewBitmap(Object view, PixelatedSimpleDraweeView image, Bitmap bitmap) {
    }

    public static void bindPlaceholderView(Object view, PixelatedSimpleDraweeView image) {
    }

    public static void releaseTarget(Object view, Object image) {
    }

    public static void showLoadedBitmap(Object view, Object image, Bitmap bitmap) {
    }

    public static void setReceiverDrawable(String key, ImageReceiverV2 receiver, Drawable drawable) {
    }

    public static void setReceiverProgress(ImageReceiverV2 holder, int progress) {
    }

    public static void cancelTarget(Object t) {
    }

    public static final int SCREEN_RESUMED = 0;
    public static final int SCREEN_STOPPED = 1;

    /**
     * A stopped screen's views no longer wait for their images: their pending loads are dropped
     * and the next display call asks again.
     */
    public void setScreenState(int state) {
        if (state == SCREEN_STOPPED) {
            viewRequests.clear();
        }
    }

    /**
     * The size that avatars are decoded at from now on.
     */
    public void setTargetSize(int size) {
        avatarSize = size;
    }

    /**
     * Drops the avatars from the memory cache, so they are loaded anew.
     */
    public void clearAvatarCache() {
        // Nothing to clear before the cache manager and its memory cache exist.
        if (cacheManager == null || cacheManager.mMemoryCache == null) return;
        ArrayList<String> keys;
        // Keys are copied while holding the memory cache's lock, and entries are evicted only
        // afterwards, so the map is not changed while it is being iterated.
        synchronized (cacheManager.mMemoryCache) {
            keys = new ArrayList<>(cacheManager.mMemoryCache.map.keySet());
        }
        for (String key : keys) {
            if (key.startsWith(AVATAR_SINGLE_PREFIX) || key.startsWith(AVATAR_GROUP_PREFIX)) evictCache(key);
        }
    }

    public static void removeCacheEntry(String key) {
        // Static shortcut that also creates the singleton if it does not exist yet.
        getInstance().evictCache(key);
    }

    /**
     * Decodes a file subsampled to roughly wout by hout and rotated upright by its EXIF
     * orientation. A missing file returns null, and any exception is logged and returns what was
     * decoded so far. The file bytes pass through pooled buffers, which are released in the
     * finally blocks.
     */
    public static Bitmap decodeScaledBitmap(String pathFile, int wout, int hout) {
        if (!new File(pathFile).exists()) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the image dimensions, which calculateInSampleSize needs to choose
        // the sampling factor.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathFile, opts);
        opts.inSampleSize = ImageFetcher.calculateInSampleSize(opts, wout, hout);
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;

        CloseableReference<PooledByteBuffer> ref = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // The random-access handle is opened only to learn the file length, used as the size
            // hint for the pooled buffer; newPooledBuffer closes the input stream itself.
            randomAccessFile = new RandomAccessFile(new File(pathFile), "r");

            ref = ImageFetcher.readPooledBuffer(new FileInputStream(pathFile), (int) randomAccessFile.length());
            PooledByteBuffer mPooledByteBuffer = ref.get();
            final int size = mPooledByteBuffer.size();
            // The encoded bytes are copied into a pooled array because the decoder needs a plain
            // byte array, and the array goes back to the pool right after decoding.
            final CloseableReference<byte[]> encodedBytesRef = poolFactory.getFlexByteArrayPool().get(size);
            try {
                byte[] encodedBytesArrayRef = encodedBytesRef.get();
                mPooledByteBuffer.read(0, encodedBytesArrayRef, 0, size);
                bitmap = BitmapFactory.decodeByteArray(encodedBytesArrayRef, 0, size, opts);
            } finally {
                CloseableReference.closeSafely(encodedBytesRef);
            }

            ExifInterface exif = new ExifInterface(pathFile);
            int orientationRot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Orientations other than the three rotations (for example mirrored ones) leave the
            // matrix empty, so the copy below is unrotated. If decoding returned null, getWidth
            // here throws and the catch returns null.
            if (orientationRot != ExifInterface.ORIENTATION_NORMAL && orientationRot != ExifInterface.ORIENTATION_UNDEFINED) {

                Matrix matrix = new Matrix();
                if (orientationRot == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (orientationRot == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (orientationRot == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // With an identity matrix createBitmap can return the same bitmap, so the source
                // is recycled only when a new one was actually made.
                if (bitmap != tmp && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = tmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            CloseableReference.closeSafely(ref);
        }

        return bitmap;
    }

    /**
     * Same two-pass sampling as decodeScaledBitmap but reads a file descriptor and applies no EXIF
     * rotation; the descriptor is read twice, once for bounds and once for pixels.
     */
    public static Bitmap decodeFileDescriptorBitmap(FileDescriptor encodedData, int wout, int hout, BitmapDecodeParams f) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(encodedData, null, opts);
        opts.inSampleSize = ImageFetcher.calculateInSampleSize(opts, wout, hout);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(encodedData, null, opts);
    }

    public static CloseableReference<PooledByteBuffer> readPooledBuffer(InputStream inputStream,
                                                                        int lengthHint) throws IOException {

        return newPooledBuffer(inputStream, lengthHint);
    }

    /**
     * A negative length hint lets the pool size the buffer from the stream alone; otherwise the
     * hint presizes it. The stream is closed in every case, so callers must not reuse it.
     */
    public static CloseableReference<PooledByteBuffer> newPooledBuffer(InputStream inputStream,
                                                                       int lengthHint) throws IOException {
        try {
            return (lengthHint < 0) ?
                    CloseableReference.of(poolFactory.getPooledByteBufferFactory().newByteBuffer(inputStream)) :
                    CloseableReference.of(poolFactory.getPooledByteBufferFactory().newByteBuffer(inputStream, lengthHint));
        } finally {
            Closeables.closeQuietly(inputStream);
        }
    }

    /**
     * Finds the full local file path of a message: a "file" field wins when it passes
     * isValidFilePath, otherwise "f" is parsed as in loadMessageBitmap. Returns the path only if
     * it exists as a regular file, and "" in every other case, including errors.
     */
    public String getLocalFilePath(MessageObject messageObject) {

        try {
            JSONObject contentJson = new JSONObject(messageObject.getMessageContentBodyObject().getMessageContent());

            String content = contentJson.getString("f");


            String thumb = "";
            String file = "";
            String remoteId = "";


            if (!contentJson.isNull("file")) {
                file = contentJson.getString("file");
                if (!Utils.isValidFilePath(file)) {
                    file = "";
                }
            } else {
                String[] arrFile = content.split(";");

                if (arrFile != null && arrFile.length > 0) {
                    if (arrFile.length == 1) {
                        if (messageObject.getIsReceiver() == 0) {
                            String[] temp = arrFile[0].split(",");
                            if (temp != null && temp.length > 0) {
                                thumb = temp[0];
                                if (temp.length > 1) {
                                    file = temp[1];
                                }
                            }
                        } else {
                            remoteId = arrFile[0];
                        }
                    } else if (arrFile.length == 2) {
                        String[] temp = arrFile[0].split(",");
                        if (temp != null && temp.length > 0) {
                            thumb = temp[0];
                            if (temp.length > 1) {
                                file = temp[1];
                            }

                        }
                        remoteId = arrFile[1];
                    }
                }
            }


            if (!TextUtils.isEmpty(file)) {
                File f = new File(file);
                if (f.exists() && f.isFile()) {
                    return file;
                }
            }

            if (!TextUtils.isEmpty(remoteId)) {

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the largest power-of-two factor that keeps both halved dimensions above the request.
     * Example: 4000x3000 with a request of 800x800 gives 4 (half sizes 2000 and 1500: at 2 they
     * are 1000 and 750, and 1000 is still over 800; at 4 they are 500 and 375), so the decode is
     * 1000x750. Images already within bounds get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Double inSampleSize (a power of 2) until both halved dimensions fit within
            // the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
