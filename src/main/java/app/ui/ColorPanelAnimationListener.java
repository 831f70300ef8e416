/*
 * Hides the color palette panel of a HandWriteFragment when the palette animation ends, and clears
 * the animator the fragment stores for it.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;

import io.miltec.vodi.R;

public class ColorPanelAnimationListener extends AnimatorListenerAdapterProxy {
    public final HandWriteFragment screen;

    @Override
    public void onAnimationEnd(Object animation) {
        // Acts only if the ended animation is the one the fragment still holds; a stale end event
        // from a replaced animation leaves the panel and the newer animator alone.
        if (HandWriteFragment.getPaletteAnimator(screen) != null && HandWriteFragment.getPaletteAnimator(screen).equals(animation)) {
            HandWriteFragment.setPaletteAnimator(screen, (AnimatorSetProxy) null);
            HandWriteFragment.getLayoutViewAlt(screen).findViewById(R.id.color_pallete_panel)
                    .setVisibility(View.GONE);
        }
    }

    public ColorPanelAnimationListener(HandWriteFragment screen){
        this.screen = screen;
    }
}
