/*
 * Opens the album detail screen when an album in the album picker is tapped. It packs the tapped
 * album and the owner fragment's user id, photo mode and quick-mode flag into a map and hands that
 * map to the parent listener.
 */
package app.ui;

import java.util.HashMap;

import app.ui.adapter.MediaStoreAlbumAdapter;

public class AlbumItemClickListener implements MediaStoreAlbumAdapter.OnItemClickListener {

    public final AlbumSelectFragment owner;

    public AlbumItemClickListener(AlbumSelectFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {

        // safety check
        if (AlbumSelectFragment.getAlbums(owner) == null || position >= AlbumSelectFragment.getAlbums(owner).size()) {

            // A null album list or a position at or past its end ends the click with nothing
            // opened; for example, position 5 in a list of 5 albums.
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_album", AlbumSelectFragment.getAlbums(owner).get(position));
        map.put("key_xmpp_user_id", AlbumSelectFragment.getXmppUserId(owner));
        map.put("key_photo_mode", AlbumSelectFragment.getPhotoMode(owner));
        // for quick menu mode
        map.put("key_quick_mode", AlbumSelectFragment.isQuickMode(owner));
        // Without a parent listener, the map is built but no screen is opened.
        if (AlbumSelectFragment.getParentListener(owner) != null) {

            AlbumSelectFragment.getParentListener(owner).onStartNewFragmentMessageListener(
                    "MESSAGE_GALLERY_ALBUM_DETAIL_FRAGMENT",
                    map, AlbumSelectFragment.getPhotoSelectListener(owner), true, null);
        }
    }
}
