/*
 * Round-trips PacketWriter output through PacketReader, checking byte order, sign handling, the
 * bad flag on overruns, string limits and skips, seeks within a window, patching written bytes and
 * growth. readerOf reads the writer's toByteArray, and bytes turns ints such as 0xFF into a byte
 * array.
 */
package com.belsanex.cn.ganga.offline.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class PacketTest {

    private static PacketReader readerOf(PacketWriter writer) {
        return new PacketReader(writer.toByteArray());
    }

    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    @Test
    public void bigEndianRoundTripOfEachWidth() {
        PacketWriter writer = new PacketWriter();
        writer.writeI8(-5);
        writer.writeU8(200);
        writer.writeBoolean(true);
        writer.writeI16(-300);
        writer.writeU16(65000);
        writer.writeI32(-70000);
        writer.writeU32(0x80000001);
        writer.writeI64(-1234567890123L);
        writer.writeU64(0x8000000000000001L);
        // Bytes 3 and 4 hold the I16 after three one-byte values: -300 is 0xFED4, high byte first.
        assertArrayEquals(bytes(0xFE, 0xD4), java.util.Arrays.copyOfRange(writer.toByteArray(), 3, 5));

        PacketReader reader = readerOf(writer);
        assertEquals(-5, reader.readI8());
        assertEquals(200, reader.readU8());
        assertTrue(reader.readBoolean());
        assertEquals(-300, reader.readI16());
        assertEquals(65000, reader.readU16());
        assertEquals(-70000, reader.readI32());
        assertEquals(0x80000001L, reader.readU32());
        assertEquals(-1234567890123L, reader.readI64());
        assertEquals(0x8000000000000001L, reader.readU64());
        // All 31 written bytes were read: 3 single bytes, then two 2-byte, two 4-byte and two
        // 8-byte values.
        assertEquals(0, reader.remain());
        assertFalse(reader.isBad());
    }

    @Test
    public void littleEndianRoundTripOfEachWidth() {
        PacketWriter writer = new PacketWriter();
        // From here unsuffixed writes put the low byte first, so they are read back with the LE
        // reads.
        writer.setBigEndian(false);
        writer.writeI16(-300);
        writer.writeI16(0xFFFE);
        writer.writeI32(-70000);
        writer.writeI32(0xF0000000);
        writer.writeI64(-1234567890123L);
        writer.writeU64(0x0102030405060708L);
        assertArrayEquals(bytes(0xD4, 0xFE), java.util.Arrays.copyOf(writer.toByteArray(), 2));
        PacketWriter alwaysLittle = new PacketWriter();
        alwaysLittle.writeI32LE(0x01020304);
        assertArrayEquals(bytes(4, 3, 2, 1), alwaysLittle.toByteArray());

        PacketReader reader = readerOf(writer);
        assertEquals(-300, reader.readI16LE());
        assertEquals(0xFFFE, reader.readU16LE());
        assertEquals(-70000, reader.readI32LE());
        assertEquals(0xF0000000L, reader.readU32LE());
        assertEquals(-1234567890123L, reader.readI64LE());
        assertEquals(0x0102030405060708L, reader.readU64LE());
        assertEquals(0, reader.remain());
    }

    @Test
    public void highBytesAreSignedOnlyForSignedReads() {
        // The same two bytes give -256 signed and 65280 unsigned: only signed reads extend the top
        // bit.
        assertEquals(-256, new PacketReader(bytes(0xFF, 0)).readI16());
        assertEquals(0xFF00, new PacketReader(bytes(0xFF, 0)).readU16());
        assertEquals(-256, new PacketReader(bytes(0, 0xFF)).readI16LE());
        assertEquals(Integer.MIN_VALUE, new PacketReader(bytes(0x80, 0, 0, 0)).readI32());
        assertEquals(2147483648L, new PacketReader(bytes(0x80, 0, 0, 0)).readU32());
        assertEquals(-1, new PacketReader(bytes(0xFF)).readI8());
        assertEquals(255, new PacketReader(bytes(0xFF)).readU8());
    }

    @Test
    public void anOverrunSetsBadAndABulkReadThenLeavesTheBuffer() {
        PacketReader reader = new PacketReader(bytes(1, 2, 3));
        // Four bytes are needed and three remain: the read returns 0, sets bad and leaves the
        // position.
        assertEquals(0, reader.readI32());
        assertTrue(reader.isBad());
        assertEquals(3, reader.remain());
        assertEquals(0, reader.readI64());

        byte[] buffer = bytes(7, 7);
        // Two bytes would fit, but the reader is already bad, so the buffer is left as it was.
        reader.read(buffer, 2);
        assertArrayEquals(bytes(7, 7), buffer);

        PacketReader good = new PacketReader(bytes(1, 2, 3));
        good.read(buffer, 0, 2);
        assertArrayEquals(bytes(1, 2), buffer);
        // One byte is left for a two-byte read, which sets bad on this good reader.
        good.read(buffer, 2);
        assertTrue(good.isBad());
        assertEquals("", new PacketReader(bytes(1, 'a')).readUTF8AsStringWithLength(3));

        // Counts too large to double or add within an int still overrun.
        PacketReader huge16 = new PacketReader(bytes(0x40, 0, 0, 1, 0, 'a'));
        // The 4-byte count 0x40000001 is 1073741825 chars, or 2147483650 bytes, beyond
        // Integer.MAX_VALUE, with 2 bytes left.
        assertEquals("", huge16.readUTF16AsStringWithLength(3, 4));
        assertTrue(huge16.isBad());
        PacketReader huge8 = new PacketReader(bytes(0x7F, 0xFF, 0xFF, 0xFF, 'a'));
        assertEquals("", huge8.readUTF8AsStringWithLength(4));
        // The 4 length bytes were consumed and 'a' remains; position 4 plus 2147483647 would pass
        // Integer.MAX_VALUE.
        assertEquals(1, huge8.remain());
        PacketReader hugeSkip = new PacketReader(bytes(0x7F, 0xFF, 0xFF, 0xFF));
        hugeSkip.skipWithUTF16Length(4);
        assertTrue(hugeSkip.isBad());
        hugeSkip = new PacketReader(bytes(0x7F, 0xFF, 0xFF, 0xFF));
        hugeSkip.readUTF16AsStringWithLength(0, 4);
        assertTrue(hugeSkip.isBad());
    }

    @Test
    public void stringsKeepTheirLimitsAndSkipTheRest() {
        PacketWriter writer = new PacketWriter();
        writer.writeUTF16WithLength("hello", 2);
        writer.writeUTF8WithLength("world", 1);
        writer.writeUTF16WithLength("skip16", 4);
        writer.writeUTF8WithLength("skip8", 2);
        writer.writeU16(6);
        writer.writeFixedUTF16Array("abc", 3);
        writer.writeFixedUTF16Array("ab", 4);
        writer.writeUTF8WithLength("gone", 1);
        writer.writeI32(42);

        PacketReader reader = readerOf(writer);
        // Only 3 of the 5 chars are kept, but the reader moves past all 5, so the next read starts
        // at the UTF-8 string.
        assertEquals("hel", reader.readUTF16AsStringWithLength(3, 2));
        assertEquals("wo", reader.readUTF8AsStringWithLength(2, 1));
        reader.skipWithUTF16Length(4);
        reader.skipWithByteLength(2);
        // The 2-byte prefix 6 counts bytes, so 3 UTF-16 chars are read.
        assertEquals("abc", reader.readUTF16AsStringWithByteLength(-1, 2));
        // The fixed 4-char array written from ab holds two zero chars, which the read keeps.
        assertEquals("ab\0\0", reader.readUTF16AsString(-1, 4));
        // A limit of 0 returns empty yet skips the 4 bytes of gone, so 42 is next.
        assertEquals("", reader.readUTF8AsStringWithLength(0, 1));
        assertEquals(42, reader.readI32());
        assertFalse(reader.isBad());

        assertEquals("", reader.readUTF16AsStringWithLength(3));
        assertTrue(reader.isBad());
    }

    @Test
    public void seekFromEachEndOfAWindow() {
        // The window starts at index 2 and spans 6 bytes, holding the values 2 to 7.
        PacketReader reader = new PacketReader(bytes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), 2, 6);
        reader.seek(1, PacketReader.BEGIN);
        assertEquals(3, reader.readU8());
        reader.seek(2, PacketReader.CUR);
        assertEquals(6, reader.readU8());
        // END counts back from the window's end: 6 - 1 is index 5, value 7.
        reader.seek(1, PacketReader.END);
        assertEquals(7, reader.readU8());
        assertEquals(0, reader.remain());
        assertFalse(reader.isBad());
        reader.seek(7, PacketReader.END);
        assertTrue(reader.isBad());

        PacketReader past = new PacketReader(bytes(0, 1));
        past.seek(3, PacketReader.BEGIN);
        assertTrue(past.isBad());
    }

    @Test
    public void writeAtPatchesWrittenBytesInEitherOrder() {
        // The At writes take offsets from the first written byte, here 0 and 4, and replace bytes
        // without changing the length.
        PacketWriter writer = new PacketWriter(new byte[12], 2, 12);
        writer.writeI32(0);
        writer.writeI16(0);
        writer.writeI32At(0x01020304, 0);
        writer.writeI16At(0x0506, 4);
        assertArrayEquals(bytes(1, 2, 3, 4, 5, 6), writer.toByteArray());

        // The At writes use the byte order set when they run, so the same values now come out
        // reversed.
        writer.setBigEndian(false);
        writer.writeI32At(0x01020304, 0);
        writer.writeI16At(0x0506, 4);
        assertArrayEquals(bytes(4, 3, 2, 1, 6, 5), writer.toByteArray());
    }

    @Test
    public void theWriterGrowsPast1024BytesKeepingItsData() throws Exception {
        PacketWriter writer = new PacketWriter();
        byte[] block = new byte[1000];
        block[999] = 9;
        writer.write(block);
        PacketWriter tail = new PacketWriter();
        // Only bytes 1 and 2 of the source are written, so tail holds {2, 3}.
        tail.write(bytes(1, 2, 3), 1, 2);
        for (int i = 0; i < 50; i++) {
            writer.write(tail);
        }
        writer.write(new byte[3000]);

        // 1000 + 50 × 2 + 3000 = 4100 written bytes; byteArray may be longer, while toByteArray is
        // exactly these.
        assertEquals(4100, writer.getLength());
        assertTrue(writer.byteArray().length >= 4100);
        PacketReader reader = readerOf(writer);
        reader.skip(999);
        assertEquals(9, reader.readU8());
        assertEquals(0x0203, reader.readU16());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.writeTo(out);
        assertArrayEquals(writer.toByteArray(), out.toByteArray());
    }
}
