// Stand-in for Firebase Authentication, which is not served here: see README.
package com.google.firebase.auth;

/**
 * A provider's proof of sign-in. Here it carries the local account the provider's stand-in
 * signed in (or none, when the token matched no signed-in account).
 */
public class AuthCredential {
    final String provider;
    final String accountId;
    final String name;
    final String email;
    final String photoUrl;

    AuthCredential(String provider, String accountId, String name, String email, String photoUrl) {
        this.provider = provider;
        this.accountId = accountId;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
    }
}
