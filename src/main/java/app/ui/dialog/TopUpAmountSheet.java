/*
 * Bottom-pinned dialog fragment that lets the user pick a top-up amount from a grid and hands the
 * chosen ProductObject to an OnAmountSelectedListener when the next button is pressed. Title and
 * product list arrive in the arguments; onCreateView reads them, bindViews wires the views and
 * adapter, and refreshProducts fills the grid, again on every onResume. Between onCreate and
 * onDestroy it listens for PRODUCT_AMOUNT_EVENT. A reply to a tracked request copies server prices
 * onto the chosen grid item and calls bindSelectedProduct, which works out the status level,
 * reward points and cost text for the current schedule type.
 */
package app.ui.dialog;

import app.ui.adapter.ProductAmountAdapter;
import app.notify.EventBus;
import app.util.FragmentUtils;

import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ScrollView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class TopUpAmountSheet extends BaseDialogFragment implements EventBus.EventListener {

  /**
   * Argument keys written by newInstance and read back in onCreateView.
   */
  public static final String KEY_PRODUCTS = "mListProductObject";
  public static final String KEY_TITLE = "mTitle";
  /**
   * Host used to show alert dialogs; set by newInstance or, failing that, in onCreate when the
   * host is a BaseActivityWithApplication, and left null otherwise.
   */
  public BaseActivityWithApplication mActivity;
  public View mBottomLayout;
  public ProductAmountAdapter mProductAmountAdapter;
  /**
   * Grid position last tapped, -1 for none; onReceivedDataFromApi writes the server prices into
   * the adapter item at this position.
   */
  public int mSelectedIndex;
  public VodiTextView mTitleText;
  public String mTitle;
  public ScrollView mScrollView;
  public View mAboutYourView;
  public GridView mAmountGridView;
  public List<ProductObject> mListProductObject;
  public VodiTextView mNoAmountText;
  public VodiTextView mNextButton;
  public View mStatusLayout;
  public View mStatusOtherLayout;
  public VodiTextView mStatusPointText;
  public VodiTextView mStatusTitleText;
  public VodiTextView mStatusCouldText;
  public View mDetailSelectedView;
  /**
   * When true, refreshProducts reselects the grid item whose amount matches mSelectedProduct;
   * bindViews resets it to false each time the view is built.
   */
  public boolean mRestoreSelected;
  public View mCostLayout;
  /**
   * Product whose details are shown and passed on by the next button; replaced by the server's
   * copy when a PRODUCT_AMOUNT_EVENT reply arrives.
   */
  public ProductObject mSelectedProduct;
  /**
   * Chooses the cost text and next-button label in bindSelectedProduct; EDIT unless changed.
   */
  public TopUpSchedule mScheduleType = TopUpSchedule.EDIT;
  public OnAmountSelectedListener mOnAmountSelectedListener;
  public VodiTextView mCostTxt;
  public VodiTextView mOriginalPaymentTxtView;

  /**
   * Receives the selected product when the next button is tapped; the argument is whatever
   * mSelectedProduct holds at that moment.
   */
  public interface OnAmountSelectedListener {
    void onAmountSelected(final ProductObject productObject);
  }

  public TopUpAmountSheet() {
    // tag is inherited and set to the fully qualified class name.
    tag = TopUpAmountSheet.class.getName();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only fills mActivity when newInstance did not, as after the system recreates the fragment.
    if (mActivity == null && getActivity() instanceof BaseActivityWithApplication) {
      mActivity = (BaseActivityWithApplication) getActivity();
    }
    // Paired with the unregister in onDestroy, so replies are only heard while the fragment
    // exists.
    EventBus.getInstance().register(this, EventBus.PRODUCT_AMOUNT_EVENT);
  }

  @Override
  @Nullable
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.topup_select_amount_bottom_lay, container);
    // Arguments are read before bindViews because it uses mTitle for the header and
    // mListProductObject to build the adapter.
    final Bundle args = getArguments();
    if (args != null) {
      mTitle = args.getString(KEY_TITLE, "");
      mListProductObject = args.getParcelableArrayList(KEY_PRODUCTS);
    }
    bindViews(root);
    // Window setup only runs when the fragment is shown as a dialog that has a window and is
    // attached to an activity.
    if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      final Window window = getDialog().getWindow();
      // The sheet is pinned to the bottom edge.
      window.setGravity(Gravity.BOTTOM);
      final Rect visibleFrame = new Rect();
      window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the content.
      getDialog().getWindow().setLayout(-1, -2);
      // Keep the selected amount in view when the sheet changes height
      root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        if (bottom - top != oldBottom - oldTop && mSelectedProduct != null) {
          mScrollView.post(() -> mScrollView.fullScroll(View.FOCUS_DOWN));
        }
      });
    }
    return root;
  }

  @Override
  public int getAnimationStyle() {
    return R.style.PauseDialogAnimation;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unregister(this, EventBus.PRODUCT_AMOUNT_EVENT);
  }

  @Override
  public void onReceivedDataFromApi(final int eventType, final Bundle data, final int requestId) {
    // Only replies to requests held in requests are handled, and each is removed first so a second
    // reply with the same id is ignored.
    if (requestId > 0 && requests != null && requests.get(requestId) != null) {
      requests.remove(requestId);
      if (eventType == EventBus.PRODUCT_AMOUNT_EVENT) {
        if (data != null) {
          if (data.containsKey("dataapiresult")) {
            final ProductObject productSelected = data.getParcelable("dataapiresult");
            if (productSelected != null) {
              // The adapter item at mSelectedIndex gets the five price fields from the reply, so
              // the grid shows the server prices, while mSelectedProduct switches to the reply
              // object itself.
              final ProductObject productFromList = (ProductObject)
                  mProductAmountAdapter.getItem(mSelectedIndex);
              productFromList.setPaymentAmount(productSelected.getPaymentAmount());
              productFromList.setPaymentRewardPoint(productSelected.getPaymentRewardPoint());
              productFromList.setRewardPoints(productSelected.getRewardPoints());
              productFromList.setOriginalPaymentAmount(productSelected.getOriginalPaymentAmount());
              productFromList.setOriginalPaymentAmountWithoutFee(productSelected.getOriginalPaymentAmountWithoutFee());
              mSelectedProduct = productSelected;
              bindSelectedProduct();
              mNextButton.setEnabled(true);
              mNextButton.setVisibility(View.VISIBLE);
              mScrollView.post(() -> mScrollView.fullScroll(View.FOCUS_DOWN));
            }
          } else if (data.containsKey("key_message_error")) {
            final String error = data.getString("key_message_error");
            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mActivity);
          }
        }
        // Loading is dismissed for every PRODUCT_AMOUNT_EVENT reply that passed the request check,
        // including ones with no data.
        dismissLoading();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // onCreateView already ran this through bindViews, so the grid is rebuilt and the selection
    // highlight reset on every resume.
    refreshProducts();
  }

  private void showError(final String message) {
    final String title = getResources().getString(R.string.common_alert_str);
    final CustomAlertDialog fragDlg = CustomAlertDialog.newInstance(title, message);
    fragDlg.showFromActivity(mActivity);
  }

  private void bindSelectedProduct() {
    if (!FragmentUtils.isFragmentActive(this)) {
      return;
    }
    if (mSelectedProduct != null) {
      mScrollView.post(() -> mScrollView.scrollTo(0, mBottomLayout.getBottom()));
      // With no stored level, the product's level is used and saved, or SILVER is used without
      // saving. With a stored level, a differing non-empty product level replaces it and is saved.
      // Example: stored SILVER and product GOLD give GOLD, and GOLD is saved.
      String status = SaveData.getInstance().getAccountLevel();
      if (TextUtils.isEmpty(status)) {
        if (!TextUtils.isEmpty(mSelectedProduct.getStatusLevel())) {
          SaveData.getInstance().setAccountLevel(mSelectedProduct.getStatusLevel());
          status = mSelectedProduct.getStatusLevel();
        } else {
          status = "SILVER";
        }
      } else if (!TextUtils.isEmpty(mSelectedProduct.getStatusLevel()) &&
          !mSelectedProduct.getStatusLevel().equals(status)) {
        SaveData.getInstance().setAccountLevel(mSelectedProduct.getStatusLevel());
        status = mSelectedProduct.getStatusLevel();
      }
      // No reward points hides the whole bottom section, and the status views keep whatever they
      // last showed.
      if (mSelectedProduct.getRewardPoints() == null ||
          mSelectedProduct.getRewardPoints().size() <= 0) {
        if (mBottomLayout != null) {
          mBottomLayout.setVisibility(View.GONE);
        }
      } else {
        if (mBottomLayout != null) {
          mBottomLayout.setVisibility(View.VISIBLE);
        }
        // Only GOLD and SILVER fill the status views; any other level leaves them as they were.
        if (status.equals("GOLD")) {
          String myPoint = "";
          String otherPoint = "";
          // The entry keyed by the status becomes myPoint, and every other entry overwrites
          // otherPoint, so the last non-matching entry wins. Example: SILVER with [GOLD=20,
          // SILVER=10] gives myPoint 10 and otherPoint 20.
          for (final ValueObject object : mSelectedProduct.getRewardPoints()) {
            if (object.getKey().equals(status)) {
              myPoint = object.getValue();
            } else {
              otherPoint = object.getValue();
            }
          }
          showStatusLevel(true, myPoint, otherPoint);
        } else if (status.equals("SILVER")) {
          String myPoint = "";
          String otherPoint = "";
          for (final ValueObject object : mSelectedProduct.getRewardPoints()) {
            if (object.getKey().equals(status)) {
              myPoint = object.getValue();
            } else {
              otherPoint = object.getValue();
            }
          }
          showStatusLevel(false, myPoint, otherPoint);
        }
      }
      // The struck-through original price starts hidden on each bind, and only the NONE case can
      // show it.
      mCostLayout.setVisibility(View.VISIBLE);
      mOriginalPaymentTxtView.setVisibility(View.GONE);
      switch (mScheduleType) {
        case NONE:
          mNextButton.setText(getResources().getString(R.string.common_next_button_str));
          mCostTxt.setText(Utils.formatCurrency(mSelectedProduct.getPaymentAmount()) +
              " " + mSelectedProduct.getDisplayCurrency());
          mOriginalPaymentTxtView.setText(Utils.formatCurrency(
              mSelectedProduct.getOriginalPaymentAmount()) + " " +
              mSelectedProduct.getDisplayCurrency());
          // The old price is shown struck through only when both amounts exist and compare
          // unequal, e.g. original 120 against payment 100.
          if (mSelectedProduct.getOriginalPaymentAmount() != null &&
              mSelectedProduct.getPaymentAmount() != null &&
              mSelectedProduct.getOriginalPaymentAmount().compareTo(
                  mSelectedProduct.getPaymentAmount()) != 0) {
            mOriginalPaymentTxtView.setVisibility(View.VISIBLE);
          } else {
            mOriginalPaymentTxtView.setVisibility(View.GONE);
          }
          break;
        case EDIT:
        case SETUP_NEW:
        case SETUP_FROM_HISTORY:
          // Scheduled top-ups show the amount without fee in both texts; the original-price view
          // stays hidden from the reset above.
          mCostTxt.setText(Utils.formatCurrency(
              mSelectedProduct.getOriginalPaymentAmountWithoutFee()) + " " +
              mSelectedProduct.getDisplayCurrency());
          mOriginalPaymentTxtView.setText(Utils.formatCurrency(
              mSelectedProduct.getOriginalPaymentAmountWithoutFee()) + " " +
              mSelectedProduct.getDisplayCurrency());
          mNextButton.setText(getResources().getString(R.string.topup_schedule_select_str));
          break;
        // Any other schedule type leaves the cost text and button label unchanged.
        default:
          break;
      }
    }
  }

  /**
   * Gold shows only the user's own points. Silver also shows the other level's points in the
   * could-get text, with a space put before the number ahead of formatting.
   */
  private void showStatusLevel(final boolean isGold, final String myPoint,
                               final String otherPoint) {
    if (isGold) {
      mStatusLayout.setVisibility(View.VISIBLE);
      mStatusPointText.setText(myPoint);
      mStatusTitleText.setText(getActivity().getResources().getString(
          R.string.topup_select_amount_bonus_gold_str));
      mStatusOtherLayout.setVisibility(View.GONE);
    } else {
      mStatusLayout.setVisibility(View.VISIBLE);
      mStatusPointText.setText(myPoint);
      String other = getActivity().getResources().getString(R.string.you_could_get_str);
      // The resource string must hold one format placeholder for the space-padded points.
      other = String.format(other, " " + otherPoint);
      mStatusCouldText.setText(other);
      mStatusTitleText.setText(getActivity().getResources().getString(
          R.string.topup_select_amount_bonus_silver_str));
      mStatusOtherLayout.setVisibility(View.VISIBLE);
    }
  }

  public OnAmountSelectedListener getALmount() {
    // returns mOnAmountSelectedListener
    return mOnAmountSelectedListener;
  }

  public void setListener(final OnAmountSelectedListener listener) {
    mOnAmountSelectedListener = listener;
  }

  public void setProducts(final List<ProductObject> products) {
    mListProductObject = products;
  }

  /**
   * Only title and products go through the arguments; mActivity is set here, or from the host in
   * onCreate when the system recreates the fragment.
   */
  public static TopUpAmountSheet newInstance(final BaseActivityWithApplication activity,
                                              final List<ProductObject> products,
                                              final String title) {
    final TopUpAmountSheet frag = new TopUpAmountSheet();
    frag.mActivity = activity;
    final Bundle bundle = new Bundle();
    bundle.putString(KEY_TITLE, title);
    // products must be an ArrayList or null, or this cast throws ClassCastException.
    bundle.putParcelableArrayList(KEY_PRODUCTS, (ArrayList<? extends Parcelable>) products);
    frag.setArguments(bundle);
    return frag;
  }

  private void bindViews(final View view) {
    // Every freshly built view starts with no selection to restore.
    mRestoreSelected = false;
    mTitleText = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_select_title_id);
    // An empty title keeps the layout's own text.
    if (!TextUtils.isEmpty(mTitle)) {
      mTitleText.setText(mTitle);
    }
    mScrollView = (ScrollView) view.findViewById(R.id.amount_bottom_sheet_scroll_id);
    mAboutYourView = view.findViewById(R.id.amount_bottom_sheet_about_data_id);
    mAmountGridView = (GridView) view.findViewById(R.id.amount_bottom_sheet_grid_id);
    mNoAmountText = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_not_amount_id);
    mDetailSelectedView = view.findViewById(R.id.amount_bottom_sheet_detail_selected_id);
    mNextButton = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_next_id);
    mBottomLayout = view.findViewById(R.id.amount_bottom_sheet_bottom_lay);
    Utils.setViewHeightScaled(mNextButton, 145);
    mStatusLayout = view.findViewById(R.id.amount_bottom_sheet_status_lay_id);
    mStatusPointText = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_status_point_tv_id);
    mStatusTitleText = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_status_title_tv_id);
    mStatusOtherLayout = view.findViewById(R.id.amount_bottom_sheet_status_other_lay_id);
    mStatusCouldText = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_status_point_could_tv_id);
    Utils.setViewSizeScaled(view.findViewById(R.id.amount_bottom_sheet_status_point_icon_id), 76, 112);
    Utils.setViewSizeScaled(view.findViewById(R.id.amount_bottom_sheet_status_point_could_iv_id), 54, 78);
    mCostLayout = view.findViewById(R.id.amount_bottom_sheet_cost_lay_id);
    mCostTxt = (VodiTextView) view.findViewById(R.id.amount_bottom_sheet_cost_id);
    mOriginalPaymentTxtView = (VodiTextView)
        view.findViewById(R.id.amount_bottom_sheet_original_payment_amount_value_id);
    // Adds strike-through while keeping the view's other paint flags.
    mOriginalPaymentTxtView.setPaintFlags(
        mOriginalPaymentTxtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    // Passes mSelectedProduct as it is at click time, and does nothing when no listener is set.
    mNextButton.setOnClickListener(v -> {
      if (mOnAmountSelectedListener != null) {
        mOnAmountSelectedListener.onAmountSelected(mSelectedProduct);
      }
    });
    // The adapter starts with the argument list, which may be null; refreshProducts sets the list
    // again before showing it.
    mProductAmountAdapter = new ProductAmountAdapter(getActivity(), mListProductObject);
    mSelectedIndex = -1;
    mProductAmountAdapter.selectPosition(mSelectedIndex);
    // A tap records the position and product and shows the detail view, but does not call
    // bindSelectedProduct; the cost and status texts are filled by a PRODUCT_AMOUNT_EVENT reply or
    // by refreshDetails.
    mAmountGridView.setOnItemClickListener((parent, child, position, id) -> {
      mSelectedIndex = position;
      mProductAmountAdapter.selectPosition(mSelectedIndex);
      mNextButton.setEnabled(true);
      mNextButton.setVisibility(View.VISIBLE);
      mSelectedProduct = (ProductObject) mProductAmountAdapter.getItem(position);
      mDetailSelectedView.setVisibility(View.VISIBLE);
    });
    // Runs last because it touches the grid, texts and button bound above.
    refreshProducts();
  }

  /**
   * Matches by amount rather than identity, because mSelectedProduct may be a different object
   * from the list item. Returns the first match, or -1 when the adapter, its list or the product
   * is missing or nothing matches. Example: amounts 10, 20, 50 and a product of 20 give 1.
   */
  private int findProductIndex(final ProductObject product) {
    if (mProductAmountAdapter == null ||
        mProductAmountAdapter.getProducts() == null || product == null) {
      return -1;
    }
    int index = 0;
    for (final ProductObject object : mProductAmountAdapter.getProducts()) {
      // Comparing the double values lets amounts of different numeric scale or type still match.
      if (object.getAmount().doubleValue() == product.getAmount().doubleValue()) {
        return index;
      }
      index++;
    }
    return -1;
  }

  public void refreshProducts() {
    mAmountGridView.setAdapter(mProductAmountAdapter);
    if (mListProductObject != null && mListProductObject.size() > 0) {
      mNoAmountText.setVisibility(View.GONE);
      mAmountGridView.setVisibility(View.VISIBLE);
      mAboutYourView.setVisibility(View.VISIBLE);
      // The column count depends only on the first product's destination currency: VND gives two
      // columns, anything else three.
      if (mListProductObject.get(0).getDestCurr().equals("VND")) {
        mAmountGridView.setNumColumns(2);
      } else {
        mAmountGridView.setNumColumns(3);
      }
      mProductAmountAdapter.setProducts(mListProductObject);
      // Each refresh clears the highlight and disables next, but mSelectedIndex and
      // mSelectedProduct are not reset here.
      mProductAmountAdapter.selectPosition(-1);
      mNextButton.setEnabled(false);
      int index = -1;
      // A match is looked up only when restoring is requested; otherwise index stays -1 and the
      // grid shows no selection.
      if (mRestoreSelected) {
        index = findProductIndex(mSelectedProduct);
      }
      if (index >= 0) {
        mProductAmountAdapter.selectPosition(index);
        mNextButton.setEnabled(true);
        mNextButton.setVisibility(View.VISIBLE);
        bindSelectedProduct();
        mDetailSelectedView.setVisibility(View.VISIBLE);
        mScrollView.post(() -> mScrollView.fullScroll(View.FOCUS_DOWN));
      }
      mProductAmountAdapter.notifyDataSetChanged();
    } else {
      // A null or empty list shows an alert and hides the grid and info views, and the no-amount
      // text is left as it was.
      showError(getResources().getString(R.string.topup_error_title_product_not_purchagre));
      mAboutYourView.setVisibility(View.GONE);
      mAmountGridView.setVisibility(View.GONE);
    }
  }

  /**
   * These static accessors give code holding a sheet direct read and write access to its fields.
   */
  public static BaseActivityWithApplication getHostActivity(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mActivity;
  }

  public static ProductObject getSelectedProduct(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mSelectedProduct;
  }

  public static void setSelectedProduct(TopUpAmountSheet topUpAmountSheet, ProductObject value) {
    topUpAmountSheet.mSelectedProduct = value;
  }

  public static ScrollView getScrollView(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mScrollView;
  }

  public static VodiTextView getNextButton(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mNextButton;
  }

  public static ProductAmountAdapter getAdapter(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mProductAmountAdapter;
  }

  public static GridView getAmountGrid(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mAmountGridView;
  }

  public static List<ProductObject> getProducts(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mListProductObject;
  }

  public static View getBottomLayout(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mBottomLayout;
  }

  public static OnAmountSelectedListener getListener(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mOnAmountSelectedListener;
  }

  /**
   * Takes effect at the next refreshProducts, such as on resume, unless bindViews resets it first.
   */
  public static void setRestoreSelection(TopUpAmountSheet topUpAmountSheet, boolean value) {
    topUpAmountSheet.mRestoreSelected = value;
  }

  public static int getSelectedIndex(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mSelectedIndex;
  }

  public static void setSelectedIndex(TopUpAmountSheet topUpAmountSheet, int value) {
    topUpAmountSheet.mSelectedIndex = value;
  }

  public static View getSelectedDetailView(TopUpAmountSheet topUpAmountSheet) {
    return topUpAmountSheet.mDetailSelectedView;
  }

  /**
   * Reruns bindSelectedProduct, including its active-fragment check.
   */
  public static void refreshDetails(TopUpAmountSheet topUpAmountSheet) {
    topUpAmountSheet.bindSelectedProduct();
  }
}
