package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's error: ads are a service that cannot run here.
 */
public class AdError {
    private final String message;

    /**
     * Message only, unlike the SDK's, which also takes a code and domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
