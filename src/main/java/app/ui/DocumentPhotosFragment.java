/*
 * Screen for the document-photo step of a multi-step flow. The user taps the front or back frame
 * to capture each side of a card, then moves on to a selfie step. Tapping a frame builds a bundle
 * naming the side and requests camera and storage permissions, and CardCameraPermissionListener
 * carries the capture on from there. The result comes back through setCardBundle, and onResume
 * records it as the front or back picture path before redrawing both thumbnails from the stored
 * paths. Because the paths live in fields, a side captured earlier stays shown after the other
 * side is taken.
 */
package app.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import app.ui.fragment.BaseFragment;
import app.util.PermissionHelper;
import app.image.cache.ImageFetcher;

import io.miltec.vodi.R;

public class DocumentPhotosFragment extends BaseFragment implements View.OnClickListener {
	public ProductStepViewV2 documentPhotosStep;

	public FrameLayout frontSideFrame;

	public FrameLayout backSideFrame;

	public VodiButton nextButton;
	
	public ProductStepVodiXView stepView;
	
	public ImageViewRecyclable frontImageView;
	
	public ImageViewRecyclable backImageView;
	
	/**
	 * Result bundle passed in by setCardBundle. It is read on every onResume and never cleared
	 * here, so the same result is applied again on each resume.
	 */
	public Bundle cardBundle;
	
	/**
	 * Last known picture path for each side. A null or empty value means that side gets no
	 * thumbnail.
	 */
	public String frontImagePath, backImagePath;

	public static void openFragment (DocumentPhotosFragment fragment,String action, Bundle args, boolean addToBackStack, boolean clearPreviousFrafment) {
		fragment.startFragment(action, args, addToBackStack, clearPreviousFrafment);
	}

	@Override
	public int getLayoutResourceId () {
		return R.layout.vdx_document_photos_fragment;
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView (View view) {
		super.initView(view);
		bindStepView(view);
		documentPhotosStep = (ProductStepViewV2) view.findViewById(R.id.vdx_document_photos_step_id);
		frontSideFrame = (FrameLayout) view.findViewById(R.id.frame_front_side);
		backSideFrame = (FrameLayout) view.findViewById(R.id.frame_back_side);
		nextButton = (VodiButton) view.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		frontSideFrame.setOnClickListener(this);
		backSideFrame.setOnClickListener(this);
		
		frontImageView = (ImageViewRecyclable) view.findViewById(R.id.img_front_side);
		backImageView = (ImageViewRecyclable) view.findViewById(R.id.img_back_side);
		documentPhotosStep.setTitle(mBaseActivity.getResources().getString(R.string.document_photos_str));
		documentPhotosStep.setVisibleEdit(false);
	}
	
	private void bindStepView(View view){
		stepView = (ProductStepVodiXView) view.findViewById(R.id.vdx_step3_create_lay_id);
		// Selected index 3 of 4 total steps. The weight and padding arrays hold one entry per
		// step, four each. The third entry is 0.4 wide against 0.2 for the others and gets 40
		// padding on each side.
		stepView.setStepSelectedIndex(3);
		stepView.setStepSelectedTitle(getString(R.string.scan_document_str));
		stepView.setTotalStepNumber(4);
		stepView.setStepWeights(new float[] { .2f, .2f, .4f, .2f });
		stepView.setStepPaddingLefts(new int[] { 0, 0, 40, 0 });
		stepView.setStepPaddingRights(new int[] { 0, 0, 40, 0 });
		stepView.applyUI();
		stepView.setProductStepItemListener(new DocumentPhotosStepClickListener(this));
	}


	@Override
	public void onClick (View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			((VodiXActivity) mBaseActivity).startTakeSelfieFragment();
			break;
		case R.id.frame_front_side:
			Bundle bundle = new Bundle();
			// "FRONT SIDE" is one of the two names onResume accepts for the front when the result
			// comes back; "CARD FRONT" is the other. The back uses "BACK SIDE" the same way.
			bundle.putString("CARD_NAME", "FRONT SIDE");
			bundle.putString("CONTENT_CAPTURE_NAME", mBaseActivity.getResources().getString(R.string.please_fit_your_document_into_the_frame_str));
			requestCameraPermissions(bundle);
			
			break;
		case R.id.frame_back_side:
			Bundle bundle2 = new Bundle();
			bundle2.putString("CARD_NAME", "BACK SIDE");
			bundle2.putString("CONTENT_CAPTURE_NAME", mBaseActivity.getResources().getString(R.string.please_fit_your_document_into_the_frame_str));
			requestCameraPermissions(bundle2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cardBundle != null) {
			String imagePath = cardBundle.getString("CARD_PICTURE_PATH");
			String cardName = cardBundle.getString("CARD_NAME");
			// store the captured picture path for the matching card side
			if (!TextUtils.isEmpty(imagePath)) {
				// Both the label sent from this screen and the "CARD FRONT"/"CARD BACK" form are
				// accepted. Any other name leaves both paths unchanged.
				if (cardName.equals("CARD FRONT") || cardName.equals("FRONT SIDE")) {
					frontImagePath = imagePath;
				} else if (cardName.equals("CARD BACK") || cardName.equals("BACK SIDE")) {
					backImagePath = imagePath;
				}
			}
		}
		
		// Each side is decoded scaled to the screen width and height and wrapped in a rounded
		// drawable. This runs on every resume, so existing thumbnails are rebuilt from their files
		// each time.
		if(!TextUtils.isEmpty(frontImagePath)){
			Bitmap imageBitmap = ImageFetcher.decodeScaledBitmap(frontImagePath, MetricUtils.getScreenWidth(), MetricUtils.getScreenHeight());
			RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), imageBitmap);
			roundDrawable.setCircular(true);
			roundDrawable.setCornerRadius(getResources().getDimension(R.dimen.topup_select_express_margin_7_dim));
			frontImageView.setImageDrawable(roundDrawable);
		}
		
		if(!TextUtils.isEmpty(backImagePath)){
			Bitmap imageBitmap = ImageFetcher.decodeScaledBitmap(backImagePath, MetricUtils.getScreenWidth(), MetricUtils.getScreenHeight());
			RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), imageBitmap);
			roundDrawable.setCircular(true);
			roundDrawable.setCornerRadius(getResources().getDimension(R.dimen.topup_select_express_margin_7_dim));
			backImageView.setImageDrawable(roundDrawable);
		}		
	}
	/**
	 * Only stores the result; it takes effect at the next onResume, not immediately.
	 */
	public void setCardBundle(Bundle cardBundle) {
		this.cardBundle = cardBundle;
	}

    private void requestCameraPermissions(Bundle bundle) {
        // Camera and both external storage permissions are requested together. The listener gets
        // the side bundle, so the capture knows which side to take.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionHelper.requestPermissions(permissions, new CardCameraPermissionListener(this, bundle), true);
    }
}
