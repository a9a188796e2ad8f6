package com.jalleto.raster.parse;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridExportOptions;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * Object : micaps binary data stream parse
 */
public class MicapsBinaryDataStreamParse implements IDataStreamParse {

    private static Charset UTF_8 = Charset.forName("UTF-8");

    private File srcFile = null;

    public MicapsBinaryDataStreamParse() {
    }

    public MicapsBinaryDataStreamParse(File srcFile) {
        this.srcFile = srcFile;
    }

    /**
     * Reads the whole stream into memory, then decodes it as little-endian 4-byte floats.
     */
    @Override
    public StreamParseResult parse(InputStream is, OutputStream os) {
        ByteBuf buf = null;
        try {
            byte[] bytes = IOUtils.toByteArray(is);

            buf = Unpooled.wrappedBuffer(bytes);
            // Sized for twice the float count; decoding fills only the first half. Example: 12
            // bytes give 3 floats in an array of 6.
            float[] vals = new float[(bytes.length / 4) * 2];
            int index = -1;
            while (buf.isReadable()) {
                index++;
                float val = buf.readFloatLE();
                vals[index] = val;
            }
            if (index == ((vals.length / 2 - 1))) { // index start with zero
                for (int i = 0; i <= index; i++) {
                    // Each value goes on a line of its own, after the header's last line.
                    os.write(("\n" + Float.toString(vals[i])).getBytes(UTF_8));
                }
            }
            StreamParseResult result = new StreamParseResult();
            // index is zero-based, so the value count is index + 1, and 0 on empty input.
            result.setReadSize(index + 1);
            result.setExportSize(index + 1);
            return result;
        } catch (IOException e) {
            throw new RasterException(e);
        }
    }

    @Override
    public StreamParseResult parse(InputStream is, OutputStream os, GridExportOptions exportOptions) {
        byte[] floatBytes = new byte[4];
        ByteBuf buf = null;
        try {
            int index = -1;
            int exportIndex = -1;
            // Each pass consumes one 4-byte cell, in row-major order, until the end of the stream.
            int read;
            while ((read = IOUtils.read(is, floatBytes)) > 0) {
                index++;

                // A last read shorter than 4 bytes ends the parse with a RasterException.
                if (floatBytes.length != read) {
                    throw new RasterException("Error: read float raster cell data");
                }
                // Row-major position: with 10 source columns, index 23 is row 2, column 3.
                int row = index / exportOptions.getSrcOptions().col;
                int col = index % exportOptions.getSrcOptions().col;

                // 筛去不匹配的数据(不在导出范围内)
                if (row >= exportOptions.getStartRow()
                        && row <= exportOptions.getEndRow()
                        && col >= exportOptions.getStartCol()
                        && col <= exportOptions.getEndCol()) {
                    exportIndex++;
                    buf = Unpooled.wrappedBuffer(floatBytes);
                    float val = buf.readFloatLE();
                    os.write(("\n" + Float.toString(val)).getBytes(UTF_8));
                }
            }

            StreamParseResult result = new StreamParseResult();
            result.setReadSize(index + 1);
            // Count of exported cells, from the zero-based export index. It is 0 when no cell falls
            // inside the range.
            result.setExportSize(exportIndex + 1);
            return result;

        } catch (IOException e) {
            throw new RasterException(e);
        }
    }
}
