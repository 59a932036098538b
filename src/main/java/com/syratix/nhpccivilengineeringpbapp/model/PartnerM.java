/*
 * A data holder for a partner record: audit timestamps and authors, ids, full name, gender, date
 * of birth and mobile number, all as strings. The fields are set once through the full constructor
 * and read back through getters.
 */
package com.syratix.nhpccivilengineeringpbapp.model;

public class PartnerM {

    private String created_at;
    private String updated_at;
    private String created_by;
    private String updated_by;
    private String deleted_at;
    private String partner_id;
    private String user_id;
    private String fullname;
    private String gender;
    private String dob;

    private String mobile_number;

    /**
     * The parameter order puts mobile_number before dob, unlike the field order. Both are strings,
     * so swapping the last two arguments at a call site would store each value in the other's
     * field without any error.
     */
    public PartnerM(String created_at, String updated_at, String created_by, String updated_by, String deleted_at, String partner_id, String user_id, String fullname, String gender, String mobile_number, String dob) {
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.created_by = created_by;
        this.updated_by = updated_by;
        this.deleted_at = deleted_at;
        this.partner_id = partner_id;
        this.user_id = user_id;
        this.fullname = fullname;
        this.gender = gender;
        this.dob = dob;
        this.mobile_number = mobile_number;
    }

    /**
     * There are no setters, so every getter of an instance built here returns null.
     */
    public PartnerM() {
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getDob() {
        return dob;
    }
}
