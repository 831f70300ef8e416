/*
 * Provides the delivery-date step of an eGift message flow: a select mode with "send now" and
 * "schedule" radio buttons plus a date picker, and a result mode that summarises the choice. init
 * inflates the layout, wires the radio group and checks "send now" before any listener can be
 * attached. The radio group's checked id is the single state read by getSelectDeliveryDateType and
 * showResultMode, while the scheduled date lives in the embedded EgiftDeliveryDateView. Callers
 * set OnDeliveryDateTypeChange to hear about later switches and toggle between showSelectMode and
 * showResultMode.
 */
package com.valretia.zippie.views;

import app.util.DateUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EgiftMessageDeliveryDateStepView extends FrameLayout {

  public View stepSelectView;
  public View resultView;
  public RadioGroup sendTypeRg;
  public RadioButton sendNowCb;
  public RadioButton scheduleSendCb;
  public VodiTextView resultTypeVtv;
  public VodiTextView resultValueVtv;
  public EgiftDeliveryDateView egiftDeliveryDateView;

  /**
   * Null until a caller sets it, so the initial "send now" check made in init never reaches a
   * listener.
   */
  public OnDeliveryDateTypeChange onDeliveryDateTypeChange;

  public interface OnDeliveryDateTypeChange {

    void onChange(DeliveryDateType newType);
  }

  public EgiftMessageDeliveryDateStepView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public EgiftMessageDeliveryDateStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public EgiftMessageDeliveryDateStepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context) {
    // Inflated without attaching so the view can be added below with explicit frame layout
    // parameters.
    View view = LayoutInflater.from(context).inflate(R.layout.egift_message_delivery_date_step_lay, this, false);

    stepSelectView = view.findViewById(R.id.egift_message_delivery_date_step_select_id);
    resultView = view.findViewById(R.id.egift_message_delivery_date_step_result_id);

    sendTypeRg = view.findViewById(R.id.egift_message_delivery_date_step_send_group_id);
    sendNowCb = view.findViewById(R.id.egift_message_delivery_date_step_send_now_id);
    scheduleSendCb = view.findViewById(R.id.egift_message_delivery_date_step_schedule_send_id);
    resultTypeVtv = view.findViewById(R.id.egift_message_delivery_date_step_result_type_id);
    resultValueVtv = view.findViewById(R.id.egift_message_delivery_date_step_result_value_id);
    egiftDeliveryDateView = view.findViewById(R.id.egift_message_delivery_date_step_schedule_id);

    // Both buttons start unstyled; the check at the end of init then restyles "send now" through
    // the listener.
    Utils.applyUncheckedStyle(context, sendNowCb, scheduleSendCb);

    // Styles the chosen button, hides or shows the date picker, then notifies the listener; a
    // check change to an id matching neither case does nothing.
    sendTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedRadioBtnId) {
        switch (checkedRadioBtnId) {
          case R.id.egift_message_delivery_date_step_send_now_id:
            Utils.applyCheckedStyle(context, sendNowCb);
            Utils.applyUncheckedStyle(context, scheduleSendCb);
            egiftDeliveryDateView.setVisibility(GONE);
            if (onDeliveryDateTypeChange != null) {
              onDeliveryDateTypeChange.onChange(DeliveryDateType.SEND_NOW);
            }
            break;
          case R.id.egift_message_delivery_date_step_schedule_send_id:
            Utils.applyCheckedStyle(context, scheduleSendCb);
            Utils.applyUncheckedStyle(context, sendNowCb);
            egiftDeliveryDateView.setVisibility(VISIBLE);
            if (onDeliveryDateTypeChange != null) {
              onDeliveryDateTypeChange.onChange(DeliveryDateType.SCHEDULE_TO_SEND);
            }
            break;
        }
      }
    });
    // Must come after the listener is registered so the checked style and hidden date picker are
    // applied at construction.
    sendTypeRg.check(R.id.egift_message_delivery_date_step_send_now_id);

    addView(view, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, -2.0F));
  }

  public void setOnDeliveryDateTypeChange(OnDeliveryDateTypeChange listener) {
    this.onDeliveryDateTypeChange = listener;
  }

  /**
   * Any other value, including null, leaves the current choice unchanged.
   */
  public void selectDeliveryDateType(DeliveryDateType type) {
    if (DeliveryDateType.SEND_NOW == type) {
      sendTypeRg.check(R.id.egift_message_delivery_date_step_send_now_id);
    } else if (DeliveryDateType.SCHEDULE_TO_SEND == type) {
      sendTypeRg.check(R.id.egift_message_delivery_date_step_schedule_send_id);
    }
  }

  public void setScheduleDate(Calendar date) {
    egiftDeliveryDateView.setScheduleDate(date);
  }

  public Calendar getScheduleDate() {
    return egiftDeliveryDateView.getScheduleDate();
  }

  /**
   * Returns null when no radio button is checked, since the group then reports an id matching
   * neither case.
   */
  public DeliveryDateType getSelectDeliveryDateType() {
    DeliveryDateType deliveryDateType;
    switch (sendTypeRg.getCheckedRadioButtonId()) {
      case R.id.egift_message_delivery_date_step_send_now_id:
        deliveryDateType = DeliveryDateType.SEND_NOW;
        break;
      case R.id.egift_message_delivery_date_step_schedule_send_id:
        deliveryDateType = DeliveryDateType.SCHEDULE_TO_SEND;
        break;
      default:
        deliveryDateType = null;
        break;
    }
    return deliveryDateType;
  }

  public void showSelectMode() {
    stepSelectView.setVisibility(VISIBLE);
    resultView.setVisibility(GONE);
  }

  /**
   * With no button checked neither case runs, so the result view keeps whatever text it showed
   * before.
   */
  public void showResultMode() {
    stepSelectView.setVisibility(GONE);
    resultView.setVisibility(VISIBLE);
    switch (sendTypeRg.getCheckedRadioButtonId()) {
      case R.id.egift_message_delivery_date_step_send_now_id:
        resultTypeVtv.setVisibility(GONE);
        resultValueVtv.setText(R.string.common_send_now_str);
        break;
      case R.id.egift_message_delivery_date_step_schedule_send_id:
        resultTypeVtv.setVisibility(VISIBLE);
        resultTypeVtv.setText(R.string.common_schedule_to_send_str);

        // The result reads as two lines, e.g. the date, then the time followed by a space and the
        // zone id taken from the calendar's time zone; both patterns are formatted with the
        // device's default locale.
        Calendar date = egiftDeliveryDateView.getScheduleDate();
        if (date != null) {
          String fromDDE = DateUtils.getDatePattern(true, false).trim();
          SimpleDateFormat fromDf = new SimpleDateFormat(fromDDE, Locale.getDefault());

          String fromTTE = DateUtils.getDatePattern(false, true);
          SimpleDateFormat fromTf = new SimpleDateFormat(fromTTE, Locale.getDefault());

          String fromDD = fromDf.format(date.getTime());
          String fromTT = fromTf.format(date.getTime());
          String fromZone = DateUtils.getTimeZoneId(date.getTimeZone(), false);

          StringBuilder fromDt = new StringBuilder()
              .append(fromDD)
              .append("\n")
              .append(fromTT)
              .append(" ")
              .append(fromZone);
          resultValueVtv.setText(fromDt.toString());
        } else {
          // Without a scheduled date the value line is blanked while the "schedule" label stays
          // visible.
          resultValueVtv.setText("");
        }
        break;
    }
  }
}
