/*
 * Declares building a byte array that grows as it is written: integers in big-endian order until
 * setBigEndian(false), strings and raw bytes. getLength counts the written bytes and byteArray may
 * be longer, while toByteArray and writeTo give just those bytes. writeI32At and writeI16At patch
 * bytes already written.
 */
package com.belsanex.cn.ganga.offline.basic;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes integers and strings into a growing byte array; see PacketWriter.
 */
public interface IPacketWriter {
    byte[] byteArray();
    void ensureSize(int aSize);
    void expand(int aSize);
    int getLength();
    void setBigEndian(boolean val);
    byte[] toByteArray();
    void write(IPacketWriter aPacketWriter);
    void write(byte[] data);
    void write(byte[] data, int aOffset, int aSize);
    void writeBoolean(boolean val);
    void writeFixedUTF16Array(String aStr, int aCount);
    void writeI16(int val);
    void writeI16At(int aValue, int aOffset);
    void writeI32(int i);
    void writeI32At(int val, int aOffset);
    void writeI32LE(int i);
    void writeI64(long i);
    void writeI8(int val);
    void writeTo(OutputStream aOutput) throws IOException;
    void writeU16(int val);
    void writeU32(int val);
    void writeU64(long val);
    void writeU8(int val);
    void writeUTF16WithLength(String aStr, int aSizeSize);
    void writeUTF8WithLength(String aStr, int aSizeSize);
}
