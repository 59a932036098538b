/*
 * Shows selected pages of a PDF asset in a PDFView and loads a banner ad only when the connection
 * check passes. The fragment arguments "book", "title" and "posIndex" come in through
 * getArguments. posIndex "101", "102" or "103" picks which pages load and with which options; any
 * other value loads nothing. For "102" and "103" the password comes from shared preferences, while
 * chapter-wise loading passes its own literal.
 */
package com.syratix.nhpccivilengineeringpbapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;

public class FixPdfFileShow extends Fragment {


    /**
     * This is passed as defaultPage for the "101" and "102" page sets and stays 0, so those open
     * on their first selected page.
     */
    private int pageNumber = 0;
    PDFView customBook;
    String bookPage,title,index;

    ConnectionCheck check;
    String login;
    SharedPreferences sharedPreferences;
    private AdView mAdView;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fix_pdf_show, container, false);

        customBook = view.findViewById(R.id.pdfView);

        Bundle bundle = getArguments();

        // index is compared with equals further down, so the caller has to supply "posIndex" in
        // the arguments.
        bookPage = bundle.getString("book");
        title = bundle.getString("title");
        index = bundle.getString("posIndex");


        check = new ConnectionCheck(getContext());
        // The "value1" entry of the private "myKey" preferences is read once and used as the PDF
        // password for "102" and "103". It defaults to an empty string.
        sharedPreferences = getContext().getSharedPreferences("myKey", Context.MODE_PRIVATE);
        login = sharedPreferences.getString("value1", "");

        mAdView = view.findViewById(R.id.adView);
        // Ads are initialized and requested only when online. Otherwise the ad view is set to GONE
        // so it takes no layout space.
        if (check.checkConnection())
        {
            // An InstantiationError during ad setup is swallowed, and the fragment still goes on
            // to load the PDF.
            try {
                MobileAds.initialize(getContext(), getResources().getString(R.string.app_unit));
                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);
            } catch (InstantiationError e) {

            }


        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }

            // "101" shows the two pages at indices 5 and 6.
            if (index.equals("101")){
                 readBookbyChapterWise(5,6);
            }
            // "103" shows only the page at index 3, with horizontal swiping and no spacing.
            if (index.equals("103")){
                customBook.fromAsset(bookPage)
                        .pages(3)
                        .enableSwipe(true).swipeHorizontal(true)
                        .enableDoubletap(true).password(login)
                        .scrollHandle(new DefaultScrollHandle(getContext())).spacing(0).load();


            }


                // "102" shows the eleven pages at indices 9 through 19.
                if (index.equals("102")){
                    customBook.fromAsset(bookPage)
                            .pages(9,10,11,12,13,14,15,16,17,18,19)
                            .enableSwipe(true).swipeHorizontal(true)
                            .enableDoubletap(true)
                            .defaultPage(pageNumber)
                            .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                            .password(login)
                            .scrollHandle(new DefaultScrollHandle(getContext()))
                            .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                            .load();


                }



        return view;
    }

    /**
     * start and end are passed as a list of page indices, not as a range. The call with 5 and 6
     * shows two adjacent pages, but 5 and 8 would show only pages 5 and 8.
     */
    private void readBookbyChapterWise(int start, int end) {
        customBook.fromAsset(bookPage)
                .pages(start,end)
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(pageNumber)
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .password("PDF_PASSWORD") // if password protected
                .scrollHandle(new DefaultScrollHandle(getContext()))
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(10) // in dp
                .load();
    }
}
