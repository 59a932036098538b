/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter, on the database stand-in (see
 * FirebaseRecyclerOptions): while listening, each child of the query is one row, as its model.
 */
package com.firebase.ui.database;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ValueEventListener {

    private final FirebaseRecyclerOptions<T> options;
    private final List<T> items = new ArrayList<>();

    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        options.query.addValueEventListener(this);
    }

    public void stopListening() {
        options.query.removeEventListener(this);
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Every change rebuilds the whole list and calls notifyDataSetChanged. FirebaseUI's
        // adapter instead reports each child added, changed, moved or removed as its own item
        // change.
        items.clear();
        for (DataSnapshot child : snapshot.getChildren()) {
            items.add(child.getValue(options.modelClass));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, items.get(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
