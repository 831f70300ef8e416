/*
 * Turns translation API replies into updates on a TranslateResultDialog. A TRANSLATE_DETECT reply
 * for the current source text either starts a translation from the detected language to the target
 * language or, when the two match, passes the source text through unchanged. The TRANSLATE_RESULT
 * reply then hands input and output to the dialog. Both steps check the host's requests map, so
 * only replies to requests the host issued are handled.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.notify.NotificationCenter3;

import com.valretia.zippie.entities.DetectedLanguageObject;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;
import java.util.List;

import app.api.SdkRegistry;

public class TranslateResultListener implements NotificationCenter3.NotificationObserver {

  public final TranslateResultDialog host;

  public TranslateResultListener(final TranslateResultDialog host) {
    this.host = host;
  }

  @Override
  public Handler getUIHandlerNotificationCenter() {
    return host.handler;
  }

  @Override
  public void didReceivedNotification(final int eventId, final Object... args) {
    // no-op
  }

  @Override
  public void didReceivedNotificationAPI(final int eventType, final Bundle data, final int requestId) {
    // Each reply id is removed on arrival, so a repeated delivery of the same id is ignored.
    if (requestId > 0 && host.requests != null && host.requests.get(requestId) != null) {
      host.requests.remove(requestId);
      if (eventType == NotificationCenter3.TRANSLATE_RESULT) {
        if (data != null && data.containsKey("TRANSLATE_MESSAGE_RESULTS")) {
          final TranslateObject object = data.getParcelable("TRANSLATE_MESSAGE_RESULTS");
          TranslateResultDialog.requestTranslation(host, object.getTranslateInput(), object.getTranslateOutput());
        }
      } else if (eventType == NotificationCenter3.TRANSLATE_DETECT && data != null) {
        // Missing keys fall back to an empty list and empty text; a null list from the bundle is
        // caught below.
        List<DetectedLanguageObject> listDetects = new ArrayList<>();
        if (data.containsKey("TRANSLATE_MESSAGE_DETECT_COUNTRY_RESULTS")) {
          listDetects = data.getParcelableArrayList("TRANSLATE_MESSAGE_DETECT_COUNTRY_RESULTS");
        }
        String originalText = "";
        if (data.containsKey("KEY_TRANSLATE_TEXT")) {
          originalText = data.getString("KEY_TRANSLATE_TEXT");
        }
        if (host.getActivity() == null) {
          return;
        }
        if (listDetects == null || listDetects.isEmpty()) {
          TranslateResultDialog.getProgressImage(host).setVisibility(View.GONE);
          return;
        }
        // The detected text must equal the current source text, so a detection reply for older
        // text is dropped.
        if (!TextUtils.isEmpty(originalText) &&
            originalText.equals(TranslateResultDialog.getSourceText(host))) {
          // Example: with target en, a first detection of es sends an es-to-en request, while a
          // first detection of en passes the source text as both input and output.
          if (!TextUtils.isEmpty(listDetects.get(0).getLanguage()) &&
              !listDetects.get(0).getLanguage().equals(TranslateResultDialog.getToLanguage(host).getLanguage())) {
            if (!TextUtils.isEmpty(TranslateResultDialog.getSourceText(host))) {
              final TranslateObject translateObject = new TranslateObject();
              translateObject.setTranslateInput(TranslateResultDialog.getSourceText(host));
              translateObject.setLanguageCodeTo(TranslateResultDialog.getToLanguage(host).getLanguage());
              translateObject.setLanguageCodeFrom(listDetects.get(0).getLanguage());
              final AppRequest request = SdkRegistry.getInstance().getMedia()
                  .requestTranslateMessage(translateObject);
              if (request != null) {
                // Tracking the new request lets its TRANSLATE_RESULT reply pass the check at the
                // top.
                host.requests.put(request.id, request);
              }
            }
          } else {
            TranslateResultDialog.requestTranslation(host, TranslateResultDialog.getSourceText(host), TranslateResultDialog.getSourceText(host));
          }
        }
      }
    }
  }
}
