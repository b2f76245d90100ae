/*
 * The constant names match the standard Java Cipher padding scheme names.
 */
package com.xy.crypto;

public enum Padding {
    NoPadding,
    ISO10126Padding,
    OAEPPadding,
    PKCS1Padding,
    PKCS5Padding,
    SSL3Padding,
}
