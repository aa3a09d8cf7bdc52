// Stand-in for the Facebook SDK (login and Graph parts), which is not served here: see README.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
