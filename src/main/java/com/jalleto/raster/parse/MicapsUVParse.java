/*
 * Parses a text grid with a title line, a time line and a grid-info line, followed by one block of
 * u rows and then one block of v rows, and derives a magnitude and a direction for each cell.
 * parse(String) fills the grid meta from the first three lines and reads both blocks into separate
 * grids. It then combines the two grids cell by cell through toPower and toDirectional. The Object
 * overload turns its argument into a string and delegates.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.Constant;
import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridDataDouble;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.grid.GridMetaOptions;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.grid.GridModelDoubleUV;

/**
 * <p>微气象MICAPS UV网格数据</p>
 **/
public class MicapsUVParse implements IParse {
    /**
     * 转合风
     */
    private double toPower(double u, double v) {
        // Rounds the vector length to one decimal: u=3, v=4 gives 5.0; u=1, v=1 gives about 1.414,
        // which times 10 rounds to 14, so 1.4.
        return Math.round(Math.sqrt(u * u + v * v) * 10) / 10d;
    }

    /**
     * 转风向
     */
    private double toDirectional(double u, double v) {
        // Each quadrant offsets atan(v/u), taken in degrees: u=3, v=4 gives 270 − 53.13 = 216.87,
        // and u=−3, v=4 gives 90 + 53.13 = 143.13. When both components are zero, or a NaN matches
        // no branch, the result stays NO_DATA_VAL.
        double fx = Constant.NO_DATA_VAL;
        if (u > 0 && v > 0) {
            fx = 270 - Math.atan(v / u) * 180 / Math.PI;
        } else if (u < 0 && v > 0) {
            fx = 90 - Math.atan(v / u) * 180 / Math.PI;
        } else if (u < 0 && v < 0) {
            fx = 90 - Math.atan(v / u) * 180 / Math.PI;
        } else if (u > 0 && v < 0) {
            fx = 270 - Math.atan(v / u) * 180 / Math.PI;
        } else if (u == 0 && v > 0) {
            fx = 180;
        } else if (u == 0 && v < 0) {
            fx = 0;
        } else if (u > 0 && v == 0) {
            fx = 270;
        } else if (u < 0 && v == 0) {
            fx = 90;
        } else if (u == 0 && v == 0) {
            fx = Constant.NO_DATA_VAL;
        }
        return fx;
    }

    public GridModelDoubleUV parse(String response) {
        // Runs of CR and LF collapse to one newline, so blank lines never count as rows.
        response = response.replaceAll("[\\r\\n][\\r\\n]*", "\n");
        String[] textRows = response.split("\\n");
        GridMetaOptions options = new GridMetaOptions();
        GridMetaOptions.parseTitle(options, textRows[0]);
        GridMetaOptions.parseTime(options, textRows[1]);
        GridMetaOptions.parse(options, textRows[2]);
        GridMeta meta = new GridMeta(options);
        GridDataDouble uData = new GridDataDouble(meta.getRow(), meta.getCol());
        GridDataDouble vData = new GridDataDouble(meta.getRow(), meta.getCol());
        GridDataDouble data = new GridDataDouble(meta.getRow(), meta.getCol());
        GridDataDouble dData = new GridDataDouble(meta.getRow(), meta.getCol());

        int dataStart = 3;
        String rowText = null;
        String[] rowTextItems = null;
        // Needs the three header lines plus one line per row for each of the two blocks. Each row
        // line must also hold at least col whitespace-separated numbers, or indexing throws; any
        // extra values are ignored.
        if (textRows.length < dataStart + meta.getRow() * 2) {
            throw new RasterException("not uv data");
        }
        for (int r = 0; r < meta.getRow(); r++) {
            rowText = textRows[dataStart + r].trim();
            rowTextItems = rowText.split("\\s+");
            for (int c = 0; c < meta.getCol(); c++) {
                uData.setData(r, c, Double.parseDouble(rowTextItems[c]));
            }
        }
        dataStart += meta.getRow();
        for (int r = 0; r < meta.getRow(); r++) {
            rowText = textRows[dataStart + r].trim();
            rowTextItems = rowText.split("\\s+");
            for (int c = 0; c < meta.getCol(); c++) {
                vData.setData(r, c, Double.parseDouble(rowTextItems[c]));
            }
        }
        for (int r = 0; r < meta.getRow(); r++) {
            for (int c = 0; c < meta.getCol(); c++) {
                double u = uData.getData(r, c);
                double v = vData.getData(r, c);
                // Cells where either component is NO_DATA_VAL are skipped, so the magnitude and
                // direction grids keep their values there as created.
                if (u != Constant.NO_DATA_VAL && v != Constant.NO_DATA_VAL) {
                    data.setData(r, c, toPower(u, v));
                    dData.setData(r, c, toDirectional(u, v));
                }
            }

        }
        GridModelDoubleUV uvRaster = new GridModelDoubleUV(meta, data, uData, vData, dData);
        return uvRaster;
    }

    @Override
    public GridModelDouble parse(Object response) {
        // str is typed String, so this calls parse(String) rather than recursing into itself.
        String str = response.toString();
        return parse(str);
    }
}
