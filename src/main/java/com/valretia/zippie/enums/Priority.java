package com.valretia.zippie.enums;

/**
 * Constants carry no value of their own, so ordinal() follows declaration order: LOW is 0, NORMAL
 * 1, HIGH 2.
 */
public enum Priority {

    /**
     * Low means still add to queue then process one by one by performance of daemon thread
     * Remember priority here is just thread will get the lock first, not consider about performance
     */
    LOW,

    /**
     * Normal means still add to queue then process one by one by performance of daemon thread
     */
    NORMAL,

    /**
     * High priority means async task executor will immediate executor based on threads that be run in parallel.
     */
    HIGH
}
