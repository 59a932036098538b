package com.syratix.nhpccivilengineeringpbapp;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.syratix.nhpccivilengineeringpbapp.fragment.FixPdfFileShow;

import org.junit.Test;

public class BookTest extends AppTest {

    @Test
    public void indexRowsOpenTheirChapterPages() throws Exception {
        MainActivity main = startSignedIn("reader@example.com");
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(3, list.getCount());
        int[] pages = {2, 11, 1};
        for (int row = 0; row < 3; row++) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            idle();
            FixPdfFileShow shown = (FixPdfFileShow) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(pages[row], loadedPages(shown.getView()));
            main.onNavigationItemSelected(navItem(main, R.id.nav_gallery));
            idle();
            list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        }
    }

    static android.view.MenuItem navItem(MainActivity main, int id) {
        return ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }
}
