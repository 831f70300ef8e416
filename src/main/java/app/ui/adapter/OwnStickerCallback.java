/*
 * Handles sticker taps from the template grid for one category on behalf of a pager adapter. Both
 * callbacks act only when the pager's activity is an OwnStickerActivity and the category has a
 * type, and they pick the action by that type. A plain tap either opens the camera step or hands
 * the sticker back to the calling activity. A positional tap on a template opens template
 * deletion.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;

import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.enums.OwnStickerType;

public class OwnStickerCallback implements OwnStickerTemplateGridAdapter.OwnStickerListener {
    private final OwnStickerTemplatePagerAdapter owner;
    private final OwnStickerCategoryObject category;

    public OwnStickerCallback(OwnStickerTemplatePagerAdapter ownStickerPagerAdapter, OwnStickerCategoryObject category) {
       this.owner = ownStickerPagerAdapter;
       this.category = category;
    }

    @Override
    public void onStickerClicked(OwnStickerObject object) {
        if(OwnStickerTemplatePagerAdapter.getActivity(owner) != null && OwnStickerTemplatePagerAdapter.getActivity(owner) instanceof OwnStickerActivity) {
            if (category.getOwnStickerType() == null)
                return;

            // SETUP_TEMPLATE goes on to the camera fragment with the tapped sticker; any type not
            // listed does nothing.
            switch (category.getOwnStickerType()) {
                case SETUP_TEMPLATE:
                    ((OwnStickerActivity) OwnStickerTemplatePagerAdapter.getActivity(owner)).startOwnStickerCameraFragment(object);
                    break;

                case TEMPLATE:
                    // TEMPLATE returns the sticker to the starting activity under the
                    // "OwnStickerObject" extra with RESULT_OK; setResult comes before finish so
                    // the result is delivered.
                    Intent intent = new Intent();
                    intent.putExtra("OwnStickerObject", object);
                    OwnStickerTemplatePagerAdapter.getActivity(owner).setResult(Activity.RESULT_OK, intent);
                    OwnStickerTemplatePagerAdapter.getActivity(owner).finish();
                    break;
            }
        }
    }

    @Override
    public void onStickerClickedAt(OwnStickerObject object, int position) {
        if(OwnStickerTemplatePagerAdapter.getActivity(owner) != null && OwnStickerTemplatePagerAdapter.getActivity(owner) instanceof OwnStickerActivity) {
            OwnStickerType type = category.getOwnStickerType();
            if (type == null)
                return;

            // Only TEMPLATE leads anywhere, opening the delete-my-template fragment for this
            // category and sticker; SETUP_TEMPLATE and unlisted types do nothing.
            switch (type) {
                case SETUP_TEMPLATE:
                    break;

                case TEMPLATE:
                    ((OwnStickerActivity) OwnStickerTemplatePagerAdapter.getActivity(owner)).startOwnStickerDeleteMyTemplateFragment(category, object);
                    break;
            }
        }
    }
}
