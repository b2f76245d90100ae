/*
 * Stand-in for the X5 browser engine's SslErrorHandler (Tencent TBS SDK, which no registry
 * serves): the answer to a certificate error. cancel() gives the page up.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
