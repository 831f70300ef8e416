/*
 * Turns a tap on an album row into navigation to the photo grid. It takes the album at the tapped
 * position plus the host's user id, photo mode, quick-mode flag, edit-button flag and current
 * selection, packs them into a Bundle under fixed keys, and asks the host to open
 * AllPhotosFragment with it.
 */
package app.ui;

import android.os.Bundle;

import app.ui.adapter.MediaStoreAlbumAdapter;

public class PhotoAlbumItemClickListener implements MediaStoreAlbumAdapter.OnItemClickListener {

    public final AlbumListFragment fragment;

    public PhotoAlbumItemClickListener(AlbumListFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onItemClick(int position) {

        // Go to list photo of album
        Bundle bundle = new Bundle();

        bundle.putParcelable("key_album", AlbumListFragment.getAlbums(fragment).get(position));

        bundle.putString("key_xmpp_user_id", AlbumListFragment.getXmppUserId(fragment));

        bundle.putSerializable("key_photo_mode", AlbumListFragment.getPhotoMode(fragment));

        bundle.putBoolean("key_quick_mode", AlbumListFragment.isQuickMode(fragment));

        // The edit-button entry is added only in that mode, so its presence alone marks the mode;
        // its value just repeats the key.
        if (AlbumListFragment.isEditButtonMode(fragment)) {

            bundle.putString("KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON", "KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON");

        }

        bundle.putParcelableArrayList("key_select_photos_albums", AlbumListFragment.getSelectedPhotos(fragment));

        AlbumListFragment.openFragment(fragment, AllPhotosFragment.class.getName(), bundle, true);

    }

}
