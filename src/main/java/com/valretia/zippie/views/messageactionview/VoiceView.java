/*
 * Wraps a VoiceRecorderView and turns its start and stop callbacks into a recorded voice file
 * reported to a VoiceViewDelegate. Starting plays a cue sound, and only after it finishes does
 * AudioRecorder begin on a new file, and only if recording is still on. Stopping halts the
 * recorder, then deletes the file if cancelled, or otherwise delivers it if it lasts at least one
 * second. mIsRecording and mFilePathString are shared between these callbacks.
 */
package com.valretia.zippie.views.messageactionview;

import app.util.AudioRecorder;
import app.util.SoundEffectPlayer;
import app.util.SoundPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valretia.zippie.enums.FileType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VoiceRecorderView;

import io.miltec.vodi.R;

import java.io.File;

import org.json.JSONObject;

public class VoiceView extends FrameLayout {
	public View containView;
	public VoiceRecorderView mRecorder;
	public VodiTextView mMessageRecordButtonText_tv;
	public boolean mIsRecording;
	public String mFilePathString;

	public VoiceViewDelegate mVoiceViewDelegate;

	public VoiceView(Context context) {
		super(context);
		init(context);
	}

	public VoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		containView = View.inflate(context, R.layout.voice_recorder_view, null);
		addView(containView, LayoutHelper.createFrame(-1, -1.0f));
		mRecorder = (VoiceRecorderView) containView.findViewById(R.id.recorder);
		mMessageRecordButtonText_tv = (VodiTextView) containView.findViewById(R.id.message_menu_recore_text_button_id);

		mRecorder.setDelegate(new VoiceRecorderView.VoiceRecorderDelegate() {
			@Override
			public void onStartRecording() {
				if (mVoiceViewDelegate != null) {
					mVoiceViewDelegate.onStartRecordingAudio();
				}
				mIsRecording = true;

				// Cleared so that a stop arriving before the cue sound ends has no file to delete
				// or read.
				mFilePathString = null;

				SoundPlayer.getInstance().play(getContext(), R.raw.message_start_recording, false, AudioManager.STREAM_MUSIC,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// This check skips recording if a stop arrived while the cue was
								// playing.
								if (mIsRecording) {
									AudioRecorder mAudioRecorder = AudioRecorder.getInstance();
									mFilePathString = Utils.getRecordFilePath(getContext(), FileType.TYPE_VOICE);
									mAudioRecorder.startRecording(mFilePathString);
									mRecorder.startCountDownTimer();
								}
							}
						});
			}

			@Override
			public void onStopRecording(boolean cancelled) {
				// The stop sound and the file handling happen only while a recording is flagged as
				// under way.
				if (mIsRecording) {
					stopUpdateRecordProgress(cancelled);
					SoundEffectPlayer.getInstance(getContext()).playSound(R.raw.message_release_recording);
				}

				// The analytics event is sent for every stop that is not cancelled.
				if (!cancelled) {
					// MixPanel
					try {
						JSONObject properties = new JSONObject();
						properties.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(), "1");
						MixPanelUtil.sendEvent(getContext(), properties, MixPanelUtil.EventName.PhotoVideoVoiceMessageSending.getKey(), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// onCancelRecordingAudio fires on every stop, cancelled or not, after
				// stopUpdateRecordProgress has had its chance to call onStopRecording.
				if (mVoiceViewDelegate != null) {
					mVoiceViewDelegate.onCancelRecordingAudio();
				}
				mIsRecording = false;
			}
		});
	}

	public void interruptRecording() {
		if (mRecorder != null) {
			mRecorder.interruptRecording();
		}
	}

	public void setVoiceViewDelegate(VoiceViewDelegate voiceViewDelegate) {
		this.mVoiceViewDelegate = voiceViewDelegate;
	}

	/**
	 * Resets the label and stops AudioRecorder, then either deletes the file or reads its
	 * duration.
	 */
	public void stopUpdateRecordProgress(boolean cancel) {
		mIsRecording = false;
		mMessageRecordButtonText_tv.setText(getContext().getResources().getString(R.string.message_record_idle_title));
		AudioRecorder.getInstance().stopRecording();
		if (cancel) {
			if (!TextUtils.isEmpty(mFilePathString)) {
				File file = new File(mFilePathString);
				if (file.exists()){
					file.delete();
				}
			}
		} else {
			// Any failure here, such as a null path or a missing duration, is caught and logged,
			// and the delegate receives nothing.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(mFilePathString);
				String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long timeInMillisec = Long.parseLong(time);
				//not allowed to send voice less than 1s
				if (timeInMillisec >= 1000) {
					if (mVoiceViewDelegate != null) {
						// Math.round on a long widens it to float and returns an int, which is
						// passed on as the duration in milliseconds.
						mVoiceViewDelegate.onStopRecording(mFilePathString, Math.round(timeInMillisec));
					}
				} else {
					ZippiLog.e(getClass().getSimpleName() + "::stopUpdateRecordProgress:: skip audio message which have duration less than 1s");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ZippiLog.e(VoiceView.class.getSimpleName() + "::stopUpdateRecordProgress:: can not get duration");
			} finally {
				// release is wrapped in its own try so that a failure there cannot escape the
				// finally block.
				try {
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface VoiceViewDelegate {
		void onStartRecordingAudio();

		void onStopRecording(String filePath, int duration);

		void onCancelRecordingAudio();
	}
}
