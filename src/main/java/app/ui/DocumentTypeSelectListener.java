/*
 * Receives the document type chosen in a choice dialog and writes it to the photo screen's type
 * field and stored type. It then shows the submit button only when both side images and a type are
 * present.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.ui.dialog.MoneyTransferChoiceDialog;

public class DocumentTypeSelectListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {

	public final DocumentTypeClickListener owner;
	
	public DocumentTypeSelectListener(DocumentTypeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(String text) {
		// An empty selection is ignored entirely, so the field and the button stay as they were.
		if(!TextUtils.isEmpty(text)){
			TakeDocumentPhotoFragment.getDocumentTypeEdit(owner.owner).getEditText().setText(text);
			TakeDocumentPhotoFragment.setDocumentType(owner.owner, text);
		
		if(TakeDocumentPhotoFragment.getFrontSideImage(owner.owner).getDrawable() != null && 
				TakeDocumentPhotoFragment.getBackSideImage(owner.owner).getDrawable() != null &&
				!TextUtils.isEmpty(TakeDocumentPhotoFragment.getDocumentTypeEdit(owner.owner).getEditText().getText())){
			TakeDocumentPhotoFragment.getSubmitButton(owner.owner).setVisibility(View.VISIBLE);
		}else{
			TakeDocumentPhotoFragment.getSubmitButton(owner.owner).setVisibility(View.GONE);
		}
		
		}
		
	}

}
