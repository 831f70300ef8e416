/*
 * Supplies one EmojiconFragment per emoticon option to a ViewPager. Each page gets the option as a
 * parcelable argument and the shared select listener as its presenter. Options whose name is
 * empty, or is already a key in the saved sticker map, yield no fragment. getItemPosition returns
 * POSITION_NONE, so the pager treats every existing page as gone when it re-checks. As a result,
 * after setOptions and a data-change notification, all pages are rebuilt through getItem.
 */
package app.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import app.ui.EmojiconFragment;
import app.ui.callback.EmojiconSelectListener;

import java.util.List;

public class EmojiconPagerAdapter extends SafeFragmentStatePagerAdapter {

    public FragmentManager mFragmentManager;
    public EmojiconFragment fragment;
    public List<EmojiconOption> options;
    public EmojiconSelectListener listener;

    public EmojiconPagerAdapter(FragmentManager fm, List<EmojiconOption> options, EmojiconSelectListener listener) {
        super(fm);
        this.mFragmentManager = fm;
        this.options = options;
        this.listener = listener;
    }

    public void setOptions(List<EmojiconOption> options) {
        this.options = options;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
            // After the base removal, the fragment is also removed through its own
            // FragmentManager. commitAllowingStateLoss lets this run after state is saved. An
            // IllegalStateException from either step is caught and printed, so pager teardown does
            // not crash.
            if (mFragmentManager == null || position > getCount()) {
                return;
            }
            // Also remove the page fragment from its own manager
            Fragment f = (Fragment) object;
            FragmentManager manager = f.getFragmentManager();
            ZippiLog.i("======> manager - count: " + manager.getBackStackEntryCount());
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(f);
            trans.commitAllowingStateLoss();
        } catch(IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        EmojiconOption option = options.get(position);
        if (!TextUtils.isEmpty(option.getName()) && !SaveData.getInstance().getStickerListMap().containsKey(option.getName())) {
            // The field keeps only the most recently built fragment; each call overwrites it.
            fragment = new EmojiconFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("EMOJICON_OPTION", option);
            fragment.setArguments(bundle);
            fragment.setPresenter(listener);
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
