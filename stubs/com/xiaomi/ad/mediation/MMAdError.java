// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: why a load failed.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public String errorMessage;

    public MMAdError(String errorMessage) { this.errorMessage = errorMessage; }

    @Override
    public String toString() { return "MMAdError: " + errorMessage; }
}
