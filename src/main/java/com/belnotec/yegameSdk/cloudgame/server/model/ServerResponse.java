/*
 * Response model for Gson: a numeric code plus nested session data, whose session field is read
 * from the JSON key ServerSession.
 */
package com.belnotec.yegameSdk.cloudgame.server.model;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    public int code;
    public SessionData data;

    /**
     * SessionData has no toString of its own, so data prints in Object's default form, or as null
     * when absent.
     */
    @Override
    public String toString() {
        return "ServerResponse{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    public static class SessionData {
        @SerializedName("ServerSession")
        public String session;
    }
}
