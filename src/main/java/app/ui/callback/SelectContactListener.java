/*
 * Callback for the contact picker: it reports the finished selection with its mode, message text,
 * parent messages and selection type, and asks the host to open a fragment.
 */
package app.ui.callback;

import android.os.Bundle;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageSelectContactType;
import com.valretia.zippie.enums.ModeStart;

import java.util.ArrayList;
import java.util.List;

public interface SelectContactListener {

    public void onFinishSelectContact(ArrayList<ContactObject> contacts, ModeStart mode, String messageContent, List<MessageObject> parentMessages, MessageSelectContactType messageSelectContactType);

    /**
     * Opens a fragment by name with two untyped data objects, an animation flag, a tag and a
     * Bundle.
     */
    public void onStartNewFragmentMessageListener(String fragmentName, Object data, Object data1, boolean isAnimation, String tag,  Bundle bundle);

}
