// Stand-in for the Facebook SDK (login and Graph parts), which is not served here: see README.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
