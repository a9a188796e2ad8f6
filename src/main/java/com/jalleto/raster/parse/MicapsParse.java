/*
 * Parses a text grid into a GridModelDouble. The first three lines give the title, time and grid
 * info to GridMetaOptions, and each following line holds one grid row split on whitespace. The
 * Object overload parses the result of toString().
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridDataDouble;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.grid.GridMetaOptions;
import com.jalleto.raster.grid.GridModelDouble;

/**
 * Object : micaps parse
 */
public class MicapsParse implements IParse{
    public GridModelDouble parse(String response){
        // Collapses every run of CR and LF into one "\n", so CRLF endings and blank lines do not
        // shift the line indexes.
        response = response.replaceAll("[\\r\\n][\\r\\n]*","\n");
        String[] textRows = response.split("\\n");

        GridMetaOptions options = new GridMetaOptions();

        GridMetaOptions.parseTitle(options,textRows[0]);
        GridMetaOptions.parseTime(options,textRows[1]);
        GridMetaOptions.parse(options,textRows[2]);

        GridMeta meta = new GridMeta(options);
        GridDataDouble data = new GridDataDouble(meta.getRow(), meta.getCol());

        int dataStart = 3;
        String rowText = null;
        String[] rowTextItems = null;
        // There must be one line per row with at least col values. Fewer lines or values throw
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int r = 0; r < meta.getRow(); r++){
            rowText = textRows[dataStart+r].trim();
            rowTextItems = rowText.split("\\s+");
            for (int c = 0; c < meta.getCol(); c++){
                data.setData(r,c,Double.parseDouble(rowTextItems[c]));
            }
        }

        GridModelDouble gridModel = new GridModelDouble(meta,data);
        return gridModel;
    }

    @Override
    public GridModelDouble parse(Object response){
        String str = response.toString();
        return parse(str);
    }
}
