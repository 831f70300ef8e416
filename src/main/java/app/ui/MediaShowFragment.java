/*
 * Shows a swipeable pager of photos or videos passed in the fragment arguments, opening at a
 * requested page. onCreate reads the list, the media kind and the start index, and initView builds
 * the pager and adapter and selects the opening page. onPageSelected keeps startPosition on the
 * current page, so a rebuilt view reopens there, and enables swipe-back only on the first page.
 */
package app.ui;

import app.ui.adapter.MediaPagerAdapter;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.views.HackyViewPager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class MediaShowFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	public HackyViewPager pager;
	public MediaPagerAdapter pagerAdapter;

	public ArrayList<PhotoEntry> photos;
	public boolean showVideos;
	public int startPosition; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null){
			// The photos key wins when both keys are present; with neither, photos stays null and
			// showVideos stays false.
			if(getArguments().containsKey("voting_show_photos")){
				photos = getArguments().getParcelableArrayList("voting_show_photos");
				showVideos = false;
			}else if(getArguments().containsKey("voting_show_videos")){
				photos = getArguments().getParcelableArrayList("voting_show_videos");
				showVideos = true;
			}
			
			// -1 marks that no page was requested; without arguments startPosition keeps its
			// default of 0.
			startPosition = -1;
			if(getArguments().containsKey("voting_show_position")){
				startPosition = getArguments().getInt("voting_show_position");
			}
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		initialMainHeader();
		
		View headerView = mBaseActivity.findViewById(R.id.base_header_id);
		pager = (HackyViewPager) view.findViewById(R.id.voting_show_pager_id);
		pager.setOnPageChangeListener(this);
		pagerAdapter = new MediaPagerAdapter(mBaseActivity, photos, showVideos, headerView);
        pager.setAdapter(pagerAdapter);
        
        int lastPosition = 0;
        // A pending start index is used once and then cleared to -1 until onPageSelected stores a
        // page again.
        if(startPosition >= 0){
        	lastPosition = startPosition;
        	startPosition = -1;
        }
        
        if(pager != null){
        	// An index past the end falls back to page 0; for example, a start of 5 with 3 items
        	// opens page 0.
        	if(pagerAdapter != null && lastPosition < pagerAdapter.getCount()){
        		pager.setCurrentItem(lastPosition);
        		// Called directly so the swipe-back flag and startPosition match the opening page.
        		onPageSelected(lastPosition);
        	}else{
        		pager.setCurrentItem(0);
        		onPageSelected(0);
        	}
        }
	}
	
	private void initialMainHeader() {
		hideMainHeader(false);
		setTranslucentStatusBar(false);
		
		setStatusToolbar("", 0, false);
		
		setActionLeftToolbar();
		if(showVideos){
			setTitleToolbar(getActivity().getResources().getString(R.string.videos_str), 0);
		}else{
			setTitleToolbar(getActivity().getResources().getString(R.string.photos_str), 0);
		}
	}
	
	public void setTranslucentStatusBar(boolean on) {
	    // Below Lollipop the status bar flag is left untouched.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	        return;
	    }
	    if (on) {
	    	mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    } else {
	    	mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.voting_show_media_lay;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		Activity activity = getActivity();
		// Swipe-back is enabled only while page 0 is shown.
		if(activity instanceof SwipeBackActivity){
			((SwipeBackActivity) activity).setEnableSwipeBack(position == 0);
		}
		startPosition = position;
	}

	@Override
	public void onPause() {
		super.onPause();
		if(pagerAdapter != null){
			// Asks the adapter to set its controls visible before the fragment goes to the
			// background.
			pagerAdapter.setControlsVisible(true, true);
		}
	}	
}
