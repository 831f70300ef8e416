package app.ui;

import app.api.SdkRegistry;
import com.valretia.zippie.sdk.AppRequest;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;
import java.util.ArrayList;

/**
 * Once the voice permissions are granted, asks for the rates of the submitted phone; the reply
 * starts the call in RegisterPhoneFragment.
 */
public class RegisterPhonePermissionListener extends PermissionResultAdapter {
    public final RegisterPhoneFragment fragment;
    public final String phone;

    public RegisterPhonePermissionListener(RegisterPhoneFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onPermissionGranted() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(phone);
        AppRequest req = SdkRegistry.getInstance().getSettings().getRatesFromPhones(list);
        fragment.mRequestHashMap.put(req.id, req);
        fragment.showLoadingDialog();
    }
}
