/*
 * Converts a MICAPS binary grid into its text grid form by running a MicapsBinaryMetaStreamParse
 * and a MicapsBinaryDataStreamParse through GridModelPipeline. The path-based overloads check the
 * file, store it in source, take period from the file name, call the matching stream overload, and
 * clear both fields in finally. The stream overloads use source to pick a parseProcess overload,
 * which sets dataStreamParse and calls pipeline. With a bounding box, pipeline first reads the
 * header to build export options and then rewinds the stream. source, period and both parser
 * fields are instance state, rewritten on every call.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.io.GridModelLoad;
import com.jalleto.raster.io.GridModelPipeline;
import com.jalleto.raster.io.GridModelSave;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.output.NullOutputStream;

/**
 * Object : micaps binary file stream parse
 */
public class MicapsBinaryFileStreamParse implements IStreamParse {

    /**
     * period taken from the source file name while parsing, or null.
     */
    private Integer period = null;
    /**
     * source file currently being parsed, or null.
     */
    private File source = null;
    /**
     * Rebuilt by pipeline on every call, so each run gets a fresh header parser with the current
     * period.
     */
    private IMetaStreamParse metaStreamParse;
    /**
     * Set by the parseProcess overloads just before pipeline reads it.
     */
    private IDataStreamParse dataStreamParse;

    /**
     * period stays null, so the header's own period is used unless a path-based call supplies one
     * from the file name.
     */
    public MicapsBinaryFileStreamParse() {
    }

    /**
     * A path-based parse overwrites this with the file-name period and sets it to null in finally,
     * so the value given here only reaches stream-based calls made before any path-based one.
     */
    public MicapsBinaryFileStreamParse(Integer period) {
        this.period = period;
    }


    @Override
    public Object parse(InputStream is, OutputStream os) {
        // source is non-null only during a path-based call, which passes the file on to the data
        // parser.
        if (null == source) {
            parseProcess(is, os);
        } else {
            parseProcess(is, os, source);
        }
        // The result goes to os; this method always returns null.
        return null;
    }

    /**
     * Same as parse(is, os), but only cells inside the box {xmin, ymin, xmax, ymax} are exported.
     */
    public Object parse(InputStream is, OutputStream os,
                        double xmin, double ymin, double xmax, double ymax) {
        if (null == source) {
            parseProcess(is, os, xmin, ymin, xmax, ymax);
        } else {
            parseProcess(is, os, source, xmin, ymin, xmax, ymax);
        }
        return null;
    }

    public Object parse(String srcPath, String outPath) {
        // try-with-resources closes the output even on failure. FileNotFoundException is caught
        // before its superclass IOException, and both become RasterException.
        try (OutputStream os = GridModelSave.open(outPath)) {
            parse(srcPath, os);
            os.flush();
        } catch (FileNotFoundException e) {
            throw new RasterException(e);
        } catch (IOException e) {
            throw new RasterException(e);
        }
        return null;
    }

    public Object parse(String srcPath, String outPath,
                        double xmin, double ymin, double xmax, double ymax) {
        try (OutputStream os = GridModelSave.open(outPath)) {
            parse(srcPath, os, xmin, ymin, xmax, ymax);
            os.flush();
        } catch (FileNotFoundException e) {
            throw new RasterException(e);
        } catch (IOException e) {
            throw new RasterException(e);
        }
        return null;
    }

    public Object parse(String srcPath, OutputStream os) {
        // getFile runs before the input is opened, so a missing or unreadable path fails with
        // RasterException.
        source = getFile(srcPath);
        try (InputStream is = GridModelLoad.open(srcPath)) {
            // For example, "a.024.bin" gives 24. A name without a dot, or with non-digits there,
            // throws a runtime exception that is not wrapped, though finally still clears the
            // fields.
            period = getPeriod(source);
            parse(is, os);
            os.flush();
        } catch (FileNotFoundException e) {
            throw new RasterException(e);
        } catch (IOException e) {
            throw new RasterException(e);
        } finally {
            // Clearing here keeps a later stream-based call from reusing this file's source and
            // period.
            period = null;
            source = null;
        }
        return null;
    }

    public Object parse(String srcPath, OutputStream os,
                        double xmin, double ymin, double xmax, double ymax) {
        source = getFile(srcPath);
        try (InputStream is = GridModelLoad.open(srcPath)) {
            period = getPeriod(source);
            parse(is, os, xmin, ymin, xmax, ymax);
            os.flush();
        } catch (FileNotFoundException e) {
            throw new RasterException(e);
        } catch (IOException e) {
            throw new RasterException(e);
        } finally {
            period = null;
            source = null;
        }
        return null;
    }


    /**
     * Accepts only an existing, readable, regular file and throws RasterException otherwise.
     */
    private File getFile(String path) {
        File f = new File(path);
        if (f.exists() && f.isFile() && f.canRead()) {
            return f;
        }
        throw new RasterException("Error : file cant't read");
    }

    private int getPeriod(File f) {
        String name = f.getName();
        // period is the part between the first and second '.' of the file name
        String[] nameSplits = name.split("\\.");
        // Takes the second dot-separated part, e.g. "x.12.y" gives 12.
        return Integer.parseInt(nameSplits[1]);
    }

    private void parseProcess(InputStream is, OutputStream os, File f) {
        dataStreamParse = new MicapsBinaryDataStreamParse(f);
        pipeline(is, os, null);
    }

    private void parseProcess(InputStream is, OutputStream os) {
        dataStreamParse = new MicapsBinaryDataStreamParse();
        pipeline(is, os, null);
    }

    private void parseProcess(InputStream is, OutputStream os,
                              File f, double xmin, double ymin, double xmax, double ymax) {
        dataStreamParse = new MicapsBinaryDataStreamParse(f);
        pipeline(is, os, new double[]{xmin, ymin, xmax, ymax});
    }

    private void parseProcess(InputStream is, OutputStream os,
                              double xmin, double ymin, double xmax, double ymax) {
        dataStreamParse = new MicapsBinaryDataStreamParse();
        pipeline(is, os, new double[]{xmin, ymin, xmax, ymax});
    }

    /**
     * Writes the text grid through GridModelPipeline; period, when set, replaces the header's.
     * With a box {xmin, ymin, xmax, ymax} the header is read first to find the export window,
     * then the stream is read again from its start.
     */
    private void pipeline(InputStream is, OutputStream os, double[] box) {
        // The Integer period is unboxed into the int constructor only when it is non-null.
        metaStreamParse = null == period ? new MicapsBinaryMetaStreamParse() : new MicapsBinaryMetaStreamParse(period);
        GridModelPipeline pipeline = new GridModelPipeline(metaStreamParse, dataStreamParse);
        if (null != box) {
            is = new BufferedInputStream(is);
            // The header is 278 bytes, so a mark limit of 278 lets reset return to the start after
            // the header has been read. NullOutputStream discards the header text of this first
            // read.
            is.mark(278);
            GridMeta meta = metaStreamParse.parse(is, NullOutputStream.INSTANCE);
            try {
                // Rewinding lets the pipeline read the header again from the start of the stream.
                is.reset();
            } catch (IOException e) {
                throw new RasterException(e);
            }
            // The box becomes row and column bounds, which the data parser uses to filter cells.
            pipeline.setExportOptions(meta.toExportOptions(box[0], box[1], box[2], box[3]));
        }
        // Without a box, no export options are set and every cell is exported.
        pipeline.pipeline(is, os);
    }
}
