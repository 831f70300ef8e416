/*
 * Runnable that, when run, asks the captured view to refresh its thumbnail; the view must be a
 * ChatMediaItemView or the cast throws ClassCastException.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import android.view.View;

import com.valretia.zippie.views.ChatMediaItemView;

public class ThumbUpdateRunnable implements Runnable {
    public final View view;

    public ThumbUpdateRunnable(AudioPlayer owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final AudioPlayer owner;

    @Override
    public void run() {
        ((ChatMediaItemView)view).updateThumbView();
    }
}
