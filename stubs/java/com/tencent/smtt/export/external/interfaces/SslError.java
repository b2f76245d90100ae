/*
 * Stand-in for the X5 browser engine's SslError (Tencent TBS SDK, which no registry serves). The
 * app only passes it on, so it carries nothing.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
