// Stand-in for Tencent's QQ SDK (com.tencent.tauth, sign-in and share; not rebuilt): a request's error.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
