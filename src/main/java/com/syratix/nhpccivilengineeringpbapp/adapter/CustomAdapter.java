package com.syratix.nhpccivilengineeringpbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syratix.nhpccivilengineeringpbapp.R;

/**
 * Row adapter for a plain list. The row count follows items, and indexNum is read at the same
 * positions, so it needs at least items.length entries.
 */
public class CustomAdapter extends BaseAdapter {

    Context context;

    String rowLayout;
    String [] colorBack;
    String [] items;
    String [] indexNum;

    LayoutInflater inflater;

    /**
     * rowLayout picks the row layout in getView: "1" gives the colored layout, "2" the plain one.
     */
    public CustomAdapter(Context applicationContext,String[] indexNum, String[] items,String rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.indexNum = indexNum;

        this.items = items;
        inflater = (LayoutInflater.from(applicationContext));
    }

    public CustomAdapter(Context applicationContext,String[] indexNum, String[] items,String colorBack[]) {
        this.context = context;
        this.rowLayout = "1";
        this.colorBack = colorBack;
        this.indexNum = indexNum;
        this.items = items;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated fresh on every call. For any value other than "1" or "2", the
        // passed-in view is used as is.
        if (rowLayout.equals("1"))
        {
            view = inflater.inflate(R.layout.fragment_index_list_book_item_color, null);
        }
        if (rowLayout.equals("2"))
        {
            view = inflater.inflate(R.layout.fragment_index_list_book_item, null);
        }

        TextView item = view.findViewById(R.id.item);
        CardView cardView = view.findViewById(R.id.cardView);
        TextView tvNumber = view.findViewById(R.id.tvNumber);
        ImageView image = view.findViewById(R.id.image);

        // items and indexNum are indexed together, so both arrays must line up position by
        // position.
        item.setText(items[i]);
        tvNumber.setText(indexNum[i]);

        return view;
    }
}
