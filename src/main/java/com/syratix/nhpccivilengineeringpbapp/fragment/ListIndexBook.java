/*
 * Builds the book index as a ListView created in code, one row per chapter. A tap replaces
 * content_frame with a FixPdfFileShow fragment whose arguments describe that row. The three arrays
 * are read by row position, so they must stay the same length.
 */
package com.syratix.nhpccivilengineeringpbapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.adapter.CustomAdapter;

/**
 * The book's index: one row a chapter. A tapped row shows its pages in FixPdfFileShow.
 */
public class ListIndexBook extends Fragment {

    /**
     * indexNum and chapters go to CustomAdapter. posIndex travels only in a tapped row's
     * arguments.
     */
    String[] indexNum = {"1", "2", "3"};
    String[] chapters = {"Building Materials", "Structural Analysis", "Surveying"};
    String[] posIndex = {"101", "102", "103"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(new CustomAdapter(getContext(), indexNum, chapters, "1"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Every row sends the same asset, p1.pdf, while title and posIndex vary. For
                // example, row 1 sends "Structural Analysis" and "102".
                bundle.putString("book", "p1.pdf");
                bundle.putString("title", chapters[position]);
                bundle.putString("posIndex", posIndex[position]);
                FixPdfFileShow fixPdfFileShow = new FixPdfFileShow();
                fixPdfFileShow.setArguments(bundle);
                // replace is committed without addToBackStack, so Back does not return from the
                // page view to the index.
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fixPdfFileShow)
                        .commit();
            }
        });
        return listView;
    }
}
