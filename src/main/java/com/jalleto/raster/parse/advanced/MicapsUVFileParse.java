/*
 * Loads the text file at the given path as one string and parses it with MicapsUVParse into
 * magnitude, direction and u/v grids.
 */
package com.jalleto.raster.parse.advanced;

import com.jalleto.raster.grid.GridModelDoubleUV;
import com.jalleto.raster.io.GridModelLoad;
import com.jalleto.raster.parse.IParse;
import com.jalleto.raster.parse.MicapsUVParse;

/**
 * <p>u v文件解析</p>
 **/
public class MicapsUVFileParse implements IParse {
    @Override
    public GridModelDoubleUV parse(Object response) {
        String path = response.toString();
        String data = GridModelLoad.loadString(path);
        return new MicapsUVParse().parse(data);
    }
}
