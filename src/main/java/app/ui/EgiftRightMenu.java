/*
 * A side-menu fragment that lets the user choose one of six sort orders for e-gift entries (brand,
 * balance or date, each increasing or decreasing) and switch grouping by brand on or off. The
 * choices live in seven public boolean fields. onCreate sets their defaults, initView binds the
 * views and registers this fragment as their click listener, and onResume repaints every control
 * from the fields. Each click in onClick first changes the fields and then calls the matching
 * update method, so the screen always follows the stored state. Both update methods touch bound
 * views, so initView must run before any of them.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import app.ui.fragment.BaseFragment;
import io.miltec.vodi.R;

public class EgiftRightMenu extends BaseFragment implements View.OnClickListener {

    /**
     * Each of the six sort options has the same trio of views: a clickable row layout, a text
     * label and an icon. The trios are bound in initView and repainted together by
     * updateSortButtonBackgrounds.
     */
    public RelativeLayout  mBrandIncreaseLay;
    public VodiTextView    mBrandIncreaseTv;
    public ImageViewRecyclable mBrandIncreaseIconIv;

    public RelativeLayout  mBrandDecreaseLay;
    public VodiTextView    mBrandDecreaseTv;
    public ImageViewRecyclable mBrandDecreaseIconIv;

    public RelativeLayout  mBalanceIncreaseLay;
    public VodiTextView    mBalanceIncreaseTv;
    public ImageViewRecyclable mBalanceIncreaseIconIv;

    public RelativeLayout  mBalanceDecreaseLay;
    public VodiTextView    mBalanceDecreaseTv;
    public ImageViewRecyclable mBalanceDecreaseIconIv;

    public RelativeLayout  mDateIncreaseLay;
    public VodiTextView    mDateIncreaseTv;
    public ImageViewRecyclable mDateIncreaseIconIv;

    public RelativeLayout  mDateDecreaseLay;
    public VodiTextView    mDateDecreaseTv;
    public ImageViewRecyclable mSortDateDecreaseIconIv;

    /**
     * True means grouping by brand is on. onClick flips it, and updateGroupByBrandButtons draws it
     * onto the two halves of the switch.
     */
    public boolean         mGroupByBrandOnOff;
    public VodiTextView      mGroupByBrandOnTv;
    public VodiTextView      mGroupByBrandOffTv;

    /**
     * At most one of these six flags is true after onCreate or after any sort click, because both
     * set all six at once. Brand-increase is the default.
     */
    public boolean mBrandIncreaseSort;
    public boolean mBrandDecreaseSort;
    public boolean mBalanceIncreaseSort;
    public boolean mBalanceDecreaseSort;
    public boolean mDateIncreaseSort;
    public boolean mDateDecreaseSort;

    /**
     * Writes all six flags together so that choosing one option clears the previous one. It does
     * not redraw anything, so callers follow it with updateSortViews.
     */
    private void setSortState(boolean brandIncreaseFlg, boolean brandDecreaseFlg, boolean balanceIncreaseFlg, boolean balanceDecreaseFlg, boolean dateIncreaseFlg, boolean dateDecreaseFlg) {
        mBrandIncreaseSort = brandIncreaseFlg;
        mBrandDecreaseSort = brandDecreaseFlg;
        mBalanceIncreaseSort = balanceIncreaseFlg;
        mBalanceDecreaseSort = balanceDecreaseFlg;
        mDateIncreaseSort = dateIncreaseFlg;
        mDateDecreaseSort = dateDecreaseFlg;
    }

	@Override
	public int getLayoutResourceId() {
		
		// Every id looked up in initView must exist in this layout. A missing id makes
		// findViewById return null, and the first call on that view then throws a
		// NullPointerException.
		return R.layout.egift_right_menu_lay;
	}

	@Override
	public void initView(View root_view) {
        super.initView(root_view);

        // The two text views form the halves of one on/off switch. Both are resized to 130 by 105
        // through Utils so that the halves match.
        mGroupByBrandOnTv = (VodiTextView) root_view.findViewById(R.id.group_by_brand_btn_on_iv_id);
        mGroupByBrandOffTv = (VodiTextView) root_view.findViewById(R.id.group_by_brand_btn_off_iv_id);
        Utils.resizeView(mGroupByBrandOnTv, 130, 105);
        Utils.resizeView(mGroupByBrandOffTv, 130, 105);

        mBrandIncreaseLay = (RelativeLayout) root_view.findViewById(R.id.sort_brand_increase_lay_id);
        mBrandIncreaseTv = (VodiTextView) root_view.findViewById(R.id.sort_brand_increase_tv_id);
        mBrandIncreaseIconIv = (ImageViewRecyclable) root_view.findViewById(R.id.sort_brand_increase_iv_id);

        mBrandDecreaseLay = (RelativeLayout) root_view.findViewById(R.id.sort_brand_decrease_lay_id);
        mBrandDecreaseTv = (VodiTextView) root_view.findViewById(R.id.sort_brand_decrease_tv_id);
        mBrandDecreaseIconIv = (ImageViewRecyclable) root_view.findViewById(R.id.sort_brand_decrease_iv_id);

        mBalanceIncreaseLay = (RelativeLayout) root_view.findViewById(R.id.sort_balance_increase_lay_id);
        mBalanceIncreaseTv = (VodiTextView) root_view.findViewById(R.id.sort_balance_increase_tv_id);
        mBalanceIncreaseIconIv = (ImageViewRecyclable) root_view.findViewById(R.id.sort_balance_increase_iv_id);

        mBalanceDecreaseLay = (RelativeLayout) root_view.findViewById(R.id.sort_balance_decrease_lay_id);
        mBalanceDecreaseTv = (VodiTextView) root_view.findViewById(R.id.sort_balance_decrease_tv_id);
        mBalanceDecreaseIconIv = (ImageViewRecyclable) root_view.findViewById(R.id.sort_balance_decrease_iv_id);

        mDateIncreaseLay = (RelativeLayout) root_view.findViewById(R.id.sort_date_increase_lay_id);
        mDateIncreaseTv = (VodiTextView) root_view.findViewById(R.id.sort_date_increase_tv_id);
        mDateIncreaseIconIv = (ImageViewRecyclable) root_view.findViewById(R.id.sort_date_increase_iv_id);

        mDateDecreaseLay = (RelativeLayout) root_view.findViewById(R.id.sort_date_decrease_lay_id);
        mDateDecreaseTv = (VodiTextView) root_view.findViewById(R.id.sort_date_decrease_tv_id);
        mSortDateDecreaseIconIv = (ImageViewRecyclable) root_view.findViewById(R.id.sort_date_decrease_iv_id);

        // The click goes to the container around the switch, not to the two halves, so a tap
        // anywhere on the switch toggles it.
        root_view.findViewById(R.id.group_by_brand_btn_lay_id).setOnClickListener(this);
        root_view.findViewById(R.id.upload_your_physical_card_lay_id).setOnClickListener(this);
        root_view.findViewById(R.id.view_archived_list_lay_id).setOnClickListener(this);

        // All six sort rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        mBrandIncreaseLay.setOnClickListener(this);
        mBrandDecreaseLay.setOnClickListener(this);
        mBalanceIncreaseLay.setOnClickListener(this);
        mBalanceDecreaseLay.setOnClickListener(this);
        mDateIncreaseLay.setOnClickListener(this);
        mDateDecreaseLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each sort case stores the new choice and then repaints. For example, tapping the
        // balance-decrease row stores false, false, false, true, false, false, after which only
        // that row is drawn as selected. Ids without a case fall through to default and change
        // nothing.
        switch (view.getId()) {
            case R.id.group_by_brand_btn_lay_id:
                // Flips the grouping flag, so two taps return it to its earlier value before the
                // switch is redrawn.
                if( ! mGroupByBrandOnOff) {
                    mGroupByBrandOnOff = true;
                } else {
                    mGroupByBrandOnOff = false;
                }
                updateGroupByBrandButtons(mGroupByBrandOnOff);
                break;

            case R.id.sort_brand_increase_lay_id:
                setSortState(true, false, false, false, false, false);
                updateSortViews();
                break;

            case R.id.sort_brand_decrease_lay_id:
                setSortState(false, true, false, false, false, false);
                updateSortViews();
                break;

            case R.id.sort_balance_increase_lay_id:
                setSortState(false, false, true, false, false, false);
                updateSortViews();
                break;

            case R.id.sort_balance_decrease_lay_id:
                setSortState(false, false, false, true, false, false);
                updateSortViews();
                break;

            case R.id.sort_date_increase_lay_id:
                setSortState(false, false, false, false, true, false);
                updateSortViews();
                break;

            case R.id.sort_date_decrease_lay_id:
                setSortState(false, false, false, false, false, true);
                updateSortViews();
                break;

            default:
                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Defaults are set here, before any view exists, and the views pick them up later in
		// onResume. Nothing is read from or written to savedInstanceState.
		super.onCreate(savedInstanceState);

        mGroupByBrandOnOff = false;

        mBrandIncreaseSort = true;
        mBrandDecreaseSort = false;
        mBalanceIncreaseSort = false;
        mBalanceDecreaseSort = false;
        mDateIncreaseSort = false;
        mDateDecreaseSort = false;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onResume() {
		// Repainting here makes the switch and the six rows match the fields whenever the fragment
		// comes back to the foreground. This relies on initView having bound the views first.
		super.onResume();
		
        updateGroupByBrandButtons(mGroupByBrandOnOff);
        updateSortViews();
	}

    /**
     * The active half of the switch gets white text, a bordered background and its on or off
     * label. The other half gets gray text, a transparent background and its text cleared.
     * getActivity() supplies the colour, so the fragment must be attached when this runs.
     */
    private void updateGroupByBrandButtons(boolean flg) {
        if(flg) {
            mGroupByBrandOnTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            mGroupByBrandOnTv.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
            mGroupByBrandOnTv.setText(getResources().getString(R.string.common_menu_on_str));
            mGroupByBrandOffTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            mGroupByBrandOffTv.setBackgroundColor(Color.TRANSPARENT);
            mGroupByBrandOffTv.setText("");
        } else {
            mGroupByBrandOffTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            mGroupByBrandOffTv.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            mGroupByBrandOffTv.setText(getResources().getString(R.string.common_menu_off_str));
            mGroupByBrandOnTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            mGroupByBrandOnTv.setBackgroundColor(Color.TRANSPARENT);
            mGroupByBrandOnTv.setText("");
        }
    }

    // Highlights the selected sort option and dims the others
    private void updateSortViews() {
        // The order of these calls does not matter, since each one touches only its own trio of
        // views and its own flag.
        updateSortButtonBackgrounds(mBrandIncreaseLay, mBrandIncreaseTv, mBrandIncreaseIconIv, mBrandIncreaseSort);
        updateSortButtonBackgrounds(mBrandDecreaseLay, mBrandDecreaseTv, mBrandDecreaseIconIv, mBrandDecreaseSort);
        updateSortButtonBackgrounds(mBalanceIncreaseLay, mBalanceIncreaseTv, mBalanceIncreaseIconIv, mBalanceIncreaseSort);
        updateSortButtonBackgrounds(mBalanceDecreaseLay, mBalanceDecreaseTv, mBalanceDecreaseIconIv, mBalanceDecreaseSort);
        updateSortButtonBackgrounds(mDateIncreaseLay, mDateIncreaseTv, mDateIncreaseIconIv, mDateIncreaseSort);
        updateSortButtonBackgrounds(mDateDecreaseLay, mDateDecreaseTv, mSortDateDecreaseIconIv, mDateDecreaseSort);
    }

    /**
     * Clears any colour filter on the icon before tinting it again. It then sets the row's
     * selected state, which state-list drawables on the row can react to. The selected row gets
     * white text and a white icon, and the others get the normal text and hint colours.
     * mBaseActivity, inherited from BaseFragment, supplies the colours and must be non-null here.
     */
    private void updateSortButtonBackgrounds(View view1, VodiTextView view2, ImageViewRecyclable view3, boolean flg) {
        view3.clearColorFilter();
        if(flg) {
            view1.setSelected(flg);
            view2.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_white_col));
            Utils.tintImage(view3, ContextCompat.getColor(mBaseActivity, R.color.common_text_white_col));
        } else {
            // flg is false on this branch, so this clears the selected state that an earlier
            // choice may have left on the row.
            view1.setSelected(flg);
            view2.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
            Utils.tintImage(view3, ContextCompat.getColor(mBaseActivity, R.color.common_hint_normal_col));
        }
    }
}
