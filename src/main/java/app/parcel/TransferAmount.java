/*
 * Holds a transfer amount with its limit, currency and text fields (code, description, note,
 * title), set and read through getters and setters. Nothing here compares the amount with the
 * limit or checks the currency.
 */
package app.parcel;

public class TransferAmount {
	public String code;
	/**
	 * Primitive doubles default to 0.0, so an unset limit or amount cannot be told apart from
	 * zero.
	 */
	public double limit, amount;
	public String currency, description, note, title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getLimit() {
		return limit;
	}

	public String getCode() {
		return code;
	}

	public String getCurrency() {
		return currency;
	}

	public double getAmount() {
		return amount;
	}

	public void setLimit(double limit) {
		this.limit = limit;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
