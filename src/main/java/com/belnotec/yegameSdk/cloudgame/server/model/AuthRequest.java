/*
 * Request model built from a user id, game id and token.
 */
package com.belnotec.yegameSdk.cloudgame.server.model;

public class AuthRequest {
    public AuthRequest(String userId, String gameId, String token) {
    }
}
