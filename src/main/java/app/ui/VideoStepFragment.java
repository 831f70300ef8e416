/*
 * Fragment for the last of four product steps, titled with the take-a-selfie string. The base
 * class inflates the layout named by getLayoutResourceId, and initView configures the step
 * indicator through bindViews.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;

import io.miltec.vodi.R;

import app.ui.fragment.BaseFragment;

public class VideoStepFragment extends BaseFragment {
    public ProductStepVodiXView stepView;

    /**
     * The selected index 4 equals the total step count of 4, so the last step is the one marked
     * selected; every setter runs before applyUI is called.
     */
    private void bindViews(View view) {
        this.stepView = (ProductStepVodiXView) view.findViewById(R.id.vdx_step4_create_lay_id);

        this.stepView.setStepSelectedIndex(4);
        this.stepView.setStepSelectedTitle(getString(R.string.take_a_selfie));
        this.stepView.setTotalStepNumber(4);

        // One weight per step, summing to 1.0: the fourth step gets 0.4, twice the 0.2 share of
        // each of the first three.
        float[] weights = new float[]{0.2f, 0.2f, 0.2f, 0.4f};
        this.stepView.setStepWeights(weights);

        // Only the fourth step gets padding, 40 on each side; the first three get 0.
        int[] paddingLefts = new int[]{0, 0, 0, 40};
        this.stepView.setStepPaddingLefts(paddingLefts);

        int[] paddingRights = new int[]{0, 0, 0, 40};
        this.stepView.setStepPaddingRights(paddingRights);

        this.stepView.applyUI();

        // Step item events go to a listener that holds this fragment.
        this.stepView.setProductStepItemListener(new ProductStepListenerTwo(this));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_take_selfie_fragment;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        bindViews(layoutView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
