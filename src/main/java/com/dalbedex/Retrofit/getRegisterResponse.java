package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Registration result. Missing keys leave result 0 and member null.
 */
public class getRegisterResponse {
    @SerializedName("result")
    public int result = 0;

    @SerializedName("member")
    public Member member;

    @SerializedName("message")
    public String message;

    public static class Member {
        /**
         * This is an int here; convert it to a String for the member_id request fields.
         */
        @SerializedName("member_id")
        public int member_id;

        @SerializedName("name")
        public String name;

        @SerializedName("email")
        public String email;

        @SerializedName("password")
        public String password;
    }
}
