/*
 * Lazily makes one holder on the first instance() call, and its helper is built with it, so every
 * caller gets the same SFChannelAdapterAHelper, against which the tests compare the factory's pay
 * adapters.
 */
package com.belsanex.cn.ganga.offline.sf;

/**
 * Holds the one built-in payment helper channel.
 */
public class SFChannelAdapterAHelperSingleton {
    private static SFChannelAdapterAHelperSingleton instance;
    private final SFChannelAdapterAHelper channelAdapterAHelper = new SFChannelAdapterAHelper();

    public static SFChannelAdapterAHelperSingleton instance() {
        if (instance == null) {
            instance = new SFChannelAdapterAHelperSingleton();
        }
        return instance;
    }

    public SFChannelAdapterAHelper getChannelAdapterAHelper() {
        return channelAdapterAHelper;
    }
}
