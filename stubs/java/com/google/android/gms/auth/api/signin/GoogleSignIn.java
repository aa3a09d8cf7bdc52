// Stand-in for Google Sign-In (play-services-auth), which is not served here: see README.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/**
 * There is no Google account provider here. The sign-in Intent (action {@link #ACTION_SIGN_IN})
 * is answered by the run, as Google's account picker would: the result Intent carries the chosen
 * local account in the EXTRA_* extras (EXTRA_ID or EXTRA_EMAIL at least). A result without an
 * account is a cancelled sign-in. GoogleSignInOptions and GoogleSignInAccount are the real,
 * served classes.
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "googleSignIn.id";
    public static final String EXTRA_EMAIL = "googleSignIn.email";
    public static final String EXTRA_NAME = "googleSignIn.name";
    public static final String EXTRA_PHOTO = "googleSignIn.photo";
    /** Optional: without it the ID token is "id-token-" + the account's id. */
    public static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (id == null && email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        if (id == null) {
            id = email;
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            idToken = "id-token-" + id;
        }
        String photo = data.getStringExtra(EXTRA_PHOTO);
        // The served class's own constructor: (version, id, idToken, email, displayName, photoUrl,
        // serverAuthCode, expirationTimeSecs, obfuscatedIdentifier, grantedScopes, givenName,
        // familyName).
        GoogleSignInAccount account = new GoogleSignInAccount(3, id, idToken, email,
                data.getStringExtra(EXTRA_NAME), photo == null ? null : Uri.parse(photo), null,
                System.currentTimeMillis() / 1000 + 3600, id, new ArrayList<>(), null, null);
        synchronized (GoogleSignIn.class) {
            lastSignedInAccount = account;
        }
        return Tasks.forResult(account);
    }

    static synchronized void signOut() {
        lastSignedInAccount = null;
    }
}
