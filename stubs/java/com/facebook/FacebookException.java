/* Stand-in for Facebook SDK's FacebookException (Facebook login needs Facebook's app and servers): an unchecked login error. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
