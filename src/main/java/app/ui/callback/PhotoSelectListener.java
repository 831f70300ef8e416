/*
 * Callback that hands over the list of chosen photo entries together.
 */
package app.ui.callback;

import com.valretia.zippie.entities.PhotoEntry;

import java.util.ArrayList;

public interface PhotoSelectListener {

    public void onPhotosSelected(ArrayList<PhotoEntry> photos);

}
