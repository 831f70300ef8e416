/*
 * Sends the top-up request text with the stored suffix appended. If the fragment holds an RCS user
 * id, the text goes to that user through the media SDK and a success dialog follows. Otherwise it
 * goes out through the fragment's text sharing.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.activities.TopUpActivity;

import app.api.SdkRegistry;
import app.ui.dialog.RequestSuccessDialog;

import io.miltec.vodi.R;

public class SendNotificationTask
  implements Runnable
{
  public final TopUpFragment fragment;
  public final String suffix;
  
  public SendNotificationTask(TopUpFragment fragment, String suffix)
  {
    this.fragment = fragment;
    this.suffix = suffix;
  }
  
  @Override
  public void run()
  {
    // The check reads the fragment's stored id, but the request below is sent to the id taken from
    // the activity's message.
    if (!TextUtils.isEmpty(TopUpFragment.getRcsUserIdOf(this.fragment)))
    {
      // Casts the base activity to TopUpActivity, so this branch throws ClassCastException inside
      // any other activity type.
      SdkRegistry.getInstance().getMedia().requestTopUpAmount(((TopUpActivity)this.fragment.mBaseActivity).getRCSUserIdFromMessage(), TopUpFragment.getMessageTextOf(this.fragment) + this.suffix, TopUpFragment.getCurrentProductGroup(this.fragment).getCode(), this.fragment.getSelectedProduct().getProductCode());
      RequestSuccessDialog dialog = RequestSuccessDialog.newInstance(this.fragment.mBaseActivity.getResources().getString(R.string.send_notification_message_success_str), this.fragment.mBaseActivity.getResources().getString(R.string.request_success_str));
      dialog.setListener(new ContactLookupCallback(this));
      dialog.showFromActivity(TopUpFragment.getTopUpActivity(this.fragment));
      return;
    }
    // Uses the same message and suffix as the SDK path, so both routes carry identical text.
    TopUpFragment.shareText(this.fragment, TopUpFragment.getMessageTextOf(this.fragment) + this.suffix);
  }
}
