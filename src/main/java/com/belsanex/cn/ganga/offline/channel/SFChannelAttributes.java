/*
 * Plain data holder for a channel's id, name, class name, index, support flag and version. clone
 * builds a new object and copies every field; the strings are shared references.
 */
package com.belsanex.cn.ganga.offline.channel;

public class SFChannelAttributes {
    public long id;
    public String channel;
    public String className;
    public int index;
    public int support;
    public int version;

    public SFChannelAttributes() {
    }

    @Override
    public SFChannelAttributes clone() {
        SFChannelAttributes attributes = new SFChannelAttributes();
        attributes.className = className;
        attributes.channel = channel;
        attributes.id = id;
        attributes.index = index;
        attributes.support = support;
        attributes.version = version;
        return attributes;
    }
}
