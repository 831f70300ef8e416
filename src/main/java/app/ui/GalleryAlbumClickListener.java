/*
 * Opens the detail screen for a tapped video album. After checking the position against the
 * owner's album list, it packs the album, the XMPP user id and the flow mode into a map and asks
 * the owner's listener to start the album detail fragment.
 */
package app.ui;

import app.ui.adapter.AlbumAdapter;

import java.util.HashMap;

public class GalleryAlbumClickListener implements AlbumAdapter.OnAlbumClickListener {
    public final VideoAlbumListFragment owner;

    public GalleryAlbumClickListener(VideoAlbumListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAlbumClick(int position) {
        // A null list or a position at or past its size is ignored.
        if (VideoAlbumListFragment.getAlbumListFrom(owner) != null && position < VideoAlbumListFragment.getAlbumListFrom(owner).size()) {
            HashMap<String, Object> hashMap = new HashMap();
            hashMap.put("key_album", VideoAlbumListFragment.getAlbumListFrom(owner).get(position));
            hashMap.put("key_xmpp_user_id", owner.xmppUserId);
            hashMap.put("key_video_mode", VideoAlbumListFragment.getFlowModeFrom(owner));
            // Without a listener the tap does nothing.
            if (VideoAlbumListFragment.getListenerFrom(owner) != null) {
                VideoAlbumListFragment.getListenerFrom(owner).onStartNewFragmentMessageListener("MESSAGE_VIDEO_GALLERY_ALBUM_DETAIL_FRAGMENT", hashMap, VideoAlbumListFragment.getCallbackFrom(owner), true, null);
            }
        }
    }
}
