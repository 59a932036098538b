/*
 * Shows a PDF from the app's assets in a PDFView, with a banner ad loaded only when a connection
 * is available. The asset name, title and a position index come from the launching intent's
 * extras, which are read directly, so the intent must carry them. The PDF password is read from
 * the "myKey" preferences. Only the indexes "102" and "103" cause a document to load, each with a
 * fixed set of pages.
 */
package com.syratix.nhpccivilengineeringpbapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;

public class Syllabus extends AppCompatActivity
{
    PDFView customBook;
    ImageView ivBack;
    private int pageNumber = 0;
    String bookPage, title, index,login;
    ConnectionCheck check;
    SharedPreferences sharedPreferences;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        customBook = findViewById(R.id.pdfView);
        // Below Android O the screen is locked to portrait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);} // orientation portrait view

        Bundle bundle = getIntent().getExtras();
        bookPage = bundle.getString("book");
        title = bundle.getString("title");
        index = bundle.getString("posIndex");
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        check = new ConnectionCheck(Syllabus.this);
        sharedPreferences = getSharedPreferences("myKey",Context.MODE_PRIVATE);
        // The stored value is passed to the viewer as the PDF password; it is an empty string when
        // the preference was never set.
        login = sharedPreferences.getString("value1", "");
        mAdView = findViewById(R.id.adView);
        if(check.checkConnection()) {
            // The ad setup is wrapped so that an InstantiationError does not stop the screen from
            // opening.
            try {
                MobileAds.initialize(this, getResources().getString(R.string.app_unit));
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (InstantiationError e) { }
        }else{
            mAdView.setVisibility(View.GONE);}

        // Index "103" shows only page index 3, and "102" shows page indexes 5, 6 and 7, swiped
        // horizontally. Any other index leaves the viewer empty.
        if (index.equals("102") || index.equals("103")) {
            customBook.fromAsset(bookPage)
                    .pages(index.equals("103") ? new int[]{3} : new int[]{5, 6, 7})
                    .enableSwipe(true)
                    .swipeHorizontal(true)
                    .enableDoubletap(true)
                    .password(login)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(0)
                    .load();
        }}}
