/*
 * Handles taps in the share menu for a group link, where the chosen item's id selects one action.
 * The actions are: send the share link through a chooser, copy it to the clipboard, open
 * QrCodeFragment with the QR link, or show a revoke confirmation wired to DialogConfirmCallback.
 * After any item, including unknown ones, the menu dialog is hidden from the fragment's base
 * activity.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.entities.DialogBottomSheetObject;

import io.miltec.vodi.R;

public class ShareLinkClickListener implements BottomSheetMenuDialog.BottomSheetItemListener
{
	public final AddFriendFragment shareFragment;
	public final BottomSheetMenuDialog dialog;
	
	public ShareLinkClickListener(AddFriendFragment shareFragment, BottomSheetMenuDialog dialog)
	{
		this.shareFragment = shareFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClickItemListView(final Object object, int index)
	{
		// A tapped object of any other type is replaced by this new empty object instead of
		// failing on the cast.
		DialogBottomSheetObject info = new DialogBottomSheetObject();
		if(object instanceof DialogBottomSheetObject)
			info = (DialogBottomSheetObject)object;
		// The cases are string resource ids, which are int constants and so can label a switch.
		switch (info.getId())
		{
		case R.string.share_link_str:
			//-- share link
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			//-- just share link here!
            share.putExtra(Intent.EXTRA_TEXT, AddFriendFragment.getGroupInfo(shareFragment).getShareLink());
            // The chooser gets an empty title, and only the share link is sent as text.
            shareFragment.startActivity(Intent.createChooser(share, ""));
			break;
		case R.string.copy_link_str:
			//-- copy string to system clipboard
			ClipboardManager clipboard = (ClipboardManager) shareFragment.mBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip has an empty label and holds only the share link.
			ClipData clip = ClipData.newPlainText("", AddFriendFragment.getGroupInfo(shareFragment).getShareLink());
			clipboard.setPrimaryClip(clip);
			break;
		case R.string.view_qr_code_str:
			Bundle bundle = new Bundle();
			bundle.putString("key_qrcode_url", AddFriendFragment.getGroupInfo(shareFragment).getQRCodeLink());
			// The QR link travels in the bundle under key_qrcode_url.
			AddFriendFragment.startFragment3(shareFragment, QrCodeFragment.class.getName(), bundle, true);
			break;
		case R.string.revoke_link_str:
			//-- show confirm dialog to revoke the link
            DeleteAvatarDialog confirmDialog = DeleteAvatarDialog.newInstance(
            		shareFragment.getActivity(),
            		shareFragment.getActivity().getResources().getString(R.string.revoke_this_link_str),
            		shareFragment.getActivity().getResources().getString(R.string.new_link_will_be_created_str),
            		shareFragment.getActivity().getResources().getString(R.string.btn_revoke_str));
            // The callback gets this listener and the dialog, so it can reach the fragment through
            // shareFragment.
            confirmDialog.setListener(new DialogConfirmCallback(this, confirmDialog));
            confirmDialog.showFromActivity(shareFragment.mBaseActivity);
			break;
		default:
			break;
		}
		// Runs after every case, so the menu closes whether or not an action matched.
		dialog.hideFromActivity(shareFragment.mBaseActivity);
	}

}
