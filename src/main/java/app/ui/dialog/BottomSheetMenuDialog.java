package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.adapter.BottomSheetAdapter;

import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Dialog with list view
 */
public class BottomSheetMenuDialog extends BaseDialogFragment {

    /**
     * Title of dialog
     */
    public String title;
    /**
     * RecyclerView contains several items in list
     */
    public RecyclerView recyclerView;
    /**
     * Item click listener to handle
     */
    public BottomSheetItemListener listener;
    /**
     * List data to display in list view
     */
    public ArrayList<DialogBottomSheetObject> listData;

    /**
     * Constructor of BottomSheetMenuDialog
     */
    public BottomSheetMenuDialog() {
        // The tag is the fully qualified class name, so every instance of this dialog uses the
        // same tag.
        tag = BottomSheetMenuDialog.class.getName();
    }

    /**
     * Static accessor for helper classes in this package. It returns null until setListener is
     * called.
     */
    public static BottomSheetItemListener getListener(BottomSheetMenuDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only runs on recreation. The keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("mTitleString");
            listData = savedInstanceState.getParcelableArrayList("mListData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.custom_dialog_bottom_sheet, container, false);
        // no title, transparent background, anchored to the bottom with full width
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Feature requests have to be made before content is added to the window, which is why
            // this runs in onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);

            Rect screenRect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(screenRect);

            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initViews(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mTitleString", title);
            outState.putParcelableArrayList("mListData", listData);
        }

    }

    /**
     * Create new instance with title in spannable format to show dialog
     *
     * @param titleSpannable title in spannable format
     * @param listData       list data to display in list view
     * @return an instance of BottomSheetMenuDialog
     */
    public static BottomSheetMenuDialog newInstance(Spannable titleSpannable, List<DialogBottomSheetObject> listData) {
        BottomSheetMenuDialog bottomSheetDialog = new BottomSheetMenuDialog();

        // The Spannable overload never writes isDisableLineTitle, so the title line stays visible.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("mTitleSpannable", titleSpannable); // title in spannable format
        bundle.putInt("mPositionBold", -1);
        bundle.putBoolean("isSingleLineTitle", true); // single line title

        // A null or empty list is stored as a new empty list, so arguments built here always hold
        // a list. The non-empty case stores a copy, so later changes to the caller's list do not
        // reach the bundle.
        if (listData != null && !listData.isEmpty()) {
            bundle.putParcelableArrayList("mListData", new ArrayList<>(listData));
        } else {
            bundle.putParcelableArrayList("mListData", new ArrayList<DialogBottomSheetObject>());
        }

        bottomSheetDialog.setArguments(bundle);

        return bottomSheetDialog;
    }

    /**
     * Create new instance with title in string format to show dialog
     *
     * @param title    title in string format
     * @param listData list data to display in list view
     * @return an instance of BottomSheetMenuDialog
     */
    public static BottomSheetMenuDialog newInstance(String title, List<DialogBottomSheetObject> listData, boolean disableShowLine) {
        BottomSheetMenuDialog bottomSheetDialog = new BottomSheetMenuDialog();

        Bundle bundle = new Bundle();
        bundle.putString("mTitleString", title);
        bundle.putInt("mPositionBold", -1);
        bundle.putBoolean("isSingleLineTitle", true);
        bundle.putBoolean("isDisableLineTitle", disableShowLine);

        if (listData != null && !listData.isEmpty()) {
            bundle.putParcelableArrayList("mListData", new ArrayList<>(listData));
        } else {
            bundle.putParcelableArrayList("mListData", new ArrayList<DialogBottomSheetObject>());
        }

        bottomSheetDialog.setArguments(bundle);

        return bottomSheetDialog;
    }

    /**
     * Create new instance with title in string format to show dialog
     *
     * @param title    title in string format
     * @param listData list data to display in list view
     * @return an instance of BottomSheetMenuDialog
     */
    public static BottomSheetMenuDialog newInstance(String title, List<DialogBottomSheetObject> listData) {
        // Defaults are bold position -1 and a single-line title. isDisableLineTitle is left unset,
        // so the title line shows.
        return BottomSheetMenuDialog.newInstance(title, listData, -1, true);
    }

    /**
     * Create new instance with title in string format to show dialog
     *
     * @param title    title in string format
     * @param listData list data to display in list view
     * @return an instance of BottomSheetMenuDialog
     */
    public static BottomSheetMenuDialog newInstance(String title, List<DialogBottomSheetObject> listData, int position, boolean isSingleLine) {
        BottomSheetMenuDialog bottomSheetDialog = new BottomSheetMenuDialog();

        Bundle bundle = new Bundle();
        bundle.putString("mTitleString", title);
        bundle.putInt("mPositionBold", position);
        bundle.putBoolean("isSingleLineTitle", isSingleLine);

        if (listData != null && !listData.isEmpty()) {
            bundle.putParcelableArrayList("mListData", new ArrayList<>(listData));
        } else {
            bundle.putParcelableArrayList("mListData", new ArrayList<DialogBottomSheetObject>());
        }

        bottomSheetDialog.setArguments(bundle);

        return bottomSheetDialog;
    }

    /**
     * Init all views of dialog
     */
    private void initViews(View view) {
        VodiTextView titleTextView = null;
        View viewLine = null;
        CharSequence titleSpannable = null;
        int positionBold = 0;
        boolean isDisableLineTitle = false, isSingleLineTitle = false;

        // Every field below is reread from the arguments each time the view is created. Values
        // restored from saved state are replaced whenever arguments exist.
        if (getArguments() != null) {
            // get title in spannable format if exists
            titleSpannable = getArguments().getCharSequence("mTitleSpannable", null);

            // Missing keys fall back to Bundle defaults: 0 for positionBold and false for both
            // flags.
            positionBold = getArguments().getInt("mPositionBold");
            isDisableLineTitle = getArguments().getBoolean("isDisableLineTitle");
            isSingleLineTitle = getArguments().getBoolean("isSingleLineTitle");
            listData = getArguments().getParcelableArrayList("mListData");
            title = getArguments().getString("mTitleString");
        }

        titleTextView = (VodiTextView) view.findViewById(R.id.custom_dialog_title_id);
        viewLine = view.findViewById(R.id.line_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.custom_dialog_list_view_id);

        // if title in spannable format is empty, we use string to display
        if (TextUtils.isEmpty(titleSpannable)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText(titleSpannable);
        }

        if (isDisableLineTitle != true)
            viewLine.setVisibility(View.VISIBLE);
        else
            viewLine.setVisibility(View.GONE);

        // This tells RecyclerView that adapter content changes do not change the RecyclerView's
        // own size.
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // init BottomSheetAdapter and set up adapter
        BottomSheetAdapter bottomSheetAdapter = new BottomSheetAdapter(getActivity(), listData, positionBold);
        recyclerView.setAdapter(bottomSheetAdapter);
        // Clicks are routed through a forwarder that holds this dialog rather than going straight
        // to the listener. This means a listener set after creation is still picked up.
        bottomSheetAdapter.setListener(new ListItemClickForwarder(this));

        if (isSingleLineTitle)
            titleTextView.setSingleLine(true);
        else
            titleTextView.setSingleLine(false);
    }

    /**
     * Set listener to forward item click
     */
    public void setListener(BottomSheetItemListener listener) {
        // The listener is not saved in instance state. After recreation it stays null until it is
        // set again.
        this.listener = listener;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    /**
     * Handle for list item click
     */
    public interface BottomSheetItemListener {
        void onClickItemListView(Object bottomSheetObject, int position);
    }
}
