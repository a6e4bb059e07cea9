package com.bytedance.applog;

/** Stand-in for ByteDance AppLog's OAID callback. */
public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
