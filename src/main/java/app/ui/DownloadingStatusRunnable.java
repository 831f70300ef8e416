/*
 * When run, puts the sticker detail screen's get button into a downloading state: the button is
 * shown, labelled with the common downloading text and disabled so it can't be pressed again.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import io.miltec.vodi.R;

public class DownloadingStatusRunnable implements Runnable {

    public final StickerDetailFragment outer;

    public DownloadingStatusRunnable(StickerDetailFragment outer) {
        this.outer = outer;

    }

    @Override
    public void run() {
        // Made visible first so the new text and disabled state are actually seen.
        StickerDetailFragment.getLayoutView(this.outer).findViewById(R.id.tv_get).setVisibility(View.VISIBLE);
        ((TextView) StickerDetailFragment.getContentView(this.outer).findViewById(R.id.tv_get)).setText(outer.getActivity().getResources().getString(R.string.common_downloading_str));
        StickerDetailFragment.getRootView(this.outer).findViewById(R.id.tv_get).setEnabled(false);
    }
}
