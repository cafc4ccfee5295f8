/*
 * Kinds of notification; the only one is an error.
 */
package com.telvozo.pos.notify;

public enum NotifyType {
    ERROR_NOTIFICATION
}
