/*
 * Restyles the tabs of a TabLayout whose custom views are TextViews, and switches which contact
 * list the adapter shows. Selecting a tab applies the Roboto font and the primary colour, then
 * picks the adapter's list from the tab's label. Unselecting a tab restores the regular font and
 * the pressed colour.
 */
package app.ui.adapter;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
	
	/**
	 * Adapter whose activity and contact lists these callbacks read and reload.
	 */
	public final SelectPhoneNumberAdapter tabs;
	
	public TabSelectionListener(SelectPhoneNumberAdapter tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each tab must carry a TextView as its custom view, or this cast throws.
        TextView selectedTab = (TextView) tab.getCustomView();
        Utils.applyRobotoFont(SelectPhoneNumberAdapter.getActivity(tabs), selectedTab);
        selectedTab.setTextColor(tabs.activity.getResources().getColor(R.color.colorPrimary));

        // A label equal to R.string.common_all_str reloads sourceContacts. Any other label reloads
        // contacts.
        if(((TextView)tab.getCustomView()).getText().toString().equals(tabs.activity.getResources().getString(R.string.common_all_str))){
            tabs.setSourceContacts(tabs.sourceContacts);
        } else {
            tabs.setContacts(tabs.contacts);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView unSelectedTab = (TextView) tab.getCustomView();
        Utils.applyRegularFont(SelectPhoneNumberAdapter.getActivity(tabs), unSelectedTab);
        unSelectedTab.setTextColor(tabs.activity.getResources().getColor(R.color.colorPrimaryPress));
    }

    /**
     * Reselecting a tab keeps the current list and styling.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
	
	
}
