/*
 * Shows a grid of post cards in a dialog 90% of the device width and reports a tapped card to
 * PostCardListener. The card list lives in a field set by newInstance or resetPostCards, not in
 * arguments. bindViews hands it to a new adapter, and onResume pushes it to the adapter again and
 * switches between grid and empty message. A tap looks the card up by position in that same field,
 * so the field and the adapter's list must keep the same order.
 */
package app.ui.dialog;

import app.ui.adapter.PostCardCategoryAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

import app.util.FragmentUtils;

public class PostCardPickerDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    public GridView gridView;
    public VodiTextView emptyView;
    public List<PostCardObject> postCards;
    public PostCardCategoryAdapter adapter;
    public PostCardListener listener;
    public List<PostCardObject> selectedPostCards = new ArrayList<>();
    public String selectedName = "";

    public interface PostCardListener {
        void onPostCardSelected(PostCardObject postCard, List<PostCardObject> selectedPostCards);
    }

    public void setListener(PostCardListener listener) {
        this.listener = listener;
    }

    public PostCardListener getListener() {
        return listener;
    }

    public void resetPostCards() {
        // An empty list makes the next onResume show the empty message instead of the grid.
        postCards = new ArrayList<PostCardObject>();
    }

    public PostCardPickerDialog() {
        tag = PostCardPickerDialog.class.getName();
    }

    public static PostCardPickerDialog newInstance() {
        return new PostCardPickerDialog();
    }

    public static PostCardPickerDialog newInstance(List<PostCardObject> postCards) {
        PostCardPickerDialog ins = new PostCardPickerDialog();
        // Kept only in the field, not the arguments, so a recreated dialog starts with postCards
        // null until a list is set again.
        ins.postCards = postCards;
        return ins;
    }

    private void showPostCards(List<PostCardObject> postCards) {
        // Leaves the views untouched when FragmentUtils.isFragmentActive reports the fragment
        // inactive.
        if (!FragmentUtils.isFragmentActive(this)) return;

        // A null or empty list hides the grid and shows the empty message.
        if (postCards != null && postCards.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setPostCards(postCards);

            adapter.notifyDataSetChanged();
        } else {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egift_select_post_card_lay, container);

        //Setting Window Attrs
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        bindViews(view);

        return view;
    }

    private void resizeWindow() {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            // Example: a 1080-pixel-wide device gives a 972-pixel window, with height following
            // the content.
            int windowWidth = (int) (screenWidth * 0.9);
            getDialog().getWindow().setLayout(windowWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    public void bindViews(View view) {

        // The back button and the list view in this layout are hidden; only the grid is used.
        view.findViewById(R.id.dialog_postcard_back_button_id).setVisibility(View.GONE);

        gridView = (GridView) view.findViewById(R.id.egift_select_post_card_grid_id);

        emptyView = (VodiTextView) view.findViewById(R.id.not_result_tv);

        adapter = new PostCardCategoryAdapter(getActivity(), postCards, SaveData.getInstance().getDeviceWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setVisibility(View.VISIBLE);


        view.findViewById(R.id.egift_select_post_card_list_id).setVisibility(View.GONE);

    }

    @Override
    public void onItemClick(AdapterView<?> l, View view, int position, long id) {
        int vid = l.getId();
        if (vid == R.id.egift_select_post_card_grid_id) {
            // position indexes postCards directly, which matches the grid only while the adapter
            // shows this same list.
            PostCardObject postCard = postCards.get(position);
            selectedName = postCard.getName();
            if (listener != null) {
                // selectedPostCards is passed along unchanged, and the dialog does not dismiss
                // itself after a pick.
                listener.onPostCardSelected(postCard, selectedPostCards);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (postCards != null) {
            showPostCards(postCards);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // resizeWindow sits outside the null check because it repeats those checks itself.
        resizeWindow();
    }
}
