package com.lorbevio.statuslike.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class EditUserProfileActivity extends AppCompatActivity {
    public View progressView;

    public boolean isOnline() {
        return true;
    }

    public static void saveProfile(EditUserProfileActivity activity) {
    }
}
