/*
 * Holds a remote channel's numeric id and type as public fields.
 */
package com.belsanex.cn.ganga.offline.channel;

public class SFRemoteChannelAttributes {
    public long id;
    public int type;

}
