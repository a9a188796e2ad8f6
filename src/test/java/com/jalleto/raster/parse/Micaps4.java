/*
 * Writes grid bytes that the binary parsers read back. grid lays the header fields out in a fixed
 * order ahead of the values. scalar4x5 and the parse and pipeline tests call grid with chosen
 * magic, type and size, so they get both valid files and files that do not fit.
 */
package com.jalleto.raster.parse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Builds Micaps4 binary grids for the tests: the 278-byte little-endian header, then the floats.
 */
public class Micaps4 {

    public static byte[] grid(String magic, int type, int rows, int cols, float xstart, float ystart, float step, float... values) {
        // The header sums to 278 only for a four-byte magic: 4 + 2 + 20 + 50 + 30 + 28 + 16 + 16 +
        // 12 + 100; values.length need not equal rows times cols, which the size test relies on.
        ByteBuffer buf = ByteBuffer.allocate(278 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(magic.getBytes(StandardCharsets.ISO_8859_1)).putShort((short) type);
        buf.put(padded("MODEL", 20)).put(padded("ELEM", 50)).put(new byte[30]);
        buf.putFloat(850f).putInt(2026).putInt(12).putInt(17).putInt(8).putInt(8).putInt(0);
        // The end coordinate comes from the count; for scalar4x5 it is 100 + 1 * (5 - 1) = 104.
        buf.putFloat(xstart).putFloat(xstart + step * (cols - 1)).putFloat(step).putInt(cols);
        buf.putFloat(ystart).putFloat(ystart + step * (rows - 1)).putFloat(step).putInt(rows);
        buf.putFloat(0f).putFloat(0f).putFloat(0f).put(new byte[100]);
        for (float v : values) {
            buf.putFloat(v);
        }
        return buf.array();
    }

    /** Type 4, 4 rows by 5 columns over x 100..104, y 30..33, values 1..20 in row order. */
    public static byte[] scalar4x5() {
        float[] values = new float[20];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 1;
        }
        return grid("mdfs", 4, 4, 5, 100f, 30f, 1f, values);
    }

    /**
     * Zero-fills the bytes after the text; a string longer than length makes arraycopy throw.
     */
    private static byte[] padded(String s, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(s.getBytes(StandardCharsets.ISO_8859_1), 0, bytes, 0, s.length());
        return bytes;
    }
}
