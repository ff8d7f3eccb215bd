// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: how its loaders answer and
// what a shown ad looks like (a solid coloured view with the word "Ad" and a "Close" button).
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class StubAd {
    /** Answers on the main thread after it returns: an ad, or an error while the activity is finishing. */
    public static void load(Context context, Runnable loaded, Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing())
                failed.accept(new MMAdError("activity is finishing"));
            else
                loaded.run();
        });
    }

    /** Clicking the view runs onClick; its Close button takes the view away and runs onClose. */
    public static View view(Context context, int color, Runnable onClick, Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(v -> onClick.run());
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        ad.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (ad.getParent() != null)
                ((ViewGroup) ad.getParent()).removeView(ad);
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        return ad;
    }
}
