package com.fendatro.third;

/** Stand-in for the fendatro host: where a plug-in stands. */
public enum SDKState {
    StateDefault, StateInited, StateLogin, StateLogined
}
