/*
 * Holds a customer as Gson reads it from the back office's JSON fields Id, Name, Email and Phone.
 * It supports Java serialization, so the nested name class is Serializable too.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A customer of the shop's customer base.
 */
public class Person implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private PersonName name;
    @SerializedName("Email")
    private String email;
    @SerializedName("Phone")
    private String phone;

    public String getId() {
        return id;
    }

    /**
     * A missing Name gives a new empty PersonName on each call instead of null, so callers can
     * read first and last names without a null check. That empty object is not stored on the
     * customer.
     */
    public PersonName getName() {
        return name != null ? name : new PersonName(null, null);
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /** A customer's first and last name (either may be null). */
    public static class PersonName implements Serializable {
        @SerializedName("First")
        private String first;
        @SerializedName("Last")
        private String last;

        public PersonName(String first, String last) {
            this.first = first;
            this.last = last;
        }

        public String getFirst() {
            return first;
        }

        public String getLast() {
            return last;
        }
    }
}
