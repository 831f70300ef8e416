// Stand-in for com.yxp.permission.util.lib.PermissionUtil (not served): checks and requests runtime permissions through Android, on the app's current activity.
package com.yxp.permission.util.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.valretia.zippie.ZippieApplication;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    static final String GRANTED = "granted";
    static final String DENIED = "denied";
    static final String RATIONAL = "rational";

    static final PermissionUtil INSTANCE = new PermissionUtil();
    static int requestCount;

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Sorts the permissions under "granted", "denied" (never asked, or refused for good) and
     * "rational" (refused, may be asked again); a key is present only when its list is not empty.
     */
    public Map<String, List<PermissionInfo>> checkMultiPermissions(String... permissions) {
        Activity activity = ZippieApplication.instance.getCurrentActivity();
        Context context = activity != null ? activity : ZippieApplication.instance;
        Map<String, List<PermissionInfo>> result = new HashMap<>();
        for (String permission : permissions) {
            String key;
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                key = GRANTED;
            } else if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(permission)) {
                key = RATIONAL;
            } else {
                key = DENIED;
            }
            List<PermissionInfo> list = result.get(key);
            if (list == null) {
                list = new ArrayList<>();
                result.put(key, list);
            }
            list.add(new PermissionInfo(permission));
        }
        return result;
    }

    /**
     * Asks the user for the permissions on the current activity and reports the answer to the
     * callback on the main thread. With no activity to ask on, they count as refused.
     */
    public void request(final String[] permissions, final PermissionResultCallBack callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request(permissions, callback);
                }
            });
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionGranted();
            return;
        }
        Activity activity = ZippieApplication.instance.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onPermissionDenied(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "permission_request_" + (++requestCount))
                .commitAllowingStateLoss();
    }

    /**
     * A view-less fragment that makes the system request and receives its answer.
     */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 0x2f1;
        String[] permissions;
        PermissionResultCallBack callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request was made: nobody waits for it now.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> rational = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else if (shouldShowRequestPermissionRationale(names[i])) {
                    rational.add(names[i]);
                } else {
                    denied.add(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty answer means the request was cancelled: nothing was granted.
            if (names.length == 0) {
                callback.onPermissionDenied(permissions);
                return;
            }
            if (rational.isEmpty() && denied.isEmpty()) {
                callback.onPermissionGranted();
                return;
            }
            if (!granted.isEmpty()) {
                callback.onPermissionGranted(granted.toArray(new String[0]));
            }
            if (!denied.isEmpty()) {
                callback.onPermissionDenied(denied.toArray(new String[0]));
            } else {
                callback.onRationalShow(rational.toArray(new String[0]));
            }
        }
    }
}
