/*
 * Called when an animation finishes, with an integer index identifying it.
 */
package app.ui.callback;

public interface AnimationFinishListener {
    void onFinishAnimation(int index);
}
