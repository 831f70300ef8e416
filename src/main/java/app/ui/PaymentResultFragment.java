/*
 * Failure screen shown after a payment, built on the payment-fail fragment. onCreate reads the
 * order, product type and server error from the arguments, then sends an analytics event that
 * records a failed checkout. onResume uses that state to show or hide the transaction id, relabel
 * the new-order button and show the server's error message. The host activity is cast to
 * PaymentListener in onAttach and cleared in onDetach. It receives the point-header update and the
 * retry or sticker-payment callbacks from the buttons.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ui.callback.PaymentListener;
import app.ui.fragment.PaymentFailFragment;
import app.util.PermissionHelper;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

import org.json.JSONObject;

/**
 * Payment result screen with error
 */
public class PaymentResultFragment extends PaymentFailFragment
{
	/**
	 * Host activity as a payment listener; null when the activity does not implement it or after
	 * detach, so each use checks for null first.
	 */
	public PaymentListener paymentCallback;

	/**
	 * Order whose transaction id is shown; null when neither order key is in the arguments.
	 */
	public OrderObject orderObject;

	/**
	 * Server error whose message, if not empty, replaces the default error text in onResume.
	 */
	public ResponseResult paymentError;

	// process read all params
	public void readArguments(Bundle args)
	{
		// Order details from the normal payment flow take precedence; the notification key is read
		// only when this key is absent.
		if (args.containsKey("ORDER_DETAIL_OBJECT"))
		{
			Bundle arg = getArguments();
			orderObject = arg.getParcelable("ORDER_DETAIL_OBJECT");
			if (args.containsKey("PRODUCT_OBJECT"))
			{
				productType = (ProductType) args.getSerializable("PRODUCT_OBJECT");
			}
			// A balance in the order is saved as the user's point total and the host is asked to
			// refresh its point header; onAttach runs before onCreate, so the callback is already
			// set by now.
			if (orderObject != null && orderObject.getBalance() != null)
			{
				SaveData.getInstance().setYourPoint(orderObject.getBalance().toString());
				if (paymentCallback != null)
				{
					paymentCallback.onUpdatePointHeaderPayment();
				}
			}
		}
		else if (args.containsKey("start_new_notification_pyament"))
		{
			// In the notification case the product type comes from the order itself rather than
			// from a separate argument.
			orderObject = getArguments().getParcelable("start_new_notification_pyament");
			productType = orderObject.getProductType();
		}

		// The error is read whichever order key was present.
		if (args.containsKey("PAYMENT_ERROR_TYPE"))
		{
			paymentError = getArguments().getParcelable("PAYMENT_ERROR_TYPE");
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// A host that is not a PaymentListener throws ClassCastException, which is caught and
			// printed, leaving the callback null.
			paymentCallback = (PaymentListener) activity;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.egift_button_call_support_id:
			// Calling support first requests the voice-call permissions and hands the outcome to a
			// PermissionGrantListener bound to this fragment.
			PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE,
				new PermissionGrantListener(PaymentResultFragment.this), true);
			break;

			case R.id.common_header_my_point_id:
				// Go to user point activity
				if (getActivity() != null)
				{
					// call mix pannel
					MixPanelUtil.trackVCoinsButton(getActivity());

					// start show point activity
					Intent intent = new Intent(getActivity(), UserPointActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.egift_button_make_new_id:
				// Sticker orders reopen the sticker payment flow with false; other products ask
				// the host to start the payment again.
				if (productType == ProductType.STICKER)
				{
					if (paymentCallback != null)
					{
						paymentCallback.onOpenPaymentSticker(false);
					}
				}
				else
				{
					// callback notify to activity
					if (paymentCallback != null)
					{
						paymentCallback.onPaymentAgain();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// Any exception while reading arguments is printed and skipped, so the screen still
			// opens with whatever fields were already set.
			Bundle args = getArguments();
			if (args != null)
			{
				readArguments(args);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		contactMode = false;

		// track mixpanel for failed checkout
		try
		{
			// call mix panel
			JSONObject mixPanelDetails = new JSONObject();
			// The event records status FAIL and sets the leave-before-submit property to the
			// undefined key, sent under the proceed-to-checkout event name.
			mixPanelDetails.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), "FAIL");
			mixPanelDetails.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(),
				MixPanelUtil.PropertyName.Undefined.getKey());

			// tracking mixpanel
			MixPanelUtil.sendEvent(getActivity(),
				mixPanelDetails,
				MixPanelUtil.EventName.ProceedToCheckout.getKey(),
				true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Hides the soft keyboard on destroy, but only while the base activity is still
		// referenced.
		if (mBaseActivity != null)
		{
			Utils.hideSoftKeyboard(mBaseActivity);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		try
		{
			paymentCallback = null;
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Without an order, the transaction-id row is hidden entirely.
		if (orderObject != null)
		{
			transactionIdValue.setText(orderObject.getTxId());
			// make transaction visible
			mLayoutView.findViewById(R.id.payment_success_transaction_id).setVisibility(View.VISIBLE);
		}
		else
		{
			mLayoutView.findViewById(R.id.payment_success_transaction_id).setVisibility(View.GONE);
		}

		// Any known product type relabels the new-order button as done and shows it; only STICKER
		// also adds 10 dp of horizontal padding to the pending and detail-line layouts.
		if (productType != null)
		{
			// When the product type is known, the new-order button is relabelled and shown.
			newOrderButton.setText(getResources().getString(R.string.common_done_str));
			newOrderButton.setVisibility(View.VISIBLE);

			if (productType != null)
			{
				switch (productType)
				{
				case STICKER:
					try
					{
						int padding = MetricUtils.dpToPx(10);
						mLayoutView.findViewById(R.id.common_cash_payment_pending_lay_id)
							.setPadding(padding, 0, padding, 0);
						mLayoutView.findViewById(R.id.common_payment_detail_line_id)
							.setPadding(padding, 0, padding, 0);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
			}
		}

		// make message error follow api return
		if (!(paymentError == null) && !TextUtils.isEmpty(paymentError.getMessages()))
		{
			// Only a non-empty server message replaces the error text; otherwise the base
			// fragment's text stays.
			errorMessage.setText(paymentError.getMessages());
		}
	}
}
