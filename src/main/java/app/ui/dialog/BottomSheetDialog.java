/*
 * Shows a titled list of strings as a dialog pinned to the bottom of the screen. newInstance
 * stores the title and a copy of the list in the argument bundle and keeps the context in a field.
 * onCreateView sets up the window, reads the arguments back and calls setupViews, which binds a
 * StringListAdapter to the recycler. Taps go to a BottomSheetItemClickListener built around this
 * dialog, and it can reach the caller's listener through getListener. The listener and the context
 * are plain fields set by the caller; they are not part of the arguments.
 */
package app.ui.dialog;

import app.ui.adapter.StringListAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialog extends BaseDialogFragment {
    
    public String title;
    public List<String> items;
    public ItemClickListener listener;
    
    public RecyclerView recyclerView;
    public VodiTextView titleView;
    
    /**
     * Set only by newInstance and handed to the layout manager and the adapter, so a dialog made
     * through the no-argument constructor leaves it null.
     */
    public Context context;
    
    public interface ItemClickListener {
        void onItemClick(int pos);
    }
    
    public BottomSheetDialog() {
        tag =BottomSheetDialog.class.getName();
    }
    
    public static ItemClickListener getListener(BottomSheetDialog dialog) {
        return dialog.listener;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vdx_bottom_sheet_lay, container, false);
        // Window settings apply only when the fragment runs as a dialog attached to an activity.
        // requestFeature has to come before the content is attached, which is why it runs here
        // rather than after onCreateView.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            final Window window =getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            final Rect displayRect =new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
            // Full screen width, and a height that follows the list's content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final Bundle args = getArguments();
        if (args != null) {
            // A missing title becomes an empty string. items stays null only if the arguments lack
            // the list, and newInstance always stores one.
            title = args.getString("mTitleString", "");
            items = args.getStringArrayList("mListData");
        }
        setupViews(view);
        return view;
    }
    
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    
    public static BottomSheetDialog newInstance(Context context, String title, List<String> items) {
        final BottomSheetDialog fragment = new BottomSheetDialog();
        fragment.context = context;
        final Bundle args = new Bundle();
        args.putString("mTitleString", title);
        // A null or empty input still stores an empty ArrayList, so the adapter never gets a null
        // list from this path. The list is copied because the bundle needs an ArrayList.
        if (items != null && !items.isEmpty()) {
            args.putStringArrayList("mListData", new ArrayList<>(items));
        } else {
            args.putStringArrayList("mListData", new ArrayList<>());
        }
        fragment.setArguments(args);
        return fragment;
    }
    
    private void setupViews(View viewGroup) {
        titleView = viewGroup.findViewById(R.id.vdx_bts_title_id);
        recyclerView = viewGroup.findViewById(R.id.vdx_bts_recyclerview_id);
        recyclerView.setHasFixedSize(true);
        // Vertical and not reversed, so the first item is at the top.
        recyclerView.setLayoutManager(new VodiLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        StringListAdapter adapter = new StringListAdapter(context, items);
        adapter.setItemClickListener(new BottomSheetItemClickListener(this));
        
        recyclerView.setAdapter(adapter);
        
        // A null or empty title leaves whatever title text the layout already has.
        if (!TextUtils.isEmpty(this.title)) titleView.setText(this.title);
    }
    
    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }
    

}
