package io.miltec.vodi;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what lists and dialogs show, as a person reads them: a list's rows, a view's texts, a shown dialog. */
public final class Rows {

    private Rows() {
    }

    /** The row at that position of the list, laid out as a tall screen shows it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.scrollToPosition(position);
        // a scroll takes effect at the next measure and layout
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row whose texts contain the words, or an error. */
    public static View row(RecyclerView list, String words) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i)).contains(words)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row with " + words);
    }

    /** The texts of the visible text views in the view, each followed by a space. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The dialog of that class that the activity shows (the latest), waiting up to ten seconds for it, or an error. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            java.util.List<Fragment> fragments = activity.getFragmentManager().getFragments();
            for (int f = fragments.size() - 1; f >= 0; f--) {
                Fragment fragment = fragments.get(f);
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return (T) fragment;
                }
            }
            App.idle(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits up to ten seconds until the activity shows a screen (fragment) of that class, in any container, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(Activity activity, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    return (T) fragment;
                }
            }
            App.idle(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Types into the first text field of the dialog's view with that id, or taps that view when text is null. */
    public static void in(DialogFragment dialog, int id, String text) {
        View view = view(dialog).findViewById(id);
        if (text == null) {
            view.performClick();
        } else {
            field(view).setText(text);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static android.widget.EditText field(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /** The view of a shown dialog. */
    public static View view(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }
}
