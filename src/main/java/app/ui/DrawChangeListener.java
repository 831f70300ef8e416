/*
 * Keeps the handwriting toolbar in step with the drawing view. onDrawChanged enables or disables
 * undo, eraser, clear, redo and save according to the undo and redo counts. onStartDrawing closes
 * the color palette when a stroke begins.
 */
package app.ui;

import com.valretia.zippie.enums.DrawMode;
import com.valretia.zippie.views.HandWriteDrawingView;

import io.miltec.vodi.R;

public class DrawChangeListener implements HandWriteDrawingView.IOnDrawObjectChanged {
    public final HandWriteFragment fragment;

    public DrawChangeListener(HandWriteFragment handWriteFragment) {
        this.fragment = handWriteFragment;
    }

    @Override
    public void onDrawChanged(int undoCount, int redoCount) {
        // At least one undo step enables undo, eraser, clear and save. At zero those are disabled,
        // and the view returns to drawing mode with the selected color, because the eraser can no
        // longer be chosen. For example, undo 0 and redo 2 leaves only redo enabled.
        if (undoCount > 0) {
            this.fragment.toolbarView.enableUndo(true);
            this.fragment.toolbarView.enableEraser(true);
            this.fragment.toolbarView.enableClear(true);
            HandWriteFragment.enableSaveButtonFor(this.fragment);
        } else {
            this.fragment.toolbarView.enableUndo(false);
            this.fragment.toolbarView.enableEraser(false);
            this.fragment.toolbarView.enableClear(false);
            HandWriteFragment.getDrawingView(this.fragment).setMode(DrawMode.DRAWING);
            HandWriteFragment.getDrawingView(this.fragment).changePaintColor(HandWriteFragment.getSelectedColor(this.fragment));
            HandWriteFragment.updateColorTintFor(this.fragment, HandWriteFragment.getSelectedColor(this.fragment));
            HandWriteFragment.disableSaveButtonFor(this.fragment);
        }
        if (redoCount > 0) {
            this.fragment.toolbarView.enableRedo(true);
        } else {
            this.fragment.toolbarView.enableRedo(false);
        }
    }

    @Override
    public void onStartDrawing() {
        // A visibility of 0 is View.VISIBLE, so the palette is animated closed only while it is
        // open.
        if (HandWriteFragment.getLayoutViewForPalette(this.fragment).findViewById(R.id.color_pallete_panel).getVisibility() == 0) {
            HandWriteFragment.animatePaletteFor(this.fragment, false);
        }
    }
}
