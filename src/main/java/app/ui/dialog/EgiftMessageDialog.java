/*
 * Shows a bottom-anchored sheet of actions for a gift message's photo, video or postcard, laid out
 * from the media type and edit flag passed through the arguments. onCreateView builds the icon and
 * label tables, styles the window, reads the arguments and then calls bindViews. bindViews picks
 * texts and icons by fixed index and sizes the icons in proportion to the device width. Taps on
 * the left, right and remove rows go to a MessageActionListener, which decides what each one
 * means; the dialog does not dismiss itself.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @category for EgiftMessageDialog
 */
@SuppressLint("DefaultLocale")
public class EgiftMessageDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read from the "isEdit" argument. When true, the remove row is shown and titles switch to
     * their edit wording.
     */
    public boolean isEdit;
    public VodiTextView titleView, leftContentView, rightContentView, removeContentView;
    public ImageViewRecyclable leftIconView, rightIconView, removeIconView;
    public View rightLine, removeLine, rightLayout, removeLayout;
    public MessageActionListener actionListener;
    /**
     * Defaults to PHOTO, but onCreateView overwrites it with the argument whenever arguments
     * exist. A missing key makes it null, and bindViews then skips the media switch.
     */
    public DeliverMessageType mediaType = DeliverMessageType.PHOTO;

    /**
     * Lookup tables read by fixed index in bindViews, so the order set in initItems must not
     * change.
     */
    public List<Integer> icons;
    public List<String> labels;

    /**
     * constructor
     */
    public EgiftMessageDialog() {
        tag = EgiftMessageDialog.class.getName();
    }

    /**
     * init items
     */
    private void initItems() {
        // Icon indexes by use: 0 is the photo and postcard left row, 1 the photo right row, 2 and
        // 3 the video left and right rows, and 4 the remove row.
        icons = new ArrayList<>();
        icons.add(R.drawable.message_dialog_icon_select_photo_dra);
        icons.add(R.drawable.message_dialog_icon_picture_dra);
        icons.add(R.drawable.message_dialog_icon_select_video_dra);
        icons.add(R.drawable.message_dialog_icon_select_take_video_dra);
        icons.add(R.drawable.contact_remove_photo_icon_dra);

        // Label indexes by use: 0 and 1 are the photo rows, 2 and 3 the video rows, 4 and 5 the
        // photo and video remove rows, and 6 and 7 the postcard edit and remove rows. getString
        // needs the fragment attached, which holds inside onCreateView.
        labels = new ArrayList<>();
        labels.add(getString(R.string.common_photo_gallery_str));
        labels.add(getString(R.string.common_take_photo_str));
        labels.add(getString(R.string.common_video_gallery_str));
        labels.add(getString(R.string.common_take_video_str));
        labels.add(getString(R.string.contact_choose_photo_dialog_remove));
        labels.add(getString(R.string.egift_message_remove_video_str));
        labels.add(getString(R.string.common_edit_postcard_str).toUpperCase());
        labels.add(getString(R.string.egift_message_remove_postcard_str));
    }

    /**
     * setListener
     *
     * @param actionListener MessageActionListener
     */
    public void setListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * onClick
     *
     * @param view View view
     */
    @Override
    public void onClick(View view) {
        // Each row only notifies the listener; with no listener set, taps do nothing.
        switch (view.getId()) {
            case R.id.item_left_lay_id:
                if (actionListener != null) {
                    actionListener.onLeftClick();
                }
                break;
            case R.id.item_right_lay_id:
                if (actionListener != null) {
                    actionListener.onRightClick();
                }
                break;
            case R.id.item_remove_lay_id:
                if (actionListener != null) {
                    actionListener.onRemoveClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.customdialog_egift_message_lay, container);
        // Must run before bindViews, which indexes into both lists.
        initItems();
        if ((getDialog() != null) && (getDialog().getWindow() != null) && (getActivity() != null)) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            // Anchors the window to the bottom edge at full width and content height, so it opens
            // like a sheet.
            window.setGravity(Gravity.BOTTOM);
            Rect top = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(top);
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            isEdit = mBundle.getBoolean("isEdit");
            mediaType = (DeliverMessageType) mBundle.getSerializable("mMediaType");
        }
        bindViews(v);
        return v;
    }

    /**
     * instance EgiftMessageDialog
     *
     * @param type DeliverMessageType
     * @param edit edit
     * @return EgiftMessageDialog dialog
     */
    public static EgiftMessageDialog newInstance(DeliverMessageType type, boolean edit) {
        // Both values go into the arguments, so onCreateView reads them back, including after the
        // fragment is recreated.
        EgiftMessageDialog f = new EgiftMessageDialog();
        Bundle args = new Bundle();
        args.putBoolean("isEdit", edit);
        args.putSerializable("mMediaType", type);
        f.setArguments(args);
        return f;
    }

    /**
     * bindViews
     *
     * @param v View
     */
    private void bindViews(View v) {
        titleView = v.findViewById(R.id.dialog_title_tv_id);
        leftContentView = v.findViewById(R.id.item_left_content_id);
        rightContentView = v.findViewById(R.id.item_right_content_id);
        removeContentView = v.findViewById(R.id.item_remove_content_id);

        leftIconView = v.findViewById(R.id.item_left_icon_id);
        rightIconView = v.findViewById(R.id.item_right_icon_id);
        removeIconView = v.findViewById(R.id.item_remove_icon_id);

        rightLayout = v.findViewById(R.id.item_right_lay_id);
        removeLayout = v.findViewById(R.id.item_remove_lay_id);

        rightLine = v.findViewById(R.id.item_right_line_id);
        removeLine = v.findViewById(R.id.item_remove_line_id);

        int width = SaveData.getInstance().getDeviceWidth();
        // Icon sizes scale from a 1080-wide reference, and integer division truncates. On a
        // 720-pixel device the icon width is 720*84/1080 = 56, the left icon height is 720*66/1080
        // = 44, and the right icon height is 720*71/1080 = 47.
        int iconWidth = width * 84 / 1080;
        // Divider lines start past the icon: the left margin is 32 dp plus the icon width, and the
        // right margin is 16 dp.
        Utils.setViewMargins(rightLine, MetricUtils.dpFToPx(32) + iconWidth,
                            0, MetricUtils.dpFToPx(16), 0);
        Utils.setViewMargins(removeLine, MetricUtils.dpFToPx(32) + iconWidth,
                            0, MetricUtils.dpFToPx(16), 0);

        v.findViewById(R.id.item_left_lay_id).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);

        if (mediaType != null) {
            switch (mediaType) {
                case PHOTO:
                    if (isEdit) {
                        titleView.setText(getString(R.string.common_edit_photo_str));
                        // The remove label is set only in edit mode, matching when the remove row
                        // is shown below.
                        removeContentView.setText(labels.get(4));
                    } else {
                        titleView.setText(getString(R.string.common_add_photo_text_str));
                    }
                    leftContentView.setText(labels.get(0));
                    leftIconView.setImageDrawable(getResources().getDrawable(icons.get(0)));
                    rightContentView.setText(labels.get(1));
                    rightIconView.setImageDrawable(getResources().getDrawable(icons.get(1)));

                    leftIconView.getLayoutParams().width = iconWidth;
                    leftIconView.getLayoutParams().height = width * 66 / 1080;

                    rightIconView.getLayoutParams().width = iconWidth;
                    rightIconView.getLayoutParams().height = width * 71 / 1080;
                    break;
                case VIDEO:
                    if (isEdit) {
                        titleView.setText(getString(R.string.common_edit_video_text_str));
                        removeContentView.setText(labels.get(5));
                    } else {
                        titleView.setText(getString(R.string.common_add_video_text_str));
                    }
                    leftContentView.setText(labels.get(2));
                    leftIconView.setImageDrawable(getResources().getDrawable(icons.get(2)));
                    rightContentView.setText(labels.get(3));
                    rightIconView.setImageDrawable(getResources().getDrawable(icons.get(3)));

                    leftIconView.getLayoutParams().width = iconWidth;
                    leftIconView.getLayoutParams().height = width * 66 / 1080;

                    rightIconView.getLayoutParams().width = iconWidth;
                    rightIconView.getLayoutParams().height = width * 71 / 1080;
                    break;
                case POST_CARD:
                    if (isEdit) {
                        titleView.setText(getString(R.string.common_edit_postcard_str));
                        removeContentView.setText(labels.get(7));
                    } else {
                        titleView.setText(getString(R.string.common_add_post_card_str));
                    }
                    // Postcard has a single option, so it reuses icon 0 for its left row and hides
                    // the right row and its divider.
                    leftContentView.setText(labels.get(6));
                    leftIconView.setImageDrawable(getResources().getDrawable(icons.get(0)));

                    leftIconView.getLayoutParams().width = iconWidth;
                    leftIconView.getLayoutParams().height = width * 66 / 1080;

                    rightLine.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.GONE);
                    break;
                // Any other type leaves the rows as the layout defines them.
                default:
                    break;
            }
        }

        // Runs regardless of the media type. Edit mode shows the remove row even when mediaType is
        // null or unhandled, with a square icon iconWidth pixels on each side.
        if (isEdit) {
            removeIconView.getLayoutParams().width = iconWidth;
            removeIconView.getLayoutParams().height = iconWidth;
            removeIconView.setImageDrawable(getResources().getDrawable(icons.get(4)));
            removeLine.setVisibility(View.VISIBLE);
            removeLayout.setVisibility(View.VISIBLE);
        } else {
            removeLine.setVisibility(View.GONE);
            removeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @return getAnimationStyle
     */
    @Override
    public int getAnimationStyle() {
        // Overrides the animation style that BaseDialogFragment asks for.
        return R.style.PauseDialogAnimation;
    }

    /**
     * MessageActionListener
     */
    public interface MessageActionListener {
        /**
         * onRightClick
         */
        void onRightClick();

        /**
         * onLeftClick
         */
        void onLeftClick();

        /**
         * onRemoveClick
         */
        void onRemoveClick();
    }
}
