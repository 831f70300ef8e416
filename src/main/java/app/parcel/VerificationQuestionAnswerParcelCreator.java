/*
 * Rebuilds the nested VerificationQuestionAnswer type of
 * MoneyTransferInformationVerificationRequest from a Parcel, separately from the creator for the
 * enclosing request.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;

public final class VerificationQuestionAnswerParcelCreator implements Parcelable.Creator<MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer> {
    @Override
    public MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer createFromParcel(Parcel source) {
        // The nested type must be static because it is built here without an outer instance, and
        // its constructor takes the parcel plus null as the second argument.
        return new MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer(source, null);
    }

    @Override
    public MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer[] newArray(int size) {
        return new MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer[size];
    }
}
