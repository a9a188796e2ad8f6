package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridDataDouble;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.grid.GridMetaOptions;
import com.jalleto.raster.grid.GridModelDouble;

/**
 * Implements IParse for the binary pipeline response.
 * The response is the text GridModelPipeline writes: three header lines, then the values in file
 * order.
 */
public class MicapsBinaryPipelineParse implements IParse {
    @Override
    public GridModelDouble parse(Object response) {
        String[] textRows = response.toString().split("\\n", 4);

        GridMetaOptions options = new GridMetaOptions();
        GridMetaOptions.parseTitle(options, textRows[0]);
        GridMetaOptions.parseTime(options, textRows[1]);
        GridMetaOptions.parse(options, textRows[2]);

        GridMeta meta = new GridMeta(options);
        GridDataDouble data = new GridDataDouble(meta.getRow(), meta.getCol());

        // Row-major: with 5 columns, index 7 is row 1, column 2. A wind file's second block is
        // not read.
        String[] values = textRows[3].trim().split("\\s+");
        for (int i = 0; i < meta.getRow() * meta.getCol(); i++) {
            data.setData(i / meta.getCol(), i % meta.getCol(), Double.parseDouble(values[i]));
        }
        return new GridModelDouble(meta, data);
    }
}
