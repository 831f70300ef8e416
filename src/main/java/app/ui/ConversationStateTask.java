/*
 * Switches the conversation list screen into the mode the fragment reports: normal list, edit with
 * item selection, search, or empty. Each case decides which of the empty layout and the message
 * panel is shown. It also tells listeners whether edit mode started or ended and whether the quick
 * bar should be shown. It finishes by redrawing the adapter, or, in search with text present, by
 * running the adapter's filter instead.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.Locale;

import app.notify.NotificationCenter3;

public class ConversationStateTask implements Runnable {
  public final MessageListFragment fragment;

  public ConversationStateTask(MessageListFragment target) {
    fragment = target;
  }

  @Override
  public void run() {
    // The mode is read when the task runs, not when it is posted, so a mode change made before it
    // runs is the one applied.
    switch (MessageListFragment.getUiModeOf(fragment)) {
      case MAIN:
        //Switch to Main UI
        //Message panel will be visible
        //Empty Layout will be hiding
        MessageListFragment.getEmptyLayoutOf(fragment).setVisibility(View.GONE);
        MessageListFragment.getMessagePanelOf(fragment).setVisibility(View.VISIBLE);
        // Leaving edit or search hides any soft keyboard the search field may have opened.
        Utils.hideKeyboard(fragment.mBaseActivity, MessageListFragment.getSearchField(fragment));
        // Turns off selection and drops rows marked for removal, so edit-mode marks do not carry
        // back into the normal list.
        MessageListFragment.getAdapter(fragment).setSelectMode(false);
        MessageListFragment.getAdapter(fragment).clearRemoveFlags();
        // The thread display is refreshed only when the fragment's flag asks for it; the same
        // check repeats in edit and search.
        if(MessageListFragment.isRefreshThreadDisplayOf(fragment)) {
          MessageListFragment.invokeRefreshMessageDisplay(fragment);
        }
        MessageListFragment.getAdapter(fragment).notifyDataSetChanged();
        // The notification payload carries this fragment's class name as its only entry.
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EDIT_MODE_EXITED,new Object[]{MessageListFragment.class.getName()});
        // The quick bar is shown through the host listener, and the same true state is also sent
        // as an event flag.
        MessageListFragment.getFragmentListener(fragment).onShowOrHideQuickBarFragment(true, MessageListFragment.class.getName());
        MessageListFragment.sendEventFlagOf(fragment, NotificationCenter3.QUICK_BAR_STATE, true);
        break;

      case EDIT:
        //Switch to EDIT UI
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EDIT_MODE_ENTERED, new Object[]{MessageListFragment.class.getName()});
        MessageListFragment.getFragmentListener(fragment).onShowOrHideQuickBarFragment(false, MessageListFragment.class.getName());


        MessageListFragment.sendEventFlagOf(fragment, NotificationCenter3.QUICK_BAR_STATE, false);

        //Message panel will be visible
        //Empty Layout will be hiding
        MessageListFragment.getEmptyLayoutOf(fragment).setVisibility(View.GONE);
        MessageListFragment.getMessagePanelOf(fragment).setVisibility(View.VISIBLE);
        // Select mode lets rows be chosen; unlike MAIN, existing remove flags are kept.
        MessageListFragment.getAdapter(fragment).setSelectMode(true);
        if(MessageListFragment.isRefreshThreadDisplayOf(fragment)) {
          MessageListFragment.invokeRefreshMessageDisplay(fragment);
        }
        if(MessageListFragment.peekEditDeleteButton(fragment) != null) {
          MessageListFragment.peekEditButton(fragment).setEnabled(true);

        }
        MessageListFragment.getAdapter(fragment).notifyDataSetChanged();
        break;

      case SEARCH:
        //Switch SEARCH UI
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EDIT_MODE_EXITED, new Object[]{MessageListFragment.class.getName()});
        MessageListFragment.sendEventFlagOf(fragment, NotificationCenter3.QUICK_BAR_STATE, false);
        //Message panel will be visible
        //Empty Layout will be hiding

        MessageListFragment.getEmptyLayoutOf(fragment).setVisibility(View.GONE);
        MessageListFragment.getMessagePanelOf(fragment).setVisibility(View.VISIBLE);
        // The keyboard is shown only when the search field actually takes focus.
        if (MessageListFragment.peekSearchField(fragment).requestFocus()) {

          Utils.showKeyboard(fragment.getActivity(), MessageListFragment.peekSearchInput(fragment));
        }
        if(MessageListFragment.isRefreshThreadDisplayOf(fragment)) {
          MessageListFragment.invokeRefreshMessageDisplay(fragment);
        }
        // The emptiness check uses the untrimmed text, while the query itself is trimmed and
        // lowercased in the US locale, so "  Ann " filters on "ann".
        if(MessageListFragment.peekSearchToolbar(fragment) != null && !TextUtils.isEmpty(MessageListFragment.peekSearchBar(fragment).getText().toString())) {
          MessageListFragment.getAdapter(fragment).getFilter(MessageListFragment.isIncludeGroups(fragment)).filter(MessageListFragment.peekSearchText(fragment).getText().toString().trim().toLowerCase(Locale.US));
        } else {
          // With no query, the list is shown again in plain mode, as in MAIN.
          MessageListFragment.getAdapter(fragment).setSelectMode(false);
          MessageListFragment.getAdapter(fragment).clearRemoveFlags();
          MessageListFragment.getAdapter(fragment).notifyDataSetChanged();
        }
        break;

      case EMPTY:
        //When conversation list is empty
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EDIT_MODE_EXITED, new Object[]{MessageListFragment.class.getName()});
        MessageListFragment.getFragmentListener(fragment).onShowOrHideQuickBarFragment(true, MessageListFragment.class.getName());
        MessageListFragment.sendEventFlagOf(fragment, NotificationCenter3.QUICK_BAR_STATE, true);
        //Empty Layout will be visible
        MessageListFragment.getEmptyLayoutOf(fragment).setVisibility(View.VISIBLE);
        // The empty-state wording depends on whether group chats are included in the list.
        if(MessageListFragment.isIncludeGroups(fragment)) {
          ((VodiTextView) MessageListFragment.getEmptyLayoutOf(fragment).findViewById(R.id.message_empty_no_recent_id)).setText(fragment.getResources().getString(R.string.message_no_recent_groupp_chat_str));
        } else {
          ((VodiTextView) MessageListFragment.getEmptyLayoutOf(fragment).findViewById(R.id.message_empty_no_recent_id)).setText(fragment.getResources().getString(R.string.message_no_recent2_str));
        }
        //Hiding Message panel
        MessageListFragment.getMessagePanelOf(fragment).setVisibility(View.GONE);
        // Empties the list the adapter returns from getMessages before redrawing, so no rows
        // appear behind the empty layout.
        MessageListFragment.getAdapter(fragment).getMessages().clear();
        MessageListFragment.getAdapter(fragment).notifyDataSetChanged();
        break;
    }
  }
}
