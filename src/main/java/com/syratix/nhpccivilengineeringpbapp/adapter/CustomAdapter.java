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
 * Row adapter for a plain list. The row count follows Item, and indexNum is read at the same
 * positions, so it needs at least Item.length entries.
 */
public class CustomAdapter extends BaseAdapter {

    Context context;

    String check;
    String [] colorBack;
    String [] Item;
    String [] indexNum;

    LayoutInflater inflter;

    /**
     * choddina picks the row layout in getView: "1" gives the colored layout, "2" the plain one.
     */
    public CustomAdapter(Context applicationContext,String[] indexNum, String[] flags,String choddina) {
        this.context = context;
        this.check = choddina;
        this.indexNum = indexNum;

        this.Item = flags;
        inflter = (LayoutInflater.from(applicationContext));
    }

    public CustomAdapter(Context applicationContext,String[] indexNum, String[] flags,String colorBack[]) {
        this.context = context;
        this.check = "1";
        this.colorBack = colorBack;
        this.indexNum = indexNum;
        this.Item = flags;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return Item.length;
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
        if (check.equals("1"))
        {
            view = inflter.inflate(R.layout.fragment_index_list_book_item_color, null);
        }
        if (check.equals("2"))
        {
            view = inflter.inflate(R.layout.fragment_index_list_book_item, null);
        }

        TextView item = view.findViewById(R.id.item);
        CardView cardView = view.findViewById(R.id.cardView);
        TextView tvNumber = view.findViewById(R.id.tvNumber);
        ImageView image = view.findViewById(R.id.image);

        // Item and indexNum are indexed together, so both arrays must line up position by
        // position.
        item.setText(Item[i]);
        tvNumber.setText(indexNum[i]);

        return view;
    }
}
