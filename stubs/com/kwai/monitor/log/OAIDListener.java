package com.kwai.monitor.log;

/** Stand-in for Kuaishou Turbo's OAID callback. */
public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
