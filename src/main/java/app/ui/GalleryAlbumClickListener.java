package app.ui;

import app.ui.adapter.AlbumAdapter;

import java.util.HashMap;

public class GalleryAlbumClickListener implements AlbumAdapter.OnAlbumClickListener {
    public final AlbumListFragment2 owner;

    public GalleryAlbumClickListener(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAlbumClick(int position) {
        // Ignores clicks when the list is missing or the position is past its end, for example
        // after the list shrank.
        if (AlbumListFragment2.getAlbumListFrom(owner) != null && position < AlbumListFragment2.getAlbumListFrom(owner).size()) {
            // Arguments for the album detail screen, passed under these string keys.
            HashMap<String, Object> hashMap = new HashMap();
            hashMap.put("key_album", AlbumListFragment2.getAlbumListFrom(owner).get(position));
            hashMap.put("key_xmpp_user_id", owner.xmppUserId);
            hashMap.put("key_video_mode", AlbumListFragment2.getFlowModeFrom(owner));
            // With no listener set the click opens nothing.
            if (AlbumListFragment2.getListenerFrom(owner) != null) {
                AlbumListFragment2.getListenerFrom(owner).onStartNewFragmentMessageListener("MESSAGE_VIDEO_GALLERY_ALBUM_DETAIL_FRAGMENT", hashMap, AlbumListFragment2.getCallbackFrom(owner), true, null);
            }
        }
    }
}
