/*
 * A text button that holds a flash mode as an index into MODE_NAMES and shows it as its label.
 * Each tap advances the index by one, wrapping 2 back to 0, and reports the new mode.
 */
package com.valretia.zippie.views.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Steps the flash through auto, on and off (modes 0, 1 and 2) at each tap.
 */
public class FlashSwitchView extends TextView {

    public interface FlashModeSwitchListener {
        void onFlashModeChanged(int mode);
    }

    public static final String[] MODE_NAMES = {"AUTO", "ON", "OFF"};

    public int flashMode;
    public FlashModeSwitchListener listener;

    public FlashSwitchView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setFlashMode(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlashMode((flashMode + 1) % MODE_NAMES.length);
                if (listener != null) listener.onFlashModeChanged(flashMode);
            }
        });
    }

    /**
     * Changes the label without calling the listener; mode must be 0, 1 or 2, since any other
     * index into MODE_NAMES throws.
     */
    public void setFlashMode(int mode) {
        flashMode = mode;
        setText("FLASH " + MODE_NAMES[mode]);
    }

    public void setFlashModeSwitchListener(FlashModeSwitchListener listener) {
        this.listener = listener;
    }
}
