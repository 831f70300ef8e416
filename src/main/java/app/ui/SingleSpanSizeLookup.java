/*
 * Grid span lookup that gives every position exactly one span, so no item spans more than one
 * column.
 */
package app.ui;

import android.support.v7.widget.GridLayoutManager;

public class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{

    public final VodiOutMainFragment adapter;

    public SingleSpanSizeLookup(VodiOutMainFragment adapter1){

        this.adapter = adapter1;

    }

    @Override
    public int getSpanSize(int position) {

        return 1;

    }

}
