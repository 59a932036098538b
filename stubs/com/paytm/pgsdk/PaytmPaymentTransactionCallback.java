/* Stand-in for the Paytm payment SDK (see PaytmPGService): how the answer comes back. */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle inResponse);
}
