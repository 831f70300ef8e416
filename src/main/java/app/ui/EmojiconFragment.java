/*
 * Shows a scrollable picker of emoji or stickers, set up from an EmojiconOption read from the
 * fragment arguments in onCreate. The first emojicon of the option decides the layout. A
 * size-variable sticker gets a vertical list of pages grouped by group id. Anything else gets a
 * grid whose column count comes from the device width, plus a delete button for plain emoji.
 * onCreate must run before getLayoutResourceId and initView, and setPresenter must be called
 * before initView, because each adapter captures the presenter when it is built. Observers and the
 * fragment bitmap cache are registered in onCreate and released in onDestroy.
 */
package app.ui;

import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.parcel.EmojiPage;
import app.ui.adapter.EmojiAdapter;
import app.ui.adapter.EmojiconAdapter;
import app.ui.adapter.EmojiconGridAdapter;
import app.ui.callback.EmojiconSelectListener;
import app.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.enums.EmojiconOptionType;
import com.valretia.zippie.enums.MessageIconType;
import com.valretia.zippie.enums.StickerProvider;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.valretia.zippie.views.emoji.Emoji;
import com.valretia.zippie.views.messageactionview.MessageDetailDelButton;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("ALL") public class EmojiconFragment extends BaseFragment implements NotificationCenter3.NotificationObserver {
  /**
   * Handed to every adapter at construction, so replacing it after initView does not reach
   * adapters already created.
   */
  public EmojiconSelectListener presenter;
  /**
   * Registered for NotificationCenter.EVENT_ID_15 in onCreate and removed in onDestroy.
   */
  public final NotificationCenter.Observer downloadListener = new BooleanNotificationListener(this);

  public EmojiconSelectListener getPresenter() {
    return presenter;
  }

  public void setDeleteEnabled(boolean enabled) {
    // The flag is stored even when the button does not exist yet, and initView re-applies it once
    // the button is bound.
    deleteEnabled = enabled;
    if (deleteButton != null) {
      deleteButton.setEnabled(deleteEnabled);
      if (enabled)
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_emoji_delete_button_dra, 0, 0, 0);
      else
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_emoji_delete_button_disable_dra, 0, 0, 0);

    }
  }

  /**
   * Remembers the requested delete state across view creation, since the button is only found in
   * initView.
   */
  public boolean deleteEnabled;


  /**
   * Bound only on the grid path of initView, so it stays null for the size-variable sticker list.
   */
  public MessageDetailDelButton deleteButton;

  public EmojiconOption emojiconOption;
  /**
   * Created only on the EMOJI branch, so emoji data-change notifications do nothing for sticker
   * pages.
   */
  public EmojiAdapter emojiAdapter;
  /**
   * Created only on the size-variable sticker path, and refreshed in onResume.
   */
  public EmojiconGridAdapter stickerAdapter;

  @Override public void didReceivedNotification(int id, Object... args) {
    // Other notification ids are ignored.
    if (id == NotificationCenter3.EMOJI_DATA_CHANGED) {
      if (emojiAdapter != null) {
        emojiAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override public void didReceivedNotificationAPI(int id, Bundle args, int messageId) {

  }

  @Override public int getLayoutResourceId() {
    // This check must stay in step with the same test in initView and onResume, so that the list
    // layout and the lookup of recycleview_sticker_list_id agree.
    if (emojiconOption != null
        && emojiconOption.getListEmojicon() != null
        && emojiconOption.getListEmojicon().size() > 0) {
      if (emojiconOption.getListEmojicon().get(0).getMessageIconType()
          == MessageIconType.STICKER) {
        if (emojiconOption.getListEmojicon().get(0).isSizeVariable()) {
          return R.layout.message_detail_emojicon_list_lay;
        }
      }
    }
    return R.layout.message_detail_emojicon_grid_lay;
  }

  @Override public Handler getUIHandlerNotificationCenter() {
    return mUIHandler;
  }

  @Override public void initView(View view) {
    super.initView(view);
    if (emojiconOption != null
        && emojiconOption.getListEmojicon() != null
        && emojiconOption.getListEmojicon().size() > 0) {
      if (emojiconOption.getListEmojicon().get(0).getMessageIconType()
          == MessageIconType.STICKER) {
        if (emojiconOption.getListEmojicon().get(0).isSizeVariable()) {
          // In the list layout the view lookup, adapter setup and early return skip all grid and
          // delete-button setup.
          RecyclerView emojicon_recyclerView =
              view.findViewById(R.id.recycleview_sticker_list_id);
          stickerAdapter =
              new EmojiconGridAdapter(getActivity(), buildStickerGroups(), presenter);
          emojicon_recyclerView.setHasFixedSize(true);
          emojicon_recyclerView.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
          emojicon_recyclerView.setAdapter(stickerAdapter);
          return;
        }
      }
    }
    int deviceWidth = SaveData.getInstance().getDeviceWidth();
    int margin = getResources().getDimensionPixelSize(R.dimen.egift_margin_7_dim);
    RecyclerView emojicon_recyclerView = view.findViewById(R.id.Emoji_RecyclerView);
    emojicon_recyclerView.setHasFixedSize(true);
    emojicon_recyclerView.setItemAnimator(new DefaultItemAnimator());
    deleteButton = view.findViewById(R.id.emojis_delete_button_id);
    deleteButton.setOnMessageDetailDelButtonDelegate(new MessageDetailDeleteDelegate(this));
    if (emojiconOption != null && emojiconOption.getType() != null) {
      if (emojiconOption.getType().equals(EmojiconOptionType.EMOJI)) {
        // Estimates one emoji cell width from six cells across ninety percent of the screen less
        // two margins. With deviceWidth 1080 and margin 20 that gives (972 - 40) / 6 = 155, so
        // 1080 / 155 = 6 columns.
        int numberOfColumns =
            (int) ((0.9 * deviceWidth - 2.0 * margin) / 6);
        // Math.max keeps at least one column when the cell estimate is wider than the screen.
        numberOfColumns = Math.max(1, deviceWidth / numberOfColumns);
        deleteButton.setVisibility(View.VISIBLE);
        emojicon_recyclerView.setLayoutManager(new VodiGridLayoutManager(mBaseActivity, numberOfColumns));
        // Emoji come from the shared Emoji.data table, with cells 45 dp in size.
        emojiAdapter =
            new EmojiAdapter(Emoji.data, presenter, MetricUtils.dpToPx(45), view.getContext());
        emojicon_recyclerView.setAdapter(emojiAdapter);
        // Applies any delete state requested before the view existed.
        setDeleteEnabled(deleteEnabled);
      } else {
        if (emojiconOption.getListEmojicon() != null && emojiconOption.getListEmojicon().size() > 0) {
          // With a non-empty list, only a STICKER first item installs an adapter, and other icon
          // types leave the grid empty.
          switch (emojiconOption.getListEmojicon().get(0).getMessageIconType()) {
            case STICKER:
              // Four sticker cells share the width after five margins. With deviceWidth 1080 and
              // margin 20 that is (1080 - 100) / 4 = 245, and 1080 / 245 gives 4 columns, each 245
              // pixels passed to the adapter.
              int availableWidth =
                  (deviceWidth - margin * 5) / 4;
              int numberOfColumns = Math.max(1, deviceWidth / availableWidth);
              emojicon_recyclerView.setLayoutManager(
                  new VodiGridLayoutManager(mBaseActivity, numberOfColumns));
              deleteButton.setVisibility(View.GONE);
              emojicon_recyclerView.setAdapter(
                  new EmojiconAdapter(view.getContext(), emojiconOption, availableWidth, presenter));
              setDeleteEnabled(deleteEnabled);
              break;
            default:
              break;
          }
        } else if (emojiconOption.getProvider() != null
            && emojiconOption.getProvider() == StickerProvider.FEELIGO) {
          int availableWidth =
              (deviceWidth - margin * 5) / 4;
          int numberOfColumns = Math.max(1, deviceWidth / availableWidth);
          emojicon_recyclerView.setLayoutManager(
              new VodiGridLayoutManager(mBaseActivity, numberOfColumns));
          deleteButton.setVisibility(View.GONE);
          emojicon_recyclerView.setAdapter(
              new EmojiconAdapter(view.getContext(), emojiconOption, availableWidth, presenter));
          setDeleteEnabled(deleteEnabled);
        }
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pairs with the removals in onDestroy, so each observer added here is taken off when the
    // fragment is destroyed.
    NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EMOJI_DATA_CHANGED);
    NotificationCenter.getInstance().addObserver(downloadListener, NotificationCenter.EVENT_ID_15);
    // Paired with removeAllFragmentCache in onDestroy.
    BitmapImageCache.getInstance().initFragmentCache(this);
    if (getArguments() != null) {
      Bundle args = getArguments();
      if (args.containsKey("EMOJICON_OPTION")) {
        // Without this key emojiconOption stays null, and initView then only binds the grid and
        // the delete button.
        emojiconOption = args.getParcelable("EMOJICON_OPTION");
      }
    }
  }

  @Override public void onDestroy() {
    // Clears downloadListener from every event, then also from EVENT_ID_15 itself.
    NotificationCenter.getInstance().removeObserverForAll(downloadListener);
    NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EMOJI_DATA_CHANGED);
    NotificationCenter.getInstance().removeObserver(downloadListener, NotificationCenter.EVENT_ID_15);
    BitmapImageCache.getInstance().removeAllFragmentCache();
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    // Only the size-variable sticker list is refreshed on resume.
    if (emojiconOption != null
        && emojiconOption.getListEmojicon() != null
        && emojiconOption.getListEmojicon().size() > 0) {
      if (emojiconOption.getListEmojicon().get(0).getMessageIconType()
          == MessageIconType.STICKER) {
        if (emojiconOption.getListEmojicon().get(0).isSizeVariable()) {
          if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
          }
        }
      }
    }
  }

  public void setPresenter(EmojiconSelectListener presenter) {
    this.presenter = presenter;
  }

  // Groups the option's emojicons into one page per group id, sorted by id.
  private List<EmojiPage> buildStickerGroups() {
    // Requires a non-null emojicon list, which initView checks before calling. For group ids 3, 1
    // and 3 this gives two pages, 1 then 3. Page 3 holds its two emojicons in their original
    // order, with timestamp and size set to 3 and offset set to 2.
    List<EmojiPage> listPages = new ArrayList<>();
    Set<Integer> temp = new HashSet<>();
    for (Emojicon emojicon : emojiconOption.getListEmojicon()) {
      temp.add(emojicon.getGroupId());
    }
    List<Integer> listGroup = new ArrayList<>(temp);
    Collections.sort(listGroup);
    for (int groupID : listGroup) {
      EmojiPage page = new EmojiPage();
      page.setTimestamp((long) groupID);
      page.setSize(groupID);
      List<Emojicon> emojicons = new ArrayList<>();
      for (Emojicon emojicon : emojiconOption.getListEmojicon()) {
        if (emojicon.getGroupId() == groupID) {
          emojicons.add(emojicon);
        }
      }
      page.setOffset(emojicons.size());
      page.setEmojis(emojicons);
      listPages.add(page);
    }
    return listPages;
  }


  public static EmojiconSelectListener getPresenterFrom(EmojiconFragment fragment) {
    // Gives code outside the fragment the presenter without a getter call on the instance.
    return fragment.presenter;
  }

  public static MessageDetailDelButton getDeleteButtonFrom(EmojiconFragment fragment) {
    // Returns null before initView and on the size-variable sticker path.
    return fragment.deleteButton;
  }
}
