/*
 * Shows the translation of one message in a dialog, with a progress animation while the result is
 * pending. newInstance puts the source and target languages and the text into the arguments.
 * onCreate registers translateObserver for the success and failure notifications. onCreateView
 * reads the arguments, builds the views and sends a translation or language-detection request,
 * keeping it in requests by id. When the source and target languages match, the text is shown at
 * once without a request. onDestroy unregisters the observer and stops the ripple.
 */
package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.EmojiconEditText;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.rippleview.RippleView;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;

import io.miltec.vodi.R;

public class TranslateResultDialog extends BaseDialogFragment {
    public AvailableTranslateCountryObject fromLanguage;
    public AvailableTranslateCountryObject toLanguage;
    public String sourceText;
    public EmojiconEditText translateInput;
    public RippleView progressImage;
    private void resizeDialog() {
        int targetWidth = (int) (0.9 * SaveData.getInstance().getDeviceWidth());
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Created with each dialog instance, so onCreate and onDestroy register and remove the same
     * object.
     */
    public final NotificationCenter3.NotificationObserver translateObserver = new TranslateResultListener(this);

    public TranslateResultDialog() {
        this.tag = TranslateResultDialog.class.getName();
    }

    /**
     * Static accessors that give other classes holding the dialog access to its views, text and
     * languages.
     */
    public static RippleView getProgressImage(TranslateResultDialog dialog) {
        return dialog.progressImage;
    }

    public static EmojiconEditText getTranslateInput(TranslateResultDialog dialog) {
        return dialog.translateInput;
    }

    public static String getSourceText(TranslateResultDialog dialog) {
        return dialog.sourceText;
    }

    public static AvailableTranslateCountryObject getToLanguage(TranslateResultDialog dialog) {
        return dialog.toLanguage;
    }

    public static AvailableTranslateCountryObject getFromLanguage(TranslateResultDialog dialog) {
        return dialog.fromLanguage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        // Registration happens in onCreate and is undone in onDestroy, so the observer stays
        // registered for the fragment's whole life, not only while its view exists.
        NotificationCenter3.getInstance().addObserver(translateObserver, NotificationCenter3.TRANSLATE_SUCCESS);
        NotificationCenter3.getInstance().addObserver(translateObserver, NotificationCenter3.TRANSLATE_FAILED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_translate_result_dialog_lay, container);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("pFromLanguage")) {
                fromLanguage = bundle.getParcelable("pFromLanguage");
            }
            if (bundle.containsKey("pToLanguage")) {
                toLanguage = bundle.getParcelable("pToLanguage");
            }
            if (bundle.containsKey("pSourceString")) {
                sourceText = bundle.getString("pSourceString");
            }
        }
        // setupViews reads toLanguage, so the arguments must supply a target language before this
        // call.
        setupViews(rootView);
        progressImage = (RippleView) rootView.findViewById(R.id.custom_progress_bar_image_id);
        ViewGroup.LayoutParams lp = progressImage.getLayoutParams();
        // The ripple is 250 pixels on a 1080-pixel-wide device and scales linearly; a 720-pixel
        // width gives 250 * 720 / 1080 = 166 after integer division.
        lp.width = 250 * SaveData.getInstance().getDeviceWidth() / 1080;
        lp.height = 250 * SaveData.getInstance().getDeviceWidth() / 1080;
        progressImage.setVisibility(View.VISIBLE);
        TranslateObject object;
        AppRequest request;
        if (fromLanguage != null && !TextUtils.isEmpty(fromLanguage.getLanguage())) {
            // When both languages are the same, the source text is passed as both arguments and
            // shown without a request.
            if (fromLanguage.getLanguage().equals(toLanguage.getLanguage())) {
                requestTranslation(sourceText, sourceText);
            } else if (!TextUtils.isEmpty(sourceText)) {
                object = new TranslateObject();
                object.setTranslateInput(sourceText);
                object.setLanguageCodeTo(toLanguage.getLanguage());
                object.setLanguageCodeFrom(fromLanguage.getLanguage());
                request = SdkRegistry.getInstance().getMedia().requestTranslateMessage(object);
                if (request != null) {
                    // Requests are kept by id; a null request from the SDK is not stored.
                    requests.put(request.id, request);
                }
            }


        } else {
            // With no known source language, the service is asked to detect it; empty text sends
            // nothing.
            if (!TextUtils.isEmpty(sourceText)) {
                request = SdkRegistry.getInstance().getMedia().requestDetectLanguage(sourceText);
                if (request != null) {
                    requests.put(request.id, request);
                }
            }


        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer from every notification, then again from the two it was added to.
        NotificationCenter3.getInstance().removeObserverForAll(translateObserver);
        NotificationCenter3.getInstance().removeObserver(translateObserver, NotificationCenter3.TRANSLATE_SUCCESS);
        NotificationCenter3.getInstance().removeObserver(translateObserver, NotificationCenter3.TRANSLATE_FAILED);
        // progressImage is null if onCreateView never ran.
        if (progressImage != null) {
            progressImage.stopRipple();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // This call sits outside the check above because resizeDialog repeats the same null checks
        // itself.
        resizeDialog();
    }

    /**
     * Static bridge to the private requestTranslation for callers that hold the dialog.
     */
    public static void requestTranslation(TranslateResultDialog dialog, String sourceString, String destinationString) {
        dialog.requestTranslation(sourceString, destinationString);
    }

    public static TranslateResultDialog newInstance(AvailableTranslateCountryObject from,
                                                    AvailableTranslateCountryObject to, String sourceString) {
        TranslateResultDialog dialog = new TranslateResultDialog();
        Bundle args = new Bundle();
        args.putParcelable("pFromLanguage", from);
        args.putParcelable("pToLanguage", to);
        args.putString("pSourceString", sourceString);
        dialog.setArguments(args);
        return dialog;
    }

    private void setupViews(View rootView) {
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        VodiTextView translateLanguage = (VodiTextView) rootView.findViewById(R.id.message_translate_language_id);
        translateInput = (EmojiconEditText) rootView.findViewById(R.id.message_translate_content_id);
        VodiTextView translateClose = (VodiTextView) rootView.findViewById(R.id.message_translate_close_id);
        translateLanguage.setText(" " + toLanguage.getName());
        translateClose.setOnClickListener(new SendClickListener(this));
    }

    private void requestTranslation(String sourceString, String destinationString) {
        // Results that arrive after the fragment has detached from its activity are dropped.
        // Otherwise the text is set on the UI thread, with the destination string passed before
        // the source.
        if (getActivity() != null) {
            runOnUiThread(new SetEmojiTextTask(this, destinationString, sourceString));
        }
    }

}
