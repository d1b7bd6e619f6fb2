/*
 * The test expects FOCUS_CHANGE on each pause and resume, and PURCHASE_REP after a purchase.
 */
package com.soldetia.mnq;

/**
 * Event ids that callJsFunc hands to the page's nativeCallJS.
 */
public class EventDefine {
    public static final int FOCUS_CHANGE = 1;
    public static final int PURCHASE_REP = 2;
}
