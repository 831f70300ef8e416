/*
 * Shows a general dialog with an optional title, body text, single button and scrolling list,
 * configured through the nested Builder. Builder.show first looks for a fragment already
 * registered under the class-name tag and rebinds it. Otherwise from and obtain rebind or create
 * one static shared instance, so callers get the same object until it is destroyed. bind copies
 * builder state into public fields and clears both listeners. setupViews turns those fields into
 * views when the view is created, and onStart sizes the window from them. Button taps and
 * dismissal go to DialogListener.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.DialogOptionListAdapter;
import app.ui.adapter.SearchableAdapter;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings live in public fields rather than fragment arguments, so they hold only what bind last
 * wrote. An instance made through the no-argument constructor starts from the field defaults
 * below.
 */
public class CustomDialog extends BaseDialogFragment implements OnClickListener {
    /**
     * Result extra telling the caller that a dialog button closed its screen.
     */
    public static final String KEY_BUTTON_CLICK = "KEY_BUTTON_CLICK";
    public SearchableAdapter   adapter;
    public ItemClickListener   itemClickListener;
    /**
     * Fixed window size in pixels, used by onStart only when both are above zero. bind takes the
     * height from the builder's position and the width from its width field.
     */
    public int                 dialogWidth         = 0;
    public int                 dialogHeight        = 0;
    public DialogListener      dialogListener;
    public String              message, buttonText, title;
    public List<Object>        items;
    public int                 themeResId;
    /**
     * Shared instance handed out by obtain. onDestroy clears it only when the destroyed dialog is
     * this same object, so a newer instance stays registered.
     */
    public static CustomDialog instance;
    public boolean useFullHeight = false;
    public int selectedIndex = -1;
    public boolean hasDivider = false;
    public boolean showClose = false;
    public boolean showProgress = false;

    public CustomDialog() {
        super();
        // The tag is the runtime class name; for a plain CustomDialog it equals the
        // CustomDialog.class name that Builder.show searches for.
        this.tag = getClass().getName();
    }

    /**
     * Collects dialog settings. bind copies message into buttonText and subtitle into message, so
     * the constructor's second argument becomes the button label and setSubtitle supplies the body
     * text.
     */
    public static class Builder {
        public SearchableAdapter adapter;
        public ContactObject     contact;
        public String            title;
        public int               type;
        public int               width;
        public String            subtitle;
        public List<Object>      items;
        public String            message;
        public int               position;
        public boolean           fullHeight;
        public int selectedIndex = -1;
        public boolean showCheck = false;
        public boolean showClose = false;
        public boolean cancelable = false;

        public Builder(String title, String subtitle) {
            this.title = title;
            this.message = subtitle;
        }

        public static boolean isShowClose(Builder builder) {
            return builder.showClose;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static int getPosition(Builder builder) {
            return builder.position;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static List getItems(Builder builder) {
            return builder.items;
        }

        public static boolean isFullHeight(Builder builder) {
            return builder.fullHeight;
        }

        public static int getSelectedIndex(Builder builder) {
            return builder.selectedIndex;
        }

        public static boolean hasCheck(Builder builder) {
            return builder.showCheck;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFullHeight(boolean fullHeight) {
            this.fullHeight = fullHeight;
            return this;
        }

        public Builder setAdapter(SearchableAdapter adapter) {
            this.adapter = adapter;

            return this;
        }

        /**
         * A null list leaves any earlier items in place. A non-null list is copied, so later
         * changes to the caller's list do not reach the dialog.
         */
        public Builder setObjectItems(List<Object> items) {
            if (items != null) {
                this.items = new ArrayList<>(items);
            }

            return this;
        }

        /**
         * Null keeps the previous value. bind later uses this value as the window height in
         * pixels.
         */
        public Builder setPosition(Integer position) {
            if (position != null) {
                this.position = position;
            }

            return this;
        }

        public Builder setShowClose(boolean b) {
            showClose = b;
            return this;
        }

        /**
         * The strings are copied into a new ArrayList of Object so they share the items field with
         * setObjectItems; null keeps any earlier list.
         */
        public Builder setItems(List<String> items) {
            if (items != null) {
                this.items = new ArrayList<>();
                this.items.addAll(items);
            }

            return this;
        }

        public Builder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Returns null when the activity is null, finishing or has no fragment manager. A fragment
         * already under the CustomDialog class-name tag is rebound and returned; otherwise the
         * shared instance is used. Neither path adds the fragment to the manager here.
         */
        public CustomDialog show(Activity activity) {
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            if (FragmentUtils.getFragmentManager(activity) == null) {
                return null;
            }

            DialogFragment prev = (DialogFragment) FragmentUtils.getFragmentManager(activity).findFragmentByTag(CustomDialog.class.getName());

            if (prev != null) {
                CustomDialog dialogFragment = (CustomDialog) prev;

                dialogFragment.bind(this);
                return dialogFragment;
            } else {
                return CustomDialog.from(this);
            }
        }
    }

    /**
     * Returns the selected index, not the height that the builder's position became.
     */
    public static int getPosition(CustomDialog dialog) {
        return dialog.selectedIndex;
    }

    public static ItemClickListener getItemClickListener(CustomDialog dialog) {
        return dialog.itemClickListener;
    }

    public static SearchableAdapter getAdapter(CustomDialog dialog) {
        return dialog.adapter;
    }

    @Override
    public void onClick(View v) {
        // Only the button id is handled, and the dialog does not dismiss itself here.
        switch (v.getId()) {
            case R.id.custom_dialog_button_id:
                if (dialogListener != null) {
                    dialogListener.onButtonClick();
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle data) {
        View view = li.inflate(R.layout.custom_dialog_lay_v2, container, false);
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns. The null checks skip this when no dialog
        // exists, as when the fragment is shown embedded.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setupViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Reaches the listener only if one was set after the last bind, because bind clears it.
        if (dialogListener != null) {
            dialogListener.onDialogDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onStart() {
        // There are three cases. A fixed size applies when both dimensions are positive. A list
        // gets screen width / 1.125 and either wrap-content or height / 1.75. Plain text gets
        // width / 1.125 with a wrapped height. A 1080 x 1920 screen with a list gives 960 x 1097,
        // the height truncated from 1097.14.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            if (dialogWidth > 0 && dialogHeight > 0) {
                getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
            } else if (adapter != null || items != null) {
                int height = Utils.getScreenHeight();
                int width = Utils.getScreenWidth();
                double hFactor = 1.75;

                if (useFullHeight) {
                    getDialog().getWindow().setLayout((int) (width / 1.125), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    getDialog().getWindow().setLayout((int) (width / 1.125), (int) (height / hFactor));
                }
            } else {
                int width = Utils.getScreenWidth();

                getDialog().getWindow().setLayout((int) (width / 1.125), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        super.onStart();
    }

    public static CustomDialog from(Builder builder) {
        return CustomDialog.obtain(builder);
    }

    // Reuses a single shared dialog instance, rebinding it to the given builder
    public static CustomDialog obtain(Builder builder) {
        if (instance == null) {
            instance = new CustomDialog();
            instance.bind(builder);
        } else {
            // Rebinding a live instance replaces all its settings, but a dialog already on screen
            // keeps its old views until setupViews runs again.
            instance.bind(builder);
        }

        return instance;
    }

    /**
     * Overwrites every setting from the builder and nulls both listeners. setDialogListener and
     * setItemClickListener must therefore be called after show, from or obtain returns.
     */
    public void bind(Builder builder) {
        title = builder.title;
        buttonText = builder.message;
        message = builder.subtitle;
        adapter = builder.adapter;
        themeResId = builder.type;
        dialogHeight = Builder.getPosition(builder);
        dialogWidth = Builder.getWidth(builder);
        items = Builder.getItems(builder);
        useFullHeight = Builder.isFullHeight(builder);
        selectedIndex = Builder.getSelectedIndex(builder);
        hasDivider = Builder.hasCheck(builder);
        showClose = Builder.isShowClose(builder);
        showProgress = Builder.isCancelable(builder);
        dialogListener = null;
        itemClickListener = null;
    }

    @SuppressLint("CutPasteId")
    public void setupViews(View v) {
        VodiTextView titleTV = (VodiTextView) v.findViewById(R.id.custom_dialog_title_id);
        RecyclerView itemsLV = (RecyclerView) v.findViewById(R.id.custom_dialog_list_view_id);
        TextView messageTV = (TextView) v.findViewById(R.id.custom_dialog_text_id);
        Button buttonB = (Button) v.findViewById(R.id.custom_dialog_button_id);
        LinearLayout topLayout = (LinearLayout) v.findViewById(R.id.custom_dialog_title_lay_id);

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change. The layout manager is built on the application context rather than the activity.
        itemsLV.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new VodiLinearLayoutManager(
                ZippieApplication.instance);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemsLV.setLayoutManager(layoutManager);

        // An empty or null title hides the whole title bar, not just the text.
        if (!TextUtils.isEmpty(title)) {
            topLayout.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        } else {
            topLayout.setVisibility(View.GONE);
        }

        // When message or buttonText is null, that view keeps whatever visibility the layout gives
        // it.
        if (message != null) {
            messageTV.setText(message);
            messageTV.setVisibility(View.VISIBLE);
        }

        // A supplied adapter wins over items, and an empty item list hides the list view. The cast
        // of items holds for lists set through setItems or setObjectItems, which both store an
        // ArrayList.
        if (adapter != null) {
            itemsLV.setAdapter(adapter);
            itemsLV.setVisibility(View.VISIBLE);
        } else if (items != null && items.size() > 0) {
            // The built adapter is kept in the field, so the listener hookup below treats it like
            // a supplied one.
            adapter = new DialogOptionListAdapter(getActivity(), 0, (ArrayList<Object>) items, hasDivider);
            itemsLV.setAdapter(adapter);
            itemsLV.setVisibility(View.VISIBLE);
        } else {
            itemsLV.setVisibility(View.GONE);
        }

        if (buttonText != null) {
            buttonB.setText(buttonText);
            buttonB.setVisibility(View.VISIBLE);
            buttonB.setOnClickListener(this);
        }

        if (adapter != null) {
            adapter.setListener(new BottomItemClickListener(this));
        }

        Utils.applyMediumFont(getActivity(), new View[]{titleTV});
        v.addOnLayoutChangeListener(new DialogWidthLayoutListener(this));
    }

    public void setDialogListener(DialogListener listener) {
        dialogListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface DialogListener {

        void onButtonClick();

        void onDialogDismiss();
    }

    public interface ItemClickListener {
        void onClickItemListView(Object item, int position);
    }
}
