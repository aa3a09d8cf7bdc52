// Stand-in for Firebase Authentication, which is not served here: see README.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * One per process. signInWithCredential signs in the local account the credential carries; a
 * credential without one (its token matched no signed-in Google or Facebook account) fails.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The Task is already complete. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.accountId == null) {
            return Tasks.forException(new FirebaseException("The credential matches no signed-in "
                    + credential.provider + " account."));
        }
        FirebaseUser user = new FirebaseUser(credential);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
