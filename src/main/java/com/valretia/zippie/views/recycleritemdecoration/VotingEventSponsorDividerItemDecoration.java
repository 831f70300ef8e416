package com.valretia.zippie.views.recycleritemdecoration;

/**
 * A gap between the items of a horizontal list; none before the first.
 */
public class VotingEventSponsorDividerItemDecoration extends OwnStickerDividerItemDecoration {

    public VotingEventSponsorDividerItemDecoration(int space) {
        super(space);
    }
}
