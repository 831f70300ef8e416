/*
 * Click handler for one unlimited-account row. When the owning adapter still has an activity, it
 * copies every field of the row's bean into a new AccountUnLimitedInfoObject. It then sends the
 * user to one of two screens on that activity, depending on whether the account has any registered
 * phones.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;

public class ActivateAccountClickListener implements View.OnClickListener {

    public final UnlimitedAccountAdapter owner;
    public final UnlimitedAccountBean bean;

    public ActivateAccountClickListener(UnlimitedAccountAdapter owner, UnlimitedAccountBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // getActivity is read again for each navigation call below; this guard means no object is
        // built when the adapter has no activity.
        if (UnlimitedAccountAdapter.getActivity(owner) != null) {
            AccountUnLimitedInfoObject obj = new AccountUnLimitedInfoObject();
            obj.setPin(bean.getPin());
            obj.setStatus(bean.getStatus());
            obj.setSku(bean.getSku());
            obj.setEnabled(bean.isEnabled());
            obj.setPeriod(bean.getPeriod());
            obj.setCycle(bean.getCycle());
            obj.setActivatedDate(bean.getActivatedDate());
            obj.setExpiredDate(bean.getExpiredDate());
            obj.setRemainMinutes(bean.getRemainMinutes());
            obj.setUsageMinutes(bean.getUsageMinutes());
            obj.setTotalBPhone(bean.getTotalBPhone());
            obj.setBPhones(bean.getBPhones());

            // A null or empty phone list starts contact selection with only the SKU; otherwise the
            // whole copied object goes to the phone registration screen.
            if (obj.getBPhones() == null || obj.getBPhones().size() == 0) {
                // open contact to register phone number
                UnlimitedAccountAdapter.getActivity(owner).startSelectYourContactFragment(obj.getSku());
            } else {
                // open register phone fragment
                UnlimitedAccountAdapter.getActivity(owner).startVodiOutRegisterPhoneFragment(obj);
            }
        }
    }
}
