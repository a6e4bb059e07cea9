package com.belnotec.yegameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameApiTest extends SdkTestBase {
    @Test
    public void initialiseThenLogin() throws Exception {
        initGame();
        register("player1", "secret1");
        assertTrue(recorder.last("login").startsWith("login 10001 "));
    }
}
