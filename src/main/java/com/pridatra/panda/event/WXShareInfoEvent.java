package com.pridatra.panda.event;

/**
 * Result of a WeChat share; resultCode 0 means success.
 */
public class WXShareInfoEvent {
    private int resultCode;

    public WXShareInfoEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
