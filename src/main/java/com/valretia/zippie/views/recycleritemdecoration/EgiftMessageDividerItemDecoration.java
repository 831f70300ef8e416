package com.valretia.zippie.views.recycleritemdecoration;

/**
 * A gap between the items of a horizontal list; none before the first.
 */
public class EgiftMessageDividerItemDecoration extends OwnStickerDividerItemDecoration {

    public EgiftMessageDividerItemDecoration(int space) {
        super(space);
    }
}
