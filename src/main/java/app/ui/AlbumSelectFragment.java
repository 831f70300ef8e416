/*
 * Shows a list of photo albums with a back button in the header, as one screen of an add-photo
 * flow. onCreate reads the optional XMPP user id, photo flow mode and quick-mode flag from the
 * arguments, and builds the album list and its adapter. initView later wires the RecyclerView to
 * that adapter. The first onResume shows a loading dialog and sends an album-list request, while
 * an observer registered for ALBUM_EVENT stays in place for the fragment's life. displayAlbums
 * replaces the list and refreshes the adapter, and static accessors expose the fragment's state
 * and displayAlbums to other classes.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.PhotoSelectListener;
import app.image.cache.ImageFetcher;
import app.notify.NotificationCenter;
import app.ui.adapter.MediaStoreAlbumAdapter;
import app.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectFragment extends BaseFragment implements
		View.OnClickListener {

	public FragmentActionListener parentListener;
	public MediaStoreAlbumAdapter albumAdapter;
	public List<AlbumEntry> albums;
	public AddPhotoFlowMode photoMode;
	public PhotoSelectListener photoSelectListener;
	public String xmppUserId;
	public boolean quickMode;
	public boolean firstResume;
	/**
	 * Created in the constructor so the same instance is added in onCreate and removed again in
	 * onDestroy.
	 */
	public final NotificationCenter.Observer albumSelectListener;

	public AlbumSelectFragment() {
		albumSelectListener = new NotificationListener(this);
	}

	public static List<AlbumEntry> getAlbums(AlbumSelectFragment fragment) {
		return fragment.albums;
	}

	public static String getXmppUserId(AlbumSelectFragment fragment) {
		return fragment.xmppUserId;
	}

	public static AddPhotoFlowMode getPhotoMode(AlbumSelectFragment fragment) {
		return fragment.photoMode;
	}

	public static boolean isQuickMode(AlbumSelectFragment fragment) {
		return fragment.quickMode;
	}

	public static FragmentActionListener getParentListener(AlbumSelectFragment fragment) {
		return fragment.parentListener;
	}

	public static PhotoSelectListener getPhotoSelectListener(AlbumSelectFragment fragment) {
		return fragment.photoSelectListener;
	}

	public static void invokeDisplayAlbums(AlbumSelectFragment fragment, List<AlbumEntry> albums) {
		fragment.displayAlbums(albums);
	}

	@SuppressLint("UseSparseArrays")
	public void reloadAlbums() {
		showLoadingDialog();
		SdkRegistry.getInstance().getRequests().createPhotoAlbumsListRequest();
	}

	private void displayAlbums(List<AlbumEntry> albums) {
		// Keeps the field pointing at the newest list, so a later onResume, which redisplays this
		// field, shows the same albums without another request.
		this.albums = albums;
		albumAdapter.setAlbums(albums);
		albumAdapter.notifyDataSetChanged();
	}

	private void setupRecyclerView() {
		mLayoutView
				.findViewById(R.id.common_header_profile_back_iv_lay_id)
				.setOnClickListener(this);
		setupHeader();

		RecyclerView recyclerView = (RecyclerView) mLayoutView
				.findViewById(R.id.recycleview_album_gallery_id);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(
				new VodiLinearLayoutManager(mBaseActivity));
		recyclerView.setAdapter(albumAdapter);
		// Relies on the albumAdapter built in onCreate, so initView has to run after onCreate.
		albumAdapter.setListener(new AlbumItemClickListener(this));
	}

	private void setupHeader() {
		mLayoutView.findViewById(R.id.header).getLayoutParams().height = Utils
				.getHeaderHeight();
		VodiTextView tvTitle = (VodiTextView) mLayoutView
				.findViewById(R.id.common_header_profile_back_tv_id);

		tvTitle.setText(getResources().getString
				(R.string.message_detail_album_list_header_str));
	}

	@Override
	public void initView(View root) {
		super.initView(root);
		setupRecyclerView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement FragmentActionListener, the ClassCastException is
			// caught and parentListener stays null, which onClick checks before using it.
			parentListener = (FragmentActionListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_header_profile_back_iv_lay_id:
				if (parentListener != null) {
					parentListener.onLeftButtonTap();
				}

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationCenter.getInstance().
				addObserver(albumSelectListener, NotificationCenter.
						ALBUM_EVENT);
		// Makes the first onResume after creation load the albums, while later resumes only
		// redisplay them.
		firstResume = true;
		Bundle bundle = getArguments();

		// Each argument is optional; a missing key leaves its field at the default, null or false.
		if (bundle != null && bundle.containsKey("key_xmpp_user_id"))
			xmppUserId = bundle.getString("key_xmpp_user_id");

		if (bundle != null && bundle.containsKey
				("key_photo_mode"))
			photoMode = (AddPhotoFlowMode)
					bundle.getSerializable("key_photo_mode");

		if (bundle != null && bundle.containsKey("key_quick_mode"))
			quickMode = bundle.getBoolean("key_quick_mode");

		// An empty list gives the adapter data to hold before any album result arrives.
		albums = new ArrayList<>();
		albumAdapter = new MediaStoreAlbumAdapter(albums, getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.getInstance().
				removeObserverForAll(albumSelectListener);
		NotificationCenter.getInstance().removeObserver(albumSelectListener,
				NotificationCenter.ALBUM_EVENT);
	}

	@Override
	public void onPause() {
		// The image fetcher is a shared singleton: this screen clears its placeholder while
		// resumed and puts the contact avatar placeholder back when paused.
		ImageFetcher.getInstance().setPlaceholder(ImageFetcher.
				contactAvatarPlaceholder);
		super.onPause();
	}

	@Override
	public void onResume() {
		ImageFetcher.getInstance().setPlaceholder((Bitmap) null);

		if (firstResume) {
			reloadAlbums();
			firstResume = false;
		} else {
			// Later resumes reuse the cached list instead of sending another request.
			displayAlbums(albums);
		}

		super.onResume();
	}

	@Override
	public void setListener(Object... listeners) {
		// Only the first listener is kept, and only when it is a PhotoSelectListener; anything
		// else leaves photoSelectListener unchanged.
		super.setListener(listeners);

		//assign listener if any
		if (listeners != null && listeners.length > 0 &&
				listeners[0] != null && listeners[0] instanceof PhotoSelectListener)
			photoSelectListener = (PhotoSelectListener) listeners[0];

	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.message_select_album_screen_lay;
	}
}
