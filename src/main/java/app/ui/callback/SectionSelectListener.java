/*
 * Callback that reports which Section object the user selected.
 */
package app.ui.callback;

import com.valretia.zippie.views.section.Section;

public interface SectionSelectListener {

    public void onSectionSelected(Section section);

}
