package app.ui.dialog;

/**
 * Listener for the options of {@link PhotoPickerDialog}.
 */
public interface PhotoPickerListener {

    /**
     * Called when user selects take photo action.
     */
    void onTakePhotoClick();

    /**
     * Called when user selects the select photo action.
     */
    void onSelectPhotoClick();
}
