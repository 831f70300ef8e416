/*
 * Handles the result of the loved-one input dialog. On a finished, non-empty entry it shows a
 * loading dialog, sends an editLovedOne request with the loved one's destination phone and the
 * entered text, and stores that request by id in the fragment's request map.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.InputDialog;

import android.text.TextUtils;

import com.valretia.zippie.sdk.AppRequest;

public class ContactAddListener implements InputDialog.InputListener
{
	public final LovedOnesItemClickListener owner;
	public final InputDialog contactDialog;

	public ContactAddListener(LovedOnesItemClickListener owner, InputDialog contactDialog)
	{
		this.owner = owner;
		this.contactDialog = contactDialog;
	}

	@Override
	public void onTapOutSide()
	{
	}

	@Override
	public void onConfirm(boolean isFinish, String text)
	{
		if (isFinish)
		{
			if (!TextUtils.isEmpty(text))
			{
				owner.fragment.showLoadingDialog();

				AppRequest requestObj = SdkRegistry.getInstance().getChat().editLovedOne(
						owner.lovedOne.getDestPhone(), text);
				if (requestObj != null)
				{
					RechargeNotificationFragment.getRequestHashMap(owner.fragment).put(requestObj.id, requestObj);
				}
			}
		}
		// The dialog is hidden in every case, including unfinished or empty input.
		contactDialog.hideFromActivity(owner.fragment.mBaseActivity);
	}
}
