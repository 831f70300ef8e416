/*
 * Reports a click to the WishlistAdapter's listener as onUsePhotoChanged(false) and does nothing
 * while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class DisableClickListener implements View.OnClickListener {

    public final WishlistAdapter controller;

    public DisableClickListener(WishlistAdapter controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if(WishlistAdapter.getListener(controller) != null){
            WishlistAdapter.getListener(controller).onUsePhotoChanged(false);
        }
    }
}
