// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: its start-up.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMAdSdk {
    public interface InitCallback {
        void onSuccess();
        void onFailed(MMAdError error);
    }

    /** Answers on the main thread after it returns; it needs a context to start. */
    public static void init(Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null)
                callback.onFailed(new MMAdError("no context"));
            else
                callback.onSuccess();
        });
    }
}
