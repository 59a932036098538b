/*
 * Holds one notification row's title and URL text views and passes a tap on the whole row to an
 * outside listener. It sends the tapped view, the adapter position and a long-click flag. The
 * listener is set during binding, before the row can be tapped.
 */
package com.syratix.nhpccivilengineeringpbapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syratix.nhpccivilengineeringpbapp.R;

public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView txtMenuName,tvtitleurl;
    public TextView textMenuSellingPrice,list_item_subtext;
    public ImageView imageView,banner_yct;

    private ItemClickListener itmClickListener;

    public void setItemClickListener(ItemClickListener itmClickListener) {
        this.itmClickListener = itmClickListener;
    }


    public MenuViewHolder(View itemView) {
        super(itemView);
        txtMenuName = itemView.findViewById(R.id.tvtitleNoti);
        tvtitleurl = itemView.findViewById(R.id.tvtitleurl);

        itemView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The long-click flag is always false, because only a plain click listener is registered
        // on the row.
        itmClickListener.onClick(v,getAdapterPosition(),false);
    }

    public interface ItemClickListener
    {

        void onClick(View view, int position, boolean isLongClick);

    }
}
