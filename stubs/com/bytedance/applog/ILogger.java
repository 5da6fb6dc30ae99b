/*
 * Stand-in for the analytics SDK's (com.bytedance.applog) log receiver.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
