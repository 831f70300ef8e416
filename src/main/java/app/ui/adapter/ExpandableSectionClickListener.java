/*
 * Toggles a section's expanded flag on click, tells the section adapter's listener which section
 * date was chosen, then refreshes the whole adapter so rows reflect the new state.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.adapters.PointHistoryEarnedAdapter;

public class ExpandableSectionClickListener implements View.OnClickListener {
    private final PointHistoryEarnedAdapter.ExpandableContactsSection section;

    public ExpandableSectionClickListener(PointHistoryEarnedAdapter.ExpandableContactsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        section.expanded = !section.expanded;

        if (section.adapter.getListener() != null)
            section.adapter.getListener().onSectionSelected(section.sectionDate);

        section.adapter.notifyDataSetChanged();
    }
}
