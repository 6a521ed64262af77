/*
 * Decodes integers and strings from a byte array by moving a cursor, iPos, through a window that
 * ends at the absolute index iSize. Each read checks the bytes left against iSize. On overrun a
 * read sets the bBad flag and returns 0 or an empty string, leaving the cursor where it was. The
 * flag stays set until setBad(false), so callers can read a whole record and then check isBad
 * once. Multi-byte integers are big-endian unless the name ends in LE. Length-prefixed readers
 * read a 1-, 2- or 4-byte prefix, then pass the count to readUTF16AsString or readUTF8AsString.
 */
package com.belsanex.cn.ganga.offline.utils;

import com.belsanex.cn.ganga.offline.basic.IPacketReader;

public class PacketReader implements IPacketReader {

    /**
     * Origins for seek's aDir: BEGIN counts from iBase, CUR from the cursor and END backward from
     * iSize; any other value marks the reader bad.
     */
    public static final int BEGIN = 0;
    public static final int CUR = 1;
    public static final int END = 2;

    // / <summary>数据段信息</summary>
    byte[] iData;
    // / <summary>数据起点基偏移</summary>
    int iBase;
    // / <summary>当前游标</summary>
    int iPos;
    // / <summary>最大可读长度</summary>
    int iSize;
    // / <summary>是否为错误</summary>
    boolean bBad;

    // / <summary>构造</summary>
    // / <param name="aPacketReader">初始数据</param>
    // / <param name="aSize">数据长度</param>
    public PacketReader(IPacketReader aPacketReader, int aSize) {
        // The cast requires a PacketReader. The new reader shares the parent's array and bad flag,
        // starting at the parent's cursor with an end of that cursor plus aSize. Example: parent
        // at iPos 10 with aSize 6 gives readable positions 10 to 15. The parent's cursor does not
        // move, and iBase is the parent's, so seek(0, BEGIN) goes to the parent's base.
        PacketReader pr = (PacketReader) aPacketReader;
        iData = pr.iData;
        iBase = pr.iBase;
        iPos = pr.iPos;
        iSize = iPos + aSize;
        bBad = pr.bBad;
    }

    public PacketReader(byte[] data) {
        this(data, 0, data.length);
    }

    public PacketReader(byte[] data, int aSize) {
        this(data, 0, aSize);
    }

    // / <summary>构造函数</summary>
    // / <param name="aData">数据段</param>
    // / <param name="aBase">数据起点</param>
    // / <param name="aSize">数据长度</param>
    public PacketReader(byte[] aData, int aBase, int aSize) {
        // iSize is an absolute end index (base plus length), not a length. Example: base 4 and
        // size 10 allow positions 4 through 13.
        iData = aData;
        iBase = aBase;
        iPos = aBase;
        iSize = aBase + aSize;
        bBad = false;
    }

    // / <summary>获取内部的数据块</summary>
    @Override
    public byte[] byteArray() {
        // Returns the shared backing array itself, including bytes outside the window.
        return iData;
    }

    @Override
    public int getPos() {
        // An absolute index into the array, not an offset from iBase.
        return iPos;
    }

    // / <summary>是否出错</summary>
    @Override
    public boolean isBad() {
        return bBad;
    }

    // / <summary>读数据</summary>
    @Override
    public void read(byte[] aData, int aSize) {
        read(aData, 0, aSize);
    }

    @Override
    public void read(byte[] aData, int aOffset, int aSize) {
        // Only this reader returns early once bBad is set; the scalar readers still decode if
        // enough bytes remain.
        if (bBad) {
            return;
        }

        // On overrun nothing is copied, the cursor stays put and aData is left unchanged.
        if (iPos + aSize > iSize) {
            setBad(true);
        } else {
            System.arraycopy(iData, iPos, aData, aOffset, aSize);
            iPos += aSize;
        }
    }

    // / <summary>读取布尔值</summary>
    @Override
    public boolean readBoolean() {
        // Any nonzero byte reads as true.
        return readI8() != 0;
    }

    // 读I16
    @Override
    public int readI16() {
        int ret;
        if (iPos + 2 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 2;
            // The high byte is not masked, so it sign-extends: bytes FF FE give -2, while readU16
            // gives 65534 for the same bytes.
            ret = ((iData[iPos - 2] << 8) | (iData[iPos - 1] & 0xff));
        }
        return ret;
    }

    @Override
    public int readI16LE() {
        int ret;
        if (iPos + 2 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 2;
            // The second byte is the high one here, again sign-extended: bytes FE FF give -2.
            ret = ((iData[iPos - 1] << 8) | (iData[iPos - 2] & 0xff));
        }
        return ret;
    }

    // 读I32,
    @Override
    public int readI32() {
        int ret;
        if (iPos + 4 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 4;

            // The first byte carries the sign through the int shift; the others are masked so a
            // negative byte does not fill the higher bits with ones.
            ret = iData[iPos - 4] << 24 | (iData[iPos - 3] & 0xff) << 16
                    | (iData[iPos - 2] & 0xff) << 8 | (iData[iPos - 1] & 0xff);
        }
        return ret;
    }

    // 读I32
    @Override
    public int readI32LE() {
        int ret;
        if (iPos + 4 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 4;
            // Same assembly as readI32 with the byte order reversed, so the last of the four bytes
            // carries the sign.
            ret = iData[iPos - 1] << 24 | (iData[iPos - 2] & 0xff) << 16
                    | (iData[iPos - 3] & 0xff) << 8 | (iData[iPos - 4] & 0xff);
        }
        return ret;
    }

    @Override
    public long readI64() {
        int hi = readI32();
        int low = readI32();
        // Masking low as a long stops its top bit from filling the upper 32 bits; only hi supplies
        // the sign. Example: hi 1 and low -1 give 0x1FFFFFFFF, which is 8589934591.
        return ((low & 0xFFFFFFFFL) | ((long) hi) << 32);
    }

    @Override
    public long readI64LE() {
    	// Returns the same 64 bits as readU64LE; Java has no unsigned long, so the two differ only
    	// in name.
    	return readU64LE();
    }
    
    // 读I8
    @Override
    public int readI8() {
        int ret;
        if (iPos >= iSize) {
            setBad(true);
            ret = 0;
        }else {
            iPos++;
            // Sign-extended, so the result lies in -128 to 127.
            ret = iData[iPos - 1];
        }
        return ret;
    }
    
    @Override
    public int readU16() {
        int ret;
        if (iPos + 2 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 2;
            // Both bytes are masked, so the result lies in 0 to 65535.
            ret = ((iData[iPos - 2] & 0xff) << 8 | (iData[iPos - 1] & 0xff));
        }
        return ret;
    }

    @Override
    public int readU16LE() {
        int ret;
        if (iPos + 2 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 2;
            ret = ((iData[iPos - 1] & 0xff) << 8 | (iData[iPos - 2] & 0xff));
        }
        return ret;
    }

    
    @Override
    public long readU32() {
        long ret;
        if (iPos + 4 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 4;          
            // Masking the first byte with 0xffL makes the whole expression long, so a set top bit
            // stays positive: bytes FF FF FF FF give 4294967295 rather than -1. The three other
            // masked bytes, shifted by at most 16, never reach an int's sign bit.
            ret = (iData[iPos - 4] & 0xffL) << 24 | (iData[iPos - 3] & 0xff) << 16
                    | (iData[iPos - 2] & 0xff) << 8 | (iData[iPos - 1] & 0xff);
        }
        return ret;
    }
    
    @Override
    public long readU32LE() {
        long ret;
        if (iPos + 4 > iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos += 4;
            // Same as readU32 with the last byte as the most significant one.
            ret = (iData[iPos - 1] & 0xffL) << 24 | (iData[iPos - 2] & 0xff) << 16
                    | (iData[iPos - 3] & 0xff) << 8 | (iData[iPos - 4] & 0xff);
        }
        return ret;
    }
    
    @Override
    public long readU64() {
        int hi = readI32();
        int low = readI32();
        // Gives the same bits as readI64, so a value of 2^63 or more comes back as a negative
        // long.
        return ((low & 0xFFFFFFFFL) | ((long) hi) << 32);
    }
    
    @Override
    public long readU64LE() {
    	// Java evaluates the left operand first, so the first four bytes become the low half and
    	// the next four are shifted into the high half. Both halves are already unsigned, so the
    	// OR does not sign-extend. If the first read overruns, the cursor has not moved, and the
    	// second read also fails and returns 0.
    	return (readU32LE() |(readU32LE() <<32));
    }
    
    
    // 读N8 无符号char
    @Override
    public int readU8() {
        int ret;
        if (iPos >= iSize) {
            setBad(true);
            ret = 0;
        } else {
            iPos++;
            ret = (iData[iPos - 1] & 0xff);
        }
        return ret;
    }

    // / 读长度为aCount的utf16字符串,并且数据中最多只保留aMaxChars个字符(aMaxChars<=0表示不限)
    @Override
    public String readUTF16AsString(int aMaxChars, int aCount) {
        String ret;
        // A negative count, which a 4-byte prefix read by readI32 can produce, also lands here and
        // consumes nothing.
        if (aCount <= 0) {
            ret = "";
        } else if (aMaxChars == 0) {
            // A limit of zero consumes the field without building a string.
            skipUTF16(aCount);
            ret = "";
        } else {
            StringBuffer buff = new StringBuffer();
            // Doubling as a long stops a large aCount from wrapping to a negative byte count and
            // passing the check.
            if (iPos + ((long) aCount << 1) > iSize) {
                setBad(true);
                ret = "";
            } else {
                // Example: aCount 5 and aMaxChars 3 read three chars (6 bytes) and then skip 4
                // bytes, so the cursor ends after the whole field.
                if (aMaxChars <= 0 || aMaxChars > aCount) {
                    aMaxChars = aCount;
                }
                for (int i = 0; i < aMaxChars; i++) {
                    // Each unit is read big-endian and cast to char, so a surrogate pair arrives
                    // as two separate units.
                    buff.append((char) (readU16()));
                }
                if (aCount > aMaxChars) {
                    skip((aCount - aMaxChars) << 1);
                }
                return buff.toString();
            }
        }
        return ret;
    }

    // / 读取utf16字符串,字符串首部长度值为byte数目.并且数据中最多只保留aMaxChars个字符(aMaxChars<=0表示不限)
    @Override
    public String readUTF16AsStringWithByteLength(int aMaxChars, int aLenSize) {
        int len;
        // A prefix width other than 1, 2 or 4 marks the reader bad before any byte is consumed.
        switch (aLenSize) {
        case 1:
            len = readU8();
            break;
        case 2:
            len = readU16();
            break;
        case 4:
            len = readI32();
            break;
        default:
            setBad(true);
            return "";
        }
        // Halving turns the byte prefix into a count of UTF-16 units, so a prefix of 10 reads 5
        // chars.
        return readUTF16AsString(aMaxChars, len >> 1);
    }

    // / 读取UTF-16字符串,字符串首部为字符串的长度.
    @Override
    public String readUTF16AsStringWithLength(int aLenSize) {
        // -1 keeps every character.
        return readUTF16AsStringWithLength(-1, aLenSize);
    }

    // / 读取UTF-16字符串,字符串首部为字符串的长度. 并且数据中最多只保留aMaxChars个字符(aMaxChars<=0表示不限)
    @Override
    public String readUTF16AsStringWithLength(int aMaxChars, int aLenSize) {
        int len;
        // Same prefix handling as readUTF16AsStringWithByteLength, but here the prefix counts
        // UTF-16 units, not bytes.
        switch (aLenSize) {
        case 1:
            len = readU8();
            break;
        case 2:
            len = readU16();
            break;
        case 4:
            len = readI32();
            break;
        default:
            setBad(true);
            return "";
        }
        return readUTF16AsString(aMaxChars, len);
    }

    // / 读长度为aLen的utf8字符串(aMaxChars表示实际读的最大长度,aMaxChars<=0表示不限)
    @Override
    public String readUTF8AsString(int aMaxChars, int aLen) {
        String ret;
        // A zero or negative length returns an empty string and consumes nothing.
        if (aLen <= 0) {
            ret = "";
        } else if (aMaxChars == 0) {
            skip(aLen);
            ret = "";
        } else {
            if (iPos + (long) aLen > iSize) {
                setBad(true);
                ret = "";
            } else {
                try {
                    int sz;
                    // The limit counts bytes, not characters. If the cut falls inside a multi-byte
                    // sequence, the String constructor replaces the partial sequence with a
                    // replacement character.
                    if (aMaxChars <= 0 || aMaxChars > aLen) {
                        sz = aLen;
                    } else {
                        sz = aMaxChars;
                    }
                    // Decodes as UTF-8, and only sz bytes are decoded.
                    ret = new String(iData, iPos, sz, "UTF-8");
                } catch (Exception ex) {
                    setBad(true);
                    ret = "";
                }
                // The cursor moves past all aLen bytes even when fewer were decoded or decoding
                // failed.
                iPos += aLen;
            }
        }
        return ret;
    }

    // / 读取utf8字符串,字符串首部长度值为byte数目.
    @Override
    public String readUTF8AsStringWithLength(int aLenSize) {
        return readUTF8AsStringWithLength(-1, aLenSize);
    }

    // / 读取utf8字符串,字符串首部长度值为byte数目
    @Override
    public String readUTF8AsStringWithLength(int aMaxChars, int aLenSize) {
        int len;
        switch (aLenSize) {
        case 1:
            len = readU8();
            break;
        case 2:
            len = readU16();
            break;
        case 4:
            // A 4-byte prefix is read signed, so values of 2^31 or more become negative and yield
            // an empty string.
            len = readI32();
            break;
        default:
            setBad(true);
            return "";
        }
        return readUTF8AsString(aMaxChars, len);
    }

    // / 返回剩余数据长度
    @Override
    public int remain() {
        // Can go negative after a seek past the end, because seek moves the cursor before it sets
        // the flag.
        return iSize - iPos;
    }

    @Override
    public void seek(int aOf, int aDir) {
        switch (aDir) {
        case BEGIN:
            // The cursor is updated even when the check fails. Example: iBase 0, iSize 10 and
            // seek(12, BEGIN) leave iPos 12 and remain -2.
            iPos = iBase + aOf;
            if (iPos > iSize) {
                setBad(true);
            }
            break;
        case CUR:
            iPos += aOf;
            if (iPos > iSize) {
                setBad(true);
            }
            break;
        case END:
            // Example: seek(4, END) in a window ending at 20 puts the cursor at 16.
            iPos = (iSize - aOf);
            if (iPos < iBase) {
                setBad(true);
            }
            break;
        default:
            setBad(true);
            break;
        }
    }

    // / <summary>设置是否为错误</summary>
    @Override
    public void setBad(boolean val) {
        // Passing false clears the error flag that every failing read leaves set.
        bBad = val;
    }

    // / <summary>跳过若干数据</summary>
    // / <param name="aSize">长度</param>
    @Override
    public void skip(int aSize) {
        // A negative size moves the cursor backward as long as it stays at or above zero; this
        // lower check compares with zero rather than iBase.
        if (iPos + aSize > iSize || iPos + aSize < 0) {
            setBad(true);
        } else {
            iPos += aSize;
        }
    }

    // / <summary>带长度的若干数据</summary>
    // / <param name="aSizeSize">长度定义使用的字节个数(1,2,4)</param>
    @Override
    public void skipWithByteLength(int aSizeSize) {
        int size;
        switch (aSizeSize) {
        case 1:
            size = readU8();
            break;
        case 2:
            size = readU16();
            break;
        case 4:
            // A 4-byte prefix is read signed; a negative value moves the cursor back under skip's
            // rules.
            size = readI32();
            break;
        default:
            setBad(true);
            return;
        }
        skip(size);
    }

    // / <summary>带长度的utf-16数据</summary>
    // / <param name="aSizeSize">长度定义使用的字节个数(1,2,4)</param>
    @Override
    public void skipWithUTF16Length(int aSizeSize) {
        int size;
        switch (aSizeSize) {
        case 1:
            size = readU8();
            break;
        case 2:
            size = readU16();
            break;
        case 4:
            size = readI32();
            break;
        default:
            setBad(true);
            return;
        }
        // The prefix counts UTF-16 units, so twice that many bytes are skipped.
        skipUTF16(size);
    }

    /**
     * Skips aCount UTF-16 units. The byte count is doubled as a long and capped at
     * Integer.MAX_VALUE, so a huge count overruns instead of wrapping.
     */
    private void skipUTF16(int aCount) {
        skip((int) Math.min((long) aCount << 1, Integer.MAX_VALUE));
    }
}
