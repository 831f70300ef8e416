/*
 * Animation listener that, when the fragment's palette animation ends, clears the stored animator
 * and shows the color palette panel.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;

import io.miltec.vodi.R;

public class ColorPalleteAnimatorListener extends AnimatorListenerAdapterProxy{

    public final HandWriteFragment fragment;

    public ColorPalleteAnimatorListener(HandWriteFragment fragment1){

        this.fragment = fragment1;

    }

    @Override
    public void onAnimationEnd(Object animation) {

        // The end of any animation other than the one currently stored is ignored, so a stale
        // animator cannot clear a newer one or show the panel.
        if(HandWriteFragment.getPaletteAnimator(fragment) != null && HandWriteFragment.getPaletteAnimator(fragment).equals(animation)){

            HandWriteFragment.setPaletteAnimator(fragment, (AnimatorSetProxy) null);

            HandWriteFragment.getLayoutView(fragment).findViewById(R.id.color_pallete_panel).setVisibility(View.VISIBLE);

        }


    }

}
