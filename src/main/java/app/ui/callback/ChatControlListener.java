/*
 * Callbacks for a chat control panel's tabs, visibility, cancel and contacts.
 */
package app.ui.callback;

public interface ChatControlListener {

    void onTabSelected(int requestCode);

    void onShow();

    void onHide();

    void onCancel();

    void showAppUserContacts();
}
