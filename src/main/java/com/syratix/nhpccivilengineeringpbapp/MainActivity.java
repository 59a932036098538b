/*
 * Runs the app's home screen. It hosts a navigation drawer, a toolbar with a notification badge,
 * and a content frame that starts on the index list. In onCreate it starts ads and then attaches
 * two live Firebase listeners. One watches the signed-in user's purchase record and writes a "1"
 * or "0" flag into the SessionManager. The other reads the shared NotificationCount node, which
 * supplies the notification counter, contact numbers, book price and hard-book link into fields
 * that later dialogs and the badge read. Drawer items either swap the fragment, open other
 * activities or external links, or build dialogs. Purchase state, price and counter therefore pass
 * from the listeners to the UI only through these shared fields.
 */
package com.syratix.nhpccivilengineeringpbapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syratix.nhpccivilengineeringpbapp.activity.ChartInfo;
import com.syratix.nhpccivilengineeringpbapp.activity.LoginActivityUser;
import com.syratix.nhpccivilengineeringpbapp.activity.PaymentActivity;
import com.syratix.nhpccivilengineeringpbapp.activity.Syllabus;
import com.syratix.nhpccivilengineeringpbapp.fragment.ListIndexBook;
import com.syratix.nhpccivilengineeringpbapp.notifiactions.NotificationsMess;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;
import com.syratix.nhpccivilengineeringpbapp.other.SessionManager;

import java.util.HashMap;

/**
 * Registers itself as the drawer's item listener in onCreate, so every drawer tap arrives at
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built in onCreate but only registered between onStart and onStop, so sign-out redirects
     * happen only while the activity is started.
     */
    FirebaseAuth.AuthStateListener authStateListener;
    private FirebaseAuth mAuth;
    Button btnEbook;
    /**
     * mDatabase1 points at NotificationCount. confirmPayment keeps a live listener on the user's
     * EBookBuyDetails entry. mDatabase is rebuilt for each one-shot purchase read in userRecords
     * and checkConditionforEBook.
     */
    private DatabaseReference mDatabase1, mDatabase,confirmPayment;
    /**
     * Filled by the NotificationCount and purchase listeners, so each stays null until its
     * snapshot arrives. Dialogs opened earlier see null or stale values.
     */
    String strBookUrl,loginDetails,payUser,dateOfOrderS,statusPayment,userMobileS,userEmailS;
    /**
     * saveNotificationStatus holds the counter last stored when notifications were opened;
     * statusNoti holds the live counter. The badge shows their difference.
     */
    String statusNoti,saveNotificationStatus,name,mobile1,mobile2,strBookPrice;
    TextView tvnotistatus,tvSellingPrice,tvdetails;
    TextView textCartItemCount;
    /**
     * Static and set by getPrefs. checkDetailsNotifications writes through it, which works because
     * onCreate calls getPrefs before any menu tap can happen.
     */
    static SharedPreferences preferences;
    SharedPreferences sharedPref;
    FirebaseUser firebaseUser;
    ProgressDialog progressDialog,progressDialog1;
    ConnectionCheck check;
    SessionManager sessionManager;
    String userid;
    private GoogleSignInClient mGoogleSignInClient;
    TextView tvtitle,tvStatus;
    Button btnEbook1;
    /**
     * Only read by setupBadge and never changed in this file, so setupBadge always takes its
     * non-zero branch.
     */
    private int mCartItemCount = 1;
    /**
     * Interstitial ad object that is loaded in onCreate and reloaded by its own listener after
     * each close.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvtitle = toolbar.findViewById(R.id.tvtitle);


        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Wish you all the best for Exam \n-By Brightpage Team", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Shared connectivity checker. Several drawer handlers replace it with a fresh instance
        // before using it.
        check = new ConnectionCheck(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();



        tvStatus = findViewById(R.id.tvStatus);
        // Portrait is forced only below Android O (API 26). Newer versions keep whatever
        // orientation the manifest or system gives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // The SDK is initialised with the app_unit string before the interstitial is created, and
        // the ad unit is read from resources rather than hard-coded.
        MobileAds.initialize(this,getApplicationContext().getResources().getString(R.string.app_unit));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.str_interstitial_ads_key));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Requesting a new ad in onAdClosed keeps a loaded ad ready after each one is dismissed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The transaction that shows ListIndexBook is begun here but committed further down in
        // onCreate. Nothing is shown in content_frame until that commit.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame,  new ListIndexBook());
        tvtitle.setText("Index List");

        tvnotistatus = findViewById(R.id.tvnotistatus);



        // Shown until the NotificationCount listener answers. Every branch of that listener,
        // including onCancelled, dismisses it, and setCancelable(true) lets the user close it with
        // back if no answer comes.
        progressDialog1 = new ProgressDialog(this);
        progressDialog1.setMessage("Please Wait...");
        progressDialog1.setCancelable(true);
        progressDialog1.show();



        mAuth = FirebaseAuth.getInstance();

        // When the auth state has no user, as after signOut in onOptionsItemSelected, this opens
        // the login screen and finishes this activity so back does not return here.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                FirebaseUser mUser = firebaseAuth.getCurrentUser();
                if(mUser == null){
                    Intent i = new Intent(MainActivity.this, LoginActivityUser.class);
                    startActivity(i);
                    finish();
                    return;
                }
            }
        };

        fragmentTransaction.commit();

        getPrefs();

        mDatabase1 = FirebaseDatabase.getInstance().getReference("NotificationCount");
        // The live purchase listener is attached only if a user is signed in when onCreate runs. A
        // later sign-in does not attach it until the activity is recreated.
        if (mAuth.getCurrentUser() != null) {
            confirmPayment= FirebaseDatabase.getInstance().getReference("EBookBuyDetails")
                    .child(mAuth.getCurrentUser().getUid());

            // Each change to the user's purchase node rewrites the session flag. A status of
            // exactly "successfull" stores "1" and any other value, including a missing status,
            // stores "0". An empty node leaves the flag as it was.
            confirmPayment.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChildren()) {

                        String successfull = dataSnapshot.child("status").getValue(String.class);

                        if ("successfull".equals(successfull)){

                            sessionManager.createLoginSession("1");

                        }else {
                            sessionManager.createLoginSession("0");
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }




        // Listens on NotificationCount for the life of the activity, so every server change
        // refreshes the counter, contact numbers, title, price and hard-book URL held in fields.
        mDatabase1.addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {

                            statusNoti = dataSnapshot.child("counter").getValue(String.class);
                            mobile1 = dataSnapshot.child("contact").child("mobile1").getValue(String.class);
                            mobile2 = dataSnapshot.child("contact").child("mobile2").getValue(String.class);
                            loginDetails = dataSnapshot.child("titleName").getValue(String.class);
                            // The "bookId" child is stored as strBookPrice and later shown as the
                            // price and passed as the "pay" extra to PaymentActivity.
                            strBookPrice = dataSnapshot.child("bookId").getValue(String.class);

                            // An empty bookUrl becomes "". A missing bookUrl yields null from
                            // getValue, which fails the equality test, so strBookUrl becomes null.
                            // Both cases hide the hard-book button in the payment dialogs.
                            if (!"".equals(dataSnapshot.child("bookUrl").getValue(String.class))) {
                                progressDialog1.dismiss();
                                strBookUrl = dataSnapshot.child("bookUrl").getValue(String.class);

                            }else {
                                progressDialog1.dismiss();
                                strBookUrl = "";

                            }


                            // Saves titleName under "value1" in the "myKey" preferences each time
                            // the snapshot changes, for code that reads that file.
                            sharedPref = getSharedPreferences("myKey", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("value1", loginDetails);
                            editor.apply();

                            // tvnotistatus acts as the holder of the current counter text. The
                            // badge and checkDetailsNotifications read it back from this view.
                            tvnotistatus.setText(statusNoti);


                        }else {
                            progressDialog1.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressDialog1.dismiss();
                    }
                }
        );



        // The session's "name" entry is displayed in tvStatus. onNavigationItemSelected compares
        // that text with "1" to decide whether the chart opens directly.
        sessionManager = new SessionManager(this);
        // get user data from session
        HashMap<String, String> user = sessionManager.getUserDetails();
        // name
        name = user.get("name");
        tvStatus.setText(name);


    }

    /**
     * Back first closes an open drawer. Only when the drawer is shut does it ask before finishing,
     * and "NO" just dismisses the prompt.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        new AlertDialog.Builder(this).setTitle("Exit App ")
                .setMessage("Are you sure exit this application ?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Toast.makeText(MainActivity.this,"Thank you Using Brightpage App",Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            } }).create().show();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The cart item uses a custom action view, which does not call onOptionsItemSelected by
        // itself. The click listener below forwards taps to that method.
        final MenuItem menuItem = menu.findItem(R.id.action_cart);
        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);


        // show the number of notifications not seen since the last visit
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty stored value means notifications were never opened, so the badge shows
                // the whole counter from tvnotistatus.
                if (saveNotificationStatus.equals("")){

                    textCartItemCount.setVisibility(View.VISIBLE);
                    textCartItemCount.setText(tvnotistatus.getText().toString());

                }else if (statusNoti != null) {
                    // The badge shows live counter minus stored counter. For example, statusNoti
                    // "12" and saved "9" give "3"; equal values hide the badge.
                    String subtractNotification = String.valueOf(Integer.valueOf(statusNoti) - Integer.valueOf(saveNotificationStatus));
                    if (Integer.valueOf(subtractNotification) == 0){
                        textCartItemCount.setVisibility(View.INVISIBLE);
                    }else if (Integer.valueOf(subtractNotification) <= -1){
                        textCartItemCount.setText("1");
                        textCartItemCount.setVisibility(View.VISIBLE);
                    }else {
                        textCartItemCount.setVisibility(View.VISIBLE);
                        textCartItemCount.setText(subtractNotification);

                    }

                }

            }
        }, 3000);



        // Runs at once, so the badge first shows whatever tvnotistatus holds. The delayed runnable
        // above then corrects it.
        setupBadge();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logging out signs out of Firebase, resets the session flag to "0" and signs out of
        // Google. The auth listener then sends the user to the login screen while the activity is
        // started.
        if (item.getItemId() == R.id.action_settings) {

            if (check.checkConnection()) {
                FirebaseAuth.getInstance().signOut();
                sessionManager.createLoginSession("0");
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                mGoogleSignInClient.signOut();


            }else{
                Toast.makeText(this,"internet issue..",Toast.LENGTH_SHORT).show();
            }

        }
        // Opening notifications hides the badge and then records the current counter as seen, so
        // the next badge count starts from this point.
        if (item.getItemId() == R.id.action_cart) {

            ConnectionCheck cd = new ConnectionCheck(this);
            if (cd.checkConnection())
                try {
                    textCartItemCount.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(this, NotificationsMess.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else {
                Toast.makeText(this, "Internet Not Available", Toast.LENGTH_SHORT).show();
            }

            // Runs whether or not the connection check passed, so the counter is marked as seen
            // even when the notifications screen did not open.
            checkDetailsNotifications();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the counter text from tvnotistatus into the badge whenever the count field is
     * non-zero; a zero count would hide the badge instead.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {

                textCartItemCount.setText(tvnotistatus.getText().toString());

            }
        }
    }

    /**
     * Reloads the last seen counter from "UserNoti". An absent key gives "", which the badge logic
     * treats as never opened.
     */
    private void getPrefs() {

        preferences = getSharedPreferences("UserNoti",
                MODE_PRIVATE);

        saveNotificationStatus = preferences.getString("notiStatus", "");
    }

    /**
     * Only the index-list item builds a fragment here. Every other item starts an activity, opens
     * a dialog or launches a link. The drawer is closed and true returned in every case.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();


        int id = item.getItemId();

        // Opens Syllabus on p1.pdf with posIndex "102". The exam-analysis item below opens the
        // same file with posIndex "103" and a different title.
        if (id == R.id.nav_camera) {
            bundle.putString("book", "p1.pdf");
            Intent intent = new Intent(this,Syllabus.class);
            intent.putExtra("book", "p1.pdf");
            intent.putExtra("title", "Syllabus");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("posIndex","102");
            startActivity(intent);

        } else if (id == R.id.nav_user_records) {
            // Records, payment and contact each need a connection; when the check fails they show
            // the same OK-only alert instead.
            check = new ConnectionCheck(this);
            if (check.checkConnection()){

             userRecords();

            }else {
                new AlertDialog.Builder(this).setTitle("Check Internet ?")
                        .setMessage("please check your internet..."+"")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        }).create().show();
            }

        } else if (id == R.id.nav_gallery) {

            fragment = new ListIndexBook();
            tvtitle.setText("Index List");

        } else if (id == R.id.nav_slideshow) {

            check = new ConnectionCheck(this);

            if (check.checkConnection()){

                paymentProcess();
            }else {
                new AlertDialog.Builder(this).setTitle("Check Internet ?")
                        .setMessage("please check your internet..."+"")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        }).create().show();
            }

        } else if (id == R.id.nav_manage) {
            // The title changes before the connection check, so offline the toolbar reads Exam
            // Analysis although nothing opens.
            tvtitle.setText(" Exam Analysis");

            if (check.checkConnection()){
                Intent intent = new Intent(this,Syllabus.class);
                intent.putExtra("book", "p1.pdf");
                intent.putExtra("title", "Exam Analysis");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("posIndex","103");
                startActivity(intent);
            }



        } else if (id == R.id.nav_share) {

            share("Brightpage Books");


        } else if (id == R.id.nav_about) {
            showAboutUs();

        } else if (id == R.id.nav_contact) {

            if (check.checkConnection()){
                showContactUs();

            }else {
                new AlertDialog.Builder(this).setTitle("Check Internet ?")
                        .setMessage("please check your internet..."+"")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        }).create().show();
            }

        }else if (id == R.id.nav_rateus) {


            gotoPlayStore();

        }else if (id == R.id.nav_share1){
            gotoMoreApps();
        }else if (id == R.id.nav_chart){

            // The chart opens directly only when tvStatus shows exactly "1". Any other text sends
            // the user through chartPaymentProcess.
            if(tvStatus.getText().toString().equals("1")){

                Intent intent = new Intent(getApplicationContext(),ChartInfo.class);
                intent.putExtra("book", "c1.pdf");
                intent.putExtra("posIndex","0");
                startActivity(intent);



            }else {

                chartPaymentProcess();
            }



        }
        // Insert the fragment by replacing any existing fragment

        if (fragment != null) {


            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();

        }


        // Close the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);


        return true;
    }

    /**
     * Shows a static About dialog. setCancelable(false) means only the OK button closes it.
     */
    private void showAboutUs() {



        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.preview_syratix_details, null);
        builder.setView(view);
        builder.setCancelable(false);
        tvdetails = view.findViewById(R.id.tvdetails);
        TextView tvDetails1 = view.findViewById(R.id.textV);

        tvDetails1.setText("About us");
        tvdetails.setText(Html.fromHtml("<b><font color='red'>Brightpage Press</b></font>\n" +
                "<br>Brightpage is the world\u2019s largest site for readers and book recommendations. Our mission is to help people find and share books they love\n\n"
        ));

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            } });
        builder.create().show();

    }


    /**
     * The phone numbers come from the NotificationCount snapshot. If it has not arrived yet, Java
     * string concatenation inserts the text null in their place.
     */
    private void showContactUs() {



        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.preview_syratix_details, null);
        builder.setView(view);
        builder.setCancelable(false);
        tvdetails = view.findViewById(R.id.tvdetails);
        TextView tvDetails1 = view.findViewById(R.id.textV);
        TextView tvEmail1= view.findViewById(R.id.tvEmail1);
        TextView tvEmail2= view.findViewById(R.id.tvEmail2);

        tvDetails1.setText("Contact us");
        tvdetails.setText(Html.fromHtml("<b>Office Address :</b>"+"\n<br>"+
                "7, Example Road, Sample District, Example City 000000,"+" Example State 000000"+"\n\n<br><br>"+"\n\n"+
                "<b>Contact Number : </b>"+"\n<br>"+mobile1+"<br><br>"+"\n"+mobile2
        ));


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            } });
        builder.create().show();

    }

    /**
     * Builds the purchase dialog for the chart. It matches paymentProcess except that it inflates
     * chart_payment_syratix.
     */
    private void chartPaymentProcess() {

        // Starts the asynchronous purchase check first. Its callback later toggles btnEbook and
        // btnEbook1, which are assigned from this dialog's view a few lines below.
        checkConditionforEBook();


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.chart_payment_syratix, null);
        builder.setView(view);
        builder.setCancelable(false);

        tvSellingPrice = view.findViewById(R.id.tvSellingPrice);

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Uses the price last read from NotificationCount, prefixed with the rupee sign. Before
        // that read arrives, the text shows null.
        tvSellingPrice.setText("Selling Price :  "+"\u20B9"+strBookPrice);

        if (tvSellingPrice.getText().toString().equals("")&&tvSellingPrice.getText().toString().equals(null)){

            progressDialog.show();

        }else {

            progressDialog.dismiss();

        }

        tvdetails = view.findViewById(R.id.tvdetails);
        TextView tvDetails1 = view.findViewById(R.id.textV);

        btnEbook = view.findViewById(R.id.btnEbook) ;
        btnEbook1 = view.findViewById(R.id.btnEbook1);
        Button btnhardBook = view.findViewById(R.id.btnhardBook) ;
        Button btnhardBook1 = view.findViewById(R.id.btnhardBook1) ;



        // The external hard-book button is shown only when NotificationCount supplied a non-empty
        // bookUrl.
        if(strBookUrl != null && !strBookUrl.equals("")){

            btnhardBook.setVisibility(View.VISIBLE);


        }else {
            btnhardBook.setVisibility(View.GONE);

        }

        // This button is the one made visible when the purchase check finds a "successfull"
        // status. It only shows a toast.
        btnEbook1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(MainActivity.this,
                                "This is EBook , you have already purchased. ",Toast.LENGTH_SHORT).show();

                    }
                }
        );

        // Without a price, btnEbook gets no click listener, so tapping it does nothing. With a
        // price, it opens PaymentActivity carrying "ebook" and the price.
        if (strBookPrice == null || strBookPrice.equals("")){

            Toast.makeText(this,"Network connections failed ",Toast.LENGTH_SHORT).show();

        }else {
            btnEbook.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(MainActivity.this, PaymentActivity.class);
                            intent.putExtra("book", "ebook");
                            intent.putExtra("pay", strBookPrice);
                            startActivity(intent);

                        }
                    }
            );
        }


        // btnhardBook1 always opens the link from the flipkaetUrl string resource. btnhardBook
        // below opens the URL from NotificationCount.
        btnhardBook1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        hardBookSell(getApplicationContext().getResources().getString(R.string.flipkaetUrl));

                        Toast.makeText(MainActivity.this,"please wait ... ",Toast.LENGTH_SHORT).show();

                    }
                }
        );

        btnhardBook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(MainActivity.this,"please wait ... ",Toast.LENGTH_SHORT).show();

                        hardBookSell(strBookUrl);

                    }
                }
        );


        tvdetails.setText(Html.fromHtml(
                "<b><font color='red'>EBook :</b></font>"+
                        "\n<br> * You get read all pages in offline mode." +
                        "\n<br>  * This EBook purchase at one time. \n"+
                        "<br>" +
                        "<br>"+"<b><font color='red'>Hardbook :</b></font>\n"+
                        "\n<br>*If you purchase this hardbook,Brightpage send your book as given your address. \n\n"
        ));


        // "No" starts this activity again with its own launch intent before dismissing the dialog.
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(getIntent());
                check.checkConnection();
                dialog.dismiss();
            } });
        builder.create().show();
    }

    /**
     * Builds the e-book and hard-book purchase dialog from payment_syratix. It follows the same
     * steps as chartPaymentProcess.
     */
    private void paymentProcess() {


        checkConditionforEBook();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.payment_syratix, null);
        builder.setView(view);
        builder.setCancelable(false);

        tvSellingPrice = view.findViewById(R.id.tvSellingPrice);

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // As in the chart dialog, the price comes from strBookPrice as last delivered by the
        // NotificationCount listener.
        tvSellingPrice.setText("Selling Price :  "+"\u20B9"+strBookPrice);

        if (tvSellingPrice.getText().toString().equals("")&&tvSellingPrice.getText().toString().equals(null)){

            progressDialog.show();

        }else {

            progressDialog.dismiss();

        }

        tvdetails = view.findViewById(R.id.tvdetails);
        TextView tvDetails1 = view.findViewById(R.id.textV);

        btnEbook = view.findViewById(R.id.btnEbook) ;
        btnEbook1 = view.findViewById(R.id.btnEbook1);
        Button btnhardBook = view.findViewById(R.id.btnhardBook) ;
        Button btnhardBook1 = view.findViewById(R.id.btnhardBook1) ;



        // As in the chart dialog, the hard-book button appears only for a non-empty bookUrl.
        if(strBookUrl != null && !strBookUrl.equals("")){

            btnhardBook.setVisibility(View.VISIBLE);


        }else {
            btnhardBook.setVisibility(View.GONE);

        }

        btnEbook1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(MainActivity.this,
                                "This is EBook , you have already purchased. ",Toast.LENGTH_SHORT).show();

                    }
                }
        );

        // An absent or empty price leaves btnEbook without a listener and shows a toast instead.
        if (strBookPrice == null || strBookPrice.equals("")){

            Toast.makeText(this,"Network connections failed ",Toast.LENGTH_SHORT).show();

        }else {
            btnEbook.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(MainActivity.this, PaymentActivity.class);
                            intent.putExtra("book", "ebook");
                            intent.putExtra("pay", strBookPrice);
                            startActivity(intent);

                        }
                    }
            );
        }


        btnhardBook1.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hardBookSell(getApplicationContext().getResources().getString(R.string.flipkaetUrl));

                Toast.makeText(MainActivity.this,"please wait ... ",Toast.LENGTH_SHORT).show();

            }
        }
        );

        btnhardBook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(MainActivity.this,"please wait ... ",Toast.LENGTH_SHORT).show();

                        hardBookSell(strBookUrl);

                    }
                }
        );



        tvdetails.setText(Html.fromHtml(
                "<b><font color='red'>EBook :</b></font>"+
                        "\n<br> * You get read all pages in offline mode." +
                        "\n<br>  * This EBook purchase at one time. \n"+
                        "<br>" +
                        "<br>"+"<b><font color='red'>Hardbook :</b></font>\n"+
                        "\n<br>*If you purchase this hardbook,Brightpage send your book as given your address. \n\n"
        ));


        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(getIntent());
                check.checkConnection();
                dialog.dismiss();
            } });
        builder.create().show();
    }

    /**
     * Shows the user's purchase record in a dialog. It reads the user's EBookBuyDetails node once,
     * then looks up the buyer's email and mobile in users_b_yct.
     */
    private void userRecords() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.user_records, null);
        builder.setView(view);
        tvdetails = view.findViewById(R.id.tvdetails);
        TextView tvUserName= view.findViewById(R.id.tvUserName);
        TextView t12= view.findViewById(R.id.t12);
        TextView tvMobileNo= view.findViewById(R.id.tvMobileNo);
        TextView tvDateOrder= view.findViewById(R.id.tvDateOrder);
        ProgressBar progress_circular1 = view.findViewById(R.id.progress_circular1);
        LinearLayout lgone = view.findViewById(R.id.lgone);


        check = new ConnectionCheck(this);
        if (check.checkConnection()){
            mAuth = FirebaseAuth.getInstance();
            firebaseUser = mAuth.getCurrentUser();
            if (firebaseUser != null) {
                userid = firebaseUser.getUid();
                // A one-shot read, unlike the live confirmPayment listener, so the dialog does not
                // update if the record changes while it is open.
                mDatabase = FirebaseDatabase.getInstance().getReference("EBookBuyDetails").child(userid);
                mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){

                            statusPayment = dataSnapshot.child("status").getValue(String.class);
                            dateOfOrderS = dataSnapshot.child("created_at").getValue(String.class);
                            String userId = dataSnapshot.child("user_id").getValue(String.class);


                            // Matches users_b_yct children whose user_id equals the purchase
                            // record's user_id. If several match, the last one iterated fills the
                            // name and mobile views.
                            FirebaseDatabase.getInstance().getReference("users_b_yct").orderByChild("user_id").equalTo(userId).addListenerForSingleValueEvent(
                                    new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                                                userMobileS = snapshot.child("mobile_number").getValue(String.class);
                                                userEmailS = snapshot.child("email").getValue(String.class);

                                                tvUserName.setText(userEmailS);
                                                tvMobileNo.setText(userMobileS);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    }
                            );

                            // The order details (date and layout) are revealed only for status
                            // "successfull". Other statuses and a missing status just hide the
                            // spinner.
                            if (dataSnapshot.child("status").exists()){

                                if (statusPayment.equals("successfull")){

                                    progress_circular1.setVisibility(View.GONE);
                                    lgone.setVisibility(View.VISIBLE);
                                    t12.setVisibility(View.GONE);
                                    payUser = "1";

                                    tvDateOrder.setText(dateOfOrderS);

                                }else {

                                    progress_circular1.setVisibility(View.GONE);
                                }

                            }else {
                                progress_circular1.setVisibility(View.GONE);
                                payUser = "0";

                            }

                        }else{
                            progress_circular1.setVisibility(View.GONE);
                            payUser = "0";

                        }
                    }

                    // A cancelled read hides the spinner and leaves the dialog's fields empty.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                        progress_circular1.setVisibility(View.GONE);

                    }
                });

            }else{
                progress_circular1.setVisibility(View.GONE);
            }
            payUser = "0";


        }else {
            Toast.makeText(getApplicationContext(),"Please check your internet ....",Toast.LENGTH_SHORT).show();
        }


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                check.checkConnection();
                dialog.dismiss();

            } });
        builder.create().show();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW. If none can, startActivity throws
     * ActivityNotFoundException, which this method does not catch.
     */
    private void hardBookSell(String bookUrl) {

        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(bookUrl)));
    }

    /**
     * Queries the user's purchase once and shows a progress dialog while it runs. A "successfull"
     * status swaps the buy button for the already-purchased one and stores session flag "1".
     */
    private void checkConditionforEBook() {


        check = new ConnectionCheck(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        if (check.checkConnection()){
            mAuth = FirebaseAuth.getInstance();
            firebaseUser = mAuth.getCurrentUser();
            if (firebaseUser != null) {
                userid = firebaseUser.getUid();
                // Runs only when online and signed in. Otherwise no query is made and only the
                // code after this block runs.
                mDatabase = FirebaseDatabase.getInstance().getReference("EBookBuyDetails").child(userid);
                mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){

                            statusPayment = dataSnapshot.child("status").getValue(String.class);

                            if (dataSnapshot.child("status").exists()){

                                // Exactly "successfull" and "unsuccessfull" update the session
                                // flag. Any other status value leaves it and the buttons
                                // unchanged.
                                if (statusPayment.equals("successfull")){


                                    payUser = "1";
                                    btnEbook.setVisibility(View.GONE);
                                    btnEbook1.setVisibility(View.VISIBLE);
                                    progressDialog.dismiss();
                                    sessionManager.createLoginSession("1");

                                }else if(statusPayment.equals("unsuccessfull")){

                                    sessionManager.createLoginSession("0");

                                }

                            }else {

                                payUser = "0";
                                progressDialog.dismiss();

                            }

                        }else{

                            payUser = "0";
                            progressDialog.dismiss();

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }


            progressDialog.dismiss();
            payUser = "0";

        }else {
            Toast.makeText(getApplicationContext(),"Please check your internet ....",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the saved counter so the badge base reflects a visit to the notifications screen
        // made since the last resume.
        getPrefs();

        // If another activity sits below this one in the task, this instance finishes on resume,
        // so the home screen only stays when it is the task's root.
        if (!isTaskRoot()) {
            finish();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the removal in onStop, so the sign-out redirect can fire only while the
        // activity is visible.
        mAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mAuth.removeAuthStateListener(authStateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    /**
     * Sends a plain-text share through a chooser. The passed text, "DOWNLOAD" and the book_title
     * resource are joined with no spaces, followed by the store link built from this package name.
     */
    public void share(String object) {

        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "DOWNLOAD BRIGHTPAGE BOOK");

            String shareMessage= object + "DOWNLOAD"+getApplicationContext().getResources().getString(R.string.book_title)+"."
                    +"\n\nNow no need to download different apps for different"
                    +"  Apps 2020. Just download the app and reading this app with easy way to crack exam."
                    +" \n\n    share your friend this applaction.\n \n"+"For Android: "+" https://play.google.com/store/apps/details?id=" + getPackageName();

            intent.putExtra(Intent.EXTRA_TEXT, shareMessage );
            startActivity(Intent.createChooser(intent, "Share via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this package's store page after a connection check. A failed launch is caught and only
     * logged.
     */
    public void gotoPlayStore(){
        ConnectionCheck cd=new ConnectionCheck(this);
        if(cd.checkConnection())
            try{
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
            }catch (Exception e){
                e.printStackTrace();
            }
        else{
            Toast.makeText(this,"Internet Not Available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same pattern as gotoPlayStore, but opens a fixed store collection link.
     */
    public void gotoMoreApps(){
        ConnectionCheck cd=new ConnectionCheck(this);
        if(cd.checkConnection())
            try{
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM3ChkKEzUxNzU4NjAyMzU0Mjc4NjQ3NDAQCBgDEhgKEmNvbS55Y3QubnRhdWdjX25ldBABGAMYAQ%3D%3D:S:ANO1ljI8XJg&gsr=CjqKAzcKGQoTNTE3NTg2MDIzNTQyNzg2NDc0MBAIGAMSGAoSY29tLnljdC5udGF1Z2NfbmV0EAEYAxgB:S:ANO1ljKdqNE&hl=en")));
            }catch (Exception e){
                e.printStackTrace();
            }
        else{
            Toast.makeText(this,"Internet Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the counter now shown in tvnotistatus as the seen value. getPrefs reads it back on
     * the next resume, so later badge counts subtract it.
     */
    private void checkDetailsNotifications() {


        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notiStatus", tvnotistatus.getText().toString());
        editor.apply();
    }


}
