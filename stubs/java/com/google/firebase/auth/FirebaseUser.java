// Stand-in for Firebase Authentication, which is not served here: see README.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The signed-in user, made from a provider's account: the same profile, a uid fixed by the
 * provider and account id, and one provider entry.
 */
public class FirebaseUser implements UserInfo {
    private final String uid;
    private final UserInfo providerInfo;

    FirebaseUser(AuthCredential credential) {
        // The uid is a name-based UUID of provider and account id, so one account always gets the
        // same uid. Firebase assigns uids in its backend, and they are not UUIDs.
        uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.accountId).getBytes()).toString();
        providerInfo = new ProviderInfo(credential);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getDisplayName() {
        return providerInfo.getDisplayName();
    }

    @Override
    public Uri getPhotoUrl() {
        return providerInfo.getPhotoUrl();
    }

    @Override
    public String getEmail() {
        return providerInfo.getEmail();
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(providerInfo);
    }

    private static class ProviderInfo implements UserInfo {
        private final AuthCredential credential;

        ProviderInfo(AuthCredential credential) {
            this.credential = credential;
        }

        @Override
        public String getUid() {
            return credential.accountId;
        }

        @Override
        public String getProviderId() {
            return credential.provider;
        }

        @Override
        public String getDisplayName() {
            return credential.name;
        }

        @Override
        public Uri getPhotoUrl() {
            return credential.photoUrl == null ? null : Uri.parse(credential.photoUrl);
        }

        @Override
        public String getEmail() {
            return credential.email;
        }
    }
}
