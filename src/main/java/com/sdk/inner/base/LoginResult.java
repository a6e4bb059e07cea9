package com.sdk.inner.base;

/**
 * A platform login: the user's uid and name, and the platform's reply text as the extension.
 */
public class LoginResult {
    private final String uuid;
    private final String username;
    private final String extension;

    public LoginResult(String uuid, String username, String extension) {
        this.uuid = uuid;
        this.username = username;
        this.extension = extension;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getExtension() {
        return extension;
    }
}
