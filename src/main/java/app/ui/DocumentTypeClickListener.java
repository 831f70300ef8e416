/*
 * Opens a choice dialog of document types when the selector is tapped. It runs only while the
 * activity exists and is not finishing. It reads the list from the money transfer object's
 * verification response, and a missing response, a null list or an empty list means the click does
 * nothing.
 */
package app.ui;

import android.view.View;

import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.R;

/**
 * Click listener for document type selector button
 * Opens dialog to select document type
 */
public class DocumentTypeClickListener implements View.OnClickListener {
    public final TakeDocumentPhotoFragment owner;

    public DocumentTypeClickListener(TakeDocumentPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Showing a dialog on a missing or finishing activity is skipped.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            // Each level is checked in turn, so the dialog opens only for a present, non-empty
            // list of document types.
            if (TakeDocumentPhotoFragment.getMoneyTransferActivity(owner).getMoneyTransferObject().getMoneyTransferInformationVerificationResponse() != null) {
                if (TakeDocumentPhotoFragment.getMoneyTransferActivity(owner).getMoneyTransferObject().getMoneyTransferInformationVerificationResponse().getDocumentType() != null) {
                    if (TakeDocumentPhotoFragment.getMoneyTransferActivity(owner).getMoneyTransferObject().getMoneyTransferInformationVerificationResponse().getDocumentType().size() > 0) {
                        MoneyTransferChoiceDialog certificateTypeDialog = MoneyTransferChoiceDialog.newInstance(TakeDocumentPhotoFragment.getMoneyTransferActivity(owner).getMoneyTransferObject().getMoneyTransferInformationVerificationResponse().getDocumentType(), owner.getResources().getString(R.string.money_transfer_choose_document_type_str));
                        // The choice is handed to DocumentTypeSelectListener, which wraps this
                        // listener.
                        certificateTypeDialog.setListener(new DocumentTypeSelectListener(this));
                        certificateTypeDialog.showFromActivity(owner.mBaseActivity);
                    }
                }
            }
        }
    }
}
