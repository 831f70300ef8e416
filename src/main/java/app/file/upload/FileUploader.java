/*
 * Uploads files, call logs and contact lists to the web service, and fetches a stored file
 * transfer by message id. startUpload runs an UploadTask on the thread pool. In the background the
 * task transcodes large videos, adds up the file and thumbnail sizes and joins the recipient
 * labels. It then sends files over the size threshold in parts through ChunkedUploadManager, and
 * smaller ones through uploadFile in a single request. The task's result goes to its listener on
 * the main thread, and a non-empty id means success. The other server calls sign a SignedRequest
 * over their header values and pass its app key, params and token to the service.
 */
package app.file.upload;

import app.api.SdkRegistry;
import app.image.ImageProcessor;
import app.download.ChunkedUploadManager;
import app.model.kv.NamedValue;
import app.model.kv.NameValuePair;
import app.parcel.FileAttachment;
import app.parcel.FileMessageResponse;
import app.parcel.SignedRequest;
import app.util.ContactHelper;
import app.util.ErrorMapper;
import app.image.cache.ImageFetcher;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactSyncResponse;
import com.valretia.zippie.entities.FileTransferResponse;
import com.valretia.zippie.entities.PartFileTransferObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.sdk.webservices.apache.ParseException;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Singleton that keeps one listener. Each task keeps the listener it was started with and reports
 * its result to that listener.
 */
public class FileUploader {
	/**
	 * Created lazily by getInstance and shared by every caller, including the small-file path of
	 * UploadTask.
	 */
	public static FileUploader instance;
	/**
	 * Each startUpload call replaces this, so getListener returns the listener of the most recent
	 * upload rather than that of a given task.
	 */
	public UploadListener mListener;

	public static FileUploader getInstance() {
		if (instance == null)
			instance = new FileUploader();
		return instance;
	}

	public void startUpload(Context context, FileAttachment fileAttachment,
			String file, final UploadListener listener) {
		mListener = listener;
		UploadTask task = new UploadTask(this);
		task.listener = listener;
		// THREAD_POOL_EXECUTOR lets several uploads run at once instead of queuing behind each
		// other on AsyncTask's serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				fileAttachment);
	}

	/**
	 * Uploads an attachment and tells the listener the stored file's id and link; the account id
	 * comes back as the first value.
	 */
	public void uploadAttachment(Context context, FileAttachment fileAttachment, final String accountId,
			final OnAvatarUploaded listener) {
		startUpload(context, fileAttachment, fileAttachment.getFileName(), new UploadListener() {
			@Override
			public void onProgress(int progress) {
				listener.onUploading(progress);
			}

			@Override
			public void onSuccess(FileAttachment fileFromServer) {
				listener.onComplete(accountId, fileFromServer.getId(), fileFromServer.getLink());
			}

			@Override
			public void onFailure(FileAttachment fileFromServer) {
				// Every failure is reported with the same code -1, whatever its cause.
				listener.onError(-1);
			}
		});
	}

	public interface OnAvatarUploaded {
		void onError(int err);

		void onComplete(String msisdn, String fileId, String fileUrl);

		void onUploading(double percent);
	}

	/**
	 * Only RetrofitError is caught here. A null response or a non-success code gives null, and any
	 * other exception reaches the caller.
	 */
	public static FileAttachment fetchFileTransfer(String msg_id, String group_id) throws
			ParseException,
			IOException, JSONException {
		IWebService mWebService;
		List<NamedValue> headerParamsApi = new ArrayList<NamedValue>();
		headerParamsApi.add(new NameValuePair("group_id", group_id));

		try {
			mWebService = ServiceFactory.createBasicService(IWebService.class,
					true);
			SignedRequest request = new SignedRequest();

			request.signAndStore(headerParamsApi, false);
			FileMessageResponse resp = mWebService.getFileTransferById(SaveData
					.getInstance().getAccountId(), msg_id, group_id, request
					.getAppKey(), request.getParams(), request.getToken());

			// Only the message id, thumb, link and file name are copied into the new attachment.
			if (resp != null
					&& resp.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
				FileAttachment obj = new FileAttachment();

				obj.setId(resp.getMessageId());
				obj.setThumb(resp.getThumb());
				obj.setLink(resp.getLink());
				obj.setFileName(resp.getFileName());
				return obj;
			}
		} catch (RetrofitError error) {
			ErrorMapper.getInstance().toErrorResult(error);
			error.printStackTrace();
		}
		return null;
	}

	protected static class UploadTask extends
			AsyncTask<FileAttachment, Void, FileAttachment> {
		/**
		 * Held weakly so that a running task does not keep the uploader reachable.
		 */
		public WeakReference<FileUploader> uploaderRef;
		/**
		 * startUpload sets this right after construction; while it is null, onPostExecute drops
		 * the result.
		 */
		UploadListener listener;

		public UploadTask(FileUploader uploader) {
			uploaderRef = new WeakReference<FileUploader>(uploader);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public FileAttachment doInBackground(FileAttachment... params) {

			// Without an attachment argument the task returns null.
			if (params != null && params.length > 0) {
				FileAttachment transfer = params[0];
				try {
					if (ImageProcessor.isSupported()) {
						// Size in KB by integer division. A 6,000,000-byte file gives 5859, which
						// is over 5000, so it is transcoded; 5,000,000 bytes gives 4882, and the
						// file is sent as it is.
						int fileSize = Integer.parseInt(String
								.valueOf((new File(transfer.getFileName())
										.length() / 1024L)));
						if (fileSize > 5000) {
							File dirPath = new File(
									ImageFetcher.getImageCacheDir(),
									"tempVideo");
							if (!dirPath.exists())
								dirPath.mkdirs();
							// The output name is the current time in milliseconds, so each
							// transcode writes a new .mp4 file under tempVideo.
							String destPath = ImageFetcher.getImageCacheDir()
									+ "/tempVideo/"
									+ System.currentTimeMillis() + ".mp4";
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							try {
								retriever.setDataSource(transfer.getFileName());
								// Height and width come from the file's metadata and are passed
								// ahead of the fixed values 640, 360 and 90. If a value is
								// missing, parseInt throws, and the outer catch returns the
								// attachment unchanged.
								int height = Integer.parseInt(retriever
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
								int width = Integer.parseInt(retriever
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
								ImageProcessor.getInstance().transcode(transfer.getFileName(), destPath, width,
										height, 640, 360, 90);
							} finally {
								// Releases the retriever even when transcoding throws.
								retriever.release();
							}
							// From here on, the transcoded copy is measured and uploaded instead
							// of the original.
							transfer.setFileName(destPath);
						}
					}

					// totalPartFileThumbSize keeps only the main file's length, while
					// totalPartFileSize also gets the thumbnail's length added below. Both stay 0
					// when the file does not exist.
					int totalPartFileSize = 0;
					int totalPartFileThumbSize = 0;
					try {
						File fileCheck = null;
						fileCheck = new File(transfer.getFileName());
						if (fileCheck.exists()) {
							totalPartFileSize = (int) fileCheck.length();
							totalPartFileThumbSize = (int) fileCheck.length();
						}

						// The value of getMimeType is used as a file path here, and its length
						// counts toward the total only if that file exists.
						if (!TextUtils.isEmpty(transfer.getMimeType())) {
							fileCheck = new File(transfer.getMimeType());
							if (fileCheck.exists())
								totalPartFileSize += (int) fileCheck.length();
						}
					} catch (Exception e) {
						// A size error is only printed, and the sizes keep whatever was summed
						// before it.
						e.printStackTrace();
					}

					StringBuffer toUserPhoneBuffer = new StringBuffer();

					// Labels are joined with commas, so [a, b, c] becomes "a,b,c". Null or empty
					// labels leave an empty string.
					if (transfer.getLabels() != null
							&& transfer.getLabels().size() > 0) {
						toUserPhoneBuffer.append(transfer.getLabels().get(0));
						for (int i = 1; i < transfer.getLabels().size(); i++) {
							toUserPhoneBuffer.append(",");
							toUserPhoneBuffer.append(transfer.getLabels().get(
									i));
						}
					}

					// Files over 100 MB are uploaded in parts.
					if (totalPartFileSize > 100 * 1024 * 1024) {
						// The threshold is 104,857,600 bytes and includes the thumbnail. A
						// 104,000,000-byte file with a 1,000,000-byte thumbnail totals 105,000,000
						// and takes this parted path.
						boolean isHasThumb = !TextUtils.isEmpty(transfer
								.getMimeType());
						// The checksum is computed from the normalized recipient list and is
						// passed to both part steps and later to deleteByChecksum.
						String checkSum = Utils
								.computeChecksum(ContactHelper
										.normalizePhones(toUserPhoneBuffer
												.toString()));
						ChunkedUploadManager uploadManager = new ChunkedUploadManager(
								ZippieApplication.instance);
						List<PartFileTransferObject> partFileTransferObjects = uploadManager
								.splitIntoParts(transfer, totalPartFileThumbSize,
										isHasThumb, checkSum);
						// Only non-empty fields of the part result overwrite the attachment, so a
						// null or partial result leaves the earlier values in place.
						FileAttachment resultAttachment = uploadManager
								.uploadParts(transfer, SaveData.getInstance().getAccountId(),
										partFileTransferObjects, totalPartFileSize,
										checkSum);
						if (resultAttachment != null) {
							if (!TextUtils.isEmpty(resultAttachment.getLink())) {
								transfer.setLink(resultAttachment.getLink());
							}
							if (!TextUtils.isEmpty(resultAttachment.getThumb())) {
								transfer.setThumb(resultAttachment.getThumb());
							}
							if (!TextUtils.isEmpty(resultAttachment.getId())) {
								transfer.setId(resultAttachment.getId());
							}
						}
						// Deletes the media entry for this checksum only when id, thumb and link
						// are all set.
						if (!TextUtils.isEmpty(transfer.getId())
								&& !TextUtils.isEmpty(transfer.getThumb())
								&& !TextUtils.isEmpty(transfer.getLink())) {
							SdkRegistry
									.getInstance()
									.getMedia()
									.deleteByChecksum(checkSum);
						}
						// Returned whether or not the parts succeeded; onPostExecute judges the
						// outcome by the id.
						return transfer;
					} else {
						// The to-user-phone header carries the joined recipient list and is signed
						// into the request.
						List<NamedValue> headerParamsApi = new ArrayList<NamedValue>();
						headerParamsApi.add(new NameValuePair("to-user-phone",
								toUserPhoneBuffer.toString()));
						boolean isHasThumb = !TextUtils.isEmpty(transfer
								.getMimeType());

						// Calls uploadFile with a null callback, so the upload blocks on this
						// background thread until the server answers.
						FileAttachment obj = FileUploader.getInstance()
								.uploadFile(headerParamsApi, null,
										toUserPhoneBuffer.toString(),
										transfer.getFileName(),
										transfer.getMimeType(), isHasThumb,
										null);
						if (obj != null) {
							transfer.setId(obj.getId());
							transfer.setLink(obj.getLink());
							transfer.setThumb(obj.getThumb());
						} else {
							// An empty id makes onPostExecute report a failure.
							transfer.setId("");
						}
					}
					return transfer;
				} catch (Exception e) {
					// Any exception returns the attachment as it stands, so an id it already had
					// still counts as success.
					e.printStackTrace();
					return transfer;
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(FileAttachment obj) {
			super.onPostExecute(obj);
			FileUploader uploader = uploaderRef.get();
			// Runs on the main thread. Success means a non-empty id.
			if (listener != null) {
				if (!TextUtils.isEmpty(obj.getId())) {
					listener.onSuccess(obj);
				} else {
					listener.onFailure(obj);
				}
			}

		}
	}

	/**
	 * With a null callback the call blocks and returns the server's attachment. With a callback
	 * the service call gets it and this method returns null. On an exception this returns null,
	 * and a given callback receives failure(null).
	 */
	public FileAttachment uploadFile(List<NamedValue> headerParamsApi,
			String group_id, String toUserPhone, String filePath,
			String thumbPath, boolean hasThumb,
			Callback<FileAttachment> callback) {
		try {
			// compress video file..
			filePath = compressVideo(filePath);
			
			TypedFile fileToUpload = new TypedFile("application/octet-stream",
					new File(filePath));
			TypedFile thumbToUpload = null;

			// The thumbnail is sent only when a path is given and hasThumb is true, and it also
			// passes through compressVideo.
			if (!TextUtils.isEmpty(thumbPath) && hasThumb) {
				thumbPath = compressVideo(thumbPath);
				thumbToUpload = new TypedFile("application/octet-stream",
						new File(thumbPath));
			}
			IWebService mWebService = ServiceFactory.createBasicHeadersService(
					IWebService.class, true);
			SignedRequest request = new SignedRequest();

			request.signAndStore(headerParamsApi, true);

			if (callback == null) {
				FileAttachment attachment = mWebService.uploadFileToServer(
						SaveData.getInstance()
								.getAccountId(), group_id, toUserPhone, request
								.getAppKey(), request.getParams(), request
								.getToken(), request.getTimestamp(),
						fileToUpload, thumbToUpload);
				return attachment;
			} else {
				mWebService.uploadFileToServer(SaveData.getInstance()
						.getAccountId(), group_id, toUserPhone,
						request.getAppKey(), request.getParams(),
						request.getToken(), request.getTimestamp(),
						fileToUpload, thumbToUpload, callback);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (callback != null)
				callback.failure(null);
		}
		return null;
	}

	/**
	 * Returns a three-item list in fixed order: ResponseResult, FileAttachment,
	 * PartFileTransferObject, and callers read it by position. Any exception, including a null
	 * response or a non-numeric part id, gives null.
	 */
	public List<Object> uploadFileSlip(List<NamedValue> headerParamsApi,
			String checkSum, String fromUserId,
			String toUserId, String fileName, String partSlipFileID,
			String partFileThumbSlipID, String group_id, String filePath) {
		try {
			filePath = compressVideo(filePath);
			
			TypedFile partFileToUpload = new TypedFile(
					"application/octet-stream", new File(filePath));

			IWebService mWebService = ServiceFactory.createBasicHeadersService(
					IWebService.class, true);
			SignedRequest request = new SignedRequest();

			request.signAndStore(headerParamsApi, true);

			FileTransferResponse response = mWebService
					.uploadFileToServerSlipFile(SaveData.getInstance()
							.getAccountId(), checkSum,
							fromUserId, toUserId, fileName, partSlipFileID,
							partFileThumbSlipID, group_id, request.getAppKey(),
							request.getParams(), request.getToken(),
							request.getTimestamp(), partFileToUpload);

			List<Object> result = new ArrayList<Object>();
			ResponseResult responseResult = new ResponseResult();

			responseResult.setStatus(ResponseCodeType.fromCode(response
					.getCode()));
			if (!TextUtils.isEmpty(response.getMessage())) {
				responseResult.setMessages(response.getMessage());
			}
			result.add(responseResult);

			FileAttachment obj = new FileAttachment();
			// Empty response fields are skipped, so the new objects keep their defaults for them.
			if (!TextUtils.isEmpty(response.getId()))
				obj.setId(response.getId());
			if (!TextUtils.isEmpty(response.getThumb()))
				obj.setThumb(response.getThumb());
			if (!TextUtils.isEmpty(response.getLink()))
				obj.setLink(response.getLink());
			if (!TextUtils.isEmpty(response.getFileName()))
				obj.setFileName(response.getFileName());
			result.add(obj);

			PartFileTransferObject partObj = new PartFileTransferObject();

			if (!TextUtils.isEmpty(response.getCid()))
				partObj.setCID(response.getCid());
			if (!TextUtils.isEmpty(response.getPartId()))
				partObj.setPartFileSlipID(Integer
						.parseInt(response.getPartId()));

			result.add(partObj);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the file without compressVideo and returns the server's result directly, or null on
	 * any exception.
	 */
	public ResponseResult uploadCallingLog(List<NamedValue> headerParamsApi,
			String user_id, String callContentToUserId, String filePath) {

		try {
			TypedFile fileToUpload = new TypedFile("application/octet-stream",
					new File(filePath));

			IWebService mWebService = ServiceFactory.createBasicHeadersService(
					IWebService.class, true);
			SignedRequest request = new SignedRequest();

			request.signAndStore(headerParamsApi, true);
			return mWebService.uploadCallingLogToServer(SaveData.getInstance()
					.getAccountId(), user_id,
					callContentToUserId, request.getAppKey(),
					request.getParams(), request.getToken(),
					request.getTimestamp(), fileToUpload);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Signs with an empty header list. On success the list holds the ResponseResult and then the
	 * contact response.
	 */
	public static List<Object> syncContacts(String filePath) {
		List<Object> result = new ArrayList<Object>();
		try {
			TypedFile fileToUpload = new TypedFile("application/octet-stream",
					new File(filePath));

			IWebService mWebService = ServiceFactory.createBasicHeadersService(
					IWebService.class, true);
			SignedRequest request = new SignedRequest();

			request.signAndStore(new ArrayList<NamedValue>(), true);
			ContactSyncResponse response = mWebService
					.syncContactToServer(SaveData.getInstance().getAccountId(),
							request.getAppKey(), request.getParams(),
							request.getToken(), request.getTimestamp(),
							fileToUpload);

			ResponseResult resp = new ResponseResult();
			resp.setStatus(ResponseCodeType.fromCode(response.getCode()));
			resp.setMessages(response.getMessage());
			resp.setInternalMessage(response.getInternalMessage());
			resp.setCurrentTime(response.getCurrentTime());
			result.add(resp);

			result.add(response.getContactResponse());
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			// A fresh list replaces any partial result, so a failure yields exactly one mapped
			// error. Other exceptions are wrapped with unexpectedError so the mapper always
			// receives a RetrofitError.
			result = new ArrayList<Object>();
			result.add(ErrorMapper.getInstance().toErrorResult(
					ex instanceof RetrofitError ? (RetrofitError) ex
							: RetrofitError.unexpectedError(null, ex)));
		}
		return result;
	}

	/**
	 * Returns the listener set by the latest startUpload call.
	 */
	public static UploadListener getListener(FileUploader uploader) {
		return uploader.mListener;
	}

	/**
	 * Returns a new .mp4 path under tempVideo for files over 5000 KB when ImageProcessor is
	 * supported, otherwise the path unchanged. Metadata and transcode errors reach the caller.
	 */
	private String compressVideo(String filePath){
		if (ImageProcessor.isSupported()) {
			int fileSize = Integer.parseInt(String
					.valueOf((new File(filePath)
							.length() / 1024L)));
			if (fileSize > 5000) {
				File dirPath = new File(
						ImageFetcher.getImageCacheDir(),
						"tempVideo");
				if (!dirPath.exists())
					dirPath.mkdirs();
				String destPath = ImageFetcher.getImageCacheDir()
						+ "/tempVideo/"
						+ System.currentTimeMillis() + ".mp4";
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(filePath);
					int height = Integer.parseInt(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
					int width = Integer.parseInt(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
					ImageProcessor.getInstance().transcode(filePath, destPath, width,
							height, 640, 360, 90);
				} finally {
					// A failing release is only printed, so it cannot replace an exception from
					// the transcode or lose the returned path.
					try {
						retriever.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return destPath;
			}
		}
		return filePath;
	}
}
