/*
 * Lets the user edit their own profile (display name, email, referral code, birthday, gender and
 * avatar) and sends it to the server through the network object from SdkRegistry. Each field has a
 * baseline held in a holder string. The holders are set from SaveData in onCreate and replaced
 * with the current field text in onPause. Text watchers, the gender boxes and the birthday picker
 * compare the fields against these holders and the stored gender, then either disable save or call
 * validateInputs. Saving runs saveProfile, which fills the shared AccountObject; UpdateProfileTask
 * then writes any new avatar bitmap to a temp file off the main thread and calls updateAccount.
 * The request result returns through the IRegisterListener callbacks, which this fragment
 * registers for between onStart and onStop.
 */
package app.ui;

import app.ui.fragment.BaseFragment;
import app.notify.NotificationCenter;
import app.ui.dialog.AvatarPickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MonthDayPickerDialog;
import app.api.SdkRegistry;
import app.image.cache.ImageFetcher;
import app.util.BitmapHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.SpecialCharFilter;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.enums.CropImageAction;
import com.valretia.zippie.fragments.TopMenuSlidingSettingsProfileFragment;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.vdurmont.emoji.EmojiParser;

import io.miltec.vodi.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The lint suppression covers toLowerCase calls made without an explicit Locale, such as the
 * gender check in onResume.
 */
@SuppressLint( "DefaultLocale" )
public class EditAccountProfileFragment extends ImageCaptureFragment implements View.OnClickListener, IRegisterListener, MonthDayPickerDialog.DateSelectListener
{
    /**
     * Scrolled in code by initView when the screen opens to edit gender or birthday.
     */
    public ScrollView scrollView;

    public CustomEditTextV2 nameInput;

    /**
     * Only one of noAvatarImage and avatarImage is visible at a time: the placeholder when there
     * is no avatar, the drawee for a server or cropped picture.
     */
    public ImageViewRecyclable noAvatarImage;

    public PixelatedSimpleDraweeView avatarImage;

    /**
     * True while an avatar is shown. When it is false as UpdateProfileTask runs, the account is
     * marked for avatar removal. It is also passed to AvatarPickerDialog.
     */
    public boolean hasAvatar;

    /**
     * Stays true until a crop is accepted. While true, onResume draws the server avatar named in
     * SaveData instead of avatarBitmap.
     */
    public boolean avatarFromSaveData;

    public CustomEditTextV2 emailInput;
 
    public CustomEditTextV2 referralCodeInput;

    /**
     * Holds month/day text such as 3/14 with no year; saveProfile adds the year before sending.
     */
    public CustomEditTextV2 birthdayInput;

    /**
     * Display-only: initView makes it unfocusable and onResume fills it with country code plus
     * number.
     */
    public CustomEditTextV2 phoneInput;

    public RelativeLayout avatarBackground;

    public CheckBox maleCheckBox;

    public CheckBox femaleCheckBox;

    /**
     * Reused request object. It is created in onCreate or restored from saved state, filled by
     * saveProfile, and replaced by the server's copy after a successful update.
     */
    public AccountObject account;

    /**
     * Sticky flag. onPause ORs in whether any field differs from its holder, so once an edit has
     * been seen it stays true, and onResume then runs validateInputs instead of disabling save.
     */
    public boolean saveButtonEnabled;

    /**
     * Current selection: "MALE" or "FEMALE" after a box is tapped, otherwise whatever SaveData
     * returned. Its baseline is the stored SaveData gender, not a holder.
     */
    public String gender;

    /**
     * Baseline that the change checks compare nameInput against. It starts from SaveData and is
     * replaced by the trimmed field text in onPause. The email, referral and birthday holders
     * follow the same cycle without trimming.
     */
    public String nameHolder;

    public String emailHolder;

    public String referralCodeHolder;

    public String birthdayHolder;

    /**
     * Cropped picture waiting to be uploaded. It is null when none was picked or after
     * openPhotoAlbum clears it; in that case the avatar path sent is empty.
     */
    public Bitmap avatarBitmap;

    public VodiTextView addPhotoText;

    /**
     * The field the screen was opened for, read from the EDITPROFILE argument; null when the
     * argument is absent.
     */
    public TopMenuSlidingSettingsProfileFragment.EditProfile editProfile;

    /**
     * Host set in onAttach and cleared in onDetach; the save button is enabled and disabled
     * through it.
     */
    public TopMenuSlidingSettingsActivity settingsActivity;

    /**
     * Prepares the avatar off the main thread, then hands the account to updateAccount. It holds
     * the fragment through a WeakReference so a pending task does not keep a closed screen in
     * memory. Params are positional: index 0 is the Bitmap, which may be null, and index 1 the
     * AccountObject.
     */
    public static class UpdateProfileTask extends AsyncTask<Object, Void, AccountObject>
    {
        public WeakReference<EditAccountProfileFragment> fragmentRef;

        public UpdateProfileTask(EditAccountProfileFragment fragment)
        {
            this.fragmentRef = new WeakReference<EditAccountProfileFragment>(fragment);
        }

        /**
         * Runs on the main thread. A cleared weak reference stays cleared, so whenever
         * doInBackground returned null the fragment is also null here. updateAccount is therefore
         * reached only with the account that doInBackground filled.
         */
        @Override
        public void onPostExecute(AccountObject result)
        {
            super.onPostExecute(result);
            EditAccountProfileFragment fragment = fragmentRef.get();
            if (fragment == null)
            {
                return;
            }
            fragment.updateAccount(result, true);
        }

        @Override
        public AccountObject doInBackground(Object... params)
        {
            EditAccountProfileFragment fragment = fragmentRef.get();
            if (fragment == null)
            {
                return null;
            }
            String avatar = "";
            Bitmap bitmap = (Bitmap) params[0];
            AccountObject account = (AccountObject) params[1];
            // The bitmap is scaled down to the avatar dimension from SaveData and written as PNG
            // to the temp file. Only when the write reports success does the file's absolute path
            // become the avatar value; otherwise the empty string is sent. A recycled bitmap or a
            // null file skips the write.
            if (bitmap != null)
            {
                // Called on the worker thread; when there is no external storage path it returns
                // null and posts its error dialog to the UI thread.
                File avatarFile = fragment.createTempAvatarFile(fragment.getActivity());
                if (avatarFile != null && !bitmap.isRecycled())
                {
                    Bitmap tempBitmap = BitmapHelper.getInstance().scaleDown(bitmap,
                            SaveData.getInstance().getImageAvatarDimention());
                    boolean isSVGSuccess = BitmapHelper.getInstance().saveBitmapLowQuality(tempBitmap,
                            avatarFile.toString(), "png");
                    if (isSVGSuccess)
                    {
                        avatar = avatarFile.getAbsolutePath();
                    }
                }
            }
            // Removal is flagged from hasAvatar as it stands when the task runs, whether or not a
            // new file was written.
            if (!fragment.hasAvatar)
            {
                account.setRemoveAvatar(true);
            }
            account.setAvatar(avatar);
            return account;
        }
    }

    /**
     * Builds the update request from the field values and starts UpdateProfileTask. With no
     * activity it does nothing. With no network it shows the no-connection warning and returns
     * before the loading dialog, so no dialog is left open. The non-cancelable dialog stays until
     * onRegisterRequestFinished, onRegisterRequestFailed or onStop dismisses it.
     */
    public void saveProfile()
    {
        if (getActivity() == null)
        {
            return;
        }
        if (!Utils.isNetworkAvailable(ZippieApplication.instance))
        {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        showLoadingDialogNotCancel();

        // The id always comes from SaveData, never from the possibly restored account object.
        account.setId(SaveData.getInstance().getAccountId());
        // For referral code, name and email, each branch sends the field's value in effect,
        // because the stored value is used only when it equals the field text. Only a changed name
        // is trimmed.
        if (!SaveData.getInstance().getReferralCode().equals(referralCodeInput.getEditText().getText().toString()))
        {
            account.setReferralCode(referralCodeInput.getEditText().getText().toString());
        }
        else
        {
            account.setReferralCode(SaveData.getInstance().getReferralCode());
        }

        // Get current value if user doesn't change this field
        if ( !SaveData.getInstance().getMyName().equals( nameInput.getEditText().getText().toString() )  )
        {
            account.setDisplayName( nameInput.getEditText().getText().toString().trim() );
        }
        else
        {
            account.setDisplayName( SaveData.getInstance().getMyName() );
        }
        if ( !SaveData.getInstance().getMyEmail().equals( emailInput.getEditText().getText().toString() ) )
        {
            account.setEmail( emailInput.getEditText().getText().toString() );
        }
        else
        {
            account.setEmail( SaveData.getInstance().getMyEmail() );
        }
        // The field holds only month/day, so a changed birthday gets "/" and the current year
        // appended; for example, 3/14 becomes 3/14/ followed by the four-digit year.
        if (!SaveData.getInstance().getBirthDay().equals(birthdayInput.getEditText().getText().toString()))
        {
            String birthDay = birthdayInput.getEditText().getText().toString() + "/"
                    + Calendar.getInstance().get(Calendar.YEAR);
            account.setBirthDay(birthDay);
        }
        else
        {
            // An unchanged stored birthday gets the year only if it has fewer than three
            // slash-separated parts. 3/14 splits into 2 parts and gains the year; a value already
            // in month/day/year form is sent as it is; an empty one is sent empty.
            String birthDay = SaveData.getInstance().getBirthDay();
            if (!TextUtils.isEmpty(birthDay) && birthDay.split("/").length < 3)
            {
                birthDay = birthDay + "/" + Calendar.getInstance().get(Calendar.YEAR);
            }
            account.setBirthDay(birthDay);

        }
        // The language code is sent on every save, changed or not.
        account.setLanguage(Utils.getLanguageCode());

        // Gender is set only when it differs from the stored value; otherwise the account keeps
        // whatever gender it already carried.
        if (!SaveData.getInstance().getGender().equals(gender))
        {
            account.setGender(gender);
        }

        // The current bitmap reference goes to the task; hasAvatar is read later, when
        // doInBackground runs.
        new UpdateProfileTask(this).execute(avatarBitmap, account);
    }

    /**
     * Goes through the cached settingsActivity, so the fragment must be attached.
     */
    private void disableSaveButton()
    {
        settingsActivity.setDisableButtonSave();
    }

    /**
     * Enables save only when three checks pass: the referral code meets the SaveData minimum
     * length and has no space; the email is empty or InputValidator returns 0 for it; the name is
     * non-empty. Otherwise each error view is set on its own, so several can show at once, and
     * save is disabled. It does not compare against the holders; callers make that check first.
     */
    private void validateInputs()
    {
        if (((referralCodeInput.getEditText().getText().length() < SaveData.getInstance().getMinReferralCodeLength() && referralCodeInput
                .getEditText().getText().length() >= 0) || referralCodeInput.getEditText().getText().toString()
                .contains(" "))
                || ((emailInput.getEditText().getText().toString().length() > 0) && (InputValidator.validateEmail(
                        emailInput.getEditText().getText().toString(), true) != 0))
                || nameInput.getEditText().getText().length() <= 0)
        {
            // An empty code gets the generic failure text. A short or spaced code gets the range
            // message filled with the SaveData minimum and maximum: with a minimum of 6, the code
            // AB12 (length 4) shows that range text.
            if ((referralCodeInput.getEditText().getText().length() < SaveData.getInstance()
                    .getMinReferralCodeLength() && referralCodeInput.getEditText().getText().length() >= 0)
                    || referralCodeInput.getEditText().getText().toString().contains(" "))
            {
                referralCodeInput.getErrorTextView().setVisibility(View.VISIBLE);
                if (referralCodeInput.getEditText().getText().length() == 0)
                {
                    referralCodeInput.getErrorTextView().setText(
                            getResources().getString(R.string.signup_dialog_profile_referral_code_fail_str));
                }
                else
                {
                    referralCodeInput.getErrorTextView().setText(
                            getResources().getString(R.string.setting_edit_pofile_referral_code_error_str,
                                    SaveData.getInstance().getMinReferralCodeLength() + "", SaveData.getInstance()
                                            .getMaxReferralCodeLength() + ""));
                }
            }
            else
            {
                referralCodeInput.getErrorTextView().setVisibility(View.GONE);
            }

            // An empty email is allowed; only non-empty text goes through InputValidator, and any
            // result other than 0 counts as invalid.
            if ((emailInput.getEditText().getText().length() > 0)
                    && InputValidator.validateEmail(emailInput.getEditText().getText().toString(), true) != 0)
            {
                emailInput.getErrorTextView().setVisibility(View.VISIBLE);
                emailInput.getErrorTextView().setText(
                        getResources().getString(R.string.setting_edit_pofile_email_error_str));
            }
            else
            {
                emailInput.getErrorTextView().setVisibility(View.GONE);
            }

            if (nameInput.getEditText().getText().length() <= 0)
            {
                nameInput.getErrorTextView().setVisibility(View.VISIBLE);
                nameInput.getErrorTextView().setText(
                        getResources().getString(R.string.signup_dialog_profile_name_fail_str));
            }
            else
            {
                nameInput.getErrorTextView().setVisibility(View.GONE);
            }
            // can't save
            disableSaveButton();

        }
        else
        {
            // All checks passed, so every error view is hidden before save is enabled.
            referralCodeInput.getErrorTextView().setVisibility(View.GONE);
            emailInput.getErrorTextView().setVisibility(View.GONE);
            nameInput.getErrorTextView().setVisibility(View.GONE);
            settingsActivity.setEnableButtonSave();
        }
    }

    /**
     * Redraws the whole form from fragment state, refilling the views from the holders. The text
     * watchers are already attached, so each setText call below runs their unchanged-check. The
     * save-button decision that follows those calls therefore has the last word.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Gender is matched ignoring case; any other value leaves both boxes unchecked.
        if (gender.toLowerCase().equals("MALE".toLowerCase()))
        {
            maleCheckBox.setButtonDrawable(getResources().getDrawable(
                    R.drawable.common_check_choose_icon_dra));
            femaleCheckBox.setButtonDrawable(getResources().getDrawable(
                    R.drawable.common_check_box_none_choose_icon_dra));
        }
        else if (gender.toLowerCase().equals("FEMALE".toLowerCase()))
        {
            maleCheckBox.setButtonDrawable(getResources().getDrawable(
                    R.drawable.common_check_box_none_choose_icon_dra));
            femaleCheckBox.setButtonDrawable(getResources().getDrawable(
                    R.drawable.common_check_choose_icon_dra));
        }
        else
        {
            femaleCheckBox.setButtonDrawable(getResources().getDrawable(
                    R.drawable.common_check_box_none_choose_icon_dra));
            maleCheckBox.setButtonDrawable(getResources().getDrawable(
                    R.drawable.common_check_box_none_choose_icon_dra));
        }
        // Emoji are stripped from the name before it is shown, so the field can differ from
        // nameHolder after this call.
        nameInput.getEditText().setText(EmojiParser.removeAllEmojis(nameHolder));
        referralCodeInput.getEditText().setText(referralCodeHolder);
        // The phone is shown as country code followed by number and cannot be edited. Setting it
        // still fires ProfilePhoneWatcher, which re-evaluates the save button.
        phoneInput.getEditText().setText(
                SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        emailInput.getEditText().setText(emailHolder);
        birthdayInput.getEditText().setText(birthdayHolder);
        // saveButtonEnabled is true only after an earlier pause saw an edit, and then validity
        // decides. Otherwise save is disabled, whatever the watchers did during the setText calls
        // above.
        if (saveButtonEnabled)
        {
            validateInputs();
        }
        else
        {
            disableSaveButton();
        }
        // While the server avatar is in use, hasAvatar follows whether SaveData holds a server
        // avatar value.
        if (avatarFromSaveData)
        {
            if (TextUtils.isEmpty(SaveData.getInstance().getAvatarServer()))
            {
                avatarImage.setVisibility(View.GONE);
                noAvatarImage.setVisibility(View.VISIBLE);
                noAvatarImage.setImageResource(R.drawable.contact_avatar_icon_dra);
                avatarBackground.setBackgroundResource(R.drawable.topmenu_slidingmenu_avatar_bg_dra);
                addPhotoText.setText(R.string.common_add_photo_text_str);
                hasAvatar = false;
            }
            else
            {
                avatarImage.setVisibility(View.VISIBLE);
                noAvatarImage.setVisibility(View.GONE);
                avatarBackground.setBackgroundColor(ContextCompat.getColor(getActivity(),
                        android.R.color.transparent));
                Utils.setAvatarImage(avatarImage);
                addPhotoText.setText(R.string.common_edit_photo_str);
                hasAvatar = true;
            }
        }
        else
        {
            // After a crop, the local bitmap is shown circle-cropped. validateInputs runs here in
            // every case, so a pending picture can be saved even when no text changed.
            if (avatarBitmap != null)
            {
                avatarImage.setVisibility(View.VISIBLE);
                noAvatarImage.setVisibility(View.GONE);
                avatarImage
                        .setImageBitmap(BitmapHelper.getInstance().circleCrop(avatarBitmap, 0));
                addPhotoText.setText(R.string.common_edit_photo_str);
                hasAvatar = true;
            }
            else
            {
                avatarImage.setVisibility(View.GONE);
                noAvatarImage.setVisibility(View.VISIBLE);
                noAvatarImage.setImageResource(R.drawable.contact_avatar_icon_dra);
                avatarBackground.setBackgroundResource(R.drawable.topmenu_slidingmenu_avatar_bg_dra);
                addPhotoText.setText(R.string.common_add_photo_text_str);
                hasAvatar = false;
            }
            validateInputs();
        }

    }

    /**
     * Binds the views, sizes them, installs input filters and listeners, then acts on editProfile
     * to bring the requested field forward.
     */
    @SuppressLint( "DefaultLocale" )
    @Override
    public void initView(final View view)
    {
        scrollView = (ScrollView) view.findViewById(R.id.setting_edit_profile_scroll_lay_id);
        // Sizes scale a 1080-pixel-wide layout to the device width from SaveData. Multiplying
        // before dividing stops the int math from truncating 316/1080 to 0. On a 720-pixel screen,
        // 720*316/1080 gives 210 after truncation.
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        avatarImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.topmenu_sliding_edit_avatar_iv_id);
        noAvatarImage = (ImageViewRecyclable) view.findViewById(R.id.topmenu_sliding_edit_no_avatar_iv_id);
        avatarBackground = (RelativeLayout) view.findViewById(R.id.topmenu_sliding_edit_bg_avatar_lay_id);
        noAvatarImage.getLayoutParams().height = (screenWidth * 316) / 1080;
        noAvatarImage.getLayoutParams().width = (screenWidth * 316) / 1080;
        avatarImage.getLayoutParams().height = (screenWidth * 316) / 1080;
        avatarImage.getLayoutParams().width = (screenWidth * 316) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_avatar_iv_id).getLayoutParams().height = (screenWidth * 330) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_avatar_iv_id).getLayoutParams().width = (screenWidth * 330) / 1080;
        avatarBackground.getLayoutParams().height = (screenWidth * 330) / 1080;
        avatarBackground.getLayoutParams().width = (screenWidth * 330) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_avatar_bound_lay_id).getLayoutParams().height = (screenWidth * 328) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_avatar_bound_lay_id).getLayoutParams().width = (screenWidth * 328) / 1080;
        // The outer avatar layout (720*346/1080 = 230 pixels on a 720 screen) and the caption
        // below both open the photo picker.
        view.findViewById(R.id.topmenu_sliding_edit_avatar_lay_id).getLayoutParams().height = (screenWidth * 346) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_avatar_lay_id).getLayoutParams().width = (screenWidth * 346) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_avatar_lay_id).setOnClickListener(this);
        view.findViewById(R.id.topmenu_sliding_edit_avatar_text_id).setOnClickListener(this);
        maleCheckBox = (CheckBox) view.findViewById(R.id.topmenu_sliding_edit_gender_male_account_id);
        // Check box text is 20 pt, converted to pixels by MetricUtils and set as raw pixels.
        maleCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(20));
        femaleCheckBox = (CheckBox) view.findViewById(R.id.topmenu_sliding_edit_gender_female_account_id);
        femaleCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(20));
        maleCheckBox.setOnClickListener(this);
        femaleCheckBox.setOnClickListener(this);
        nameInput = (CustomEditTextV2) view.findViewById(R.id.topmenu_sliding_edit_name_account_id);
        // Cap-words input type; the special-character filter is the only filter on the name.
        nameInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        addPhotoText = (VodiTextView) view.findViewById(R.id.topmenu_sliding_edit_avatar_text_id);
        SpecialCharFilter filtersSpecialChar = new SpecialCharFilter();
        nameInput.getEditText().setFilters(new InputFilter[]
        { filtersSpecialChar });// disallow special char
        emailInput = (CustomEditTextV2) view.findViewById(R.id.topmenu_sliding_edit_email_account_id);
        emailInput.getEditText().setInputType(
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        referralCodeInput = (CustomEditTextV2) view.findViewById(R.id.topmenu_sliding_edit_referral_code_id);
        referralCodeInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Filters run in array order: referralCodeFilter drops any insertion that contains a
        // space, AllCaps upper-cases what remains, and the shared special-character filter runs
        // last.
        referralCodeInput.getEditText().setFilters(
                new InputFilter[]
                {referralCodeFilter, new InputFilter.AllCaps(), filtersSpecialChar });
        phoneInput = (CustomEditTextV2) view.findViewById(R.id.topmenu_sliding_edit_phone_number_account_id);
        // The phone field cannot take focus or clicks, and its edit background is hidden.
        phoneInput.getEditText().setFocusable(false);
        phoneInput.getEditText().setClickable(false);
        phoneInput.getBackgroundEditText().setVisibility(View.GONE);
        birthdayInput = (CustomEditTextV2) view.findViewById(R.id.topmenu_sliding_edit_birthday_account_text_id);
        // The birthday field never takes focus, so no keyboard opens. Its text changes only
        // through the picker, opened by the click listener from setupTextWatchers.
        birthdayInput.getEditText().setFocusable(false);
        birthdayInput.getEditText().setFocusableInTouchMode(false);
        // Listeners are attached here, before onResume fills the fields, so those fills also run
        // the change checks.
        setupTextWatchers();
        Button selectBirthDay = (Button) view.findViewById(R.id.topmenu_sliding_edit_birthday_account_iv_id);
        // The picker button is 60/1080 of the screen width, for example 40 pixels at 720.
        selectBirthDay.getLayoutParams().height = (screenWidth * 60) / 1080;
        selectBirthDay.getLayoutParams().width = (screenWidth * 60) / 1080;
        view.findViewById(R.id.topmenu_sliding_edit_birthday_account_lay_id).setOnClickListener(this);
        Utils.applyRegularFont( getActivity(), view.findViewById(R.id.topmenu_sliding_edit_gender_male_account_id), view.findViewById(R.id.topmenu_sliding_edit_gender_female_account_id));
        // A null editProfile, or any value not listed, leaves the screen at its default position.
        if (editProfile != null)
        {
            switch (editProfile)
            {
                case EDIT_EMAIL:
                    emailInput.getEditText().requestFocus();
                    // The email field gets focus at once and again through Utils after a 100 ms
                    // delay.
                    Utils.focusEditTextDelayed(getActivity(), emailInput.getEditText(), 100);
                    break;
                case EDIT_GENDER:
                    // Posted so the scroll runs after layout, once the ScrollView knows its
                    // content height.
                    scrollView.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            scrollView.scrollTo(0, scrollView.getBottom());
                        }
                    });
                    break;

                case EDIT_BIRTHDAY:
                    // After layout, scrolls by the birthday field's on-screen position plus its
                    // height, then opens the picker at the current text or at today.
                    scrollView.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            int[] birthdayInputLocation = new int[2];
                            birthdayInput.getLocationOnScreen(birthdayInputLocation);
                            scrollView.setScrollY(birthdayInputLocation[1] + birthdayInput.getHeight());

                        }
                    });
                    Calendar now = Calendar.getInstance();
                    if (TextUtils.isEmpty(birthdayInput.getEditText().getText()))
                    {
                        // Calendar.MONTH is zero-based, and the int addition happens before the
                        // string concatenation. In March, 2 + 1 gives 3, so the value reads like
                        // 3/14.
                        showBirthdayPicker(now.get(Calendar.MONTH) + 1 + "/" + now.get(Calendar.DATE));
                    }
                    else
                    {
                        showBirthdayPicker(birthdayInput.getEditText().getText().toString());
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens MonthDayPickerDialog with a starting month and day; the pick comes back to this
     * fragment in onDateSelected. The value is parsed as MM/dd. Empty text uses today, and text
     * that does not parse falls back to today's month/day. The dialog receives Calendar's
     * zero-based month, so 3/14 opens at month 2, day 14.
     */
    private void showBirthdayPicker(String firstTimeValue)
    {
        if (TextUtils.isEmpty(firstTimeValue))
        {
            Date currentDate = DateUtils.parseDate("MM/dd", DateUtils.getCurrentDate("MM/dd"));
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate);
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH);
            MonthDayPickerDialog.newInstance(this, month, day).showFromActivity(mBaseActivity);
        }
        else
        {
            Date birthdayDate = DateUtils.parseDate("MM/dd", firstTimeValue);
            Calendar now = Calendar.getInstance();
            if (birthdayDate == null)
            {
                birthdayDate = DateUtils.parseDate("MM/dd", now.get(Calendar.MONTH) + 1 + "/"
                        + now.get(Calendar.DATE));
            }
            Calendar c = Calendar.getInstance();
            c.setTime(birthdayDate);
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH);
            MonthDayPickerDialog.newInstance(this, month, day).showFromActivity(mBaseActivity);
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.topmenu_sliding_setting_edit_account_profile_lay;
    }

    /**
     * Handles the save id, the birthday row, both gender boxes and the avatar views. Gender has no
     * text watcher, so its branches make the unchanged-check themselves.
     */
    @Override
    public void onClick(View v)
    {
        Calendar calendar = Calendar.getInstance();
        switch (v.getId())
        {
            case R.id.topmenu_sliding_edit_account_btn_save_id:
                // save
                saveProfile();
                break;
            case R.id.topmenu_sliding_edit_birthday_account_lay_id:
                // Empty text starts the picker at today's month/day, built as in initView;
                // otherwise it starts at the current text.
                if (TextUtils.isEmpty(birthdayInput.getEditText().getText()))
                {
                    showBirthdayPicker(calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DATE));
                }
                else
                {
                    showBirthdayPicker(birthdayInput.getEditText().getText().toString());
                }
                break;
            case R.id.topmenu_sliding_edit_gender_male_account_id:
                // Tapping the gender already chosen does nothing. Gender is compared with the
                // stored SaveData value, the other fields with their holders; when all of them
                // match, save is disabled without validating.
                if (!gender.equals("MALE"))
                {
                    gender = "MALE";
                    maleCheckBox.setButtonDrawable(getResources().getDrawable(
                            R.drawable.common_check_choose_icon_dra));
                    femaleCheckBox.setButtonDrawable(getResources().getDrawable(
                            R.drawable.common_check_box_none_choose_icon_dra));
                    if (SaveData.getInstance().getGender().equals(gender)
                            && emailInput.getEditText().getText().toString().equals(emailHolder)
                            && referralCodeInput.getEditText().getText().toString().equals(referralCodeHolder)
                            && birthdayInput.getEditText().getText().toString().equals(birthdayHolder)
                            && nameInput.getEditText().getText().toString().equals(nameHolder))
                    {
                        settingsActivity.setDisableButtonSave();
                    }
                    else
                    {
                        validateInputs();
                    }
                }
                break;
            case R.id.topmenu_sliding_edit_gender_female_account_id:
                // Mirror of the male branch, with the drawables swapped.
                if (!gender.equals("FEMALE"))
                {
                    gender = "FEMALE";
                    maleCheckBox.setButtonDrawable(getResources().getDrawable(
                            R.drawable.common_check_box_none_choose_icon_dra));
                    femaleCheckBox.setButtonDrawable(getResources().getDrawable(
                            R.drawable.common_check_choose_icon_dra));
                    if (SaveData.getInstance().getGender().equals(gender)
                            && emailInput.getEditText().getText().toString().equals(emailHolder)
                            && referralCodeInput.getEditText().getText().toString().equals(referralCodeHolder)
                            && birthdayInput.getEditText().getText().toString().equals(birthdayHolder)
                            && nameInput.getEditText().getText().toString().equals(nameHolder))
                    {
                        settingsActivity.setDisableButtonSave();
                    }
                    else
                    {
                        validateInputs();
                    }
                }
                break;
            // The avatar area and its caption share one action.
            case R.id.topmenu_sliding_edit_avatar_lay_id:
            case R.id.topmenu_sliding_edit_avatar_text_id:
                showPhotoPicker();
                break;
        }
    }

    /**
     * Passes the caption text and hasAvatar to the picker dialog, with this fragment as the
     * callback object.
     */
    private void showPhotoPicker()
    {
        AvatarPickerDialog.newInstance(getActivity(), addPhotoText.getText().toString(),
                EditAccountProfileFragment.this, hasAvatar).showFromActivity(mBaseActivity);
    }

    @Override
    public void onRegisterNotifyListener(IRegisterListenerType type, HashMap<String, Object> object)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The cast needs the host to be a TopMenuSlidingSettingsActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        settingsActivity = (TopMenuSlidingSettingsActivity) activity;
    }

    /**
     * Sets the defaults that onActivityCreated may overwrite from saved state: holders and gender
     * from SaveData, a new AccountObject, no bitmap, server avatar in use, and save disabled. A
     * missing argument bundle throws inside the try and leaves editProfile null; a missing key
     * also gives null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        avatarBitmap = null;
        account = new AccountObject();
        try
        {
            editProfile = ((TopMenuSlidingSettingsProfileFragment.EditProfile) getArguments().getSerializable("EDITPROFILE"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        avatarFromSaveData = true;
        nameHolder = SaveData.getInstance().getMyName();
        referralCodeHolder = SaveData.getInstance().getReferralCode();
        emailHolder = SaveData.getInstance().getMyEmail();
        birthdayHolder = SaveData.getInstance().getBirthDay();
        gender = SaveData.getInstance().getGender();
        saveButtonEnabled = false;
        // Resize mode lets the window shrink for the keyboard while this screen is shown; onPause
        // switches it to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Restores what onSaveInstanceState wrote. Each key is checked separately, so an absent key
     * keeps its onCreate default. The key strings must match those written there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("isAvatar"))
            {
                hasAvatar = savedInstanceState.getBoolean("isAvatar");
            }
            if (savedInstanceState.containsKey("isGetAvatarFromSaveData"))
            {
                avatarFromSaveData = savedInstanceState.getBoolean("isGetAvatarFromSaveData");
            }
            if (savedInstanceState.containsKey("mIsSaveButtonEnabled"))
            {
                saveButtonEnabled = savedInstanceState.getBoolean("mIsSaveButtonEnabled");
            }
            if (savedInstanceState.containsKey("mAccountObject"))
            {
                account = savedInstanceState.getParcelable("mAccountObject");
            }
            if (savedInstanceState.containsKey("mBirthdayHolder"))
            {
                birthdayHolder = savedInstanceState.getString("mBirthdayHolder");
            }
            if (savedInstanceState.containsKey("mEmailHolder"))
            {
                emailHolder = savedInstanceState.getString("mEmailHolder");
            }
            if (savedInstanceState.containsKey("mGender"))
            {
                gender = savedInstanceState.getString("mGender");
            }
            if (savedInstanceState.containsKey("mNameHolder"))
            {
                nameHolder = savedInstanceState.getString("mNameHolder");
            }
            if (savedInstanceState.containsKey("mReferralCodeHolder"))
            {
                referralCodeHolder = savedInstanceState.getString("mReferralCodeHolder");
            }
        }
    }

    /**
     * Rejects a whole insertion when any inserted character is a space character. Returning an
     * empty string drops the input; returning null keeps it unchanged. Pasting AB CD therefore
     * inserts nothing, not ABCD.
     */
    public InputFilter referralCodeFilter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend)
        {

            for (int i = start; i < end; i++)
            {
                if (Character.isSpaceChar(source.charAt(i)))
                {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Writes the flags, the account and every holder. The key names must stay in step with
     * onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            outState.putBoolean("isAvatar", hasAvatar);
            outState.putBoolean("isGetAvatarFromSaveData", avatarFromSaveData);
            outState.putBoolean("mIsSaveButtonEnabled", saveButtonEnabled);
            outState.putParcelable("mAccountObject", account);
            outState.putString("mBirthdayHolder", birthdayHolder);
            outState.putString("mEmailHolder", emailHolder);
            outState.putString("mGender", gender);
            outState.putString("mNameHolder", nameHolder);
            outState.putString("mReferralCodeHolder", referralCodeHolder);
        }
    }

    /**
     * Name, email, referral code and phone get watchers that repeat the unchanged-check on each
     * edit. The birthday field gets only a click listener, since its text changes through
     * onDateSelected, which does its own check. Each listener holds the fragment through a
     * WeakReference.
     */
    private void setupTextWatchers()
    {
        nameInput.addTextChangedListener(new ProfileNameWatcher(this));
        emailInput.addTextChangedListener(new ProfileFieldWatcher(this));
        referralCodeInput.addTextChangedListener(new ProfileReferralCodeWatcher(this));
        phoneInput.addTextChangedListener(new ProfilePhoneWatcher(this));
        birthdayInput.getEditText().setOnClickListener(new DateClickListener(this));

    }

    /**
     * Drops an insertion when any inserted character, taken as a one-character string, contains
     * the restriction value from SaveData. String.contains matches that value as literal text.
     */
    public InputFilter inputFilter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend)
        {

            // check input type

            for (int i = start; i < end; i++)
            {
                if (source != null
                        && Character.toString(source.charAt(i)).contains(
                                SaveData.getInstance().getRestrictionSpecialCharRegex()))
                {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Registers for the update-profile callbacks; onStop removes the registration.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        SdkRegistry.getInstance().getNetwork().addListener(this);
    }

    /**
     * The order matters. The sticky flag is computed by comparing the fields with the old holders
     * before the holders are overwritten; otherwise every field would compare equal. Example: the
     * email was changed from a to b, so the flag becomes true, emailHolder becomes b, and onResume
     * then validates rather than disabling save.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        saveButtonEnabled = saveButtonEnabled
                || !emailInput.getEditText().getText().toString().equals(emailHolder)
                || !nameInput.getEditText().getText().toString().equals(nameHolder)
                || !referralCodeInput.getEditText().getText().toString().equals(referralCodeHolder)
                || !birthdayInput.getEditText().getText().toString().equals(birthdayHolder)
                || !SaveData.getInstance().getGender().equals(gender);
        emailHolder = emailInput.getEditText().getText().toString();
        nameHolder = nameInput.getEditText().getText().toString().trim();
        referralCodeHolder = referralCodeInput.getEditText().getText().toString();
        birthdayHolder = birthdayInput.getEditText().getText().toString();
        // Switches the window back to pan when the screen leaves the foreground.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Dismisses the loading dialog so it is not left over a stopped screen, then unregisters
     * before the superclass call.
     */
    @Override
    public void onStop()
    {
        dismissLoadingDialogNotCancel();
        SdkRegistry.getInstance().getNetwork().removeListener(this);
        super.onStop();
    }

    /**
     * Opens the picker at the birthday field's current text; empty text makes showBirthdayPicker
     * start at today.
     */
    private static class DateClickListener implements View.OnClickListener
    {
        WeakReference<EditAccountProfileFragment> previewFragmentRef;

        public DateClickListener(EditAccountProfileFragment fragment)
        {
            previewFragmentRef = new WeakReference<EditAccountProfileFragment>(fragment);
        }

        @Override
        public void onClick(View clickedView)
        {
            EditAccountProfileFragment fragment = previewFragmentRef.get();
            fragment.showBirthdayPicker(fragment.birthdayInput.getEditText().getText().toString());
        }
    }

    /**
     * UpdateProfileTask always passes true for isSendImageToServer; the second argument to
     * updateProfile is fixed at true here.
     */
    public void updateAccount(AccountObject object, boolean isSendImageToServer)
    {
        SdkRegistry.getInstance().getNetwork().updateProfile(object, true, isSendImageToServer);
    }

    /**
     * Ignored when there is no activity, leaving the loading dialog to onStop. For an
     * update-profile failure, a non-empty server message from the bundle is shown in an error
     * dialog; otherwise the no-connection warning appears. Other request types only dismiss the
     * dialog.
     */
    @Override
    public void onRegisterRequestFailed(AppRequest ar, Bundle bundle)
    {
        if (getActivity() == null)
        {
            return;
        }
        dismissLoadingDialogNotCancel();
        switch (ar.requestType)
        {
            case REQ_REGISTER_UPDATE_PROFILE:
                String errorMessage = bundle.getString("key_message_error");
                if (!TextUtils.isEmpty(errorMessage))
                {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage)
                            .showFromActivity(mBaseActivity);
                }
                else
                {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only a DONE crop is used; other actions leave the current avatar. The bitmap is kept even
     * without an activity, but the views are updated only when there is one. avatarFromSaveData
     * turns false, so later onResume calls draw from this bitmap instead of the server avatar.
     */
    @Override
    public void onImageCropped(Bitmap result, CropImageAction action)
    {
        if (action == CropImageAction.DONE)
        {
            avatarBitmap = result;
            if (getActivity() == null)
            {
                return;
            }
            // validateInputs does not read hasAvatar, so running it before the flag changes does
            // not affect its result.
            validateInputs();
            hasAvatar = true;
            avatarImage.setVisibility(View.VISIBLE);
            noAvatarImage.setVisibility(View.GONE);
            avatarBackground.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    android.R.color.transparent));
            avatarImage.setImageBitmap(BitmapHelper.getInstance().circleCrop(avatarBitmap, 0));
            addPhotoText.setText(R.string.common_edit_photo_str);
            avatarFromSaveData = false;
        }

    }

    /**
     * Returns a fixed-name file in a folder under external storage, creating the folders as
     * needed. createNewFile leaves an existing file in place, so each save reuses the same path.
     * With no external storage path it posts an error dialog through runOnUiThread, because it is
     * called from doInBackground, and returns null. Any exception also returns null.
     */
    public File createTempAvatarFile(Context context)
    {
        try
        {
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath()))
            {
                final Activity activity = getActivity();
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CustomAlertDialog.newInstance(activity.getResources().getString(R.string.common_error_title),
                                activity.getResources().getString(R.string.common_error_external_storage))
                                .showFromActivity(mBaseActivity);
                    }
                });
                return null;
            }

            String avatarDirPath = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/myavatar/";
            File avatarDir = new File(avatarDirPath);
            FileUtils.createDirectory(avatarDir);
            File tempAvatarFile = new File(avatarDir.getAbsolutePath(), "temp_photo.jpg");
            tempAvatarFile.createNewFile();
            return tempAvatarFile;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * For a finished profile update: hides the keyboard, takes the server's account from
     * key_account_object as the new local copy, clears the ImageFetcher cache and calls
     * onLeftButtonTap. It then dismisses the dialog, stores the returned avatar value in SaveData
     * and posts EVENT_ID_9. Other request types are ignored, as is any callback that arrives
     * without an activity.
     */
    @Override
    public void onRegisterRequestFinished(AppRequest ar, Bundle result)
    {
        if (getActivity() == null)
        {
            return;
        }
        switch (ar.requestType)
        {
            case REQ_REGISTER_UPDATE_PROFILE:
                Utils.hideSoftKeyboard(getActivity());
                account = (AccountObject) result.getParcelable("key_account_object");
                ImageFetcher.getInstance().clearCache();
                onLeftButtonTap();
                dismissLoadingDialogNotCancel();

                SaveData.getInstance().setAvatarServer(account.getAvatar());
                NotificationCenter.getInstance().postNotification(
                        NotificationCenter.EVENT_ID_9);


                break;
            default:
                break;
        }
    }

    /**
     * Only drops the reference so the bitmap can be collected; recycle is not called.
     */
    @Override
    public void onDestroy()
    {
        if (avatarBitmap != null && !avatarBitmap.isRecycled())
        {
            avatarBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * settingsActivity is null from here on, so methods that go through it must not run once the
     * fragment is detached.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        settingsActivity = null;
    }

    /**
     * Receives month and day as strings and joins them as month/day. It returns early when the
     * fragment is no longer active or the text is already the same (compared ignoring case). The
     * birthday field has no text watcher, so this method makes the unchanged-check itself: picking
     * the stored date again makes every field match and disables save.
     */
    @Override
    public void onDateSelected(String month, String day)
    {
        if (FragmentUtils.isFragmentActive(this) == false)
        {
            return;
        }
        final String MONTH_DAY_SEPARATOR = "/";
        String date = month + MONTH_DAY_SEPARATOR + day;
        if (!birthdayInput.getEditText().getText().toString().equalsIgnoreCase(date))
        {
            birthdayInput.getEditText().setText(date);
            if (birthdayInput.getEditText().getText().toString().equals(birthdayHolder)
                    && emailInput.getEditText().getText().toString().equals(emailHolder)
                    && referralCodeInput.getEditText().getText().toString().equals(referralCodeHolder)
                    && nameInput.getEditText().getText().toString().equals(nameHolder)
                    && SaveData.getInstance().getGender().equals(gender))
            {
                settingsActivity.setDisableButtonSave();
            }
            else
            {
                validateInputs();
            }
        }
    }

    /**
     * After each name edit, replaces text found in SaveData's string hash with its substitute;
     * that setText runs this watcher again on the new text. It then disables save when every field
     * matches its baseline and validates otherwise. The disable goes through getActivity() and is
     * skipped when detached.
     */
    private static class ProfileNameWatcher implements TextWatcher
    {
        WeakReference<EditAccountProfileFragment> previewFragmentRef;

        public ProfileNameWatcher(EditAccountProfileFragment fragment)
        {
            previewFragmentRef = new WeakReference<EditAccountProfileFragment>(fragment);
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            EditAccountProfileFragment fragment =  previewFragmentRef.get();
            // Empty or whitespace-only text skips the substitution lookup.
            if (!TextUtils.isEmpty(editable.toString().trim()) && SaveData.getInstance().findStringInStringHash(editable) != null)
            {
                fragment.nameInput.getEditText().setText(SaveData.getInstance().replaceStringInSmileHash(editable));
            }

            if (fragment.nameInput.getEditText().getText().toString().equals(fragment.nameHolder)
                    && fragment.emailInput.getEditText().getText().toString().equals(fragment.emailHolder)
                    && fragment.referralCodeInput.getEditText().getText().toString().equals(fragment.referralCodeHolder)
                    && fragment.birthdayInput.getEditText().getText().toString().equals(fragment.birthdayHolder)
                    && SaveData.getInstance().getGender().equals(fragment.gender))
            {
                if ( fragment.getActivity() != null )
                    
                ((TopMenuSlidingSettingsActivity) fragment.getActivity()).setDisableButtonSave();
            }
            else
            {
                fragment.validateInputs();
            }
        }
    }

    /**
     * Attached to the email field; runs the same unchanged-check as the other watchers on every
     * edit.
     */
    private static class ProfileFieldWatcher implements TextWatcher
    {
        WeakReference<EditAccountProfileFragment> previewFragmentRef;

        public ProfileFieldWatcher(EditAccountProfileFragment fragment)
        {
            previewFragmentRef = new WeakReference<EditAccountProfileFragment>(fragment);
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            EditAccountProfileFragment fragment =  previewFragmentRef.get();
            if (fragment.nameInput.getEditText().getText().toString().equals(fragment.nameHolder)
                    && fragment.emailInput.getEditText().getText().toString().equals(fragment.emailHolder)
                    && fragment.referralCodeInput.getEditText().getText().toString().equals(fragment.referralCodeHolder)
                    && fragment.birthdayInput.getEditText().getText().toString().equals(fragment.birthdayHolder)
                    && SaveData.getInstance().getGender().equals(fragment.gender))
            {
                if ( fragment.getActivity() != null )
                ((TopMenuSlidingSettingsActivity) fragment.getActivity()).setDisableButtonSave();
            }
            else
            {
                fragment.validateInputs();
            }

        }
    }

    /**
     * Same check for the referral code. It sees the text after the input filters have shaped the
     * insertion.
     */
    private static class ProfileReferralCodeWatcher implements TextWatcher
    {
        WeakReference<EditAccountProfileFragment> previewFragmentRef;

        public ProfileReferralCodeWatcher(EditAccountProfileFragment fragment)
        {
            previewFragmentRef = new WeakReference<EditAccountProfileFragment>(fragment);
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            EditAccountProfileFragment fragment = previewFragmentRef.get();
            if (fragment.nameInput.getEditText().getText().toString().equals(fragment.nameHolder)
                    && fragment.emailInput.getEditText().getText().toString().equals(fragment.emailHolder)
                    && fragment.referralCodeInput.getEditText().getText().toString().equals(fragment.referralCodeHolder)
                    && fragment.birthdayInput.getEditText().getText().toString().equals(fragment.birthdayHolder)
                    && SaveData.getInstance().getGender().equals(fragment.gender))
            {
                if ( fragment.getActivity() != null )
                ((TopMenuSlidingSettingsActivity) fragment.getActivity()).setDisableButtonSave();
            }
            else
            {
                fragment.validateInputs();
            }
        }
    }

    /**
     * Same check; the phone is not among the compared fields, so only the other fields and gender
     * decide the result.
     */
    private static class ProfilePhoneWatcher implements TextWatcher
    {

        WeakReference<EditAccountProfileFragment> previewFragmentRef;

        public ProfilePhoneWatcher(EditAccountProfileFragment fragment)
        {
            previewFragmentRef = new WeakReference<EditAccountProfileFragment>(fragment);
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            EditAccountProfileFragment fragment = previewFragmentRef.get();
            if (fragment.nameInput.getEditText().getText().toString().equals(fragment.nameHolder)
                    && fragment.emailInput.getEditText().getText().toString().equals(fragment.emailHolder)
                    && fragment.referralCodeInput.getEditText().getText().toString().equals(fragment.referralCodeHolder)
                    && fragment.birthdayInput.getEditText().getText().toString().equals(fragment.birthdayHolder)
                    && SaveData.getInstance().getGender().equals(fragment.gender))
            {
                if ( fragment.getActivity() != null )
                ((TopMenuSlidingSettingsActivity) fragment.getActivity()).setDisableButtonSave();
            }
            else
            {
                fragment.validateInputs();
            }
        }
    }

    /**
     * Clears the chosen picture and shows the placeholder, so a save made now flags avatar
     * removal. avatarFromSaveData is not changed, so a later onResume redraws from whichever
     * source that flag selects. validateInputs then lets this change be saved.
     */
    @Override
    public void openPhotoAlbum()
    {
        avatarBitmap = null;
        hasAvatar = false;
        avatarImage.setVisibility(View.GONE);
        noAvatarImage.setVisibility(View.VISIBLE);
        noAvatarImage.setImageResource(R.drawable.contact_avatar_icon_dra);
        avatarBackground.setBackgroundResource(R.drawable.topmenu_slidingmenu_avatar_bg_dra);
        addPhotoText.setText(R.string.common_add_photo_text_str);
        validateInputs();
    }


    /**
     * Instance getters for the same state that the static accessors below expose; getGender2
     * returns the gender selection.
     */
    public CustomEditTextV2 getNameInput() { return nameInput; }
    public CustomEditTextV2 getEmailInput() { return emailInput; }
    public CustomEditTextV2 getReferralCodeInput() { return referralCodeInput; }
    public CustomEditTextV2 getBirthdayInput() { return birthdayInput; }
    public String getNameHolder() { return nameHolder; }
    public String getEmailHolder() { return emailHolder; }
    public String getReferralCodeHolder() { return referralCodeHolder; }
    public String getBirthdayHolder() { return birthdayHolder; }
    public String getGender2() { return gender; }
    public TopMenuSlidingSettingsActivity getSettingsActivity() { return settingsActivity; }

    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods.
     */
    public static ScrollView getScrollView(EditAccountProfileFragment fragment) { return fragment.scrollView; }
    public static CustomEditTextV2 getNameInput(EditAccountProfileFragment fragment) { return fragment.nameInput; }
    public static CustomEditTextV2 getEmailInput(EditAccountProfileFragment fragment) { return fragment.emailInput; }
    public static CustomEditTextV2 getReferralCodeInput(EditAccountProfileFragment fragment) { return fragment.referralCodeInput; }
    public static CustomEditTextV2 getBirthdayInput(EditAccountProfileFragment fragment) { return fragment.birthdayInput; }
    public static String getNameHolder(EditAccountProfileFragment fragment) { return fragment.nameHolder; }
    public static String getEmailHolder(EditAccountProfileFragment fragment) { return fragment.emailHolder; }
    public static String getReferralCodeHolder(EditAccountProfileFragment fragment) { return fragment.referralCodeHolder; }
    public static String getBirthdayHolder(EditAccountProfileFragment fragment) { return fragment.birthdayHolder; }
    public static String getGender2(EditAccountProfileFragment fragment) { return fragment.gender; }
    public static TopMenuSlidingSettingsActivity getSettingsActivity(EditAccountProfileFragment fragment) { return fragment.settingsActivity; }
    public static void validateInputsOf(EditAccountProfileFragment fragment) { fragment.validateInputs(); }
    public static void disableSaveButtonOf(EditAccountProfileFragment fragment) { fragment.disableSaveButton(); }
    public static void showBirthdayPickerFor(EditAccountProfileFragment fragment, String firstTimeValue) { fragment.showBirthdayPicker(firstTimeValue); }
}
