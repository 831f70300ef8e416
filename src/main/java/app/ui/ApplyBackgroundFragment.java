/*
 * Reads the background list, start position and partner id from the arguments in onCreate, then
 * builds a preview pager and a horizontal thumbnail row over that same list in initView.
 * downloadListener is registered for background download notifications in onCreate and removed in
 * onDestroy. initView jumps the pager to currentPosition and marks the matching thumbnail. The
 * static accessors hand this state to separate listener classes, and applyPreviewState switches
 * the apply button.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.notify.NotificationCenter;
import app.ui.adapter.BackgroundAdapter;
import app.ui.adapter.BackgroundPagerAdapter;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.entities.SettingBackgroundObject;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Previews the chat backgrounds handed over by ChatGroupBackgroundFragment: one page per
 * background, a row of thumbnails that follows the page, and an apply button that stays off
 * until the shown background has loaded.
 */
public class ApplyBackgroundFragment extends BaseFragment {
    /**
     * Starts as an empty list, so initView still has a list when there are no arguments or the
     * list key is missing.
     */
    public ArrayList<SettingBackgroundObject> backgroundList = new ArrayList<>();
    public int currentPosition;
    public String partnerId;
    public ViewPager pager;
    public BackgroundAdapter adapter;
    public LinearLayoutManager layoutManager;
    public View applyButton;
    public final NotificationCenter.Observer downloadListener = new DownloadNotificationListener(this);

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_chat_group_setting_apply_background_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, the list stays empty, currentPosition stays 0 and partnerId stays
        // null.
        if (args != null) {
            // The keys are the ones BackgroundItemClickListener writes, "PartnertId" included.
            ArrayList<SettingBackgroundObject> list = args.getParcelableArrayList("list_backgroud");
            if (list != null) {
                backgroundList = list;
            }
            currentPosition = args.getInt("current_select_position");
            partnerId = args.getString("PartnertId");
        }
        // Because it is registered here and not in initView, the observer stays registered while
        // the fragment exists, even when its view is gone.
        NotificationCenter.getInstance().addObserver(downloadListener, NotificationCenter.backgroundDownloadState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver(downloadListener, NotificationCenter.backgroundDownloadState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        BackgroundPagerAdapter pagerAdapter = new BackgroundPagerAdapter(FragmentUtils.getChildFragmentManagerCompat(this));
        pagerAdapter.setSettings(backgroundList);
        pager = (ViewPager) view.findViewById(R.id.apply_background_pager_id);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PagerChangeListener(this));

        RecyclerView thumbnails = (RecyclerView) view.findViewById(R.id.apply_background_list_id);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        thumbnails.setLayoutManager(layoutManager);
        // The thumbnail adapter gets the same list object as the pager adapter, so index n names
        // the same background in both.
        adapter = new BackgroundAdapter(backgroundList);
        adapter.setListener(new TabSelectListener(this));
        thumbnails.setAdapter(adapter);

        applyButton = view.findViewById(R.id.apply_background_button_id);
        applyButton.setOnClickListener(new BackgroundClickListener(this));

        // Passing false jumps the pager straight to the page without animating. The thumbnail row
        // is then asked to smooth-scroll to the same index.
        pager.setCurrentItem(currentPosition, false);
        selectPosition(currentPosition, true);
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * Marks the position in the thumbnail row once the row has laid out, centring it when smooth.
     */
    public void selectPosition(int position, boolean smoothScroll) {
        // Posting to mLayoutView defers the scroll until after the current layout pass, so it also
        // works when called from initView, before the row has measured its items.
        mLayoutView.post(new ScrollToPositionTask(this, position, smoothScroll));
    }

    public static ArrayList<SettingBackgroundObject> getBackgroundList(ApplyBackgroundFragment fragment) {
        return fragment.backgroundList;
    }

    public static int getCurrentPosition(ApplyBackgroundFragment fragment) {
        return fragment.currentPosition;
    }

    /**
     * Only stores the index: neither the pager nor the thumbnail row moves.
     */
    public static void setCurrentPosition(ApplyBackgroundFragment fragment, int position) {
        fragment.currentPosition = position;
    }

    public static String getPartnerId(ApplyBackgroundFragment fragment) {
        return fragment.partnerId;
    }

    public static BackgroundAdapter getAdapter(ApplyBackgroundFragment fragment) {
        return fragment.adapter;
    }

    public static LinearLayoutManager getLayoutManager(ApplyBackgroundFragment fragment) {
        return fragment.layoutManager;
    }

    /**
     * The shown background can be applied only once it has loaded.
     */
    public static void applyPreviewState(ApplyBackgroundFragment fragment, boolean loaded) {
        // applyButton is null before initView, and the call then changes nothing.
        if (fragment.applyButton != null) {
            fragment.applyButton.setEnabled(loaded);
        }
    }
}
