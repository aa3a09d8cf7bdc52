/*
 * Shows the intro screen on the first launch only and goes straight to MainActivity on later
 * launches. A boolean "intro" in the "myPref" preferences records whether the intro has been
 * shown. Pressing the button opens MainActivity and finishes this activity.
 */
package com.lorbevio.statuslike.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorbevio.statuslike.R;

import com.thekhaeng.pushdownanim.PushDownAnim;

public class IntroActivity extends AppCompatActivity {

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
        // A missing key reads as true, so a fresh install counts as a first launch.
        isFirstLaunch = preferences.getBoolean("intro", true);
        startButton = findViewById(R.id.btnIntro);
        introLayout = findViewById(R.id.rrIntro);
        PushDownAnim buttonAnimator = PushDownAnim.setPushDownAnimTo(startButton);
        buttonAnimator.setScale(PushDownAnim.MODE_STATIC_DP, 12f);
        buttonAnimator.setDurationPush(50L);
        buttonAnimator.setDurationRelease(125L);
        buttonAnimator.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        buttonAnimator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(IntroActivity.this, MainActivity.class);
                startActivity(homeIntent);
                // Finishing removes the intro from the back stack, so Back from MainActivity does
                // not come back to it.
                finish();
            }
        });
        if (isFirstLaunch) {
            introLayout.setVisibility(View.VISIBLE);
            // commit() writes the flag at once while the intro is showing, so leaving without
            // pressing the button still skips the intro on the next launch.
            preferencesEditor.putBoolean("intro", false).commit();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
