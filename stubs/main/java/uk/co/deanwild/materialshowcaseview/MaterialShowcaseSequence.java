// Stand-in for MaterialShowcaseView: a tour of tips shown one after another, each as a
// semi-opaque overlay on the window with its text and a dismiss button. Once the last tip of a
// sequence id is dismissed, that id is stored and the tour never shows again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "showcase_sequences";

    private final Activity activity;
    private final String id;
    private final List<String[]> items = new ArrayList<>();
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /** The tip is shown over the whole window; target is not highlighted. */
    public void addSequenceItem(View target, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
    }

    public void start() {
        if (items.isEmpty() || prefs().getBoolean(id, false)) {
            return;
        }
        showLater(0);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void showLater(final int index) {
        long delay = config == null ? 0 : config.delay;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                show(index);
            }
        }, delay);
    }

    private void show(final int index) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xB3000000);
        // Keeps touches from reaching the views below.
        overlay.setClickable(true);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView text = new TextView(activity);
        text.setText(items.get(index)[0]);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        box.addView(text);

        Button button = new Button(activity);
        button.setText(items.get(index)[1]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                if (index + 1 < items.size()) {
                    showLater(index + 1);
                } else {
                    // The done flag is written only after the last tip, so a tour left midway
                    // starts again from its first tip. The library instead saves each dismissed
                    // step and resumes after it.
                    prefs().edit().putBoolean(id, true).apply();
                }
            }
        });
        box.addView(button);

        overlay.addView(box, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
