/*
 * Exercises the text, text-wind and binary Micaps parsers by writing sample files into a JUnit
 * temporary directory. It checks the printed metadata, cell values, no-data handling and ranges.
 * It also checks the errors raised for incomplete wind text and for binary files whose magic, type
 * or value count does not fit. Binary samples come from Micaps4.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.grid.GridModelDoubleUV;
import com.jalleto.raster.parse.advanced.MicapsBinaryFileParse;
import com.jalleto.raster.parse.advanced.MicapsUVFileParse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ParseTest {

    @TempDir
    Path dir;

    /**
     * Both write helpers return the file path string the parsers take; text is stored as UTF-8.
     */
    private String write(String name, String text) throws Exception {
        return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private String write(String name, byte[] bytes) throws Exception {
        return Files.write(dir.resolve(name), bytes).toString();
    }

    @Test
    void readsTextGridHeaderValuesAndRange() throws Exception {
        // CRLF line ends and a blank line must not shift the rows
        String path = write("t.txt", "diamond 4 temperature\r\n2026 12 17 8 24 850\r\n\r\n"
                + "1.0 -0.5 100.0 102.0 40.0 39.0 3 3\r\n1 2 3\r\n4 999 6 7\r\n-7 8 9\r\n");
        GridModelDouble model = new MicapsFileParse().parse(path);

        // The hour written as 8 comes back as 08, and the blank line is gone from the printed
        // header.
        assertEquals("diamond 4 temperature\n2026 12 17 08 24 850\n1.0 -0.5 100.0 102.0 40.0 39.0 3 3",
                model.getMeta().toString());
        assertEquals(3, model.getRow());
        // The largest value 9 sits on the last line, so the fourth number on the middle line must
        // not spill into the next row; 999 at row 1, column 1 is the no-data marker.
        assertEquals(6.0, model.getValue(1, 2));
        assertTrue(model.isNoDataValue(model.getValue(1, 1)));
        assertEquals(-7.0, model.getMinValue());
        assertEquals(9.0, model.getMaxValue());
        // With a y step of -0.5 the grid runs from 40 down to 39, so the minimum is the end value
        // rather than the start.
        assertEquals(39.0, model.getYMin());
    }

    @Test
    void readsTextWindGridAsPowerAndDirection() throws Exception {
        String header = "uv\n2026 12 17 08 24 850\n1.0 1.0 100.0 101.0 30.0 31.0 2 2\n";
        // The first four numbers form the u block and the next four the v block, so cell (0,0) has
        // u 3 and v 4.
        String path = write("uv.txt", header + "3 0\n999 -1\n4 5\n1 0\n");
        GridModelDoubleUV uv = new MicapsUVFileParse().parse(path);

        // Power is 5 from 3 and 4; the directions fit 180 plus atan2(u, v) in degrees: 180 +
        // 36.87, 180 + 0 and 180 - 90.
        assertEquals(5.0, uv.getPowerValue(0, 0));
        assertEquals(216.87, uv.getDirectionalValue(0, 0), 0.01);
        assertEquals(180.0, uv.getDirectionalValue(0, 1));
        assertEquals(90.0, uv.getDirectionalValue(1, 1));
        // a 999 component leaves the cell without power and direction
        assertTrue(uv.isNoDataValue(uv.getPowerValue(1, 0)));
        assertTrue(uv.isNoDataValue(uv.getDirectionalValue(1, 0)));

        // Dropping the last line leaves only six of the eight components.
        String shortPath = write("short.txt", header + "3 0\n999 -1\n4 5\n");
        RasterException e = assertThrows(RasterException.class, () -> new MicapsUVFileParse().parse(shortPath));
        assertEquals("not uv data", e.getMessage());
    }

    @Test
    void readsBinaryScalarGridWithPeriodFromFileName() throws Exception {
        // The period 24 in the expected header comes from the .024 suffix, since Micaps4 writes no
        // 24 into the header.
        String path = write("grid.024", Micaps4.scalar4x5());
        GridModelDouble model = new MicapsBinaryFileParse().parse(path);

        // The first header line joins date, hour, model and element names; both steps print as 1.0
        // from the step 1 used by scalar4x5.
        assertEquals("diamond 4 2026121708_MODEL_ELEM\n2026 12 17 08 24 850\n1.0 1.0 100.0 104.0 30.0 33.0 5 4",
                model.getMeta().toString());
        // Row 1, column 2 is index 1 * 5 + 2 = 7 in row order, which holds 8.
        assertEquals(8.0, model.getValue(1, 2));
        assertEquals(20.0, model.getMaxValue());

        // a spacing of 0.01 keeps the coordinates' two decimals, in the file and the stream parse
        byte[] fine = Micaps4.grid("mdfs", 4, 1, 1, 100.01f, 30.01f, 0.01f, 1f);
        assertEquals(100.01, new MicapsBinaryFileParse().parse(write("fine.024", fine)).getMeta().toOptions().xstart, 1e-5);
        // Same check through the stream form of the header parse, this time on y.
        GridMeta meta = new MicapsBinaryMetaStreamParse().parse(new ByteArrayInputStream(fine), new ByteArrayOutputStream());
        assertEquals(30.01, meta.toOptions().ystart, 1e-5);
    }

    @Test
    void readsBinaryWindGridFromModulusAndAngle() throws Exception {
        // Type 11 stores moduli 5 and 2, then angles 0 and 90, so cell (0,1) has modulus 2 at 90
        // degrees.
        byte[] bytes = Micaps4.grid("MDFS", 11, 1, 2, 100f, 30f, 1f, 5f, 2f, 0f, 90f);
        GridModelDoubleUV uv = (GridModelDoubleUV) new MicapsBinaryFileParse().parse(write("wind.003", bytes));

        assertEquals(5.0, uv.getPowerValue(0, 0));
        assertEquals(90.0, uv.getDirectionalValue(0, 1));
        // An angle of 0 puts the whole modulus in the horizontal component and 90 puts it in the
        // vertical, with exact zeros in the other.
        assertEquals(5.0, uv.getHorizontalValue(0, 0));
        assertEquals(0.0, uv.getVerticalValue(0, 0));
        assertEquals(0.0, uv.getHorizontalValue(0, 1));
        assertEquals(2.0, uv.getVerticalValue(0, 1));
    }

    @Test
    void rejectsBinaryGridWithWrongMagicTypeOrSize() throws Exception {
        // Each file breaks one thing: magic abcd, type 3, or a 2 by 2 grid holding a single value.
        String magic = write("bad.024", Micaps4.grid("abcd", 4, 1, 1, 0f, 0f, 1f, 1f));
        String type = write("type.024", Micaps4.grid("mdfs", 3, 1, 1, 0f, 0f, 1f, 1f));
        String size = write("size.024", Micaps4.grid("mdfs", 4, 2, 2, 0f, 0f, 1f, 1f));
        for (String path : new String[]{magic, type, size}) {
            assertThrows(RasterException.class, () -> new MicapsBinaryFileParse().parse(path), path);
        }
    }
}
