/*
 * A string record of one payment: when it was made, its status, a payment reference, the paying
 * user and the payment mode. Values are set only through the five-argument constructor; the empty
 * constructor leaves all of them null.
 */
package com.syratix.nhpccivilengineeringpbapp.model;

public class PaymentHistory {

    private String created_at;
    private String status;
    private String payment_ref;
    private String user_id;
    private String paymentMode;

    public String getPaymentMode() {
        return paymentMode;
    }

    public PaymentHistory() {
    }

    public PaymentHistory(String created_at, String status, String payment_ref, String user_id, String paymentMode) {
        this.created_at = created_at;
        this.status = status;
        this.payment_ref = payment_ref;
        this.user_id = user_id;
        this.paymentMode = paymentMode;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_ref() {
        return payment_ref;
    }

    public String getUser_id() {
        return user_id;
    }
}
