package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppRequest.CONTENT_TYPE_CODE;
import com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE;

import java.math.BigDecimal;

/**
 * Each builder fills a Bundle, creates an AppRequest under CONTENT_UNLIMITED_PRODUCT, passes both
 * to the inherited sendRequest with true and returns the same request. Builders that return null
 * early send nothing, so callers must handle a null result.
 */
public class RequestFactory extends RequestDispatcher {
	/**
	 * Handle action get list of product for each product group
	 * 
	 * 
	 * @param account_id
	 *            account id
	 * @param phone
	 *            dest phone
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param productGroupCategory
	 *            product group category
	 * 
	 * @param productGroupProfile
	 *            product group profile
	 */
	public AppRequest buildProductGroupListRequest(String account_id, String phone, ProductType productType,
	                                               String countryCode, String productGroupCategory, String productGroupProfile) {
		// Delegates with isCredit set to false, so the non-credit request type is used.
		return buildProductGroupListRequestWithCredit(account_id, phone, productType, countryCode,
		                                              productGroupCategory, productGroupProfile, false);
	}
	
	/**
	 * Handle action get list of product for each product group
	 * 
	 * 
	 * @param account_id
	 *            account id
	 * @param phone
	 *            dest phone
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param productGroupCategory
	 *            product group category
	 * 
	 * @param productGroupProfile
	 *            product group profile
	 * @param isCredit
	 *            return all credit item
	 */
	public AppRequest buildProductGroupListRequestWithCredit(String account_id, String phone, ProductType productType,
	                                                         String countryCode, String productGroupCategory, String productGroupProfile, boolean isCredit) {
		// Delegates with isSort set to false. is_sort is still written to the bundle as false.
		return buildSortedProductGroupListRequest(account_id, phone, productType, countryCode, productGroupCategory,
		                                          productGroupProfile, isCredit, false);
	}
	
	/**
	 * Handle action get list of product for each product group separated credit
	 * item
	 * 
	 * @param account_id
	 *            account id
	 * @param phone
	 *            dest phone
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param productGroupCategory
	 *            product group category
	 * 
	 * @param productGroupProfile
	 *            product group profile
	 * @param isCredit
	 *            return all credit item
	 * @param isSort
	 *            return sorted items
	 */
	public AppRequest buildSortedProductGroupListRequest(String account_id, String phone, ProductType productType,
	                                                     String countryCode, String productGroupCategory, String productGroupProfile, boolean isCredit, boolean isSort) {
		// Tags are built only when productType is non-null. Without it, country, category and
		// profile are dropped and "tags" is still sent as an empty string. Pairs are joined with a
		// leading ";" and no trailing one. For example, type code T, country VN and profile P give
		// "prodtype:T;countrycode:VN;prodgrpprf:P".
		String tags = "";
		if (productType != null) {
			tags = "prodtype:" + productType.getTypeCode();
			if (!TextUtils.isEmpty(countryCode)) {
				tags += ";countrycode:" + countryCode;
			}
			
			if (!TextUtils.isEmpty(productGroupCategory)) {
				tags += ";prodgrcat:" + productGroupCategory;
			}
			
			if (!TextUtils.isEmpty(productGroupProfile)) {
				tags += ";prodgrpprf:" + productGroupProfile;
			}
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("tags", tags);
		if (!TextUtils.isEmpty(account_id)) {
			bundle.putString("acct_id", account_id);
		}
		
		if (!TextUtils.isEmpty(phone)) {
			bundle.putString("phone", phone);
		}
		
		// is_sort is always written, including when false.
		bundle.putBoolean("is_sort", isSort);
		AppRequest request = null;
		// Both branches use the same content type and differ only in the request type, which is
		// chosen by isCredit.
		if (!isCredit) {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
			                         REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_LIST_PRODUCT_GROUP);
		} else {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
			                         REQUEST_TYPE_CODE.REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP);
		}
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * Handle action get list of product
	 * 
	 * @param productGroupCode
	 *            product group code
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param osType
	 *            type code of os
	 * @param lang
	 *            language
	 * @param account_id
	 *            account id
	 */
	public AppRequest buildProductListRequest(String productGroupCode, ProductType productType, String countryCode,
	                                          String osType, String lang, String account_id) {
		// Passes null for sku and action, so neither key is added.
		return buildProductListByCodeRequest(productGroupCode, productType, countryCode, osType,
		                                     lang, account_id, null, null);
	}
	
	/***
	 * product list request by code
	 * 
	 * @param productCategoryCode
	 *            product group code
	 * @param ttype
	 *            product type
	 * @param countryCode
	 *            country code
	 * @param osType
	 *            type code of os
	 * @param lang
	 *            language code
	 * @param account_id
	 *            account id
	 * @param sku
	 *            product sku
	 * @param action
	 *            action name
	 */
	public AppRequest buildProductListByCodeRequest(String productCategoryCode, ProductType ttype,
	                                                String countryCode, String osType, String lang, String account_id,
	                                                String sku, String action) {
		// This tag format ends every pair with ";", unlike the group-list tags. Code C and country
		// VN give "prodgrcode:C;countrycode:VN;". Only a null category code is skipped, so an
		// empty one still yields "prodgrcode:;".
		String tags = "";
		if (productCategoryCode != null) {
			tags += "prodgrcode:" + productCategoryCode + ";";
		}
		
		if (ttype != null && !TextUtils.isEmpty(ttype.getTypeCode())) {
			tags += "prodtype:" + ttype.getTypeCode() + ";";
		}
		
		if (!TextUtils.isEmpty(countryCode)) {
			tags += "countrycode:" + countryCode + ";";
		}
		
		if (!TextUtils.isEmpty(osType)) {
			tags += "os:" + osType + ";";
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("tags", tags);
		// acct_id and language are written unconditionally, so a null value is stored as a null
		// entry rather than left out.
		bundle.putString("acct_id", account_id);
		bundle.putString("language", lang);
		if (!TextUtils.isEmpty(sku)) {
			bundle.putString("sku", sku);
		}
		
		if (!TextUtils.isEmpty(action)) {
			bundle.putString("action", action);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_LIST_PRODUCT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	public AppRequest buildProductDetailRequest(String account_id, String productCode, String promoCode,
	                                            BigDecimal amount, BigDecimal fee, BigDecimal point, String displayCurrency, int limitRecentPayment,
	                                            String lang, String fromRequest) {
		Bundle bundle = new Bundle();
		// Some keys here use hyphens ("product-code", "acct-id", "promo-code") and others use
		// underscores. Each key must be kept exactly as written.
		if (!TextUtils.isEmpty(productCode)) {
			bundle.putString("product-code", productCode);
		}
		
		if (!TextUtils.isEmpty(account_id)) {
			bundle.putString("acct-id", account_id);
		}
		
		if (!TextUtils.isEmpty(promoCode)) {
			bundle.putString("promo-code", promoCode);
		}
		
		if (amount != null) {
			// BigDecimal.toString keeps the scale, so 10.50 is sent as "10.50". An exponent-form
			// value such as 1E+3 is sent in that form.
			bundle.putString("amount", amount + "");
		}
		
		if (fee != null) {
			bundle.putString("fee", fee + "");
		}
		
		if (!TextUtils.isEmpty(displayCurrency)) {
			bundle.putString("display_currency", displayCurrency);
		}
		
		if (point != null) {
			bundle.putString("point", point + "");
		}
		
		if (!TextUtils.isEmpty(lang)) {
			bundle.putString("language", lang);
		}
		
		// A limit of zero or below is replaced by 2, so "limit_recent_payment" is always present
		// and sent as text.
		if (limitRecentPayment > 0) {
			bundle.putString("limit_recent_payment", String.valueOf(limitRecentPayment));
		} else {
			bundle.putString("limit_recent_payment", String.valueOf(2));
		}
		
		if (!TextUtils.isEmpty(fromRequest)) {
			bundle.putString("from_request", fromRequest);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_PRODUCT_DETAIL);
		sendRequest(request, bundle, true);
		return request;
	}
	
	public AppRequest buildAddBPhoneRequest(String acc_id, String dest_phone, String dest_name, String sku) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_UNLIMITED_ADD_B_PHONE);
		Bundle bundle = new Bundle();
		// All four values are written unconditionally, so null arguments are stored as null
		// entries.
		bundle.putString("acct_id", acc_id);
		bundle.putString("sku", sku);
		bundle.putString("dest_phone", dest_phone);
		bundle.putString("dest_name", dest_name);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * gets country list that is supported
	 * 
	 * @param _type
	 *            product type
	 * @return
	 */
	public AppRequest buildCountryListRequest(ProductType _type) {
		// A null type returns null without sending anything.
		if (_type == null) {
			return null;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_COUNTRY);
		Bundle bundle = new Bundle();
		bundle.putString("product-type", _type.getTypeCode());
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * build request to get product group list
	 * 
	 * @param _type
	 * @param _country
	 * @param _category
	 * @return
	 */
	public AppRequest buildProductGroupRequest(ProductType _type, String _country, String _category) {
		// Passes a null profile, so no "prodgrpprf" tag is added.
		return buildProductGroupRequestWithProfile(_type, _country, _category, null);
	}
	
	/**
	 * build request to get product group list
	 * 
	 * @param _type
	 * @param _country
	 * @param _category
	 * @param _profile
	 * @return
	 */
	public AppRequest buildProductGroupRequestWithProfile(ProductType _type, String _country, String _category,
	                                                      String _profile) {
		// A null type returns null without sending anything, so the tags always begin with
		// "prodtype:".
		if (_type == null) {
			return null;
		}
		
		String tags = "prodtype:" + _type.getTypeCode();
		if (!TextUtils.isEmpty(_country)) {
			tags += ";countrycode:" + _country;
		}
		
		if (!TextUtils.isEmpty(_category)) {
			tags += ";prodgrcat:" + _category;
		}
		
		if (!TextUtils.isEmpty(_profile)) {
			tags += ";prodgrpprf:" + _profile;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_PRODUCT_GROUP);
		Bundle b = new Bundle();
		b.putString("tags", tags);
		sendRequest(request, b, true);
		return request;
	}
	
	/**
	 * build requests to search product group
	 * 
	 * @param type
	 *            type of product
	 * @param name
	 *            search key
	 */
	public AppRequest buildProductSearchRequest(ProductType type, String country, String category, String name,
	                                            String phone, String method_id) {
		// A null type returns null without sending anything. Unlike the group request, no profile
		// tag is ever added here.
		if (type == null) {
			return null;
		}
		
		String tags = "prodtype:" + type.getTypeCode();
		if (!TextUtils.isEmpty(country)) {
			tags += ";countrycode:" + country;
		}
		
		if (!TextUtils.isEmpty(category)) {
			tags += ";prodgrcat:" + category;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_SEARCH_PRODUCT_GROUP);
		Bundle b = new Bundle();
		b.putString("tags", tags);
		b.putString("name", name);
		b.putString("phone", phone);
		// methodid is skipped only when null, so an empty string is still sent. name and phone are
		// always written, even when null.
		if (method_id != null) {
			b.putString("methodid", method_id);
		}
		
		sendRequest(request, b, true);
		return request;
	}
	
	/***
	 * build request to get category list
	 * 
	 * @param type
	 * @param country
	 * @return
	 */
	public AppRequest buildCategoryListRequest(ProductType type, String country) {
		if (type == null) {
			return null;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_CATEGORY);
		Bundle bundle = new Bundle();
		bundle.putString("product-type", type.getTypeCode());
		bundle.putString("key", "prodgrcat");
		// The country is not checked, so a null country is concatenated as the text
		// "countrycode:null".
		bundle.putString("tags", "countrycode:" + country);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * Handle action get list of product
	 * 
	 * @param productGroupCategory
	 *            product group code
	 * @param account_id
	 *            account id
	 * @param ttype
	 *            product type code
	 * @param countryCode
	 *            country code
	 * @param lang
	 *            language
	 * @param osType
	 *            type code of os
	 */
	public AppRequest buildProductListRequestWithOs(String productGroupCategory, String account_id,
	                                                String ttype,
	                                                String countryCode, String lang, String osType) {
		// This variant takes the type code as a plain String and skips an empty group category as
		// well as a null one. It sends REQ_GET_LIST_PRODUCT, not the UNLIMITED variant.
		String tags = "";
		if (!TextUtils.isEmpty(productGroupCategory)) {
			tags += "prodgrcode:" + productGroupCategory + ";";
		}
		
		if (!TextUtils.isEmpty(ttype)) {
			tags += "prodtype:" + ttype + ";";
		}
		
		if (!TextUtils.isEmpty(countryCode)) {
			tags += "countrycode:" + countryCode + ";";
		}
		
		if (!TextUtils.isEmpty(osType)) {
			tags += "os:" + osType + ";";
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("tags", tags);
		bundle.putString("acct_id", account_id);
		bundle.putString("language", lang);
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_PRODUCT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build get product detail request that include payment type field
	 * 
	 * @param account_id
	 *            account id
	 * @param productCode
	 *            product code
	 * @param promoCode
	 *            promotion/coupon code
	 * @param amount
	 *            amount
	 * @param fee
	 *            fee
	 * @param point
	 *            point
	 * @param displayCurrency
	 *            display currency
	 * @param limitRecentPayment
	 *            Limit the number of recent payment in product detail.
	 * @param paymentType
	 *            the payment type
	 * @param lang
	 *            client's language
	 * @param destPhone
	 *            destination phone
	 * @param fromRequest
	 *            origin of the request
	 * @return
	 */
	public AppRequest buildProductDetailRequestWithPaymentType(String account_id, String productCode,
	                                                           String promoCode, BigDecimal amount, BigDecimal fee, BigDecimal point, String displayCurrency,
	                                                           int limitRecentPayment, int paymentType, String lang, String destPhone, String fromRequest) {
		// Returns null unless both the account id and the product code are non-empty. The
		// emptiness checks on those two fields below therefore always pass.
		if (TextUtils.isEmpty(account_id) || TextUtils.isEmpty(productCode)) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(productCode)) {
			bundle.putString("product-code", productCode);
		}
		
		if (!TextUtils.isEmpty(account_id)) {
			bundle.putString("acct-id", account_id);
		}
		
		if (!TextUtils.isEmpty(promoCode)) {
			bundle.putString("promo-code", promoCode);
		}
		
		if (amount != null) {
			bundle.putString("amount", amount + "");
		}
		
		if (fee != null) {
			bundle.putString("fee", fee + "");
		}
		
		if (!TextUtils.isEmpty(displayCurrency)) {
			bundle.putString("display_currency", displayCurrency);
		}
		
		if (point != null) {
			bundle.putString("point", point + "");
		}
		
		if (!TextUtils.isEmpty(lang)) {
			bundle.putString("language", lang);
		}
		
		if (!TextUtils.isEmpty(destPhone)) {
			bundle.putString("dest_phone", destPhone);
		}
		
		if (limitRecentPayment > 0) {
			bundle.putString("limit_recent_payment", String.valueOf(limitRecentPayment));
		} else {
			bundle.putString("limit_recent_payment", String.valueOf(2));
		}
		
		// payment_type is sent only when positive. Zero or a negative value leaves the key out.
		if (paymentType > 0) {
			bundle.putString("payment_type", String.valueOf(paymentType));
		}
		
		if (!TextUtils.isEmpty(fromRequest)) {
			bundle.putString("from_request", fromRequest);
		}
		
		// This uses REQ_GET_PRODUCT_DETAIL, not the REQ_UNLIMITED_GET_PRODUCT_DETAIL used by
		// buildProductDetailRequest.
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_PRODUCT_DETAIL);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build payment setting request
	 * 
	 * @param _accID
	 *            account id request
	 * @param _payGroup
	 *            payment group
	 * @param _actionCodes
	 *            optional request type; the first one is used
	 * @return
	 */
	public AppRequest buildPaymentSettingListRequest(String _accID, String _payGroup,
	                                                 REQUEST_TYPE_CODE... _actionCodes) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(_payGroup)) {
			bundle.putString("type_group", _payGroup);
		}
		
		if (!TextUtils.isEmpty(_accID)) {
			bundle.putString("account_id", _accID);
		}
		
		AppRequest request;
		// Only the first action code is used and any further ones are ignored. A null or empty
		// varargs array falls back to the by-group list request.
		if (_actionCodes != null && _actionCodes.length > 0) {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, _actionCodes[0]);
		} else {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
			                         REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP);
		}
		sendRequest(request, bundle, true);
		return request;
	}
	
	public AppRequest buildAddCreditCardRequest(String accID, int methodID, CreditCardObject card,
	                                            boolean isDefault, String publicKey) {
		// A null card returns null without sending anything. The public key is written even when
		// null.
		if (card == null) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		// Sent as the text "true" or "false", not as a Bundle boolean.
		bundle.putString("is_default", String.valueOf(isDefault));
		if (!TextUtils.isEmpty(accID)) {
			bundle.putString("account_id", accID);
		}
		
		// This is stored with putInt while every other value here is a string. The reading side
		// must use getInt, because Bundle.getString returns null for an int entry.
		bundle.putInt("PaymentMethodServiceValue", methodID);
		bundle.putString("ExtraData", card.getExtraData());
		bundle.putString("PublicKey", publicKey);
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_ADD_CREDIT_CARD);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build add bank account request
	 * 
	 * @param accID
	 *            account id
	 * @param methodID
	 *            payment method id
	 * @param card
	 *            bank object
	 * @param isDefault
	 *            default setting for bank
	 * @return
	 */
	public AppRequest buildAddBankAccountRequest(String accID, int methodID, CreditCardObject card, boolean isDefault) {
		// A null card returns null without sending anything.
		if (card == null) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("is_default", String.valueOf(isDefault));
		if (!TextUtils.isEmpty(accID)) {
			bundle.putString("account_id", accID);
		}
		
		bundle.putInt("PaymentMethodServiceValue", methodID);
		bundle.putString("ExtraData", card.getExtraData());
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_ADD_BANK_ACCOUNT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build add paypal account request
	 * 
	 * @param accID
	 *            account id
	 * @param methodID
	 *            payment method id
	 * @param jsonEncryptString
	 *            extra data for paypal information
	 * @param isDefault
	 *            is default payment method or not
	 * @return
	 */
	public AppRequest buildAddPaypalAccountRequest(String accID, int methodID, String jsonEncryptString,
	                                               boolean isDefault) {
		// There is no null check here, so ExtraData may be stored as null.
		Bundle bundle = new Bundle();
		bundle.putString("is_default", String.valueOf(isDefault));
		if (!TextUtils.isEmpty(accID)) {
			bundle.putString("account_id", accID);
		}
		
		bundle.putInt("PaymentMethodServiceValue", methodID);
		bundle.putString("ExtraData", jsonEncryptString);
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_ADD_PAYPAL_ACCOUNT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * get purchase list by account
	 * 
	 * @param accountID
	 *            account id
	 * @param productType
	 *            product type
	 * @param limit
	 *            the limit number of purchase
	 * @return
	 */
	public AppRequest buildPurchaseHistoryRequest(String accountID, ProductType productType, int limit) {
		if (productType == null) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(accountID)) {
			bundle.putString("account_id", accountID);
		}
		
		// ProductType.ALL leaves "prod-type" out entirely. Any other type adds its code only when
		// that code is non-empty.
		if (!productType.equals(ProductType.ALL)) {
			if (!TextUtils.isEmpty(productType.getTypeCode())) {
				bundle.putString("prod-type", productType.getTypeCode());
			}
		}
		
		// A limit of zero or below leaves "limit" out.
		if (limit > 0) {
			bundle.putString("limit", "" + limit);
		}
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_PURCHASE_HISTORY);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * get EGift orders information
	 * 
	 * @param accountID
	 *            account id
	 * @param card
	 *            object form
	 * @param publicKey
	 *            public key
	 * @return
	 */
	public AppRequest buildEgiftOrderInfoRequest(String accountID, CardBeanObject card, String publicKey) {
		// Returns null unless the account id, card, order id and public key are all present. The
		// per-field checks below therefore always pass.
		if (TextUtils.isEmpty(accountID) || card == null || TextUtils.isEmpty(card.getOrderId())
		        || TextUtils.isEmpty(publicKey)) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(accountID)) {
			bundle.putString("acct-id", accountID);
		}
		
		if (!TextUtils.isEmpty(card.getOrderId())) {
			bundle.putString("order-id", card.getOrderId());
		}
		
		if (!TextUtils.isEmpty(publicKey)) {
			bundle.putString("public-key", publicKey);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_EGIFT_ORDER_INFO);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build request to get list of payment
	 * 
	 * @param _pType
	 *            {@link ProductType}
	 * @param _osType
	 *            {@link OsType}
	 * @param country
	 *            country
	 * @return
	 */
	public AppRequest buildPaymentTypeListRequest(ProductType _pType, OsType _osType, String country) {
		// Every field is optional. With all three arguments empty, an empty bundle is still sent.
		Bundle bundle = new Bundle();
		if (_pType != null) {
			bundle.putString("prod-type", _pType.getTypeCode());
		}
		
		if (_osType != null) {
			bundle.putString("os", _osType.getTypeCode());
		}
		
		if (!TextUtils.isEmpty(country)) {
			bundle.putString("country-code", country);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_TYPE);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * build order payment request
	 * 
	 * @param accountId
	 *            accountId
	 * @param order
	 *            {@link OrderInfoObject}
	 * @param inputPayment
	 *            {@link OrderInputPayment}
	 * @param method
	 *            {@link NumberPaymentMethod}
	 * @return {@link AppRequest}
	 */
	public AppRequest buildOrderPaymentRequest(String accountId, String accountType, String displayCurrency,
	                                           OrderInfoObject order, OrderInputPayment inputPayment,
	                                           NumberPaymentMethod method) throws Exception {
		// Delegates to buildMakeOrderRequest with false. Any exception it throws propagates to the
		// caller unchanged.
		return buildMakeOrderRequest(accountId, accountType, displayCurrency, order, inputPayment, method, false);
	}
	
}
