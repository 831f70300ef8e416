/*
 * Checked CallException subtype for an invalid balance, carrying only a message.
 */
package com.valretia.zippie.calling.exceptions;

public class BalanceInvalidException extends CallException {
    public BalanceInvalidException(String message) {
        super(message);
    }
}
