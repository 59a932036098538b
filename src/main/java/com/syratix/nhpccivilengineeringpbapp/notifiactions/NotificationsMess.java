/*
 * Lists the children of the "Notification" database node as rows of name and URL, and opens a
 * row's URL in another app when tapped. onCreate sets up the toolbar, a reversed list layout and
 * the query options. onStart builds the adapter only when the connection check passes and starts
 * it listening; onStop stops it. Each tap checks the connection again before sending an
 * ACTION_VIEW intent.
 */
package com.syratix.nhpccivilengineeringpbapp.notifiactions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.adapter.MenuViewHolder;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;

public class NotificationsMess extends AppCompatActivity {
    private FirebaseDatabase database1;
    private DatabaseReference myRef1;
    private FirebaseRecyclerOptions<Upload> optionsMenu;
    FirebaseRecyclerAdapter<Upload, MenuViewHolder> adapter1;
    private RecyclerView recyclerViewNoti;
    private ConnectionCheck check;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_mess);

        Toolbar mToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Latest Books Link");


        recyclerViewNoti = findViewById(R.id.recycler_view_notificaiton);
        progressBar = findViewById(R.id.progress_circular);


        recyclerViewNoti.setNestedScrollingEnabled(false);


        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        // The reverse layout draws the query's children in reverse order, so the last child
        // delivered appears first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewNoti.setLayoutManager(layoutManager);




        // Database
        database1 = FirebaseDatabase.getInstance();
        // Each child of this node is mapped to Upload through Upload.class, so its stored fields
        // have to match Upload's properties.
        myRef1 = database1.getReference("Notification");

        Bundle extra = getIntent().getExtras();
        // keepSynced keeps a local copy of this node up to date, so the list can fill from the
        // cache.
        myRef1.keepSynced(true);



        // These options are built once here and reused by every adapter that loadMenu creates.
        optionsMenu = new FirebaseRecyclerOptions.Builder<Upload>().setQuery(myRef1, Upload.class).build();

        check = new ConnectionCheck(this);



    }

    /**
     * Creates a new adapter on each call. onStart calls it on every start while online, so each
     * start replaces the previous adapter in the RecyclerView.
     */
    private void loadMenu() {

        adapter1 = new FirebaseRecyclerAdapter<Upload, MenuViewHolder>(optionsMenu) {
            @Override
            protected void onBindViewHolder(@NonNull MenuViewHolder holder, int position, @NonNull Upload model) {
                holder.txtMenuName.setText(model.getName());
                holder.tvtitleurl.setText(model.getUrl());

                // The spinner is hidden when the first row binds. If the node has no children,
                // nothing binds and the spinner stays visible.
                progressBar.setVisibility(View.INVISIBLE);
                // The listener is replaced on every bind and captures that bind's model. The URL
                // therefore comes from the captured model, not from the position argument.
                holder.setItemClickListener(new MenuViewHolder.ItemClickListener() {

                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {

                        // The connection is checked when the row is tapped, not when it was bound.
                        ConnectionCheck checkInternet = new ConnectionCheck( getApplicationContext());

                        if (checkInternet.checkConnection()) {


                            try {
                                // If no installed app handles the parsed URL, startActivity
                                // throws. The exception is caught and printed, so the tap does
                                // nothing.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                                NotificationsMess.this.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText( getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
                        }


                    }
                });




            }

            @NonNull
            @Override
            public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_item_vertical, parent, false);
                // The row layout has to contain tvtitleNoti and tvtitleurl, the two ids that
                // MenuViewHolder looks up.
                return new MenuViewHolder(itemView);

            }




        };

        recyclerViewNoti.setAdapter(adapter1);






    }

    @Override
    protected void onStart() {
        super.onStart();
        // When offline, no adapter is created on this start and only a toast is shown.
        if (this != null && check.checkConnection()) {
            loadMenu();
        } else {
            Toast.makeText(this, "Please check internet....", Toast.LENGTH_SHORT).show();
        }
        // The adapter is only created when a connection was available
        if (adapter1 != null) {
            adapter1.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping detaches the database listener while the activity is hidden; onStart attaches
        // it again.
        if (adapter1 != null) {
            adapter1.stopListening();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Up arrow enabled in onCreate arrives as android.R.id.home. Finishing returns to the
        // previous screen.
        if (id == android.R.id.home) {
            finish();
            return  true;

        }
        return super.onOptionsItemSelected(item);
    }


}
