/*
 * Records a voice note on the chat's recorder, checks what reaches the other party, then has that
 * party send a voice note back and checks that it downloads and plays. Bob's ChatParty is the far
 * side. awaitContent returns the sent content, whose "m" field is a JSON string carrying the
 * duration "d", and fetch downloads the note's bytes. The reply goes out through sendFile with a
 * MessageContentBodyObject whose seqSend value is later used to find its bubble in the chat. Steps
 * run in a fixed order: press, wait for the recorder, write the file, lift, await the upload, then
 * send the reply and wait for its download before tapping play.
 */
package app.ui;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.BaseItemView;
import com.valretia.zippie.views.BaseMessageAudioView;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice note held on the chat's recorder: recorded after the start sound, uploaded, sent, and
 * fetched by the other side; his voice note is fetched and plays on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceJobTest {

    @Test
    public void voiceNoteIsRecordedSentAndFetched() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550251", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0251");
        App.signUp("US", "2025550252", "Ann Lee");
        MessageActivity chat = bob.openChat("Say something");
        // the start sound that the device plays for half a second
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.message_start_recording)), new ShadowMediaPlayer.MediaInfo(500, 0));

        App.tap(chat, R.id.message_voice_button_id);
        VoiceRecorderView recorder = (VoiceRecorderView) chat.findViewById(R.id.recorder);
        ChatParty.layOut(recorder, 480, 800);
        long now = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, recorder.centerX, recorder.centerY, 0));
        ChatParty.until("recording", () -> AudioRecorder.getInstance().recorder != null);

        // what the microphone recorded, two seconds long
        String path = shadowOf(AudioRecorder.getInstance().recorder).getOutputPath();
        byte[] sound = "two seconds of voice".getBytes("UTF-8");
        Files.write(new File(path).toPath(), sound);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Lifting the finger 2000 ms after the press ends the hold, and the note is sent.
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, recorder.centerX, recorder.centerY, 0));

        org.json.JSONObject content = bob.awaitContent();
        // The "m" string holds JSON of its own; its "d" must equal the 2000 ms registered for the
        // file, with zero tolerance.
        assertEquals(2000, new org.json.JSONObject(content.getString("m")).getDouble("d"), 0);
        // The downloaded bytes must equal the bytes written at the output path, so the upload
        // carried the file unchanged.
        assertArrayEquals(sound, bob.fetch(content));

        // Bob's voice note: fetched, and a tap on its play button plays it
        MessageContentBodyObject answer = new MessageContentBodyObject();
        // The audio media type code matches the cast to BaseMessageAudioView applied to this
        // bubble below.
        answer.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode());
        // This seqSend value is the key that ChatParty.bubble uses to find the reply's bubble.
        answer.setSeqSend("seq-bob-voice");
        answer.setDurationTime(2000);
        // Addressed to this account's chat user id, with Ann's ten-digit number prefixed by
        // country code 1.
        bob.sendFile(SaveData.getInstance().getRCSUserId(), "12025550252", answer, "answer.m4a", sound);
        // Checks the bubble for null first, because it may not be drawn yet when the download flag
        // is read.
        ChatParty.until("Bob's voice note fetched", () -> ChatParty.bubble(chat, "seq-bob-voice") != null
                && ((BaseMessageAudioView) ChatParty.bubble(chat, "seq-bob-voice")).isFileDownloaded);
        BaseMessageAudioView note = (BaseMessageAudioView) ChatParty.bubble(chat, "seq-bob-voice");
        // the device's player reads the fetched file as two seconds of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getLocalPath(note.getMessageObject())), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The touch point is the centre of the play button's bound, shifted by PADDING_COMMON on
        // each axis.
        ChatParty.touch(note, note.mPlayButtonBound.centerX() + BaseItemView.PADDING_COMMON, note.mPlayButtonBound.centerY() + BaseItemView.PADDING_COMMON);
        MessageDetailFragment open = (MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        // The adapter's mediaPlayer stays null until the tap creates it, so the poll checks for
        // null before asking whether it is playing.
        ChatParty.until("Bob's voice note playing", () -> open.getMessageAdapter().mediaPlayer != null && open.getMessageAdapter().mediaPlayer.isPlaying());
    }
}
