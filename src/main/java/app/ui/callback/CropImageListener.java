/*
 * Receives an image path together with a crop action.
 */
package app.ui.callback;

import com.valretia.zippie.enums.CropImageAction;

public interface CropImageListener {
    void callbackCropImageListener(String path, CropImageAction cropImageAction);

}
