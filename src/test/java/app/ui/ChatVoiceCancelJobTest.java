/*
 * Presses the chat's voice recorder and then cancels the touch instead of lifting it, and checks
 * that the file written during the recording is deleted. A chat party and the local account are
 * signed up and the chat is opened. The start-sound resource is registered with the shadow media
 * player, and the recorder is laid out and pressed. The test waits for AudioRecorder to hold a
 * recorder, writes bytes with a two-second duration at its output path, and sends ACTION_CANCEL.
 * The path can only be read once recording has begun, because the recorder field is null until
 * then.
 */
package app.ui;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.views.VoiceRecorderView;

import app.contacts.PhoneBook;
import app.util.AudioRecorder;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice note whose touch is cancelled while the finger is still on the button is discarded, not
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceCancelJobTest {

    @Test
    public void cancelledVoiceNoteIsDiscarded() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550253", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0253");
        App.signUp("US", "2025550254", "Ann Lee");
        MessageActivity chat = bob.openChat("Say something");
        // Registers the start-sound resource as a 500 ms sound that prepares with no delay, so the
        // shadow player has something to play when the press begins.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.message_start_recording)), new ShadowMediaPlayer.MediaInfo(500, 0));

        App.tap(chat, R.id.message_voice_button_id);
        VoiceRecorderView recorder = (VoiceRecorderView) chat.findViewById(R.id.recorder);
        // Lays the view out before any touch is dispatched, so that presses at centerX and centerY
        // land on a sized view.
        ChatParty.layOut(recorder, 480, 800);
        long now = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, recorder.centerX, recorder.centerY, 0));
        // Recording starts after the down event is handled, so this polls until the singleton
        // holds a recorder whose output path can be read.
        ChatParty.until("recording", () -> AudioRecorder.getInstance().recorder != null);

        String path = shadowOf(AudioRecorder.getInstance().recorder).getOutputPath();
        // Creates the file at the output path and gives it a 2000 ms duration, so a real,
        // two-second file exists before the touch ends.
        Files.write(new File(path).toPath(), "two seconds of voice".getBytes("UTF-8"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // This event has the same down time as the press and an event time 2000 ms later, like the
        // sending case, but uses ACTION_CANCEL.
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_CANCEL, recorder.centerX, recorder.centerY, 0));

        assertFalse(new File(path).exists());
    }
}
