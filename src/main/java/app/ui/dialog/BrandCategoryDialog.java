/*
 * Bottom-anchored dialog that lists ProductGroupCategoryObject entries and reports the tapped one
 * to a BrandSelectListener. newInstance puts the list into the arguments as parcelables.
 * onCreateView configures the window, reads the list back and builds a BrandCategoryAdapter.
 * onStart then gives the window a fixed size, and onResume pushes the list into the adapter again.
 * Taps arrive through BrandCategoryItemClickListener, which calls onItemClicked with the row
 * position.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.entities.ProductGroupCategoryObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.BrandCategoryAdapter;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class BrandCategoryDialog extends BaseDialogFragment {
    
    public List<ProductGroupCategoryObject> items;
    public BrandCategoryAdapter adapter;
    public BrandSelectListener listener;
    
    public BrandCategoryDialog() {
        tag =BrandCategoryDialog.class.getName();
    }
    
    public static BrandCategoryDialog newInstance(List<ProductGroupCategoryObject> list) {
        
        final BrandCategoryDialog f = new BrandCategoryDialog();
        // Until setListener is called, onItemClicked does nothing.
        f.listener =null;
        
        Bundle args =new Bundle();
        // The raw cast requires the caller's list to really be an ArrayList, otherwise a
        // ClassCastException is thrown here; null passes through unchanged.
        args.putParcelableArrayList("mListData", (ArrayList) list);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egift_brand_category_dialog_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            final Window window =getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            final Rect displayRect =new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // Each later layout pass can replace the size set in onStart with full width and
            // two-thirds of the device height, once the content grows taller than that cap.
            view.addOnLayoutChangeListener(new DialogResizeListener(this));
        }
        
        final Bundle args = getArguments();
        if (args != null) {
            items = args.getParcelableArrayList("mListData");
        }
        setupRecycler(view);
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists by now because onCreateView runs before onResume.
        if (this.items != null && this.items.size() > 0) {
            refreshList();
        }
    }
    
    @Override
    public void onStart() {
        // The size is applied before super.onStart, and only when the fragment is shown as a
        // dialog with an activity.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            int displayWidth = SaveData.getInstance().getDeviceWidth();
            // Keeps a 1400:1080 height-to-width ratio with integer math, multiplying first. A
            // width of 1080 gives 1400, and 720 gives 1008000 / 1080 = 933.
            int displayHeight = 1400 * displayWidth / 1080;
            int offsetDimension = R.dimen.topup_select_express_margin_15_dim;
            int margin = getResources().getDimensionPixelOffset(offsetDimension);
            // The dialog is narrower than the device by the margin dimension on each side.
            int requestedWidth = displayWidth - margin * 2;
            getDialog().getWindow().setLayout(requestedWidth, displayHeight);
        }
        super.onStart();
    }
    
    
    private void setupRecycler(View viewGroup) {
        
        final RecyclerView recyclerView = viewGroup.findViewById(R.id.egift_brand_category_list_id);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new VodiLinearLayoutManager(getActivity()));
        
        int width = SaveData.getInstance().getDeviceWidth();
        
        adapter = new BrandCategoryAdapter(getActivity(), items, width);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BrandCategoryItemClickListener(this));
    }
    
    private void refreshList() {
        // A null or empty list leaves the adapter's current contents unchanged.
        if (this.items != null && this.items.size() > 0) {
            adapter.setCategories(items);
            adapter.notifyDataSetChanged();
        }
    }
    
    public void setListener(BrandSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }
    
    
    public interface BrandSelectListener {
        void onBrandSelected(ProductGroupCategoryObject category);
    }
    
    
    /**
     * pos is used as a direct index into items, so it must lie within the list's bounds.
     */
    public void onItemClicked(int pos) {
        if (this.items != null && this.items.size() > 0 && listener != null) {
            listener.onBrandSelected(this.items.get(pos));
        }
    }
    
    
}
