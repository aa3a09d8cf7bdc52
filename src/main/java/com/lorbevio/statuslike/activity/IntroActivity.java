package com.lorbevio.statuslike.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import b.b.k.l;

import com.lorbevio.statuslike.R;

import d.m.a.e_2;

/**
 * Shows the intro screen only on the first launch. After that, it forwards straight to
 * MainActivity.
 */
public class IntroActivity extends l {

    public Button startButton;
    public RelativeLayout introLayout;
    public boolean isFirstLaunch;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // A missing "intro" key defaults to true, so a fresh install counts as the first launch.
        isFirstLaunch = preferences.getBoolean("intro", true);
        startButton = findViewById(R.id.btnIntro);
        introLayout = findViewById(R.id.rrIntro);
        e_2 buttonAnimator = e_2.a(startButton);
        buttonAnimator.a(1, 12f);
        buttonAnimator.e = 50L;
        buttonAnimator.f = 125L;
        buttonAnimator.h = buttonAnimator.g = e_2.k;
        buttonAnimator.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(IntroActivity.this, MainActivity.class);
                startActivity(homeIntent);
                // Finishing keeps Back from returning to the intro.
                finish();
            }
        });
        if (isFirstLaunch) {
            introLayout.setVisibility(View.VISIBLE);
            // commit writes synchronously, so the flag is stored before the intro is shown and
            // later launches skip it.
            preferencesEditor.putBoolean("intro", false).commit();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
