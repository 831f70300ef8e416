/*
 * Drives the chat-settings screen for one partner id, which is either a group chat or a one-to-one
 * chat: header name, member list, invite-by-link menu, leave, block, clear messages and background
 * picker. onCreate reads the arguments, registers notification observers and creates the member
 * list, and initView wires the views and builds the adapter on that list. Each onResume runs
 * refreshGroupSettings, which looks the group up by the local part of partnerId, sets row
 * visibility, and then either requests members or redraws what is held. The inherited mReloadUI
 * flag chooses between those two paths, and many callbacks set it. Observers are removed in
 * onDestroy, and SDK listeners are paired across onStart and onStop.
 */
package app.ui;

import app.api.SdkRegistry;
import app.api.GroupChatManager.GroupChatListener;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.adapter.ChatSettingContactAdapter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.SelectContactListener;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.dialog.InputDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.GroupInfoBean;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.InterceptingRecycleView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own click listener, member-click listener, login listener, group-chat
 * listener and contact-change observer. onStart registers it with the contacts and login SDK
 * objects, so those callbacks arrive only between onStart and onStop.
 */
public class AddFriendFragment extends BaseFragment implements View.OnClickListener,
        ChatSettingContactAdapter.OnContactClickListener,
        ILoginListener, GroupChatListener, ContactChangeNotifier.ContactChangeObserver {
    /**
     * RecyclerView of members, set up in initView with a fixed size and a linear layout manager,
     * and given the enclosing scroll view so it can work inside it.
     */
    public InterceptingRecycleView membersList;
    /**
     * Created empty in onCreate so that it exists before initView hands it to the adapter;
     * updateMemberCountText reads its size, so it must stay non-null. The static
     * setGroupInfo(fragment, ArrayList) replaces this field.
     */
    public List<MessageMemberObject> members;
    public ChatSettingContactAdapter membersAdapter;
    public VodiTextView groupNameHeader;
    /**
     * Looked up by the local part of partnerId in refreshGroupSettings and reloadGroup. A null
     * result makes refreshGroupSettings finish the activity, and isDeleted() switches the screen
     * to its read-only layout.
     */
    public MessageGroupObject group;
    /**
     * Invite-link data. Null means it has not arrived yet or the link was just revoked: a tap on
     * the invite row then requests it instead of opening the menu.
     */
    public GroupInfoBean groupInfo;
    public VodiTextView memberCountText;
    public VodiTextView blockText;
    /**
     * Filled from the "key_partner_id" argument; group lookups and the member picker use
     * ContactHelper.getLocalPart of it, while SDK requests receive it whole.
     */
    public String partnerId;
    /**
     * Becomes the text of the ADD event that getChangeInfo builds; it is set only through
     * setPendingText.
     */
    public String pendingText;
    /**
     * The host activity, cast in onAttach and cleared in onDetach. If the host does not implement
     * the interface, the cast fails, the exception is printed, and the field stays null, so
     * inviteMorePeople does nothing.
     */
    public SelectContactListener activityListener;
    public boolean isGroup;
    /**
     * From the "KEY_LIST_MESSAGE_SIZE" argument; zero or less, including a missing argument,
     * leaves the clear-messages row disabled at half opacity.
     */
    public int messageCount;
    /**
     * Optional parcelable argument that inviteMorePeople forwards to the contact picker under the
     * same key.
     */
    public ContactObject contact;

    public ScrollView scrollView;

    public View inviteViaLinkView;
    public LinearLayout inviteLinkLayout;

    /**
     * Registered on NotificationCenter for EVENT_ID_9, CHAT_GROUP_INFO and CHAT_GROUP_INFO_REVOKE
     * in onCreate, and removed again in onDestroy.
     */
    public final NotificationCenter.Observer contactEventListener = new GroupInfoNotificationObserver(this);

    /**
     * Registered on UiNotificationCenter for EVENT_ID_3, 18, 4, 22, 23 and 9 in onCreate;
     * onDestroy removes it both for all events and one event at a time.
     */
    public final UiNotificationCenter.UiObserver groupEventListener = new ContactDetailNotificationListener(this);
    public boolean showLoadingInviteDialog;
    /**
     * While set, the next contact-list or group event only clears it instead of reloading.
     */
    public boolean busy;

    /**
     * Registered on NotificationCenter3 for GROUP_UPDATED only; onDestroy drops it with
     * removeObserverForAll.
     */
    public NotificationCenter3.NotificationObserver appEventListener = new GroupNotificationListener(this);

    /**
     * Hands result handling to two background threads and returns at once. Any exception from
     * creating or starting them is printed, but exceptions thrown inside run() are not caught
     * here.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the group-invite request code has an effect; every other code falls
                    // through with no action on this thread.
                    switch (requestCode) {
                        case Constants.REQUEST_CODE_GROUP_CHAT_INVITED:
                            // The reload flag is set on the UI thread, where refreshGroupSettings
                            // reads it. Once it is true, the next refresh requests members again
                            // instead of redrawing the current list.
                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    setReloadUI13(true);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            thread.start();
            // Contacts added from the member menu (1011) are synced back on their own thread.
            new Thread(new ContactPermissionHolder(this, requestCode)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityListener = (SelectContactListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each tappable row by its view id; ids that are not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_setting_change_group_name_id:
                showChangeGroupNameDialog();
                break;
            case R.id.message_detail_add_more_btn_id:
                // Utils.hasGroupCapacity decides whether the picker opens; when it returns false
                // the user gets an alert and nothing is requested.
                if (Utils.hasGroupCapacity(partnerId)) {
                    inviteMorePeople();
                } else {
                    String str = getActivity().getResources().getString(R.string.reached_max_user_in_group);
                    CustomAlertDialog.newInstance(
                            getActivity().getResources().getString(R.string.settings_notifications_str),
                            str).showFromActivity(mBaseActivity);
                }
                break;
            case R.id.linear_invite_via_link:
                // Without link data, a non-cancelable loading dialog is shown and the info is
                // requested with false as the second argument. This branch never opens the menu,
                // so the menu needs a later tap made once groupInfo is set.
                if (groupInfo == null) {
                    showLoadingDialogNotCancel();
                    SdkRegistry.getInstance().getRequests().createChatGroupInfoRequest(partnerId, false);
                } else {
                    showInviteLinkOptions();
                }
                break;
            // Leaving happens only after confirmation. The listener built here receives the
            // dialog, and requestLeaveGroup is exposed statically for code outside the fragment.
            case R.id.leave_group_tv_id:
                String doneLabel = getResources().getString(R.string.common_done_str);
                String cancelLabel = getResources().getString(android.R.string.cancel).toUpperCase();
                final ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.common_confirmation_str),
                        getString(R.string.message_setting_leave_group_str),
                        false,
                        doneLabel,
                        cancelLabel);
                dialog.setListener(new AddFriendLeaveGroupListener(this, dialog));
                dialog.showFromActivity(mBaseActivity);
                break;
            case R.id.block_tv_id:
                String title = "";
                String msg = "";
                // The label colour is switched when the dialog opens, before the user answers: red
                // if the partner is unblocked now, grey if blocked. It then matches the choice
                // being offered.
                if (!MessageUtil.isBlockCheck(partnerId)) {
                    title = getActivity().getResources().getString(
                            R.string.contact_detail_dialog_block_str);
                    msg = getActivity().getResources().getString(
                            R.string.message_block_str);
                    blockText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_red_color));
                } else {
                    title = getActivity().getResources().getString(
                            R.string.contact_detail_dialog_unblock_str);
                    msg = getActivity().getResources().getString(
                            R.string.contact_detail_unblockstr);
                    blockText.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
                }
                final DeleteAvatarDialog dialog2 = DeleteAvatarDialog.newInstance(getActivity(), title, null, msg);
                dialog2.setListener(new SendRequestCallback(this, dialog2));
                dialog2.showFromActivity(mBaseActivity);
                break;
            case R.id.clear_messages_tv_id:
                // This row is tappable only when messageCount was positive; initView disables it
                // otherwise.
                final DeleteAvatarDialog deleteMessageDialog = DeleteAvatarDialog.newInstance(getActivity(),
                        getActivity().getResources().getString(R.string.message_setting_clear_title_str),
                        getActivity().getResources().getString(R.string.message_setting_clear_content_str),
                        getActivity().getResources().getString(R.string.common_clear_button_str));
                deleteMessageDialog.setListener(new ConfirmResultHandler(this, deleteMessageDialog));
                deleteMessageDialog.showFromActivity(mBaseActivity);
                break;
            case R.id.change_background_lay_id:
                Bundle bundle = new Bundle();
                // The key string must match exactly what ChatGroupBackgroundFragment reads from
                // its arguments.
                bundle.putString("PartnertId", partnerId);
                startFragment(ChatGroupBackgroundFragment.class.getName(), bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * Every argument is optional, and a missing one leaves its default: a null id or contact,
     * false for isGroup, and 0 for the message count.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set true so that the first refreshGroupSettings, from the first onResume, requests the
        // members rather than redrawing an empty list.
        mReloadUI = true;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_partner_id")) {
            partnerId = bundle.getString("key_partner_id");
        }

        if (bundle != null && bundle.containsKey("isgroup")) {
            isGroup = bundle.getBoolean("isgroup");
        }

        if (bundle != null && bundle.containsKey("CONTACT_OBJECT")) {
            contact = bundle.getParcelable("CONTACT_OBJECT");
        }

        if (bundle != null && bundle.containsKey("KEY_LIST_MESSAGE_SIZE")) {
            messageCount = bundle.getInt("KEY_LIST_MESSAGE_SIZE");
        }

        // These registrations are paired with the removals in onDestroy; adding an event here
        // without removing it there would keep the notification singletons holding this fragment.
        UiNotificationCenter.getInstance().addObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_3);
        UiNotificationCenter.getInstance().addObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_18);
        UiNotificationCenter.getInstance().addObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_4);
        NotificationCenter.getInstance().addObserver(contactEventListener, NotificationCenter.EVENT_ID_9);
        UiNotificationCenter.getInstance().addObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_22);
        UiNotificationCenter.getInstance().addObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_23);
        NotificationCenter.getInstance().addObserver(contactEventListener, NotificationCenter.CHAT_GROUP_INFO);
        NotificationCenter.getInstance().addObserver(contactEventListener, NotificationCenter.CHAT_GROUP_INFO_REVOKE);
        UiNotificationCenter.getInstance().addObserver(groupEventListener, UiNotificationCenter.EVENT_ID_9);
        NotificationCenter3.getInstance().addObserver(appEventListener, NotificationCenter3.GROUP_UPDATED);
        members = new ArrayList<MessageMemberObject>();
    }

    /**
     * Unregisters from every notification center so that later events do not reach a destroyed
     * fragment whose views are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserverForAll(contactEventListener);
        UiNotificationCenter.getInstance().removeObserverForAll(groupEventListener);
        UiNotificationCenter.getInstance().removeObserver(groupEventListener, UiNotificationCenter.EVENT_ID_3);
        ContactChangeNotifier.getInstance().removeObserver(this);
        NotificationCenter.getInstance().removeObserver(contactEventListener, NotificationCenter.EVENT_ID_9);
        UiNotificationCenter.getInstance().removeObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_18);
        UiNotificationCenter.getInstance().removeObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_4);

        UiNotificationCenter.getInstance().removeObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_22);
        UiNotificationCenter.getInstance().removeObserver(groupEventListener,
                UiNotificationCenter.EVENT_ID_23);
        NotificationCenter.getInstance().removeObserver(contactEventListener, NotificationCenter.CHAT_GROUP_INFO);
        NotificationCenter.getInstance().removeObserver(contactEventListener, NotificationCenter.CHAT_GROUP_INFO_REVOKE);
        UiNotificationCenter.getInstance().removeObserver(groupEventListener, UiNotificationCenter.EVENT_ID_9);
        NotificationCenter3.getInstance().removeObserverForAll(appEventListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference turns inviteMorePeople into a no-op while detached and does not
        // keep the activity reachable from this fragment.
        activityListener = null;
    }

    /**
     * Dismisses the dialog opened by requestLeaveGroup, then reacts only to leave-group requests
     * whose nickName local part equals the local user id, ignoring case. Reports of other members
     * leaving change nothing here.
     */
    @Override
    public void onGroupLeft(AppRequest requestObject, Bundle bundle) {
        dismissLoadingDialogNotCancel();
        if (requestObject != null && requestObject.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_MUC_LEAVE_GROUP_CHAT) {
            String nickName = ContactHelper.getLocalPart(bundle.getString("nickName"));
            if (nickName.equalsIgnoreCase(ContactHelper.getLocalRcsUserId(getActivity()))) {
                // On success GROUP_LEFT is posted and the screen closes. On any other status an
                // alert is shown and the method returns, so the user stays on the settings screen.
                if (requestObject.status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
                    NotificationCenter3.getInstance().postNotification(NotificationCenter3.GROUP_LEFT);
                } else {
                    CustomAlertDialog.newInstance(
                            getString(R.string.common_alert_str),
                            getResources().getString(R.string.group_action_fail_connectivity_issue_str)).
                            showFromActivity(mBaseActivity);
                    return;
                }
                // MessageActivity gets the first chance to handle the back step; the activity is
                // finished only when that returns false or the host is some other activity.
                if (getActivity() != null && getActivity() instanceof MessageActivity) {
                    boolean handle = ((MessageActivity) getActivity()).handleBackWhenEmptyStack();
                    if (!handle) {
                        getActivity().finish();
                    }
                }
            }
        }
    }

    @Override
    public void onGroupCreated(AppRequest requestObject, Bundle bundle) {
    }

    @Override
    public void onInviteMorePeople(AppRequest requestObject, Bundle params) {
    }

    /**
     * Runs on the UI thread. A null request does nothing at all, including leaving the loading
     * dialog open. A finished request reloads members and the header; any other status shows a
     * connectivity toast.
     */
    @Override
    public void onKickPeople(final AppRequest requestObject, Bundle params) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (requestObject != null) {
                    dismissLoadingDialog();
                    if (requestObject.status != AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
                        Utils.showToast(getActivity(), getResources().getString(R.string.group_action_fail_connectivity_issue_str));
                    } else {
                        loadMembers(true);
                        refreshUI();
                    }
                }
            }
        });
    }

    @Override
    public void onLoginRequestFinished(AppRequest appRequest, Bundle bundle) {
    }

    @Override
    public void onLoginRequestFailed(AppRequest appRequest, Bundle bundle) {

    }

    /**
     * Only ON_IS_LOGIN is handled. The group join happens only when the login-flag property is
     * exactly Boolean.TRUE; null params, a missing key or any other value do nothing.
     */
    @Override
    public void onLoginNotifyListener(final ILoginListener.ILoginListenerType type, final HashMap<String, Object> params) {
        if (type == null) {
            return;
        }
        switch (type) {
            case ON_IS_LOGIN:
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Object loginFlag = params != null ? params.get(NotificationCenter.PROPERTY_LOGIN_FLAG) : null;
                        // force fetching the group info once logged in
                        requestGroupInfo(Boolean.TRUE.equals(loginFlag));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A non-null bundle triggers a forced join, and a null bundle does nothing.
     */
    @Override
    public void onNewMemberJoinedGroup(AppRequest appRequest, final Bundle bundle) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // added members are updated from the group info response
                requestGroupInfo(bundle != null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen, so group state, row visibility and members are
        // refreshed each time it becomes visible.
        refreshGroupSettings();
    }

    @Override
    public void onStart() {
        super.onStart();
        SdkRegistry.getInstance().getContacts().addListener(this);
        SdkRegistry.getInstance().getLogin().addLoginListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SdkRegistry.getInstance().getContacts().removeListener(this);
        SdkRegistry.getInstance().getLogin().removeLoginListener(this);
    }

    /**
     * Opens SelectContactFragment in INVITE_MORE mode through the host activity, passing this
     * fragment and the local part of partnerId. The contact is added only when known.
     */
    private void inviteMorePeople() {
        if (activityListener != null) {
            Bundle bundle = new Bundle();
            if (contact != null) {
                bundle.putParcelable("CONTACT_OBJECT", contact);
            }
            activityListener.onStartNewFragmentMessageListener(SelectContactFragment.class.getName(),
                    ModeStart.INVITE_MORE, this, false, ContactHelper.getLocalPart(partnerId), bundle);
        }
    }

    private void requestLeaveGroup() {
        // The non-cancelable dialog stays open until onGroupLeft dismisses it.
        showLoadingDialogNotCancel();
        SdkRegistry.getInstance().getContacts().leaveGroupChat(partnerId, ContactHelper.getLocalRcsUserId(getActivity()));
    }

    private void loadGroupAvatar() {
        String avatar = MessageUtil.getBackgrounForGroup(getPartnerId());
        // Integer scaling of the device width: 1080 gives 123, 720 gives 82 and 1440 gives 164.
        // initView sizes the same view with the same formula.
        int cornerRadius = SaveData.getInstance().getDeviceWidth()*123/1080;
        Utils.loadImageWithCornerRadius(ZippieApplication.instance, true, 20,
                true, 0, 0, avatar, cornerRadius, cornerRadius,
                (SimpleDraweeView) mLayoutView.findViewById(R.id.setting_background_coner_id),
                R.drawable.bg_message_detail_dra, ScalingUtils.ScaleType.CENTER_CROP);
    }

    private void showChangeGroupNameDialog() {
        // The dialog is prefilled with the header's trimmed text. Labels are upper-cased in the
        // default locale, and the listener created below handles the submitted name.
        final InputDialog dialog = InputDialog.newInstance(getResources().getString(R.string.message_detail_setting_change_group_name_header_str),
                groupNameHeader.getText().toString().trim(),
                false,
                getActivity().getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()),
                getActivity().getResources().getString(R.string.common_done_str).toUpperCase(Locale.getDefault()));
        dialog.setListener(new SubmitTextListener(this, dialog));
        dialog.showFromActivity((BaseActivityWithApplication) getActivity());
    }

    /**
     * Does nothing until groupInfo is known. Otherwise it builds six rows: a header, the link
     * itself with id 0, then share, copy, QR code and revoke.
     */
    private void showInviteLinkOptions() {
        if (groupInfo == null) {
            return;
        }

        List<DialogBottomSheetObject> itemMenus = new ArrayList<>();
        itemMenus.add(new DialogBottomSheetObject(R.string.any_vodi_user_str, getResources().getString(R.string.any_vodi_user_str), true, true));
        itemMenus.add(new DialogBottomSheetObject(0, 0, groupInfo.getShareLink()));
        itemMenus.add(new DialogBottomSheetObject(R.string.share_link_str, R.drawable.ic_share_link_vector, getResources().getString(R.string.share_link_str)));
        itemMenus.add(new DialogBottomSheetObject(R.string.copy_link_str, R.drawable.ic_copy_link_vector, getResources().getString(R.string.copy_link_str)));
        itemMenus.add(new DialogBottomSheetObject(R.string.view_qr_code_str, R.drawable.ic_view_qr_code_vector, getResources().getString(R.string.view_qr_code_str)));
        itemMenus.add(new DialogBottomSheetObject(R.string.revoke_link_str, R.drawable.ic_remove_from_group_vector, getResources().getString(R.string.revoke_link_str)));

        final BottomSheetMenuDialog publicLinkOptions = BottomSheetMenuDialog.newInstance(getResources().getString(R.string.invite_via_link_str), itemMenus, true);
        publicLinkOptions.showFromActivity(mBaseActivity);
        publicLinkOptions.setListener(new BottomSheetMenuDialog.BottomSheetItemListener() {
            @Override
            public void onClickItemListView(Object bottomSheetObject, int position) {
                // Rows are identified by their string resource id.
                int menu = ((DialogBottomSheetObject) bottomSheetObject).getId();
                publicLinkOptions.dismiss();
                // Checked again because groupInfo can be cleared or replaced between opening the
                // menu and tapping a row.
                if (groupInfo == null) {
                    return;
                }
                switch (menu) {
                    case R.string.share_link_str:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, groupInfo.getShareLink());
                        startActivity(Intent.createChooser(share, getString(R.string.share_link_str)));
                        break;
                    case R.string.copy_link_str:
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // getSystemService may return null, so the copy is skipped quietly in that
                        // case.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("invite_link", groupInfo.getShareLink()));
                        }
                        break;
                    case R.string.view_qr_code_str:
                        Bundle qrCode = new Bundle();
                        qrCode.putString("key_qrcode_url", groupInfo.getQRCodeLink());
                        startFragment(QrCodeFragment.class.getName(), qrCode, true);
                        break;
                    case R.string.revoke_link_str:
                        // Clearing first makes the next tap on the invite row request fresh data
                        // instead of offering the revoked link; the request passes true as its
                        // second argument.
                        groupInfo = null;
                        SdkRegistry.getInstance().getRequests().createChatGroupInfoRequest(partnerId, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * When partnerId is empty, the lookup and visibility part is skipped, but the reload branch
     * below still runs. A missing group finishes the activity, yet the rest of the method
     * continues.
     */
    private void refreshGroupSettings() {
        if (!TextUtils.isEmpty(partnerId)) {
            String groupId = ContactHelper.getLocalPart(partnerId);
            group = SdkRegistry.getInstance().getContacts().getGroupInfo(groupId);
            if (group == null && getActivity() != null) {
                getActivity().finish();
            }
            refreshUI();
            // Must run before the one-to-one branch below, because it makes the add and leave rows
            // visible, and that branch hides the group-only rows again.
            updateGroupControls();

            if (isGroup) {
                if (group != null && group.isDeleted()) {
                    inviteLinkLayout.setVisibility(View.GONE);
                } else {
                    // Outside a deleted group, the invite row follows the stored invite-link
                    // setting.
                    if (SaveData.getInstance().isEnableInviteLinkFunction()) {
                        inviteLinkLayout.setVisibility(View.VISIBLE);
                    } else {
                        inviteLinkLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                mLayoutView.findViewById(R.id.message_setting_change_group_name_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.leave_group_tv_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.message_line_setting_leave_group_id).setVisibility(View.GONE);
                inviteLinkLayout.setVisibility(View.GONE);
                // A blocked one-to-one partner hides the add button and offers unblock in grey;
                // otherwise the add button shows and the block label is red.
                if (MessageUtil.isBlockCheck(partnerId)) {
                    blockText.setText(getActivity().getResources().getString(
                            R.string.contact_detail_unblock_contact_str));
                    mLayoutView.findViewById(R.id.message_detail_add_more_btn_id).setVisibility(View.GONE);
                    blockText.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
                } else {
                    blockText.setText(getActivity().getResources().getString(
                            R.string.contact_detail_block_contact_str));
                    mLayoutView.findViewById(R.id.message_detail_add_more_btn_id).setVisibility(View.VISIBLE);
                    blockText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_red_color));
                }
            }
        }
        // A pending reload is consumed once: the flag is cleared and members are requested.
        // Without it the header is redrawn and the current list reused.
        if (mReloadUI) {
            mReloadUI = false;
            loadMembers(true);
        } else {
            refreshUI();
            // With members already held, only the adapter and the count are refreshed on the UI
            // thread. An empty or null list shows a loading dialog and requests the members.
            if (members != null && members.size() > 0) {
                if (getActivity() == null) {
                    return;
                }
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        membersAdapter.notifyDataSetChanged();
                        updateMemberCountText();
                    }
                });
            } else {
                showLoadingDialog();
                SdkRegistry.getInstance().getSettings().requestMembersByPartnerId(partnerId, isGroup);
            }
            mLayoutView.findViewById(R.id.message_line_setting_block_group_id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the trimmed current group name with newName, which is not trimmed here and is
     * compared case-sensitively. With an old name of " Team ", "Team" returns false, "team"
     * returns true, and an empty newName always returns false.
     */
    private boolean isGroupNameChanged(String newName) {
        String oldName = "";
        if (group != null && !TextUtils.isEmpty(group.getMessageGroupName())) {
            oldName = group.getMessageGroupName().trim();
        }

        if (!TextUtils.isEmpty(newName) && !newName.equals(oldName)) {
            return true;
        }

        return false;
    }

    /**
     * For a deleted group, renaming is disabled, a text label replaces the edit icon, and the add,
     * leave and invite rows are hidden. Any other case, including a null group, restores them and
     * lets the invite row follow the stored setting.
     */
    private void updateGroupControls() {
        if (group != null && group.isDeleted()) {
            mLayoutView.findViewById(R.id.message_setting_change_group_name_id).setEnabled(false);

            mLayoutView.findViewById(R.id.message_setting_text_leave_group_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.message_setting_icon_edit_group_name_id).setVisibility(View.GONE);

            mLayoutView.findViewById(R.id.message_detail_add_more_btn_id).setVisibility(View.GONE);

            mLayoutView.findViewById(R.id.leave_group_tv_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.message_line_setting_leave_group_id).setVisibility(View.GONE);

            inviteLinkLayout.setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.message_setting_change_group_name_id).setEnabled(true);

            mLayoutView.findViewById(R.id.message_setting_text_leave_group_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.message_setting_icon_edit_group_name_id).setVisibility(View.VISIBLE);

            mLayoutView.findViewById(R.id.message_detail_add_more_btn_id).setVisibility(View.VISIBLE);

            mLayoutView.findViewById(R.id.leave_group_tv_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.message_line_setting_leave_group_id).setVisibility(View.VISIBLE);

            if (SaveData.getInstance().isEnableInviteLinkFunction()) {
                inviteLinkLayout.setVisibility(View.VISIBLE);
            } else {
                inviteLinkLayout.setVisibility(View.GONE);
            }
        }
    }

    public String getPartnerId() {
        return partnerId;
    }

    /**
     * Resets the shared toolbar to this screen's title and back action, and clears any title click
     * listener left by another screen.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.message_detail_setting_header_name_str), 0);
        setStatusToolbar("", 0, false);
        setActionLeftToolbar();
        removeActionRightToolbar();
        if (getTitleToolBarLay() != null) getTitleToolBarLay().setOnClickListener(null);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_chat_group_setting_lay;
    }

    /**
     * Views are wired before the first refreshGroupSettings, which relies on inviteLinkLayout,
     * blockText and the adapter being set.
     */
    @Override
    public void initView(View view) {
        initialMainHeader();
        scrollView = (ScrollView) view.findViewById(R.id.message_setting_scrollview_id);

        // The deleted-group label starts hidden; updateGroupControls shows it only for a deleted
        // group.
        mLayoutView.findViewById(R.id.message_setting_text_leave_group_id).setVisibility(View.GONE);
        groupNameHeader = (VodiTextView) view.findViewById(R.id.message_detail_group_name_header_id);
        membersList = (InterceptingRecycleView) view.findViewById(R.id.list_contact_in_group_id);
        membersList.setHasFixedSize(true);
        membersList.setLayoutManager(new VodiLinearLayoutManager(getActivity()));
        VodiTextView addBtn = (VodiTextView) view.findViewById(R.id.message_detail_add_more_btn_id);
        addBtn.setOnClickListener(this);
        memberCountText = (VodiTextView) view.findViewById(R.id.message_detail_group_people_str);
        VodiTextView leaveGroup = (VodiTextView) view.findViewById(R.id.leave_group_tv_id);
        blockText = (VodiTextView) view.findViewById(R.id.block_tv_id);
        leaveGroup.setOnClickListener(this);
        blockText.setOnClickListener(this);
        view.findViewById(R.id.message_setting_change_group_name_id)
                .setOnClickListener(this);

        inviteViaLinkView = view.findViewById(R.id.view_invite_via_link);
        // The invite icon is forced into a square of the shared avatar size.
        inviteViaLinkView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
        inviteViaLinkView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;

        inviteLinkLayout = (LinearLayout) view.findViewById(R.id.linear_invite_via_link);
        inviteLinkLayout.setOnClickListener(this);

        SwitchCompat switchCompat  = (SwitchCompat) view.findViewById(R.id.switch_show_popup);
        // Each toggle builds a new ConversationPopupToggleListener bound to this fragment and
        // passes the event on to it.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new ConversationPopupToggleListener(AddFriendFragment.this).onCheckedChanged(buttonView, isChecked);
            }
        });

        // The adapter is built on the list created in onCreate; clicks on a member come back to
        // onContactClick.
        membersAdapter = new ChatSettingContactAdapter(getActivity(), members);
        membersAdapter.setContactClickListener(this);
        membersList.setAdapter(membersAdapter);
        membersList.setParentScrollView(scrollView);
        if (getIconTitleToolbarLay() != null) {
            TextView v = (TextView) getIconTitleToolbarLay();
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (!isGroup) {
            mLayoutView.findViewById(R.id.message_setting_change_group_name_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.leave_group_tv_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.message_line_setting_leave_group_id).setVisibility(View.GONE);
        } else {
            mLayoutView.findViewById(R.id.message_setting_change_group_name_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.leave_group_tv_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.message_line_setting_leave_group_id).setVisibility(View.VISIBLE);
        }
        updateMemberCountText();

        // load avatar for background
        loadGroupAvatar();

        // The same integer formula as the corner radius in loadGroupAvatar, so a 1080-wide device
        // gets a 123 by 123 preview.
        mLayoutView.findViewById(R.id.setting_background_coner_id).getLayoutParams().width = SaveData
                .getInstance().getDeviceWidth() * 123 / 1080;
        mLayoutView.findViewById(R.id.setting_background_coner_id).getLayoutParams().height = SaveData
                .getInstance().getDeviceWidth() * 123 / 1080;

        if (messageCount <= 0) {
            mLayoutView.findViewById(R.id.clear_messages_tv_id).setEnabled(false);
            mLayoutView.findViewById(R.id.clear_messages_tv_id).setAlpha(0.5f);
        } else {
            mLayoutView.findViewById(R.id.clear_messages_tv_id).setEnabled(true);
            mLayoutView.findViewById(R.id.clear_messages_tv_id).setAlpha(1f);
        }

        mLayoutView.findViewById(R.id.clear_messages_tv_id).setOnClickListener(this);
        mLayoutView.findViewById(R.id.change_background_lay_id).setOnClickListener(this);
        // The add button's left margin equals one adapter item width.
        Utils.setViewMargins(addBtn, membersAdapter.getItemWidth(), 0, 0, 0);


        if (isGroup) {
            blockText.setVisibility(View.GONE);
        } else {
            blockText.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.message_line_setting_block_group_id).setVisibility(View.VISIBLE);
        }

        // Both branches key the popup setting by the local part of partnerId, since getPartnerId
        // returns that field. The listener is already attached, so setChecked also reaches it when
        // the stored value differs from the switch's current state.
        if (!isGroup) {
            switchCompat.setChecked(SdkRegistry.getInstance().getMedia().getTranslateConversation(
                    ContactHelper.getLocalPart(partnerId)).isShowMessagePopUp());
        } else {
            switchCompat.setChecked(SdkRegistry.getInstance().getMedia().getTranslateConversation(
                    ContactHelper.getLocalPart(getPartnerId())).isShowMessagePopUp());
        }
    }

    /**
     * Header and toolbar are updated on the UI thread. A group with no name falls back to the
     * default chat name, and a one-to-one chat with no name keeps its current text.
     */
    public void refreshUI() {
        if (!TextUtils.isEmpty(partnerId)) {
            if (getActivity() == null) {
                return;
            }
            runOnUIThread(new Runnable() {
                @Override
                public void run() {

                    String groupName = "";
                    if (group != null) {
                        groupName = group.getMessageGroupName();
                    }

                    if (TextUtils.isEmpty(groupName) && isGroup) {
                        groupName = getString(R.string.common_default_chat_name_str);
                    }

                    if (!TextUtils.isEmpty(groupName)) {
                        groupNameHeader.setText(groupName);
                        setTitleToolbar(groupName, 0);
                    }
                }
            });
        }
    }

    /**
     * Unlike refreshGroupSettings, a missing group leaves the screen open and changes nothing
     * visible.
     */
    public void reloadGroup() {
        group = SdkRegistry.getInstance().getContacts().getGroupInfo(ContactHelper.getLocalPart(partnerId));
        if (group != null) {
            refreshUI();
        }
    }

    /**
     * Always reports an ADD action, with pendingText as its text, which may be null.
     */
    @Override
    public ContactChangeEvent getChangeInfo() {
        ContactChangeEvent event = new ContactChangeEvent();
        event.setAction(ContactChangeAction.ADD);
        event.setText(pendingText);
        return event;
    }

    /**
     * False does nothing; true asks the contacts SDK to join partnerId with the fixed flags true
     * and false.
     */
    private void requestGroupInfo(boolean force) {
        if (force) {
            SdkRegistry.getInstance().getContacts().joinGroup(partnerId, true, false);
        }
    }

    /**
     * Only true does anything: it shows the loading dialog, requests the members, and in a
     * one-to-one chat hides the group-only rows again.
     */
    public void loadMembers(boolean force) {
        if (force) {
            showLoadingDialog();
            SdkRegistry.getInstance().getSettings().requestMembersByPartnerId(partnerId, isGroup);
            if (!isGroup) {
                mLayoutView.findViewById(R.id.message_setting_change_group_name_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.leave_group_tv_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.message_line_setting_leave_group_id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the inherited reload flag; onActivityResult uses it to make the next
     * refreshGroupSettings request members again.
     */
    public void setReloadUI13(boolean isReloadUI) {
        mReloadUI = isReloadUI;
    }

    /**
     * Confirms adding a member to contacts; the listener built here receives the member and the
     * dialog.
     */
    void showAddContactDialog(final MessageMemberObject object) {
        String yesLabel = getResources().getString(R.string.custom_dialog_button_yes_str);
        String noLabel = getResources().getString(R.string.custom_dialog_button_no_str);
        final ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
                getResources().getString(R.string.calllog_content_dialog_add_contact_str),
                false,
                yesLabel,
                noLabel);
        dialog.setListener(new MessageMemberConfirmListener(this, object, dialog));
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public void onChangeGroupName(boolean status, String id, String oldName, String newName) {
    }

    /**
     * In a group, a bottom-sheet menu is built for the member. View profile appears when the
     * member has a saved contact with a positive id, otherwise add to contact. Block or unblock
     * follows the current state, and remove is offered only for a known, undeleted group.
     */
    @Override
    public void onContactClick(final MessageMemberObject messageMember) {
        if (isGroup) {
            List<DialogBottomSheetObject> itemMenus = new ArrayList<>();
            if (messageMember.getContactObject() != null && messageMember.getContactObject().getId() > 0) {
                itemMenus.add(new DialogBottomSheetObject(R.string.view_profile_str, R.drawable.ic_view_profile_dra, getResources().getString(R.string.view_profile_str)));
            } else {
                itemMenus.add(new DialogBottomSheetObject(R.string.add_to_contact_str, R.drawable.ic_add_to_conatct_vector, getResources().getString(R.string.add_to_contact_str)));
            }
            if (!MessageUtil.isBlockCheck(messageMember.getMemberId())) {
                itemMenus.add(new DialogBottomSheetObject(R.string.block_contact_str, R.drawable.ic_block_contact_vector, getResources().getString(R.string.block_contact_str)));
            } else {
                itemMenus.add(new DialogBottomSheetObject(R.string.unblock_contact_str, R.drawable.ic_unblock_contact_vector, getResources().getString(R.string.unblock_contact_str)));
            }
            if (group != null && !group.isDeleted()) {
                itemMenus.add(new DialogBottomSheetObject(R.string.remove_from_group_str, R.drawable.ic_remove_from_group_vector, getResources().getString(R.string.remove_from_group_str)));
            }

            String title = messageMember.getContactObject() != null
                    ? messageMember.getContactObject().getDisplayName() : messageMember.getMemberId();
            // The name after the prefix and one space is coloured and bolded. If the prefix is 17
            // characters and the name is "Ann", the spans cover offsets 18 to 21.
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.select_action_for_str) + " " + title);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mBaseActivity, R.color.signup_default_none_col)),
                    getResources().getString(R.string.select_action_for_str).length() + 1,
                    spannableString.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), getResources().getString(R.string.select_action_for_str).length() + 1, spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            final BottomSheetMenuDialog dialogContactMenu = BottomSheetMenuDialog.newInstance(spannableString, itemMenus);
            dialogContactMenu.showFromActivity(mBaseActivity);

            dialogContactMenu.setListener(new ContactMenuClickListener(this, messageMember, dialogContactMenu));
        } else {
            // In a one-to-one chat, no menu is shown: a saved contact opens its detail screen, and
            // anyone else gets the add-contact prompt.
            if (messageMember.getContactObject() != null && messageMember.getContactObject().getId() > 0) {
                Utils.openContactDetail((Context) mBaseActivity, messageMember.getContactObject());
            } else {
                showAddContactDialog(messageMember);
            }
        }
    }

    @Override
    public void onContactChanged(ContactChangeAction action, Object... arg) {
        if (action == null) {
            return;
        }
        switch (action) {
            case ADD:
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMembers(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void updateMemberCountText() {
        // A group shows the formatted count of the list held now, so three members fill "3" into
        // the template. A one-to-one chat shows a fixed string.
        if (isGroup) {
            memberCountText.setText(String.format(getResources().getString(R.string.message_detail_setting_member_str), "" + members.size()));
        } else {
            memberCountText.setText(getResources().getString(R.string.message_detail_setting_member_single_str));
        }
    }

    /**
     * block chooses the block or unblock wording; the listener receives the member, the dialog and
     * the same flag.
     */
    void showBlockDialog(final MessageMemberObject object, final boolean block) {
        String title;
        String msg;
        if (block) {
            title = getActivity().getResources().getString(R.string.contact_detail_dialog_block_str);
            msg = getActivity().getResources().getString(R.string.message_block_str);
        } else {
            title = getActivity().getResources().getString(R.string.contact_detail_dialog_unblock_str);
            msg = getActivity().getResources().getString(R.string.contact_detail_unblockstr);
        }

        final DeleteAvatarDialog dialog = DeleteAvatarDialog.newInstance(getActivity(), title, null, msg);
        dialog.setListener(new MemberSelectListener(this, object, dialog, block));
        dialog.showFromActivity(mBaseActivity);
    }

    /**
     * Static accessors from here on let code holding a fragment reference read or change its
     * fields and private methods; several return the same field under different names.
     */
    public static String getPartnerId(AddFriendFragment fragment) {
        return fragment.partnerId;
    }

    public static String getChatId(AddFriendFragment fragment) {
        return fragment.partnerId;
    }

    public static boolean isGroup(AddFriendFragment fragment) {
        return fragment.isGroup;
    }

    public static boolean isGroupChat(AddFriendFragment fragment) {
        return fragment.isGroup;
    }

    public static ContactObject getContact(AddFriendFragment fragment) {
        return fragment.contact;
    }

    public static VodiTextView getBlockText(AddFriendFragment fragment) {
        return fragment.blockText;
    }

    public static VodiTextView getGroupNameView(AddFriendFragment fragment) {
        return fragment.groupNameHeader;
    }

    public static VodiTextView getGroupNameHeader(AddFriendFragment fragment) {
        return fragment.groupNameHeader;
    }

    public static ChatSettingContactAdapter getAdapter(AddFriendFragment fragment) {
        return fragment.membersAdapter;
    }

    public static MessageGroupObject getGroup(AddFriendFragment fragment) {
        return fragment.group;
    }

    public static MessageGroupObject getMessageGroup(AddFriendFragment fragment) {
        return fragment.group;
    }

    public static List<MessageMemberObject> getMembers(AddFriendFragment fragment) {
        return fragment.members;
    }

    public static InterceptingRecycleView getMembersList(AddFriendFragment fragment) {
        return fragment.membersList;
    }

    public static ScrollView getScrollView(AddFriendFragment fragment) {
        return fragment.scrollView;
    }

    public static GroupInfoBean getGroupInfo(AddFriendFragment fragment) {
        return fragment.groupInfo;
    }

    public static void setGroupInfo(AddFriendFragment fragment, GroupInfoBean groupInfo) {
        fragment.groupInfo = groupInfo;
    }

    /**
     * Despite its name, this overload replaces the members list read by updateMemberCountText, not
     * groupInfo.
     */
    public static void setGroupInfo(AddFriendFragment fragment, ArrayList members) {
        fragment.members = members;
    }

    public static void setPendingText(AddFriendFragment fragment, String text) {
        fragment.pendingText = text;
    }

    public static boolean isBusy(AddFriendFragment fragment) {
        return fragment.busy;
    }

    public static void setBusy(AddFriendFragment fragment, boolean value) {
        fragment.busy = value;
    }

    /**
     * Every setter in this run writes the same inherited flag; true makes the next
     * refreshGroupSettings clear it and request members.
     */
    public static void setReloadUI2(AddFriendFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUI3(AddFriendFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setReloadUI14(AddFriendFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setNeedsReload(AddFriendFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void setContactsChanged(AddFriendFragment fragment, boolean value) {
        fragment.mReloadUI = value;
    }

    public static void refreshGroupSettings(AddFriendFragment fragment) {
        fragment.refreshGroupSettings();
    }

    public static void updateGroupControls(AddFriendFragment fragment) {
        fragment.updateGroupControls();
    }

    public static void updateMemberCount(AddFriendFragment fragment) {
        fragment.updateMemberCountText();
    }

    public static void startFragment3(AddFriendFragment fragment, String className, Bundle bundle, boolean backStack) {
        fragment.startFragment(className, bundle, backStack);
    }

    public static View getLayoutView(AddFriendFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutView2(AddFriendFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutView3(AddFriendFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutView4(AddFriendFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutView5(AddFriendFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutView6(AddFriendFragment fragment) {
        return fragment.mLayoutView;
    }

    /**
     * Each of these returns the inherited request map itself, so changes made through it affect
     * this fragment.
     */
    public static HashMap<Integer, AppRequest> getRequestMap(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap2(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap3(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap4(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap5(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap6(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap7(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap8(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap9(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap10(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMap11(AddFriendFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static android.os.Handler getUIHandler(AddFriendFragment fragment) {
        return fragment.mUIHandler;
    }

    /**
     * Only assigns the field; nothing is redrawn until refreshUI or refreshGroupSettings runs.
     */
    public static void setGroup(AddFriendFragment fragment, MessageGroupObject group) {
        fragment.group = group;
    }

    public static void setContact(AddFriendFragment fragment, ContactObject contact) {
        fragment.contact = contact;
    }

    /**
     * Passes force straight through, so false does nothing.
     */
    public static void requestGroupInfo(AddFriendFragment fragment, boolean force) {
        fragment.requestGroupInfo(force);
    }

    public static void requestLeaveGroup(AddFriendFragment fragment) {
        fragment.requestLeaveGroup();
    }

    public static boolean isGroupNameChanged(AddFriendFragment fragment, String newName) {
        return fragment.isGroupNameChanged(newName);
    }

    /**
     * Opens the invite menu only when groupInfo is already set.
     */
    public static void showInviteLinkOptions(AddFriendFragment fragment) {
        fragment.showInviteLinkOptions();
    }
}
