/*
 * Click listener that asks the message-location fragment to show its photo source dialog on any
 * click.
 */
package app.ui;

import android.view.View;

public class LocationShareClickListener implements View.OnClickListener {
    public final MessageLocationFragment holder;

    public LocationShareClickListener(MessageLocationFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.showPhotoSourceDialog();
    }
}
