package com.belsanex.cn.ganga.offline.helper;

/**
 * Told whether the game may exit.
 */
public interface SFGameExitListener {
    /**
     * With the built-in helper, exit reports true.
     */
    void onGameExit(boolean success);
}
