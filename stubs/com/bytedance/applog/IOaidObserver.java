/*
 * Stand-in for the outside analytics SDK, which no registry serves: only what this library calls.
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String _id) {
            id = _id;
        }
    }
}
