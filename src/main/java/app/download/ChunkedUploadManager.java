package app.download;

import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.parcel.FileAttachment;
import app.util.DateUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.valretia.zippie.entities.ChunkFileObject;
import com.valretia.zippie.entities.PartFileTransferObject;
import com.valretia.zippie.enums.Status;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Manages multi-part (chunked) file uploads with retry support and timeout handling.
 * <p>
 * This class divides a file into multiple parts, uploads them independently,
 * and manages concurrency, retries, and result aggregation.
 * </p>
 */
public class ChunkedUploadManager implements SendFileTask.SendFileListener {
    public FileAttachment uploadResult;
    public Status status;
    public int mode;
    public ArrayList<PartFileTransferObject> uploadedParts;
    public int partCount = 0;
    public String senderId;
    public boolean aborted;
    public Context context;

    /**
     * Shared by all instances. A part is given up after its third failure.
     */
    public static int maxRetries = 3;
    public String transferId;
    public CountDownLatch latch;
    public ConcurrentHashMap<String, SendFileTask> partTasks = new ConcurrentHashMap<>();
    /** Timeout duration in milliseconds (10 minutes). */
    public final int timeoutMillis = 10 * 60 * 1000;

    {
        status = Status.NONE;
    }

    /**
     * Default constructor without initialization.
     */
    public ChunkedUploadManager() {
    }

    /**
     * Constructor with context and default file attachment.
     *
     * @param context Application or activity context.
     */
    public ChunkedUploadManager(Context context) {
        this.context = context;
        this.uploadResult = new FileAttachment();
    }

    /**
     * Uploads file parts concurrently and manages their completion.
     *
     * @param fileAttachment File to upload.
     * @param transferId     Transfer session ID.
     * @param parts          List of file parts.
     * @param mode           Upload mode.
     * @param senderId       ID of the sender.
     * @return The finalized file attachment.
     */
    public FileAttachment uploadParts(FileAttachment fileAttachment, String transferId, List<PartFileTransferObject> parts,
                                      int mode, String senderId) {
        // Counts every part, including ones already uploaded that get no task. With such parts the
        // per-part countdowns cannot open it. Then only a drain (a response with thumb and link,
        // or a final failure) or the timeout ends the wait.
        latch = new CountDownLatch(parts.size());
        this.mode = mode;
        this.senderId = senderId;
        this.transferId = transferId;
        this.uploadResult = fileAttachment;
        this.status = Status.UPLOADING;

        if (fileAttachment == null || TextUtils.isEmpty(fileAttachment.getFileName())) {
            finishUpload(false, null);
            return uploadResult;
        }

        partTasks.clear();
        // The same URL, URL_DOMAIN/file-transfer/transferId/split, is rebuilt for retries in
        // onSendResult.
        String urlUpload = Constants.URL_DOMAIN + File.separator + "file-transfer" + File.separator + transferId + File.separator + "split";

        // Start a task for every part that was not uploaded yet
        if (parts != null && parts.size() > 0) {
            for (PartFileTransferObject part : parts) {
                if (!part.isUpload()) {
                    // Keyed by slip id, which onSendResult removes through getSlipIdString().
                    // partCount comes from splitIntoParts and is 0 if that was not called on this
                    // instance.
                    partTasks.put(String.valueOf(part.getPartFileSlipID()), new SendFileTask(urlUpload, fileAttachment, part, this, context, mode, senderId, partCount));
                }
            }

            for (ConcurrentHashMap.Entry<String, SendFileTask> entry : partTasks.entrySet()) {
                String k = entry.getKey();

                SendFileTask sendFileTask = partTasks.get(k);
                if (sendFileTask != null) {
                    // One thread per part, so parts upload concurrently.
                    new Thread(sendFileTask).start();
                }
            }
        } else {
            finishUpload(false, null);
        }

        // Wait for result or timeout
        awaitCompletion();
        // After a timeout or an interrupt the upload is ended as failed, so the result is null.
        synchronized (ChunkedUploadManager.class) {
            if (status.equals(Status.UPLOADING)) {
                finishUpload(false, null);
            }
        }
        return uploadResult;
    }

    /**
     * Synchronized callback from {@link SendFileTask} after sending a part.
     *
     * @param task         The completed or failed upload task.
     * @param status       Completion status (1 success, -1 failure, etc.).
     * @param fileAttachment File attachment result.
     */
    @Override
    public void onSendResult(SendFileTask task, int status, FileAttachment fileAttachment) {
        // Locks on the class, so callbacks of all instances are serialized, including retries and
        // latch updates.
        synchronized (ChunkedUploadManager.class) {
            if (uploadedParts == null)
                uploadedParts = new ArrayList<>();

            PartFileTransferObject part = task.getTransferObject();
            // The finished task leaves partTasks whatever the status. Statuses other than 1 and -1
            // do nothing more.
            partTasks.remove(task.getSlipIdString());

            switch (status) {
                case 1: {
                    // Successes arriving after finishUpload has set FINISH are ignored.
                    if (this.status.equals(Status.UPLOADING)) {
                        // Last part uploaded
                        if (fileAttachment != null && !TextUtils.isEmpty(fileAttachment.getThumb()) && !TextUtils.isEmpty(fileAttachment.getLink())) {
                            // A response with both thumb and link is taken as the final one. The
                            // upload finishes with it and the latch is drained, so the waiting
                            // thread returns at once.
                            finishUpload(true, fileAttachment);
                            while (latch.getCount() > 0) {
                                latch.countDown();
                            }
                        } else if (latch != null) {
                            latch.countDown();
                        }
                    }

                    break;
                }

                case -1: {
                    // uploadedParts holds one entry per failed slip id with its failure count. The
                    // count is copied onto part so the check below sees it.
                    if (uploadedParts != null && uploadedParts.size() > 0) {
                        boolean isExisted = false;

                        for (PartFileTransferObject item : uploadedParts) {
                            if (part.getPartFileSlipID() == item.getPartFileSlipID()) {
                                isExisted = true;
                                item.setCount(item.getCount() + 1);
                                part.setCount(item.getCount());
                            }
                        }

                        if (!isExisted) {
                            part.setCount(1);
                            uploadedParts.add(part);
                        }
                    } else {
                        part.setCount(1);
                        uploadedParts.add(part);
                    }

                    // With maxRetries 3, failures 1 and 2 start a retry and the third aborts, so a
                    // part gets three attempts. Once aborted is set, any failure of another part
                    // also ends the upload.
                    if (part.getCount() < maxRetries && !aborted) {
                        String urlUpload = Constants.URL_DOMAIN + File.separator + "file-transfer" + File.separator + transferId + File.separator + "split";
                        // uploadResult is the attachment given to uploadParts while the upload is
                        // still running.
                        partTasks.put(String.valueOf(part.getPartFileSlipID()), new SendFileTask(urlUpload, uploadResult, part, this, context, mode, senderId, partCount));

                        SendFileTask sendFileTask = partTasks.get(String.valueOf(part.getPartFileSlipID()));
                        if (sendFileTask != null) {
                            new Thread(sendFileTask).start();
                        }
                    } else {
                        aborted = true;

                        if (this.status.equals(Status.UPLOADING)) {
                            finishUpload(false, fileAttachment);
                        }

                        // Drained even when already finished, so the waiter never sits out the
                        // full timeout.
                        while (latch.getCount() > 0) {
                            latch.countDown();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Cancels all active part upload tasks.
     */
    public void cancelParts() {
        // ConcurrentHashMap iterators tolerate removal during iteration. Each task is out of the
        // map before it is cancelled.
        Iterator<ConcurrentHashMap.Entry<String, SendFileTask>> entries = partTasks.entrySet().iterator();

        while (entries.hasNext()) {
            ConcurrentHashMap.Entry<String, SendFileTask> entry = entries.next();
            String k = entry.getKey();
            SendFileTask sendFileTask = partTasks.get(k);
            if (sendFileTask != null) {
                partTasks.remove(k);
                sendFileTask.cancel();
                entries.remove();
            }
        }
    }

    /**
     * Finalizes the upload, cancelling the remaining parts on failure.
     *
     * @param success        Whether upload succeeded.
     * @param fileAttachment Resulting attachment or null.
     */
    private void finishUpload(boolean success, FileAttachment fileAttachment) {
        // On failure, the remaining parts are cancelled before status turns FINISH. FINISH makes
        // onSendResult ignore later successes and skip a second finishUpload.
        if (!success)
            cancelParts();

        this.uploadResult = fileAttachment;
        status = Status.FINISH;
    }

    /**
     * Splits a file into multiple parts for upload.
     *
     * @param fileAttachment  File to be uploaded.
     * @param fileSize        Total file size in bytes.
     * @param hasThumbnail    True if file includes a thumbnail.
     * @param sequenceSend    Optional persistent transfer sequence ID.
     * @return List of {@link PartFileTransferObject} ready for upload.
     */
    @SuppressLint("DefaultLocale")
    public List<PartFileTransferObject> splitIntoParts(FileAttachment fileAttachment, int fileSize, boolean hasThumbnail,
                                                       String sequenceSend) {

        List<PartFileTransferObject> parts = new ArrayList<>();
        final int NUM_PART = 3;
        // Integer division; the last part takes the remainder. fileSize 10 gives parts of 3, 3 and
        // 4 bytes at positions 0, 3 and 6.
        int partSize = fileSize / NUM_PART;

        ChunkFileObject chunkFileObject;

        if (!TextUtils.isEmpty(sequenceSend)) {
            chunkFileObject = SdkRegistry.getInstance().getMedia().getChunkFile(sequenceSend);

            if (chunkFileObject != null && !TextUtils.isEmpty(chunkFileObject.getCID())) {
                // A stored CID for this sequence is reused unless it is 60 * 60 * 1000 = 3,600,000
                // ms old or more. Then its chunk rows are deleted and a new CID is saved.
                // timeUpload must be a decimal string, or parseLong throws.
                long timeUpload = Long.parseLong(chunkFileObject.getTimeUpload());

                // Expired session (over 1 hour)
                if (DateUtils.now() - timeUpload >= 60 * 60 * 1000) {
                    // Remove chunk file data
                    MessageDao.getInstance().deleteChunkFilesBySeqSend(chunkFileObject.getSeqSend());

                    // The UUID is built from the device id's hash, widened to long, and the
                    // current time in milliseconds.
                    long dataID = Long.valueOf(Utils.getDeviceId(context).hashCode());

                    // Get new CID
                    UUID uuid = new UUID(dataID, DateUtils.now());
                    chunkFileObject = new ChunkFileObject();
                    chunkFileObject.setCID(uuid.toString());
                    chunkFileObject.setTimeUpload(String.valueOf(DateUtils.now()));
                    chunkFileObject.setSeqSend(sequenceSend);
                    SdkRegistry.getInstance().getMedia().saveChunkFile(chunkFileObject);
                }
            } else {
                // Get new CID
                long dataID = Long.valueOf(Utils.getDeviceId(context).hashCode());

                // Generate unique CID
                UUID uuid = new UUID(dataID, DateUtils.now());
                chunkFileObject = new ChunkFileObject();
                chunkFileObject.setCID(uuid.toString());
                chunkFileObject.setTimeUpload(String.valueOf(DateUtils.now()));
                chunkFileObject.setSeqSend(sequenceSend);
                SdkRegistry.getInstance().getMedia().saveChunkFile(chunkFileObject);
            }
        } else {
            // Get new CID
            chunkFileObject = new ChunkFileObject();
            long dataID = Long.valueOf(Utils.getDeviceId(context).hashCode());
            UUID uuid = new UUID(dataID, DateUtils.now());
            chunkFileObject.setCID(uuid.toString());
            chunkFileObject.setTimeUpload(String.valueOf(DateUtils.now()));
        }

        for (int i = 1; i <= NUM_PART; i++) {
            PartFileTransferObject part = new PartFileTransferObject();
            part.setPartFileSlipID(i);
            part.setCID(chunkFileObject.getCID());
            // The position uses the even partSize, so it must be computed before partSize is
            // replaced on the last part.
            part.setPositionFile((i - 1) * partSize);

            if (i == NUM_PART) {
                partSize = fileSize - partSize * (NUM_PART - 1);
                part.setSplitSize(partSize);
            } else {
                part.setSplitSize(partSize);
            }
            part.setThumb(false);
            parts.add(part);
        }

        // The thumb part gets slip id NUM_PART + 1 = 4 and no position or size. fileAttachment is
        // read only when hasThumbnail is true.
        if (hasThumbnail && !TextUtils.isEmpty(fileAttachment.getMimeType())) {
            PartFileTransferObject partThumb = new PartFileTransferObject();
            partThumb.setCID(chunkFileObject.getCID());
            partThumb.setPartFileSlipID(NUM_PART + 1);
            partThumb.setThumbFileName(fileAttachment.getMimeType());
            partThumb.setThumb(true);
            parts.add(partThumb);
            partCount = NUM_PART + 1;
        } else {
            partCount = NUM_PART;
        }

        // Try to continue upload from part was upload in the past
        if (!TextUtils.isEmpty(sequenceSend)) {
            // Stored ids are compared as decimal strings; for example, "2" marks the second part
            // and "4" the thumb part. Marked parts get no task in uploadParts.
            ArrayList<String> partIds = SdkRegistry.getInstance().getMedia().getSeqListFromString(sequenceSend);

            if (partIds != null && partIds.size() > 0) {
                for (String partId : partIds) {
                    for (PartFileTransferObject part : parts) {
                        if (String.valueOf(part.getPartFileSlipID()).equals(partId)) {
                            part.setUpload(true);
                        }
                    }
                }
            }
        }

        return parts;
    }

    /**
     * Waits for all upload tasks to complete or timeout.
     */
    private void awaitCompletion() {
        try {
            // The boolean result of await is ignored. An interrupt is logged and also ends the
            // wait.
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
