/*
 * Feeds a fragment pager one SlidePageFragment per SettingBackgroundObject in its list, so the
 * page count equals the list size and page n shows entry n.
 */
package app.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.SlidePageFragment;

import com.valretia.zippie.entities.SettingBackgroundObject;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPagerAdapter extends SafeFragmentStatePagerAdapter
{

    /**
     * Starts empty so getCount returns 0 before setSettings; setSettings keeps the given list by
     * reference.
     */
    private List<SettingBackgroundObject> settings = new ArrayList<>();

    public BackgroundPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void setSettings(List<SettingBackgroundObject> settings) {
        this.settings = settings;
    }

    @Override
    public int getCount()
    {
        return this.settings.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return SlidePageFragment.newInstance(this.settings.get(position));
    }
}
