/*
 * Coordinates sticker downloads through several dispatch queues and two maps. downloads holds
 * package downloads keyed by package id, and queuedInfos holds single-sticker downloads keyed by
 * packageId_stickerId. The download methods register an info and post tasks that end up running
 * its runnable on the downloading queue. Status changes come back through handleAction, which
 * notifies the storage listener, drops ended entries, and forwards the action with the info to a
 * main-looper handler. isQueued and isDownloading answer by posting a check task and blocking
 * until it reports.
 */
package app.download;

import app.notify.NotificationCenter3;
import app.ui.adapter.StickerCategoryAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class StickerDownloadManager {
    public static final int ACTION_REMOVE = -1;
    public static final int ACTION_START = 1;
    public static final int ACTION_PAUSE = 2;
    public static final int ACTION_STOP = 3;
    public static final int ACTION_CANCEL_ALL = -10;

    public static final int ACTION_SUCCESS = 11;
    public static final int ACTION_FINISH = 12;

    /**
     * mainQueue and pendingKeys are static and so shared by every manager instance; the other
     * queues and maps belong to each instance.
     */
    public static DispatchQueue mainQueue = new DispatchQueue("stickerQueue");
    public volatile DispatchQueue taskQueue = new DispatchQueue("stickerTaskque");

    public volatile DispatchQueue downloadingQueue = new DispatchQueue("stickerQueueDownloadingQueue");
    public static final HashSet<String> pendingKeys = new HashSet<>();

    public volatile DispatchQueue statusQueue = new DispatchQueue("checkStatusQueue");

    public ConcurrentHashMap<String, StickerDownloadInfo> downloads = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, StickerDownloadInfo> queuedInfos = new ConcurrentHashMap<>();

    public StickerDownloadListener storage = StickerDownloadLogger.getInstance();

    public static volatile StickerDownloadManager instance;
    public Handler handler;

    /**
     * The handler is bound to the main looper, so messages sent from handleAction or
     * StickerLoadTask are handled on the main thread.
     */
    public StickerDownloadManager() {
        handler = new DownloadResultHandler(this, Looper.getMainLooper());
    }

    /**
     * These static accessors let the helper task classes in this package reach an instance's
     * queue, maps and handler.
     */
    public static DispatchQueue getDownloadingQueue(StickerDownloadManager instance){
        return  instance.downloadingQueue;
    }

    public static ConcurrentHashMap<String, StickerDownloadInfo> getQueuedInfos(StickerDownloadManager instance){
        return instance.queuedInfos;
    }

    public static Handler getHandler(StickerDownloadManager instance){
        return  instance.handler;
    }

    public static ConcurrentHashMap<String, StickerDownloadInfo> getDownloads(StickerDownloadManager instance){
            return instance.downloads;
    }

    private void removeDownload(String key) {
        this.downloads.remove(key);
    }

    private void removeQueued(String key) {
        this.queuedInfos.remove(key);
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the second
     * check under the lock keeps a single instance.
     */
    public static StickerDownloadManager getInstance() {
        if (instance == null) {
            synchronized (StickerDownloadManager.class) {
                if (instance == null) instance = new StickerDownloadManager();
            }
        }

        return instance;
    }

    public void handleAction(StickerDownloadInfo info, int action) {
        // ACTION_STOP and unknown actions are ignored
        switch (action) {
            case ACTION_CANCEL_ALL: {
                storage.onFailSticker(info.getStickerId(), info.getPackageId());
                // Single downloads are queued under packageId_stickerId. For an info from
                // StickerLoadTask with packageId 7 and sticker id abc, this removes 7_abc, the key
                // that task stored.
                removeQueued(info.getPackageId() + "_" + info.getStickerId());
                handler.obtainMessage(action, info).sendToTarget();
                break;
            }


            // A pause ends the package entry: after onSuccessPackage the id leaves downloads, so
            // hasDownload turns false and a new downloadPackage for that id is accepted.
            case ACTION_PAUSE: {
                storage.onSuccessPackage(info.getPackageId());

                removeDownload(info.getPackageId());

                handler.obtainMessage(action, info).sendToTarget();
                break;
            }

            case ACTION_START: {
                storage.onStartPackage(info.getPackageId());
                handler.obtainMessage(action, info).sendToTarget();
                break;
            }

            // Only reports onStartSticker to storage; both maps stay unchanged.
            case ACTION_SUCCESS: {
                storage.onStartSticker(info.getStickerId(), info.getPackageId());
                handler.obtainMessage(action, info).sendToTarget();
                break;
            }

            case ACTION_FINISH: {
                storage.onSuccessSticker(info.getStickerId(), info.getPackageId());
                removeQueued(info.getPackageId() + "_" + info.getStickerId());

                handler.obtainMessage(action, info).sendToTarget();
                break;

            }

            // After onFailPackage the id leaves downloads, freeing it for a new request.
            case ACTION_REMOVE: {
                storage.onFailPackage(info.getPackageId());
                removeDownload(info.getPackageId());

                handler.obtainMessage(action, info).sendToTarget();
                break;
            }
        }
    }

    /**
     * StickerSyncRunnable goes to the static mainQueue, which any other instance shares.
     */
    public void startQueue() {
        mainQueue.postRunnable(new StickerSyncRunnable(this));
    }

    /**
     * Cleans up the main, task and status queues and empties pendingKeys and both maps, without
     * cancelling the infos they held.
     */
    public final void clearAll() {
        mainQueue.cleanupQueue();
        taskQueue.cleanupQueue();
        statusQueue.cleanupQueue();

        pendingKeys.clear();
        downloads.clear();
        queuedInfos.clear();
    }

    /**
     * Blocks the caller: the semaphore starts with no permits, so acquire returns only after
     * QueuedCheckTask has run on taskQueue and released one.
     */
    public boolean isQueued(String id) {
       Semaphore  block = new Semaphore(0);
        Boolean[] result = new Boolean[1];
        taskQueue.postRunnable(new QueuedCheckTask(this,result,id,block));

        try {
            block.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * Same pattern as isQueued, but the check of the downloads map runs on statusQueue.
     */
    public boolean isDownloading(String key) {
        Semaphore  block = new Semaphore(0);
        Boolean[] result = new Boolean[1];
        statusQueue.postRunnable(new DownloadingCheckTask(this,result,key,block));

        try {
            block.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    public void cancelByKey(String key) {
        // The early return matters: with an empty key, the match below would remove pending keys
        // that start with "_".
        if (TextUtils.isEmpty(key))
            return;

        // Only a package download stored under exactly this key is cancelled; queuedInfos is not
        // touched here.
        if (downloads.containsKey(key)) {
            StickerDownloadInfo info = downloads.get(key);
            if (info != null) info.cancel();
        }

        Iterator<String> pendingIterator = pendingKeys.iterator();
        while (pendingIterator.hasNext()) {
            String k = pendingIterator.next();
            // Key "12" removes "12" and "12_a", but not "123_b".
            if (!TextUtils.isEmpty(k) && (k.equals(key) || k.startsWith(key + "_"))) {
                ZippiLog.v("removed==>" + k);
                pendingIterator.remove();
            }
        }
    }

    public void downloadPackage(String name, String id, StickerCategoryBean category, StickerCategoryAdapter.StickerCategoryViewHolder callback, Context context) {
        // A repeated request for an id already in downloads is ignored until that entry is
        // removed.
        StickerDownloadInfo check = downloads.get(id);
        if (check != null) return;

        StickerDownloadInfo info = new StickerDownloadInfo();
        // The info is registered before it is initialised and posted, so a later call for the same
        // id already finds it.
        downloads.put(id, info);

        NotificationCenter3.getInstance().postNotification(NotificationCenter3.STICKER_PACKAGE_START, new Object[]{id});

        // initPackage stores its second argument as packageId, so getPackageId() returns id and
        // later removal matches this key.
        info.initPackage(name, id, category, callback, context);

        taskQueue.postRunnable(new StickerQueueRunnable(this, info));
    }


    public void downloadSticker(String name, String id, StickerCategoryBean category, Context context) {
        // The gif flag is set before the duplicate check, so it changes even when the id is
        // already downloading; initPackageGif then copies it into the info.
        if (category != null && !TextUtils.isEmpty(category.getDefaultImage())) {
            if (Utils.matchesConverted(".gif", category.getDefaultImage())) {
                category.setGif(true);
            } else {
                category.setGif(false);
            }
        }

        StickerDownloadInfo check = downloads.get(id);
        if (check != null) return;

        StickerDownloadInfo info = new StickerDownloadInfo();
        downloads.put(id, info);
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.STICKER_PACKAGE_START, new Object[]{id});
        info.initPackageGif(name, id, category, context);

        // StickerEnqueueTask passes the work on to downloadingQueue, where StickerStartTask runs
        // the info's package runnable.
        taskQueue.postRunnable(new StickerEnqueueTask(this, info));
    }

    /**
     * Arguments go to StickerLoadTask in the order id, link, name. Its stickerId, categoryName and
     * link fields therefore hold id, link and name, and its queue key is id_link.
     */
    public void downloadSingle(String name, String id, String link, Context context, String fileName) {
        taskQueue.postRunnable(new StickerLoadTask(this, id, link, name, context, fileName));
    }

    /**
     * Each entry is removed before its info is cancelled; queuedInfos and pendingKeys are left as
     * they are.
     */
    public void cancelAll() {

        Iterator<Map.Entry<String, StickerDownloadInfo>> entries = downloads.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, StickerDownloadInfo> entry = entries.next();
            String id = entry.getKey();

            StickerDownloadInfo info = downloads.get(id);
            if (info != null) {
                downloads.remove(id);
                info.cancel();
                entries.remove();
            }

        }

    }

    public void finish(StickerDownloadInfo info) {
        info.release();
    }

    /**
     * Reads the map directly on the calling thread, unlike isDownloading, which checks it on
     * statusQueue.
     */
    public boolean hasDownload(String id) {
        if (downloads.containsKey(id))
            return true;
        else
            return false;
    }
}
