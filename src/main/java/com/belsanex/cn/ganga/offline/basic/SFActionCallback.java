package com.belsanex.cn.ganga.offline.basic;

/**
 * Runs an SDK action where the caller chooses, such as the game's GL thread.
 */
public interface SFActionCallback {
    /**
     * action is the SDK step to run; the tests run it at once on the calling thread.
     */
    void callback(Runnable action);
}
