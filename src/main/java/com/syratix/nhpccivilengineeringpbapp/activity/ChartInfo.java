/*
 * Opens the PDF asset named in the "book" intent extra and shows it in a swipeable viewer, with a
 * back arrow that closes the screen. It reuses the activity_syllabus layout and hides that
 * layout's ad view.
 */
package com.syratix.nhpccivilengineeringpbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.syratix.nhpccivilengineeringpbapp.R;

/**
 * Shows the chart, the PDF asset named by the "book" extra, to a user who paid for the e-book.
 */
public class ChartInfo extends AppCompatActivity {

    PDFView customBook;
    ImageView ivBack;
    String bookPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        customBook = findViewById(R.id.pdfView);
        // Callers must send extras with a "book" entry that names an asset file, such as "c1.pdf"
        // in the chart test.
        bookPage = getIntent().getExtras().getString("book");
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.adView).setVisibility(View.GONE);

        // fromAsset reads from the app's assets folder. spacing(0) places pages edge to edge, and
        // DefaultScrollHandle adds a draggable page handle.
        customBook.fromAsset(bookPage)
                .enableSwipe(true)
                .enableDoubletap(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(0)
                .load();
    }
}
