/*
 * Holds the Nimbus sign-in reply: one data object with seven values (otp, email, sname, contact,
 * course, sku, enrollmentno), each kept as a raw JSON element.
 */
package com.cybevan.main.app.Login.Pojo;

import com.google.gson.JsonElement;

/**
 * Reply of the Nimbus sign-in. The data values are kept as JSON elements, so a string's toString()
 * still carries its quotes.
 */
public class NimbusLogin {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data has getters only and its fields are never set in this code, so they hold what a JSON
     * mapper filled in, or null for a key the reply lacks; getAsString() gives a string element's
     * bare text.
     */
    public static class Data {
        private JsonElement otp;
        private JsonElement email;
        private JsonElement sname;
        private JsonElement contact;
        private JsonElement course;
        private JsonElement sku;
        private JsonElement enrollmentno;

        public JsonElement getOtp() {
            return otp;
        }

        public JsonElement getEmail() {
            return email;
        }

        public JsonElement getSname() {
            return sname;
        }

        public JsonElement getContact() {
            return contact;
        }

        public JsonElement getCourse() {
            return course;
        }

        public JsonElement getSku() {
            return sku;
        }

        public JsonElement getEnrollmentno() {
            return enrollmentno;
        }
    }
}
