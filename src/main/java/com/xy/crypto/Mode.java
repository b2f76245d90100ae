/*
 * The constant names match the standard Java Cipher block mode names.
 */
package com.xy.crypto;

public enum Mode {
    NONE,
    CBC,
    CFB,
    CTR,
    CTS,
    ECB,
    OFB,
    PCBC,
}
