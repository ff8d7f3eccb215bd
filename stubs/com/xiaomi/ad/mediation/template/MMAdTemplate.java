// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: the template ad loader.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);
        void onTemplateAdLoadError(MMAdError error);
    }

    private final Context mContext;

    public MMAdTemplate(Context context, String unitId) { mContext = context; }

    public void onCreate() { }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        StubAd.load(mContext, () -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config))),
                listener::onTemplateAdLoadError);
    }
}
