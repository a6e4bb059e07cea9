package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.IListener;

/**
 * The game's listener for SDK results; SdkFacade.setListener hands it to SdkManager.
 */
public abstract class BelnoTecListener implements IListener {
}
