/*
 * Displays one e-gift card, or a group of cards, as a dialog and lets a single card's balance be
 * edited in place. newInstance packs every value except the context into the fragment arguments.
 * onCreateView unpacks them into fields, then bindViews wires the views and populateCard picks
 * layouts from the balance sign, the card count and the editing flag. The editing flag must be set
 * through setEditing before the view is created for the dialog to open straight into edit mode.
 * Clicks go through onClick, which reports archive, view-cards and saved-balance events to the
 * Callback given to setListener; save first checks the network.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiEditText;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import app.util.ErrorMessageUtils;
import app.util.TextFormatter;
import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one e-gift card, or a group of cards, with its balance, logo, colours, up to three contact
 * avatars and an inline balance editor. Archive, view-cards and save actions go to Callback.
 */
public class EGiftCardDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by newInstance and not kept in the arguments; when it is null, onCreateView takes the
     * hosting activity. It is cast to Activity and BaseActivityWithApplication, so it must
     * be such an activity.
     */
    public Context context;
    public PixelatedSimpleDraweeView avatar1, avatar2, avatar3, logoView, logoNoBalanceView;
    public LinearLayout bottomLayout, archiveLayout, saveLayout;
    public LinearLayout haveBalanceLayout, noBalanceLayout;
    public VodiTextView cardNameView, totalBalanceView, currencyBalanceView, lastUpdateView;
    public VodiTextView balanceTextView, userNameView, nameNoBalanceView, totalCardsView;
    /**
     * Raw values from the arguments, where empty means absent. When colorBg or colorText is
     * non-empty it goes to Color.parseColor, which throws IllegalArgumentException on a format it
     * does not recognise.
     */
    public String colorBg, colorText, logoUrl, cardName, currencyBalance, lastUpdate;
    /**
     * A negative value marks a card without a known balance: populateCard shows the no-balance
     * layout unless editing, and the editor then starts empty. Null skips all balance display.
     */
    public BigDecimal balance;
    public VodiEditText balanceEdit;
    /**
     * Replaced in onCreateView by the list from the arguments, so it is null when that list was
     * null; populateCard then leaves the avatars untouched.
     */
    public List<ContactObject> contacts = new ArrayList<>();
    public CardView cardView;
    public VodiTextView archiveButton, viewCardsButton, editBalanceButton, cancelButton, saveButton;
    /**
     * Read when the view is built and on Cancel. True opens the dialog already in edit mode, and
     * Cancel then closes the whole dialog instead of only leaving edit mode.
     */
    public boolean editing;
    public boolean isArchive, isMySelf;
    /**
     * Below 2, including 0 when the argument is missing, the dialog acts as one card with a
     * current-balance label and an edit button. From 2 up it shows a total-balance label, the card
     * count and a view-cards button instead.
     */
    public int totalCards;
    public Callback callback;

    public EGiftCardDialog() {
        tag = EGiftCardDialog.class.getName();
    }

    /**
     * Static bridges for helper objects built with this dialog: enableSaveButton reaches the
     * private setSaveButtonEnabled, and the other two expose the edit field and the context.
     */
    public static void enableSaveButton(EGiftCardDialog dialog, boolean enabled) {
        dialog.setSaveButtonEnabled(enabled);
    }

    public static VodiEditText getBalanceEdit(EGiftCardDialog dialog) {
        return dialog.balanceEdit;
    }

    public static Context getDialogContext(EGiftCardDialog dialog) {
        return dialog.context;
    }

    /**
     * At run time the listContact cast only checks that the list is an ArrayList or null; any
     * other List type throws ClassCastException. The context is kept only in the field, so a
     * fragment recreated by the system has it null and falls back to its activity in onCreateView,
     * while the bundled values come back from the arguments.
     */
    public static EGiftCardDialog newInstance(Context context1, String colorBg, String colorText,
                                              String logoUrl, String cardNameStr, BigDecimal balance, String currencyBalance, String lastUpdateStr,
                                              int totalCards, boolean isArchive, List<ContactObject> listContact, boolean isMySelf) {
        EGiftCardDialog egiftCardDialog = new EGiftCardDialog();
        egiftCardDialog.context = context1;
        Bundle args = new Bundle();
        args.putString("mColorBg", colorBg);
        args.putString("mColorText", colorText);
        args.putString("mURLLogoStr", logoUrl);
        args.putString("mNameCardStr", cardNameStr);
        args.putSerializable("mValueBalance", balance);
        args.putString("mCurrencyBalance", currencyBalance);
        args.putString("mDateLastUpdateStr", lastUpdateStr);
        args.putInt("mSumCardInt", totalCards);
        args.putBoolean("mIsArchive", isArchive);
        args.putBoolean("mIsMySelf", isMySelf);
        args.putParcelableArrayList("mListContactObject", (ArrayList<? extends Parcelable>) listContact);
        egiftCardDialog.setArguments(args);
        return egiftCardDialog;
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.egift_card_dialog_lay, container);
        // Missing string keys read as empty strings, which populateCard treats as "use the
        // default"; a missing count or flag reads as 0 or false.
        Bundle data = getArguments();
        if (data != null) {
            this.colorBg = data.getString("mColorBg", "");
            this.colorText = data.getString("mColorText", "");
            this.logoUrl = data.getString("mURLLogoStr", "");
            this.cardName = data.getString("mNameCardStr", "");
            this.balance = (BigDecimal) data.getSerializable("mValueBalance");
            this.currencyBalance = data.getString("mCurrencyBalance", "");
            this.lastUpdate = data.getString("mDateLastUpdateStr", "");
            this.totalCards = data.getInt("mSumCardInt");
            this.isArchive = data.getBoolean("mIsArchive");
            this.isMySelf = data.getBoolean("mIsMySelf");
            this.contacts = data.getParcelableArrayList("mListContactObject");
        }
        // Must run before bindViews, which reads string and colour resources through context.
        if (context == null) {
            context = getActivity();
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting through the edit field runs ShowKeyboardTask on the UI thread 100 ms later; this
        // repeats on every resume, not only on first display.
        balanceEdit.postDelayed(new ShowKeyboardTask(this), 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and window styling is
        // then skipped.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // A transparent window background leaves only the inflated card visible, and dimAmount
            // 0.9 darkens the screen behind it.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.dimAmount = 0.9f;
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            getDialog().getWindow().setAttributes(lp);
        }
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        // Width is 90% of the device width stored in SaveData, truncated to an int: a stored 1080
        // gives 972. Height wraps the content.
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            Window window = getDialog().getWindow();
            window.setLayout((int) (deviceWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Looks up the views and wires the five buttons to onClick. Sets the balance label and action
     * buttons from totalCards and the archive label from isArchive, then fills the card. The text
     * watcher is added only after populateCard, so any prefill that populateCard writes into
     * balanceEdit does not reach it.
     */
    private void bindViews(View view) {
        bottomLayout = view.findViewById(R.id.egift_card_bottom_lay_id);
        noBalanceLayout = view.findViewById(R.id.layout_no_balance_id);
        haveBalanceLayout = view.findViewById(R.id.layout_have_balance_id);
        nameNoBalanceView = view.findViewById(R.id.egift_name_no_balance_id);
        logoView = view.findViewById(R.id.egift_card_logo_id);
        logoNoBalanceView = view.findViewById(R.id.egift_logo_no_balance_id);
        Utils.setViewSizeScaled(logoView, 300, 132);
        Utils.setViewSizeScaled(logoNoBalanceView, 300, 220);
        cardView = view.findViewById(R.id.egift_card_lay_id);
        avatar1 = view.findViewById(R.id.egift_card_avatar1_id);
        avatar2 = view.findViewById(R.id.egift_card_avatar2_id);
        avatar3 = view.findViewById(R.id.egift_card_avatar3_id);
        cardNameView = view.findViewById(R.id.egift_card_name_egift_card);
        lastUpdateView = view.findViewById(R.id.egift_last_update_id);
        totalCardsView = view.findViewById(R.id.egift_card_total_card_card);
        balanceTextView = view.findViewById(R.id.egift_text_balance_id);
        totalBalanceView = view.findViewById(R.id.egift_total_balance_id);
        currencyBalanceView = view.findViewById(R.id.egift_currency_balance_id);
        balanceEdit = view.findViewById(R.id.egift_edit_balance_id);
        Utils.setWidthByDeviceWidth(balanceEdit, 320);
        userNameView = view.findViewById(R.id.egift_card_name_user_card);
        archiveButton = view.findViewById(R.id.egift_card_archive_button_id);
        editBalanceButton = view.findViewById(R.id.egift_card_edit_balance_button_id);
        viewCardsButton = view.findViewById(R.id.egift_card_view_cards_button_id);
        cancelButton = view.findViewById(R.id.egift_cancel_button_id);
        saveButton = view.findViewById(R.id.egift_save_button_id);
        archiveButton.setOnClickListener(this);
        editBalanceButton.setOnClickListener(this);
        viewCardsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        archiveLayout = view.findViewById(R.id.egift_card_archive_layout_id);
        saveLayout = view.findViewById(R.id.egift_card_save_layout_id);
        if (totalCards < 2) {
            balanceTextView.setText(context.getResources().getString(R.string.current_balance_str));
            editBalanceButton.setVisibility(View.VISIBLE);
            viewCardsButton.setVisibility(View.GONE);
        } else {
            balanceTextView.setText(context.getResources().getString(R.string.total_balance_str));
            editBalanceButton.setVisibility(View.GONE);
            viewCardsButton.setVisibility(View.VISIBLE);
        }
        if (isArchive) {
            archiveButton.setText(context.getResources().getString(R.string.action_un_archive_str));
        } else {
            archiveButton.setText(context.getResources().getString(R.string.action_archive_str));
        }
        populateCard();
        balanceEdit.addTextChangedListener(new InputTextWatcher(this));
    }

    private void setSaveButtonEnabled(boolean enabled) {
        // A disabled save button is also dimmed to 60% opacity.
        if (enabled) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        } else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.6f);
        }
    }

    private void setUserNameVisible(boolean show) {
        if (show) {
            userNameView.setVisibility(View.VISIBLE);
        } else {
            userNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only the labels and the save and archive rows; swapping totalBalanceView and
     * balanceEdit is left to the callers (showBalanceEditor, save and cancel). Active mode focuses
     * the field after 100 ms. Inactive mode restores the label chosen by card count and hides the
     * keyboard, which needs context to be an Activity.
     */
    private void setBalanceEditMode(boolean activeMode) {
        if (activeMode) {
            balanceTextView.setText(context.getResources().getString(R.string.egift_enter_new_balance_str));
            saveLayout.setVisibility(View.VISIBLE);
            archiveLayout.setVisibility(View.GONE);
            lastUpdateView.setVisibility(View.GONE);
            balanceEdit.postDelayed(new FocusEditTextRunnable(this), 100);
        } else {
            if (totalCards < 2) {
                balanceTextView.setText(context.getResources().getString(R.string.current_balance_str));
            } else {
                balanceTextView.setText(context.getResources().getString(R.string.total_balance_str));
            }
            saveLayout.setVisibility(View.GONE);
            lastUpdateView.setVisibility(View.VISIBLE);
            archiveLayout.setVisibility(View.VISIBLE);
            Utils.hideKeyboard((Activity) context, balanceEdit);
        }
    }

    /**
     * True shows the balance layout and false the no-balance layout; exactly one of the two is
     * visible afterwards.
     */
    private void setBalanceLayoutVisible(boolean canEdit) {
        if (canEdit) {
            haveBalanceLayout.setVisibility(View.VISIBLE);
            noBalanceLayout.setVisibility(View.GONE);
        } else {
            haveBalanceLayout.setVisibility(View.GONE);
            noBalanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the fields in a fixed order: text colour, names, last update, card count, balance
     * layout and text, currency, avatars, background, edit-field background, logos, and edit mode
     * last. Edit mode must follow the balance text, because showBalanceEditor copies the formatted
     * totalBalanceView text into the field.
     */
    private void populateCard() {
        // Without colorText, every label uses the default normal text colour.
        if (!TextUtils.isEmpty(colorText)) {
            setTextColor(Color.parseColor(colorText));
        } else {
            setTextColor(context.getResources().getColor(R.color.common_text_normal_col));
        }
        if (!TextUtils.isEmpty(cardName)) {
            cardNameView.setText(cardName);
            nameNoBalanceView.setText(cardName);
        }
        if (!TextUtils.isEmpty(lastUpdate)) {
            lastUpdateView.setText(String.format(context.getResources().getString(R.string.last_updated_str), lastUpdate));
        }
        // INVISIBLE rather than GONE keeps the count's space in the layout. With totalCards 3, the
        // count string is filled with "3".
        if (totalCards > 1) {
            totalCardsView.setVisibility(View.VISIBLE);
            totalCardsView.setText(String.format(context.getResources().getString(R.string.egift_total_cards_str), Integer.toString(totalCards)));
        } else {
            totalCardsView.setVisibility(View.INVISIBLE);
        }
        if (balance != null) {
            // With editing and a balance of, say, -1, the balance layout is shown with save
            // disabled and the editor is later opened empty. Without editing, the no-balance
            // layout is shown and the keyboard is hidden.
            if (balance.floatValue() < 0) {
                if (editing) {
                    setBalanceLayoutVisible(true);
                    setSaveButtonEnabled(false);
                    balanceEdit.postDelayed(new ShowKeyboardRunnable(this), 100);
                } else {
                    setBalanceLayoutVisible(false);
                    Utils.hideKeyboard((Activity) context, balanceEdit);
                }
            } else {
                setBalanceLayoutVisible(true);
            }
            // Set for any non-null balance, negative ones included.
            totalBalanceView.setText(Utils.formatCurrency(balance));
        }
        if (!TextUtils.isEmpty(currencyBalance)) {
            currencyBalanceView.setText(currencyBalance);
        }
        // All avatars and the name are hidden first, then shown by count. One contact that is the
        // user hides the bottom row; one other contact shows the name and first avatar; two
        // contacts show two avatars without a name; three or more show three. An empty list leaves
        // everything hidden and the bottom row as the layout set it.
        if (contacts != null) {
            setUserNameVisible(false);
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
            if (contacts.size() == 1) {
                if (isMySelf) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    setUserNameVisible(true);
                    if (!TextUtils.isEmpty(contacts.get(0).getFirstName())) {
                        userNameView.setText(contacts.get(0).getFirstName());
                    }
                    avatar1.setVisibility(View.VISIBLE);
                    loadAvatar(context, avatar1, contacts.get(0), null);
                }
            } else if (contacts.size() == 2) {
                avatar1.setVisibility(View.VISIBLE);
                avatar2.setVisibility(View.VISIBLE);
                loadAvatar(context, avatar1, contacts.get(0), null);
                loadAvatar(context, avatar2, contacts.get(1), null);
            } else if (contacts.size() >= 3) {
                avatar1.setVisibility(View.VISIBLE);
                avatar2.setVisibility(View.VISIBLE);
                avatar3.setVisibility(View.VISIBLE);
                loadAvatar(context, avatar1, contacts.get(0), null);
                loadAvatar(context, avatar2, contacts.get(1), null);
                if (contacts.size() == 3) {
                    loadAvatar(context, avatar3, contacts.get(2), null);
                } else {
                    // With more than three contacts, the third slot becomes a "+N" badge with N =
                    // size - 2. Five contacts give "+3", counting the third through fifth, which
                    // are not drawn in full.
                    loadAvatar(context, avatar3, contacts.get(2), Integer.toString(contacts.size() - 2));
                }
            }
        }

        if (!TextUtils.isEmpty(colorBg)) {
            cardView.setCardBackgroundColor(Color.parseColor(colorBg));
        } else {
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.common_text_white_col));
        }

        // The edit field gets the gray background when the card is white or uses the default
        // white, and the white background otherwise.
        if (TextUtils.isEmpty(colorBg) || Color.parseColor(colorBg) == context.getResources().getColor(R.color.common_text_white_col)) {
            balanceEdit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_bg_gray_cornors_dra));
        } else {
            balanceEdit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_background_white_dialog_corners_dra));
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            // Logo sizes scale a 1080-pixel reference to the screen width using integer division.
            // On a 720-pixel screen, 300×132 becomes 200×88 and 220×330 becomes 146×220.
            int deviceWidth = Utils.getScreenWidth();
            Utils.loadImageWithBorder(context, true, false, 0, 0, 0, logoUrl, (deviceWidth * 300) / 1080, (deviceWidth * 132) / 1080, logoView
                    , 0, ScalingUtils.ScaleType.FIT_CENTER);
            Utils.loadImageWithBorder(context, true, false, 0, 0, 0, logoUrl, (deviceWidth * 220) / 1080, (deviceWidth * 330) / 1080, logoNoBalanceView
                    , 0, ScalingUtils.ScaleType.FIT_CENTER);
        }

        // When opened for editing, enters edit mode and fills the editor; otherwise leaves edit
        // mode, which also hides the keyboard.
        if (editing) {
            setBalanceEditMode(true);
            showBalanceEditor();
        } else {
            setBalanceEditMode(false);
        }
    }

    /**
     * Dispatches on the view id. Save, archive and view-cards reach the Callback only when one is
     * set; without it they stay silent toward the caller.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.egift_save_button_id:
                // An offline save shows an alert and returns before anything changes, so edit mode
                // stays open with the typed text.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    CustomAlertDialog noInternetAlert = CustomAlertDialog.newInstance(
                            context.getResources().getString(R.string.common_alert_str),
                            context.getResources().getString(R.string.common_no_connection_error_str)
                    );
                    noInternetAlert.setListener(new ScreenConfirmListener(this, noInternetAlert));
                    noInternetAlert.showFromActivity(((BaseActivityWithApplication) context));
                    return;
                }
                // Leaves edit mode and shows the field text as typed, without currency formatting,
                // and that same raw text goes to onBalanceSaved. Empty input blanks the shown
                // balance and skips the callback.
                setBalanceEditMode(false);
                totalBalanceView.setVisibility(View.VISIBLE);
                balanceEdit.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(balanceEdit.getText().toString())) {
                    totalBalanceView.setText(balanceEdit.getText().toString());
                    if (callback != null) {
                        callback.onBalanceSaved(balanceEdit.getText().toString());
                    }
                } else {
                    totalBalanceView.setText("");
                }
                Utils.hideKeyboard((Activity) context, balanceEdit);
                break;
            case R.id.egift_card_edit_balance_button_id:
                // Forces the balance layout first, so a card with a negative balance can also be
                // edited.
                setBalanceLayoutVisible(true);
                setBalanceEditMode(true);
                showBalanceEditor();
                break;
            case R.id.egift_card_archive_button_id:
                if (callback != null) {
                    callback.onArchiveClick();
                }
                break;
            case R.id.egift_card_view_cards_button_id:
                if (callback != null) {
                    callback.onViewCardsClick();
                }
                break;
            case R.id.egift_cancel_button_id:
                // A dialog opened in edit mode closes entirely. Otherwise edit mode ends and the
                // layout returns to the one matching the balance sign.
                if (editing) {
                    hideFromActivity(((BaseActivityWithApplication) context));
                } else {
                    setBalanceEditMode(false);
                    if (balance != null && balance.floatValue() < 0) {
                        setBalanceLayoutVisible(false);
                    } else {
                        setBalanceLayoutVisible(true);
                        totalBalanceView.setVisibility(View.VISIBLE);
                        balanceEdit.setVisibility(View.GONE);
                        Utils.hideKeyboard((Activity) context, balanceEdit);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the balance text for the edit field and shows the keyboard. A negative balance gives
     * an empty field, and a null balance leaves whatever the field held.
     */
    private void showBalanceEditor() {
        String balanceText;
        totalBalanceView.setVisibility(View.GONE);
        balanceEdit.setVisibility(View.VISIBLE);

        if (balance != null) {
            if (balance.floatValue() < 0) {
                balanceEdit.setText("");
                balanceEdit.setFocusable(true);
            } else {
                // Prefill the editor with the shown balance, without thousands separators
                balanceText = totalBalanceView.getText().toString();
                if (!TextUtils.isEmpty(balanceText)) {
                    // For example, "1,234.50" becomes "1234.50" and the cursor lands at index 7,
                    // the end.
                    balanceText = balanceText.replace(",", "");
                    balanceEdit.setText(balanceText);
                    balanceEdit.setFocusable(true);
                    balanceEdit.setSelection(balanceText.length());
                }
            }
        }

        // Runs for every balance state, null included; context must be an Activity.
        Utils.showKeyboard((Activity) context, balanceEdit);
    }

    /**
     * Covers the eight label views; the buttons and the edit field keep their own colours.
     */
    private void setTextColor(int color) {
        cardNameView.setTextColor(color);
        nameNoBalanceView.setTextColor(color);
        balanceTextView.setTextColor(color);
        totalBalanceView.setTextColor(color);
        currencyBalanceView.setTextColor(color);
        lastUpdateView.setTextColor(color);
        userNameView.setTextColor(color);
        totalCardsView.setTextColor(color);
    }

    /**
     * Changes the layout only if called before onCreateView, whose populateCard reads it; after
     * that it only changes what Cancel does.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public Callback getListener() {
        return callback;
    }

    /**
     * Fills an avatar view in one of three ways and returns silently if any argument is null. A
     * non-empty number draws a round "+number" badge on white. Otherwise, an avatar URL that is
     * not a single URL gives a round letter avatar from the first name's initial, or the
     * placeholder icon. A single URL is loaded through a rounded hierarchy with placeholder and
     * failure icons. The view needs layout params with set sizes, since widths and heights are
     * read from them.
     */
    public static void loadAvatar(Context context, PixelatedSimpleDraweeView view, ContactObject contactObject, String number) {
        if (context == null || contactObject == null || view == null) {
            return;
        }
        if (!TextUtils.isEmpty(number)) {
            if (!TextUtils.isEmpty(number)) {
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .useFont(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"))
                        .textColor(ContextCompat.getColor(context, R.color.common_text_normal_col))
                        .fontSize(MetricUtils.dpToPx(12))
                        .width(view.getLayoutParams().width)
                        .height(view.getLayoutParams().height)
                        .endConfig()
                        .buildRound("+" + number, ContextCompat.getColor(context, R.color.common_text_white_col));
                drawable.setPadding(new Rect());
                view.setImageDrawable(drawable);
            } else {
                view.setImageResource(R.drawable.contact_avatar_icon_dra);
            }
        } else {
            boolean firstRole = !TextUtils.isEmpty(contactObject.getFirstName());
            String firstWord;
            // An initial is taken only when the first name is non-empty and its first character
            // passes Utils.isAllLetters. A name such as "1st" leaves firstWord empty and shows the
            // placeholder icon.
            if (Utils.isAllLetters(firstRole ? contactObject.getFirstName().substring(0, 1) : "")) {
                firstWord = ErrorMessageUtils.getInitial(contactObject.getFirstName());
            } else {
                firstWord = "";
            }
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
            // A corner radius of half the width turns a square view into a circle.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(view.getLayoutParams().width / 2);
            GenericDraweeHierarchy hierarchy = builder
                    .setFadeDuration(300)
                    .setRoundingParams(roundingParams)
                    .setPlaceholderImage(R.drawable.contact_avatar_icon_dra)
                    .build();
            // The hierarchy is built on every call but is applied to the view only on this URL
            // path.
            if (!TextFormatter.isSingleUrl(contactObject.getURLAvatar())) {
                if (!TextUtils.isEmpty(firstWord)) {
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .useFont(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"))
                            .fontSize(MetricUtils.dpToPx(12))
                            .width(view.getLayoutParams().width)
                            .height(view.getLayoutParams().height)
                            .endConfig()
                            .buildRound(firstWord, ContextCompat.getColor(context, R.color.contact_background_letter_avatar_col));
                    drawable.setPadding(new Rect());
                    view.setImageDrawable(drawable);
                } else {
                    view.setImageResource(R.drawable.contact_avatar_icon_dra);
                }
            } else {
                hierarchy.setFailureImage(R.drawable.contact_avatar_icon_dra);
                view.setHierarchy(hierarchy);
                if (!TextUtils.isEmpty(contactObject.getURLAvatar())) {
                    Uri uri = Uri.parse(contactObject.getURLAvatar());
                    if (uri != null) {
                        // Width is passed for both requested dimensions.
                        view.setImageURI(uri, view.getLayoutParams().width, view.getLayoutParams().width);
                    }
                }
            }
        }
    }

    /**
     * onBalanceSaved receives the raw text of the edit field, not a parsed number.
     */
    public interface Callback {
        void onArchiveClick();

        void onViewCardsClick();

        void onBalanceSaved(String balance);
    }

}
