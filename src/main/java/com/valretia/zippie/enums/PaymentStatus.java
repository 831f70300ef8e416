package com.valretia.zippie.enums;

/**
 * Status of a payment or order, as the server's numeric "Status" code. The same code is stored in
 * the payment history table.
 */
public enum PaymentStatus {
    PENDING(0),
    SUCCESS(1),
    FAILED(2),
    PAYMENT_PROCESSING(3),
    PRODUCT_PROCESSING(4),
    CHALLENGE(5),
    EXPIRED(6),
    VOID(7),
    RETURN(8),
    RETURN_FAIL(9),
    INVALID(10);

    public final int mPaymentStatus;

    PaymentStatus(int paymentStatus) {
        mPaymentStatus = paymentStatus;
    }

    /**
     * An unknown code, a negative one included, gives INVALID, never null.
     */
    public static PaymentStatus fromCode(int code) {
        for (PaymentStatus status : values()) {
            if (status.mPaymentStatus == code) {
                return status;
            }
        }
        return INVALID;
    }

    public int getPaymentStatus() {
        return mPaymentStatus;
    }
}
