/*
 * Shows a list of post cards in a dialog, with an empty-state text when there are none, and hands
 * the tapped card to a PostCardSelectListener. The card list and title are plain fields set by
 * newInstance, not arguments. onCreate builds the adapter on that list, and onCreateView wires the
 * views and gives the adapter a PostCardItemClickListener that routes taps back into
 * selectPostCard. onResume chooses between the list and the empty text, and a back button hides
 * the dialog from its activity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import app.ui.adapter.PostCardDialogAdapter;
import app.ui.callback.EgiftListener;

import java.util.ArrayList;
import java.util.List;

public class PostCardDialog extends BaseDialogFragment implements View.OnClickListener {
    public RecyclerView.LayoutManager layoutManager;

    public PostCardSelectListener listener;
    /**
     * Starts as an empty list. newInstance(String, List) replaces it, possibly with null, which
     * updateList treats like an empty list.
     */
    public List<PostCardObject> postCards = new ArrayList<>();
    public PostCardDialogAdapter adapter;
    public RecyclerView recyclerView;
    public VodiTextView emptyText;
    public String title;
    /**
     * Set in onAttach only if the activity implements EgiftListener; otherwise it stays null.
     */
    public EgiftListener host;

    /**
     * Creates a dialog with no title and an empty card list, so it opens on the empty text.
     */
    public static PostCardDialog newInstance() {
        return new PostCardDialog();
    }

    public static PostCardDialog newInstance(String title, List<PostCardObject> postCards) {
        PostCardDialog postCardSelectDialog = new PostCardDialog();
        // These fields are not saved in arguments, so they hold only for this instance.
        postCardSelectDialog.postCards = postCards;
        postCardSelectDialog.title = title;

        return postCardSelectDialog;
    }

	private void updateList() {
		// With at least one card, the list is shown and the adapter gets the cards again and is
		// reattached. Otherwise only the empty text is visible.
		if(postCards != null && postCards.size() > 0) {
			emptyText.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			adapter.setPostCards(postCards);
            recyclerView.setAdapter(adapter);
        } else {
			emptyText.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
        }
    }

    public interface PostCardSelectListener {
        void onPostCardSelected(PostCardObject postCard);
    }

    public PostCardDialog() {
        tag = PostCardDialog.class.getName();
    }

    public void setListener(PostCardSelectListener listener) {
        this.listener = listener;
    }

    public PostCardSelectListener getListener() {
        return listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // A failed cast is caught and ignored, leaving host null.
            host = (EgiftListener) activity;
        }
        catch(Exception e) {

        }
    }

    /**
     * Selects a post card
     * @param position index of the post card in the list
     */
    public void selectPostCard(int position) {
        // A null list or a position at or past the end returns without notifying, and a null card
        // in the list is skipped below.
        if(postCards == null || position >= postCards.size()) {
    	    return;
        } else {
        	//notify clicked post card
            PostCardObject postCard = postCards.get(position);
            if(listener != null && postCard != null) {
                listener.onPostCardSelected(postCard);
            }
        }
    }

	@Override
    public void onClick(View view) {
	    switch (view.getId()) {
            case R.id.dialog_postcard_back_button_id:
            	// Hiding needs the activity as a BaseActivityWithApplication; with any other
            	// activity, or none, the tap does nothing.
            	if(getActivity() != null && getActivity() instanceof BaseActivityWithApplication)
		            hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Created here, before the views exist, on whatever list the factory set. setupViews then
        // attaches the click listener, and updateList supplies the cards.
        adapter = new PostCardDialogAdapter(getActivity(), postCards);
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.egift_select_post_card_lay, container);

		if(getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		setupViews(root);

		return root;
	}

    public void setupViews(View view) {

	   //custom back button
	    view.findViewById(R.id.dialog_postcard_back_button_id).setVisibility(View.VISIBLE);
	    view.findViewById(R.id.dialog_postcard_back_button_id).setOnClickListener(this);

	    //tint back button
	    ImageView img = (ImageView) view.findViewById(R.id.dialog_postcard_back_button_id);
	    // The back button image is tinted with the common_add_card_et_color resource.
	    Utils.setTintColor(img, getActivity().getResources().getColor(R.color.common_add_card_et_color));

        //post card list recycler view
        recyclerView = (RecyclerView) view.findViewById(R.id.egift_select_post_card_list_id);

        //performance optimization for Recycler View
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new VodiLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //empty data text view
        emptyText = (VodiTextView) view.findViewById(R.id.not_result_tv);

        //set dialog title
	    if(!TextUtils.isEmpty(title)) {
		    ((TextView)view.findViewById(R.id.egift_select_post_card_title_id)).setText(title);
	    }

	    //recycler view visible by default
	    recyclerView.setVisibility(View.VISIBLE);
	    // The empty text and the grid view start hidden; updateList in onResume sets the final
	    // visibility from the card count.
	    emptyText.setVisibility(View.GONE);
        view.findViewById(R.id.egift_select_post_card_grid_id).setVisibility(View.GONE);

        //apply listener for items
        if(adapter != null)
        	adapter.setListener(new PostCardItemClickListener(this));
    }

    @Override
    public void onResume() {
		super.onResume();

        // Runs on every resume, so changes made to postCards while paused show when the dialog
        // returns.
        updateList();
    }

    @Override
    public void onStart() {
        super.onStart();
	    if(getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
		    // Set transparent background
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

	    // Called outside the window check above because applyDialogWidth repeats that check
	    // itself.
	    applyDialogWidth();
    }

    private void applyDialogWidth() {
	    // A stored device width of 720 gives a 648-pixel window.
	    int width = SaveData.getInstance().getDeviceWidth();
	    double dialogWidth = (double) width;
	    if(getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
		    // Custom width: 90% of the device width
		    getDialog().getWindow().setLayout((int) (dialogWidth*.9), ViewGroup.LayoutParams.WRAP_CONTENT);
	    }
    }
}
