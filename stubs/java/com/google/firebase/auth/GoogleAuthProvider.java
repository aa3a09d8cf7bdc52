// Stand-in for Firebase Authentication, which is not served here: see README.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /** The account is the one Google Sign-In last signed in, when its ID token is this one. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null || idToken == null || !idToken.equals(account.getIdToken())) {
            return new AuthCredential(PROVIDER_ID, null, null, null, null);
        }
        return new AuthCredential(PROVIDER_ID, account.getId(), account.getDisplayName(), account.getEmail(),
                account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
    }
}
