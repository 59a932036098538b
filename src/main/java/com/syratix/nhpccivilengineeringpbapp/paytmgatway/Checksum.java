/*
 * Starts a Paytm production transaction from the order details in the intent extras. When the SDK
 * calls back, it writes a PaymentHistory for the current Firebase user and returns to
 * MainActivity. onCreate builds the parameter map and launches the payment, and
 * onTransactionResponse handles the outcome. The node that receives the record comes from the
 * "database" extra.
 */
package com.syratix.nhpccivilengineeringpbapp.paytmgatway;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.syratix.nhpccivilengineeringpbapp.MainActivity;
import com.syratix.nhpccivilengineeringpbapp.model.PaymentHistory;

import java.util.HashMap;

/**
 * Pays for the order that PaymentActivity hands on, through Paytm, and records the outcome as a
 * PaymentHistory under &lt;database extra&gt;/&lt;user id&gt;.
 */
public class Checksum extends AppCompatActivity implements PaytmPaymentTransactionCallback {

    /**
     * Every field is filled from extras in onCreate and read again in the callback. Extra keys
     * such as "emai" and "doo" must match exactly what the sending screen puts in.
     */
    String orderId, custId, amount, dateOfOrder, mobile, email, database, paymentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        orderId = extras.getString("orderid");
        custId = extras.getString("custid");
        amount = extras.getString("Amount");
        dateOfOrder = extras.getString("doo");
        mobile = extras.getString("mo");
        email = extras.getString("emai");
        database = extras.getString("database");
        paymentMode = extras.getString("paymentMode");

        // Keys are the parameter names Paytm's order expects. The amount passes through as the
        // string received, for example "199".
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("MOBILE_NO", mobile);
        paramMap.put("EMAIL", email);

        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(paramMap), null);
        // This activity is the callback, so the outcome arrives in onTransactionResponse below.
        service.startPaymentTransaction(this, true, true, this);
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        // Any STATUS other than TXN_SUCCESS, a missing one included, is recorded as
        // "unsuccessfull".
        boolean paid = "TXN_SUCCESS".equals(inResponse.getString("STATUS"));
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The transaction id falls back to the order id when the response has no TXNID.
        PaymentHistory paymentHistory = new PaymentHistory(dateOfOrder, paid ? "successfull" : "unsuccessfull",
                inResponse.getString("TXNID", orderId), userId, paymentMode);
        // setValue replaces whatever was at this user's node, so each attempt overwrites the
        // earlier record instead of adding one.
        FirebaseDatabase.getInstance().getReference(database).child(userId).setValue(paymentHistory);

        Toast.makeText(this, paid ? "Payment successfull" : "Payment failed: " + inResponse.getString("RESPMSG"),
                Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
