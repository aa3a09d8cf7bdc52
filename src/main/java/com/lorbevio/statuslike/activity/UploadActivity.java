package com.lorbevio.statuslike.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.model.CategoryItem;
import app.model.LanguageItem;

import com.facebook.ads.InterstitialAd;

import java.util.List;

public class UploadActivity extends AppCompatActivity {
    public String languageId, categoryId;
    public List<LanguageItem> languageList;
    public List<CategoryItem> categoryList;
    public InterstitialAd interstitialAd;
    public View dataLayout;

    public boolean isNetworkConnected() {
        return true;
    }

    public void loadCategories() {
    }

    public void loadLanguages() {
    }
}
