// Stand-in for Firebase Authentication, which is not served here: see README.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
