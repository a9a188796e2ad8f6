/*
 * Writes grid models or text to a file path as UTF-8, creating missing parent directories first.
 */
package com.jalleto.raster.io;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.support.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * 图层数据保存
 */
public class GridModelSave {
    
    /** 获取可写的FileOutputStream */
    public static FileOutputStream open(String path) throws FileNotFoundException{
        File file = new File(path);
        if(file.isDirectory()){
            throw new RasterException("save path can not be directory");
        } 
        File parentFile = file.getParentFile();
        if(parentFile != null && !parentFile.exists()){
            // Parent directories are created before the stream opens, since FileOutputStream does
            // not create them. An existing file at the path is overwritten.
            parentFile.mkdirs();
        }
        return new FileOutputStream(file);
    }


    /** 保存网格模型至图层文件 */
    public static void save(String path, GridModelDouble model){
        // Writes whatever the model's toString returns. For a GridModelDoubleUV that is the meta
        // with the u and v rows only, not standardized.
        save(path, model.toString());
    }

    /** 保存String数据至图层文件 */
    public static void save(String path, String response) {
        // Write failures are logged and thrown as RasterException, so save returns normally only
        // when the text was written.
        try(FileOutputStream fos = open(path)) {
            IOUtils.write(response, fos, Charset.forName("UTF-8"));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Log.debug("save grid model "+ex.getMessage());
            throw new RasterException(ex);
        }catch (IOException ex) {
            ex.printStackTrace();
            Log.debug("save grid model "+ex.getMessage());
            throw new RasterException(ex);
        }
    }

}
