package com.android.more;

/**
 * An email item of the More page: the address, subject and text of the email it starts.
 */
public class Address extends com.android.soap.Address {
}
