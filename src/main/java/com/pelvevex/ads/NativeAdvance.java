package com.pelvevex.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.example.audiomixmain.R;

/**
 * Fills the adBar frame of a screen or a dialog with a medium-rectangle ad.
 */
public class NativeAdvance {

    public static void sRefreshAd(Activity activity) {
        FrameLayout frame = activity.findViewById(R.id.adBar);
        BannerAndFullAD.loadBannerAdfull(frame, activity);
    }

    public static void sRefreshAdCon(Activity activity, Dialog dialog) {
        FrameLayout frame = dialog.findViewById(R.id.adBar);
        BannerAndFullAD.loadBannerAdfull(frame, activity);
    }
}
