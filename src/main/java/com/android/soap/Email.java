package com.android.soap;

/**
 * An email sub item of a location: an email form whose address and subject the data gives.
 */
public class Email extends Address {
}
