/*
 * Click and long-click callbacks that carry the item's typed data object.
 */
package app.ui.callback;

import android.view.View;

public interface KeyedViewListener<T> {

    void onItemClick(View view, T obj);

    boolean onItemLongClick(View view, T obj);
}
