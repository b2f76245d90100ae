package com.xy.crypto;

/**
 * Declares no fields or methods, so nothing here can be called.
 */
public class AesUtils {
}
