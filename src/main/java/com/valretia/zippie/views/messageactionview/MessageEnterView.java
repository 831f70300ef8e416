package com.valretia.zippie.views.messageactionview;

import app.ui.adapter.ChatActionBarAdapter;
import app.ui.adapter.MessageInputPhotoAdapter;
import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.LanguageSearchDialog;
import app.ui.callback.EmojiPanelListener;
import app.ui.callback.ItemClickListener;
import app.ui.callback.PermissionCallback;
import app.ui.callback.PhotoViewDelegate;
import app.ui.callback.TranslatePanelListener;
import app.ui.MessageDetailFragment;
import app.ui.SelectContactFragment;
import app.ui.fragment.BaseFragment;
import app.util.ErrorMessageUtils;
import app.util.FileUtils;
import app.util.PermissionHelper;
import app.util.TextFormatter;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiNativeCameraActivity;
import com.valretia.zippie.entities.ActionMessageObject;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.ActionMessageType;
import com.valretia.zippie.enums.FileType;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.enums.MessageFromType;
import com.valretia.zippie.enums.MessagePhotoViewDelegateType;
import com.valretia.zippie.enums.MessageVideoViewDelegateType;
import com.valretia.zippie.enums.MessageWishListViewDelegateType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.fragments.MessageDetailEmojiconsFragment;
import com.valretia.zippie.fragments.MessageDetailPhotoFragment;
import com.valretia.zippie.fragments.MessageDetailTranslateFragment;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MediaUtils;
import com.valretia.zippie.views.MessageDetailMenuBottomVideoView;
import com.valretia.zippie.views.MessageDetailMenuBottomWishListView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.SizeNotifierRelativeLayout;
import com.valretia.zippie.views.SuffixEditText;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.emoji.Emoji;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the listener interfaces of its own buttons, the parent layout's size reports, the
 * emoji panel, the notification center and the photo, video and wish-list panels, so all of those
 * call back into this one object and share its fields.
 */
public class MessageEnterView extends FrameLayout implements View.OnClickListener, SizeNotifierRelativeLayout.SizeNotifierRelativeLayoutDelegate, View.OnLongClickListener, EmojiPanelListener, NotificationCenter3.NotificationObserver, PhotoViewDelegate, MessageDetailMenuBottomVideoView.MessageVideoViewDelegate, MessageDetailMenuBottomWishListView.MessageWishListViewDelegate {
	/**
	 * Keys of the HashMap payloads sent through MessageEnterViewDelegate.notify; KEY_PHOTO_TAKEN
	 * and KEY_PHOTO_PATH also serve as Bundle keys in onSaveInstanceState and onActivityCreated,
	 * so the same string has to be used on the writing and reading side.
	 */
	public static final String KEY_TYPING = "KEY_TYPING";
	public static final String KEY_MESSAGE = "KEY_MESSAGE";
	public static final String KEY_STICKER = "KEY_STICKER";
    public static final String KEY_STICKER_LIST = "KEY_STICKER_LIST";
    public static final String KEY_STICKER_RATIO = "KEY_STICKER_RATIO";
	public static final String KEY_PATH = "KEY_PATH";
	public static final String KEY_DURATION = "KEY_DURATION";
	public static final String KEY_ACTION_TYPE = "KEY_ACTION_TYPE";
    public static final String KEY_SEND_AMOUNT = "KEY_SEND_AMOUNT";
    public static final String KEY_PHOTO_CAPTURE  = "KEY_PHOTO_CAPTURE";
    public static final String KEY_SEND_PHOTO = "KEY_SEND_PHOTO";
    public static final String KEY_SEND_VIDEO = "KEY_SEND_VIDEO";
    public static final String KEY_SEND_WISHLIST = "KEY_SEND_WISHLIST";
	public static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";
	public static final String KEY_PHOTO_TAKEN = "KEY_PHOTO_TAKEN";
	public static final String KEY_PHOTO_EDIT_PATH = "KEY_PHOTO_EDIT_PATH";
	public static final String KEY_TRANSLATION = "KEY_TRANSLATION";

	/**
	 * Auto-translate flag as last seen by this view: updateControlTranslateUI copies it from the
	 * stored conversation settings and the translate panel's status callback overwrites it with
	 * the panel's choice.
	 */
	public boolean hasTranslate = false;

    /**
     * Duration in milliseconds used by createAnimationTranslationY.
     */
    public static final long ANIMATION_DURATION = 300L;

    /**
     * Event kinds passed to the delegate's notify. Each has its own payload: MESSAGE_SEND carries
     * KEY_MESSAGE and, when a cached translation matches, KEY_TRANSLATION; FINISH_RECORDING
     * carries KEY_PATH and KEY_DURATION; CLICK_ACTION carries KEY_ACTION_TYPE; while ADD_STICKER,
     * CLICK_GIF, CLICK_OWN_STICKER, START_RECORDING and CANCEL_RECORDING are sent with a null map.
     */
    public enum MessageEnterViewDelegateType {
        MESSAGE_SEND,
        SEND_TYPING,
        START_RECORDING,
        FINISH_RECORDING,
        CANCEL_RECORDING,
        CLICK_STICKER_INNERAPP,
        CLICK_STICKER,
        ADD_STICKER,
        CLICK_GIF,
        CLICK_OWN_STICKER,
        CLICK_ACTION,
        CLICK_CHOOSE_VIDEO,
        CLICK_CHOOSE_ALL_VIDEO,
        RECORD_VIDEO,
        CAPTURE_PHOTO,
        CLICK_CHOOSE_PHOTO,
        CLICK_ALL_PHOTO,
        CLICK_EDIT_PHOTO,
        CLICK_SEND_PHOTO,
        CLICK_SEND_VIDEO,
        CLICK_CHOOSE_PHOTO_ALBUM,
        CLICK_CHOOSE_WISHLISTS,
        CLICK_SEND_WISHLISTS
    }

	/**
	 * Callbacks supplied by the host screen. The view asks it for the conversation id and
	 * translation settings, reports keyboard and UI changes, and hands every user action to
	 * notify. The edit text's touch and back-key handlers, the translate button and
	 * updateControlTranslateUI call it without a null check, so it needs to be set before the view
	 * receives input.
	 */
	public interface MessageEnterViewDelegate {
		void onKeyboardOpened();

		void onKeyboardClosed();

		void onSearchViewFocus();

		TranslateConversation getConversationTranslate();

		boolean isShowAutoTranslate();

		void notify(MessageEnterViewDelegateType pType, HashMap<String, Object> pData);

		String getConversationId();

		void onUIUpdated();

		void onShowTooltipTranslate();
	}

	public AnimatorSet scaleToolbarAnim;

	/**
	 * When true, init multiplies the base point sizes of the input text (21) and the photo counter
	 * (17) by the system font scale; for a scale of 1.3 the input gets 27.3 pt. It is read only
	 * inside init, so initData sets it before calling init.
	 */
	public boolean isScaleFontSizeSystem = false;

	/**
	 * Parent layout that reports height changes to onSizeChanged; the voice recorder view is also
	 * added to it, covering the whole parent.
	 */
	public SizeNotifierRelativeLayout sizeNotifierLayout;
	public MessageEnterViewDelegate mMessageEnterViewDelegate;

	public BaseActivityWithApplication mParentActivity;
	public FragmentManager mFragmentManager;
	public BaseFragment mParentFragment;
	/**
	 * Holds a MessageEditText, which extends SuffixEditText; resetInputText and the money toggle
	 * cast it back to SuffixEditText to switch the amount mode.
	 */
	public EditText mMessageDetailInputText_et;
	public VodiTextView mPhotoItemCountTextview;
	public RelativeLayout mTranslationLayout;
	public SwitchCompat mSwitchCompat;
	public ImageViewRecyclable sendButton;
	public RecyclerView recyclerView;
	public ChatActionBarAdapter adapter;
	/**
	 * Last translate result whose input matched the field. It is attached to a sent message as
	 * KEY_TRANSLATION only when its output equals the text being sent, and the translate panel
	 * callback drops it when the chosen languages no longer fit.
	 */
	public TranslateObject mTranslateObject;
	/**
	 * While true the field takes a numeric amount, the send button is dimmed until text is
	 * entered, and pressing send emits CLICK_ACTION with ACTION_SEND_MONEY instead of a text
	 * message.
	 */
	public boolean mMoneyTransferMode = false;
	/**
	 * Typing state last reported to the delegate; sendTypingEvent and removeTypingEvent notify
	 * only when this flips, so a run of keystrokes produces one "typing" event and one "stopped"
	 * event.
	 */
	public boolean isComposing = false;
	public ImageViewRecyclable moneyButton;
	public ImageViewRecyclable voiceButton;
	/**
	 * Horizontal strip of the currently selected photos, videos or wish-list items; it shares the
	 * FrameLayout with the text field and updateViewStatusControlBar shows it only while a
	 * selection exists.
	 */
	public RecyclerView mDisplayPhotoRecyclerView;
	public MessageInputPhotoAdapter mMessageDetailInputPhotoHorizontalAdapter;

	/**
	 * Wrapper that the ACTION case of updateUI adds to contentView; actionView lives inside it.
	 */
	public FrameLayout actionContentView;
	/**
	 * Host for the single open panel; every updateUI case empties it before adding its own view,
	 * and NONE hides it.
	 */
	public FrameLayout contentView;
	public ActionContainView actionView;
	/**
	 * Blank view put in the panel area while the soft keyboard is open, sized to keyboardHeight.
	 */
	public View mDefaultView;
	/**
	 * Grey placeholder shown in the panel area while the voice recorder view is visible.
	 */
	public View voiceActionView;
	public VoiceView voiceView;

	/**
	 * Which panel is open; NONE means none, KEYBOARD means the soft keyboard with the blank spacer
	 * below the field.
	 */
	public VIEW_TYPE viewType = VIEW_TYPE.NONE;

	/**
	 * Last known soft-keyboard height in pixels, loaded from SaveData in init and replaced by
	 * onSizeChanged whenever a height above 50 dp arrives; every panel is sized to it so panels
	 * and keyboard take the same space.
	 */
	public int keyboardHeight;
	/**
	 * True while the last size report was above zero; onSizeChanged uses its transitions to detect
	 * the keyboard opening or closing.
	 */
	public boolean keyboardVisible = false;
	/**
	 * Set by onPause from keyboardVisible and reset to false by onResume.
	 */
	public boolean showKeyboardOnResume;

	public MessageDetailEmojiconsFragment mMessageDetailEmojiconsFragment;
	public MessageDetailTranslateFragment mMessageDetailTranslateFragment;
	public MessageDetailPhotoFragment mMessageDetailPhotoFragment;
	public MessageDetailMenuBottomVideoView mMessageDetailVideoView;
	public MessageDetailMenuBottomWishListView mMessageDetailWishListView;

	/**
	 * Read only in init: when false, the auto-translate row, mTranslationLayout and mSwitchCompat
	 * are never built and stay null.
	 */
	public boolean mAllowAutoTranslation;
	public boolean mIsInternalCloseKeyBoard;// set while the keyboard is being closed from code

	/**
	 * Entry built from the last captured photo; written to and read from the saved instance state
	 * so it survives recreation.
	 */
	public PhotoEntry photoEntry;
	/**
	 * Guard for the text watcher: onTextChanged returns at once when it is 1, skips the
	 * multi-character insert check when it is 2, and afterTextChanged skips its emoji re-span step
	 * for any nonzero value. onEmojiconClicked holds it at 2 while inserting and resets it to 0 in
	 * a finally block.
	 */
	public int innerTextChange;
	/**
	 * Static main-looper handler shared by every instance; it runs the delayed toolbar shrink
	 * task.
	 */
	public static final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Pending toolbar shrink task, non-null only while posted; the task clears it when it runs and
	 * zoomInActionBarLayout clears it when cancelling.
	 */
	public Runnable taskZoom;

	/**
	 * Items of the action toolbar; resetChatActionLayout refills it from ChatActionProvider and
	 * showTopUpEgiftVodiOut removes entries from it in place before refreshing the adapter.
	 */
	public List<ChatActionItem> chatActionItems = new ArrayList<>();

	/**
	 * Translate requests sent by this view, keyed by request id; mReceiver ignores any result
	 * whose id is not here. It is created at the end of initData, after init has already
	 * registered the observer, and the receiver's null check covers that gap.
	 */
	public HashMap<Integer, AppRequest> mRequestHashMap;

	/**
	 * Separate observer registered in init for EVENT_TRANSLATE_RESULT; it turns a finished
	 * translation into a sent message.
	 */
	public NotificationCenter3.NotificationObserver mReceiver = new NotificationCenter3.NotificationObserver() {
		@Override
		public Handler getUIHandlerNotificationCenter() {
			// Notifications are delivered on the parent fragment's handler when there is a
			// fragment, otherwise the activity's; with neither set it returns null.
			if (mParentFragment != null) {
				return mParentFragment.getUIHandlerInBase();
			} else if (mParentActivity != null) {
				return mParentActivity.getUIHandlerInBase();
			}
			return null;
		}

		@Override
		public void didReceivedNotificationAPI(int notificationId, Bundle response, int pRequestID) {
			// Acts only on results of requests this view made. The translated text is sent only if
			// the field still holds, after trimming and emoji restoring, exactly the text that was
			// submitted: if "hello" was sent for translation and the user changed it to "hello!"
			// before the reply, the reply is dropped and the field kept.
			if (pRequestID > 0 && mRequestHashMap != null && mRequestHashMap.get(pRequestID) != null) {
				if (notificationId == NotificationCenter3.EVENT_TRANSLATE_RESULT && response != null && response.containsKey("TRANSLATE_MESSAGE_RESULTS")) {
					TranslateObject t = response.getParcelable("TRANSLATE_MESSAGE_RESULTS");
					if (mParentActivity != null && mMessageDetailInputText_et != null && t != null) {
						String s = Emoji.restoreTextNoEmoji(mMessageDetailInputText_et.getText().toString());
						if (!TextUtils.isEmpty(s) && s.trim().equals(t.getTranslateInput().trim())) {
							mTranslateObject = t;
							String out = Emoji.restoreTextNoEmoji(t.getTranslateOutput());
							// The field is cleared before notifying, which runs the text watcher
							// and switches the buttons back to the empty-field state.
							mMessageDetailInputText_et.setText("");

							if (mMessageEnterViewDelegate != null) {
								HashMap<String, Object> data = new HashMap<>();
								data.put(KEY_MESSAGE, out);
								// Since mTranslateObject was just set to this result, the
								// translation is attached whenever its raw output is non-empty and
								// unchanged by emoji restoring.
								if (mTranslateObject != null && !TextUtils.isEmpty(mTranslateObject.getTranslateOutput()) && mTranslateObject.getTranslateOutput().equals(out)) {
									data.put(KEY_TRANSLATION, mTranslateObject);
								}
								mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.MESSAGE_SEND, data);
							}
						}
					}
				}
			}
		}

		@Override
		public void didReceivedNotification(int id, Object... args) {

		}
	};

	public MessageEnterView(Context context) {
		super(context);
	}

    /**
     * Chooses the action buttons for the grid and prunes the toolbar to match. For a group the
     * result is a fresh list without top-up, e-gift, money transfer, out-call and VDX, with the
     * wish list only when that menu mode is enabled; the allowed-type list starts empty and
     * collects only what is kept. For one-to-one chats it edits the full list in place, removing
     * money transfer when its mode is off or the contact's country supports neither sending nor
     * requesting, and wish list or e-gift when their modes are off. The allowed types then go to
     * showTopUpEgiftVodiOut.
     */
    private List<ActionMessageObject> getListToolbarActionButton(Boolean pIsGroup) {
        List<ActionMessageObject> listAllActionButton = initAlllActionMessageList();
        List<ActionMessageType> listAllActionMsgType = initAlllActionMessageType();
        List<ActionMessageObject> listActionButton = null;
        if (pIsGroup) {
            listActionButton = new ArrayList<>();
            // In the group branch the allowed-type list is rebuilt from scratch, so only types of
            // kept buttons reach showTopUpEgiftVodiOut; since none of the six toolbar-controlled
            // types except wish list can be kept, a group toolbar loses those five items.
            listAllActionMsgType = new ArrayList<>();
            for (ActionMessageObject actionObject : listAllActionButton) {
                switch (actionObject.getMessageType()) {
                    case ACTION_TOPUP:
                    case ACTION_EGIFT:
                    case ACTION_MONEY_TRANSFER:
                    case ACTION_VOIDIOUT:
                    case ACTION_SEND_VDX:
                        // do nothing
                        break;
                    case ACTION_WISHLIST:
                        if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                            listActionButton.add(actionObject);
                            listAllActionMsgType.add(actionObject.getMessageType());
                        }
                        break;
                    default:
                        listActionButton.add(actionObject);
                        listAllActionMsgType.add(actionObject.getMessageType());
                        break;
                }
            }
        } else {
            listActionButton = listAllActionButton;
            // Stays empty when the parent fragment is neither of the two known screens, and that
            // empty code is what the support checks then receive.
            String countryCode = "";
            if (mParentFragment instanceof SelectContactFragment) {
                countryCode = ((SelectContactFragment) mParentFragment).getDeliverId();
            } else if (mParentFragment instanceof MessageDetailFragment) {
                countryCode = ((MessageDetailFragment) mParentFragment).getContactCountryCodeA3();
            }
            // money transfer is hidden when the country supports neither sending nor requesting money
            boolean needShowAlert = !(mParentActivity.isSendMoneyTransferSupport(countryCode) || mParentActivity.isRequestMoneyTransferSupport(countryCode));

            // An explicit iterator is needed because items are removed while walking the list;
            // listActionButton is the same list object as listAllActionButton here. After a
            // removal the later checks see the same item's type, which can only match one of the
            // three cases, so an item is never removed twice.
            for (Iterator<ActionMessageObject> iterator = listActionButton.iterator(); iterator.hasNext();) {
                ActionMessageObject actionMessageObject = iterator.next();
                if (!Utils.containsCircleMenuMode(TopMenuSelectedMode.MONEY_TRANSFER) || needShowAlert) {
                    if (actionMessageObject.getMessageType() == ActionMessageType.ACTION_MONEY_TRANSFER) {
                        iterator.remove();
                        listAllActionMsgType.remove(actionMessageObject.getMessageType());
                    }
                }
                if (!Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST) && actionMessageObject.getMessageType() == ActionMessageType.ACTION_WISHLIST) {
                    iterator.remove();
                    listAllActionMsgType.remove(actionMessageObject.getMessageType());
                }
                if (!Utils.containsCircleMenuMode(TopMenuSelectedMode.EGIFT) && actionMessageObject.getMessageType() == ActionMessageType.ACTION_EGIFT) {
                    iterator.remove();
                    listAllActionMsgType.remove(actionMessageObject.getMessageType());
                }
            }
        }
        if (listAllActionMsgType != null) {
            showTopUpEgiftVodiOut(listAllActionMsgType);
        }
        return listActionButton;
    }

    /**
     * Builds the whole view tree and wires listeners. It depends on the fields stored by initData
     * (activity, fragment, delegate, fragment manager, font and translate flags), registers two
     * notification observers that onDestroy removes, and reads the saved keyboard height before
     * any panel is sized. initActionLayout runs before the toolbar RecyclerView is added to the
     * frame, and the photo, video and wish-list panels are created last.
     */
    private void init(Context context, SizeNotifierRelativeLayout parent, List<ActionMessageObject> lstActionMsgObject) {
		NotificationCenter3.getInstance().addObserver(mReceiver, NotificationCenter3.EVENT_TRANSLATE_RESULT);
		NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EVENT_INPUT_RELOAD);
		keyboardHeight = SaveData.getInstance().getHeightKeyboard();

		setFocusable(true);
		setFocusableInTouchMode(true);

		sizeNotifierLayout = parent;
		sizeNotifierLayout.setDelegate(this);

		LinearLayout layoutListContainer = new LinearLayout(context);
		layoutListContainer.setOrientation(LinearLayout.VERTICAL);
		addView(layoutListContainer, LayoutHelper.createFrame(-1, -2.0f));

		LinearLayout layoutInputContainer = new LinearLayout(context);
		layoutInputContainer.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout inputContainer = new RelativeLayout(context);
		inputContainer.setBackgroundColor(Color.parseColor("#ffffff"));
		layoutInputContainer.addView(inputContainer, LayoutHelper.createLinear(-1, -2));
		// The input area is followed by a 40-high spacer, and the toolbar RecyclerView is later
		// laid over the frame's bottom with the same height, so the toolbar sits on that spacer
		// below the text row.
		layoutInputContainer.addView(new View(getContext()), LayoutHelper.createLinear(-1, 40));

		FrameLayout sendMessageView = new FrameLayout(context);

		// The text area stretches from the parent's left edge up to the control-bar container,
		// vertically centred; that container receives the referenced id further down, and
		// RelativeLayout resolves the rule by id at layout time.
		RelativeLayout.LayoutParams relativeParams = LayoutHelper.createRelative(-1.0f, -2.0f, 0, 0, 0, 0, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.LEFT_OF,
				R.id.message_control_bar_button_lay_id);
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// The money button exists only when the money-transfer menu mode is on; otherwise
		// moneyButton stays null, and the code that touches it runs only after money mode was
		// entered through this button.
		if (Utils.containsCircleMenuMode(TopMenuSelectedMode.MONEY_TRANSFER)) {
			moneyButton = new ImageViewRecyclable(context);
			moneyButton.setId(R.id.message_money_transfer_button_id);
			moneyButton.setScaleType(ImageView.ScaleType.CENTER);
			moneyButton.setImageResource(R.drawable.icon_money_transfer);
			moneyButton.setPadding(MetricUtils.dpToPx(6), MetricUtils.dpToPx(6), 0, MetricUtils.dpToPx(6));
			moneyButton.setLayoutParams(LayoutHelper.createFrame(-2, -2.0f));
			moneyButton.setOnClickListener(this);

            // Hidden for a group chat or when the contact's country does not support sending
            // money; on the contact picker it starts hidden and getActionMessageItem shows it once
            // exactly one supported contact is chosen.
            if (mParentFragment instanceof MessageDetailFragment) {
                boolean isGroup = ((MessageDetailFragment) mParentFragment).hasChatTarget();
                String countryCode = ((MessageDetailFragment) mParentFragment).getContactCountryCodeA3();
                moneyButton.setVisibility(isGroup || !mParentActivity.isSendMoneyTransferSupport(countryCode) ? View.GONE : View.VISIBLE);
            } else if (mParentFragment instanceof SelectContactFragment) {
                moneyButton.setVisibility(View.GONE);
            }

			FrameLayout frameMonneyButton = new FrameLayout(context);
			frameMonneyButton.addView(moneyButton, LayoutHelper.createFrame(-2, -2, Gravity.CENTER_VERTICAL));

			LinearLayout moneyLinearLayout = new LinearLayout(context);
			moneyLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			moneyLinearLayout.addView(frameMonneyButton, LayoutHelper.createFrame(-2, -1, Gravity.CENTER_VERTICAL));
			moneyLinearLayout.addView(sendMessageView, LayoutHelper.createFrame(-1, -2, Gravity.CENTER_VERTICAL));

			inputContainer.addView(moneyLinearLayout, relativeParams);
		} else {
			inputContainer.addView(sendMessageView, relativeParams);
		}

		// MessageEditText reaches the delegate on touch and back key, so the delegate has to be
		// present before the user touches the field.
		mMessageDetailInputText_et = new MessageEditText(context);
		mMessageDetailInputText_et.setId(R.id.message_input_text_send_id);
		mMessageDetailInputText_et.setBackground(null);
		mMessageDetailInputText_et.setPadding(MetricUtils.dpToPx(8), MetricUtils.dpToPx(8), 0, MetricUtils.dpToPx(8));
		Utils.applyRegularFont(context, mMessageDetailInputText_et);
		mMessageDetailInputText_et.setEms(10);
		mMessageDetailInputText_et.setMaxLines(3);
		mMessageDetailInputText_et.setHint(R.string.message_type_a_message_str);
		mMessageDetailInputText_et.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mMessageDetailInputText_et.setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mMessageDetailInputText_et.setSingleLine(false);
		mMessageDetailInputText_et.setHintTextColor(0xFF666666);
		if (isScaleFontSizeSystem) {
			double scale = Utils.getFontScale(context);
			// The double product is turned into a float through its string form, for example 1.3 ×
			// 21.0 gives 27.3 pt before conversion to pixels.
			mMessageDetailInputText_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(Float.parseFloat(String.valueOf(scale * 21.0))));
		} else {
			mMessageDetailInputText_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(21.0f));
		}
		mMessageDetailInputText_et.setVerticalScrollBarEnabled(true);
		// Converts typed emoji codes into image spans and keeps the voice/send buttons and the
		// typing state in step with the text.
		mMessageDetailInputText_et.addTextChangedListener(new TextWatcher() {
			// Cleared just before onTextChanged rewrites the text, so the next afterTextChanged
			// call only resets it and returns instead of running the button and span logic on the
			// rewrite.
			public boolean processChange = true;
			// Set when one edit inserts at least two more characters than it replaced, such as a
			// paste; afterTextChanged then rebuilds every emoji span of the text.
			public boolean processEmojiChange = false;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int elapseCount, int afterCount) {
				String sourceString = charSequence.toString();
				String transformedString = Emoji.convertTextWithEmoji(sourceString);
				// When conversion changes the string, the whole field is replaced with the
				// converted text drawn with 20 dp emoji images and the cursor is moved to the end,
				// since the old cursor offsets no longer line up.
				if (!transformedString.equals(sourceString.toString())) {
					processChange = false;
					CharSequence transformedCharSequence = Emoji.replaceEmoji(transformedString, mMessageDetailInputText_et.getPaint().getFontMetricsInt(), MetricUtils.dpToPx(20), false);
					mMessageDetailInputText_et.setText(transformedCharSequence);
					int len = mMessageDetailInputText_et.getText().length();
					mMessageDetailInputText_et.setSelection(len);
				} else {
					if (innerTextChange == 1) {
						return;
					}
					if (innerTextChange != 2) {
						// Example: pasting five characters over nothing gives afterCount 5,
						// elapseCount 0, and 5 − 0 > 1 marks a full re-span; typing one letter
						// gives 1 − 0 = 1 and does not.
						if (afterCount != elapseCount && afterCount - elapseCount > 1) {
							processEmojiChange = true;
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
                if (!processChange) {
                    processChange = true;
                    return;
                }

                // Whitespace-only text counts as empty here, so "   " leaves the send button
                // hidden in normal mode.
                if (editable.toString().trim().isEmpty()) {
                    if (mMoneyTransferMode) {
                        // The int overload of ImageView.setAlpha works on a 0–255 scale, so 128
                        // shows the send button at about half opacity until an amount is typed.
                        sendButton.setAlpha(128);
                    } else {
                        if (viewType != null && viewType == VIEW_TYPE.RECORD) {
                            voiceButton.setVisibility(View.GONE);
                            sendButton.setVisibility(View.GONE);
                        } else if (viewType == VIEW_TYPE.PHOTO_LIB || viewType == VIEW_TYPE.VIDEO_LIB || viewType == VIEW_TYPE.WISHLISTS) {
                            if (mMessageDetailPhotoFragment != null || mMessageDetailVideoView != null) {
                                if (mMessageDetailPhotoFragment.getListSelectedItem().size() > 0 || mMessageDetailVideoView.getListSelectedItem().size() > 0 || mMessageDetailWishListView.getListSelectedItem().size() > 0) {
                                    voiceButton.setVisibility(View.GONE);
                                    sendButton.setVisibility(View.VISIBLE);
                                } else {
                                    voiceButton.setVisibility(View.VISIBLE);
                                    sendButton.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            voiceButton.setVisibility(View.VISIBLE);
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                    // Typing events follow the text only while the keyboard is open or the emoji
                    // panel shows its first page; in other panels the text can change without the
                    // other side seeing "typing".
                    if (keyboardVisible || (viewType.equals(VIEW_TYPE.EMOJI) && mMessageDetailEmojiconsFragment.getCurrentPage() == 0)) {
                        removeTypingEvent();
                    }
                } else {
                    voiceButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    if (mMoneyTransferMode) {
                        sendButton.setAlpha(editable.toString().trim().length() > 0 ? 255 : 128);
                    }
                    if (keyboardVisible || (viewType.equals(VIEW_TYPE.EMOJI) && mMessageDetailEmojiconsFragment.getCurrentPage() == 0)) {
                        sendTypingEvent();
                    }
                }

                if (mMessageDetailEmojiconsFragment != null) {
                    // Tells the emoji panel whether the field now has any text, untrimmed.
                    NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_INPUT_TEXT_CHANGED, !editable.toString().isEmpty());
                }

                // A nonzero guard means the text was inserted by onEmojiconClicked, which already
                // built its span, so the re-span pass is skipped.
                if (innerTextChange != 0) {
                    return;
                }
                if (processEmojiChange) {
                    // All existing image spans are removed first so replaceEmoji does not stack a
                    // second span on emoji that were already converted.
                    ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
                    for (ImageSpan span : spans) {
                        editable.removeSpan(span);
                    }
                    Emoji.replaceEmoji(editable, mMessageDetailInputText_et.getPaint().getFontMetricsInt(), MetricUtils.dpToPx(20), false);
                    processEmojiChange = false;
                }
			}
		});

		mMessageDetailInputText_et.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// With the keyboard hidden and a panel open, the back key is consumed on both down
				// and up but acts only on up, so one press closes the panel once; with the
				// keyboard shown it returns false and the system handles it.
				if (keyCode == KeyEvent.KEYCODE_BACK && !keyboardVisible && viewType != VIEW_TYPE.NONE) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						viewType = VIEW_TYPE.NONE;
						updateUI();
					}
					return true;
				}
				return false;
			}
		});
		mMessageDetailInputText_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				// Losing focus closes whatever panel is open.
				if (!hasFocus) {
					viewType = VIEW_TYPE.NONE;
					updateUI();
				}
			}
		});

		sendMessageView.addView(mMessageDetailInputText_et, LayoutHelper.createRelative(-1, -2, RelativeLayout.CENTER_VERTICAL));

		mMessageDetailInputText_et.setMaxLines(3);

		mDisplayPhotoRecyclerView = new RecyclerView(context);
		VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		mDisplayPhotoRecyclerView.setLayoutManager(linearLayoutManager);
		sendMessageView.addView(mDisplayPhotoRecyclerView, LayoutHelper.createRelative(-1, -2));
		mDisplayPhotoRecyclerView.setBackgroundResource(R.color.common_text_white_col);
		// At this point the photo panel is not yet built, so the strip starts on a new empty list;
		// later updates replace its content through updatePhotos.
		mMessageDetailInputPhotoHorizontalAdapter = new MessageInputPhotoAdapter(ZippieApplication.instance, mMessageDetailPhotoFragment != null ? mMessageDetailPhotoFragment.getListSelectedItem() : new ArrayList<PhotoEntry>());
		mDisplayPhotoRecyclerView.setAdapter(mMessageDetailInputPhotoHorizontalAdapter);
		// Tapping a thumbnail removes that entry from the selection of the panel that is open and
		// pushes the shortened list back to the panel and the strip.
		mMessageDetailInputPhotoHorizontalAdapter.setListener(new MessageInputPhotoAdapter.PhotoClickListener() {
			@Override
			public void onItemClick(MessageInputPhotoAdapter.PhotoViewHolder holder, PhotoEntry entry) {
                if (viewType == VIEW_TYPE.PHOTO_LIB) {
                    mMessageDetailPhotoFragment.getListSelectedItem().remove(entry);
                    mMessageDetailPhotoFragment.setSelectedPhotos(mMessageDetailPhotoFragment.getListSelectedItem());
                    onUpdateSelectList(mMessageDetailPhotoFragment.getListSelectedItem());
                } else if (viewType == VIEW_TYPE.VIDEO_LIB) {
                    mMessageDetailVideoView.getListSelectedItem().remove(entry);
                    mMessageDetailVideoView.updateListSelected(mMessageDetailVideoView.getListSelectedItem());
                    onUpdateSelectList(mMessageDetailVideoView.getListSelectedItem());
                } else if (viewType == VIEW_TYPE.WISHLISTS) {
                    mMessageDetailWishListView.getListSelectedItem().remove(entry);
                    mMessageDetailWishListView.updateListSelected(mMessageDetailWishListView.getListSelectedItem());
                    onUpdateSelectList(mMessageDetailWishListView.getListSelectedItem());
                }
			}
		});

		// The voice button and the send column are stacked in one FrameLayout; visibility toggles
		// decide which of them the user sees.
		FrameLayout controlBarContainer = new FrameLayout(context);
		controlBarContainer.setId(R.id.message_control_bar_button_lay_id);
		RelativeLayout.LayoutParams layout_params = LayoutHelper.createRelative(-2, -2, 10, 0, 10, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
		layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
		inputContainer.addView(controlBarContainer, layout_params);

		voiceButton = new ImageViewRecyclable(context);
		voiceButton.setId(R.id.message_voice_button_id);
		voiceButton.setVectorResource(R.drawable.ic_message_controlbar_voice_vector);
		voiceButton.setScaleType(ImageView.ScaleType.FIT_XY);
		voiceButton.setOnClickListener(this);
		controlBarContainer.addView(voiceButton, LayoutHelper.createFrame(-2, -2.0f));

		LinearLayout send_container_ll = new LinearLayout(context);
		send_container_ll.setOrientation(LinearLayout.VERTICAL);
		controlBarContainer.addView(send_container_ll, LayoutHelper.createRelative(-1, -1));

		// Selection counter shown above the send button, as "3/10" with the per-message maximum;
		// only the photo panel makes it visible.
		mPhotoItemCountTextview = new VodiTextView(context, FontEnum.MEDIUM);
		LinearLayout.LayoutParams cancelTextViewParam = LayoutHelper.createLinear(-2, -2, 0, 0, 0, 12);
		mPhotoItemCountTextview.setLayoutParams(cancelTextViewParam);

		if (isScaleFontSizeSystem) {
			double scale = Utils.getFontScale(context);
			mPhotoItemCountTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(Float.parseFloat(String.valueOf(scale * 17.0))));
		} else {
			mPhotoItemCountTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(17.0f));
		}

		mPhotoItemCountTextview.setVisibility(View.GONE);
		send_container_ll.addView(mPhotoItemCountTextview);

		sendButton = new ImageViewRecyclable(context);
		sendButton.setId(R.id.message_send_button_id);
		sendButton.setVectorResource(R.drawable.ic_message_controlbar_send_vector);
		sendButton.setOnClickListener(this);
		send_container_ll.addView(sendButton, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));

		// Must run before the frame below adds recyclerView, which initActionLayout creates.
		initActionLayout(context);

		FrameLayout containerFrame = new FrameLayout(context);
		containerFrame.addView(layoutInputContainer);
		containerFrame.addView(recyclerView, LayoutHelper.createFrame(-1, 40, Gravity.BOTTOM));
		layoutListContainer.addView(containerFrame, LayoutHelper.createLinear(-1, -2));

		View viewHorizontalBorder = new View(context);
		viewHorizontalBorder.setBackgroundColor(Color.parseColor("#cccccc"));
		// Grey border, 1.3 high, between the input area and the panels.
		layoutListContainer.addView(viewHorizontalBorder, LayoutHelper.createLinear(-1.0f, 1.3f));

		actionContentView = new FrameLayout(context);

		// The translate row is built only when auto translation is allowed; it starts hidden.
		if (mAllowAutoTranslation) {
			mTranslationLayout = new RelativeLayout(context);
			mTranslationLayout.setPadding(0, MetricUtils.dpToPx(5), 0, 0);
			mTranslationLayout.setGravity(Gravity.CENTER_VERTICAL);

			VodiTextView translateTitle = new VodiTextView(context);
			translateTitle.setId(R.id.message_translate_title_id);
			translateTitle.setText(getResources().getString(R.string.message_auto_translate_to));
			translateTitle.setSingleLine(true);
			translateTitle.setTextColor(ContextCompat.getColor(context, R.color.message_color_menu_black_col));
			translateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(15.0f));
			mTranslationLayout.addView(translateTitle, LayoutHelper.createRelative(-2, -2, 12, 0, 0, 0, RelativeLayout.CENTER_VERTICAL));

			VodiTextView languageText = new VodiTextView(context, FontEnum.REGULAR);
			languageText.setId(R.id.message_translate_language_text_id);
			languageText.setTextColor(ContextCompat.getColor(context, R.color.signup_default_none_col));
			languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(13.0f));
			languageText.setSingleLine(true);
			languageText.setOnClickListener(this);
			languageText.setAllCaps(true);
			RelativeLayout.LayoutParams languageTextParam = LayoutHelper.createRelative(-1.0f, -2.0f, 10, 0, 10, 0, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF,
					R.id.message_translate_title_id);
			languageTextParam.addRule(RelativeLayout.LEFT_OF, R.id.message_detail_auto_translate_lay_id);
			mTranslationLayout.addView(languageText, languageTextParam);

			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewSwitchCompat = inflater.inflate(R.layout.message_detail_auto_translate_toogle, null);

			LinearLayout autoTranslateLayout = (LinearLayout) viewSwitchCompat.findViewById(R.id.message_detail_auto_translate_lay_id);
			mTranslationLayout.addView(autoTranslateLayout, LayoutHelper.createRelative(-2, -2, 0, 0, 12, 0, RelativeLayout.ALIGN_PARENT_RIGHT));

			mSwitchCompat = (SwitchCompat) viewSwitchCompat.findViewById(R.id.message_detail_switch_compat);

			mSwitchCompat.setSwitchMinWidth(MetricUtils.dpToPx(47));
			// Only switching off is handled. Turning off asks for confirmation: "yes" hides the
			// row and stores auto translation as off; cancel sets the switch back on, which
			// re-enters this listener with b true and therefore shows no second dialog.
			mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if (!b) {
						final ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
								getResources().getString(R.string.message_turn_off_auto_translate_confirm), false,
								getResources().getString(R.string.common_yes_str),getResources().getString(android.R.string.cancel).toUpperCase());

						dialog.setDialogCancelable(false);
						dialog.setListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onClickConfirmDialogListener(final boolean result) {
								if (result) {
									dialog.hideFromActivity(mParentActivity);
									mTranslationLayout.setVisibility(GONE);
									TranslateConversation translate = mMessageEnterViewDelegate.getConversationTranslate();
									if (translate != null) {
										// The switch is already off here, and CompoundButton
										// notifies only on an actual change, so this call does not
										// trigger the listener again.
										mSwitchCompat.setChecked(false);
										translate.setAutoTranslation(false);
										SdkRegistry.getInstance().getMedia().saveTranslateConversation(translate);
									}
								} else {
									dialog.hideFromActivity(mParentActivity);
									mSwitchCompat.setChecked(true);
								}
							}
						});
						dialog.showFromActivity(mParentActivity);
					}
				}
			});

			View translateSeperator = new View(context);
			translateSeperator.setBackgroundColor(Color.parseColor("#cccccc"));
			mTranslationLayout.addView(translateSeperator, LayoutHelper.createRelative(-1.0f, 1.0f, 0, 5, 0, 0, RelativeLayout.BELOW, R.id.message_detail_auto_translate_lay_id));

			layoutListContainer.addView(mTranslationLayout, LayoutHelper.createRelative(-1, 33));
			Utils.applyRegularFont(getContext(), mSwitchCompat);
			mTranslationLayout.setVisibility(View.GONE);
		}

		contentView = new FrameLayout(context);
		contentView.setVisibility(View.GONE);
		layoutListContainer.addView(contentView, LayoutHelper.createRelative(-1, -2));

		mDefaultView = new View(context);

		// Grid of the action buttons passed to init; a tap is forwarded as CLICK_ACTION carrying
		// the chosen ActionMessageType.
		actionView = new ActionContainView(context, lstActionMsgObject);
		actionView.setActionContainViewDelegate(new ActionContainView.ActionContainViewDelegate() {
			@Override
			public void onItemClick(ActionMessageType pActionType) {
				if (mMessageEnterViewDelegate != null) {
					HashMap<String, Object> data = new HashMap<>();
					data.put(KEY_ACTION_TYPE, pActionType);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
			}
		});

		// Sized to the keyboard height known at build time; updateUI and onSizeChanged adjust it
		// later.
		actionContentView.addView(actionView, LayoutHelper.createLinear(-1, keyboardHeight));

		voiceActionView = new View(context);
		voiceActionView.setBackgroundColor(Color.parseColor("#f0f0f0"));

		// The emoji panel needs the parent activity, fragment manager and parent fragment, all of
		// which initData stores before calling init.
		mMessageDetailEmojiconsFragment = new MessageDetailEmojiconsFragment(mParentActivity);
		mMessageDetailEmojiconsFragment.setFragmentManager(mFragmentManager);
		mMessageDetailEmojiconsFragment.setParentFragment(mParentFragment);
		mMessageDetailEmojiconsFragment.setUpViews();
		mMessageDetailEmojiconsFragment.setOnMessageDetailEmojiconsListener(this);

		mMessageDetailTranslateFragment = new MessageDetailTranslateFragment(mParentActivity);
		// Translate panel callback. With a usable target language it writes the chosen languages
		// and flag into the conversation's stored translation settings, also setting the
		// conversation id when the conversation has no messages yet, and copies the popup flag
		// from the stored record. A cached translation whose target language differs from the new
		// source language is discarded. The toolbar icon is recoloured even when the guard fails.
		mMessageDetailTranslateFragment.setTranslateStatusChange(new TranslatePanelListener() {
			@Override
			public void onTranslateStatusChange(AvailableTranslateCountryObject languageFrom, AvailableTranslateCountryObject languageTo, boolean autoTranslate) {
				if (mMessageEnterViewDelegate != null && languageTo != null && !TextUtils.isEmpty(languageTo.getLanguage())) {
					// Nothing is written when there is no delegate or the target language is
					// missing or empty.
					hasTranslate = autoTranslate;
					TranslateConversation translate = mMessageEnterViewDelegate.getConversationTranslate();
					if (translate == null) {
						// Nothing is stored when the conversation has no translation settings.
					} else if (SdkRegistry.getInstance().getMedia().hasMessage(translate.getConversationId())) {
						translate.setLanguageCodeSend(languageFrom.getLanguage());
						translate.setLanguageNameSend(languageFrom.getName());
						translate.setLanguageCodeReceive(languageTo.getLanguage());
						translate.setLanguageNameReceive(languageTo.getName());
						translate.setAutoTranslation(autoTranslate);
						translate.setShowMessagePopUp(SdkRegistry.getInstance().getMedia().getTranslateConversation(translate.getConversationId()).isShowMessagePopUp());
						SdkRegistry.getInstance().getMedia().saveTranslateConversation(translate);
					} else {
						translate.setLanguageNameSend(languageFrom.getName());
						translate.setLanguageCodeSend(languageFrom.getLanguage());
						translate.setLanguageCodeReceive(languageTo.getLanguage());
						translate.setLanguageNameReceive(languageTo.getName());
						translate.setAutoTranslation(autoTranslate);
						translate.setConversationId(mMessageEnterViewDelegate.getConversationId());
						translate.setShowMessagePopUp(SdkRegistry.getInstance().getMedia().getTranslateConversation(translate.getConversationId()).isShowMessagePopUp());
						SdkRegistry.getInstance().getMedia().saveTranslateConversation(translate);
					}
					if (mTranslateObject != null) {
						// Example: a cached translation into "es" survives only when the new
						// source language is also "es".
						if (!mTranslateObject.getLanguageCodeTo().equals(languageFrom.getLanguage())) {
							mTranslateObject = null;
						}
					}
				}
				updateIconAutoTranslate(autoTranslate);
			}

			@Override
			public boolean isShowTranslatePanel() {
				return viewType == VIEW_TYPE.TRANSLATE;
			}
		});

		// Loads the stored languages into the translate panel; it calls the delegate, so the
		// delegate must already be set.
		if (mAllowAutoTranslation) {
			updateControlTranslateUI();
		}

		// Built last and always, so every later access assumes these three panels exist.
		mMessageDetailPhotoFragment = new MessageDetailPhotoFragment(mParentActivity, mParentFragment);
		mMessageDetailVideoView = new MessageDetailMenuBottomVideoView(mParentActivity, mParentFragment);
		mMessageDetailWishListView = new MessageDetailMenuBottomWishListView(mParentActivity, mParentFragment);
	}

	/**
	 * Entry point of the view: stores the host objects and flags that init reads, runs init, and
	 * then creates the request map used to recognise translate results.
	 */
	public void initData(final Activity pParentActivity, final BaseFragment pParentFragment, SizeNotifierRelativeLayout pSizeNotifierLayout, final List<ActionMessageObject> pActionMessageObject, boolean pScaleFontSize,
			boolean pAllowAutoTranslation, MessageEnterViewDelegate pMessageEnterViewDelegate, FragmentManager pFragmentManager) {
		mParentActivity = (BaseActivityWithApplication) pParentActivity;
		mParentFragment = pParentFragment;
		isScaleFontSizeSystem = pScaleFontSize;
		mAllowAutoTranslation = pAllowAutoTranslation;
		mMessageEnterViewDelegate = pMessageEnterViewDelegate;
		mFragmentManager = pFragmentManager;
		init(pParentActivity, pSizeNotifierLayout, pActionMessageObject);
		mRequestHashMap = new HashMap<>();
	}

	/**
	 * Rebuilds the full toolbar list and then drops the items tied to action types missing from
	 * the allowed list, pairing type code 8 with ACTION_EGIFT, 7 with ACTION_TOPUP, 9 with
	 * ACTION_MONEY_TRANSFER, 10 with ACTION_VOIDIOUT, 6 with ACTION_WISHLIST and 15 with
	 * ACTION_SEND_VDX. For example, if ACTION_TOPUP is absent every item of type 7 is removed.
	 */
	private void showTopUpEgiftVodiOut(List<ActionMessageType> pListActionMessageType) {
        // Read before resetChatActionLayout, because that call installs a new adapter and the old
        // selection would otherwise be lost; the saved index is written into the new adapter at
        // the end.
        int previousPosition = adapter.selectedPosition;
        resetChatActionLayout();

        if (!pListActionMessageType.contains(ActionMessageType.ACTION_EGIFT)) {
            for (Iterator<ChatActionItem> iterator = chatActionItems.iterator(); iterator.hasNext(); ) {
                ChatActionItem next = iterator.next();
                if (next.type == 8) {
                    iterator.remove();
                }
            }
        }
        if (!pListActionMessageType.contains(ActionMessageType.ACTION_TOPUP)) {
            for (Iterator<ChatActionItem> iterator = chatActionItems.iterator(); iterator.hasNext(); ) {
                ChatActionItem next = iterator.next();
                if (next.type == 7) {
                    iterator.remove();
                }
            }
        }
        if (!pListActionMessageType.contains(ActionMessageType.ACTION_MONEY_TRANSFER)) {
            for (Iterator<ChatActionItem> iterator = chatActionItems.iterator(); iterator.hasNext(); ) {
                ChatActionItem next = iterator.next();
                if (next.type == 9) {
                    iterator.remove();
                }
            }
        }
        if (!pListActionMessageType.contains(ActionMessageType.ACTION_VOIDIOUT)) {
            for (Iterator<ChatActionItem> iterator = chatActionItems.iterator(); iterator.hasNext(); ) {
                ChatActionItem next = iterator.next();
                if (next.type == 10) {
                    iterator.remove();
                }
            }
        }
        if (!pListActionMessageType.contains(ActionMessageType.ACTION_WISHLIST)) {
            for (Iterator<ChatActionItem> iterator = chatActionItems.iterator(); iterator.hasNext(); ) {
                ChatActionItem next = iterator.next();
                if (next.type == 6) {
                    iterator.remove();
                }
            }
        }
        if (!pListActionMessageType.contains(ActionMessageType.ACTION_SEND_VDX)) {
            for (Iterator<ChatActionItem> iterator = chatActionItems.iterator(); iterator.hasNext(); ) {
                ChatActionItem next = iterator.next();
                if (next.type == 15) {
                    iterator.remove();
                }
            }
        }
        if (adapter != null) {
            adapter.selectedPosition = previousPosition;
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * -1 leaves no toolbar item highlighted.
	 */
	private void clearSelectToolbar() {
        if (adapter != null) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Builds an unstarted linear translationY animator lasting ANIMATION_DURATION; the caller
	 * starts it.
	 */
	private ObjectAnimator createAnimationTranslationY(View view, float from, float to) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
		animator.setDuration(ANIMATION_DURATION);
		animator.setInterpolator(new LinearInterpolator());
		return animator;
	}

    /**
     * Inflates the toolbar RecyclerView and attaches it to a horizontal layout manager.
     * resetChatActionLayout already installs an adapter, which the adapter created here then
     * replaces; both wrap chatActionItems and route taps into onClick. Dragging enlarges the bar
     * and going idle schedules its shrink after 1500 ms.
     */
    private void initActionLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recyclerView = (RecyclerView) inflater.inflate(R.layout.chat_action_view_lay, null);
		recyclerView.setVisibility(View.VISIBLE);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setClipToPadding(false);
		recyclerView.setBackgroundColor(Color.WHITE);
		// At this first call adapter is still null, so the icon recolouring inside
		// resetChatActionLayout is skipped.
		resetChatActionLayout();

		adapter = new ChatActionBarAdapter(mParentActivity, chatActionItems);
		recyclerView.setAdapter(adapter);
		adapter.setActionListener(new ItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// onClick dispatches on the tapped view's id, so every toolbar item view needs one
				// of the ids handled there.
				MessageEnterView.this.onClick(v);
			}

			@Override
			public void onLongItemClick(View v, int position) {

			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					zoomOutActionBarLayout(1500);
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					zoomInActionBarLayout();
				}
			}
		});
	}

	/**
	 * Refills the toolbar list from ChatActionProvider and marks the translate (type 5), GIF (type
	 * 11) and own-sticker (type 12) items as vCoinAquired when the tracking map holds false for
	 * their page. For example, a map of {TRANSLATE: false} marks only the type-5 item. It then
	 * recolours the translate icon from the stored setting and installs a new adapter, which
	 * resets any selection.
	 */
	private void resetChatActionLayout() {
		chatActionItems.clear();
		chatActionItems.addAll(ChatActionProvider.getAllChatActionItems(getContext()));

		Map<String, Boolean> trackingPageListMap = SaveData.getInstance().getTrackingPageListMap();
		if (trackingPageListMap != null && trackingPageListMap.size() > 0) {
			// The null check comes first because unboxing an absent key's null value would throw.
			if (trackingPageListMap.get(PageType.TRANSLATE.getTypeCode()) != null && !trackingPageListMap.get(PageType.TRANSLATE.getTypeCode())) {
				ChatActionItem findItem = findActionItem(5);
				if (findItem != null) {
					findItem.vCoinAquired = true;
				}
			}
			if (trackingPageListMap.get(PageType.GIF.getTypeCode()) != null && !trackingPageListMap.get(PageType.GIF.getTypeCode())) {
				ChatActionItem findItem = findActionItem(11);
				if (findItem != null) {
					findItem.vCoinAquired = true;
				}
			}
			if (trackingPageListMap.get(PageType.OWNER_STICKER.getTypeCode()) != null && !trackingPageListMap.get(PageType.OWNER_STICKER.getTypeCode())) {
				ChatActionItem findItem = findActionItem(12);
				if (findItem != null) {
					findItem.vCoinAquired = true;
				}
			}
		}

		if (mMessageEnterViewDelegate != null && mMessageEnterViewDelegate.getConversationTranslate() != null) {
			updateIconAutoTranslate(mMessageEnterViewDelegate.getConversationTranslate().isAutoTranslation());
		}

		adapter = new ChatActionBarAdapter(mParentActivity, chatActionItems);
		recyclerView.setAdapter(adapter);
		adapter.setActionListener(new ItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				MessageEnterView.this.onClick(v);
			}

			@Override
			public void onLongItemClick(View v, int position) {

			}
		});
	}

	/**
	 * Despite the parameter name, it matches on the item's type code and returns the first match,
	 * or null.
	 */
	private ChatActionItem findActionItem(int position) {
		for (ChatActionItem chatActionItem : chatActionItems) {
			if (chatActionItem.type == position) {
				return chatActionItem;
			}
		}
		return null;
	}

	/**
	 * The six toolbar-controlled action types; getListToolbarActionButton starts from this list
	 * and removes what is not allowed.
	 */
	private List<ActionMessageType> initAlllActionMessageType() {
		List<ActionMessageType> lstActionMsgType = new ArrayList<>();
		lstActionMsgType.add(ActionMessageType.ACTION_EGIFT);
		lstActionMsgType.add(ActionMessageType.ACTION_TOPUP);
		lstActionMsgType.add(ActionMessageType.ACTION_MONEY_TRANSFER);
		lstActionMsgType.add(ActionMessageType.ACTION_VOIDIOUT);
		lstActionMsgType.add(ActionMessageType.ACTION_WISHLIST);
		lstActionMsgType.add(ActionMessageType.ACTION_SEND_VDX);

		return lstActionMsgType;
	}

	/**
	 * The seven grid actions with ids 1 to 7; the wish-list entry gets no name or drawable here,
	 * and there is no VDX entry, so that type never appears among these objects.
	 */
	private List<ActionMessageObject> initAlllActionMessageList() {
		List<ActionMessageObject> lstActionMsgObject = new ArrayList<>();
		ActionMessageObject recharge = new ActionMessageObject();
		recharge.setId(1);
		recharge.setActionMessageName(getResources().getString(R.string.common_rechage_text_str));
		recharge.setMessageType(ActionMessageType.ACTION_TOPUP);
		recharge.setActionDrawble(getResources().getDrawable(R.drawable.message_ic_recharge_dra));
		recharge.setEnableAction(true);
		lstActionMsgObject.add(recharge);

		ActionMessageObject giftObj = new ActionMessageObject();
		giftObj.setId(2);
		giftObj.setActionMessageName(getResources().getString(R.string.signup_welcome_egift_title_str));
		giftObj.setMessageType(ActionMessageType.ACTION_EGIFT);
		giftObj.setActionDrawble(getResources().getDrawable(R.drawable.message_ic_send_egift_dra));
		giftObj.setEnableAction(true);
		lstActionMsgObject.add(giftObj);

		ActionMessageObject moneyTransfer = new ActionMessageObject();
		moneyTransfer.setId(3);
		moneyTransfer.setActionMessageName(getResources().getString(R.string.money_transfer_button_str));
		moneyTransfer.setMessageType(ActionMessageType.ACTION_MONEY_TRANSFER);
		moneyTransfer.setActionDrawble(getResources().getDrawable(R.drawable.message_controlbar_money_transfer_icon_dra));
		moneyTransfer.setEnableAction(true);
		lstActionMsgObject.add(moneyTransfer);

		ActionMessageObject vodiObj = new ActionMessageObject();
		vodiObj.setId(4);
		vodiObj.setActionMessageName(getResources().getString(R.string.common_zippi_out_str));
		vodiObj.setMessageType(ActionMessageType.ACTION_VOIDIOUT);
		vodiObj.setActionDrawble(getResources().getDrawable(R.drawable.message_controlbar_vodi_out_icon_dra));
		vodiObj.setEnableAction(true);
		lstActionMsgObject.add(vodiObj);

		ActionMessageObject handwriteObj = new ActionMessageObject();
		handwriteObj.setId(5);
		handwriteObj.setActionMessageName(getResources().getString(R.string.message_detail_handwrite_str));
		handwriteObj.setMessageType(ActionMessageType.ACTION_HANDWRITE);
		handwriteObj.setActionDrawble(getResources().getDrawable(R.drawable.message_ic_hand_write_dra));
		handwriteObj.setEnableAction(true);
		lstActionMsgObject.add(handwriteObj);

		ActionMessageObject locationObj = new ActionMessageObject();
		locationObj.setId(6);
		locationObj.setActionMessageName(getResources().getString(R.string.message_ic_share_location_str));
		locationObj.setMessageType(ActionMessageType.ACTION_LOCATION);
		locationObj.setActionDrawble(getResources().getDrawable(R.drawable.message_ic_share_location_dra));
		locationObj.setEnableAction(true);
		lstActionMsgObject.add(locationObj);

		ActionMessageObject wishListObj = new ActionMessageObject();
		wishListObj.setId(7);
		wishListObj.setMessageType(ActionMessageType.ACTION_WISHLIST);
		wishListObj.setEnableAction(true);
		lstActionMsgObject.add(wishListObj);

		return lstActionMsgObject;
	}

	/**
	 * Parses the amount and accepts it only inside the inclusive range stored in SaveData; with
	 * bounds 10 and 500, "10" and "500" pass while "500.01" fails and shows an alert naming both
	 * bounds. A string that does not parse throws inside the try, so it returns false without any
	 * alert.
	 */
	private boolean isValidAmount(String pAmount) {
		boolean isValid = false;
		try {
			Double amount = Double.parseDouble(pAmount);
			Double minSend = SaveData.getInstance().getUniSupportCountryMinSend();
			Double maxSend = SaveData.getInstance().getUniSupportCountryMaxSend();
			if (amount >= minSend && amount <= maxSend) {
				isValid = true;
			} else {
				isValid = false;
			}
			if (!isValid) {
				String message = getResources().getString(R.string.money_transfer_alert_between_send_amount_str,
						Utils.formatPlainNumber(BigDecimal.valueOf(minSend)), Utils.formatPlainNumber(BigDecimal.valueOf(maxSend)));
				CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), message).showFromActivity(mParentActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

    /**
     * Returns the action buttons for the screen type. On the contact picker, null or empty
     * contacts give null, and any count other than one is treated like a group. When money
     * transfer is enabled, choosing several contacts also leaves money mode and the money button
     * shows only for one contact whose country supports sending.
     */
    public List<ActionMessageObject> getActionMessageItem(MessageFromType pMessageFromType, List<ContactObject> pListContacts, boolean pIsGroup, String pNotifyNumber) {
        List<ActionMessageObject> actionButtonList = null;
        switch (pMessageFromType) {
            case MESSAGE_DETAIL:
                actionButtonList = getListToolbarActionButton(pIsGroup);
                break;
            case SELECT_CONTACT:
                if (pListContacts != null && pListContacts.size() > 0) {
                    actionButtonList = getListToolbarActionButton(pListContacts.size() != 1);
                }
                if (Utils.containsCircleMenuMode(TopMenuSelectedMode.MONEY_TRANSFER)) {
                    if (moneyButton != null) {
                        if (pListContacts.size() != 1) {
                            resetInputText();
                        }
                        if (mParentFragment instanceof SelectContactFragment) {
                            String countryCode = ((SelectContactFragment) mParentFragment).getDeliverId();
                            moneyButton.setVisibility(pListContacts.size() != 1 || !mParentActivity.isSendMoneyTransferSupport(countryCode) ? GONE : View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return actionButtonList;
    }

	/**
	 * Does nothing in money mode, which keeps the dimmed or full send button set by that mode.
	 * Otherwise empty trimmed text shows the voice button unless the recorder view is up, and any
	 * text shows the send button instead.
	 */
	private void updateControlBarButton() {
		if (!mMoneyTransferMode) {
			if (mMessageDetailInputText_et.getText().toString().trim().isEmpty()) {
				if (voiceView != null && voiceView.getVisibility() == View.VISIBLE) {
					voiceButton.setVisibility(View.GONE);
				} else {
					voiceButton.setVisibility(View.VISIBLE);
				}
				sendButton.setVisibility(View.GONE);
			} else {
				voiceButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Empties the photo and video selections and tells both panels; the wish-list selection is
     * left as it is.
     */
    public void clearListPhotoVideo() {
        mMessageDetailPhotoFragment.getListSelectedItem().clear();
        mMessageDetailPhotoFragment.setSelectedPhotos(mMessageDetailPhotoFragment.getListSelectedItem());
        mMessageDetailVideoView.getListSelectedItem().clear();
        mMessageDetailVideoView.updateListSelected(mMessageDetailVideoView.getListSelectedItem());
	}

    /**
     * Only ACTION, EMOJI, RECORD, TRANSLATE and PHOTO_LIB are opened directly, and KEYBOARD goes
     * through openKeyboard; VIDEO_LIB, WISHLISTS and NONE fall into the default branch and change
     * nothing.
     */
    public void openView(VIEW_TYPE pViewType) {
        if (pViewType == null)
            return;
        switch (pViewType) {
            case ACTION:
            case EMOJI:
            case RECORD:
            case TRANSLATE:
            case PHOTO_LIB:
                viewType = pViewType;
                updateUI();
                break;
            case KEYBOARD:
                openKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * viewType is set to KEYBOARD before the keyboard appears, because onSizeChanged closes the
     * keyboard again when it opens while any other panel state is set and the field is focused.
     */
    private void openKeyboard() {
        viewType = VIEW_TYPE.KEYBOARD;
        updateUI();
        mMessageDetailInputText_et.requestFocus();
        Utils.showSoftKeyboard(mMessageDetailInputText_et);
    }

    /**
     * Only hides the soft keyboard and leaves viewType alone. Unless mIsInternalCloseKeyBoard was
     * set first, onSizeChanged will treat the hide as user-initiated and close the panel, which is
     * why the panel-opening clicks set that flag before calling this.
     */
    public void closeKeyboard() {
        Utils.hideKeyboard(mMessageDetailInputText_et);
    }

    /**
     * Sends "stopped typing" once and clears the flag; when the flag is already clear it does
     * nothing.
     */
    private void removeTypingEvent() {
        if (isComposing) {
            if (mMessageEnterViewDelegate != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(KEY_TYPING, false);
                mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.SEND_TYPING, data);
            }
            isComposing = false;
        }
    }

    /**
     * Sends "typing" once and sets the flag; while the flag is set further calls send nothing.
     */
    private void sendTypingEvent() {
        if (!isComposing) {
            if (mMessageEnterViewDelegate != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(KEY_TYPING, true);
                mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.SEND_TYPING, data);
            }
            isComposing = true;
        }
    }

	/**
	 * Sets the strip, the voice and send buttons and the counter for the given panel. In the
	 * photo, video and wish-list panels a non-empty selection shows the strip and the send button,
	 * with the counter only for photos; an empty selection hides the strip and falls back to the
	 * text-based buttons. Any other panel type also hides the strip and empties the photo and
	 * video selections.
	 */
	public void updateViewStatusControlBar(VIEW_TYPE pViewType) {
        if (pViewType == VIEW_TYPE.PHOTO_LIB) {
            if (mMessageDetailPhotoFragment != null && mMessageDetailPhotoFragment.getListSelectedItem() != null &&
                    !mMessageDetailPhotoFragment.getListSelectedItem().isEmpty()) {
                mDisplayPhotoRecyclerView.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                mPhotoItemCountTextview.setVisibility(View.VISIBLE);
            } else {
                mDisplayPhotoRecyclerView.setVisibility(View.GONE);
                updateControlBarButton();
                mPhotoItemCountTextview.setVisibility(View.GONE);
            }
        } else if (pViewType == VIEW_TYPE.VIDEO_LIB) {
            if (mMessageDetailVideoView != null && mMessageDetailVideoView.getListSelectedItem() != null &&
                    !mMessageDetailVideoView.getListSelectedItem().isEmpty()) {
                mDisplayPhotoRecyclerView.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                mPhotoItemCountTextview.setVisibility(View.GONE);
            } else {
                mDisplayPhotoRecyclerView.setVisibility(View.GONE);
                updateControlBarButton();
                mPhotoItemCountTextview.setVisibility(View.GONE);
            }
        } else if (pViewType == VIEW_TYPE.WISHLISTS) {
            if (mMessageDetailWishListView != null && mMessageDetailWishListView.getListSelectedItem() != null &&
                    !mMessageDetailWishListView.getListSelectedItem().isEmpty()) {
                mDisplayPhotoRecyclerView.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                mPhotoItemCountTextview.setVisibility(View.GONE);
            } else {
                mDisplayPhotoRecyclerView.setVisibility(View.GONE);
                updateControlBarButton();
                mPhotoItemCountTextview.setVisibility(View.GONE);
            }
        } else {
            mDisplayPhotoRecyclerView.setVisibility(View.GONE);
            updateControlBarButton();
            mPhotoItemCountTextview.setVisibility(View.GONE);
            clearListPhotoVideo();
        }
    }

	/**
	 * For the keyboard it only hides the keyboard; since mIsInternalCloseKeyBoard is not set,
	 * onSizeChanged then sets viewType to NONE when the keyboard goes away.
	 */
	public void closeView() {
        if (viewType != VIEW_TYPE.KEYBOARD) {
            viewType = VIEW_TYPE.NONE;
            updateUI();
        } else {
            closeKeyboard();
        }
    }

    public void setActionMessageObjects(List<ActionMessageObject> pActionMessageObjects) {
        actionView.setActionMessageObjects(pActionMessageObjects);
        actionView.notifyDataSetChanged();
    }

    /**
     * Recolours the toolbar item of type 5: both small and large colours become green while auto
     * translation is on and return to the default colours when it is off. Without an adapter
     * nothing is changed.
     */
    public void updateIconAutoTranslate(boolean pIsAutoTranslate) {
        if (adapter != null) {
            for (ChatActionItem chatActionItem : chatActionItems) {
                if (chatActionItem.type == 5) {
                    if (pIsAutoTranslate) {
                        chatActionItem.defaultColorSmallBigRes = R.color.common_green_color_col;
                        chatActionItem.defaultColorSmallRes = R.color.common_green_color_col;
                    } else {
                        chatActionItem.defaultColorSmallRes = R.color.color_item_menu_col;
                        chatActionItem.defaultColorSmallBigRes = R.color.chat_action_item_large_color;
                    }
                }
            }
	        adapter.notifyDataSetChanged();
	    }
	}

	@Override
    public void onClickAddButton() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (mMessageEnterViewDelegate != null) {
                mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.ADD_STICKER, null);
            }
        } else {
            Utils.showNoConnectionWarning(mParentActivity);
        }
    }

	@Override
    public boolean onClickButtonDelete(View view) {
        if (mMessageDetailInputText_et.length() == 0) {
            return false;
        }
        mMessageDetailInputText_et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        return true;
    }

	public void setMessageEnterViewDelegate(MessageEnterViewDelegate pMessageEnterViewDelegate) {
		mMessageEnterViewDelegate = pMessageEnterViewDelegate;
	}

	public void setTextMenu(String pTitle) {
        // Null or empty titles leave the current text unchanged.
        if (pTitle != null && pTitle.length() > 0) {
            actionView.setTextDecription(pTitle);
        }
    }

	@Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            viewType = VIEW_TYPE.NONE;
            updateUI();
        }
        super.setVisibility(visibility);
    }

	/**
	 * Focus is requested after a 600 ms delay and only if the field was not already focused; the
	 * runnable checks the field again because it runs later. Focus is cleared only while the
	 * keyboard is hidden.
	 */
	public void setFieldFocused(final boolean pIsFocus) {
		if (mMessageDetailInputText_et == null) {
			return;
		}
        if (pIsFocus) {
            if (!mMessageDetailInputText_et.isFocused()) {
                mMessageDetailInputText_et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMessageDetailInputText_et == null) {
                            return;
                        }
                        try {
                            mMessageDetailInputText_et.requestFocus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 600);
            }
        } else {
            if (mMessageDetailInputText_et.isFocused() && !keyboardVisible) {
                mMessageDetailInputText_et.clearFocus();
            }
        }
    }

	/**
	 * Rebuilds the panel area for viewType. Every panel case focuses the field, hides the recorder
	 * unless recording, empties contentView, reuses or creates the panel's FrameLayout params with
	 * height keyboardHeight, adds the panel, refreshes the buttons and updates the typing state.
	 * Emptying first is required because a View can have only one parent and adding a view that is
	 * still attached throws. A non-null viewType always ends with onUIUpdated.
	 */
	private void updateUI() {
		if (viewType != null) {
			switch (viewType) {
				case EMOJI:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.removeAllViews();
					contentView.setBackgroundResource(android.R.color.white);

					// Reusing the existing params object means each opening picks up the latest
					// keyboardHeight.
					LayoutParams params = (LayoutParams) mMessageDetailEmojiconsFragment.getLayoutParams();
					if (params == null) {
						params = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						params.height = keyboardHeight;
					}

					mMessageDetailEmojiconsFragment.setLayoutParams(params);
					contentView.addView(mMessageDetailEmojiconsFragment);
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.EMOJI);

					// With text present, the typing state follows the emoji page: "typing" on the
					// first page, "stopped" on any other.
					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						if (mMessageDetailEmojiconsFragment.getCurrentPage() == 0) {
							sendTypingEvent();
						} else {
							removeTypingEvent();
						}
					}
					break;
				case TRANSLATE:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.setBackgroundResource(R.color.common_border_hide_button_dra);
					contentView.removeAllViews();
					createTranslateView();
					LayoutParams paramsTranslate = (LayoutParams) mMessageDetailTranslateFragment.getLayoutParams();
					if (paramsTranslate == null) {
						paramsTranslate = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsTranslate.height = keyboardHeight;
					}
					mMessageDetailTranslateFragment.setLayoutParams(paramsTranslate);
					contentView.addView(mMessageDetailTranslateFragment);
					updateControlBarButton();
					updateControlTranslateUI();
					updateViewStatusControlBar(VIEW_TYPE.TRANSLATE);
					break;
				case RECORD:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
					// The recorder view is built once and added over the whole parent layout; the
					// grey placeholder fills the panel area under it.
					createVoiceView();
					voiceView.setVisibility(View.VISIBLE);
					contentView.setVisibility(View.VISIBLE);
					contentView.removeAllViews();
					clearSelectToolbar();
					LayoutParams paramsVoice = (LayoutParams) voiceActionView.getLayoutParams();
					if (paramsVoice == null) {
						paramsVoice = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsVoice.height = keyboardHeight;
					}

					voiceActionView.setLayoutParams(paramsVoice);
					contentView.addView(voiceActionView);
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.RECORD);

					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						removeTypingEvent();
					}
					break;
				case KEYBOARD:
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.removeAllViews();
					clearSelectToolbar();
					// Reserves a blank area as tall as the keyboard under the field while the
					// keyboard is up.
					LayoutParams paramsKeyboard = (LayoutParams) mDefaultView.getLayoutParams();
					if (paramsKeyboard == null) {
						paramsKeyboard = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsKeyboard.height = keyboardHeight;
					}
					mDefaultView.setLayoutParams(paramsKeyboard);
					contentView.addView(mDefaultView);
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.KEYBOARD);

					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						sendTypingEvent();
					}
					break;
				case ACTION:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
                    // Refreshes the toolbar indicators from the tracking map every time the action
                    // panel opens.
                    updateVCoinTracking();
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.removeAllViews();

					LayoutParams paramsAction = (LayoutParams) actionView.getLayoutParams();
					if (paramsAction == null) {
						paramsAction = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsAction.height = keyboardHeight;
					}

					actionView.setLayoutParams(paramsAction);
					// actionView's params get the keyboard height, while its wrapper is added with
					// wrap-content height so it takes the size of actionView.
					contentView.addView(actionContentView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, -2.0f));

					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.ACTION);
					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						removeTypingEvent();
					}
					break;
				case PHOTO_LIB:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.setBackgroundResource(R.color.common_border_hide_button_dra);
					contentView.removeAllViews();
					createPhotoView();
					LayoutParams paramsPhoto = (LayoutParams) mMessageDetailPhotoFragment.getLayoutParams();

					if (paramsPhoto == null) {
						paramsPhoto = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsPhoto.height = keyboardHeight;
					}

					mMessageDetailPhotoFragment.setLayoutParams(paramsPhoto);
					contentView.addView(mMessageDetailPhotoFragment);
					// The photo panel is told to clear its selection every time it opens, before
					// the buttons are set from that selection.
					mMessageDetailPhotoFragment.clearSelection();
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.PHOTO_LIB);

					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						removeTypingEvent();
					}

					break;

				case VIDEO_LIB:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.setBackgroundResource(R.color.common_border_hide_button_dra);
					contentView.removeAllViews();

					createVideoView();
					LayoutParams paramsVideo = (LayoutParams) mMessageDetailVideoView.getLayoutParams();

					if (paramsVideo == null) {
						paramsVideo = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsVideo.height = keyboardHeight;
					}

					mMessageDetailVideoView.setLayoutParams(paramsVideo);
					contentView.addView(mMessageDetailVideoView);
					// Each opening of the video panel starts a new session on it; the wish-list
					// case below does the same.
					mMessageDetailVideoView.startNewSession();
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.VIDEO_LIB);

					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						removeTypingEvent();
					}

					break;

				case WISHLISTS:
					if (!mMessageDetailInputText_et.isFocused()) {
						mMessageDetailInputText_et.requestFocus();
					}
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.setBackgroundResource(R.color.common_border_hide_button_dra);
					contentView.removeAllViews();

					createWishListView();
					LayoutParams paramsWishList = (LayoutParams) mMessageDetailWishListView.getLayoutParams();

					if (paramsWishList == null) {
						paramsWishList = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
					} else {
						paramsWishList.height = keyboardHeight;
					}

					mMessageDetailWishListView.setLayoutParams(paramsWishList);
					contentView.addView(mMessageDetailWishListView);
					mMessageDetailWishListView.startNewSession();
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.WISHLISTS);

					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						removeTypingEvent();
					}

					break;

				// Closing hides the panel area but keeps its children, and leaves the typing state
				// as stopped.
				case NONE:
					if (voiceView != null) {
						voiceView.setVisibility(View.GONE);
					}
					contentView.setVisibility(View.GONE);
					clearSelectToolbar();
					updateControlBarButton();
					updateViewStatusControlBar(VIEW_TYPE.NONE);

					if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
						removeTypingEvent();
					}
					if (mMessageEnterViewDelegate != null) {
						mMessageEnterViewDelegate.onSearchViewFocus();
					}
					break;
			}
			if (mMessageEnterViewDelegate != null) {
				mMessageEnterViewDelegate.onUIUpdated();
			}
		}
	}

	/**
	 * Schedules the toolbar to shrink back to 40 dp with small icons and a white background after
	 * pDelay ms. The first visible position is read now, with -1 from an empty list clamped to 0,
	 * and the task scrolls back to it after the height change. When a shrink is already pending it
	 * is replaced by a task that skips the scroll. onClick passes 0 and an idle scroll passes
	 * 1500.
	 */
	public void zoomOutActionBarLayout(long pDelay) {
		int firstVisibleItem = 0;
		try {
			firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (firstVisibleItem < 0) {
			firstVisibleItem = 0;
		}

		if (taskZoom == null) {
			final int firstVisibleItemFinal = firstVisibleItem;
			taskZoom = () -> {
				recyclerView.getLayoutParams().height = MetricUtils.dpToPx(40);
				adapter.useLargeIcons = false;
				recyclerView.setBackgroundColor(Color.WHITE);
				adapter.notifyDataSetChanged();
				recyclerView.scrollToPosition(firstVisibleItemFinal);
				taskZoom = null;
			};
			uiHandler.postDelayed(taskZoom, pDelay);
		} else {
			uiHandler.removeCallbacks(taskZoom);
			taskZoom = () -> {
				recyclerView.getLayoutParams().height = MetricUtils.dpToPx(40);
				adapter.useLargeIcons = false;
				recyclerView.setBackgroundColor(Color.WHITE);
				adapter.notifyDataSetChanged();
				taskZoom = null;
			};
			uiHandler.postDelayed(taskZoom, pDelay);
		}
	}

	/**
	 * Cancels any pending shrink first so it cannot undo the enlargement, then raises the toolbar
	 * to 70 dp with the shadow background and large icons.
	 */
	private void zoomInActionBarLayout() {
		if (taskZoom != null) {
			uiHandler.removeCallbacks(taskZoom);
			taskZoom = null;
		}
		// Set max height
		recyclerView.getLayoutParams().height = MetricUtils.dpToPx(70);
		recyclerView.setBackgroundResource(R.drawable.chat_action_layout_shadow_bg);
		adapter.useLargeIcons = true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Leaves money mode and restores the normal text input; it does nothing when money mode is
	 * off, so every action click can call it. The flag is cleared before setText("") so the text
	 * watcher that fires applies normal-mode button rules.
	 */
	private void resetInputText() {
		if (mMoneyTransferMode) {//back to normal mode
			mMoneyTransferMode = false;
			moneyButton.setImageResource(R.drawable.icon_money_transfer);
			sendButton.setVectorResource(R.drawable.ic_message_controlbar_send_vector);
			sendButton.setAlpha(255);

			mMessageDetailInputText_et.setText("");
			mMessageDetailInputText_et.setEms(10);
			// A LengthFilter of Integer.MAX_VALUE lifts the 9-character limit set for amounts.
			mMessageDetailInputText_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
			mMessageDetailInputText_et.setLines(1);
			mMessageDetailInputText_et.setMaxLines(3);
			mMessageDetailInputText_et.setHint(R.string.message_type_a_message_str);
			mMessageDetailInputText_et.setGravity(Gravity.START);
			mMessageDetailInputText_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			mMessageDetailInputText_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(21.0f));
			((SuffixEditText) mMessageDetailInputText_et).setAmountMode(mMoneyTransferMode);
		}
	}

	/**
	 * Empties the selection of the photo or video panel that is open and shows the cleared list,
	 * then rebuilds the UI; with false the same panel is rebuilt empty, with true the panel
	 * closes.
	 */
	public void resetToNormalMode(boolean pIsBackToNormal) {
        if (viewType == VIEW_TYPE.PHOTO_LIB) {
            mMessageDetailPhotoFragment.getListSelectedItem().clear();
            mMessageDetailPhotoFragment.setSelectedPhotos(mMessageDetailPhotoFragment.getListSelectedItem());
            onUpdateSelectList(mMessageDetailPhotoFragment.getListSelectedItem());
        } else if (viewType == VIEW_TYPE.VIDEO_LIB) {
            mMessageDetailVideoView.getListSelectedItem().clear();
            mMessageDetailVideoView.updateListSelected(mMessageDetailVideoView.getListSelectedItem());
            onUpdateSelectList(mMessageDetailVideoView.getListSelectedItem());
        }

        if (pIsBackToNormal) {
            viewType = VIEW_TYPE.NONE;
        }
        updateUI();
    }

    /**
     * Inner field class that reports the keyboard to the delegate: a back key release seen before
     * the keyboard handles it means the keyboard is closing, and a touch down opens the keyboard
     * state.
     */
    public class MessageEditText extends SuffixEditText {
        public MessageEditText(Context context) {
            super(context);
        }

        public MessageEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // onKeyPreIme runs before the input method consumes the key, so the release is
                // seen even while the keyboard is open.
                mMessageEnterViewDelegate.onKeyboardClosed();
            }
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // openKeyboard sets viewType to KEYBOARD first, which keeps onSizeChanged from
                // closing the keyboard the touch just opened.
                openKeyboard();
                mMessageEnterViewDelegate.onKeyboardOpened();
            }
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes every long click without acting on it.
        return true;
    }

	/**
	 * Main click handler for the input bar, the toolbar and the action grid, dispatched on view
	 * id. Any click first posts an immediate toolbar shrink. Most action cases call resetInputText
	 * so money mode ends, panel buttons toggle their panel between open and NONE, and actions the
	 * host handles are forwarded as CLICK_ACTION with the ActionMessageType under KEY_ACTION_TYPE.
	 */
	@Override
	public void onClick(View v) {
		zoomOutActionBarLayout(0);
		switch (v.getId()) {
			case R.id.message_control_bar_translate_id: {
				resetInputText();
				String input = mMessageDetailInputText_et.getText().toString().trim();

				// Online only: records the translate page check-in and marks the translate page as
				// visited in the tracking map, which hides its indicator at the next
				// updateVCoinTracking.
				if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
					SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.TRANSLATE, SaveData.getInstance().getLastTimeCheckinPageTranslate());

					Map<String, Boolean> trackingPageListMap = SaveData.getInstance().getTrackingPageListMap();
					if (trackingPageListMap != null && trackingPageListMap.size() > 0) {
						if (trackingPageListMap.containsKey(PageType.TRANSLATE.getTypeCode())) {
							trackingPageListMap.put(PageType.TRANSLATE.getTypeCode(), true);
						}
					}

					// The map is written back even when it was null or empty.
					SaveData.getInstance().setTrackingPageListMap(trackingPageListMap);
				}

				if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
					try {
						JSONObject prop = new JSONObject();
						prop.put(MixPanelUtil.PropertyName.CountryCode.getKey(), SaveData.getInstance().getCountryCodeNameV3());
						MixPanelUtil.sendEvent(getContext(), prop, MixPanelUtil.EventName.Translation.getKey(), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.showNoConnectionWarning(mParentActivity);
				}
				TranslateConversation translationConversationTo = mMessageEnterViewDelegate.getConversationTranslate();
				// Non-empty text with auto translation off opens the language dialog to translate
				// this text; otherwise the translate panel toggles, or an alert appears when there
				// is no conversation id yet.
				if (!TextUtils.isEmpty(input) && (translationConversationTo == null || !translationConversationTo.isAutoTranslation())) {
					showChooseTranslationDialog();
				} else {
					if (TextUtils.isEmpty(mMessageEnterViewDelegate.getConversationId())) {
						CustomAlertDialog.newInstance(mParentActivity.getResources().getString(R.string.common_alert_str), mParentActivity.getResources().getString(R.string.message_tranlate_alter_input_text_string), mParentActivity.getResources().getString(R.string.common_ok_str))
								.showFromActivity(mParentActivity);
					} else {
						// Marking the keyboard close as internal stops onSizeChanged from
						// resetting the panel to NONE when the keyboard disappears.
						mIsInternalCloseKeyBoard = true;
						closeKeyboard();
						if (viewType != VIEW_TYPE.TRANSLATE) {
							viewType = VIEW_TYPE.TRANSLATE;
						} else {
							viewType = VIEW_TYPE.NONE;
						}
						updateUI();
					}
				}
				if (TextUtils.isEmpty(mMessageEnterViewDelegate.getConversationId())) {
					clearSelectToolbar();
				}
				break;
			}

			case R.id.message_translate_language_text_id:
				resetInputText();
				showChooseTranslationDialog();
				break;

			case R.id.message_control_bar_emoji_id: {
				resetInputText();
				mIsInternalCloseKeyBoard = true;
				closeKeyboard();
				if (viewType != VIEW_TYPE.EMOJI) {
					viewType = VIEW_TYPE.EMOJI;
				} else {
					viewType = VIEW_TYPE.NONE;
				}
				updateUI();
				break;
			}

			case R.id.message_control_bar_vdx_id: {
				if (mMessageEnterViewDelegate != null) {
					resetInputText();
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_SEND_VDX);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;
			}

			case R.id.message_control_bar_image_id: {
				if (mMessageEnterViewDelegate != null) {
					// The panel opens from the permission callback, which can arrive later, so it
					// first checks that the fragment still has a live activity.
					PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
						@Override
						public void onRationalShow(String... permissions) {

						}

						@Override
						public void onPermissionGranted() {
							if (mParentFragment != null && mParentFragment.getActivity() != null && !mParentFragment.getActivity().isFinishing()) {
								resetInputText();
								mIsInternalCloseKeyBoard = true;
								closeKeyboard();
								if (viewType != VIEW_TYPE.PHOTO_LIB) {
									viewType = VIEW_TYPE.PHOTO_LIB;
								} else {
									viewType = VIEW_TYPE.NONE;
								}
								updateUI();
							}
						}

						@Override
						public void onPermissionGranted(String... permissions) {

						}

						@Override
						public void onPermissionDenied(String... permissions) {

						}
					}, true);
				}
				break;
			}

			case R.id.message_control_bar_video_id: {
				if (mMessageEnterViewDelegate != null) {
					PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
						@Override
						public void onRationalShow(String... permissions) {

						}

						@Override
						public void onPermissionGranted() {
							if (mParentFragment != null && mParentFragment.getActivity() != null && !mParentFragment.getActivity().isFinishing()) {
								resetInputText();
								mIsInternalCloseKeyBoard = true;
								closeKeyboard();
								if (viewType != VIEW_TYPE.VIDEO_LIB) {
									viewType = VIEW_TYPE.VIDEO_LIB;
								} else {
									viewType = VIEW_TYPE.NONE;
								}

								updateUI();
							}
						}

						@Override
						public void onPermissionGranted(String... permissions) {

						}

						@Override
						public void onPermissionDenied(String... permissions) {

						}
					}, true);
				}
				break;
			}

			case R.id.message_control_bar_gif_id:
				if (mMessageEnterViewDelegate != null) {
					resetInputText();
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_GIF, null);
				}
				break;

			case R.id.message_send_button_id: {
				if (mMoneyTransferMode) {
					// Money send requires non-empty raw text and sends the trimmed amount, then
					// returns to normal input.
					if (!"".equals(mMessageDetailInputText_et.getText().toString()) && mMessageEnterViewDelegate != null) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_SEND_MONEY);
						data.put(KEY_SEND_AMOUNT, mMessageDetailInputText_et.getText().toString().trim());
						mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
						resetInputText();
					}
				} else {
					// Text, wish lists, photos and videos share this button. With no photos or
					// videos selected, an open wish-list panel with a selection sends the wish
					// list, and anything else sends the field's text. With photos or videos
					// selected, the open panel decides what is sent, and when neither the photo
					// nor the video panel is open nothing is sent.
					if (mMessageDetailPhotoFragment.getListSelectedItem().size() <= 0 && mMessageDetailVideoView.getListSelectedItem().size()<=0) {
						if (viewType == VIEW_TYPE.WISHLISTS && mMessageDetailWishListView.getListSelectedItem() != null && !mMessageDetailWishListView.getListSelectedItem().isEmpty()) {
							if (mMessageEnterViewDelegate != null) {
								HashMap<String, Object> data = new HashMap<>();
								data.put(KEY_SEND_WISHLIST, mMessageDetailWishListView.getListSelectedItem());
								mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_SEND_WISHLISTS, data);
								// After sending, the wish-list panel stays open;
								// resetToNormalMode(false) rebuilds it.
								resetToNormalMode(false);
							}
						} else {
							String outputText = Emoji.restoreTextNoEmoji(mMessageDetailInputText_et.getText().toString().trim());
							// The field is cleared before notifying, and the message carries the
							// cached translation only when its output equals the text; for example
							// a cached output "hola" is attached when the sent text is "hola".
							mMessageDetailInputText_et.setText("");
							if (mMessageEnterViewDelegate != null) {
								HashMap<String, Object> data = new HashMap<String, Object>();
								data.put(KEY_MESSAGE, outputText);
								if (mTranslateObject != null && !TextUtils.isEmpty(mTranslateObject.getTranslateOutput()) && mTranslateObject.getTranslateOutput().equals(outputText)) {
									data.put(KEY_TRANSLATION, mTranslateObject);
								}
								mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.MESSAGE_SEND, data);
							}
						}
					} else if (viewType == VIEW_TYPE.PHOTO_LIB) {
						if (mMessageEnterViewDelegate != null) {
							HashMap<String, Object> data = new HashMap<String, Object>();
							data.put(KEY_SEND_PHOTO, mMessageDetailPhotoFragment.getListSelectedItem());
							mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_SEND_PHOTO, data);
							resetToNormalMode(false);
						}
					} else if (viewType == VIEW_TYPE.VIDEO_LIB) {
						if (mMessageEnterViewDelegate != null) {
							HashMap<String, Object> data = new HashMap<String, Object>();
							data.put(KEY_SEND_VIDEO, mMessageDetailVideoView.getListSelectedItem());
							mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_SEND_VIDEO, data);
							resetToNormalMode(false);
						}
					}
				}
				break;
			}

			case R.id.message_control_bar_money_id: {
				if (mMessageEnterViewDelegate != null) {
					resetInputText();
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_MONEY_TRANSFER);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;
			}

			case R.id.message_control_bar_ownsticker_id:

                resetInputText();
                MixPanelUtil.trackOwnerSticker(getContext());
                if (mMessageEnterViewDelegate != null) {
                    mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_OWN_STICKER, null);
                }
                break;

			case R.id.message_money_transfer_button_id:
				// Toggles money mode. Entering it swaps the icons, dims send, empties the field,
				// limits input to 9 characters (enough for "123456.78"), centres it, switches to a
				// signed decimal number keyboard at 23 pt and opens the keyboard. Leaving it
				// restores the text settings the same way resetInputText does.
				mMoneyTransferMode = !mMoneyTransferMode;
				if (mMoneyTransferMode) {
					moneyButton.setImageResource(R.drawable.icon_money_back);
					sendButton.setImageResource(R.drawable.ic_message_controlbar_send_money_dra);
					sendButton.setAlpha(128);

					mMessageDetailInputText_et.setText("");
					mMessageDetailInputText_et.setHint(R.string.message_type_sending_amount_str);
					mMessageDetailInputText_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
					mMessageDetailInputText_et.setGravity(Gravity.CENTER);
					mMessageDetailInputText_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
					mMessageDetailInputText_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(23.0f));

					//Auto show keyboard to edit Amount money
					mMessageDetailInputText_et.requestFocus();
					sendButton.setVisibility(View.VISIBLE);
					voiceButton.setVisibility(View.GONE);
					openKeyboard();
				} else {
					moneyButton.setImageResource(R.drawable.icon_money_transfer);
					sendButton.setVectorResource(R.drawable.ic_message_controlbar_send_vector);
					sendButton.setAlpha(255);

					mMessageDetailInputText_et.setText("");
					mMessageDetailInputText_et.setEms(10);
					mMessageDetailInputText_et.setMaxLines(3);
					mMessageDetailInputText_et.setHint(R.string.message_type_a_message_str);
					mMessageDetailInputText_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
					mMessageDetailInputText_et.setGravity(Gravity.START);
					mMessageDetailInputText_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					mMessageDetailInputText_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(21.0f));

				}

				((SuffixEditText) mMessageDetailInputText_et).setAmountMode(mMoneyTransferMode);
				break;

			case R.id.message_control_bar_location_id:
				if (mMessageEnterViewDelegate != null) {
					resetInputText();

					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_LOCATION);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;

			case R.id.message_control_bar_wishlist_id:
				if (mMessageEnterViewDelegate != null) {
					Fragment fragment = mParentFragment;
					if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
						resetInputText();
						mIsInternalCloseKeyBoard = true;
						closeKeyboard();
						// The first visit to the wish list clears the first-time flag and redraws
						// the toolbar.
						if (SaveData.getInstance().isWishlistFirstTime()) {
							SaveData.getInstance().setWishlistFirstTime(false);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						if (viewType != VIEW_TYPE.WISHLISTS) {
							viewType = VIEW_TYPE.WISHLISTS;
						} else {
							viewType = VIEW_TYPE.NONE;
						}
						updateUI();
					}
				}
				break;

			case R.id.message_control_bar_hand_write_id:
				if (mMessageEnterViewDelegate != null) {
					resetInputText();

					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_HANDWRITE);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;

			case R.id.message_control_bar_egift_id:
				if (mMessageEnterViewDelegate != null) {
					resetInputText();

					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_EGIFT);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;

			case R.id.message_control_bar_recharge_id:
				if (mMessageEnterViewDelegate != null) {
					resetInputText();
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_TOPUP);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;

			case R.id.message_control_bar_capture_id:
				// Needs camera and storage permissions. The target path is stored in
				// mFilePathString, which is kept across recreation, and the camera is started
				// through the fragment with request code 1003, the code onActivityResult checks
				// for photos.
				PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
					@Override
					public void onRationalShow(String... permissions) {

					}

					@Override
					public void onPermissionGranted() {
						if (mParentFragment != null && mParentFragment.getActivity() != null && !mParentFragment.getActivity().isFinishing()) {
							resetInputText();
							try {
								JSONObject prop = new JSONObject();
								prop.put(MixPanelUtil.PropertyName.CountryCode.getKey(), SaveData.getInstance().getCountryCodeNameV3());
								MixPanelUtil.sendEvent(mParentActivity, prop, MixPanelUtil.EventName.SendPhotoCameraMessage.getKey(), true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							mFilePathString = Utils.getRecordFilePath(mParentActivity, FileType.TYPE_IMAGE);
							Intent intent = new Intent(mParentFragment.getActivity(), VodiNativeCameraActivity.class);
							intent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
							intent.putExtra("com.sandrios.sandriosCamera.media_action", 101);
							intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", mFilePathString);
							mParentFragment.startActivityForResult(intent, 1003);
						}
					}

					@Override
					public void onPermissionGranted(String... permissions) {

					}

					@Override
					public void onPermissionDenied(String... permissions) {

					}
				}, true);
				break;

			case R.id.message_voice_button_id:
				PermissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
					@Override
					public void onRationalShow(String... permissions) {

					}

					@Override
					public void onPermissionGranted() {
						if (mParentFragment != null && mParentFragment.getActivity() != null && !mParentFragment.getActivity().isFinishing()) {
							resetInputText();
							mIsInternalCloseKeyBoard = true;
							closeKeyboard();
							// The voice button always opens the recorder; it does not toggle.
							viewType = VIEW_TYPE.RECORD;
							updateUI();
						}
					}

					@Override
					public void onPermissionGranted(String... permissions) {

					}

					@Override
					public void onPermissionDenied(String... permissions) {

					}
				}, true);
				break;

			case R.id.message_control_bar_vodi_out_id:
				if (mMessageEnterViewDelegate != null) {
					resetInputText();

					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_ACTION_TYPE, ActionMessageType.ACTION_VOIDIOUT);
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ACTION, data);
				}
				break;

			case R.id.message_control_bar_more_id:
				resetInputText();
				mIsInternalCloseKeyBoard = true;
				closeKeyboard();
				if (viewType != VIEW_TYPE.ACTION) {
					viewType = VIEW_TYPE.ACTION;
				} else {
					viewType = VIEW_TYPE.NONE;
				}
				updateUI();
				break;

			default:
				break;
		}
	}

	/**
	 * Removes the notification observers, detaches the size delegate so the parent layout stops
	 * calling this view, and releases the panels.
	 */
	public void onDestroy() {
		NotificationCenter3.getInstance().removeObserverForAll(mReceiver);
		if (mMessageDetailEmojiconsFragment != null) {
			mMessageDetailEmojiconsFragment.unregisterNotifications();
		}
		if (sizeNotifierLayout != null) {
			sizeNotifierLayout.setDelegate(null);
		}
		NotificationCenter3.getInstance().removeObserver(mReceiver, NotificationCenter3.EVENT_TRANSLATE_RESULT);
		NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EVENT_INPUT_RELOAD);


		if (mMessageDetailTranslateFragment != null) {
			mMessageDetailTranslateFragment.release();
		}
		if (mMessageDetailVideoView != null) {
			mMessageDetailVideoView.onDestroy();
		}
		if (mMessageDetailPhotoFragment != null) {
			mMessageDetailPhotoFragment.unregisterObserver();
		}
		
		if (mMessageDetailWishListView != null) {
			mMessageDetailWishListView.onDestroy();
		}

	}

	/**
	 * Lets each panel drop what it holds for the current view hierarchy.
	 */
	public void onDestroyView() {
		if (mMessageDetailEmojiconsFragment != null) {
			mMessageDetailEmojiconsFragment.resetPager();
		}
		if (mMessageDetailPhotoFragment != null) {
			mMessageDetailPhotoFragment.releaseObserver();
		}
		if (mMessageDetailVideoView != null) {
			mMessageDetailVideoView.onDestroyView();
		}
		if (mMessageDetailWishListView != null) {
			mMessageDetailWishListView.onDestroyVIew();
		}
	}

	@Override
	public void onEmojiconClicked(String emoji) {
		int i = mMessageDetailInputText_et.getSelectionEnd();
		if (i < 0) {
			i = 0;
		}

		try {
			innerTextChange = 2;
			CharSequence cs = Emoji.replaceEmoji(emoji, mMessageDetailInputText_et.getPaint().getFontMetricsInt(), MetricUtils.dpToPx(20), false);
			mMessageDetailInputText_et.setText(mMessageDetailInputText_et.getText().insert(i, cs));
			int cusrsorEnd = i + cs.length();
			mMessageDetailInputText_et.setSelection(cusrsorEnd, cusrsorEnd);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			innerTextChange = 0;
		}
	}

	/**
	 * Copies the stored conversation languages and auto flag into the translate panel and
	 * recolours the toolbar icon; with no stored settings or no panel nothing happens. It calls
	 * the delegate without a null check.
	 */
	public void updateControlTranslateUI() {
        TranslateConversation translationConversation = mMessageEnterViewDelegate.getConversationTranslate();
        if (translationConversation != null && mMessageDetailTranslateFragment != null) {
            hasTranslate = translationConversation.isAutoTranslation();
            AvailableTranslateCountryObject languageFrom = new AvailableTranslateCountryObject();
            languageFrom.setName(translationConversation.getLanguageNameSend());
            languageFrom.setLanguage(translationConversation.getLanguageCodeSend());

            AvailableTranslateCountryObject languageTo = new AvailableTranslateCountryObject();
            languageTo.setName(translationConversation.getLanguageNameReceive());
            languageTo.setLanguage(translationConversation.getLanguageCodeReceive());
            mMessageDetailTranslateFragment.setLanguages(languageFrom, languageTo, hasTranslate);
            updateIconAutoTranslate(translationConversation.isAutoTranslation());
        }
    }

    /**
     * Empty text does nothing. Otherwise the emoji-restored text is sent for translation when
     * something remains after removing links, and the request id is stored so mReceiver accepts
     * the result; a message made only of links is sent unchanged right away without a translation
     * request.
     */
    private void doTranslateMessage(String message, AvailableTranslateCountryObject pLanguageFrom, AvailableTranslateCountryObject pLanguageTo) {
        if (!TextUtils.isEmpty(message)) {
            String input = Emoji.restoreTextNoEmoji(message);
            if (!TextUtils.isEmpty(TextFormatter.removeLinks(input))) {
                TranslateObject translate = new TranslateObject();
                translate.setTranslateInput(input);
                translate.setLanguageCodeFrom(pLanguageFrom.getLanguage());
                translate.setLanguageCodeTo(pLanguageTo.getLanguage());
                AppRequest appReq = SdkRegistry.getInstance().getMedia().requestTranslateMessage(translate);
                if (appReq != null) {
                    mRequestHashMap.put(appReq.id, appReq);
                }
            } else {
                mMessageDetailInputText_et.setText("");
                if (mMessageEnterViewDelegate != null) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put(KEY_MESSAGE, input);
                    if (mTranslateObject != null && !TextUtils.isEmpty(mTranslateObject.getTranslateOutput()) && mTranslateObject.getTranslateOutput().equals(input)) {
                        data.put(KEY_TRANSLATION, mTranslateObject);
                    }
                    mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.MESSAGE_SEND, data);
                }
            }
        }
    }

    /**
     * Opens the language dialog for the current trimmed text, captured when the dialog opens. With
     * a source language it translates and may show the one-time auto-translate reminder; without
     * one it asks the server to detect the language of the text, keeping that request id as well.
     */
    private void showChooseTranslationDialog() {
        final String content = mMessageDetailInputText_et.getText().toString().trim();
        final LanguageSearchDialog translationDialog = LanguageSearchDialog.newInstance(content, getResources().getString(R.string.translate_and_send_str));
        translationDialog.setListener(new LanguageSearchDialog.TranslateListener() {
            @Override
            public void onTranslateButtonClick(AvailableTranslateCountryObject pLanguageFrom, final AvailableTranslateCountryObject pLanguageTo, final boolean pAutoTranslate) {
                if (pLanguageFrom != null && !TextUtils.isEmpty(pLanguageFrom.getLanguage())) {
                    doTranslateMessage(content, pLanguageFrom, pLanguageTo);

                    // The reminder appears only while the tooltip has not been marked shown and
                    // the delegate allows it; after any choice the tooltip is marked shown, so it
                    // appears at most once.
                    if (!SaveData.getInstance().isShowTooltipFirstTime() && mMessageEnterViewDelegate.isShowAutoTranslate()) {
                        showRemindAutoTranslateDialog(new BottomSheetMenuDialog.BottomSheetItemListener() {
                            @Override
                            public void onClickItemListView(Object object, int index) {
                                // Index 0 is the "yes" item. The in-memory settings take the
                                // chosen target as the send language with auto on, the panel is
                                // updated, and a new settings record is saved whose auto flag is
                                // the dialog's choice; the two save branches store the same
                                // fields.
                                if (index == 0) {
                                    TranslateConversation obj = mMessageEnterViewDelegate.getConversationTranslate();
                                    if (obj != null) {
                                        obj.setLanguageNameSend(pLanguageTo.getName());
                                        obj.setLanguageCodeSend(pLanguageTo.getLanguage());
                                        obj.setAutoTranslation(true);

                                        AvailableTranslateCountryObject languageTo = new AvailableTranslateCountryObject();
                                        languageTo.setName(obj.getLanguageNameReceive());
                                        languageTo.setLanguage(obj.getLanguageCodeReceive());
                                        mMessageDetailTranslateFragment.setLanguages(pLanguageTo, languageTo, true);
                                    }

                                    if (obj != null && mMessageEnterViewDelegate != null && !TextUtils.isEmpty(mMessageEnterViewDelegate.getConversationId())) {
                                        if (SdkRegistry.getInstance().getMedia().hasMessage(obj.getConversationId())) {
                                            TranslateConversation translate = new TranslateConversation();
                                            translate.setLanguageCodeSend(pLanguageTo.getLanguage());
                                            translate.setLanguageNameSend(pLanguageTo.getName());
                                            translate.setLanguageCodeReceive(obj.getLanguageCodeReceive());
                                            translate.setLanguageNameReceive(obj.getLanguageNameReceive());
                                            translate.setAutoTranslation(pAutoTranslate);
                                            translate.setConversationId(mMessageEnterViewDelegate.getConversationId());
                                            SdkRegistry.getInstance().getMedia().saveTranslateConversation(translate);
                                        } else {
                                            TranslateConversation translate = new TranslateConversation();

                                            translate.setLanguageNameSend(pLanguageTo.getName());
                                            translate.setLanguageCodeSend(pLanguageTo.getLanguage());
                                            translate.setLanguageCodeReceive(obj.getLanguageCodeReceive());
                                            translate.setLanguageNameReceive(obj.getLanguageNameReceive());
                                            translate.setAutoTranslation(pAutoTranslate);
                                            translate.setConversationId(mMessageEnterViewDelegate.getConversationId());

                                            SdkRegistry.getInstance().getMedia().saveTranslateConversation(translate);
                                        }
                                    }

                                }

                                if (mMessageEnterViewDelegate != null) {
                                    mMessageEnterViewDelegate.onShowTooltipTranslate();
                                }
                                SaveData.getInstance().setShowTooltipFirstTime(true);

                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        AppRequest appReq = SdkRegistry.getInstance().getMedia().requestTranslateCountry(content);
                        if (appReq != null) {
                            mRequestHashMap.put(appReq.id, appReq);
                        }
                    }
                }

            }
        });

        translationDialog.showFromActivity(mParentActivity);
    }

    /**
     * Shows a two-item sheet, index 0 "yes" and index 1 "no", forwards the tapped index to the
     * caller and then hides the sheet.
     */
    private void showRemindAutoTranslateDialog(final BottomSheetMenuDialog.BottomSheetItemListener onClickItemListViewListener) {
        List<DialogBottomSheetObject> items = new ArrayList<>();
        DialogBottomSheetObject dialogBottomSheetObject = new DialogBottomSheetObject();
        dialogBottomSheetObject.setTitle(getResources().getString(R.string.yes_please_str));
        items.add(dialogBottomSheetObject);

        DialogBottomSheetObject dialogBottomSheetObject1 = new DialogBottomSheetObject();
        dialogBottomSheetObject1.setTitle(getResources().getString(R.string.no_thanks_str));
        items.add(dialogBottomSheetObject1);

        final BottomSheetMenuDialog mCustomDialogBottomSheet = BottomSheetMenuDialog.newInstance(getResources().getString(R.string.title_popup_auto_translate_str), items, 0, false);

        mCustomDialogBottomSheet.showFromActivity(mParentActivity);
        mCustomDialogBottomSheet.setListener(new BottomSheetMenuDialog.BottomSheetItemListener() {
            @Override
            public void onClickItemListView(Object object, int index) {
                onClickItemListViewListener.onClickItemListView(object, index);
                mCustomDialogBottomSheet.hideFromActivity(mParentActivity);
            }
        });
    }

    @Override
    public void onEmojiconClicked(Object object) {
        if (object instanceof Emojicon) {
            Emojicon emojicon = (Emojicon) object;
            if (emojicon.getMessageIconType() != null) {
                switch (emojicon.getMessageIconType()) {
                    case STICKER:
                        try {
                            String strPathMetaData = ErrorMessageUtils.getStickerPath(emojicon.getPathMetaData());
                            // Every forward slash in the path is replaced by a backslash before
                            // the folder is opened and the path is sent.
                            strPathMetaData = strPathMetaData.replace("/", "\\");
                            try {
                                File sticker = FileUtils.createFolder(strPathMetaData);
                                int animationDelay = FileUtils.getMetadataDuration(sticker.getAbsolutePath() + "/metadata");
                                List<String> listStickerSequence = new ArrayList<>();
                                if (sticker != null) {
                                    File[] files = sticker.listFiles();
                                    if (files != null && files.length > 0) {
                                        if (files.length > 2) {
                                            for (int i = 0; i < files.length - 1; i++) {
                                                listStickerSequence.add(sticker.getAbsolutePath() + "/" + (i + 1) + ".png");
                                            }
                                        } else if (files.length == 2) {
                                            for (int i = 0; i < files.length; i++) {
                                                if (files[i].getAbsolutePath().endsWith(".png") || files[i].getAbsolutePath()
                                                        .endsWith(".gif")) {
                                                    listStickerSequence.add(files[i].getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                }

                                String sticker_ratio = null;
                                if (emojicon.isSizeVariable()) {
                                    sticker_ratio = emojicon.getColumnSpan() + ":" + emojicon.getRowSpan();
                                }

                                if (mMessageEnterViewDelegate != null) {
                                    HashMap<String, Object> data = new HashMap<String, Object>();
                                    data.put(KEY_PATH, strPathMetaData);
                                    data.put(KEY_DURATION, animationDelay);
                                    data.put(KEY_STICKER_LIST, listStickerSequence);
                                    data.put(KEY_STICKER_RATIO, sticker_ratio);
                                    mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_STICKER_INNERAPP, data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        }
    }

    @Override
    public void onSizeChanged(int height, boolean isWidthGreater) {
        if (!mMessageDetailInputText_et.isActivated() && viewType == VIEW_TYPE.TRANSLATE) {
            return;
        }
        if (height > MetricUtils.dpToPx(50) && height != keyboardHeight) {
            keyboardHeight = height;
            SaveData.getInstance().setHeightKeyboard(keyboardHeight);
        }
        boolean oldValue = keyboardVisible;
        keyboardVisible = height > 0;
        if (oldValue != keyboardVisible) {
            if (!keyboardVisible) {
                if (!mIsInternalCloseKeyBoard) {
                    viewType = VIEW_TYPE.NONE;
                    updateUI();
                } else {
                    mIsInternalCloseKeyBoard = false;
                }
            } else {
                // A keyboard that opens while another panel is set and the field is focused closes
                // again along with the panel; openKeyboard avoids this by setting KEYBOARD first.
                mIsInternalCloseKeyBoard = false;
                // Open keyboard so we need hide action panel
                if (viewType != VIEW_TYPE.KEYBOARD && mMessageDetailInputText_et.isFocused()) {
                    closeKeyboard();
                    viewType = VIEW_TYPE.NONE;
                    updateUI();
                }
            }
        }

        if (viewType == VIEW_TYPE.NONE) {
            return;
        }
        // When the keyboard grows from 700 to 760 px, keyboardHeight becomes 760, the grid's
        // params still say 700, and the height is set to the reported 760.
        if (viewType == VIEW_TYPE.ACTION) {
            LayoutParams layoutParamsAction = (LayoutParams) actionView.getLayoutParams();
            if (layoutParamsAction != null && layoutParamsAction.height != keyboardHeight) {
                layoutParamsAction.height = height;
            }
            actionView.setLayoutParams(layoutParamsAction);
        } else {
            // Other panels are resized to the stored keyboard height through the first child of
            // the panel area.
            if (contentView.getChildCount() > 0) {
                View currentView = contentView.getChildAt(0);
                LayoutParams layoutParams = (LayoutParams) currentView.getLayoutParams();
                if (layoutParams != null) {
                    if (layoutParams.height != keyboardHeight) {
                        layoutParams.height = keyboardHeight;
                        currentView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Null is ignored; otherwise the text replaces the field's content and the cursor goes to the
     * end.
     */
    public void setText(String text) {
        if (text == null) {
            return;
        }
        mMessageDetailInputText_et.setText(text);
        mMessageDetailInputText_et.setSelection(mMessageDetailInputText_et.getText().length());
    }

    public Editable getText() {
        return mMessageDetailInputText_et.getText();
    }

    /**
     * Builds the recorder once and reuses it afterwards. It starts hidden, covers the parent
     * layout, and passes start, stop and cancel to the delegate, with the file path and duration
     * on stop.
     */
    private void createVoiceView() {
        if (voiceView != null) {
            return;
        }

        voiceView = new VoiceView(getContext());
        voiceView.setVisibility(View.GONE);
        voiceView.setVoiceViewDelegate(new VoiceView.VoiceViewDelegate() {
            @Override
            public void onStartRecordingAudio() {
                if (mMessageEnterViewDelegate != null) {
                    mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.START_RECORDING, null);
                }
            }

            @Override
            public void onStopRecording(String path, int duration) {
                if (mMessageEnterViewDelegate != null) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put(KEY_PATH, path);
                    data.put(KEY_DURATION, duration);
                    mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.FINISH_RECORDING, data);
                }
            }

            @Override
            public void onCancelRecordingAudio() {
                if (mMessageEnterViewDelegate != null) {
                    mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CANCEL_RECORDING, null);
                }
            }
        });
        sizeNotifierLayout.addView(voiceView, LayoutHelper.createRelative(-1, -1));
    }

    /**
     * Points the wish-list panel's callbacks at this view before it is shown; the panel itself is
     * created in init.
     */
    private void createWishListView() {
        mMessageDetailWishListView.setMessageWishListViewDelegate(this);
        if (mMessageDetailWishListView != null) {
            return;
        }
        mMessageDetailWishListView = new MessageDetailMenuBottomWishListView(mParentActivity, mParentFragment);
    }

    /**
     * Points the video panel's callbacks at this view before it is shown.
     */
    private void createVideoView() {
        mMessageDetailVideoView.setMessagePhotoViewDelegate(this);
        if (mMessageDetailVideoView != null) {
            return;
        }
        mMessageDetailVideoView = new MessageDetailMenuBottomVideoView(mParentActivity, mParentFragment);
    }

    /**
     * Builds the translate panel only if it does not exist yet; init normally creates it.
     */
    private void createTranslateView() {
        if (mMessageDetailTranslateFragment != null) {
            return;
        }
        mMessageDetailTranslateFragment = new MessageDetailTranslateFragment(mParentActivity);
    }

    /**
     * Points the photo panel's callbacks at this view before it is shown.
     */
    private void createPhotoView() {
        mMessageDetailPhotoFragment.setMessagePhotoViewDelegate(this);
        if (mMessageDetailPhotoFragment != null) {
            return;
        }
        mMessageDetailPhotoFragment = new MessageDetailPhotoFragment(mParentActivity, mParentFragment);

    }

    public boolean isComposing() {
        return isComposing;
    }

    public boolean isMoneyTransferMode() {
        return mMoneyTransferMode;
    }

    /**
     * While the emoji panel is open and the field has text, only its first page counts as typing.
     */
    @Override
    public void onPageChange(int position) {
        if (viewType.equals(VIEW_TYPE.EMOJI)) {
            if (mMessageDetailInputText_et != null && !TextUtils.isEmpty(mMessageDetailInputText_et.getText())) {
                if (position == 0) {
                    sendTypingEvent();
                } else {
                    removeTypingEvent();
                }
            }
        }
    }

    /**
     * Refreshes the emoji panel and the toolbar indicators when the screen comes back.
     */
    public void onResume() {
        if (showKeyboardOnResume) {
            showKeyboardOnResume = false;
        }
        if (mMessageDetailEmojiconsFragment != null) {
            mMessageDetailEmojiconsFragment.refreshOrHide();
        }
        updateVCoinTracking();
    }

    /**
     * Remembers whether the keyboard was open, hides it, and reports that typing stopped so the
     * other side is not left seeing "typing".
     */
    public void onPause() {
        showKeyboardOnResume = keyboardVisible;
        closeKeyboard();
        removeTypingEvent();
    }

    /**
     * Stops any recording in progress when the screen is no longer visible.
     */
    public void onStop() {
        if (voiceView != null) {
            voiceView.interruptRecording();
        }
    }

    /**
     * Shows the indicator of the translate, own-sticker and GIF items while their page's tracking
     * flag is false and hides it once true, using INVISIBLE so the space is kept. Views are looked
     * up by id among this view's children; a missing view or key leaves things unchanged, and a
     * key present with a null value throws on unboxing, which the catch absorbs.
     */
    private void updateVCoinTracking() {
        try {
            Map<String, Boolean> trackingPageListMap = SaveData.getInstance().getTrackingPageListMap();
            if (trackingPageListMap != null && trackingPageListMap.size() > 0) {
                if (findViewById(R.id.message_control_bar_translate_iv_id) != null) {
                    if (trackingPageListMap.containsKey(PageType.TRANSLATE.getTypeCode())) {
                        if (!trackingPageListMap.get(PageType.TRANSLATE.getTypeCode())) {
                            findViewById(R.id.message_control_bar_translate_iv_id).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.message_control_bar_translate_iv_id).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (findViewById(R.id.message_control_bar_ownsticker_iv_id) != null) {
                    if (trackingPageListMap.containsKey(PageType.OWNER_STICKER.getTypeCode())) {
                        if (!trackingPageListMap.get(PageType.OWNER_STICKER.getTypeCode())) {
                            findViewById(R.id.message_control_bar_ownsticker_iv_id).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.message_control_bar_ownsticker_iv_id).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (findViewById(R.id.message_control_bar_gif_iv_id) != null) {
                    if (trackingPageListMap.containsKey(PageType.GIF.getTypeCode())) {
                        if (!trackingPageListMap.get(PageType.GIF.getTypeCode())) {
                            findViewById(R.id.message_control_bar_gif_iv_id).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.message_control_bar_gif_iv_id).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the last captured photo and the camera target path so a photo result that arrives
     * after recreation can still be handled.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(KEY_PHOTO_TAKEN, photoEntry);
            outState.putString(KEY_PHOTO_PATH, mFilePathString);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_PHOTO_TAKEN)) {
                photoEntry = savedInstanceState.getParcelable(KEY_PHOTO_TAKEN);
            }
            if (savedInstanceState.containsKey(KEY_PHOTO_PATH)) {
                mFilePathString = savedInstanceState.getString(KEY_PHOTO_PATH);
            }
        }
    }

    /**
     * Target file path given to the photo camera; the photo result falls back to it when the
     * camera reports no new file.
     */
    public String mFilePathString;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mParentActivity == null) {
			return;
		}
		switch (requestCode) {
			case 1003:
				if (data != null && data.getExtras() != null) {
					Intent intent = data;
					// Both photo branches need non-null extras; a cancelled or empty result does
					// nothing.
					if (intent.getExtras().getBoolean("camera.is_new_file", false)) {
						if (resultCode == Activity.RESULT_OK) {
							Bundle bundle = data.getExtras();
							String filePath = bundle.getString("com.sandrios.sandriosCamera.camera_video_file_path");
							List<PhotoEntry> listMessageDetailsMediaEntrys = new ArrayList<>();
							photoEntry = new PhotoEntry(0, 0, 0L, filePath, 0, "", false, "");
							listMessageDetailsMediaEntrys.add(photoEntry);

							if (mMessageEnterViewDelegate != null) {
								HashMap<String, Object> param = new HashMap<>();
								param.put(KEY_PHOTO_CAPTURE, listMessageDetailsMediaEntrys);
								mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CAPTURE_PHOTO, param);
							}
						}
					} else if (!TextUtils.isEmpty(mFilePathString)) {
						File photoFile = new File(mFilePathString);
						if (!TextUtils.isEmpty(photoFile.getPath()) && resultCode == Activity.RESULT_OK) {
							if (mParentActivity != null)
								Utils.insertImageToGallery(mParentActivity.getContentResolver(), "png", photoFile);

							String path = photoFile.getPath();
							List<PhotoEntry> listMessageDetailsMediaEntrys = new ArrayList<>();
							photoEntry = new PhotoEntry(0, 0, 0L, path, 0, "", false, "");
							listMessageDetailsMediaEntrys.add(photoEntry);
							if (mMessageEnterViewDelegate != null) {
								HashMap<String, Object> param = new HashMap<>();
								param.put(KEY_PHOTO_CAPTURE, listMessageDetailsMediaEntrys);
								mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CAPTURE_PHOTO, param);
							}
						}
					}
				}
				break;
			case 1008:
				if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
					String recordedVideoPath = data.getExtras().getString("com.sandrios.sandriosCamera.camera_video_file_path");
					if (TextUtils.isEmpty(recordedVideoPath)) {
						return;
					}

					if (!TextUtils.isEmpty(recordedVideoPath)) {
						File srcFile = new File(recordedVideoPath);
						String videoPath = Utils.createVideoFilePath();
						File videoFile = new File(videoPath);
						boolean copied = false;
						try {
							// The source is deleted only after a successful copy, and its path is
							// then rescanned. When the copy fails nothing is sent.
							FileUtils.copyFile(srcFile, videoFile);
							copied = true;
							if (mParentActivity != null && !TextUtils.isEmpty(videoPath)) {
								Utils.insertVideoToGallery(mParentActivity.getContentResolver(), videoFile);
							}
							FileUtils.deleteFile(srcFile);
							Utils.scanMediaFile(mParentActivity, srcFile.getPath());
						} catch (IOException e) {
							e.printStackTrace();
							if (!copied) {
								return;
							}
						}

						// The duration in milliseconds divided by 1000 is compared with the limit
						// in seconds; with a limit of "30", a 45 000 ms video gives 45 > 30, so
						// the error dialog is shown and nothing is sent.
						if (MediaUtils.getMediaDurationMs(videoPath) / 1000 > Long.parseLong(SaveData.getInstance().getVideoLimitTime())) {
							final ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_error_title),
									String.format(getResources().getString(R.string.common_video_record_x_seconds_str), SaveData.getInstance().getVideoLimitTime()),
									false, getResources().getString(R.string.common_done_str), getResources().getString(android.R.string.cancel).toUpperCase());
							dialog.setListener(new ConfirmDialog.ConfirmListener() {
								@Override
								public void onClickConfirmDialogListener(boolean result) {
									dialog.hideFromActivity(mParentActivity);
								}
							});
							dialog.showFromActivity(mParentActivity);
						} else {
							if (mMessageEnterViewDelegate != null) {

								HashMap<String, Object> data1 = new HashMap<String, Object>();
								data1.put(KEY_PATH, videoFile.toString());
								mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.RECORD_VIDEO, data1);

								// After a video is sent the open panel is closed.
								resetToNormalMode(true);
							}
						}
					}
				}

				break;
		}
	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		if (id == NotificationCenter3.EVENT_INPUT_RELOAD) {
			if (mMessageDetailInputText_et!= null) {
				final int selection = mMessageDetailInputText_et.getSelectionStart();
				mMessageDetailInputText_et.setText(mMessageDetailInputText_et.getText());
				mMessageDetailInputText_et.setSelection(selection);
			}
		}
	}

	@Override
	public Handler getUIHandlerNotificationCenter() {
		if (mParentFragment != null) {
			return mParentFragment.getUIHandlerInBase();
		}
		if (mParentActivity != null) {
			return mParentActivity.getUIHandlerInBase();
		}
		return null;
	}

	/**
	 * Shows the selection in the strip and pushes it back to the open panel; in the photo panel
	 * the counter reads like "3/10". The buttons are then updated, and the strip scrolls to the
	 * last entry only when the list holds more entries than the strip adapter reports.
	 */
	public void onUpdateSelectList(List<PhotoEntry> selectedPhotos) {
        if (selectedPhotos != null) {
            mMessageDetailInputPhotoHorizontalAdapter.updatePhotos(selectedPhotos);
            if (viewType == VIEW_TYPE.PHOTO_LIB) {
                mMessageDetailPhotoFragment.setSelectedPhotos(selectedPhotos);
                mPhotoItemCountTextview.setText(selectedPhotos.size() + "/" + SaveData.getInstance().getMaxPhotoNumberPerMessage());
            } else if (viewType == VIEW_TYPE.VIDEO_LIB) {
                mMessageDetailVideoView.updateListSelected(selectedPhotos);
            } else if (viewType == VIEW_TYPE.WISHLISTS) {
                mMessageDetailWishListView.updateListSelected(selectedPhotos);
            }
            updateViewStatusControlBar(viewType);
            if (selectedPhotos.size() > mMessageDetailInputPhotoHorizontalAdapter.getItemCount()) {
                mDisplayPhotoRecyclerView.scrollToPosition(selectedPhotos.size() - 1);
            }
        }
    }

	@Override
	public void notify(MessagePhotoViewDelegateType pType, HashMap<String, Object> pData) {
		if (pType == null) {
			return;
		}
		switch (pType) {
			case KEY_MESSAGE_SEND_PHOTO:
				final Fragment fragmentSendPhoto = mParentFragment;
				if ((fragmentSendPhoto != null && fragmentSendPhoto.getActivity() != null && !fragmentSendPhoto.getActivity().isFinishing())) {
					List<PhotoEntry> photoEntryList = (ArrayList<PhotoEntry>) pData.get(KEY_SEND_PHOTO);
					mMessageDetailInputPhotoHorizontalAdapter.updatePhotos(photoEntryList);
					mPhotoItemCountTextview.setText(photoEntryList.size() + "/" + SaveData.getInstance().getMaxPhotoNumberPerMessage());
					updateViewStatusControlBar(viewType);

					if (photoEntryList.size() > mMessageDetailInputPhotoHorizontalAdapter.getItemCount() - 1) {
						mDisplayPhotoRecyclerView.scrollToPosition(photoEntryList.size() - 1);
					}
				}
				break;


			case KEY_MESSAGE_ALL_PHOTO_ALBUM:
				final Fragment fragmentChoosePhotoAlbum = mParentFragment;
				if ((fragmentChoosePhotoAlbum != null && fragmentChoosePhotoAlbum.getActivity() != null && !fragmentChoosePhotoAlbum.getActivity().isFinishing())) {
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_CHOOSE_PHOTO_ALBUM, pData);
				}
				break;

			case KEY_MESSAGE_ALL_PHOTO:
				final Fragment fragmentChoosePhoto = mParentFragment;
				if ((fragmentChoosePhoto != null && fragmentChoosePhoto.getActivity() != null && !fragmentChoosePhoto.getActivity().isFinishing())) {
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_ALL_PHOTO, pData);
				}
				break;

			case KEY_MESSAGE_EDIT_PHOTO:
				final Fragment fragmentEditPhoto = mParentFragment;
				if ((fragmentEditPhoto != null && fragmentEditPhoto.getActivity() != null && !fragmentEditPhoto.getActivity().isFinishing())) {
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_EDIT_PHOTO, pData);
				}
				break;
		}
	}

	@Override
	public void didReceivedNotificationAPI(int notificationId, Bundle response, int pRequestID) {

	}

	@Override
	public void notify(MessageVideoViewDelegateType pType, HashMap<String, Object> pData) {
		if (pType == null) {
			return;
		}
		switch (pType) {

			case KEY_MESSAGE_CAPTURE_VIDEO:
				final Fragment fragmentChooseCaptureVideo = mParentFragment;
				if ((fragmentChooseCaptureVideo != null && fragmentChooseCaptureVideo.getActivity() != null && !fragmentChooseCaptureVideo.getActivity().isFinishing())) {
					Intent intent = new Intent(fragmentChooseCaptureVideo.getActivity(), VodiNativeCameraActivity.class);
					intent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
					intent.putExtra("com.sandrios.sandriosCamera.media_action", 100);
					intent.putExtra("com.sandrios.sandriosCamera.video_duration", Integer.parseInt(SaveData.getInstance().getVideoLimitTime()) * 1000);
					intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_size", Long.parseLong(SaveData.getInstance().getVideoLimitSize()) * 1024 * 1024);
					intent.putExtra("com.sandrios.sandriosCamera.camera_media_quality", 12);
					mParentFragment.startActivityForResult(intent, 1008);
				}
				break;

			case KEY_MESSAGE_SEND_VIDEO:
				final Fragment fragmentSendPhoto = mParentFragment;
				if ((fragmentSendPhoto != null && fragmentSendPhoto.getActivity() != null && !fragmentSendPhoto.getActivity().isFinishing())) {
					List<PhotoEntry> videoEntryList = (ArrayList<PhotoEntry>) pData.get(KEY_SEND_VIDEO);
					mMessageDetailInputPhotoHorizontalAdapter.updatePhotos(videoEntryList);
					updateViewStatusControlBar(viewType);
				}
				break;

			case KEY_MESSAGE_ALL_VIDEO:
				final Fragment fragmentChooseVideo = mParentFragment;
				if ((fragmentChooseVideo != null && fragmentChooseVideo.getActivity() != null && !fragmentChooseVideo.getActivity().isFinishing())) {
					mMessageEnterViewDelegate.notify(MessageEnterViewDelegateType.CLICK_CHOOSE_ALL_VIDEO, pData);
				}
				break;
		}
	}

    @Override
    public void notify(MessageWishListViewDelegateType pType, HashMap<String, Object> pData) {
        if (pType == null) {
            return;
        }
        switch (pType) {

            case KEY_MESSAGE_SEND_WISHLIST:
                final Fragment fragmentSendPhoto = mParentFragment;
                if ((fragmentSendPhoto != null && fragmentSendPhoto.getActivity() != null && !fragmentSendPhoto.getActivity().isFinishing())) {
                    List<PhotoEntry> photoEntryList = (ArrayList<PhotoEntry>) pData.get(KEY_SEND_WISHLIST);
                    mMessageDetailInputPhotoHorizontalAdapter.updatePhotos(photoEntryList);
                    mPhotoItemCountTextview.setText(photoEntryList.size() + "/" + SaveData.getInstance().getMaxPhotoNumberPerMessage());
                    updateViewStatusControlBar(viewType);

                    if (photoEntryList.size() > mMessageDetailInputPhotoHorizontalAdapter.getItemCount() - 1) {
                        mDisplayPhotoRecyclerView.scrollToPosition(photoEntryList.size() - 1);
                    }
                }
                break;
        }
    }

	/**
	 * Panel states; NONE has no panel and KEYBOARD means the soft keyboard with the blank spacer.
	 */
	public enum VIEW_TYPE {
		ACTION, EMOJI, KEYBOARD, RECORD, TRANSLATE, PHOTO_LIB, VIDEO_LIB, WISHLISTS, NONE
	}
}
