/*
 * Receives photo-view events as a typed event plus a map of named values.
 */
package app.ui.callback;

import com.valretia.zippie.enums.MessagePhotoViewDelegateType;

import java.util.HashMap;

public interface PhotoViewDelegate {
    void notify(MessagePhotoViewDelegateType type, HashMap<String, Object> data);
}
