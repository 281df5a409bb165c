package com.pelvevex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvevex.activity.ExitActivity;

/**
 * The screen shown on leaving the app; it hands on to ExitActivity.
 */
public class CustomAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
