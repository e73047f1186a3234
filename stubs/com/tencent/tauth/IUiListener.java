// Stand-in for Tencent's QQ SDK (com.tencent.tauth, sign-in and share; not rebuilt): the listener of a request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
