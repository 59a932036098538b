/*
 * Holds one registered user as fifteen String fields. They are set through the full constructor
 * and read through getters, and the class has no setters. Firebase maps the object through its
 * getters, so the stored child keys carry the getter names, such as user_id and mobile_number,
 * which the registration test reads back.
 */
package com.syratix.nhpccivilengineeringpbapp.model;

/**
 * A registered user, stored under users_b_yct/&lt;user_id&gt;. Every field is a String.
 */
public class User {

    private String user_id;
    private String mobile_number;
    private String fullname;
    private String email;
    private String provider;
    private String dob;
    private String age;
    private String username;
    private String image_url;
    private String gender;
    private String created_at;
    private String updated_at;
    private String created_by;
    private String updated_by;
    private String deleted_at;

    /**
     * Arguments follow field order. Since all fifteen are Strings, two swapped arguments still
     * compile, so callers must keep the positions straight.
     */
    public User(String user_id, String mobile_number, String fullname, String email, String provider, String dob, String age, String username, String image_url, String gender, String created_at, String updated_at, String created_by, String updated_by, String deleted_at) {
        this.user_id = user_id;
        this.mobile_number = mobile_number;
        this.fullname = fullname;
        this.email = email;
        this.provider = provider;
        this.dob = dob;
        this.age = age;
        this.username = username;
        this.image_url = image_url;
        this.gender = gender;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.created_by = created_by;
        this.updated_by = updated_by;
        this.deleted_at = deleted_at;
    }

    /**
     * Firebase's object mapping needs a public no-argument constructor to build a User when a
     * snapshot is read into this class.
     */
    public User() {
    }

    /**
     * Getter names set the stored keys: renaming a getter renames its database key. For example,
     * getMobile_number is stored as mobile_number.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getProvider() {
        return provider;
    }

    public String getDob() {
        return dob;
    }

    public String getAge() {
        return age;
    }

    public String getUsername() {
        return username;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getGender() {
        return gender;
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
}
