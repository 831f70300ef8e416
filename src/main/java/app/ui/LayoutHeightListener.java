package app.ui;

import android.view.ViewTreeObserver;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public LayoutHeightListener(AddContactFragment2 m) {
        this.owner = m;
    }

    public final AddContactFragment2 owner;

    @Override
    public void onGlobalLayout() {
        // Waits for the first layout with a positive height, then unregisters itself so the height
        // is stored only once.
        if (AddContactFragment2.getBlankView(owner).getMeasuredHeight() > 0) {
            AddContactFragment2.getBlankView(owner).getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);

            AddContactFragment2.setPendingRequestCode(owner,
                    AddContactFragment2.getBlankView(owner).getMeasuredHeight());
        }
    }
}
