/*
 * Fragment for the day-picking step of a scheduled top-up: step 1 shows the recipient and product
 * group, and step 2 offers a 28-day grid. onAttach keeps the host TopUpActivity, onCreate reads
 * the recharge details and schedule from the arguments, and initView builds the step views before
 * it fills texts and the grid. A product group passed to showProductGroup is remembered and
 * applied again on each resume. Static getters return the activity, recharge bean, day adapter and
 * schedule to code that holds only the fragment.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.TopUpSelectDayGridSpacingItemDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import app.ui.adapter.ScheduleDayAdapter;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.Locale;

public class TopUpEditDayFragment extends BaseFragment{

    @Override
    public int getLayoutResourceId() {
        return R.layout.topup_edit_day_schedule_fragment;
    }

    private TopUpActivity topUpActivity;
    private ScheduleDayAdapter dayAdapter;
    private VodiTextView nameView, valueView;
    private RecyclerView dayRecycler;
    private ProductStepView step1View, step2View;
    private View stepLayout,containView, topUpNetworkView;
    /**
     * Read from the "TOPUP_SCHEDULE" argument in onCreate and stays null when that key is absent.
     */
    private TopUpSchedule schedule;

    private RechargeBean rechargeBean;
    /**
     * Last group given to showProductGroup; onResume shows it again.
     */
    private ProductGroupObject productGroup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            topUpActivity = (TopUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every create, so a group from an earlier instance is not reused.
        productGroup = null;
        // Starts as an empty bean, so initView has a value even when the arguments carry no
        // recharge details.
        rechargeBean = new RechargeBean();
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The key is this class's fully qualified name. If the value stored under it is
                // null, rechargeBean becomes null, and the null check in initView then skips the
                // texts.
                if (bundle.containsKey(TopUpEditDayFragment.class.getName())) {
                    rechargeBean = bundle.getParcelable(TopUpEditDayFragment.class.getName());
                }

                if (bundle.containsKey("TOPUP_SCHEDULE")) {
                    schedule = (TopUpSchedule) bundle.getSerializable("TOPUP_SCHEDULE");
                }
            }
        } catch (Exception e) {
            // Any failure while reading the arguments is printed and ignored, so the fragment
            // keeps the defaults set above.
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Must run first, because it assigns nameView and valueView, which the lines below write
        // to.
        initViews(view);

        // nameView and valueView exist only when the order info was present in initViews. Each
        // write is therefore null-checked, and empty fields clear the label to "".
        if (rechargeBean != null) {
            if (!TextUtils.isEmpty(rechargeBean.getCountry())) {
                if (nameView != null) nameView.setText(rechargeBean.getCountry());
            } else {
                if (nameView != null) nameView.setText("");
            }

            if (!TextUtils.isEmpty(rechargeBean.getProductGroup())) {
                if (valueView != null) valueView.setText(rechargeBean.getProductGroup());
            } else {
                if (valueView != null) valueView.setText("");
            }
        }

        dayRecycler = (RecyclerView) view.findViewById(R.id.schedule_select_day_dialog_grid_id);

        int paddingSide = MetricUtils.pxToDp(4);
        int verticalSpaceHeight = MetricUtils.pxToDp(4);
        int horizontalSpaceWidth = MetricUtils.pxToDp(3);

        dayRecycler.setPadding(horizontalSpaceWidth, horizontalSpaceWidth, horizontalSpaceWidth, horizontalSpaceWidth);

        // Seven columns; the item decoration below is given the same count so spacing matches the
        // grid.
        VodiGridLayoutManager linearLayoutManager = new VodiGridLayoutManager(getActivity(), 7);
        dayRecycler.setLayoutManager(linearLayoutManager);

        // one cell per selectable day of the month
        Integer[] res = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28};
        // The 28 days in 7 columns make exactly four full rows.
        dayAdapter = new ScheduleDayAdapter(getActivity(), res);
        // -1 lies outside the 1–28 day values, so the grid starts with no day matching.
        dayAdapter.setSelectedDay(-1);
        // The listener receives this fragment, so it can reach private state only through the
        // static getters at the end of this class.
        dayAdapter.setListener(new DaySelectionListener(this));
        dayRecycler.setAdapter(dayAdapter);
        dayRecycler.addItemDecoration(new TopUpSelectDayGridSpacingItemDecoration(7
                , verticalSpaceHeight, paddingSide));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // showProductGroup may run before the views exist; repeating it here writes the stored
        // group once the fragment is shown again.
        if (productGroup != null) {
            showProductGroup(productGroup);
        }
    }

    public void showProductGroup(ProductGroupObject productGroupObject) {
        // Stored even when null or lacking a country name, so a null call also stops onResume from
        // showing an older group.
        productGroup = productGroupObject;
        // Labels change only when the group has a country name; a missing group name clears the
        // value label.
        if (productGroupObject != null && !TextUtils.isEmpty(productGroupObject.getCountryName())) {
            if (nameView != null) nameView.setText(productGroupObject.getCountryName());
            if (!TextUtils.isEmpty(productGroupObject.getName())) {
                if (valueView != null) valueView.setText(productGroupObject.getName());
            } else {
                if (valueView != null) valueView.setText("");
            }
        }
    }

    public void initViews(View view) {
        // Anything thrown in here, for example when the host was not a TopUpActivity and
        // topUpActivity is null, is printed and swallowed. The views not yet reached stay null,
        // which is why other methods null-check nameView and valueView.
        try {
            TopUpClickListener topUpClickListener = new TopUpClickListener(this);

            stepLayout = view.findViewById(R.id.schedule_select_day_step_lay_id);
            step1View = (ProductStepView) view.findViewById(R.id.schedule_select_day_step_1_lay_id);
            step2View = (ProductStepView) view.findViewById(R.id.schedule_select_day_step_2_lay_id);
            // Step 1 is drawn inactive but editable and step 2 active without an edit control,
            // marking date choice as the current step.
            step1View.setIconBgActive(false);
            step1View.setTitleActive(false);
            // Upper-cased with the default locale. The TOPUP_MYPHONE branch below sets the same
            // string again without upper-casing.
            step1View.setTitle(getString(R.string.egift_select_contact_myphone_str).toUpperCase(Locale.getDefault()));
            step1View.setIconNumber("1");
            step1View.setVisibleEdit(true);
            step1View.getEditView().setOnClickListener(topUpClickListener);

            step2View.setIconBgActive(true);
            step2View.setTitleActive(true);
            step2View.setTitle(getString(R.string.common_date_picker_title_str));
            step2View.setIconNumber("2");
            step2View.setVisibleEdit(false);

            if (topUpActivity.getOrderInfoObject() != null) {
                containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                step1View.setContainView(containView);
                step1View.setVisibleContainLayout(true);

                topUpNetworkView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_topup_network_lay, null);
                step1View.addContainView(topUpNetworkView);

                nameView = (VodiTextView) topUpNetworkView.findViewById(R.id.product_step_contain_name_id);
                valueView = (VodiTextView) topUpNetworkView.findViewById(R.id.product_step_contain_value_id);

                // Scales the icon by device width, with multiplication before integer division:
                // 1080 gives 127, and 720 gives 91440 / 1080 = 84.
                int iconW = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
                PixelatedSimpleDraweeView iconView = (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
                ViewGroup.LayoutParams mParams = iconView.getLayoutParams();
                mParams.width = iconW;
                mParams.height = iconW;
                ((PixelatedSimpleDraweeView) topUpNetworkView.findViewById(R.id.product_step_contain_icon_id)).getLayoutParams().width = iconW;

                ContactObject contact = topUpActivity.getOrderInfoObject().getContact();
                String displayName = "";
                String myPhoneNumber = "";
                if (contact != null) {
                    // For a top-up to the user's own phone, the saved own name is both shown and
                    // written into the order's contact as first name, and the user's avatar is
                    // used. Other contacts load their own avatar at the icon's size.
                    if (topUpActivity.getOrderInfoObject().getProductType() == ProductType.TOPUP_MYPHONE) {
                        step1View.setTitle(getString(R.string.egift_select_contact_myphone_str));
                        displayName = SaveData.getInstance().getMyName();
                        topUpActivity.getOrderInfoObject().getContact().setFirstName(SaveData.getInstance().getMyName());
                        Utils.setAvatarImage(iconView);
                    } else {
                        ContactHelper.loadAvatar(getActivity(), iconView, contact, iconView.getLayoutParams().width, iconView.getLayoutParams().height);
                        displayName = ContactHelper.getDisplayName(contact);
                    }

                    // Only the first number of the contact's phone list is shown; an empty or null
                    // list leaves "".
                    if (topUpActivity.getOrderInfoObject().getContact().getListPhone() != null && topUpActivity.getOrderInfoObject().getContact().getListPhone().size() > 0) {
                        myPhoneNumber = topUpActivity.getOrderInfoObject().getContact().getListPhone().get(0);
                    }
                }

                VodiTextView name = (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
                VodiTextView value = (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
                name.setText(displayName);
                // With no contact, both labels are set to empty strings.
                value.setText(myPhoneNumber);
            } else {
                // Without order info, step 1 hides its content area and nameView and valueView
                // stay null.
                step1View.setVisibleContainLayout(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static accessors let helper classes reach private state through a fragment reference.
     */
    public static TopUpActivity getTopUpActivity(TopUpEditDayFragment fragment) {
        return fragment.topUpActivity;
    }

    public static RechargeBean getRechargeBean(TopUpEditDayFragment fragment) {
        return fragment.rechargeBean;
    }

    public static ScheduleDayAdapter getDayAdapter(TopUpEditDayFragment fragment) {
        return fragment.dayAdapter;
    }

    public static TopUpSchedule getSchedule(TopUpEditDayFragment fragment) {
        return fragment.schedule;
    }
}
