/*
 * Stand-in for ok2curl (com.moczul.ok2curl), which no registry serves: where the curl command of a
 * request is written.
 */
package com.moczul.ok2curl.logger;

public interface Loggable {
    void log(String message);
}
