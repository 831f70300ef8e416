/*
 * Forwards a grid tap to the operator dialog's listener with the group at that position, then
 * hides the dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ProductGroupObject;

public class ProductGroupItemClickListener implements AdapterView.OnItemClickListener {
  public final OperatorSelectDialog dialog;

  public ProductGroupItemClickListener(OperatorSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // With no listener, the tap is ignored and the dialog stays open.
    if (OperatorSelectDialog.listenerOf(dialog) != null) {
      OperatorSelectDialog.listenerOf(dialog).onItemClick((ProductGroupObject) OperatorSelectDialog.productGroupsOf(dialog).get(position));
      // Hiding needs a BaseActivityWithApplication host; with any other host the dialog stays
      // shown.
      if (dialog.getActivity() != null && dialog.getActivity() instanceof BaseActivityWithApplication) {
        dialog.hideFromActivity((BaseActivityWithApplication) dialog.getActivity());
      }
    }
  }
}
