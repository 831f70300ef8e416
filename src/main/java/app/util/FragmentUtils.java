/*
 * Static helpers for the framework fragment back stack: popping all entries, popping to the root
 * or to a named entry while keeping a caller's name stack in step, choosing a child or activity
 * fragment manager by API level, and null and finishing checks around activity and fragment state.
 * The helpers that pop one entry at a time use popBackStackImmediate and hide the soft keyboard
 * after each pop.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.Configs;

import java.util.Stack;

public class FragmentUtils {

    /** Argument keys that a screen hands to the next one: the chosen item, its owner's id and the whole list. */
    public static final String KEY_BUNDLE = "KEY_BUNDLE";
    public static final String KEY_BUNDLE_ID = "KEY_BUNDLE_ID";
    public static final String KEY_BUNDLE_RECEIVER = "KEY_BUNDLE_RECEIVER";

    public static void releaseApplication(BaseActivityWithApplication activityWithApplication){

    }

    /**
     * popBackStack(null, POP_BACK_STACK_INCLUSIVE) asks to clear the whole stack and runs later on
     * the main thread, so the loop queues that request once per entry counted at the start.
     */
    public static void popAllFragments(BaseActivityWithApplication activityWithApplication){
        FragmentManager fragmentManager = activityWithApplication.getFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();

        for(int i = 0; i < entryCount; ++i) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Child fragment managers exist from API 17; below that, the manager holding the fragment
     * itself is returned. In debug mode the call's stack trace is logged.
     */
    public static FragmentManager getChildFragmentManagerCompat(Fragment f){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Configs.DEBUG_MODE)
                MemoryUtil.logStackTraceFor(f.getClass().getSimpleName(), true);
            return f.getChildFragmentManager();
        }
        return f.getFragmentManager();
    }
    
    /**
     * Pops synchronously until one entry remains, hiding the keyboard after each pop. A null or
     * finishing activity returns false, and a stack of zero or one entry returns true at once. An
     * exception while re-reading the count stops the loop, and any exception from the manager is
     * swallowed.
     */
    public static boolean popToRoot(BaseActivityWithApplication activityWithApplication){
        if (activityWithApplication == null || activityWithApplication.isFinishing()) return false;
        int entryCount = 0;
        boolean done = true;
        try {
            entryCount = activityWithApplication.getFragmentManager().getBackStackEntryCount();
            if(entryCount <= 1) return true;
            while (done && entryCount > 1) {
                if (activityWithApplication.getFragmentManager().popBackStackImmediate()) {
                    try {
                        entryCount = activityWithApplication.getFragmentManager().getBackStackEntryCount();
                        Utils.hideSoftKeyboard(activityWithApplication);
                    } catch (Exception e) {
                        done = false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Pops one entry at a time until the top entry's name equals fragmentName, returning true
     * then, or at once if it is already on top. For each pop, the caller's backStack, when given,
     * loses one name unless the title read before the pop was empty. Example: entries A, B, C with
     * target A pop C, then B, and return true. Any exception, such as reading the top of an empty
     * stack or a null name, ends the search with false.
     */
    public static boolean popBackStackTo(Activity activityWithApplication, String fragmentName, Stack<String> backStack) {
        String currentFragmentTitle;
        int entryCount;
        boolean done = true;
        try {
            currentFragmentTitle = activityWithApplication.getFragmentManager().getBackStackEntryAt(activityWithApplication.getFragmentManager().getBackStackEntryCount() - 1).getName();
            //we have found the fragment name in match with fragmentName so then we return immediately
            if (currentFragmentTitle.equals(fragmentName)) return true;
            while (done && activityWithApplication.getFragmentManager().getBackStackEntryCount() > 0) {
                if (activityWithApplication.getFragmentManager().popBackStackImmediate()) {
                    if (backStack!= null && !currentFragmentTitle.isEmpty()) {
                        backStack.pop();
                    }
                    try {
                        entryCount = activityWithApplication.getFragmentManager().getBackStackEntryCount();
                        currentFragmentTitle = activityWithApplication.getFragmentManager().getBackStackEntryAt(entryCount - 1).getName();
                        Utils.hideSoftKeyboard(activityWithApplication);
                        if (currentFragmentTitle.equals(fragmentName)) {
                            return true;
                        }
                    } catch (Exception e) {
                        done = false;
                    }
                }
            }
        }catch (Exception ex){

        }
        return false;
    }

    /**
     * Finishes the whole host activity; a null or finishing one is left alone.
     */
    public static void closeActivity(BaseActivityWithApplication activityWithApplication) {
        if (activityWithApplication != null && !activityWithApplication.isFinishing())
            activityWithApplication.finish();
    }

    /**
     * Ignores a null manager; the pop itself is queued and runs later.
     */
    public static void popBackStackSafely(FragmentManager fragmentManager){
        if(fragmentManager == null) return;
        fragmentManager.popBackStack();
    }

    /**
     * Returns null for a null or finishing activity, so callers must check the result.
     */
    public static FragmentManager getFragmentManager(Activity activity){
        if(activity != null && !activity.isFinishing())
            return activity.getFragmentManager();
        return null;
    }

    /**
     * True only while the fragment is attached to a non-finishing activity and is both visible and
     * resumed.
     */
    public static boolean isFragmentActive(android.app.Fragment fragment) {
        if (fragment == null) return false;
        return !(fragment.getActivity() == null || fragment.getActivity().isFinishing()) && fragment.isVisible() && fragment.isResumed();
    }

    /**
     * From API 21, returns the fragment's child manager, and in debug mode the stack trace is
     * logged twice because the compat method logs too. Earlier versions get the activity's
     * manager, which is null for a finishing activity.
     */
    public static FragmentManager getFragmentManagerFor(Activity activity, Fragment fragment){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Configs.DEBUG_MODE)
                MemoryUtil.logStackTraceFor(fragment.getClass().getSimpleName(), true);
            return getChildFragmentManagerCompat(fragment);
        }
        else
            return getFragmentManager(activity);
    }
}
