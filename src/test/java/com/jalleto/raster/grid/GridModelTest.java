/*
 * Tests for GridModelDouble, its four-component counterpart GridModelDoubleUV, the GridData
 * containers and GridMeta, using small MICAPS grids parsed from text. They cover padding,
 * standardizing grids with a negative x or y step, copying, saving and reading back, Esri ASCII
 * and standardized text, clipping to a box, no-data replacement, value bounds, traversal and
 * mapping, and conversion between geo and image coordinates. The third header line holds x step, y
 * step, x start, x end, y start, y end, columns and rows.
 */
package com.jalleto.raster.grid;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.io.GridModelSave;
import com.jalleto.raster.parse.MicapsFileParse;
import com.jalleto.raster.parse.MicapsParse;
import com.jalleto.raster.support.Point;
import com.jalleto.raster.support.PointValueDouble;
import com.jalleto.raster.support.PointValueFloat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GridModelTest {

    /**
     * The closing 850 comes back as the level in the meta JSON.
     */
    static final String TIME = "2026 12 17 08 24 850\n";

    /** y from 40 down to 39, two rows of three columns */
    static GridModelDouble northUp() {
        // With a y step of -1, the first data row is y = 40 and the second is y = 39.
        return new MicapsParse().parse("t\n" + TIME + "1.0 -1.0 100.0 102.0 40.0 39.0 3 2\n1 2 3\n4 5 6\n");
    }

    @Test
    void padAddsNoDataBorderAndMovesEndsOutward() {
        GridModelDouble padded = northUp().pad();

        // One cell is added on each side. x moves out from 100..102 to 99..103, y from 40..39 to
        // 41..38 because the y step is negative, and the size grows to 5 by 4.
        assertEquals("1.0 -1.0 99.0 103.0 41.0 38.0 5 4", padded.getMeta().toString().split("\n")[2]);
        assertEquals(-999.0, padded.getValue(0, 0));
        // The old first cell moves to row 1, column 1, inside the border.
        assertEquals(1.0, padded.getValue(1, 1));
        // The border's -999 counts toward the minimum.
        assertEquals(-999.0, padded.getMinValue());
    }

    @Test
    void standardizeFlipsRowsOfNegativeYStep() {
        GridModelDouble model = northUp();
        assertFalse(model.isStandardize());
        // standardize returns a new model; model itself still reports y = 40 for row 0.
        GridModelDouble std = model.standardize();

        assertEquals("1.0 1.0 100.0 102.0 39.0 40.0 3 2", std.getMeta().toString().split("\n")[2]);
        // The two rows swap, so the y = 39 row comes first.
        assertEquals(Arrays.asList(4.0, 5.0, 6.0, 1.0, 2.0, 3.0), std.flat());
        // each value keeps its coordinate
        assertEquals(40.0, std.toGeo(0, 1).y);
        assertEquals(40.0, model.toGeo(0, 0).y);
    }

    @Test
    void standardizeMirrorsNegativeXStepAndBothSteps() {
        GridModelDouble x = new MicapsParse().parse("t\n" + TIME + "-1.0 1.0 102.0 100.0 39.0 40.0 3 2\n1 2 3\n4 5 6\n");
        // With a negative x step, each row is mirrored and both steps come out positive.
        assertEquals(Arrays.asList(3.0, 2.0, 1.0, 6.0, 5.0, 4.0), x.standardize().flat());
        assertEquals("1.0 1.0 100.0 102.0 39.0 40.0 3 2", x.standardize().getMeta().toString().split("\n")[2]);

        GridModelDouble xy = new MicapsParse().parse("t\n" + TIME + "-1.0 -1.0 102.0 100.0 40.0 39.0 3 2\n1 2 3\n4 5 6\n");
        // With both steps negative, rows and columns are both reversed.
        assertEquals(Arrays.asList(6.0, 5.0, 4.0, 3.0, 2.0, 1.0), xy.standardize().flat());
        assertEquals("1.0 1.0 100.0 102.0 39.0 40.0 3 2", xy.standardize().getMeta().toString().split("\n")[2]);
    }

    @Test
    void copyIsIndependent() {
        GridModelDouble model = northUp();
        GridModelDouble copy = model.copy();
        // The write goes through the copy's data, and the source must not see it.
        copy.getData().setData(0, 0, 42.0);

        assertEquals(1.0, model.getValue(0, 0));
        assertEquals(42.0, copy.getValue(0, 0));
        assertEquals(model.getMeta().toString(), copy.getMeta().toString());
    }

    @Test
    void windGridStandardizesAllComponents() {
        GridMeta meta = northUp().getMeta();
        // The third grid, read back through getVerticalValue, is passed in already flipped.
        // Standardizing flips it back, so its first cell reads 1 while the others read 4, which
        // shows that each component is flipped by the shared meta.
        GridModelDoubleUV uv = new GridModelDoubleUV(meta, northUp().getData(), northUp().getData(),
                northUp().standardize().getData(), northUp().getData());
        GridModelDoubleUV std = uv.standardize();

        // After standardizing, the y step is positive.
        assertEquals(1.0, std.getMeta().toOptions().ystep);
        assertEquals(4.0, std.getPowerValue(0, 0));
        assertEquals(4.0, std.getHorizontalValue(0, 0));
        assertEquals(1.0, std.getVerticalValue(0, 0));
        assertEquals(4.0, std.getDirectionalValue(0, 0));
    }

    @Test
    void savesIntoMissingFoldersAndReadsBack(@TempDir Path dir) {
        GridModelDouble model = northUp();
        String path = dir.resolve("a/b/grid.txt").toString();
        // The folders a/b do not exist yet in the temp folder, so save has to create them.
        GridModelSave.save(path, model);

        assertEquals(model.toString(), new MicapsFileParse().parse(path).toString());
        // a folder that can't be made fails the save
        assertThrows(RasterException.class, () -> GridModelSave.save(dir.resolve("a/b/grid.txt/c.txt").toString(), model));
    }

    @Test
    void writesEsriAsciiTopRowFirst() {
        GridModelDouble model = new MicapsParse().parse("t\n" + TIME + "1.0 1.0 100.0 102.0 39.0 40.0 3 2\n1 2 3\n4 5 6\n");
        // The y step is positive, so the y = 40 row (4 5 6) is written first. Every value is
        // followed by a space, and no-data is written as 999.0.
        assertEquals("ncols 3\nnrows 2\nxllcorner 100.0\nyllcorner 39.0\ncellsize 1.0\nNODATA_value 999.0\n"
                + "4.0 5.0 6.0 \n1.0 2.0 3.0 \n", model.toEsriAscii());
    }

    /** 4 rows by 5 columns, x 100..104, y 30..33, values 10 * row + col */
    static GridModelDouble grid4x5() {
        // Values are 10 * row + column, so row 2, column 3 holds 23.
        StringBuilder text = new StringBuilder("t\n" + TIME + "1.0 1.0 100.0 104.0 30.0 33.0 5 4\n");
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 5; c++) {
                text.append(10 * r + c).append(' ');
            }
            text.append('\n');
        }
        return new MicapsParse().parse(text.toString());
    }

    @Test
    void exportClipsToTheBoxWithEndsOnItsLastRowAndColumn() {
        // x 101..103 selects columns 1 to 3 and y 31..32 selects rows 1 to 2, giving 3 by 2 cells
        // with values 11 to 13 and 21 to 23.
        GridModelDouble clip = grid4x5().export(101, 31, 103, 32);
        assertEquals("1.0 1.0 101.0 103.0 31.0 32.0 3 2", clip.getMeta().toString().split("\n")[2]);
        assertEquals(Arrays.asList(11.0, 12.0, 13.0, 21.0, 22.0, 23.0), clip.flat());

        // A box equal to the grid extent gives back the whole grid.
        assertEquals(grid4x5().toString(), grid4x5().export(100, 30, 104, 33).toString());
        // a box past the grid keeps the cells it covers
        assertEquals(Arrays.asList(0.0, 1.0, 2.0, 10.0, 11.0, 12.0), grid4x5().export(99, 29, 102, 31).flat());
        assertEquals(grid4x5().toString(), grid4x5().export(99, 29, 105, 34).toString());

        // Rows lie at y 40, 39.5, 39 and 38.5.
        GridModelDouble south = new MicapsParse().parse("t\n" + TIME + "1.0 -0.5 100.0 102.0 40.0 38.5 3 4\n"
                + "1 2 3\n4 5 6\n7 8 9\n10 11 12\n");
        GridModelDouble southClip = south.export(101, 39, 102, 39.5);
        // The box y 39..39.5 selects rows 1 and 2, and the clip keeps the negative step with y
        // running from 39.5 to 39.
        assertEquals("1.0 -0.5 101.0 102.0 39.5 39.0 2 2", southClip.getMeta().toString().split("\n")[2]);
        assertEquals(Arrays.asList(5.0, 6.0, 8.0, 9.0), southClip.flat());
    }

    @Test
    void windGridExportsEveryComponent() {
        GridModelDouble g = grid4x5();
        // Only the first component shares g's data; the other three are copies.
        GridModelDoubleUV uv = new GridModelDoubleUV(g.getMeta(), g.getData(), g.copy().getData(), g.copy().getData(), g.copy().getData());
        GridModelDoubleUV clip = uv.export(100, 30, 104, 33);

        assertEquals(uv.toString(), clip.toString());
        // The last cell, row 3 and column 4, holds 10 * 3 + 4 = 34.
        assertEquals(34.0, clip.getDirectionalValue(3, 4));
    }

    @Test
    void standardizedTextCarriesTheStandardizedHeader() {
        GridModelDouble south = new MicapsParse().parse("t\n" + TIME + "0.5 -0.5 110.0 112.0 40.0 38.5 5 4\n"
                + "1 2 3 4 5\n6 7 8 9 10\n11 12 13 14 15\n16 17 18 19 20\n");
        String text = south.toStandardizeAscii();

        // Both steps become positive, and y now runs from 38.5 up to 40.
        assertEquals("0.5 0.5 110.0 112.0 38.5 40.0 5 4", text.split("\n")[2]);
        // Parsing the text back gives the same model as standardize.
        assertEquals(south.standardize().toString(), new MicapsParse().parse(text).toString());

        GridModelDouble west = new MicapsParse().parse("t\n" + TIME + "-1.0 1.0 102.0 100.0 39.0 40.0 3 2\n1 2 3\n4 5 6\n");
        // A step of -1 is written as cellsize 1.0, not -1.0.
        assertTrue(west.toEsriAscii().contains("\ncellsize 1.0\n"), west.toEsriAscii());
    }

    @Test
    void noDataCellsTakeTheReplacementOthersKeepTheirValue() {
        // 999 acts as the no-data value here.
        GridModelDouble model = new MicapsParse().parse("t\n" + TIME + "1.0 1.0 100.0 101.0 30.0 31.0 2 2\n1 999\n3 4\n");
        model.replaceWidthNoDataValue(0.0);
        assertEquals(Arrays.asList(1.0, 0.0, 3.0, 4.0), model.flat());
        // The minimum follows the replaced value.
        assertEquals(0.0, model.getMinValue());

        GridModelDoubleUV uv = new GridModelDoubleUV(model.getMeta(), new GridDataDouble(1, 2), new GridDataDouble(1, 2), new GridDataDouble(1, 2), new GridDataDouble(1, 2));
        uv.getPowerData().setData(0, 0, 7.0);
        uv.replacePowerWidthNoDataValue(0.0);
        uv.replaceHorizontalWidthNoDataValue(-1.0);
        uv.replaceVerticalWidthNoDataValue(-2.0);
        uv.replaceDirectionalWidthNoDataValue(-3.0);
        // Cells never set count as no data and take the replacement, while the 7 that was set
        // stays.
        assertEquals(Arrays.asList(7.0, 0.0), uv.getPowerData().flat());
        assertEquals(-1.0, uv.getHorizontalValue(0, 1));
        assertEquals(-2.0, uv.getVerticalValue(0, 1));
        assertEquals(-3.0, uv.getDirectionalValue(0, 1));

        GridDataPoint points = new GridDataPoint(1, 2);
        points.setData(0, 0, new Point<>(1.0, 2.0, 5.0));
        // The unset cell takes the replacement point, and the set point keeps its value of 5.
        points.replaceWidthNoDataValue(new Point<>(0.0, 0.0, 0.0));
        assertEquals(5.0, points.getData(0, 0).val);
        assertEquals(0.0, points.getData(0, 1).val);

        GridDataPointValueDouble doubles = new GridDataPointValueDouble(1, 1);
        doubles.replaceWidthNoDataValue(new PointValueDouble(0, 0, 1.5));
        assertEquals(1.5, doubles.getData(0, 0).value);
        GridDataPointValueFloat floats = new GridDataPointValueFloat(1, 1);
        floats.replaceWidthNoDataValue(new PointValueFloat(0, 0, 2.5f));
        assertEquals(2.5f, floats.getData(0, 0).value);
    }

    @Test
    void boundsFollowValuesAbove999() {
        // Values above 999 still count toward the bounds, so the minimum is 1002.
        GridModelDouble pressure = new MicapsParse().parse("t\n" + TIME + "1.0 1.0 100.0 101.0 30.0 31.0 2 2\n1002 1010\n1005 1020\n");
        assertEquals(1002.0, pressure.getMinValue());

        GridDataPointValueFloat floats = new GridDataPointValueFloat(1, 1);
        floats.setData(0, 0, new PointValueFloat(0, 0, 1013f));
        assertEquals(1013f, floats.getMin());
    }

    @Test
    void gridDataTraversesMapsFlattensAndCopies() {
        GridData<String> grid = new GridData<>(2, 2);
        grid.setData(0, 1, "b");
        grid.setData(1, 0, "c");
        // Writing to (5, 5) in a 2 by 2 grid is ignored, with no exception.
        grid.setData(5, 5, "ignored");

        StringBuilder visited = new StringBuilder();
        grid.forEach((r, c, v, g) -> visited.append(r).append(c).append(v).append(';'));
        // forEach visits row by row and passes null for cells never set.
        assertEquals("00null;01b;10c;11null;", visited.toString());

        // map builds a new grid whose element type may differ from the source.
        IGridData<Integer> lengths = grid.map((r, c, v, g) -> null == v ? 0 : v.length());
        assertEquals(Arrays.asList(0, 1, 1, 0), lengths.flat());

        IGridData<String> copy = grid.copy();
        grid.setData(0, 1, "changed");
        // The copy keeps b after the source cell changes.
        assertEquals(Arrays.asList(null, "b", "c", null), copy.flat());
        // A negative index reads as null rather than throwing.
        assertNull(grid.getData(-1, 0));
    }

    @Test
    void metaConvertsBetweenGeoAndImageAndWritesJson() {
        GridMeta meta = northUp().getMeta();

        // Column 2 gives x = 100 + 2 * 1 = 102, and row 1 gives y = 40 + 1 * (-1) = 39.
        Point<Double> geo = meta.toGeo(2, 1);
        assertEquals(102.0, geo.x);
        assertEquals(39.0, geo.y);
        // x 101 maps back to column 1, and y 39 maps back to row 1.
        Point<Integer> img = meta.toImg(101.0, 39.0);
        assertEquals(1, img.x);
        assertEquals(1, img.y);
        // Row coordinates follow the data order, top row first: 40, then 39.
        assertArrayEquals(new double[]{40.0, 39.0}, meta.getRowCoord());

        String json = meta.toJson();
        assertTrue(json.startsWith("{    \"title\" : \"t\" ,\n"), json);
        assertTrue(json.contains("\"ystep\" : -1.0 ,\n"), json);
        assertTrue(json.endsWith("\"level\" : 850\n}"), json);
    }
}
