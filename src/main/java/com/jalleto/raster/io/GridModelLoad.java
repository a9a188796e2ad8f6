/*
 * Opens, reads and decodes files by path. Absent or unreadable paths and failed reads are turned
 * into RasterException with a short message; stream errors also keep the original cause.
 */
package com.jalleto.raster.io;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.support.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * 图层数据加载
 */
public class GridModelLoad {
    
    /** 获取文件FileInputStream */
    public static FileInputStream open(String path) throws FileNotFoundException{
        File file = new File(path);
        // A path that is absent, a directory or not readable is refused here with RasterException
        // rather than FileNotFoundException. The callers' FileNotFoundException branches therefore
        // fire only if opening fails after these checks pass.
        if(file.exists() && file.isFile() && file.canRead()) {
            long size = file.length();
            Log.debug("File size : " + size);
            return new FileInputStream(new File(path));
        }else {
            throw new RasterException("Error : file cant't read");
        }
    }
    

    /** 获取文件中byte[]数据 */
    public static byte[] loadBytes(String path) {
        byte[] response;
        // try-with-resources closes the stream whether or not reading succeeds; the whole file is
        // held in memory.
        try(FileInputStream fis = open(path)) {
            response = IOUtils.toByteArray(fis);
        } catch (FileNotFoundException ex) {
            throw new RasterException("Error : not found source file", ex);
        }catch (IOException ex) {
            throw new RasterException("Error : read source file", ex);
        }
        return response;
    }

    /** 获取文件中String数据 */
    public static String loadString(String path) {
        String response;
        try(FileInputStream fis = open(path)) {
            // Bytes are decoded as UTF-8 regardless of the platform default charset.
            response = IOUtils.toString(fis, Charset.forName("UTF-8"));
        } catch (FileNotFoundException ex) {
            throw new RasterException("Error : not found source file", ex);
        }catch (IOException ex) {
            throw new RasterException("Error : read source file", ex);
        }
        return response;
    }

}
