/*
 * Loads a text MICAPS grid file whose path is response.toString() and parses it with MicapsParse.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.io.GridModelLoad;

public class MicapsFileParse implements IParse{

    @Override
    public GridModelDouble parse(Object response){
        String path = response.toString();
        String data = GridModelLoad.loadString(path);
        return new MicapsParse().parse(data);
    }
}
