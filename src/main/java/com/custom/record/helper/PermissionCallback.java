package com.custom.record.helper;

/**
 * The record gate of RecordLinearlayout: a long press without login or without VIP lands here.
 */
public interface PermissionCallback {
    void onNotLogin();

    void onNotVip();
}
