/*
 * Reports that a section was expanded or collapsed, with the new state.
 */
package app.ui.callback;

import com.valretia.zippie.views.section.Section;

public interface SectionStateListener {

    void onSectionStateChanged(Section section, boolean stateExpand);

}
