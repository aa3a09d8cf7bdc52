package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class ContactAdminActivity extends AppCompatActivity {
    public String currentUserId, currentUserName, currentUserEmail, nameText, emailText, reportText;
    public TextInputEditText nameInput, emailInput, reportInput;
    public AlertDialog noInternetDialog;

    public boolean isOnline() {
        return true;
    }

    public void sendReport() {
    }
}
