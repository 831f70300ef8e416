/*
 * Requests that fragments send to their host: starting fragments for contacts, invites, messages
 * and quick-photo contact selection; reporting call-log and contact selections with the selected
 * count; header visibility; reloading the message list; opening photo and video entries; going
 * home; sharing; toggling the quick bar; popping back to a named fragment; and opening a child
 * fragment with a selected country. Most methods name the source or target fragment by a string,
 * and several pass untyped Object values that the receiver interprets.
 */
package app.ui.callback;

import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;

import java.util.List;
import java.util.Map;

public interface FragmentActionListener {

    void onStartSelectContactQuickPhoto(String fragmentName, List<MessageObject> listMessage);

    void onActionFragmentCallLogsListener(String fragmentName, CallLogObject logObject, boolean isSelect, int amountSelect);

    void onStartNewFragmentContactListener(String fragmentName, ContactObject contactObject, Object requestCode, Map<String, Object> senderData);

    void onActionFragmentContactListener(String fragmentName, Object object, int amountSelect);

    void onStartNewFragmentInviteListener(String fragmentName, Object object, Object object2);

    void onStartNewFragmentMessageListener(String fragmentName, Object object, Object object2, boolean isShow, String title);

    void onLeftButtonTap();

    void onShowHeader(boolean isVisibility);

    void onReloadMessageList(boolean id);

    void onPhotoEntryListener(PhotoEntry photoObj, boolean isFullLayout);

    void onGoHome();

    void onShareContent();

    void onShowOrHideQuickBarFragment(boolean isDelay, String fName);

    void onVideoEntryListener(String videoPath);

    void popToNearestFragment(String fName);

    void startZippiOutChildFragmentListener(int index, Object objSelected, CountryObject country);

}
