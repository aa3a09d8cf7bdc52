// Stand-in for the Facebook SDK (login and Graph parts), which is not served here: see README.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * There is no Facebook app or site here. logInWithReadPermissions starts the "Facebook screen"
 * (an Intent with action {@link #ACTION_LOGIN}) for a result, which the run answers: RESULT_OK
 * signs in the account handed in beforehand with {@link #setNextLogin}; any other result, or no
 * account handed in, is a cancelled login. The result reaches the registered FacebookCallback
 * through CallbackManager.onActivityResult, as with the real SDK.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    /** CallbackManagerImpl.RequestCodeOffset.Login in the real SDK. */
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private static AccessToken nextLogin;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** The local account the Facebook screen signs in next (null: the user cancels). */
    public static synchronized void setNextLogin(AccessToken accessToken) {
        nextLogin = accessToken;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> {
                    AccessToken token;
                    synchronized (LoginManager.class) {
                        token = nextLogin;
                    }
                    if (resultCode == Activity.RESULT_OK && token != null) {
                        AccessToken.setCurrentAccessToken(token);
                        callback.onSuccess(new LoginResult(token));
                    } else {
                        callback.onCancel();
                    }
                    return true;
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(activity.getPackageName())
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
