/*
 * Shows the details of a Bitcoin order payment: the QR code and address, the crypto and fiat
 * amounts, the fee, the discount, the credited amount and a countdown to the order's expiry.
 * onCreate reads the order, order input, payment method and product type from the arguments and
 * subscribes to two EventBus events, and onDestroy unsubscribes from them. Each onResume requests
 * a barcode through the parent class and redraws the views from orderObject. onBarcodeReceived
 * compares the server time with the expiry date to start the countdown, and onPause cancels it.
 * Clicks copy values, open the QR screen, hand the payment to an installed wallet app or save the
 * visible details as a picture.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.SelectAppDialog;
import app.ui.fragment.BitcoinPaymentFragment;
import app.util.BitmapHelper;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CryptoQRCodeActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.PromotionValueType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Ewallet bitcoin detail fragment
 */
public class BitcoinDetailFragment extends BitcoinPaymentFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Order being paid. onCreate starts it as an empty OrderObject and replaces it with the
     * "ORDER_DETAIL_OBJECT" argument when that argument is present.
     */
    public OrderObject orderObject;
    /**
     * Countdown to the order's expiry. It is stored through setExpireTimer, then cancelled and
     * cleared in onPause so no timer reference outlives the paused fragment.
     */
    public CountDownTimer expireTimer;
    /**
     * Order input that holds the product and the per-method payment amount beans read by
     * refreshPaymentView.
     */
    public OrderInputPayment orderInput;

    /**
     * Stays null when the host activity does not implement PaymentListener, so the back-button
     * case checks it before use.
     */
    public PaymentListener paymentCallback;
    /**
     * Localized crypto amount, a space and the payment type code, built in refreshPaymentView and
     * sent to the QR screen. It stays empty until the order has a Bitcoin amount.
     */
    public String amountText = "";
    /**
     * Last toast shown, kept so that a new save message can cancel the previous one instead of
     * queuing behind it.
     */
    public Toast toast;

    // Accessors used by the helper listener classes
    public static OrderObject getOrderObject(BitcoinDetailFragment fragment) {
        return fragment.orderObject;
    }

    public static CountDownTimer getExpireTimer(BitcoinDetailFragment fragment) {
        return fragment.expireTimer;
    }

    public static VodiTextView getExpiredTimeView(BitcoinDetailFragment fragment) {
        return fragment.expiredTime;
    }

    public static VodiTextView getExpiredTimeText(BitcoinDetailFragment fragment) {
        return fragment.expiredTime;
    }

    /**
     * Stores the timer and also returns it, so a caller can assign it and use it in one
     * expression.
     */
    public static CountDownTimer setExpireTimer(BitcoinDetailFragment fragment, CountDownTimer timer) {
        fragment.expireTimer = timer;
        return timer;
    }

    /**
     * After the parent builds the views, hides the done button and shows the footer.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        doneButton.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_bitcoin_detail_fragment;
    }

    /**
     * For request code 2 with RESULT_OK, only logs the hash from the "transaction_hash" extra;
     * every result is passed to the parent first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                String txHash = data.getStringExtra("transaction_hash");
                ZippiLog.e("received bitcoins with txid: " + txHash);
            }
        }
    }

    /**
     * Casts the host activity to PaymentListener; a failed cast is swallowed and leaves
     * paymentCallback null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            paymentCallback = ((PaymentListener) activity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bitcoin_barcode_tap_copy_text_id:
            if (getActivity() != null) {
                String barCodeText = barcodeText.getText().toString();
                Utils.copyToClipboard(getActivity(), barCodeText);
            }
            break;
        // Opens the QR screen with the amount text, plus each of barcode image, expiry date and
        // order id that is non-empty; the result goes to the activity under request code 1004.
        case R.id.bitcoin_image_barcode_id:
            Intent intent = new Intent(getActivity(), CryptoQRCodeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("KEY_AMOUNT_CASH_TIE", amountText);

            if (orderObject != null) {
                if (!TextUtils.isEmpty(orderObject.getBarCodeImage())) {
                    bundle.putString("KEY_BAR_CODE_IMAGE_CASH_TIE", orderObject.getBarCodeImage());
                }
                if (!TextUtils.isEmpty(orderObject.getExpiredDate())) {
                    bundle.putString("KEY_TIME_EXPIRE_CASH_TIE", orderObject.getExpiredDate());
                }

                if (!TextUtils.isEmpty(orderObject.getOrderId())) {
                    bundle.putString("KEY_ORDER_ID_CASH_TIE", orderObject.getOrderId());
                }
            }
            intent.putExtras(bundle);

            getActivity().startActivityForResult(intent, 1004);
            break;
        case R.id.common_header_back_iv_lay_id:
            if (paymentCallback != null) {
                paymentCallback.onLeftButtonInPayment();
            }
            break;
        case R.id.common_bitcoin_done_button_id:
            if (getActivity() != null)
                getActivity().finish();
            break;
        case R.id.common_header_my_point_id:
            if (getActivity() != null) {
                MixPanelUtil.trackVCoinsButton(getActivity());
                Intent intentPoint = new Intent(getActivity(), UserPointActivity.class);
                getActivity().startActivity(intentPoint);
            }
            break;
        case R.id.bitcoin_send_payment_lay_id:

			// The number of wallet apps found sets the flow: one app is opened directly with a
			// payment URI, several go through a selection dialog, and none shows a dialog offering
			// to install one.
			List<PaymentAppObject> installedApp = Utils.getPaymentApps(mBaseActivity);
			if (installedApp != null && installedApp.size() > 0) {
				// open app
				if (installedApp.size() == 1) {
					PaymentAppObject obj = installedApp.get(0);
					// Removes the "bitcoin" prefix joined with Constants.TWO_DOT_SYMBOL from the
					// barcode, so the URI is built from what remains, the Bitcoin amount and the
					// app's wallet type.
					String barCode = orderObject.getBarCode().replace("bitcoin" + Constants.TWO_DOT_SYMBOL, "");
					String amount = orderObject.getBitcoinAmount();
					String paymentUri = Utils.buildPaymentUri(barCode, amount, obj.getPaymentWaletType());
					Utils.openPaymentApp(mBaseActivity, obj, paymentUri);
				} else {
					String title = getResources().getString(R.string.common_select_str);
					SelectAppDialog selectDialog = SelectAppDialog.newInstance(title, installedApp, true);
					// The choice is handled by PaymentAppClickListener, which receives this
					// fragment and the dialog.
					selectDialog.setListener(new PaymentAppClickListener(this, selectDialog));
					selectDialog.showFromActivity(mBaseActivity);
				}
			} else {// prompt install wallet
				String positiveTx = getResources().getString(R.string.common_install_button_str);
				String negativeTx = getResources().getString(android.R.string.cancel).toUpperCase();
				String title = getResources().getString(R.string.common_confirmation_str);
				String msg = getResources().getString(R.string.payment_bitcoint_no_wallet_str);
				ConfirmDialog confirmDialog = ConfirmDialog.newInstance(title, msg, false, positiveTx, negativeTx);
				// The install-or-cancel answer goes to SettingsDialogListener, which receives this
				// fragment and the dialog.
				confirmDialog.setListener(new SettingsDialogListener(this, confirmDialog));
				confirmDialog.showFromActivity(mBaseActivity);
			}

			break;
        case R.id.bitcoint_save_barcode_action_id:
            // The picture is named after the Bitcoin address, so saving the same order a second
            // time finds the file and only repeats the confirmation toast.
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                    + "/" + orderObject.getBitcoinAddress() + ".jpg";
            File file = new File(filePath);
            if (!file.exists()) {
                // Hides the action area while the body is drawn into a bitmap, so the buttons are
                // not in the saved picture, then shows it again.
                mLayoutView.findViewById(R.id.common_bitcoin_action_detail_id).setVisibility(View.GONE);
                View targetView = mLayoutView.findViewById(R.id.common_bitcoin_body_detail_id);
                Bitmap imageBitmap = BitmapHelper.getInstance().measureViewToBitmap(targetView, 0);
                String fileName = BitmapHelper.getInstance().saveToPictures(imageBitmap, false, orderObject.getBitcoinAddress(), getActivity());
                mLayoutView.findViewById(R.id.common_bitcoin_action_detail_id).setVisibility(View.VISIBLE);
                // The toast appears only when saveToPictures returns a non-empty file name.
                if (!TextUtils.isEmpty(fileName)) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getResources().getString(R.string.payment_cash_tie_save_bare_code_str), Toast.LENGTH_LONG);
                    toast.show();
                }

            } else {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getActivity(), getResources().getString(R.string.payment_cash_tie_save_bare_code_str), Toast.LENGTH_LONG);
                toast.show();
            }

            break;
        case R.id.bitcoin_pending_tap_copy_btc_amount_id:
        case R.id.bitcoin_tap_copy_btc_amount_id:
        case R.id.crypto_tap_copy_amount_id:
            // All three copy-amount buttons copy the same localized Bitcoin amount; nothing is
            // copied when the amount is empty.
            if (getActivity() != null && !TextUtils.isEmpty(orderObject.getBitcoinAmount())) {
                String bitcointAmount = Utils.localizeDecimalSeparator(orderObject.getBitcoinAmount());
                Utils.copyToClipboard(getActivity(), bitcointAmount);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy removes both subscriptions; the matching events arrive in
        // onReceivedDataFromApi.
        EventBus.getInstance().addListener(this, EventBus.EVENT_CHECK_ORDER_PAYMENT);
        EventBus.getInstance().addListener(this, EventBus.EVENT_ORDER_DETAIL);
        // A failure while reading the arguments is printed and keeps whatever was set before it,
        // such as the empty OrderObject.
        try {
            orderObject = new OrderObject();
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("ORDER_DETAIL_OBJECT")) {
                    orderObject = bundle.getParcelable("ORDER_DETAIL_OBJECT");
                }
                if (bundle.containsKey("ORDER_INPUT_OBJECT")) {
                    orderInput = bundle.getParcelable("ORDER_INPUT_OBJECT");
                }

                if (bundle.containsKey("START_PAYMENT_METHOD")) {
                    paymentMethod = (NumberPaymentMethod) bundle.getSerializable("START_PAYMENT_METHOD");
                }

                if (bundle.containsKey("PRODUCT_OBJECT")) {

                    // The product type comes from the type code string stored under
                    // "PRODUCT_OBJECT".
                    productType = ProductType.fromTypeCode(bundle.getString("PRODUCT_OBJECT"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.EVENT_CHECK_ORDER_PAYMENT);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_ORDER_DETAIL);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (expireTimer != null) {
            expireTimer.cancel();
        }
        expireTimer = null;
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle data, int requestId) {
        // Replies are handled only for positive request ids that this fragment put into
        // mRequestHashMap; all others are dropped.
        if (requestId <= 0)
            return;

        if (mRequestHashMap == null)
            return;

        if (mRequestHashMap.get(requestId) == null)
            return;
        if (eventType == EventBus.EVENT_CHECK_ORDER_PAYMENT) {
            // process data
            mRequestHashMap.remove(requestId);
            // The id is removed before processing, so a second reply for the same request is
            // dropped. A missing "dataapiresult" flag counts as a failure, the same as false.
            boolean isResultFail = true;
            if (data != null && data.containsKey("dataapiresult")) {
                isResultFail = !data.getBoolean("dataapiresult", false);
            }

            if (isResultFail) {
                // On failure with no network, only a warning is shown. Otherwise the purchase
                // history for this order is requested and its id tracked, so its reply passes the
                // checks above.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                } else {
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), orderObject.getOrderId());
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                }
            }

        } else {
            // The parent class handles every other event type.
            super.onReceivedDataFromApi(eventType, data, requestId);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        requestBarcode();
        if (orderObject != null) {
            refreshPaymentView();
        }

    }

    /**
     * Fills the views from orderObject and orderInput. The QR image and address come first; the
     * amounts for the selected payment method follow only when the order has payments.
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshPaymentView() {

        // get bit coin qr image
        if (!TextUtils.isEmpty(orderObject.getBarCodeImage())) {
            // The QR image is square, with a side of 984/1080 of the device width: 1080 px gives
            // 984 and 720 px gives 656.
            int width = SaveData.getInstance().getDeviceWidth() * 984 / 1080;
            int height = width;
            Utils.loadRemoteImage(getActivity(), true, false, false, 0.0F, 0, orderObject.getBarCodeImage(), width, height, barcodeImage, null, ScalingUtils.ScaleType.FIT_XY);
            // Also requests the token data for this order and tracks its id, so
            // onReceivedDataFromApi accepts the reply.
            AppRequest request = SdkRegistry.getInstance().getTokens().createGetByOrderIdRequest(orderObject.getOrderId());
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }

        // bit coin address
        if (!TextUtils.isEmpty(orderObject.getBitcoinAddress())) {
            barcodeText.setText(orderObject.getBitcoinAddress());
        }


		if (orderObject.getPayments() != null && orderObject.getPayments().size() > 0) {
			ProductObject productObject = orderInput.getProductObject();
			String paymentUnit = "";
			if (productObject != null) {
				paymentUnit = orderInput.getProductObject().getDisplayCurrency();
			}

            ProductDetailPaymentAmountBean payment = new ProductDetailPaymentAmountBean();
            // Single uses the first amount bean and Double the second; any other method keeps the
            // empty bean created above.
            switch (paymentMethod) {
            case Single:
                payment = orderInput.getAmountPaymentBean().get(0);
                break;

            case Double:

                payment = orderInput.getAmountPaymentBean().get(1);
                break;

            }
            
			// The send-payment button is shown only for flow type 1 and hidden otherwise; its
			// visibility changes only when it differs.
			if (payment.getFlowType() == 1) {
				if (mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).getVisibility() != View.VISIBLE) {
					mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).setVisibility(View.VISIBLE);
				}
			} else {
				if (mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).getVisibility() != View.GONE) {
					mBaseActivity.findViewById(R.id.bitcoin_send_payment_lay_id).setVisibility(View.GONE);
				}

			}

			// generate amount text
			String paymentName = payment.getPaymentTypeCode();
			if (!TextUtils.isEmpty(orderObject.getBitcoinAmount())) {
				amountText = Utils.localizeDecimalSeparator(orderObject.getBitcoinAmount()) + " " + paymentName;
				// cryptoAmount may be absent from the layout, so it is checked before setText.
				if (cryptoAmount != null)
					cryptoAmount.setText(amountText);
			}

			// full payment amount infomation
			String payText = "";
			if (payment != null && payment.getPaymentAmount() != null) {
				payText = Utils.formatCurrency(payment.getPaymentAmount()) + " " + paymentUnit;
			}
			// Only the padded separator gets the color: the span starts at payText's length and
			// covers symbolText's length, so the fiat and crypto parts keep their default color.
			String symbolText = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
			String fullPaymentText = payText + symbolText + amountText;

			Spannable spannable = new SpannableString(fullPaymentText);
			spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), payText.length(), payText.length() + symbolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			fullAmount.setText(spannable);

			// fee payment amount infomation
			payText = Utils.formatCurrency(payment.getFee()) + " " + paymentUnit;
			feeAmount.setText(payText);

			// count discount
			// calculate payment amount
			try {
				// Credited amount is the payment amount minus the fee minus the summed discount.
				// For example, amount 100, fee 2 and two matching DISCOUNT rewards of −5 and −3
				// give a discount of −8 and a credited figure of 100 − 2 − (−8) = 106.
				BigDecimal paymentAmount = payment.getPaymentAmount();
				if (payment.getFee() != null) {
					paymentAmount = paymentAmount.subtract(payment.getFee());
				}
				// only discounts for the selected payment method are counted
				boolean promotionRange = false;
				BigDecimal discount = new BigDecimal(0);
				if (orderInput == null || orderInput.getProductObject() == null || orderInput.getProductObject().getPromoRewards() == null || orderInput.getProductObject().getPromoRewards().size() <= 0) {

				} else {
					ProductObject detail = orderInput.getProductObject();
					for (PromoRewardDetailObject obj : detail.getPromoRewards()) {
						if (obj != null) {
							// Any promo that has a code and a negative reward switches the
							// credited title to the remain text, whether or not it matches this
							// payment method.
							if (!TextUtils.isEmpty(obj.getPromoCode()) && obj.getReward() != null && obj.getReward().compareTo(BigDecimal.ZERO) < 0) {
								promotionRange = true;
							}
							if (PromotionValueType.fromTypeCode(obj.getValueType()) == PromotionValueType.DISCOUNT) {
								if (obj.getListPayment() != null && obj.getListPayment().size() > 0) {
									// Each promo adds its reward at most once: the loop stops at
									// the first listed value equal to this payment's value.
									for (Integer value : obj.getListPayment()) {
										if (value == payment.getPaymentValue()) {
											discount = discount.add(obj.getReward());
											break;
										}
									}

								}
							}

						}
					}
				}
				if (promotionRange)
					creditAmountTitle.setText(getResources().getString(R.string.payment_remain_str));
				// The discount row is shown only for a negative total; zero or a positive total
				// hides it.
				if (discount != null && discount.compareTo(BigDecimal.ZERO) < 0) {
					discountLayout.setVisibility(View.VISIBLE);
					discountAmount.setText(Utils.formatCurrency(discount) + " " + paymentUnit);
				} else {
					discountLayout.setVisibility(View.GONE);
				}

				// credited amount information
				creditAmountValue.setText(Utils.formatCurrency(paymentAmount.subtract(discount)) + " " + paymentUnit);
			} catch (Exception e) {
				// A failure in the calculation is printed, and the views set before it keep their
				// new values.
				e.printStackTrace();
			}
		}

	}

    /**
     * Parses the server time and the order expiry as "yyyy-MM-dd'T'HH:mm:ssZ", where Z reads an
     * offset such as +0000. With at most 1 ms left it shows the expired text. Otherwise it passes
     * the remaining milliseconds to BitcoinExpiryCountdownStarter through Utils.runOnStageQueue;
     * an expiry five minutes after the server time gives 300000. Nothing happens if the fragment
     * is inactive, either value is empty, or parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBarcodeReceived(String serverTimestamp) {
        super.onBarcodeReceived(serverTimestamp);
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (!TextUtils.isEmpty(orderObject.getExpiredDate()) && !TextUtils.isEmpty(serverTimestamp)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date serverDate;
            try {
                serverDate = dateFormat.parse(serverTimestamp);
                Date expirationDate = dateFormat.parse(orderObject.getExpiredDate());
                long diff = expirationDate.getTime() - serverDate.getTime();

                if (diff <= 1) {
                    expiredTime.setText(getResources().getString(R.string.common_so_expired_str));
                } else {
                    Utils.runOnStageQueue(new BitcoinExpiryCountdownStarter(this, diff));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

}
