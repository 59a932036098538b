/*
 * Checks the reading screens. Each index row opens its chapter with the expected page count, and
 * the syllabus and exam-analysis items open Syllabus with their pages. The chart is offered for
 * sale until a paid status exists, after which ChartInfo shows c1.pdf. Page counts come from the
 * PDF viewer after loadedPages has waited for decoding.
 */
package com.syratix.nhpccivilengineeringpbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.syratix.nhpccivilengineeringpbapp.activity.ChartInfo;
import com.syratix.nhpccivilengineeringpbapp.activity.Syllabus;
import com.syratix.nhpccivilengineeringpbapp.adapter.CustomAdapter;
import com.syratix.nhpccivilengineeringpbapp.fragment.FixPdfFileShow;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookTest extends AppTest {

    @Test
    public void indexRowsOpenTheirChapterPages() throws Exception {
        MainActivity main = startSignedIn("reader@example.com");
        // The main screen starts with the index fragment in content_frame. That fragment's view is
        // the ListView itself, as ListIndexBook returns it.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(3, list.getCount());
        // Rows 0, 1 and 2 are expected to load 2, 11 and 1 pages.
        int[] pages = {2, 11, 1};
        for (int row = 0; row < 3; row++) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            idle();
            FixPdfFileShow shown = (FixPdfFileShow) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(pages[row], loadedPages(shown.getView()));
            // The index was replaced without a back stack entry, so the test reopens it from the
            // drawer and looks up the new list before the next row.
            nav(main, R.id.nav_gallery);
            list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        }
        // This second constructor takes a string array, here holding one colour value, where
        // ListIndexBook passes a single "1". The row must still show its title.
        CustomAdapter colored = new CustomAdapter(main, new String[]{"1"}, new String[]{"Hydrology"}, new String[]{"#FFEBEE"});
        assertEquals("Hydrology", text(colored.getView(0, null, list), R.id.item));
    }

    @Test
    public void syllabusShowsItsPagesAndItsBackArrowClosesIt() throws Exception {
        MainActivity main = startSignedIn("reader@example.com");
        nav(main, R.id.nav_camera);
        // Robolectric records started activities without launching them, so Syllabus is built from
        // the captured intent.
        Activity syllabus = Robolectric.buildActivity(Syllabus.class, next(main)).setup().get();
        assertEquals(3, loadedPages(syllabus.getWindow().getDecorView()));
        click(syllabus, R.id.ivBack);
        assertTrue(syllabus.isFinishing());
    }

    @Test
    public void examAnalysisShowsPageThree() throws Exception {
        MainActivity main = startSignedIn("reader@example.com");
        nav(main, R.id.nav_manage);
        Intent intent = next(main);
        // Exam analysis sends posIndex "103", the same value as the index's third row, and loads
        // one page.
        assertEquals("103", intent.getStringExtra("posIndex"));
        Activity syllabus = Robolectric.buildActivity(Syllabus.class, intent).setup().get();
        assertEquals(1, loadedPages(syllabus.getWindow().getDecorView()));
    }

    @Test
    public void chartAsksUnpaidUsersToBuyAndShowsPaidOnesTheChart() throws Exception {
        MainActivity main = startSignedIn("reader@example.com");
        nav(main, R.id.nav_chart);
        assertEquals("Selling Price :  \u20B9199", text(shadowOf(dialog()).getView(), R.id.tvSellingPrice));
        // While the user is unpaid, the chart item shows only the price dialog and starts no
        // activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A "successfull" status at EBookBuyDetails/<uid> marks the user as paid. A newly built
        // MainActivity then opens ChartInfo with c1.pdf.
        FirebaseDatabase.getInstance().getReference("EBookBuyDetails").child(uid()).child("status").setValue("successfull");
        idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav(main, R.id.nav_chart);
        Intent intent = next(main);
        assertEquals("c1.pdf", intent.getStringExtra("book"));
        Activity chart = Robolectric.buildActivity(ChartInfo.class, intent).setup().get();
        assertEquals(1, loadedPages(chart.getWindow().getDecorView()));
    }
}
