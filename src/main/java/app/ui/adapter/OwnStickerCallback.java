package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;

import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.enums.OwnStickerType;

/**
 * Handles sticker clicks for one category page. Acts only while the pager's activity is an
 * OwnStickerActivity, and ignores categories with no sticker type.
 */
public class OwnStickerCallback implements OwnStickerAdapter3.OwnStickerListener {
    private final OwnStickerPagerAdapter2 owner;
    private final OwnStickerCategoryObject category;

    public OwnStickerCallback(OwnStickerPagerAdapter2 ownStickerPagerAdapter, OwnStickerCategoryObject category) {
       this.owner = ownStickerPagerAdapter;
       this.category = category;
    }

    @Override
    public void onStickerClicked(OwnStickerObject object) {
        if(OwnStickerPagerAdapter2.getActivity(owner) != null && OwnStickerPagerAdapter2.getActivity(owner) instanceof OwnStickerActivity) {
            if (category.getOwnStickerType() == null)
                return;

            switch (category.getOwnStickerType()) {
                // A setup template opens the camera fragment. A template returns the sticker as
                // the "OwnStickerObject" result with RESULT_OK and closes the activity.
                case SETUP_TEMPLATE:
                    ((OwnStickerActivity) OwnStickerPagerAdapter2.getActivity(owner)).startOwnStickerCameraFragment(object);
                    break;

                case TEMPLATE:
                    Intent intent = new Intent();
                    intent.putExtra("OwnStickerObject", object);
                    OwnStickerPagerAdapter2.getActivity(owner).setResult(Activity.RESULT_OK, intent);
                    OwnStickerPagerAdapter2.getActivity(owner).finish();
                    break;
            }
        }
    }

    /**
     * Only TEMPLATE categories react here, by opening the delete fragment for the sticker.
     * SETUP_TEMPLATE is ignored, and position is not used.
     */
    @Override
    public void onStickerClickedAt(OwnStickerObject object, int position) {
        if(OwnStickerPagerAdapter2.getActivity(owner) != null && OwnStickerPagerAdapter2.getActivity(owner) instanceof OwnStickerActivity) {
            OwnStickerType type = category.getOwnStickerType();
            if (type == null)
                return;

            switch (type) {
                case SETUP_TEMPLATE:
                    break;

                case TEMPLATE:
                    ((OwnStickerActivity) OwnStickerPagerAdapter2.getActivity(owner)).startOwnStickerDeleteMyTemplateFragment(category, object);
                    break;
            }
        }
    }
}
