/*
 * Builds the emoji and sticker options a picker shows, from files under a sticker root folder on
 * external storage. loadOptions first calls prepareStickerAssets. That either wipes the root
 * folder and re-copies it from the bundled images assets, also deleting non-default stickers from
 * local storage, or it only fills in the stickers folder when that folder is missing. loadOptions
 * then rebuilds the cached options list. The list starts with one emoji option and gets one
 * sticker option for each package folder that the media service reports as downloaded, each built
 * by loadStickerOption from that folder's files. The list is cached on a lazily created singleton.
 */
package app.util;

import app.api.SdkRegistry;
import app.calllog.db.LocalStorage;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.enums.EmojiconOptionType;
import com.valretia.zippie.enums.MessageIconType;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public final class StickerRepository {

    public static final String IMAGES_FOLDER = "images";
    public static final String STICKERS_FOLDER = "stickers";
    public static final String DEFAULT_ICON_PNG = "default.png";
    public static final String DEFAULT_ICON_GIF = "default.gif";
    public static final String SELECTED_ICON_PNG = "selected.png";
    public static final String METADATA_FILE = "metadata";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile StickerRepository instance = null;

    public static StickerRepository getInstance() {
        if (instance == null) {
            synchronized (StickerRepository.class) {
                if (instance == null) {
                    instance = new StickerRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Shared cache filled by loadOptions. It is rebuilt only when null, empty or a reset is asked
     * for, and it is emptied in place by clearOptions.
     */
    public List<EmojiconOption> options;

    /**
     * isReset forces a rebuild of the cache. isFromOption is passed on to prepareStickerAssets and
     * chooses a full wipe and re-copy. Assets are prepared on every call, even when the cached
     * list is returned unchanged.
     */
    public List<EmojiconOption> loadOptions(boolean isReset, boolean isFromOption) {
        prepareStickerAssets(isFromOption);

        // A rebuilt list always has the emoji option at index 0, so a non-empty cache is reused
        // even when it holds only that entry.
        if (options == null || options.size() <= 0 || isReset) {
            options = new ArrayList<EmojiconOption>();
            EmojiconOption emojiconOption = new EmojiconOption();
            emojiconOption.setType(EmojiconOptionType.EMOJI);
            emojiconOption.setName("emojicons.option");
            options.add(emojiconOption);
            try {
                File masterFolder = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/");
                // With no root folder, the returned list holds only the emoji option.
                if (!masterFolder.exists() ||
                        !masterFolder.isDirectory()) {
                    return options;
                }

                File[] masterStickerFiles = masterFolder.listFiles();
                if (masterStickerFiles != null &&
                        masterStickerFiles.length > 0) {

                    // Arrays.sort orders File objects by path name, and only the entry named
                    // stickers is read. The package folders inside it are added in whatever order
                    // listFiles returns them; that order is not sorted.
                    Arrays.sort(masterStickerFiles);
                    for (File file : masterStickerFiles) {
                        if (file.isDirectory() &&
                                file.getName().equals(STICKERS_FOLDER)) {
                            File[] optionsStickerEmojicons = file.listFiles();
                            if (optionsStickerEmojicons != null &&
                                    optionsStickerEmojicons.length > 0) {
                                for (File option : optionsStickerEmojicons) {
                                    if (option.isDirectory()) {
                                        EmojiconOption emojiconStickerOption = null;
                                        // A package folder becomes an option only if the media
                                        // service reports it as downloaded and loadStickerOption
                                        // finds at least one entry in it. Otherwise it is skipped.
                                        if (SdkRegistry.getInstance().getMedia().isStickerPackageDownloaded(option.getName())) {
                                            ZippiLog.v("getOption for sticker-->" + option.getName());
                                            emojiconStickerOption = loadStickerOption(option);
                                        }
                                        if (emojiconStickerOption != null) {
                                            options.add(emojiconStickerOption);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // On an IOException, the list built so far stays in the cache and is returned as
                // it is.
                e.printStackTrace();
            }
        }

        return options;
    }

    /**
     * Returns null for a folder that is empty or cannot be listed. Each sub-folder with files
     * becomes one Emojicon. Loose files named default.png, default.gif or selected.png, in any
     * case, set the option's normal and selected icons. Any other loose file is ignored.
     */
    public static EmojiconOption loadStickerOption(File option) {
        File[] emojicons = option.listFiles();
        if (emojicons == null || emojicons.length <= 0) {
            return null;
        }

        EmojiconOption emojiconOption = new EmojiconOption();
        emojiconOption.setType(EmojiconOptionType.STICKER);
        emojiconOption.setName(option.getName());
        List<Emojicon> emojicons1 = new ArrayList<Emojicon>();
        for (int j = 0; j < emojicons.length; j++) {
            File emoji = emojicons[j];
            if (emoji.isDirectory()) {
                File[] metaDataAndImages = emoji.listFiles();
                // Empty sticker folders are skipped rather than turned into an Emojicon with no
                // images.
                if (metaDataAndImages == null || metaDataAndImages.length <= 0) {
                    continue;
                }

                Emojicon mEmojicon = new Emojicon(emoji.getName());
                mEmojicon.setMessageIconType(MessageIconType.STICKER);
                List<String> listImage = new ArrayList<String>();

                for (File file : metaDataAndImages) {
                    if (file.isFile()) {
                        // The metadata file always sets the metadata path. Its grid fields are
                        // parsed, and the sticker marked size-variable, only when the content is
                        // non-empty and Emojicon.hasRatio accepts it.
                        if (file.getName().equals(METADATA_FILE)) {
                            mEmojicon.setPathMetaData(file.getAbsolutePath());
                            String content = Emojicon.readFileToString(file.getAbsolutePath());
                            if (!TextUtils.isEmpty(content) && Emojicon.hasRatio(content)) {
                                mEmojicon.setSizeVariable(true);
                                mEmojicon.setGroupId(Emojicon.parseGroupId(content));
                                mEmojicon.setColPosition(Emojicon.parseColPosition(content));
                                mEmojicon.setRowPosition(Emojicon.parseRowPosition(content));
                                mEmojicon.setColumnSpan(Emojicon.parseRowSpan(content));
                                mEmojicon.setRowSpan(Emojicon.parseColumnSpan(content));
                            }
                        } else {
                            // Every non-metadata file is added as an image, and the first one
                            // listed becomes the emoji path. If listFiles yields b.png before
                            // a.png, b.png becomes the emoji path.
                            if (TextUtils.isEmpty(mEmojicon.getEmojiPath()))
                                mEmojicon.setEmojiPath(file.getAbsolutePath());
                            listImage.add(file.getAbsolutePath());
                        }
                    }
                }
                mEmojicon.setListImage(listImage);
                emojicons1.add(mEmojicon);
            } else {
                if (emoji.getName().equalsIgnoreCase(DEFAULT_ICON_PNG) ||
                        emoji.getName().equalsIgnoreCase(DEFAULT_ICON_GIF)) {
                    emojiconOption.setPathIconNormal(emoji.getAbsolutePath());
                } else if (emoji.getName().equalsIgnoreCase(SELECTED_ICON_PNG)) {
                    emojiconOption.setPathIconSelected(emoji.getAbsolutePath());
                }
            }
        }
        emojiconOption.setListEmojicon(emojicons1);

        return emojiconOption;
    }

    /**
     * With true: if the root exists, it is deleted along with non-default stickers in local
     * storage, then the root is recreated and the whole images asset folder is copied into it.
     * With false: the root is created if missing, and images/stickers is copied only when the
     * stickers sub-folder is absent.
     */
    public static void prepareStickerAssets(final boolean isFromOption) {
        try {
            File stickerRootFolder = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/");
            if (isFromOption) {
                if (stickerRootFolder.exists()) {
                    FileUtils.deleteDirectory(stickerRootFolder);
                    LocalStorage localStorage = LocalStorage.getInstance();
                    localStorage.deleteNonDefaultStickers();
                }
                FileUtils.createDirectory(stickerRootFolder);
                AssetCopier.copyAssetsFolder(IMAGES_FOLDER, StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/", ZippieApplication.instance.getAssets());
            } else {
                if (!stickerRootFolder.exists())
                    FileUtils.createDirectory(stickerRootFolder);
                String stickersPath = StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/stickers/";
                File stickerRootDir = new File(stickersPath);
                if (!stickerRootDir.exists()) {
                    // The stickers folder is created just before copying, so once it exists this
                    // branch never copies into it again.
                    FileUtils.createDirectory(stickerRootDir);
                    AssetCopier.copyAssetsFolder(IMAGES_FOLDER + "/" + STICKERS_FOLDER + "/", stickersPath, ZippieApplication.instance.getAssets());
                }
            }
        } catch (IOException e) {
            // Copy failures are only logged, so loadOptions still runs on whatever files are
            // present.
            e.printStackTrace();
        }
    }

    /**
     * Empties the shared list in place; the next loadOptions sees size 0 and rebuilds it.
     */
    public void clearOptions() {
        if (options != null)
            options.clear();
    }
}
