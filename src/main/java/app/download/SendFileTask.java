/*
 * Uploads one part of a file, or its thumbnail, as a slip and reports the outcome to a listener.
 * run builds request parameters from the part's transfer object and the attachment, calls the
 * uploader, and checks the response list. On a matching success it copies the server's thumb, link
 * and id into the shared attachment and records the slip id against the message sequence. Every
 * other outcome, including exceptions and cancellation, is reported as STATUS_FAILED with no
 * attachment.
 */
package app.download;

import app.api.SdkRegistry;
import app.file.upload.FileUploader;
import app.model.kv.NamedValue;
import app.model.kv.NameValuePair;
import app.parcel.FileAttachment;

import android.content.Context;
import android.text.TextUtils;

import com.valretia.zippie.entities.PartFileTransferObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SendFileTask implements Runnable {
    public static final int STATUS_INIT = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;

    public final SendFileListener listener;
    public PartFileTransferObject transferObject;
    /**
     * Shared with the caller and updated in place on success with values from the server.
     */
    public FileAttachment sendInfo;
    public Context context;
    public int fileSize = 0;
    /**
     * Set by cancel from any thread and checked once at the start of run; after the upload call
     * has begun, cancelling does not affect this run.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public String messageSeq;
    public int totalParts;
    public String seqKey;

    public SendFileTask(String seqKey, FileAttachment sendInfo,
            PartFileTransferObject transferObject, SendFileListener listener,
            Context context, int fileSize, String messageSeq, int totalParts) {
        super();
        this.listener = listener;
        this.seqKey = seqKey;
        this.transferObject = transferObject;
        this.sendInfo = sendInfo;
        this.context = context;
        this.fileSize = fileSize;
        this.messageSeq = messageSeq;
        this.totalParts = totalParts;

    }

    public final void cancel() {
        cancelled.set(true);
    }

    public String getSlipIdString() {
        return String.valueOf(transferObject.getPartFileSlipID());
    }

    public PartFileTransferObject getTransferObject() {
        return transferObject;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // A pending interrupt or a cancel becomes an InterruptedException, which the catch
            // below reports as STATUS_FAILED.
            if (Thread.interrupted() || isCancelled()) {
                throw new InterruptedException();
            }
            final List<NamedValue> mParams = new ArrayList<>();
            StringBuffer nhomPhone = new StringBuffer();
            // Joins the labels with commas, so ["a","b","c"] gives "a,b,c"; null or empty labels
            // give "".
            if (sendInfo.getLabels() != null && sendInfo.getLabels().size() > 0) {
                nhomPhone.append(sendInfo.getLabels().get(0));
                int size = sendInfo.getLabels().size();
                for (int i = 1; i < size; i++) {
                    nhomPhone.append(",").append(sendInfo.getLabels().get(i));
                }
            }
            mParams.add(new NameValuePair("cid", transferObject.getCID()));
            mParams.add(new NameValuePair("file_size", String.valueOf(this.fileSize)));
            mParams.add(new NameValuePair("pid", String.valueOf(transferObject
                    .getPartFileSlipID())));
            mParams.add(new NameValuePair("total", String.valueOf(this.totalParts)));
            String mGroupId = null, mToUserPhone = null;
            // A non-empty checksum is sent as group_id; otherwise the joined labels are sent as
            // to-user-phone. Both values are also passed to the uploader as separate arguments,
            // and the one not chosen is null.
            if (!TextUtils.isEmpty(sendInfo.getChecksum())) {
                //send to room
                mParams.add(new NameValuePair("group_id", sendInfo.getChecksum()));
                mGroupId = sendInfo.getChecksum();
            } else {
                mParams.add(new NameValuePair("to-user-phone", nhomPhone.toString()));
                //send to phone number
                mToUserPhone = nhomPhone.toString();

            }
            List<Object> response = null;
            // A thumbnail part adds thumb=1 and passes "1" and the MIME type where a normal part
            // passes null and the file name.
            if (!transferObject.isThumb()) {
                response = FileUploader.getInstance().uploadFileSlip(mParams,
                        transferObject.getCID(),
                        String.valueOf(this.fileSize),
                        String.valueOf(transferObject.getPartFileSlipID()),
                        String.valueOf(this.totalParts),
                        mGroupId, mToUserPhone, null, sendInfo.getFileName());
            } else {
                mParams.add(new NameValuePair("thumb", String.valueOf(1)));
                response = FileUploader.getInstance().uploadFileSlip(mParams,
                        transferObject.getCID(),
                        String.valueOf(this.fileSize),
                        String.valueOf(transferObject.getPartFileSlipID()),
                        String.valueOf(this.totalParts),
                        mGroupId, mToUserPhone, String.valueOf(1), sendInfo.getMimeType());
            }
            // Success requires all of these: a non-empty list, a ResponseResult first with status
            // SUCCESS, at least three entries, and a transfer object at index 2 whose CID equals
            // this part's CID. Index 1 is read as the server's attachment, and any other shape is
            // reported as failed.
            if (response != null && response.size() > 0) {
                if (response.get(0) instanceof ResponseResult) {
                    if (((ResponseResult) response.get(0)).getStatus() == ResponseCodeType.SUCCESS &&
                            response.size() > 2) {
                        // A wrong type at index 1 or 2 throws ClassCastException, which the catch
                        // reports as a failure.
                        PartFileTransferObject transferObject = (PartFileTransferObject) response
                                .get(2);
                        if (!TextUtils.isEmpty(transferObject.getCID()) &&
                                transferObject.getCID().equals(
                                        this.transferObject.getCID())) {
                            FileAttachment sendInfo = (FileAttachment) response.get(1);
                            // Only non-empty values overwrite the local attachment, so fields the
                            // server leaves blank keep their earlier values.
                            if (!TextUtils.isEmpty(sendInfo.getThumb())) {
                                this.sendInfo.setThumb(sendInfo.getThumb());
                            }
                            if (!TextUtils.isEmpty(sendInfo.getLink())) {
                                this.sendInfo.setLink(sendInfo.getLink());
                            }
                            if (!TextUtils.isEmpty(sendInfo.getId())) {
                                this.sendInfo.setId(sendInfo.getId());
                            }
                            // Records this slip id against the message sequence before the
                            // listener hears of the success.
                            SdkRegistry.getInstance().getMedia().appendSeqToList(transferObject.getPartFileSlipID(), messageSeq);
                            this.listener.onSendResult(this, STATUS_SUCCESS, this.sendInfo);
                        } else {
                            this.listener.onSendResult(this,
                                    STATUS_FAILED, null);
                        }
                    } else {
                        this.listener.onSendResult(this, STATUS_FAILED, null);
                    }
                } else {
                    this.listener.onSendResult(this, STATUS_FAILED, null);
                }
            } else {
                this.listener.onSendResult(this, STATUS_FAILED, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onSendResult(this, STATUS_FAILED, null);
        } finally {
            // Clears the thread's interrupt flag so a pending interrupt does not carry past this
            // run into later work on the same thread.
            Thread.interrupted();
        }
    }

    /**
     * result is STATUS_SUCCESS or STATUS_FAILED; sendInfo is the updated attachment on success and
     * null on failure.
     */
    interface SendFileListener {
        void onSendResult(SendFileTask self, int result, FileAttachment sendInfo);
    }
}
