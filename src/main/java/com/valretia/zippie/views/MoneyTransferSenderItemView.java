/*
 * Builds a vertical list of label/value rows for a money transfer sender from a remitter
 * personal-info object, with one ProductItemReviewView per field that has a value. The data-taking
 * constructors store the object, the context and a flag, then call fillInfoData once. When the
 * flag is true, only the full name and cell phone rows can appear, and the phone row hides its
 * separator. Otherwise gender, e-mail, work and home phone, date of birth and address are also
 * added, and the address row hides its separator.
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

import com.valretia.zippie.entities.MoneyTransferRemitterPersonalInfoObject;

import io.miltec.vodi.R;

/**
 * Constructors without an info object add no rows.
 */
public class MoneyTransferSenderItemView extends LinearLayout {

    public Context mContext;
    public MoneyTransferRemitterPersonalInfoObject mMoneyTransferRemitterPersonalInfoObject;
    /**
     * When true, only the name and cell phone rows are built. It is read only during construction.
     */
    public boolean mIsFromTransactionDetailReceiver = false;

    public MoneyTransferSenderItemView(Context context) {
        super(context);
    }

    public MoneyTransferSenderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTransferSenderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as the three-argument constructor with the flag false.
     */
    public MoneyTransferSenderItemView(final Context context, MoneyTransferRemitterPersonalInfoObject moneyTransferRemitterPersonalInfoObject) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMoneyTransferRemitterPersonalInfoObject = moneyTransferRemitterPersonalInfoObject;
        mContext = context;
        mIsFromTransactionDetailReceiver = false;
        fillInfoData();
    }

    /**
     * The object, flag and context are all set before fillInfoData, which reads each of them.
     */
    public MoneyTransferSenderItemView(final Context context, MoneyTransferRemitterPersonalInfoObject moneyTransferRemitterPersonalInfoObject, boolean isFromTransactionDetailReceiver) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMoneyTransferRemitterPersonalInfoObject = moneyTransferRemitterPersonalInfoObject;
        mIsFromTransactionDetailReceiver = isFromTransactionDetailReceiver;
        mContext = context;
        fillInfoData();
    }

    private void fillInfoData() {
        // A null info object leaves the view empty.
        if (mMoneyTransferRemitterPersonalInfoObject == null) {
            return;
        }

        // One variable is reused for every row. Separators are hidden on specific rows as they are
        // built, not on whichever row ends up last.
        ProductItemReviewView productItemReviewView = new ProductItemReviewView(mContext);
        String fullName = ContactHelper.joinNonEmpty(mMoneyTransferRemitterPersonalInfoObject.getFirstName(), mMoneyTransferRemitterPersonalInfoObject.getMiddleName(), mMoneyTransferRemitterPersonalInfoObject.getLastName());
        productItemReviewView.setData(mContext.getResources().getString(R.string.full_name_str), fullName);
        addView(productItemReviewView);

        if (!mIsFromTransactionDetailReceiver) {
            if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getGender())) {
                String genderData = "";
                // Only "M" and "F" produce a label. Any other value adds no gender row.
                if ("M".equals(mMoneyTransferRemitterPersonalInfoObject.getGender())) {
                    genderData = mContext.getResources().getString(R.string.setting_profile_gender_male_str);
                } else if ("F".equals(mMoneyTransferRemitterPersonalInfoObject.getGender())) {
                    genderData = mContext.getResources().getString(R.string.setting_profile_gender_female_str);
                }
                if (!TextUtils.isEmpty(genderData)) {
                    productItemReviewView = new ProductItemReviewView(mContext);
                    productItemReviewView.setData(mContext.getResources().getString(R.string.setting_edit_profile_gender_str), genderData);
                    addView(productItemReviewView);
                }
            }

            if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getEmailAddress())) {
                productItemReviewView = new ProductItemReviewView(mContext);
                productItemReviewView.setData(mContext.getResources().getString(R.string.common_email_str), mMoneyTransferRemitterPersonalInfoObject.getEmailAddress());
                addView(productItemReviewView);
            }
        }

        if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getCellPhone())) {
            productItemReviewView = new ProductItemReviewView(mContext);
            productItemReviewView.setData(mContext.getResources().getString(R.string.common_phone_number_str), mMoneyTransferRemitterPersonalInfoObject.getCellPhone());
            // In the short form, the phone is the last row that can appear, so its divider is
            // hidden here.
            if (mIsFromTransactionDetailReceiver) {
                productItemReviewView.setVisibleLine(false);
            }
            addView(productItemReviewView);
        }

        if (!mIsFromTransactionDetailReceiver) {
            if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getWorkPhone())) {
                productItemReviewView = new ProductItemReviewView(mContext);
                productItemReviewView.setData(mContext.getResources().getString(R.string.work_phone_str), mMoneyTransferRemitterPersonalInfoObject.getWorkPhone());
                addView(productItemReviewView);
            }

            if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getHomePhone())) {
                productItemReviewView = new ProductItemReviewView(mContext);
                productItemReviewView.setData(mContext.getResources().getString(R.string.home_phone_str), mMoneyTransferRemitterPersonalInfoObject.getHomePhone());
                addView(productItemReviewView);
            }

            if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getBirthDate())) {
                productItemReviewView = new ProductItemReviewView(mContext);
                // The birth date is parsed as MMddyyyy and shown as MM/dd/yyyy, so "12251985"
                // becomes "12/25/1985".
                productItemReviewView.setData(
                        mContext.getResources().getString(R.string.date_of_birth_str),
                        DateUtils.formatDate(DateUtils.parseDate("MMddyyyy", mMoneyTransferRemitterPersonalInfoObject.getBirthDate()), "MM/dd/yyyy")
                );
                addView(productItemReviewView);
            }

            if (mMoneyTransferRemitterPersonalInfoObject.getAddress() != null) {
                // The address row needs a non-empty address1. City, state and zip are each
                // appended after ", " when present, giving for example "1 Main St, Springfield,
                // 12345" when the state is empty.
                if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getAddress().getAddress1())) {
                    String addressData = mMoneyTransferRemitterPersonalInfoObject.getAddress().getAddress1();
                    if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getAddress().getCity())) {
                        addressData += ", " + mMoneyTransferRemitterPersonalInfoObject.getAddress().getCity();
                    }

                    if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getAddress().getStateName())) {
                        addressData += ", " + mMoneyTransferRemitterPersonalInfoObject.getAddress().getStateName();
                    }

                    if (!TextUtils.isEmpty(mMoneyTransferRemitterPersonalInfoObject.getAddress().getZipCode())) {
                        addressData += ", " + mMoneyTransferRemitterPersonalInfoObject.getAddress().getZipCode();
                    }

                    productItemReviewView = new ProductItemReviewView(mContext);
                    productItemReviewView.setData(mContext.getResources().getString(R.string.common_address_str), addressData);
                    // This row always hides its divider. If it is not added, the row added before
                    // it keeps its line.
                    productItemReviewView.setVisibleLine(false);
                    addView(productItemReviewView);
                }
            }
        }
    }
}
