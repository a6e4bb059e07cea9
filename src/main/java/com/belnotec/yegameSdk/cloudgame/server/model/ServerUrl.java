/*
 * Model built from a server URL string passed to its constructor.
 */
package com.belnotec.yegameSdk.cloudgame.server.model;

public class ServerUrl {

    public ServerUrl(String url){
    }
}
