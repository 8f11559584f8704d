/* Stand-in for the Facebook Audience Network SDK (not the real SDK): only what this project calls. */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
