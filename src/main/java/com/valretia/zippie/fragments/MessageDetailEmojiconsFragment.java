/*
 * Builds an emoji panel: a horizontal strip of emoji option tabs above a ViewPager of emoji pages.
 * The two stay in step, so selecting a page highlights and scrolls to the matching tab, and taps
 * are passed on to an EmojiPanelListener. Construction inflates the layout and subscribes to three
 * NotificationCenter3 events. setUpViews must run next, after setFragmentManager, because it
 * builds both adapters over the shared emojiconOptions list and looks up the views that later
 * methods use. Emoji groups arrive from EmojiStickerLoader through onLoaded, which hands them to a
 * runnable on the parent fragment's UI thread. Group-change notifications either reload at once or
 * set needsReload, which refreshOrHide consumes.
 */
package com.valretia.zippie.fragments;

import app.ui.adapter.EmojiconOptionAdapter;
import app.ui.adapter.EmojiconPagerAdapter;
import app.ui.EmojiconItemClickListener;
import app.ui.SetEmojiItemsRunnable;
import app.ui.fragment.BaseFragment;
import app.ui.callback.EmojiPanelListener;
import app.ui.callback.EmojiconSelectListener;
import app.ui.callback.RecyclerItemClickListener;
import app.notify.NotificationCenter3;
import app.download.EmojiStickerLoader;
import app.util.FragmentUtils;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.enums.EmojiconOptionType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout, not a Fragment; it serves as its own page-change, click, emoji-selection,
 * notification and loader callback.
 */
public class MessageDetailEmojiconsFragment extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
        EmojiconSelectListener, NotificationCenter3.NotificationObserver, EmojiStickerLoader.EmojiLoadCallback {

    private View rootView;
    private View emojisLayout;

    private BaseFragment parentFragment;
    private EmojiconPagerAdapter pagerAdapter;
    private EmojiPanelListener listener;
    private FragmentManager fragmentManager;

    private RecyclerView emojiOptionsRecycler;
    private ViewPager emojiPager;
    private EmojiconOptionAdapter optionsAdapter;

    /**
     * Both adapters get this same list object when setUpViews builds them; registerNotifications
     * and resetPager replace it with a new empty list, and setEmojiconOptions lets outside code
     * assign it.
     */
    private List<EmojiconOption> emojiconOptions;

    /**
     * Set by resetPager and cleared by setUpViews; while true, updateAdapter does nothing.
     */
    private boolean viewDestroyed;
    /**
     * Set when a group notification arrives while the parent fragment is missing or inactive;
     * refreshOrHide reads it and clears it.
     */
    private boolean needsReload;

    public MessageDetailEmojiconsFragment(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MessageDetailEmojiconsFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public MessageDetailEmojiconsFragment(Activity activity) {
        super(activity);

        initView();
    }

    /**
     * Every constructor ends here, so the panel is subscribed to notifications from creation,
     * before setUpViews or setParentFragment have run.
     */
    private void initView() {
        // create view
        rootView = View.inflate(getContext(), R.layout.message_detail_emojicons_lay, null);
        addView(rootView, LayoutHelper.createLinear(-1, -1));

        registerNotifications();
    }

    /**
     * emojisLayout is only assigned at the end of setUpViews, so this must run after it. Nothing
     * here shows the panel again; the loader answers through onLoaded.
     */
    private void hideAndUnregister() {
        // hide layout
        emojisLayout.setVisibility(View.GONE);

        // request the emoji stickers to be loaded again
        EmojiStickerLoader.getInstance().loadEmojiStickers(this);
    }

    /**
     * The pager adapter is built with whatever fragment manager is held at this moment, so
     * setFragmentManager must come first. Sizes come from the device width: at 1080 px an emoji
     * cell is 135 px and emojiIconB is 165 px.
     */
    public void setUpViews() {
        viewDestroyed = false;

        // reset width, height for emoji add button
        int emojiIconW = getWidthItemEmoji();

        // apply layout params for add button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(emojiIconW, emojiIconW);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        View emojiAddButton = rootView.findViewById(R.id.emojis_add_id);
        emojiAddButton.setLayoutParams(params);
        emojiAddButton.setOnClickListener(MessageDetailEmojiconsFragment.this);

        // reset icon location
        int deviceW = SaveData.getInstance().getDeviceWidth();
        // The multiplication comes before the integer division, so a 720 px width gives 720 * 165
        // / 1080 = 110.
        int emojiIconB = deviceW * 165 / 1080;
        // These lines edit in place the params object set above, overriding its width and height.
        // For a 135 px cell the add button becomes 297 px wide, the white box 54 px, and the
        // icon's x offset is about 783 px.
        rootView.findViewById(R.id.emojis_add_id).getLayoutParams().width = (int) (2.2 * emojiIconW);
        rootView.findViewById(R.id.white_box_view_id).getLayoutParams().width = (int)(emojiIconW/2.5);
        rootView.findViewById(R.id.emojis_add_id).getLayoutParams().height = emojiIconB;
        rootView.findViewById(R.id.emojis_tab_id).getLayoutParams().height = emojiIconW;
        rootView.findViewById(R.id.message_emoiji_bar_icon_add_id).getLayoutParams().width = emojiIconB;
        rootView.findViewById(R.id.message_emoiji_bar_icon_add_id).getLayoutParams().height = emojiIconB;
        rootView.findViewById(R.id.message_emoiji_bar_icon_add_id).setX((float) (emojiIconW * 5.8));

        // reset more text
        VodiTextView textMore = (VodiTextView)rootView.findViewById(R.id.text_more_view_id);
        // The cast assumes the text view's parent is a LinearLayout; the left margin equals one
        // cell width.
        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams)textMore.getLayoutParams();
        pr.setMargins(emojiIconW,0,0,0);
        textMore.setLayoutParams(pr);

        // config recycler
        emojiOptionsRecycler = (RecyclerView) rootView.findViewById(R.id.mEmojisOptionRecyclerView);
        emojiOptionsRecycler.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        emojiOptionsRecycler.setLayoutManager(linearLayoutManager);
        optionsAdapter = new EmojiconOptionAdapter(emojiconOptions);
        emojiOptionsRecycler.setAdapter(optionsAdapter);
        // Taps on a tab go through an EmojiconItemClickListener built with this panel.
        emojiOptionsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), emojiOptionsRecycler,
                new EmojiconItemClickListener(this)));

        emojiPager = (ViewPager) rootView.findViewById(R.id.emojis_pager_id);
        emojiPager.setOnPageChangeListener(this);

        // create adapter for pager
        pagerAdapter = new EmojiconPagerAdapter(fragmentManager, emojiconOptions, this);
        emojiPager.setAdapter(pagerAdapter);

        // emoji panel layout
        emojisLayout = rootView.findViewById(R.id.emojis_lay_id);
    }

    /**
     * One eighth of the device width by integer division: 1080 px gives 135 px, and 1000 px gives
     * 125.
     */
    private int getWidthItemEmoji(){
        int width = ((SaveData.getInstance().getDeviceWidth()) / 8);
        return width;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Skips pages that have no matching tab, for example page 5 when the options adapter holds
        // 5 items, so the strip is never asked for a position it lacks.
        if (optionsAdapter.getItemCount() <= position) {
            return;
        }

        // update item selected of adapter
        optionsAdapter.setSelectedPosition(position);

        // scroll recycler view to match item
        emojiOptionsRecycler.smoothScrollToPosition(position);

        // notify selected page of pageview for delegate
        if (listener != null) {
            listener.onPageChange(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emojis_add_id:
                // listener on add button clicked
                if (listener instanceof EmojiPanelListener) {
                    listener.onClickAddButton();
                }
                break;
        }
    }

    @Override
    public void onEmojiconClicked(Object object) {
        // listener on emoji item clicked
        if (listener instanceof EmojiPanelListener) {
            listener.onEmojiconClicked(object);
        }
    }

    @Override
    public void onEmojiconClicked(String content) {
        // listener on emoji item clicked
        if (listener instanceof EmojiPanelListener) {
            listener.onEmojiconClicked(content);
        }
    }

    @Override
    public boolean shouldIntercept(View v) {
        // listener on delete button clicked
        if (listener instanceof EmojiPanelListener) {
            // Returns false, meaning no interception, when no listener is set.
            return listener.onClickButtonDelete(v);
        }

        return false;
    }

    @Override
    public void onLoaded(List<EmojiconOption> options) {
        // Results that arrive after the parent fragment is cleared or detached from its activity
        // are dropped.
        if (parentFragment == null || parentFragment.getActivity() == null) {
            return;
        }

        // update adapter on UI thread
        parentFragment.runOnUIThread(new SetEmojiItemsRunnable(this, options));
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int account) {

    }

    @Override
    public void didReceivedNotification(int id, Object... args) {

        // Both group notifications behave the same way: reload now if the parent fragment is
        // active, otherwise leave the reload to the next refreshOrHide.
        if (id == NotificationCenter3.EMOJI_GROUPS_CHANGED) {
            if (parentFragment != null && FragmentUtils.isFragmentActive(parentFragment)) {
                hideAndUnregister();
            } else {
                // signal to reload "sticker" tab
                needsReload = true;
            }

        } else if (id == NotificationCenter3.EMOJI_GROUPS_UPDATED) {
            if (parentFragment != null && FragmentUtils.isFragmentActive(parentFragment)) {
                hideAndUnregister();
            } else {
                // signal to reload "sticker" tab
                needsReload = true;
            }

        } else if (id == NotificationCenter3.EMOJI_ITEMS_DOWNLOADED) {
            // Refreshes only the first tab whose type is EMOJI, then stops. Nothing is deferred if
            // the parent fragment is inactive.
            if (parentFragment != null && FragmentUtils.isFragmentActive(parentFragment)) {
                // obtain all emoji options
                List<EmojiconOption> options = optionsAdapter.getItems();

                if (options != null) {
                    int sz = options.size();

                    for (int i = 0; i < sz; i++) {
                        EmojiconOption opt = options.get(i);

                        // trigger recycler view item refreshing
                        if (opt.getType() == EmojiconOptionType.EMOJI){
                            optionsAdapter.notifyItemChanged(i);
                            break;
                        }

                    }
                }
            }
        }
    }

    public int getCurrentPage() {
        return emojiPager.getCurrentItem();
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // Returns null until setParentFragment is called, and again after unregisterNotifications
        // clears it.
        if (parentFragment != null) {
            return parentFragment.getUIHandlerInBase();
        }

        return null;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnMessageDetailEmojiconsListener(EmojiPanelListener listener) {
        this.listener = listener;
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private void updateAdapter() {
        // Does nothing after resetPager until setUpViews runs again, and while no parent fragment
        // is set.
        if (viewDestroyed) {
            return;
        }

        if (parentFragment == null) {
            return;
        }

        if (emojiconOptions != null) {
            // refresh options adapter
            updateOptionsAdapter(emojiconOptions);

            // refresh pager adapter
            if (pagerAdapter != null) {
                try {
                    // The page index is read before the data changes so it can be restored
                    // afterwards. If the new count no longer covers it, for example page 4 with 3
                    // pages left, the pager falls back to page 0.
                    int currentPage = emojiPager.getCurrentItem();
                    pagerAdapter.setOptions(emojiconOptions);
                    pagerAdapter.notifyDataSetChanged();

                    // provide workaround for viewpager on adapter changes
                    if (currentPage < pagerAdapter.getCount()) {
                        emojiPager.setCurrentItem(currentPage);

                    } else {
                        emojiPager.setCurrentItem(0);
                    }
                } catch (Exception exc) {
                    // Any exception from the refresh is printed and swallowed, so it does not
                    // reach the caller.
                    exc.printStackTrace();
                }
            }
        }
    }

    private void updateOptionsAdapter(List<EmojiconOption> options) {
        if (options != null) {
            optionsAdapter.replaceItems(options);
        }
    }

    public void refreshOrHide() {
        // hide and reload when there are no options or a reload is pending
        if (emojiconOptions != null && emojiconOptions.size() > 0 && !needsReload) {
            updateAdapter();

        } else {
            // needsReload is cleared before the reload starts, so one pending change causes one
            // reload.
            needsReload = false;
            hideAndUnregister();
        }
    }

    public void registerNotifications() {
        // Also resets the option list, so each call starts empty; the three events subscribed here
        // are the ones didReceivedNotification handles.
        emojiconOptions = new ArrayList<>();
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EMOJI_GROUPS_CHANGED);
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EMOJI_GROUPS_UPDATED);
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EMOJI_ITEMS_DOWNLOADED);
    }

    /**
     * Also clears parentFragment and the listener, so later loader results and clicks are ignored;
     * any exception is logged rather than thrown.
     */
    public void unregisterNotifications() {
        try {
            NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EMOJI_GROUPS_CHANGED);
            NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EMOJI_GROUPS_UPDATED);
            NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EMOJI_ITEMS_DOWNLOADED);

            parentFragment = null;

            setOnMessageDetailEmojiconsListener(null);
        } catch (Exception exc) {
            ZippiLog.e(MessageDetailEmojiconsFragment.class.getSimpleName() + "::onDestroy:: remove view pager item " +
                    "fail due to::" + exc.toString());
        }
    }

    public void resetPager() {
        if (emojiPager != null) {
            // Child views are removed first. On API 17 and above an empty list and a new adapter
            // replace the old ones; below that only an error is logged.
            emojiPager.removeAllViews();

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    emojiconOptions = new ArrayList<>();

                    pagerAdapter = new EmojiconPagerAdapter(fragmentManager,
                            emojiconOptions, MessageDetailEmojiconsFragment.this);
                    emojiPager.setAdapter(pagerAdapter);

                } else {
                    ZippiLog.e(getClass().getName() + ":: onDestroyView:: version code < 17");
                }

            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        // Set in every case, including when emojiPager is null or an exception was caught.
        viewDestroyed = true;
    }

    /**
     * These static accessors expose private state to code outside the class; setEmojiconOptions
     * only swaps the list reference, and updateAdapterOf runs updateAdapter with all its guards.
     */
    public static EmojiconPagerAdapter getPagerAdapter(MessageDetailEmojiconsFragment messageDetailEmojiconsFragment) {
        return messageDetailEmojiconsFragment.pagerAdapter;
    }

    public static BaseFragment getParentFragment(MessageDetailEmojiconsFragment messageDetailEmojiconsFragment) {
        return messageDetailEmojiconsFragment.parentFragment;
    }

    public static ViewPager getEmojiPager(MessageDetailEmojiconsFragment messageDetailEmojiconsFragment) {
        return messageDetailEmojiconsFragment.emojiPager;
    }

    public static View getEmojisLayout(MessageDetailEmojiconsFragment messageDetailEmojiconsFragment) {
        return messageDetailEmojiconsFragment.emojisLayout;
    }

    public static void setEmojiconOptions(MessageDetailEmojiconsFragment messageDetailEmojiconsFragment, List<EmojiconOption> value) {
        messageDetailEmojiconsFragment.emojiconOptions = value;
    }

    public static void updateAdapterOf(MessageDetailEmojiconsFragment messageDetailEmojiconsFragment) {
        messageDetailEmojiconsFragment.updateAdapter();
    }
}
