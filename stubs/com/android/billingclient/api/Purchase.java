// Stand-in for Google Play billing (com.android.billingclient.api), not Google's code: a billing
// service is not rebuilt here. The stand-in never makes one: its purchases end unpaid.
package com.android.billingclient.api;

public class Purchase {
}
