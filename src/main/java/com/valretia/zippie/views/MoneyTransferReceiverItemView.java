/*
 * Builds a vertical list of label/value rows describing a money transfer beneficiary, with one
 * ProductItemReviewView per field that has a value. Rows are appended in a fixed order: name,
 * personal details, phone, currency, payer, delivery method, account details, address, country and
 * additional fields. The data-taking constructors store the context, the summary object and a
 * flag, then call fillInfoData once. When the flag is true, the nickname, gender, e-mail, date of
 * birth and currency rows are left out. A local reference follows the latest optional row so that
 * its separator line can be hidden at the end.
 */
package com.valretia.zippie.views;

import app.util.ContactHelper;
import app.util.DateUtils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MoneyTransferAdditionalFieldInfoObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;

import io.miltec.vodi.R;

/**
 * Constructors that take no summary object only call the superclass and never call fillInfoData,
 * so such an instance shows no rows.
 */
public class MoneyTransferReceiverItemView extends LinearLayout {

    public Context mContext;
    public MoneyTransferBeneficiarySummaryObject mMoneyTransferBeneficiarySummaryObject;
    /**
     * When true, fillInfoData skips the nickname, gender, e-mail, date of birth and currency
     * received rows. It is read only during construction, so changing it later does not alter rows
     * already added.
     */
    public boolean mIsFromTransactionDetailReceiver = false;

    public MoneyTransferReceiverItemView(Context context) {
        super(context);
    }

    public MoneyTransferReceiverItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTransferReceiverItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as the three-argument constructor with the flag false. Rows are laid out top to bottom
     * and centred.
     */
    public MoneyTransferReceiverItemView(final Context context, MoneyTransferBeneficiarySummaryObject moneyTransferBeneficiarySummaryObject) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        mMoneyTransferBeneficiarySummaryObject = moneyTransferBeneficiarySummaryObject;
        mIsFromTransactionDetailReceiver = false;
        fillInfoData();
    }

    /**
     * Every field is assigned before fillInfoData because it reads them. Rows are built once here
     * and are not rebuilt if the public fields change afterwards.
     */
    public MoneyTransferReceiverItemView(final Context context, MoneyTransferBeneficiarySummaryObject moneyTransferBeneficiarySummaryObject, boolean isFromTransactionDetailReceiver) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        mMoneyTransferBeneficiarySummaryObject = moneyTransferBeneficiarySummaryObject;
        mIsFromTransactionDetailReceiver = isFromTransactionDetailReceiver;
        fillInfoData();
    }

    private void fillInfoData() {
        // If either the context or the summary is missing, nothing is added and the view stays
        // empty.
        if (mContext == null || mMoneyTransferBeneficiarySummaryObject == null) {
            return;
        }

        // Tracks only the optional rows added after the name row. It stays null when no such row
        // is shown, and in that case no separator is hidden at the end.
        ProductItemReviewView lastProductItemReviewView = null;

        // fill info data
        ProductItemReviewView productItemReviewView = new ProductItemReviewView(mContext);
        // The name row is added unconditionally, whatever joinNonEmpty returns for the three name
        // parts.
        String fullName = ContactHelper.joinNonEmpty(mMoneyTransferBeneficiarySummaryObject.getFirstName(), mMoneyTransferBeneficiarySummaryObject.getMidName(), mMoneyTransferBeneficiarySummaryObject.getLastName());
        productItemReviewView.setData(mContext.getResources().getString(R.string.full_name_str), fullName);
        addView(productItemReviewView);

        if (!mIsFromTransactionDetailReceiver) {
            // show nick name
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getNickName())) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.nick_name_str), mMoneyTransferBeneficiarySummaryObject.getNickName());
                addView(lastProductItemReviewView);
            }

            // show gender
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getGender())) {
                String genderData = "";
                // Only the codes "M" and "F" map to a label. Any other non-empty value leaves
                // genderData empty, so no gender row is added.
                if ("M".equals(mMoneyTransferBeneficiarySummaryObject.getGender())) {
                    genderData = mContext.getResources().getString(R.string.setting_profile_gender_male_str);
                } else if ("F".equals(mMoneyTransferBeneficiarySummaryObject.getGender())) {
                    genderData = mContext.getResources().getString(R.string.setting_profile_gender_female_str);
                }
                if (!TextUtils.isEmpty(genderData)) {
                    lastProductItemReviewView = new ProductItemReviewView(mContext);
                    lastProductItemReviewView.setData(mContext.getResources().getString(R.string.setting_edit_profile_gender_str), genderData);
                    addView(lastProductItemReviewView);
                }
            }

            //E-mail
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getEmailId())) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.common_email_str), mMoneyTransferBeneficiarySummaryObject.getEmailId());
                addView(lastProductItemReviewView);
            }
        }

        //Phone number
        if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getCellPhone())) {
            // The phone row appears in both modes, unlike the personal rows around it.
            lastProductItemReviewView = new ProductItemReviewView(mContext);
            lastProductItemReviewView.setData(mContext.getResources().getString(R.string.common_phone_number_str), mMoneyTransferBeneficiarySummaryObject.getCellPhone());
            addView(lastProductItemReviewView);
        }

        if (!mIsFromTransactionDetailReceiver) {
            // show date of birth
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getBeneDOB())) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                // The stored value is parsed with pattern MMddyyyy and re-formatted as MM/dd/yyyy,
                // so "07041990" becomes "07/04/1990".
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.date_of_birth_str),
                        DateUtils.formatDate(DateUtils.parseDate("MMddyyyy", mMoneyTransferBeneficiarySummaryObject.getBeneDOB()), "MM/dd/yyyy")
                );
                addView(lastProductItemReviewView);
            }
        }

        if (!mIsFromTransactionDetailReceiver) {
            // show currency received
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getDestinationCurrency())) {
                String destCurrency = mMoneyTransferBeneficiarySummaryObject.getDestinationCurrency();
                // When an ISO code is present, it is appended after a space and wrapped between
                // two resource strings. For a currency X, code C and those strings S1 and S2, the
                // value reads "X S1CS2".
                if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getDestCurrencyISOCode())) {
                    destCurrency = destCurrency + " " + mContext.getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str);
                    destCurrency = destCurrency + mMoneyTransferBeneficiarySummaryObject.getDestCurrencyISOCode();
                    destCurrency = destCurrency + mContext.getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                }
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.currency_received_str), destCurrency);
                addView(lastProductItemReviewView);
            }
        }

        // payer
        if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getPayer())) {
            lastProductItemReviewView = new ProductItemReviewView(mContext);
            lastProductItemReviewView.setData(mContext.getResources().getString(R.string.payer_str), mMoneyTransferBeneficiarySummaryObject.getPayer());
            addView(lastProductItemReviewView);
        }

        // delivery method
        if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getReceptionMethod())) {
            String deliveryMethodName = "";

            // Only CASH_PICKUP, HOME_DELIVERY and ACCOUNT_CREDIT produce a label. Any other result
            // of fromValue leaves the name empty and adds no row.
            MoneyTransferDeliveryMethod moneyTransferDeliveryMethod = MoneyTransferDeliveryMethod.fromValue(mMoneyTransferBeneficiarySummaryObject.getReceptionMethod());
            if (moneyTransferDeliveryMethod == MoneyTransferDeliveryMethod.CASH_PICKUP) {
                deliveryMethodName = mContext.getResources().getString(R.string.cash_pickup_str);
            } else if (moneyTransferDeliveryMethod == MoneyTransferDeliveryMethod.HOME_DELIVERY) {
                deliveryMethodName = mContext.getResources().getString(R.string.home_delivery_str);
            } else if (moneyTransferDeliveryMethod == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT) {
                deliveryMethodName = mContext.getResources().getString(R.string.account_credit_str);
            }
            if (!TextUtils.isEmpty(deliveryMethodName)) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.delivery_method_str), deliveryMethodName);
                // The delivery method row always hides its own separator, even when further rows
                // follow it.
                lastProductItemReviewView.setVisibleLine(false);
                addView(lastProductItemReviewView);
            }
        }

        // show account holder name
        if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAccHolderName())) {
            lastProductItemReviewView = new ProductItemReviewView(mContext);
            lastProductItemReviewView.setData(
                    mContext.getResources().getString(R.string.account_holder_name_str),
                    mMoneyTransferBeneficiarySummaryObject.getAccHolderName()
            );
            // This row and every row below it are indented by 15 dp, converted to pixels.
            lastProductItemReviewView.setLeftPaddingItem(MetricUtils.dpFToPx(15.0F));
            addView(lastProductItemReviewView);
        }

        // The reception method is resolved again here. Account number and type appear only for
        // ACCOUNT_CREDIT, whereas the holder name above appears for any method.
        MoneyTransferDeliveryMethod moneyTransferDeliveryMethod = MoneyTransferDeliveryMethod.fromValue(mMoneyTransferBeneficiarySummaryObject.getReceptionMethod());
        if (moneyTransferDeliveryMethod == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT) {
            // show account number
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAccNumber())) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(
                        mContext.getResources().getString(R.string.account_number_str),
                        mMoneyTransferBeneficiarySummaryObject.getAccNumber()
                );
                lastProductItemReviewView.setLeftPaddingItem(MetricUtils.dpFToPx(15.0F));
                addView(lastProductItemReviewView);
            }

            // show account type
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAccType())) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(
                        mContext.getResources().getString(R.string.account_type_str),
                        mMoneyTransferBeneficiarySummaryObject.getAccType()
                );
                lastProductItemReviewView.setLeftPaddingItem(MetricUtils.dpFToPx(15.0F));
                addView(lastProductItemReviewView);
            }
        }

        // Address
        if (mMoneyTransferBeneficiarySummaryObject.getAddress() != null) {
            // The address row needs a non-empty address1. City, state and zip are each appended
            // with ", " only when present. For example, "1 Main St", "Springfield", an empty state
            // and "12345" give "1 Main St, Springfield, 12345".
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAddress().getAddress1())) {
                String addressData = mMoneyTransferBeneficiarySummaryObject.getAddress().getAddress1();
                if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAddress().getCity())) {
                    addressData += ", " + mMoneyTransferBeneficiarySummaryObject.getAddress().getCity();
                }

                if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAddress().getStateName())) {
                    addressData += ", " + mMoneyTransferBeneficiarySummaryObject.getAddress().getStateName();
                }

                if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAddress().getZipCode())) {
                    addressData += ", " + mMoneyTransferBeneficiarySummaryObject.getAddress().getZipCode();
                }
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.common_address_str), addressData);
                lastProductItemReviewView.setLeftPaddingItem(MetricUtils.dpFToPx(15.0F));
                addView(lastProductItemReviewView);
            }
        }

        // show country
        if (mMoneyTransferBeneficiarySummaryObject.getAddress() != null) {
            // The country row depends only on the country value, so it can appear even when
            // address1 is empty.
            if (!TextUtils.isEmpty(mMoneyTransferBeneficiarySummaryObject.getAddress().getCountry())) {
                lastProductItemReviewView = new ProductItemReviewView(mContext);
                lastProductItemReviewView.setData(mContext.getResources().getString(R.string.signup_text_show_str), mMoneyTransferBeneficiarySummaryObject.getAddress().getCountry());
                lastProductItemReviewView.setLeftPaddingItem(MetricUtils.dpFToPx(15.0F));
                addView(lastProductItemReviewView);
            }
        }

        // show additional field info
        if (mMoneyTransferBeneficiarySummaryObject.getAdditionalFieldInfo() != null && mMoneyTransferBeneficiarySummaryObject.getAdditionalFieldInfo().size() > 0) {
            // Entries are shown in list order, each with its own label. Null entries and entries
            // with an empty value are skipped.
            for (MoneyTransferAdditionalFieldInfoObject additionalField : mMoneyTransferBeneficiarySummaryObject.getAdditionalFieldInfo()) {
                if (additionalField != null && !TextUtils.isEmpty(additionalField.getFieldValue())) {
                    lastProductItemReviewView = new ProductItemReviewView(mContext);
                    lastProductItemReviewView.setData(
                            additionalField.getFieldLabel(),
                            additionalField.getFieldValue()
                    );
                    lastProductItemReviewView.setLeftPaddingItem(MetricUtils.dpFToPx(15.0F));
                    addView(lastProductItemReviewView);
                }
            }
        }

        // Hides the divider under the last optional row added. The name row is never assigned to
        // this variable, so it keeps its line.
        if (lastProductItemReviewView != null) {
            lastProductItemReviewView.setVisibleLine(false);
        }
    }
}
