/*
 * Shows a bottom-anchored sheet with two choices, an existing item and a new one, each reported
 * through TransactionActionListener. newInstance puts the amount and receiver name in the
 * arguments. onCreateView reads them back before setupViews builds the title line from them. A
 * DialogHeightLayoutListener is then attached to the root layout, and getAnimationStyle supplies
 * PauseDialogAnimation.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class TransactionBottomSheet extends BaseDialogFragment implements OnClickListener {
    /**
     * Only newInstance sets this, so it is null when the system recreates the sheet.
     */
    public BaseActivityWithApplication activity;
    public LinearLayout newLayout, itemLayout;
    public TransactionActionListener listener;
    public boolean animating = false;
    public VodiTextView                titleView;
    public PixelatedSimpleDraweeView avatarView;
    public String                      receiverName, money;

    public TransactionBottomSheet() {
        super();
        this.tag = TransactionBottomSheet.class.getName();
    }

    public void setListener(TransactionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set, and neither choice dismisses the sheet here.
        switch (v.getId()) {
            case R.id.cache_transaction_new_id:
                if (listener != null)
                    listener.onNewClick();

                break;
            case R.id.cache_transaction_item_id:
                if (listener != null)
                    listener.onItemClick();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater li, @Nullable ViewGroup container, Bundle data) {
        View view = li.inflate(R.layout.cache_transaction_bottom_sheet_lay, container, false);
        // Window changes run only when the fragment has a dialog. The sheet then spans the full
        // width at the bottom of the screen, with a height that wraps its content.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();

            window.setGravity(Gravity.BOTTOM);
            Rect r = new Rect();

            window.getDecorView().getWindowVisibleDisplayFrame(r);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Unlike the activity field, arguments are restored with the fragment, so the title can be
        // rebuilt after recreation.
        if (getArguments() != null) {
            receiverName = getArguments().getString("mReceiverName");
            money = getArguments().getString("mMoney");
        }

        setupViews(view);
        return view;
    }

    public static TransactionBottomSheet newInstance(BaseActivityWithApplication activity, String money, String receiverName) {
        TransactionBottomSheet dialog = new TransactionBottomSheet();
        dialog.activity = activity;

        Bundle bundle = new Bundle();

        bundle.putString("mMoney", money);
        bundle.putString("mReceiverName", receiverName);
        dialog.setArguments(bundle);

        return dialog;
    }

    private void setupViews(View view) {
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.cache_transaction_dialog_lay);
        itemLayout = (LinearLayout) view.findViewById(R.id.cache_transaction_item_id);
        newLayout = (LinearLayout) view.findViewById(R.id.cache_transaction_new_id);
        avatarView = (PixelatedSimpleDraweeView) view.findViewById(R.id.cache_transaction_avatar_iv_id);
        // The avatar is a fixed 26 dp square showing the default contact icon.
        avatarView.getLayoutParams().width = MetricUtils.dpToPx(26);
        avatarView.getLayoutParams().height = MetricUtils.dpToPx(26);
        avatarView.setImageResource(R.drawable.contact_avatar_icon_dra);
        titleView = (VodiTextView) view.findViewById(R.id.cache_trans_content_id);
        String title;
        // With an amount, the format gets money and then receiverName. An empty or null amount
        // switches to the name-only string. String.format prints a null name as the text null.
        if (!TextUtils.isEmpty(money)) {
            title = String.format(getResources().getString(R.string.send_amount_to_friend_str), money, receiverName);
        } else {
            title = String.format(getResources().getString(R.string.send_to_friend_str), receiverName);
        }

        titleView.setText(title);

        // The listener fires on global layout passes of the sheet's view tree and gets both the
        // fragment and the root layout.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DialogHeightLayoutListener(this, parentLayout));

        // Both rows route to onClick, which tells them apart by id.
        itemLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    public interface TransactionActionListener {

        void onNewClick();

        void onItemClick();
    }
}
