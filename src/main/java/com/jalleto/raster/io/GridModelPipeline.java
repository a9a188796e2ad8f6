/*
 * Streams one grid from input to output in a single pass. A meta parser reads the header, then a
 * data parser reads the values and writes them on, either whole or clipped by GridExportOptions.
 * The counts it reports are then checked against the header. Export options must be set before
 * pipeline is called, as they are read at several points during one run.
 */
package com.jalleto.raster.io;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridExportOptions;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.parse.IDataStreamParse;
import com.jalleto.raster.parse.IMetaStreamParse;
import com.jalleto.raster.parse.StreamParseResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.output.NullOutputStream;

/**
 * 网格模型管道
 */
public class GridModelPipeline {

    /** 文件头读取 */
    private IMetaStreamParse metaParse = null;

    /** 文件数据读取 */
    private IDataStreamParse dataParse = null;

    /** 导出选项 */
    private GridExportOptions exportOptions = null;

    /**
     * 构造器
     * @param metaParse 文件头读取
     * @param dataParse 文件数据读取
     */
    public GridModelPipeline(IMetaStreamParse metaParse, IDataStreamParse dataParse) {
        this.metaParse = metaParse;
        this.dataParse = dataParse;
    }

    /**
     * 设置导出选项
     * @param exportOptions 导出选项
     */
    public void setExportOptions(GridExportOptions exportOptions) {
        this.exportOptions = exportOptions;
    }

    /**
     * 管道执行
     * @param is 输入流
     * @param os 输出流
     */
    public void pipeline(InputStream is, OutputStream os) {
        //读取文件头信息；按导出选项导出时，写出导出范围的文件头
        GridMeta meta = metaParse.parse(is, null == exportOptions ? os : NullOutputStream.INSTANCE);
        // With export options, the original header is parsed but sent to a null stream. A header
        // built from the destination options is written in its place, so the output header
        // describes the clipped area.
        if (null != exportOptions) {
            try {
                os.write(new GridMeta(exportOptions.getDestOptions()).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new RasterException(e);
            }
        }
        //读取文件数据列表，并导出到输出流
        StreamParseResult readResult = null;
        if (null != exportOptions) {
            readResult = dataParse.parse(is, os, exportOptions);
        } else {
            readResult = dataParse.parse(is, os);
        }
        // The meta comes from the header parser, so the count check below uses the declared size
        // rather than anything the data parser found.
        readResult.setMeta(meta);

        //校验文件头读取数量和实际读取格点是否一致
        int readSize = readResult.getReadSize();
        int size = readResult.getMeta().getRow() * readResult.getMeta().getCol();
        // Example: a 100x200 header accepts 20000 or 40000 values, the second fitting two grids of
        // that size stored one after the other.
        if(readSize != size && readSize != (size*2)) {
            throw new RasterException("Error: read float raster data count not equals meta defined");
        }

        //校验是否已全部导出
        if(null == exportOptions) {
            return;
        }
        int exportIndex = readResult.getExportSize();
        int exportSize = exportOptions.getRowLength()*exportOptions.getColLength();
        // Same rule for the clipped area: rowLength 10 and colLength 20 accept 200 or 400 exported
        // values.
        if(exportIndex != exportSize && exportIndex != (exportSize*2)) {
            throw new RasterException("Error: export float raster data count not equals meta defined");
        }
    }

}
