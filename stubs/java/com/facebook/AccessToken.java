// Stand-in for the Facebook SDK (login and Graph parts), which is not served here: see README.
package com.facebook;

/**
 * A local Facebook account's token. Besides the token and ids it carries the account's profile,
 * which Graph's /me request answers with (there is no Graph server here).
 */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    final String name;
    final String email;
    final String pictureUrl;

    public AccessToken(String accessToken, String applicationId, String userId, String name,
                       String email, String pictureUrl) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
