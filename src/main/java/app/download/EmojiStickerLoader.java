/*
 * Loads emoji sticker packages on a shared background DispatchQueue and gives a filtered,
 * reordered list to a callback. loadEmojiStickers reads options from StickerRepository and copies
 * them. filterAndPrioritize then drops entries whose name is empty or already a key in SaveData's
 * sticker list map, and pulls the saved default package forward. The callback runs on the loader
 * thread, not on the caller's.
 */
package app.download;

import android.text.TextUtils;

import app.util.StickerRepository;

import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.utils.SaveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmojiStickerLoader {

    /**
     * Created, with its thread started, when this class initializes. Every load shares this one
     * looper thread, so loads run one after another.
     */
    public static volatile DispatchQueue loaderThread = new DispatchQueue("emojiStickerLoaderThread");
    public static volatile EmojiStickerLoader instance = null;

    public static EmojiStickerLoader getInstance() {
    	// Double-checked locking: the volatile field is read into a local, and the lock is taken
    	// only while no instance exists yet.
    	EmojiStickerLoader localInstance = instance;
        if (localInstance == null) {
            synchronized (EmojiStickerLoader.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new EmojiStickerLoader();
                }
            }
        }
        return localInstance;
    }

    public interface EmojiLoadCallback {
        void onLoaded(List<EmojiconOption> emojiconOptions);
    }

    public void loadEmojiStickers(EmojiLoadCallback callback) {
        loaderThread.postRunnable(() -> {

            boolean isFemale = false;
            boolean isSmartStick = false;
            List<EmojiconOption> loadedOptions = StickerRepository.getInstance().loadOptions(isFemale, isSmartStick);
            List<EmojiconOption> emojiconOptionList = new ArrayList<>(loadedOptions);
            if (callback != null) {
                callback.onLoaded(filterAndPrioritize(emojiconOptionList));
            }
        });

    }

    private List<EmojiconOption> filterAndPrioritize(List<EmojiconOption> stickerOptions) {
        List<EmojiconOption> emojiconOptionList = new ArrayList<>();
        int selectIndex = -1;
        EmojiconOption selectOption = null;
        int currentIndex = -1;
        for (EmojiconOption stickerOption : stickerOptions) {
            currentIndex++;
            if (!TextUtils.isEmpty(stickerOption.getName()) && !SaveData.getInstance().getStickerListMap().containsKey(stickerOption.getName())) {
                emojiconOptionList.add(stickerOption);
            }
            if (stickerOption.getName() != null && stickerOption.getName().equals(SaveData.getInstance().getDefaultStickerPackageID())) {
                selectIndex = currentIndex;
                selectOption = stickerOption;
            }
        }
        // Moves the default package to index 1 of the returned list, only when that list has two or
        // more entries.
        selectIndex = emojiconOptionList.indexOf(selectOption);
        // Example: with filtered list [A, B, C, D] and default D, indexOf gives 3, and swapping 3
        // with 1 yields [A, D, C, B]. If the default was filtered out, indexOf gives -1 and
        // nothing moves.
        if (selectOption != null && selectIndex >= 0 && emojiconOptionList.size() > 1) {
            Collections.swap(emojiconOptionList, selectIndex, 1);
        }
        return emojiconOptionList;
    }
}
