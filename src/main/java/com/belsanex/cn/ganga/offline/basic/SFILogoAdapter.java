package com.belsanex.cn.ganga.offline.basic;

/**
 * A channel's splash logo; nothing in the SDK calls a member of it.
 */
public interface SFILogoAdapter {
}
