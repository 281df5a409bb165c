/*
 * Shows the exit screen with its text in the app's light typeface, then two seconds later closes
 * the app.
 */
package com.pelvevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.audiomixmain.R;
import com.pelvevex.Utils.Global;

public class ExitActivity extends AppCompatActivity {

    TextView mTextEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.NotVisibleWindow(this);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_exit);

        mTextEnd = findViewById(R.id.mTextEnd);
        mTextEnd.setTypeface(Global.getTypefaceL(ExitActivity.this));

        // finishAffinity ends this activity and every activity beneath it in the same task, so the
        // app closes rather than returning to an earlier screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
