/*
 * Delayed-search callback for SelectContactFragment. It shows or hides the clear-search control,
 * then sends the trimmed query to the filter that matches the fragment's selectContactType.
 * Nothing runs until the fragment has a base activity.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.enums.SelectContactType;
import com.valretia.zippie.views.DelaySearchEditText;

public class SelectContactSearchTextListener implements DelaySearchEditText.SearchPerformListener {
	public final SelectContactFragment host;

	public SelectContactSearchTextListener(SelectContactFragment fragment) {
		host = fragment;
	}

	@Override
	public void performSearch(String searchText) {
		if (host.mBaseActivity != null) {

			if (!TextUtils.isEmpty(searchText)) {
				SelectContactFragment.getRemoveSearchToolbarView(host).setVisibility(View.VISIBLE);
			} else {
				SelectContactFragment.getRemoveSearchToolbarIcon(host).setVisibility(View.INVISIBLE);
			}
			// In GROUP mode the trimmed text is stored on the fragment, and the group adapter
			// filters on that stored value. For example, "  ann " is stored and filtered as "ann".
			if (host.selectContactType == SelectContactType.GROUP) {
				if (SelectContactFragment.getContactAdapter(host) != null) {
					SelectContactFragment.setSearchTextValue(host, searchText.trim());
				}
				if (SelectContactFragment.getGroupAdapter(host) != null) {
					SelectContactFragment.getGroupAdapter(host).getFilter().filter(SelectContactFragment.getSearchText(host));
				}
			} else if (host.selectContactType == SelectContactType.RECIPIENT) {
				if (SelectContactFragment.getContactAdapter(host) != null) {
					SelectContactFragment.getContactAdapter(host).getFilter()
							.filter(searchText.trim());
				}
			}
		}
	}
}
