/*
 * Encodes values into a byte array at cursor iPos, growing the array on demand, and returns the
 * bytes written since iBase through toByteArray or writeTo. Each append first calls ensureSize,
 * which reallocates via expand when bAutoExpand is set, then stores bytes and advances iPos. Byte
 * order follows bBigEndian, which starts true, except in writeI32LE. The At methods patch bytes at
 * offsets from iBase without moving the cursor or growing the array. The string writers write a
 * 1-, 2- or 4-byte length prefix before the data, in the layouts the length-prefixed readers in
 * PacketReader parse.
 */
package com.belsanex.cn.ganga.offline.utils;

import com.belsanex.cn.ganga.offline.basic.IPacketWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class PacketWriter implements IPacketWriter {

    // 外部声明数据段的起始结束点，在初始化时需要将这两个值设定一下。
    byte[] iData;
    /**
     * toByteArray, writeTo, getLength and the At methods all measure from this index.
     */
    int iBase; // 基偏差，也就是开始点
    int iPos; // 当前游标
    /**
     * Works as the end index of capacity: ensureSize compares iPos plus the request against it.
     */
    int iSize; // 最大偏差，也就是结束点

    boolean bBigEndian; // 是否是网络序
    /**
     * When false, ensureSize does nothing and writes depend on the array already being large
     * enough.
     */
    boolean bAutoExpand; // 是否自动扩充数据段

    public PacketWriter() {
        // Starts with no array; the first write allocates one through ensureSize.
        iData = null;
        iBase = 0;
        iPos = 0;
        iSize = 0;
        bBigEndian = true;
        bAutoExpand = true;
    }

    public PacketWriter(byte[] data) {
        this(data, 0, data.length);
    }

    public PacketWriter(byte[] data, int aSize) {
        this(data, 0, aSize);
    }

    public PacketWriter(byte[] aData, int aBase, int aSize) {
        iData = aData;
        iBase = aBase;
        iPos = aBase;
        // aSize is stored unchanged as the end index, so with a nonzero aBase the region ends at
        // aSize, not at aBase + aSize.
        iSize = aSize;
        bBigEndian = true;
        bAutoExpand = true;
    }

    @Override
    public byte[] byteArray() {
        return iData;
    }

    // / <summary>确保有足够的空余空间进行写操作</summary>
    @Override
    public void ensureSize(int aSize) {
        if (bAutoExpand && aSize > 0) {
            if (iData == null || iPos + aSize > iSize) {
                // Example: a fresh writer writing 4 bytes sets iSize to 1024, then doubles it to
                // 2048. A request of 3000 with iSize 1024 grows the array to 1024 + 3000 + 1500 =
                // 5524.
                if (iSize == 0)
                    iSize = 1024;
                if (aSize > iSize) {
                    expand(iSize + aSize + (aSize / 2));
                } else {
                    expand(iSize * 2);
                }
            }
        }
    }

    // 扩充数组空间
    @Override
    public void expand(int aSize) {
        byte[] tmp = new byte[aSize];
        if (iData != null) {
            // Only bytes 0 to iPos are copied, including any prefix before iBase. Bytes past the
            // cursor, such as ones put there by the At methods, are lost, and aSize below iPos
            // makes arraycopy throw.
            System.arraycopy(iData, 0, tmp, 0, iPos);
        }
        iData = tmp;
        iSize = aSize;
    }

    // 获取数据的有效范围
    @Override
    public int getLength() {
        return iPos - iBase;
    }

    // 设置是否为网络序
    @Override
    public void setBigEndian(boolean val) {
        bBigEndian = val;
    }

    // 拷贝数据段,用户需要调用这个函数来获取数据.
    @Override
    public byte[] toByteArray() {
        // Copies into a new array, so later writes do not change the result.
        byte[] ret = new byte[iPos - iBase];
        System.arraycopy(iData, iBase, ret, 0, iPos - iBase);
        return ret;
    }

    @Override
    public void write(IPacketWriter aPacketWriter) {
        // The cast requires a PacketWriter; its bytes from its own base to its cursor are
        // appended.
        PacketWriter pw = (PacketWriter) aPacketWriter;
        int sz = pw.getLength();
        ensureSize(sz);
        System.arraycopy(pw.iData, pw.iBase, iData, iPos, sz);
        iPos += sz;
    }

    @Override
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int aOffset, int aSize) {
        ensureSize(aSize);
        System.arraycopy(data, aOffset, iData, iPos, aSize);
        iPos += aSize;
    }

    @Override
    public void writeBoolean(boolean val) {
        writeI8(val ? 1 : 0);
    }

    @Override
    public void writeFixedUTF16Array(String aStr, int aCount) {
        // 字符串有效字符,
        int len = aStr.length();
        // Longer strings are cut to aCount chars and shorter ones are padded with zero units, so
        // the field is always aCount * 2 bytes. Example: "abc" with aCount 5 gives 6 bytes of
        // chars and 4 zero bytes.
        if (len > aCount) {
            len = aCount;
        }
        // Reserves the whole field at once, so the per-char writes that follow never need to grow
        // the array.
        ensureSize(aCount << 1);
        int i = 0;
        // 数据
        while (i < len) {
            writeI16(aStr.charAt(i++));
        }
        // 剩余的空位
        while (i < aCount) {
            writeI16(0);
            i++;
        }
    }

    @Override
    public void writeI16(int val) {
        ensureSize(2);
        if (bBigEndian) {
            // Example: 0x1234 is stored as 12 34 in big-endian mode and 34 12 otherwise.
            iData[iPos] = (byte) (val >> 8);
            iData[iPos + 1] = (byte) val;
        } else {
            iData[iPos + 1] = (byte) (val >> 8);
            iData[iPos] = (byte) val;
        }
        iPos += 2;
    }

    @Override
    public void writeI16At(int aValue, int aOffset) {
        // Overwrites at iBase + aOffset without ensureSize or moving the cursor, so the offset
        // must already lie inside the array.
        if (bBigEndian) {
            iData[iBase + aOffset] = (byte) (aValue >> 8);
            iData[iBase + aOffset + 1] = (byte) aValue;
        } else {
            iData[iBase + aOffset + 1] = (byte) (aValue >> 8);
            iData[iBase + aOffset] = (byte) aValue;
        }
    }

    @Override
    public void writeI32(int i) {
        ensureSize(4);
        if (bBigEndian) {
            iData[iPos + 0] = (byte) (i >> 24);
            iData[iPos + 1] = (byte) (i >> 16);
            iData[iPos + 2] = (byte) (i >> 8);
            iData[iPos + 3] = (byte) i;
        } else {
            iData[iPos + 3] = (byte) (i >> 24);
            iData[iPos + 2] = (byte) (i >> 16);
            iData[iPos + 1] = (byte) (i >> 8);
            iData[iPos + 0] = (byte) i;
        }
        iPos += 4;
    }

    @Override
    public void writeI32At(int val, int aOffset) {
        if (bBigEndian) {
            iData[iBase + aOffset + 0] = (byte) (val >> 24);
            iData[iBase + aOffset + 1] = (byte) (val >> 16);
            iData[iBase + aOffset + 2] = (byte) (val >> 8);
            iData[iBase + aOffset + 3] = (byte) val;
        } else {
            iData[iBase + aOffset + 3] = (byte) (val >> 24);
            iData[iBase + aOffset + 2] = (byte) (val >> 16);
            iData[iBase + aOffset + 1] = (byte) (val >> 8);
            iData[iBase + aOffset + 0] = (byte) val;
        }
    }

    @Override
    public void writeI32LE(int i) {
        ensureSize(4);
        // Always little-endian, whatever bBigEndian says.
        iData[iPos + 3] = (byte) (i >> 24);
        iData[iPos + 2] = (byte) (i >> 16);
        iData[iPos + 1] = (byte) (i >> 8);
        iData[iPos + 0] = (byte) i;
        iPos += 4;
    }

    @Override
    public void writeI64(long i) {
        // The halves swap order as well, so in little-endian mode all eight bytes come out least
        // significant first.
        if (bBigEndian) {
        	writeI32((int) (i >>32));
        	writeI32((int) i);
        } else {
            writeI32((int) i);
            writeI32((int) (i >>32));
        }
    }

    @Override
    public void writeI8(int val) {
        ensureSize(1);
        // Only the low 8 bits of val are stored.
        iData[iPos] = (byte) val;
        iPos++;
    }

    @Override
    public void writeTo(OutputStream aOutput) throws IOException {
        // Sends the same range toByteArray returns, without copying it.
        aOutput.write(iData, iBase, iPos - iBase);
    }

    @Override
    public void writeU16(int val) {
        // The unsigned writers share the signed layouts and store only the low bits of the value.
        writeI16(val);
    }

    @Override
    public void writeU32(int val) {
        writeI32(val);
    }

    @Override
    public void writeU64(long val) {
        writeI64(val);
    }

    @Override
    public void writeU8(int val) {
        ensureSize(1);
        iData[iPos] = (byte) val;
        iPos++;
    }

    @Override
    public void writeUTF16WithLength(String aStr, int aSizeSize) {
        // A null string is written as an empty string with a zero prefix.
        if (aStr == null) {
            aStr = "";
        }
        // The prefix counts chars (UTF-16 units), which is what readUTF16AsStringWithLength
        // expects; any other width writes no prefix.
        switch (aSizeSize) {
        case 1:
            writeU8(aStr.length());
            break;
        case 2:
            writeU16(aStr.length());
            break;
        case 4:
            writeU32(aStr.length());
            break;
        }
        // Passing the string's own length writes every char with no padding.
        writeFixedUTF16Array(aStr, aStr.length());
    }

    @Override
    public void writeUTF8WithLength(String aStr, int aSizeSize) {
        // Encodes as UTF-8; the prefix counts encoded bytes.
        byte data[] = aStr.getBytes(Charset.forName("UTF-8"));
        // Any width other than 1, 2 or 4 writes no prefix, only the encoded bytes.
        switch (aSizeSize) {
        case 1:
            writeU8(data.length);
            break;
        case 2:
            writeU16(data.length);
            break;
        case 4:
            writeU32(data.length);
            break;
        }
        write(data);
    }

}
