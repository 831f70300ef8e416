/*
 * A single chat exercises each media path from the input bar. It sends a camera photo, two photos
 * back to back, a recorded clip and a drawing. Each is handed to the chat as an activity result,
 * and the other party fetches each attachment and compares it with the file written. Incoming
 * photo and clip messages are sent to the chat, polled until their bubbles appear, and touched on
 * their thumbnails. Each touch must start a screen whose extra carries that message.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.activities.DoodleActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.PhotoItemView;
import com.valretia.zippie.views.VideoItemView;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media from the chat's input bar: each is uploaded to the back end, sent, and fetched by the other
 * side; his photo is fetched and shown, and a tap opens it, as a tap on his clip does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaJobTest {

    @Test
    public void photoVideoAndDoodleAreSentAndFetched() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550191", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0191");
        App.signUp("US", "2025550192", "Ann Lee");
        MessageActivity chat = bob.openChat("Show me the view");

        App.tap(chat, R.id.message_control_bar_capture_id);
        Intent camera = shadowOf(chat).getNextStartedActivity();
        // The camera intent names the file path where the chat expects the capture, and the
        // fixture image is written there before the result comes back.
        File photo = new File(camera.getStringExtra("com.sandrios.sandriosCamera.camera_video_file_path"));
        byte[] picture = backend.Backend.dataBytes("chat-bg-sky.png");
        // The parent folder may not exist yet, so it is created before the write.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), picture);
        // Request code 1003 with camera.is_new_file set to true makes the chat upload and send the
        // file at that path.
        ChatParty.result(chat, 1003, new Intent().putExtra("camera.is_new_file", true)
                .putExtra("com.sandrios.sandriosCamera.camera_video_file_path", photo.getPath()));

        // fetch downloads the attachment that the received content refers to. Its bytes must equal
        // the image written.
        assertArrayEquals(picture, bob.fetch(bob.awaitContent()));

        // two photos taken one right after the other: each is sent as its own message with its own file
        byte[] green = backend.Backend.dataBytes("ad-green.png");
        File second = new File(photo.getParentFile(), "second.png");
        Files.write(second.toPath(), green);
        // Both results are delivered straight to the fragment's onActivityResult, with no idle in
        // between.
        for (File taken : new File[]{photo, second}) {
            chat.getFragmentManager().findFragmentById(R.id.base_fragment_container).onActivityResult(1003, Activity.RESULT_OK,
                    new Intent().putExtra("camera.is_new_file", true).putExtra("com.sandrios.sandriosCamera.camera_video_file_path", taken.getPath()));
        }
        JSONObject one = bob.awaitContent(), two = bob.awaitContent();
        // Each message must carry its own "s" value. The sets of ByteBuffer wrappers compare
        // contents whatever order the two arrive in, which plain arrays in a set would not do.
        assertNotEquals(one.getString("s"), two.getString("s"));
        assertEquals(new HashSet<>(Arrays.asList(ByteBuffer.wrap(picture), ByteBuffer.wrap(green))),
                new HashSet<>(Arrays.asList(ByteBuffer.wrap(bob.fetch(one)), ByteBuffer.wrap(bob.fetch(two)))));

        // Bob's photo: fetched and shown in the open chat, and a tap opens it
        MessageContentBodyObject beach = new MessageContentBodyObject();
        beach.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode());
        beach.setSeqSend("seq-bob-photo");
        beach.setWidth("64");
        beach.setHeight("64");
        // The file is sent to the app's RCS user id and the app user's number with its country
        // code.
        bob.sendFile(SaveData.getInstance().getRCSUserId(), "12025550192", beach, "beach.png", picture);
        // The bubble must exist and its thumbnail must hold a drawable, so the photo was fetched
        // and decoded before the touch.
        ChatParty.until("Bob's photo shown", () -> ChatParty.bubble(chat, "seq-bob-photo") != null
                && ((PhotoItemView) ChatParty.bubble(chat, "seq-bob-photo")).photoThumb.currentDrawable != null);
        PhotoItemView shown = (PhotoItemView) ChatParty.bubble(chat, "seq-bob-photo");
        // Touches 5 pixels inside the thumbnail's image origin, so the touch lands on the image.
        ChatParty.touch(shown, shown.photoThumb.imageX + 5, shown.photoThumb.imageY + 5);
        assertEquals("seq-bob-photo", ((MessageObject) shadowOf(chat).getNextStartedActivity().getParcelableExtra("show_photos"))
                .getMessageContentBodyObject().getSeqSend());

        App.tap(chat, R.id.message_control_bar_video_id);
        App.tap(chat, R.id.message_detail_capture_button_id);
        Intent recorder = shadowOf(chat).getNextStartedActivity();
        File video = new File(photo.getParentFile(), "recorded.mp4");
        // Only the round trip of the bytes is checked, so the clip needs no real video content.
        byte[] clip = "a recorded clip".getBytes("UTF-8");
        Files.write(video.toPath(), clip);
        // Request code 1008 returns the recorded file's path; unlike the photo, this result has no
        // camera.is_new_file extra.
        ChatParty.result(chat, 1008, new Intent().putExtra("com.sandrios.sandriosCamera.camera_video_file_path", video.getPath()));
        assertArrayEquals(clip, bob.fetch(bob.awaitContent()));

        // Bob's clip: a tap on it opens the player
        MessageContentBodyObject trip = new MessageContentBodyObject();
        trip.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
        trip.setSeqSend("seq-bob-video");
        bob.sendFile(SaveData.getInstance().getRCSUserId(), "12025550192", trip, "trip.mp4", clip);
        ChatParty.until("Bob's clip shown", () -> ChatParty.bubble(chat, "seq-bob-video") != null);
        VideoItemView played = (VideoItemView) ChatParty.bubble(chat, "seq-bob-video");
        // Touches the clip's thumbnail 5 pixels inside its origin, which must start the player
        // with the message in "show_videos".
        ChatParty.touch(played, played.videoThumb.imageX + 5, played.videoThumb.imageY + 5);
        assertEquals("seq-bob-video", ((MessageObject) shadowOf(chat).getNextStartedActivity().getParcelableExtra("show_videos"))
                .getMessageContentBodyObject().getSeqSend());

        ChatParty.action(chat, R.id.message_control_bar_hand_write_id);
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        App.idle(300);
        View canvas = doodle.findViewById(R.id.message_detail_hand_write_id);
        long now = SystemClock.uptimeMillis();
        // One stroke: down at (10, 10), a move to (60, 80) 50 ms later, and up at 90 ms. The
        // stroke gives the canvas something to save.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 60, 80, 0));
        App.tap(doodle, R.id.common_button_save_lay_id);
        // The result's "iPath" names the saved drawing, which is read back to compare with the
        // fetched attachment.
        Intent drawn = shadowOf(doodle).getResultIntent();
        ChatParty.result(chat, 1016, drawn);
        assertArrayEquals(Files.readAllBytes(new File(drawn.getStringExtra("iPath")).toPath()), bob.fetch(bob.awaitContent()));
    }
}
