/*
 * Records a pending in-app purchase as an order id, account id, transaction id and JSON body, kept
 * together for Java serialization.
 */
package com.valretia.zippie.entities;

import java.io.Serializable;

public class InAppPurchaseOrderPendingObject implements Serializable {
	/**
	 * Java serialization compares this value when reading, so changing it makes previously
	 * serialized instances fail to load.
	 */
	public static final long serialVersionUID = 1L;
	public String				orderId;
	public String				accountId;
	public String				txId;
	public String				jsonBody;

	public InAppPurchaseOrderPendingObject() {
	}

	public String getAccountId() {
		return accountId;
	}

	public String getJsonBody() {
		return jsonBody;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTxId() {
		return txId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setJsonBody(String jsonBody) {
		this.jsonBody = jsonBody;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTxId(String txId) {
		this.txId = txId;
	}

	/**
	 * The parameter order is account, order, tx, body, not the field declaration order.
	 */
	public InAppPurchaseOrderPendingObject(String accountId, String orderId, String txId, String jsonBody) {
		this.accountId = accountId;
		this.orderId = orderId;
		this.txId = txId;
		this.jsonBody = jsonBody;
	}

}
