/*
 * Reads a binary grid file from a path and decodes it with MicapsBinaryParse, taking the period
 * from the file name.
 */
package com.jalleto.raster.parse.advanced;

import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.io.GridModelLoad;
import com.jalleto.raster.parse.IParse;

import java.io.File;

/**
 * <p>Micaps4 二进制文件解析</p>
 **/
public class MicapsBinaryFileParse implements IParse {
    @Override
    public GridModelDouble parse(Object response) {
        String path = response.toString();
        File file = new File(path);
        String name = file.getName();
        String[] nameSplits = name.split("\\.");
        // The period is the text after the first dot, so "grid.024" gives 24; a name without a
        // dot, or a non-numeric part, throws.
        int period = Integer.parseInt(nameSplits[1]);
        final byte[] bytes = GridModelLoad.loadBytes(path);
        return new MicapsBinaryParse().parse(bytes, period);
    }
}
