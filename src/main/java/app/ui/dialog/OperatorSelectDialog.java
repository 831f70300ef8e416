/*
 * Shows a bottom-anchored dialog with a title and a grid of product groups, and reports the group
 * tapped. newInstance packs the list, title and selected code into the arguments. onCreateView
 * unpacks them, binds the grid and styles the window. Clicks go to ProductGroupItemClickListener,
 * which reads the listener and the list through the static accessors, calls onItemClick and hides
 * the dialog.
 */
package app.ui.dialog;

import app.ui.adapter.ProductGroupAdapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class OperatorSelectDialog extends BaseDialogFragment {
  public VodiTextView titleView;
  public GridView gridView;
  public ProductGroupAdapter adapter;
  public OnProductGroupListener listener;
  public String title;
  public List<ProductGroupObject> productGroups;
  public String selectedCode;

  public OperatorSelectDialog() {
    this.tag = OperatorSelectDialog.class.getName();
  }

  /**
   * Static accessors used by ProductGroupItemClickListener; the list accessor returns a raw List,
   * so callers cast each element.
   */
  public static OnProductGroupListener listenerOf(OperatorSelectDialog dialog) {
    return dialog.listener;
  }

  public static List productGroupsOf(OperatorSelectDialog dialog) {
    return dialog.productGroups;
  }

  public OnProductGroupListener getListener() {
    return listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.topup_select_operator_lay, container);

    Bundle extras = getArguments();
    if (extras != null) {
      // Missing keys fall back to empty strings, and the list becomes null when its key is absent.
      title = extras.getString("mTitle", "");
      selectedCode = extras.getString("mProductGroupCodeSelected", "");
      productGroups = extras.getParcelableArrayList("mListProductGroup");
    }

    bindViews(rootView);

    if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      Window window = getDialog().getWindow();
      window.setGravity(Gravity.BOTTOM);
      Rect displayRectangle = new Rect();
      window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      // Gives a DialogResizeListener this dialog and has it called on each layout change of the
      // root view.
      rootView.addOnLayoutChangeListener(new DialogResizeListener(this));
    }

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void setListener(OnProductGroupListener listener) {
    this.listener = listener;
  }

  /**
   * When onCreateView runs with arguments, the list stored there replaces this value.
   */
  public void setProductGroups(List<ProductGroupObject> productGroups) {
    this.productGroups = productGroups;
  }

  public static OperatorSelectDialog newInstance(List<ProductGroupObject> productGroups, String title) {
    // Leaves no preselected group by passing an empty selected code.
    return newInstance(productGroups, title, "");
  }

  public static OperatorSelectDialog newInstance(List<ProductGroupObject> productGroups, String title, String selectedCode) {
    OperatorSelectDialog f = new OperatorSelectDialog();
    Bundle args = new Bundle();
    args.putString("mProductGroupCodeSelected", selectedCode);
    args.putString("mTitle", title);
    // The list has to be an ArrayList, or this cast throws ClassCastException.
    args.putParcelableArrayList("mListProductGroup", (ArrayList<? extends Parcelable>) productGroups);
    f.setArguments(args);
    return f;
  }

  private void bindViews(View rootView) {
    titleView = (VodiTextView) rootView.findViewById(R.id.topup_select_operator_title);
    // An empty title keeps the layout's default text.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    gridView = (GridView) rootView.findViewById(R.id.topup_operator_grid_id);

    // The adapter and the click listener share the productGroups list, so grid positions index it
    // directly.
    adapter = new ProductGroupAdapter(getActivity(), productGroups, selectedCode);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new ProductGroupItemClickListener(this));
  }

  @Override
  public int getAnimationStyle() {
    return R.style.PauseDialogAnimation;
  }


  /**
   * Receives the tapped group just before the dialog is hidden.
   */
  public interface OnProductGroupListener {
    void onItemClick(ProductGroupObject productGroup);
  }
}
