/*
 * Declares reading from a window of a byte array: fixed-width integers, strings with a length
 * prefix or a fixed count, skips and seeks. In PacketReader, unsuffixed reads are big-endian and
 * LE reads little-endian, and a read past the window sets the bad flag that isBad reports.
 */
package com.belsanex.cn.ganga.offline.basic;

/**
 * Reads integers and strings from a byte window; see PacketReader.
 */
public interface IPacketReader {
    byte[] byteArray();
    int getPos();
    boolean isBad();
    void read(byte[] aData, int aSize);
    void read(byte[] aData, int aOffset, int aSize);
    boolean readBoolean();
    int readI16();
    int readI16LE();
    int readI32();
    int readI32LE();
    long readI64();
    long readI64LE();
    int readI8();
    int readU16();
    int readU16LE();
    /**
     * Unsigned 32-bit reads return long, so a value with the top bit set, such as 0x80000000,
     * stays positive as 2147483648.
     */
    long readU32();
    long readU32LE();
    long readU64();
    long readU64LE();
    int readU8();
    String readUTF16AsString(int aMaxChars, int aCount);
    String readUTF16AsStringWithByteLength(int aMaxChars, int aLenSize);
    String readUTF16AsStringWithLength(int aLenSize);
    String readUTF16AsStringWithLength(int aMaxChars, int aLenSize);
    String readUTF8AsString(int aMaxChars, int aLen);
    String readUTF8AsStringWithLength(int aLenSize);
    String readUTF8AsStringWithLength(int aMaxChars, int aLenSize);
    int remain();
    void seek(int aOf, int aDir);
    void setBad(boolean val);
    void skip(int aSize);
    void skipWithByteLength(int aSizeSize);
    void skipWithUTF16Length(int aSizeSize);
}
