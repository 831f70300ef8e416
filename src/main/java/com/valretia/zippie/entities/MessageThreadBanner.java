package com.valretia.zippie.entities;

/**
 * Message thread list entry that carries a banner placement id.
 */
public class MessageThreadBanner extends MessageThreadObject {

    public long mPlacementId;

    /**
     * Only the placement id is set. Inherited thread fields stay at their defaults.
     */
    public MessageThreadBanner(long placementId) {
        mPlacementId = placementId;
    }

    /**
     * The placement id stays 0 here.
     */
    public MessageThreadBanner() {
    }

    public long getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(long placementId) {
        mPlacementId = placementId;
    }
}
