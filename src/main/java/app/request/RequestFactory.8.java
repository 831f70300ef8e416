package app.request;
import app.util.PhoneNumberFormatter;
import app.util.DateUtils;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.iovation.mobile.android.FraudForceManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds app requests from UI data and hands them on for sending.
 */
public class RequestFactory extends RequestDispatcher {

    /**
     * Send a request to make order/transaction for paying.
     *
     * @param orderId order id
     * @param orderInputPayment order data
     * @param fromRequest sent as the "FromRequest" flag of the order
     * @throws Exception occur error
     */
    public AppRequest buildMakeOrderRequest(String cid, String phone, String orderId, OrderInfoObject orderInfo, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod, boolean fromRequest) throws Exception {
        // orderInputPayment, its product object and orderInfo are dereferenced without a check, so
        // none may be null, despite the later null guards.
        Bundle args = new Bundle();

        JSONObject jsonObj = new JSONObject();

        // product data - product code, amount, fee
        jsonObj.accumulate("ProductCode", orderInputPayment.getProductObject().getProductCode());
        jsonObj.accumulate("Phone", phone);
        // The body's Cid is generated fresh for each order; the cid parameter only goes into the
        // acct-id argument.
        jsonObj.accumulate("Cid", DateUtils.generateCid());
        jsonObj.accumulate("Amount", orderInputPayment.getProductObject().getAmount());
        jsonObj.accumulate("Fee", orderInputPayment.getProductObject().getFee());
        jsonObj.accumulate("PromoCode", orderInputPayment.getProductObject().getPromoCode());
        jsonObj.accumulate("FromRequest", fromRequest);

        // add destPhone; without a contact phone the user's own number is used
        String destPhone = orderInfo.getPhoneNumber();
        String fullNumber;
        ContactObject contactObject = orderInfo.getContact();
        // With no contact phone, the user's own number replaces both the contact and destPhone,
        // even if orderInfo had a phone number. DestName then becomes the user's own name.
        if (contactObject == null || contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0) {
            fullNumber = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            contactObject = new ContactObject();
            contactObject.setFirstName(SaveData.getInstance().getMyName());
            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(fullNumber);
            contactObject.setListPhone(listPhone);
            destPhone = fullNumber;
        }
        // accumulate turns a repeated key into an array, so each key may be written only once.
        // That is why DestPhone, IsChangeCurrency and ReceiverId each sit in exclusive branches.
        if (!TextUtils.isEmpty(destPhone)) {
            jsonObj.accumulate("DestPhone", PhoneNumberFormatter.getInstance().normalize(destPhone));
        } else if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0 && !TextUtils.isEmpty(contactObject.getListPhone().get(0))) {
            fullNumber = contactObject.getListPhone().get(0);
            fullNumber = PhoneNumberFormatter.getInstance().sanitize(fullNumber);
            fullNumber = PhoneNumberFormatter.getInstance().normalize(fullNumber);
            fullNumber = "+" + fullNumber;
            PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parsePhone(fullNumber, PhoneNumberFormatter.getInstance().getDefaultRegion());
            if (phoneObject != null) {
                String number = phoneObject.getCountryCode() + phoneObject.getNationalNumber();
                // DestPhone is sent as country code followed by national number with no plus;
                // substring(1) assumes the plus is the first character.
                if (number.contains("+")) {
                    number = number.substring(1);
                }
                jsonObj.accumulate("DestPhone", number);
            }
        }

        // IsChangeCurrency follows the bean the method pays with: index 0 for Single, index 1 for
        // Double. The fallback is the string "false", not a boolean.
        switch (paymentMethod) {
            case Single:
                if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 0 && orderInputPayment.getAmountPaymentBean().get(0) != null) {
                    jsonObj.accumulate("IsChangeCurrency", orderInputPayment.getAmountPaymentBean().get(0).isChangeAmount());
                } else {
                    jsonObj.accumulate("IsChangeCurrency", "false");
                }
                break;

            case Double:
                if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 1 && orderInputPayment.getAmountPaymentBean().get(1) != null) {
                    jsonObj.accumulate("IsChangeCurrency", orderInputPayment.getAmountPaymentBean().get(1).isChangeAmount());
                } else {
                    jsonObj.accumulate("IsChangeCurrency", "false");
                }

                break;

            default:
                break;
        }

        // Names are joined with one space only when both parts exist, e.g. "Ann" and "Lee" give
        // "Ann Lee", while only "Lee" gives "Lee".
        String destName = "";
        if (contactObject != null) {
            if (!TextUtils.isEmpty(contactObject.getFirstName())) {
                destName += contactObject.getFirstName();
            }
            if (!TextUtils.isEmpty(contactObject.getLastName())) {
                if (!TextUtils.isEmpty(destName)) {
                    destName += " " + contactObject.getLastName();
                } else {
                    destName += contactObject.getLastName();
                }
            }
        }

        // The receiver name is used only when the contact yields no name at all.
        if (TextUtils.isEmpty(destName) && orderInfo.getDeliveryObject() != null && !TextUtils.isEmpty(orderInfo.getDeliveryObject().getReceiverName())) {
            destName = orderInfo.getDeliveryObject().getReceiverName();
        }

        jsonObj.accumulate("DestName", destName);

        jsonObj.accumulate("Os", OsType.ANDROID);

        // Refreshing before getBlackbox makes the device print reflect the device at order time.
        FraudForceManager.getInstance().refresh(ZippieApplication.instance);
        jsonObj.accumulate("DevicePrint", FraudForceManager.getInstance().getBlackbox(ZippieApplication.instance));
        // IsAddCard and IsSetCardDefault are sent only when a card is being added; otherwise both
        // keys are absent.
        if (orderInputPayment != null && orderInputPayment.getPaymentSettingObjects() != null && orderInputPayment.getPaymentSettingObjects().isAddCard()) {
            jsonObj.accumulate("IsAddCard", orderInputPayment.getPaymentSettingObjects().isAddCard());
            jsonObj.accumulate("IsSetCardDefault", orderInputPayment.getPaymentSettingObjects().isDefault());
        }

        if (orderInputPayment != null && orderInputPayment.getProductObject() != null) {
            jsonObj.accumulate("Currency", orderInputPayment.getProductObject().getDisplayCurrency());
        }

        if (!TextUtils.isEmpty(orderId)) {
            jsonObj.accumulate("PreOrderId", orderId);
        }

        if (orderInfo.getDeliveryObject() != null) {
            if (orderInfo.getDeliveryObject().getDeliveryDateType() != null) {
                if (orderInfo.getDeliveryObject().getDeliveryDateType() == DeliveryDateType.SCHEDULE_TO_SEND) {
                    Calendar startCal = orderInfo.getDeliveryObject().getScheduleDate();
                    if (startCal != null && startCal.getTimeInMillis() > 0 && startCal.getTime() != null) {
                        // The date-time part uses the formatter's default zone. The offset comes
                        // from the zone DateUtils maps from the calendar's zone, as an offset with
                        // no colon such as +0700 appended after the seconds.
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat offset = new SimpleDateFormat("Z", Locale.getDefault());
                        TimeZone mTimeZone = TimeZone.getTimeZone(DateUtils.getTimeZoneId(startCal.getTimeZone(), false));
                        offset.setTimeZone(mTimeZone);
                        jsonObj.accumulate("DeliveryDate", f.format(startCal.getTime()) + offset.format(startCal.getTime()));
                        if (startCal.getTimeZone() != null) {
                            jsonObj.accumulate("DeliveryTimezone", startCal.getTimeZone().getID());
                        }
                    }
                }
            }

            // ReceiverId is written in exactly one branch. It is the normalized receiver id when a
            // delivery method exists and non-empty, otherwise the sender's phone.
            if (orderInfo.getDeliveryObject().getDeliveryMethod() != null) {
                JSONObject deliObj = new JSONObject();

                deliObj.accumulate("Message", orderInfo.getDeliveryObject().getMessage());
                deliObj.accumulate("PostCardUrl", orderInfo.getDeliveryObject().getPostCardUrl());
                deliObj.accumulate("PhotoUrl", orderInfo.getDeliveryObject().getPhotoUrlServer());
                deliObj.accumulate("VideoUrl", orderInfo.getDeliveryObject().getVideoUrlServer());
                deliObj.accumulate("ThumbVideoUrl", orderInfo.getDeliveryObject().getVideoThumbUrl());
                deliObj.accumulate("DeliveryMethod", orderInfo.getDeliveryObject().getDeliveryMethod().getTypeCode());

                jsonObj.accumulate("DeliveryMessage", deliObj);
                if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getReceiverId())) {
                    jsonObj.accumulate("ReceiverId", PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject().getReceiverId()));
                }

                if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getReceiverName())) {
                    jsonObj.accumulate("ReceiverName", orderInfo.getDeliveryObject().getReceiverName());
                }
            } else {
                jsonObj.accumulate("ReceiverId", phone);
            }
        }
        JSONArray arrayPaymentInfo = new JSONArray();

        List<ProductDetailPaymentAmountBean> amountList = orderInputPayment.getAmountPaymentBean();
        if (amountList != null) {
            for (ProductDetailPaymentAmountBean amountPaymentAmount : amountList) {
                JSONObject objPaymentInfo = new JSONObject();
                objPaymentInfo.accumulate("Type", amountPaymentAmount.getPaymentValue());
                JSONObject objPaymentAdditionInfo = new JSONObject();
                // Each bean becomes one entry in Payments. POINT takes its amount from the order's
                // point totals rather than from the bean.
                switch (PaymentGroupType.fromValue(amountPaymentAmount.getPaymentGroupType())) {
                    case INAPPS_GG:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        break;

                    case POINT:
                        objPaymentInfo.accumulate("Amount", orderInputPayment.getPointAmount());
                        objPaymentAdditionInfo.accumulate("Point", orderInputPayment.getPointUsed());
                        break;

                    case CREDIT:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        // New card data takes precedence over a saved payment setting; if neither
                        // exists, PaymentInfo stays empty.
                        if (orderInputPayment.getCardObjects() != null) {
                            objPaymentAdditionInfo.accumulate("ExtraData", orderInputPayment.getCardObjects().getExtraData());
                            objPaymentAdditionInfo.accumulate("Cvv", orderInputPayment.getCardObjects().getCvv());
                            objPaymentAdditionInfo.accumulate("PublicKey", "YOUR_PUBLIC_KEY");
                        } else if (orderInputPayment.getPaymentSettingObjects() != null) {
                            objPaymentAdditionInfo.accumulate("PaymentSettingId", orderInputPayment.getPaymentSettingObjects().getId());
                            objPaymentAdditionInfo.accumulate("Cvv", orderInputPayment.getPaymentSettingObjects().getCvvCode());
                            objPaymentAdditionInfo.accumulate("PublicKey", "YOUR_PUBLIC_KEY");
                        }
                        break;

                    case BANK:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        if (orderInputPayment.getCardObjects() != null) {
                            objPaymentAdditionInfo.accumulate("ExtraData", orderInputPayment.getCardObjects().getExtraData());
                        } else if (orderInputPayment.getPaymentSettingObjects() != null) {
                            objPaymentAdditionInfo.accumulate("PaymentSettingId", orderInputPayment.getPaymentSettingObjects().getId());
                        }
                        break;

                    // ExtraData is optional for these types and is added only when non-empty.
                    case CASH:
                    case BITCOINS:
                    case CRYPTO:
                        if (orderInputPayment.getCardObjects() != null && !TextUtils.isEmpty(orderInputPayment.getCardObjects().getExtraData())) {
                            objPaymentAdditionInfo.accumulate("ExtraData", orderInputPayment.getCardObjects().getExtraData());
                        }
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        break;

                    case PAYPAL_ALL:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        switch (amountPaymentAmount.getPaymentType()) {
                            // A saved payment setting must be present for PAYPAL_FUTURE, since its
                            // id is read without a check.
                            case PAYPAL_FUTURE:
                                objPaymentAdditionInfo.accumulate("PaymentSettingId", orderInputPayment.getPaymentSettingObjects().getId());
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }

                // ChargedAmount comes from the first bean for Single and the second for Double,
                // whatever bean the loop is on, so every payment entry carries the same value. For
                // Double the list must hold at least two entries, or get(1) throws.
                switch (paymentMethod) {
                    case Single:
                        if (amountList.get(0) != null && amountList.get(0).getChargedAmount() != null) {
                            objPaymentInfo.accumulate("ChargedAmount", amountList.get(0).getChargedAmount());
                        } else {
                            objPaymentInfo.accumulate("ChargedAmount", "0");
                        }
                        break;

                    case Double:
                        if (amountList.get(1) != null && amountList.get(1).getChargedAmount() != null) {
                            objPaymentInfo.accumulate("ChargedAmount", amountList.get(1).getChargedAmount());
                        } else {
                            objPaymentInfo.accumulate("ChargedAmount", "0");
                        }
                        break;

                    default:
                        break;
                }

                objPaymentInfo.accumulate("PaymentInfo", objPaymentAdditionInfo);
                arrayPaymentInfo.put(objPaymentInfo);
            }
        } else {
            // With no amount list, a single zero-amount entry of Type 1 is sent so Payments is
            // never empty.
            JSONObject objPaymentInfo = new JSONObject();
            objPaymentInfo.accumulate("Type", 1);
            JSONObject objPaymentAdditionInfo = new JSONObject();
            objPaymentInfo.accumulate("Amount", new BigDecimal(0));
            objPaymentInfo.accumulate("ChargedAmount", "0");
            objPaymentAdditionInfo.accumulate("Point", new BigDecimal(0));
            objPaymentInfo.accumulate("PaymentInfo", objPaymentAdditionInfo);
            arrayPaymentInfo.put(objPaymentInfo);
        }

        jsonObj.accumulate("Payments", arrayPaymentInfo);

        // PaymentAmount is the first bean's amount for Single. For Double it is the point amount
        // plus the second bean's amount, e.g. points 2.50 plus 7.50 gives 10.00. getPointAmount()
        // must not be null here.
        switch (paymentMethod) {
            case Single:
                BigDecimal signleValue = new BigDecimal(0);
                // Assumes the first bean is non-null when the list is non-empty.
                BigDecimal amount = orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 0 ? orderInputPayment.getAmountPaymentBean().get(0).getPaymentAmount() : signleValue;
                jsonObj.accumulate("PaymentAmount", amount);
                break;

            case Double:

                BigDecimal doubleValue = new BigDecimal(0);
                BigDecimal value = orderInputPayment.getPointAmount();

                if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 1 && orderInputPayment.getAmountPaymentBean().get(1) != null) {
                    value = value.add(orderInputPayment.getAmountPaymentBean().get(1).getPaymentAmount());
                } else {
                    value = value.add(doubleValue);
                }

                jsonObj.accumulate("PaymentAmount", value);
                break;

            default:
                break;
        }

        jsonObj.accumulate("PaymentRewardPoint", orderInputPayment.getProductObject().getPaymentRewardPoint());

        if (!TextUtils.isEmpty(cid)) {
            args.putString("acct-id", cid);
        }

        args.putString("body", jsonObj.toString());

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER);

        // Always sent with the flag true; the fromRequest parameter only ends up in the body.
        sendRequest(request, args, true);

        return request;
    }

    /**
     * Send a request to continue an in-app order with voting data.
     *
     * @param orderId order id
     * @param roundResponseObject voting round the votes belong to
     * @param listContestParticipating contestants voted for
     */
    public AppRequest buildVotingRequest(String cid, String orderId, String txId, String receiptId, String signatureData, String packageData, VotingRoundResponseObject roundResponseObject, ArrayList<VotingContestantBeanObject> listContestParticipating) {
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(receiptId))
                body.accumulate("ReceiptId", receiptId);

            if (!TextUtils.isEmpty(signatureData))
                body.accumulate("SignatureData", signatureData);

            if (!TextUtils.isEmpty(packageData))
                body.accumulate("PurchaseData", packageData);

            JSONObject jsonVotingInfo = new JSONObject();
            if (roundResponseObject != null) {
                jsonVotingInfo.accumulate("EventId", roundResponseObject.getEventId());
                jsonVotingInfo.accumulate("EventName", roundResponseObject.getEventName());
                jsonVotingInfo.accumulate("RoundId", roundResponseObject.getRoundId());
            }

            /*List contestants voting*/
            if (listContestParticipating != null && listContestParticipating.size() > 0) {
                // Votes is added only for a non-empty list; each contestant becomes one entry with
                // its id and vote count.
                JSONArray listVotingInfo = new JSONArray();
                for (VotingContestantBeanObject contestObject : listContestParticipating) {
                    JSONObject jsonContestRequest = new JSONObject();
                    jsonContestRequest.accumulate("ContestantId", contestObject.getId());
                    jsonContestRequest.accumulate("NumVotes", contestObject.getVoteCount());
                    listVotingInfo.put(jsonContestRequest);
                }
                jsonVotingInfo.accumulate("Votes", listVotingInfo);
            }
            // VotingInfo is always present, as an empty object when no round is given and no
            // contestants are voted for.
            body.accumulate("VotingInfo", jsonVotingInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Voting continuations are always sent with the flag true.
        return buildMakeOrderInAppContinueRequest(cid, orderId, txId, body.toString(), true);
    }

    /**
     * Send a request to continue an in-app order.
     *
     * @param orderId order id
     * @param body request body
     * @param fromRequest passed on when the request is sent
     */
    public AppRequest buildMakeOrderInAppContinueRequest(String cid, String orderId, String txId, String body, boolean fromRequest) {
        Bundle args = new Bundle();
        // Each id is added only when non-empty, so an absent id leaves its argument out entirely.
        if (!TextUtils.isEmpty(cid)) {
            args.putString("acct-id", cid);
        }

        if (!TextUtils.isEmpty(orderId)) {
            args.putString("order-id", orderId);
        }

        if (!TextUtils.isEmpty(txId)) {
            args.putString("tx_id", txId);
        }

        // The body is always put, unchanged, even when empty.
        args.putString("body", body);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_IN_APP_CONTINUE);

        sendRequest(request, args, fromRequest);
        return request;
    }

    /**
     * Send a request to set up automatic recharging.
     *
     * @param osType os of the device
     * @param recharge Recharge object that user want to create; {@code null} returns {@code null}
     * @param currency the currency use to buy the product
     */
    public AppRequest buildAutoRechargeRequest(String cid, String osType, RechargeBean recharge, String currency) throws Exception {
        // A missing recharge sends nothing and returns null, so callers must handle a null
        // request.
        if (recharge == null) {
            return null;
        }
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(cid)) {
            args.putString("acct-id", cid);
        }
        if (!TextUtils.isEmpty(recharge.getProductCode())) {
            args.putString("product-code", recharge.getProductCode());
        }

        if (!TextUtils.isEmpty(osType)) {
            args.putString("os", osType);
        }

        // The day is always sent, as its decimal string.
        args.putString("day", String.valueOf(recharge.getDay()));

        if (!TextUtils.isEmpty(currency)) {
            args.putString("currency", currency);
        }

        JSONObject object = new JSONObject();
        JSONObject paymentSettingObject = new JSONObject();

        object.accumulate("Amount", recharge.getAmount());
        object.accumulate("Type", recharge.getPaymentTypeValue());

        if (recharge.getPaymentSettingObject() != null) {
            paymentSettingObject.accumulate("PaymentSettingId", recharge.getPaymentSettingObject().getId());
        }

        // PaymentInfo is always present, and is empty when the recharge has no saved payment
        // setting.
        object.accumulate("PaymentInfo", paymentSettingObject);

        args.putString("body", object.toString());

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_SETUP_AUTO_RECHARGE);
        sendRequest(request, args, true);
        return request;
    }
}
