/*
 * Receives taps and long presses on a list item view at a position.
 */
package app.ui.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onLongItemClick(View view, int position);
}
