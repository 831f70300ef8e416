/*
 * Callbacks that report an upload's progress and its final attachment.
 */
package app.file.upload;

import app.parcel.FileAttachment;

public interface UploadListener {
	void onProgress(int progress);

	void onSuccess(FileAttachment fileFromServer);

	void onFailure(FileAttachment fileFromServer);
}
