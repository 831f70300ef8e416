/*
 * Builds an album photo grid screen in code. onCreateView inflates a header, then initLayout
 * places it above a frame holding a three-column RecyclerView and a bottom bar showing the
 * selection count. Settings come from the arguments bundle, which is read each time the view is
 * built. An AlbumPhotoAdapter exists only when an album is present. The header's right action
 * copies the adapter's photos and asks the host activity, set in onAttach, to open a preview
 * fragment. onPause saves the adapter's photo list back into the same bundle.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.ui.adapter.AlbumPhotoAdapter;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.PhotoSelectListener;
import app.ui.fragment.BaseFragment;
import app.image.cache.ImageFetcher;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumDetailFragment extends BaseFragment implements View.OnClickListener
{
    
    /**
     * Bottom-bar count label. initLayout creates it and also passes it to the adapter, so it is
     * null until the view has been built.
     */
    public VodiTextView selectedCountText;
    
    /**
     * Read once from SaveData when the fragment object is created. It sets the grid gutter (1.1%
     * of it) and the cell size (a third of it).
     */
    public final int deviceWidth = SaveData.getInstance().getDeviceWidth();
    
    public String userId;
    
    public AlbumEntry album;
    
    /**
     * Boxed Booleans that start as false. initLayout overwrites a field only when its argument key
     * is present, so otherwise a value read in an earlier view build stays.
     */
    public Boolean cropMode = false;
    
    public Boolean singleChoiceMode = false;
    
    /**
     * Used only in the MORE flow of the right header action, where it is forwarded.
     */
    public boolean quickMode;
    
    public RelativeLayout headerLayout;
    
    public AlbumPhotoAdapter adapter;
    
    /**
     * Chooses which preview branch onClick takes. It stays null when key_photo_mode is absent, and
     * null leads to the non-MORE branch.
     */
    public AddPhotoFlowMode flowMode;
    
    /**
     * Set from the host activity in onAttach. It is null when the activity does not implement
     * FragmentActionListener, and then header taps do nothing.
     */
    public FragmentActionListener navigationListener;
    
    public RelativeLayout rootLayout;
    
    /**
     * Passed to the adapter and read for the count text. A null list is shown as a count of 0.
     */
    public ArrayList<PhotoEntry> selectedPhotos;
    
    /**
     * Supplied through setListener and forwarded unchanged with the preview fragment request.
     */
    public PhotoSelectListener fragmentListener;
    
    public AlbumDetailFragment()
    {
        // An empty Bundle is installed at construction, so getArguments starts non-null. onPause
        // can then write the photo list into it, and callers can add keys before the fragment is
        // attached.
        setArguments(new Bundle());
    }
    
    /**
     * Must run after headerLayout has been inflated, because it adds that view to a container and
     * reconfigures it. onCreateView keeps this order.
     */
    private void initLayout()
    {
        rootLayout = new RelativeLayout(getActivity());
        // The header is added before its layout params are read. Adding it to a RelativeLayout
        // turns its params into RelativeLayout.LayoutParams, which makes the cast below valid.
        // Every child added below uses the same add-then-cast order.
        rootLayout.addView(headerLayout);
        
        // The id lets the content frame be placed under the header with a BELOW rule.
        headerLayout.setId(R.id.message_albumdetail_top_id);
        LayoutParams headRL = (LayoutParams)headerLayout.getLayoutParams();
        headRL.width = LayoutParams.MATCH_PARENT;
        headRL.height = Utils.getHeaderHeight();
        headRL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.setLayoutParams(headRL);
        
        VodiTextView tv = (VodiTextView)headerLayout.findViewById(R.id.header_right_text_id);
        // Converts 18 points to pixels and then to dp, so the size can be given in
        // COMPLEX_UNIT_DIP.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            MetricUtils.pxToDp(com.valretia.zippie.views.MetricUtils.ptToPx(18.0f)));
        // This is the view's own params object, so changing its fields resizes the icon at the
        // next layout pass.
        LayoutParams editIcon = (LayoutParams)headerLayout.findViewById(R.id.right_header_icon_id)
            .getLayoutParams();
        editIcon.width = MetricUtils.dpToPx(17.76f);
        editIcon.height = MetricUtils.dpToPx(13.67f);
        editIcon.rightMargin = MetricUtils.dpToPx(7.27f);
        
        headerLayout.findViewById(R.id.header_right_id).setOnClickListener(this);
        
        // End of setup header
        
        headerLayout.findViewById(R.id.home_header_back_rl_id).setOnClickListener(this);
        
        // A frame stacks its children, so the count bar lies over the bottom of the grid and does
        // not shrink it.
        FrameLayout contentLayout = new FrameLayout(getActivity());
        rootLayout.addView(contentLayout);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        rlParams.addRule(RelativeLayout.BELOW, R.id.message_albumdetail_top_id);
        rlParams.width = LayoutParams.MATCH_PARENT;
        rlParams.height = LayoutParams.MATCH_PARENT;
        
        contentLayout.setLayoutParams(rlParams);
        
        // RecyclerView
        int recyclerViewGuttersWidth = (int)(deviceWidth * 0.011f);
        // The gutter computed above is 1.1% of the device width cut to an int. For example, 1080
        // gives 11.88, which is stored as 11.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setAdapter(null);
        // The three spans here must match the span count given to the spacing decoration and the
        // deviceWidth / 3 cell size passed to the adapter.
        recyclerView.setLayoutManager(new VodiGridLayoutManager(mBaseActivity, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesBetweenGridPhotoDecoration(recyclerViewGuttersWidth, 3, true));
        contentLayout.addView(recyclerView);
        FrameLayout.LayoutParams fsParams = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
        fsParams.width = LayoutParams.MATCH_PARENT;
        fsParams.height = LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(fsParams);
        
        // Bottom bar showing the selected count
        FrameLayout detailSaveLayout = new FrameLayout(getActivity());
        // The bar is 48 dp tall and sits at the bottom of the content frame through
        // Gravity.BOTTOM.
        contentLayout.addView(detailSaveLayout);
        FrameLayout.LayoutParams paramsDetailSaveLay = (FrameLayout.LayoutParams)detailSaveLayout.getLayoutParams();
        paramsDetailSaveLay.width = LayoutParams.MATCH_PARENT;
        paramsDetailSaveLay.height = MetricUtils.dpToPx(48);
        paramsDetailSaveLay.gravity = Gravity.BOTTOM;
        detailSaveLayout.setLayoutParams(paramsDetailSaveLay);
        detailSaveLayout.setBackgroundColor(Color.parseColor("#80000000"));
        
        selectedCountText = new VodiTextView(getActivity(), FontEnum.MEDIUM);
        detailSaveLayout.addView(selectedCountText);
        FrameLayout.LayoutParams paramsSaveText = (FrameLayout.LayoutParams)selectedCountText.getLayoutParams();
        paramsSaveText.width = LayoutParams.WRAP_CONTENT;
        paramsSaveText.height = LayoutParams.WRAP_CONTENT;
        paramsSaveText.gravity = Gravity.CENTER;
        
        // The starting size is 16 points. It is set again further down, depending on whether the
        // adapter has photos.
        selectedCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            com.valretia.zippie.views.MetricUtils.pxToDp(com.valretia.zippie.views.MetricUtils.ptToPx(16.0f)));
        selectedCountText.setTextColor(ContextCompat.getColor(getActivity(), R.color.contact_background_white_col));
        selectedCountText.setSingleLine(true);
        selectedCountText.setEllipsize(TextUtils.TruncateAt.END);
        selectedCountText.setMaxLines(1);
        // Cell size passed to the adapter. For example, 1080 / 3 = 360; integer division drops any
        // remainder.
        int itemSize = deviceWidth / 3;
        final Bundle argBundle = getArguments();
        
        // Each key is read only when present, so a missing key leaves its field at its default or
        // at the value read earlier.
        if (argBundle != null)
        {
            if (argBundle.containsKey("key_album"))
            {
                album = argBundle.getParcelable("key_album");
            }
            if (argBundle.containsKey("key_select_photo_crop"))
            {
                cropMode = argBundle.getBoolean("key_select_photo_crop");
            }
            if (argBundle.containsKey("key_sigle_choose_image"))
            {
                singleChoiceMode = argBundle.getBoolean("key_sigle_choose_image");
            }
            if (argBundle.containsKey("key_quick_mode"))
            {
                quickMode = argBundle.getBoolean("key_quick_mode");
            }
            if (argBundle.containsKey("key_xmpp_user_id"))
            {
                userId = argBundle.getString("key_xmpp_user_id");
            }
            // The flow mode is stored as a Serializable and cast back to the enum.
            if (argBundle.containsKey("key_photo_mode"))
            {
                // Check Add photo flow mode
                flowMode = (AddPhotoFlowMode)argBundle.getSerializable("key_photo_mode");
            }
        }
        
        // In single-choice mode the count bar and the right header action are both hidden.
        if (singleChoiceMode)
        {
            detailSaveLayout.setVisibility(View.GONE);
            headerLayout.findViewById(R.id.header_right_id).setVisibility(View.GONE);
        }
        // Without an album no adapter is made, the grid stays empty and the branch below shows the
        // none-selected text. With one, the subtitle shows the bucket name and the photo count,
        // e.g. "Camera (42)".
        if (album != null)
        {
            ((TextView)headerLayout.findViewById(R.id.hearder_tv_below_id)).setText(album.getBucketName() + " ("
                + album.photos.size() + ")");
            
            // navigationListener is already set here, because onAttach runs before onCreateView.
            // The adapter also receives the count label and the header view.
            adapter = new AlbumPhotoAdapter(album,
                                            getActivity(),
                                            itemSize,
                                            selectedPhotos,
                                            singleChoiceMode,
                                            cropMode,
                                            navigationListener,
                                            selectedCountText,
                                            headerLayout);
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
            recyclerView.invalidate();
        }
        // No adapter, a null photo list or an empty list each disable the right action and show
        // the none-selected text at 16 points. Otherwise the action is enabled and the count is
        // shown larger, at 20 points.
        if (adapter == null || adapter.getPhotos() == null || adapter.getPhotos().size() <= 0)
        {
            selectedCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, com.valretia.zippie.views.MetricUtils.pxToDp(com.valretia.zippie.views.MetricUtils.ptToPx(16.0f)));
            selectedCountText.setText(getResources().getString(R.string.message_detail_album_detail_none_selected_str));
            headerLayout.findViewById(R.id.header_right_id).setEnabled(false);
        }
        else
        {
            headerLayout.findViewById(R.id.header_right_id).setEnabled(true);
            selectedCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, com.valretia.zippie.views.MetricUtils.pxToDp(com.valretia.zippie.views.MetricUtils.ptToPx(20.0f)));
            // For example, three selected with a limit of 10 shows "3/10"; a null selectedPhotos
            // shows "0/10".
            selectedCountText.setText("" + (selectedPhotos != null ? selectedPhotos.size() : 0) + "/"
                + SaveData.getInstance().getMaxPhotoNumberPerMessage());
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host that does not implement FragmentActionListener raises ClassCastException. It is
        // caught and printed, and navigationListener stays null.
        try
        {
            navigationListener = (FragmentActionListener)activity;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.header_right_id:
                // The right action is disabled first, so later taps cannot reach this case again.
                // This class enables it again only in initLayout.
                headerLayout.findViewById(R.id.header_right_id).setEnabled(false);
                if (navigationListener != null)
                {
                    // MORE flow: the preview is requested with key_new_send_photo_session false,
                    // with quickMode included and with false as the fourth argument. Then
                    // popToNearestFragment is called with the same tag.
                    if (flowMode == AddPhotoFlowMode.MORE)
                    {
                        final HashMap<String, Object> args = new HashMap<String, Object>();
                        final ArrayList<PhotoEntry> arrMoment = new ArrayList<PhotoEntry>();
                        // Each photo is wrapped in a new PhotoEntry built from the adapter's
                        // entry. The map gets its own list instance, not the adapter's list.
                        for (int i = 0; i < adapter.getPhotos().size(); i++)
                        {
                            arrMoment.add(new PhotoEntry(adapter.getPhotos().get(i)));
                        }
                        args.put("key_select_photos",
                            arrMoment);
                        args.put("key_xmpp_user_id", userId);
                        args.put("key_new_send_photo_session",
                            false);
                        args.put("key_quick_mode", quickMode);
                        navigationListener.onStartNewFragmentMessageListener("MESSAGE_GALLERY_PHOTO_PREVIEW_FRAGMENT",
                            args, fragmentListener, false, null);
                        navigationListener.popToNearestFragment("MESSAGE_GALLERY_PHOTO_PREVIEW_FRAGMENT");
                    }
                    else
                    {
                        // Other flows, including a null flowMode, start a new send session (true),
                        // leave out key_quick_mode and pass true as the fourth argument. No pop
                        // follows.
                        final HashMap<String, Object> args = new HashMap<String, Object>();
                        final ArrayList<PhotoEntry> arrMoment = new ArrayList<PhotoEntry>();
                        for (int i = 0; i < adapter.getPhotos().size(); i++)
                        {
                            arrMoment.add(new PhotoEntry(adapter.getPhotos().get(i)));
                        }
                        args.put("key_select_photos",
                            arrMoment);
                        args.put("key_xmpp_user_id", userId);
                        args.put("key_new_send_photo_session",
                            true);
                        navigationListener.onStartNewFragmentMessageListener("MESSAGE_GALLERY_PHOTO_PREVIEW_FRAGMENT",
                            args, fragmentListener, true, null);
                    }
                }
                break;
            case R.id.home_header_back_rl_id:
                if (navigationListener != null)
                {
                    navigationListener.onLeftButtonTap();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, so initLayout can add the header to its own
        // RelativeLayout. It must exist before initLayout runs.
        headerLayout = (RelativeLayout)inflater.inflate(R.layout.message_detail_album_detail_header_lay, container, false);
        
        initLayout();
        rootLayout.setBackgroundResource(R.drawable.common_background_white_dra);
        return rootLayout;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        // While paused, the image fetcher's placeholder is the contact avatar. onResume sets it
        // back to null.
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
        super.onPause();
        if (adapter != null)
        {
            if (adapter.getPhotos() != null)
            {
                // The adapter's own list is stored under key_select_photos in the arguments bundle
                // that the constructor installed.
                final ArrayList<PhotoEntry> arrMoment = (ArrayList<PhotoEntry>)adapter.getPhotos();
                getArguments().putParcelableArrayList("key_select_photos",
                    arrMoment);
            }
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Clears the placeholder that onPause installed.
        ImageFetcher.getInstance().setPlaceholder((Bitmap)null);
        // An adapter exists only when an album was passed.
        if (adapter != null)
        {
            // Rebinds every visible cell, so the grid shows the adapter's current data after
            // resuming.
            adapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    public void setListener(Object... args)
    {
        // Only the first argument is checked. It becomes fragmentListener if it is a
        // PhotoSelectListener. A null or empty array, or any other first argument, keeps the
        // current listener.
        super.setListener(args);
        if (args != null && args.length > 0)
        {
            if (args[0] != null && args[0] instanceof PhotoSelectListener)
            {
                fragmentListener = (PhotoSelectListener)args[0];
            }
        }
    }
    
    /**
     * Declare layout reference will using in fragment
     * 
     * @return the layout resource id
     */
    @Override
    public int getLayoutResourceId()
    {
        // The same header layout that onCreateView inflates directly.
        return R.layout.message_detail_album_detail_header_lay;
    }
}
