/*
 * Shows the details of a pending crypto payment from a purchase-history record passed in the
 * fragment arguments, and counts down to its expiry. onCreate reads the record and derives a
 * payment method (Single or Double) and a payment group from its point values and group code.
 * initView binds the amount rows only when both are set. onResume runs only when the record has a
 * transaction id: it writes that id, calls requestBarcode and fills the promo, amount, barcode and
 * paid rows through showPaymentDetails. onBarcodeReceived compares the given current time with the
 * record's expiry and starts a one-second CountDownTimer on the main thread through TimerStarter;
 * onPause cancels that timer.
 */
package app.ui;

import app.ui.fragment.BitcoinPaymentFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import com.valretia.zippie.activities.CryptoQRCodeActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.PurchaseHistoryDetailDialog;
import app.ui.dialog.SelectAppDialog;
import app.ui.callback.PaymentListener;
import app.util.BitmapHelper;
import app.util.ErrorMessageUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the header, copy, wallet, save and barcode buttons. Its
 * public view and text fields are written both by the lifecycle methods and by the nested
 * TimerStarter.
 */
public class CountdownOwner extends BitcoinPaymentFragment implements View.OnClickListener {
    /**
     * Set once the purchase carries a payment group; the details then use the new layout rows.
     */
    public boolean useNewLayout;
    /**
     * Host activity cast in onAttach. It stays null when the host does not implement
     * PaymentListener, which is why the back-button case checks it before calling it.
     */
    public PaymentListener paymentCallback;

    /**
     * Bound only by bindPaymentViews, which initView calls only when both paymentMethod and
     * paymentGroupType were set in onCreate.
     */
    public AutoResizeTextView pendingAmountFullView, redeemPointView, redeemAmountView, redeemConvenienceFeeView, paidConvenienceFeeView, paymentAmountView;
    public VodiTextView paidAmountTitleView, paidAmountValueView;
    /**
     * Assigned by TimerStarter on the main thread and cancelled in onPause. Each later
     * onBarcodeReceived with time left assigns a new timer here.
     */
    public CountDownTimer countDownTimer;
    /**
     * bitcoinAmountText is the formatted crypto amount followed by the payment type code.
     * paymentAmountText is a formatted fiat amount followed by the currency. bindPaymentViews
     * resets both to empty, and showPaymentDetails joins them into pendingAmountFullView.
     */
    public String bitcoinAmountText, paymentAmountText;
    /**
     * Read from the arguments in onCreate. It stays null when the argument key is absent, and
     * onResume then skips all detail work.
     */
    public AccountPurchasedHistory purchasedHistory;
    /**
     * Set in onCreate together with the inherited paymentMethod. It picks the rows that
     * bindPaymentViews shows and the single-payment branch that showPaymentDetails fills.
     */
    public PaymentGroupType paymentGroupType;

    @Override
    public void initView(View view) {
        // The base class binds its views first; doneButton and footer, used below, come from it.
        super.initView(view);

        // Both values are set only when onCreate found the history argument, so without it the
        // redeem and paid row views stay unbound.
        if (paymentMethod != null && paymentGroupType != null) {
            bindPaymentViews(view, paymentMethod, paymentGroupType);
        }

        doneButton.setVisibility(View.GONE);
        this.footer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled here, and only a successful result is logged with its
        // transaction hash extra. Nothing else changes in the fragment.
        if (requestCode == 2) {
            Activity activity = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                ZippiLog.e("received bitcoins with txid: " + data.getStringExtra("transaction_hash"));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a PaymentListener throws ClassCastException on this cast. The catch
        // absorbs it, so the attach still succeeds with paymentCallback left null.
        try {
            paymentCallback = (PaymentListener) activity;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_back_iv_lay_id:
                if (paymentCallback != null) {
                    paymentCallback.onLeftButtonInPayment();
                }
                break;
            case R.id.common_header_my_point_id:
                if (getActivity() != null) {
                    trackingRewardPoint(PageType.Z_POINTS);
                    MixPanelUtil.trackVCoinsButton(getActivity());
                    Intent pointActivity = new Intent(getActivity(), UserPointActivity.class);
                    getActivity().startActivity(pointActivity);
                }
                break;
            // All three copy buttons do the same thing. They copy the record's crypto amount,
            // formatted the same way as on screen. Nothing is copied when the amount is empty or
            // no record exists.
            case R.id.bitcoin_tap_copy_btc_amount_id:
            case R.id.bitcoin_pending_tap_copy_btc_amount_id:
            case R.id.crypto_tap_copy_amount_id:
                if (getActivity() != null && purchasedHistory != null && !TextUtils.isEmpty(purchasedHistory.getBitcoinAmount())) {
                    String btcAmount = Utils.formatCryptoAmount(purchasedHistory.getBitcoinAmount());
                    Utils.copyToClipboard((Context) getActivity(), btcAmount);
                }
                break;
            case R.id.bitcoin_barcode_tap_copy_text_id:
                if (getActivity() != null) {
                    // Copies whatever barcodeText shows, which showPaymentDetails sets to the
                    // record's bitcoin address when one is present.
                    String barcode = barcodeText.getText().toString();
                    Utils.copyToClipboard((Context) getActivity(), barcode);
                }
                break;
            case R.id.bitcoin_send_payment_lay_id:
                // The count of installed wallet apps picks the path. With exactly one, the payment
                // opens in it directly. With several, a chooser dialog is shown. With none or a
                // null list, a confirm dialog offers to install one.
                List<PaymentAppObject> installedApps = Utils.getInstalledPaymentApps(mBaseActivity);
                if (installedApps != null && installedApps.size() > 0) {
                    if (installedApps.size() == 1) {
                        PaymentAppObject pao = installedApps.get(0);
                        // The "bitcoin" prefix plus Constants.TWO_DOT_SYMBOL is stripped from the
                        // barcode before the app-specific URI is built, with "-1" as the second
                        // argument. This dereferences purchasedHistory without a check, so the
                        // button relies on a record being loaded.
                        String bitcoinString = Utils.buildPaymentUri(purchasedHistory.getBarCode().replace("bitcoin" + Constants.TWO_DOT_SYMBOL, ""), "-1", pao.getPaymentWaletType());
                        Utils.openPaymentApp(mBaseActivity, pao, bitcoinString);
                    } else {
                        SelectAppDialog dialog = SelectAppDialog.newInstance(getResources().getString(R.string.common_select_str), installedApps, true);
                        dialog.setListener(new BitcoinPaymentAppClickListener(this, dialog));
                        dialog.showFromActivity(mBaseActivity);
                    }
                } else {
                    final String install = getResources().getString(R.string.common_install_button_str);
                    String cancel = getResources().getString(android.R.string.cancel).toUpperCase();
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str), getResources().getString(R.string.payment_bitcoint_no_wallet_str), false, install, cancel);
                    dialog.setListener(new SettingsDialogListener(this, dialog));
                    dialog.showFromActivity(mBaseActivity);
                }
                break;
            case R.id.bitcoin_pending_view_detail_id:
                PurchaseHistoryDetailDialog.newInstance(purchasedHistory).showFromActivity(mBaseActivity);
                break;
            case R.id.bitcoint_save_barcode_action_id:
                // The saved picture is named after the bitcoin address inside the public Pictures
                // folder. When that file already exists, nothing is redrawn and only the success
                // toast is shown.
                String imagePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                        .toString() + "/" + purchasedHistory.getBitcoinAddress() + ".jpg";
                File file = new File(imagePath);
                if (!file.exists()) {
                    // The action bar, pending header and detail link are hidden before the body
                    // view is drawn to a bitmap, so the capture is taken without them. They are
                    // shown again right after the save, whatever its outcome.
                    mLayoutView.findViewById(R.id.common_bitcoin_action_detail_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.bitcoin_header_pending_lay_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.bitcoin_pending_view_detail_id).setVisibility(View.GONE);
                    View bodyView = mLayoutView.findViewById(R.id.common_bitcoin_body_detail_id);
                    Bitmap bitmap = BitmapHelper.getInstance().measureViewToBitmap(bodyView, 0);
                    String pathSaved = BitmapHelper.getInstance().saveToPictures(bitmap, false, purchasedHistory.getBitcoinAddress(), getActivity());
                    mLayoutView.findViewById(R.id.common_bitcoin_action_detail_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.bitcoin_header_pending_lay_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.bitcoin_pending_view_detail_id).setVisibility(View.VISIBLE);
                    // saveToPictures returning an empty or null path counts as failure, and no
                    // toast appears in that case.
                    if (!TextUtils.isEmpty(pathSaved) && getActivity() != null) {
                        Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.payment_cash_tie_save_bare_code_str), Toast.LENGTH_LONG);
                    }
                } else {
                    if (getActivity() != null) {
                        Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.payment_cash_tie_save_bare_code_str), Toast.LENGTH_LONG);
                    }
                }
                break;
            case R.id.bitcoin_image_barcode_id:
                // Opens the full-screen QR screen. The crypto amount text is always put in the
                // bundle, while the barcode image, expiry time and order id are added only when
                // non-empty.
                Intent intent = new Intent(getActivity(), CryptoQRCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_AMOUNT_CASH_TIE", bitcoinAmountText);
                if (purchasedHistory != null) {
                    if (!TextUtils.isEmpty(purchasedHistory.getBarCodeImage())) {
                        bundle.putString("KEY_BAR_CODE_IMAGE_CASH_TIE", purchasedHistory.getBarCodeImage());
                    }
                    if (!TextUtils.isEmpty(purchasedHistory.getExpiredDate())) {
                        bundle.putString("KEY_TIME_EXPIRE_CASH_TIE", purchasedHistory.getExpiredDate());
                    }
                    if (!TextUtils.isEmpty(purchasedHistory.getOrderId())) {
                        bundle.putString("KEY_ORDER_ID_CASH_TIE", purchasedHistory.getOrderId());
                    }
                }
                intent.putExtras(bundle);
                // Started through the activity, so the result for request code 1004 goes to the
                // activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 1004);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, such as a record that is missing from the arguments, is printed and leaves
        // paymentMethod, paymentGroupType and useNewLayout unset. initView then skips
        // bindPaymentViews.
        try {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("key_purcharsed_history_object")) {
                purchasedHistory = bundle.getParcelable("key_purcharsed_history_object");
                // A record with both a positive point count and a positive point amount counts as
                // a points purchase. Group POINT gives Single/POINT, any other group gives
                // Double/ALL, and no group code falls back to Single/POINT. Example: points 500,
                // point amount 5 and group CREDIT give Double/ALL.
                if (purchasedHistory.getPoint() != null && (purchasedHistory.getPointAmount() != null) && purchasedHistory.getPoint().compareTo(BigDecimal.ZERO) > 0
                        && purchasedHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                    if (purchasedHistory.getPaymentTypeGroup() != null) {
                        PaymentGroupType paymentGroup = PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup());
                        if (paymentGroup == PaymentGroupType.POINT) {
                            this.paymentMethod = NumberPaymentMethod.Single;
                            this.paymentGroupType = PaymentGroupType.POINT;
                        } else {
                            this.paymentMethod = NumberPaymentMethod.Double;
                            this.paymentGroupType = PaymentGroupType.ALL;
                        }
                    } else {
                        this.paymentMethod = NumberPaymentMethod.Single;
                        this.paymentGroupType = PaymentGroupType.POINT;
                    }
                } else {
                    //SINGLE payment
                    this.paymentMethod = NumberPaymentMethod.Single;
                    // Without positive points, the record's own group is used, and POINT is the
                    // default when the record has no group code.
                    if (purchasedHistory.getPaymentTypeGroup() != null) {
                        PaymentGroupType paymentGroup = PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup());
                        this.paymentGroupType = paymentGroup;
                    } else {
                        this.paymentGroupType = PaymentGroupType.POINT;
                    }
                }
                // Reached only when the record was read without an exception. Every record that
                // gets this far switches the details to the new layout rows.
                this.useNewLayout = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-second ticks that write into expiredTime while the fragment is paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the barcode is requested and the details are refilled each
        // time. A record without a transaction id shows none of this.
        if (this.purchasedHistory != null && !TextUtils.isEmpty(this.purchasedHistory.getTxId())) {
            this.transactionId.setText(this.purchasedHistory.getTxId());
            requestBarcode();
            showPaymentDetails();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showPaymentDetails() {
        // Fills the screen from purchasedHistory in a fixed order: promo line, send button, crypto
        // amount, barcode image and address, then the amount rows. The amount rows are filled only
        // when a payment method was derived.
        if (purchasedHistory != null) {
            final String currency = purchasedHistory.getCurrency();
            // promo code line, in the new or in the common layout
            if (!TextUtils.isEmpty(purchasedHistory.getPromoCode()) && (purchasedHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0
                    || purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                // Both branches do the same work on different view ids, chosen by useNewLayout.
                // The promo title keeps its normal style and the code appended after it is bold,
                // because the span runs from the end of the title to the end of the text.
                if (useNewLayout) {
                    try {
                        mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                        String promoTitle = getResources().getString(R.string.common_promo_code_str);
                        String promoText = promoTitle + purchasedHistory.getPromoCode();
                        Spannable promoSpannable = new SpannableString(promoText);
                        promoSpannable.setSpan(new StyleSpan(Typeface.BOLD), promoTitle.length(), promoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_value_id)).setText(promoSpannable);
                        // A positive bonus is shown as a coin amount with an icon. Otherwise the
                        // sum of the pre-promo amount and the discount picks the text. Amount 10
                        // with discount -3 sums to 7 (≥ 0), so the discount itself is shown.
                        // Amount 10 with discount -15 sums to -5, so "-10" plus the currency is
                        // shown.
                        if (purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithIcon(getActivity(), (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id), Utils.formatAmount(purchasedHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else if (purchasedHistory.getPaymentAmountWithoutPromoCode().add(purchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                            ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText(Utils.formatAmount(purchasedHistory.getPromoCodeDiscount()) + " " + currency);
                        } else {
                            ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText("-" + Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mLayoutView.findViewById(R.id.common_payment_promo_lay_id).setVisibility(View.VISIBLE);
                        String promoTitle = getResources().getString(R.string.common_promo_code_str);
                        String promoText = promoTitle + purchasedHistory.getPromoCode();
                        Spannable promoSpannable = new SpannableString(promoText);
                        promoSpannable.setSpan(new StyleSpan(Typeface.BOLD), promoTitle.length(), promoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_value_id)).setText(promoSpannable);
                        // Same three-way choice as in the new layout: a bonus with an icon, the
                        // discount itself, or minus the pre-promo amount when the sum is negative.
                        if (purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithIcon(getActivity(), (VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id), Utils.formatAmount(purchasedHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else if (purchasedHistory.getPaymentAmountWithoutPromoCode().add(purchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                            ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id)).setText(Utils.formatAmount(purchasedHistory.getPromoCodeDiscount()) + " " + currency);
                        } else {
                            ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id)).setText("-" + Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only flow type 1 shows the send-payment button, and every other value hides it. The
            // view is looked up in the activity rather than the fragment layout, and its
            // visibility is changed only when it differs.
            if (purchasedHistory.getFlowType() == 1) {
                if (mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).getVisibility() != View.VISIBLE) {
                    mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).setVisibility(View.VISIBLE);
                }
            } else {
                if (mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).getVisibility() != View.GONE) {
                    mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).setVisibility(View.GONE);
                }
            }
            String paymentType = purchasedHistory.getPaymentTypeCode();
            // The formatted amount is stored even when the cryptoAmount view is absent, because
            // the pending-amount line below also reads bitcoinAmountText.
            if (!TextUtils.isEmpty(purchasedHistory.getBitcoinAmount())) {
                String bitcoinAmount = Utils.formatCryptoAmount(purchasedHistory.getBitcoinAmount());
                this.bitcoinAmountText = bitcoinAmount + " " + paymentType;
                if (this.cryptoAmount != null) {
                    this.cryptoAmount.setText(bitcoinAmountText);
                }
            }

            if (!TextUtils.isEmpty(purchasedHistory.getBarCodeImage())) {

                // The barcode is loaded as a square whose side is 984/1080 of the device width. On
                // a 1080-pixel-wide device that is 984 pixels, and on a 720-pixel one 720 * 984 /
                // 1080 = 656.
                int imageHeight = SaveData.getInstance().getDeviceWidth() * 984 / 1080;

                    try {
                        // A local file named after the order id is preferred. Order id "A1" gives
                        // "A1.png" under the barcode folder of external storage. When that file is
                        // missing, or any step throws, the record's barcode image value is loaded
                        // instead.
                        String tmp = "temp_barcode.png".replace("temp_barcode", purchasedHistory.getOrderId());
                        String path = Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/" + tmp;
                        if (new File(path).exists()) {
                            Utils.loadImage(getActivity(), false, false, false, 0f, 0, path, imageHeight, imageHeight, barcodeImage, null, ScalingUtils.ScaleType.FIT_XY);
                        } else {
                            Utils.loadImage(getActivity(), true, false, false, 0f, 0, purchasedHistory.getBarCodeImage(), imageHeight, imageHeight, barcodeImage, null, ScalingUtils.ScaleType.FIT_XY);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.loadImage(getActivity(), true, false, false, 0f, 0, purchasedHistory.getBarCodeImage(), imageHeight, imageHeight, barcodeImage, null, ScalingUtils.ScaleType.FIT_XY);
                    }
            }
            if (!TextUtils.isEmpty(purchasedHistory.getBitcoinAddress())) {
                barcodeText.setText(purchasedHistory.getBitcoinAddress());
            }
            // Without a derived payment method, the amount rows are left as they are.
            if (paymentMethod == null) {
                return;
            }
            // The shown total prefers the amount without fee over the plain amount, then subtracts
            // any promo discount. A without-fee amount of 100 with a discount of 10 gives 90. The
            // same total goes to both the credit row and the payment amount row.
            BigDecimal fullAmount = purchasedHistory.getAmount();
            if (purchasedHistory.getPaymentAmountWithoutFee() != null) {
                fullAmount = purchasedHistory.getPaymentAmountWithoutFee();
            }
            if (purchasedHistory.getPromoCodeDiscount() != null) {
                fullAmount = fullAmount.subtract(purchasedHistory.getPromoCodeDiscount());
            }
            this.creditAmountValue.setText(Utils.formatAmount(fullAmount) + " " + currency);
            if (paymentAmountView != null) {
                paymentAmountView.setText(Utils.formatAmount(fullAmount) + " " + currency);
            }
            switch (paymentMethod) {
                case Single:
                    switch (this.paymentGroupType) {
                        case POINT:
                            try {
                                // A zero or negative point count hides the redeem row, but the
                                // point, amount and fee values are still written. Any exception is
                                // only printed.
                                if (purchasedHistory.getPoint() != null && purchasedHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                    mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                }
                                redeemPointView.setText(Utils.formatAmount(purchasedHistory.getPoint()));
                                redeemAmountView.setText(Utils.formatAmount(purchasedHistory.getPointAmount()) + " " + currency);
                                redeemConvenienceFeeView.setText(Utils.formatAmount(purchasedHistory.getPointFee()) + " " + currency);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case CREDIT:
                            // The label reads as the "paid by" text, then the method, then the
                            // display info, uppercased with asterisks removed. A display info of
                            // "**** 1234" becomes " 1234". A record without display info keeps the
                            // layout's default title.
                            if (!TextUtils.isEmpty(purchasedHistory.getDisplayInfo())) {
                                String displayInfo = purchasedHistory.getDisplayInfo().replace("*", "");
                                this.paidAmountTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + displayInfo.toUpperCase(Locale.getDefault()));
                            }
                            this.paidAmountValueView.setText(Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutFee()) + " " + currency);
                            this.paidConvenienceFeeView.setText(Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currency);
                            break;
                        case PAYPAL_ALL:
                        case BITCOINS:
                        case CRYPTO:
                        case CASH:
                            // Runs only when both the without-fee amount and the card fee exist.
                            // The label is normally the group's type code in capitals. BITCOINS
                            // and CRYPTO use the readable method name instead, and CASH uses the
                            // record's method name when it is non-empty.
                            if (purchasedHistory.getPaymentAmountWithoutFee() != null && purchasedHistory.getCcFee() != null) {
                                String group = paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault());
                                if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO) {
                                    group = ErrorMessageUtils.getPaymentMethodName(purchasedHistory.getPaymentMethod());
                                }
                                if (paymentGroupType == PaymentGroupType.CASH && !TextUtils.isEmpty(purchasedHistory.getPaymentMethod())) {
                                    group = purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }
                                paidAmountTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + group);
                                paidAmountValueView.setText(Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                paidConvenienceFeeView.setText(Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currency);
                                paymentAmountText = Utils.formatAmount(purchasedHistory.getPaymentAmount()) + " " + currency;

                                // The pending line is payment amount, then the info symbol padded
                                // with spaces, then crypto amount. Only the padded symbol gets the
                                // normal text colour. With a payment text of 9 characters and a
                                // 3-character separator, the span covers characters 9 to 12.
                                String fullAmountText = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                                String fullPayAmount = paymentAmountText + fullAmountText + bitcoinAmountText;
                                Spannable colorAmount = new SpannableString(fullPayAmount);
                                colorAmount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), paymentAmountText.length(), paymentAmountText.length() + fullAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                pendingAmountFullView.setText(colorAmount);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Double splits the purchase into points plus another method. The paid share is
                // the without-fee amount less the point amount, plus any point fee: 100 - 30 + 2
                // gives 72. These lines read the point, point amount and amounts without null
                // checks.
                case Double:
                    redeemPointView.setText(purchasedHistory.getPoint().toString());
                    redeemAmountView.setText(Utils.formatAmount(purchasedHistory.getPointAmount()) + " " + currency);
                    redeemConvenienceFeeView.setText(Utils.formatAmount(purchasedHistory.getPointFee()) + " " + currency);
                    BigDecimal amount = purchasedHistory.getPaymentAmountWithoutFee().subtract(purchasedHistory.getPointAmount());
                    if (purchasedHistory.getPointFee() != null) {
                        amount = amount.add(purchasedHistory.getPointFee());
                    }

                    paidAmountValueView.setText(Utils.formatAmount(amount) + " " + currency);
                    paidConvenienceFeeView.setText(Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currency);
                    // The pending total subtracts only the point amount from the full payment
                    // amount, with no point fee added. A payment of 105 and points worth 30 give
                    // 75.
                    paymentAmountText = Utils.formatAmount(purchasedHistory.getPaymentAmount().subtract(purchasedHistory.getPointAmount())) + " " + currency;

                    // The label follows the record's own group, because paymentGroupType is ALL in
                    // this branch. The group code is always present here, since onCreate chooses
                    // Double only when the record has one.
                    PaymentGroupType group = PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup());
                    switch (group) {
                        case CREDIT:
                            if (!TextUtils.isEmpty(purchasedHistory.getDisplayInfo())) {
                                String displayInfo = purchasedHistory.getDisplayInfo().replace("*", "");
                                this.paidAmountTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + displayInfo.toUpperCase(Locale.getDefault()));
                            }
                            break;
                        case PAYPAL_ALL:
                            paidAmountTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                            break;
                        // Crypto groups also build the coloured pending line in the same way as
                        // the single-payment branch, using the reduced paymentAmountText computed
                        // above.
                        case BITCOINS:
                        case CRYPTO:
                            String payType = ErrorMessageUtils.getPaymentMethodName(purchasedHistory.getPaymentMethod());
                            paidAmountTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + payType);

                            String fullAmountText = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                            String fullPayAmount = paymentAmountText + fullAmountText + bitcoinAmountText;
                            Spannable colorAmount = new SpannableString(fullPayAmount);
                            colorAmount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), paymentAmountText.length(), paymentAmountText.length() + fullAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            pendingAmountFullView.setText(colorAmount);

                            break;
                        // Cash shows the record's method name in capitals after the "paid by"
                        // text.
                        case CASH:
                            paidAmountTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()));
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBarcodeReceived(String currentTime) {
        super.onBarcodeReceived(currentTime);
        // Nothing happens unless both the record's expiry and the given current time are
        // non-empty. This line reads purchasedHistory without a null check.
        if (!TextUtils.isEmpty(purchasedHistory.getExpiredDate()) && !TextUtils.isEmpty(currentTime)) {
            // Both strings must match this pattern, where Z expects a numeric zone offset such as
            // +0700. A string in another format throws ParseException, which is printed, and no
            // countdown starts.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Date dateCurrent = dateFormat.parse(currentTime);
                long diff = dateFormat.parse(purchasedHistory.getExpiredDate()).getTime() - dateCurrent.getTime();
                // The gap is in milliseconds, and anything up to 1 ms counts as expired text at
                // once. A gap of 90,000 ms instead starts a 90-second countdown.
                if (diff <= 1) {
                    this.expiredTime.setText(getResources().getString(R.string.common_so_expired_str));
                } else {
                    // CountDownTimer delivers its ticks through a Handler bound to the looper of
                    // the thread that creates it. Creating it on the main thread lets the ticks
                    // update expiredTime.
                    TimerStarter starter = new TimerStarter(this, diff);
                    Utils.runOnMainThread(starter);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the amount views and resets both text fields to empty, so the pending line never
     * concatenates null. It then picks rows: the redeem row for Single/POINT, the paid row for the
     * other single groups, and both for Double. Single with group ALL matches no case and keeps
     * the layout's own visibility.
     */
    private void bindPaymentViews(View view, NumberPaymentMethod paymentMethod, PaymentGroupType paymentGroupType) {
        view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
        this.pendingAmountFullView = view.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        this.bitcoinAmountText = "";
        this.paymentAmountText = "";
        this.paymentAmountView = view.findViewById(R.id.payment_amount_value_id);

        this.redeemPointView = view.findViewById(R.id.payment_redeem_point_id);
        this.redeemAmountView = view.findViewById(R.id.payment_redeem_amount_value_id);
        this.redeemConvenienceFeeView = view.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // The point icon width scales with the device width by 46/1080 in integer arithmetic. That
        // gives 46 pixels at 1080 wide and 30 at 720 (33120 / 1080 = 30.67, truncated).
        view.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = deviceWidth * 46 / 1080;

        this.paidAmountTitleView = view.findViewById(R.id.payment_paid_amount_title_id);
        this.paidAmountValueView = view.findViewById(R.id.payment_paid_amount_value_id);
        this.paidConvenienceFeeView = view.findViewById(R.id.payment_paid_convenience_fee_value_id);

        switch (paymentMethod) {
            case Single:
                switch (paymentGroupType) {
                    case POINT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        break;
                    case CREDIT:
                    case PAYPAL_ALL:
                    case BITCOINS:
                    case CRYPTO:
                    case CASH:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            case Double:
                view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so the queued task and the running timer do not keep a
     * discarded fragment alive. Every callback re-reads the reference and stops when it is gone.
     */
    static class TimerStarter implements Runnable {
        private WeakReference<CountdownOwner> dataProvider;
        /**
         * Milliseconds left until expiry, as computed in onBarcodeReceived.
         */
        private long diff;

        public TimerStarter(CountdownOwner dataProvider, long diff) {
            this.dataProvider = new WeakReference<CountdownOwner>(dataProvider);
            this.diff = diff;
        }

        @Override
        public void run() {
            // The timer is stored in the fragment's countDownTimer so that onPause can cancel it.
            // If the fragment is already gone, no timer is created.
            if (this.dataProvider != null && this.dataProvider.get() != null) {
                this.dataProvider.get().countDownTimer = new CountDownTimer(this.diff, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining milliseconds into two-digit hours, minutes and
                        // seconds, with a trailing space. 3,725,000 ms gives "01h:02m:05s ". Hours
                        // are not wrapped at 24, so 30 hours shows as "30h".
                        String milliSecondsString = String.format(Locale.getDefault(), "%1$02dh:%2$02dm:%3$02ds ", (millisUntilFinished / 3600000), (millisUntilFinished % 3600000) / 60000, (millisUntilFinished % 60000) / 1000);
                        if (dataProvider.get() != null) {
                            dataProvider.get().expiredTime.setText(dataProvider.get().getResources().getString(R.string.common_bitcoin_expire_str) + milliSecondsString);
                        }
                    }

                    // Shows the expired text only when the fragment, its history record and its
                    // expiredTime view all still exist.
                    public void onFinish() {
                        if (dataProvider.get() != null) {
                            AccountPurchasedHistory history = dataProvider.get().purchasedHistory;
                            if (history != null) {
                                if (dataProvider.get().expiredTime != null) {
                                    dataProvider.get().expiredTime.setText(R.string.common_so_expired_str);
                                }
                            }
                        }
                    }
                }.start();
            }
        }
    }
}
