/*
 * Payment screen for an order paid in cash. onCreate reads the order, payment input, payment
 * method and product type from the arguments. Each resume fills in amounts, fees and any
 * promotional discount, then asks the chat SDK for the current time. showTransactionId compares a
 * timestamp against the order's expiry and either shows the expired text or queues a delayed start
 * with the remaining time. Header, done and pay-now clicks go to the hosting activity through
 * PaymentListener, which onAttach picks up when the activity implements it.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.PaymentListener;
import app.ui.fragment.NoCashtieDetailFragment;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.PromotionValueType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentFragment extends NoCashtieDetailFragment implements View.OnClickListener {

	/**
	 * Null when the host activity does not implement PaymentListener; every use checks for that.
	 */
	public PaymentListener paymentListener;

	public OrderObject order;
    public OrderInputPayment orderInput;
    /**
     * Cancelled in onPause; within this class it is assigned only through setCountDownTimer.
     */
    public CountDownTimer countDownTimer;

    public LinearLayout creditDiscountLayout;
    public VodiTextView creditDiscountAmount;

    /**
     * Sends a current-time request through the chat SDK and keeps it in mRequestHashMap under its
     * id; a null request is not stored.
     */
    private void cacheRequest() {
        AppRequest appRequest;
        if ((appRequest = SdkRegistry.getInstance().getChat().getCurrentTime()) != null)
            mRequestHashMap.put(appRequest.id, appRequest);
    }

    public static CountDownTimer getCountDownTimer(PaymentFragment fragment) {
        return fragment.countDownTimer;
    }

    public static VodiTextView getExpiredMessage(PaymentFragment fragment) {
        return fragment.expiredMessage;
    }

    public static VodiTextView getCountdownLabel(PaymentFragment fragment) {
        return fragment.expiredMessage;
    }

	@Override
	public void initView(View v) {
		super.initView(v);
		
    	//hidden done button
		doneButton.setVisibility(View.GONE);
		
		blankFooter.setVisibility(View.VISIBLE);

        // A failed lookup or cast is only printed, leaving these fields unassigned.
        try {
            creditDiscountLayout = (LinearLayout) v.findViewById(R.id.common_payment_credit_discount_lay_id);
            creditDiscountAmount = (VodiTextView) v.findViewById(R.id.common_payment_credit_discount_amount_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
    	try {
    		// A ClassCastException from an activity that does not implement PaymentListener is
    		// swallowed, leaving paymentListener null.
    		paymentListener = (PaymentListener) activity;
    	}catch(Exception e){
    		
    	}
	}
	
	@Override
    public void onClick(View v) {
	 	switch (v.getId()) {
	     case R.id.common_header_my_point_id:
	     	if (getActivity() != null) {
	     		MixPanelUtil.trackVCoinsButton(getActivity());
	     		Intent i = new Intent(getActivity(), UserPointActivity.class);
	         	getActivity().startActivity(i);
	     	}
	     	break;
    	 case R.id.common_no_cashtie_done_button_id:
    		if (getActivity() != null) {
	    		getActivity().finish();
	    	}
    		break;
    	 case R.id.common_header_back_iv_lay_id:
    		 if (paymentListener != null) {
       			paymentListener.onLeftButtonInPayment();
       		}
    		break;
    	 case R.id.common_payment_no_cashtei_paynow_btn_id:
    		 if (paymentListener != null) {
     			ProductDetailPaymentAmountBean amountPaymentBean = new ProductDetailPaymentAmountBean();
    			// The Single method takes the first amount bean and Double the second, each only
    			// when the list is long enough; otherwise an empty bean supplies the title text.
    			if (paymentMethod == NumberPaymentMethod.Single && orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size() >0) {
     				amountPaymentBean = orderInput.getAmountPaymentBean().get(0);
     			}else if (paymentMethod == NumberPaymentMethod.Double && orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size() >1) {
     				amountPaymentBean = orderInput.getAmountPaymentBean().get(1);
     			}
     			
     			// displayUrl is preferred over redirectUrl; when both are empty, no payment page
     			// is opened.
     			if(!TextUtils.isEmpty(order.getDisplayUrl())) {
         			paymentListener.onOpenPayNowCash(String.format(getResources().getString(R.string.common_title_pay_with_cash_str), amountPaymentBean.getPaymentTypeName()), order.getDisplayUrl(), order.getBarCode());
         		} else if(!TextUtils.isEmpty(order.getRedirectUrl())) {
         			paymentListener.onOpenPayNowCash(String.format(getResources().getString(R.string.common_title_pay_with_cash_str), amountPaymentBean.getPaymentTypeName()), order.getRedirectUrl(), order.getBarCode());
         		}
     		}
     		break;
    	 default:
    		 break;
     }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// order defaults to an empty object when its argument is absent. orderInput and
			// paymentMethod keep their previous values when their keys are missing, and an
			// exception part way through leaves the fields already read in place.
			order = new OrderObject();
			Bundle bundle = getArguments();
			if (bundle != null) {
				if(bundle.containsKey("ORDER_DETAIL_OBJECT")) {
					order = (OrderObject) bundle.getParcelable("ORDER_DETAIL_OBJECT");
				}
				if(bundle.containsKey("ORDER_INPUT_OBJECT")) {
					orderInput = (OrderInputPayment) bundle.getParcelable("ORDER_INPUT_OBJECT");
				}
				if (bundle.containsKey("START_PAYMENT_METHOD")) {
					paymentMethod = (NumberPaymentMethod) bundle.getSerializable("START_PAYMENT_METHOD");
				}
				if (bundle.containsKey("PRODUCT_OBJECT")) {
					// This key holds a type code string, converted through
					// ProductType.fromTypeCode.
					productType = ProductType.fromTypeCode(bundle.getString("PRODUCT_OBJECT"));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		dismissLoadingDialog();
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onResume() {
		super.onResume();
		
		// Counts promo rewards that have a non-empty code and a negative reward; any such reward
		// switches the credit title to the remaining-amount text.
		int applyPromo = 0;
		
		if (order != null) {
			String displayCurrency = "";
			
			if(orderInput.getProductObject() != null)
				displayCurrency = orderInput.getProductObject().getDisplayCurrency();
			
			ProductDetailPaymentAmountBean amountPaymentBean = new ProductDetailPaymentAmountBean();
			// Single uses the first amount bean and shows the product's payment amount; Double
			// uses the second bean and the order's remaining amount. The credit amount set here is
			// overwritten in the try block below, unless an exception occurs before that point.
			switch(paymentMethod) {
				case Single:
					amountPaymentBean = orderInput.getAmountPaymentBean().get(0);
					creditAmountValue.setText(Utils.formatCurrency(orderInput.getProductObject().getPaymentAmount()) + " " + displayCurrency);
					break;
				case Double:
					amountPaymentBean = orderInput.getAmountPaymentBean().get(1);
					BigDecimal remainAmount = orderInput.getRemainAmount();
					creditAmountValue.setText(Utils.formatCurrency(remainAmount) + " " + displayCurrency);
					break;
			}
			
			amountValue.setText(Utils.formatCurrency(amountPaymentBean.getPaymentAmount()) + " " + displayCurrency);
			creditFeeAmount.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + displayCurrency);

            try {
                // The net amount is the bean's payment amount minus its fee, when a fee is
                // present; for example, 100 with a fee of 5 gives 95.
                BigDecimal paymentAmount = amountPaymentBean.getPaymentAmount();
                if (amountPaymentBean.getFee() != null) {
                    paymentAmount = paymentAmount.subtract(amountPaymentBean.getFee());
                }

                BigDecimal promoReward = new BigDecimal(0);
                //check promo and calculate promo amount
                if (orderInput != null && orderInput.getProductObject() != null
                        && orderInput.getProductObject().getPromoRewards() != null
                        && orderInput.getProductObject().getPromoRewards().size() > 0) {

                    ProductObject product = orderInput.getProductObject();
                    for (PromoRewardDetailObject promoRewardDetailObject : product.getPromoRewards())
                    {
                        if (promoRewardDetailObject != null)
                        {
                            if (!TextUtils.isEmpty(promoRewardDetailObject.getPromoCode()) && promoRewardDetailObject.getReward() != null) {
                                if (promoRewardDetailObject.getReward().compareTo(BigDecimal.ZERO) < 0) {
                                    applyPromo++;
                                }
                            }

                            // Only DISCOUNT promotions whose payment list contains the selected
                            // payment value contribute, and the break adds each at most once. Two
                            // matching rewards of -5 and -3 give -8.
                            if (PromotionValueType.fromTypeCode(promoRewardDetailObject.getValueType()) == PromotionValueType.DISCOUNT && promoRewardDetailObject.getListPayment() != null) {
                                if (promoRewardDetailObject.getListPayment().size() > 0) {
                                    for (Integer paymentId : promoRewardDetailObject.getListPayment()) {
                                        if (paymentId.intValue() == amountPaymentBean.getPaymentValue()) {
                                            promoReward = promoReward.add(promoRewardDetailObject.getReward());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (applyPromo > 0) {
                    creditAmountTitle.setText(getResources().getString(R.string.payment_remain_str));
                }

                // A negative total reward is shown in the discount row and subtracted from the net
                // amount, so a net of 95 with a reward of -10 displays 105. Otherwise the net
                // amount is shown and the discount row is hidden.
                if (promoReward != null && promoReward.compareTo(BigDecimal.ZERO) < 0) {
                    creditAmountValue.setText(Utils.formatCurrency(paymentAmount.subtract(promoReward)) + " " + displayCurrency);
                    creditDiscountLayout.setVisibility(View.VISIBLE);
                    creditDiscountAmount.setText(Utils.formatCurrency(promoReward) + " " + displayCurrency);
                } else {
                    creditAmountValue.setText(Utils.formatCurrency(paymentAmount) + " " + displayCurrency);
                    creditDiscountLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

        // Runs on every resume, even when order is null, so each resume issues a fresh
        // current-time request.
        cacheRequest();
	}
	
	@Override
	public void showTransactionId(final String transactionId) {
		if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
		// The argument is parsed as a timestamp with the same pattern as the order's expiry rather
		// than treated as an identifier; both must be non-empty.
		if (!TextUtils.isEmpty(order.getExpiredDate()) && !TextUtils.isEmpty(transactionId)) {
			// Z expects a numeric zone offset such as +0700; a string in another form throws
			// ParseException, which is only printed.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			try {
				Date transactionDate = simpleDateFormat.parse(transactionId);
				Date expiredDate = simpleDateFormat.parse(order.getExpiredDate());
				// Milliseconds between the two instants: a timestamp of 10:00:00 against an expiry
				// of 10:30:00 in the same zone gives 1,800,000.
				long remainTime = expiredDate.getTime() - transactionDate.getTime();
	    		// One millisecond or less, including an expiry already passed, counts as expired.
	    		if (remainTime <= 1) {
	    			expiredMessage.setText(getResources().getString(R.string.common_so_expired_str));
	    		} else {
	    			// The remaining time and this fragment are handed to DelayedStartRunnable on
	    			// the stage queue.
	    			Utils.runOnStageQueue(new DelayedStartRunnable(this, remainTime));
	    		}
	    	} catch (ParseException e) {
	    		e.printStackTrace();
	    	}
		}
	}

    /**
     * Stores the timer that onPause cancels and returns the same timer.
     */
    public static CountDownTimer setCountDownTimer(PaymentFragment fragment, CountDownTimer timer) {
        fragment.countDownTimer = timer;
        return timer;
    }
	
}
