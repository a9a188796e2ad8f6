/*
 * Describes a regular raster grid: its row and column counts, the start, end and step of each
 * axis, and the time, level and title fields kept in the options it was built from. The
 * constructor copies the geometry out of a GridMetaOptions and builds a forward and an inverse
 * transform from xstart, ystart, xstep and ystep just once. toGeo, getRowCoord and getColCoord use
 * the forward transform, and toImg uses the inverse one. toOptions rebuilds an options object, and
 * copy, the export code and the header writer all go through it. toExportOptions maps a geographic
 * box to a clamped row/column window, and toString writes the three header lines that
 * GridMetaOptions.parseTitle, parseTime and parse read back.
 */
package com.jalleto.raster.grid;

import com.jalleto.raster.Constant;
import com.jalleto.raster.support.Extent;
import com.jalleto.raster.support.Point;
import com.jalleto.raster.support.Transformer;

import java.util.ArrayList;
import java.util.List;

public class GridMeta {

    /**
     * The geometry fields are copied from the options at construction. Changing them afterwards
     * does not rebuild transform or invTransform.
     */
    protected Integer row;
    protected Integer col;
    protected Double xstart;
    protected Double xend;
    protected Double ystart;
    protected Double yend;
    protected Double xstep;
    protected Double ystep;
    /**
     * Kept by reference. Year, month, day, hour, period, level and title are read from it at each
     * toOptions, toJson or toString call, so later changes to that object show up there but not in
     * the geometry fields.
     */
    protected GridMetaOptions options;

    private Transformer transformer = null;
    /**
     * These zero-filled arrays are overwritten in the constructor by the arrays Transformer
     * builds.
     */
    private double[] transform = new double[]{0,0,0,0,0,0};
    private double[] invTransform = new double[]{0,0,0,0,0,0};

    public GridMeta(GridMetaOptions options) {
        this.options = options;
        this.row = options.row;
        this.col = options.col;
        this.xstart = options.xstart;
        this.xend = options.xend;
        this.ystart = options.ystart;
        this.yend = options.yend;
        this.xstep = options.xstep;
        this.ystep = options.ystep;
        // Must run after the fields above are set, since both transforms are built from xstart,
        // ystart, xstep and ystep. xend, yend, row and col play no part in them.
        initTransform();
        initInvTransform();
    }

    private void initTransform(){
        transform = Transformer.makeTransformer(xstart,ystart,xstep,ystep);
    }

    private void initInvTransform(){
        invTransform = Transformer.makeInverseTransformer(xstart,ystart,xstep,ystep);
    }

    /**
     * Min and max are taken from start and end in either order, so a grid with a negative step
     * (start greater than end) still reports a proper extent; e.g. xstart 120, xend 100 gives XMin
     * 100 and XMax 120.
     */
    public double getXMin(){
        return Math.min(xstart,xend);
    }

    public double getXMax(){
        return Math.max(xstart,xend);
    }

    public double getYMin(){
        return Math.min(ystart,yend);
    }

    public double getYMax(){
        return Math.max(ystart,yend);
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException if the options had no row set.
     */
    public int getRow(){
        return row;
    }

    public int getCol(){
        return col;
    }

    /**
     * This is the distance between the outermost grid coordinates, not the count times the step;
     * e.g. xstart 100, xend 120 gives 20 whatever the column count.
     */
    public double getWidth(){
        return getXMax() - getXMin();
    }

    public double getHeight(){
        return getYMax() - getYMin();
    }

    public Extent getExtent(){
        return new Extent(getXMin(), getYMin(),getXMax(), getYMax());
    }

    /**
     * Both transform getters hand out the result of Transformer.clone rather than the field
     * arrays.
     */
    public double[] getTransform(){
        return Transformer.clone(transform);
    }

    public double[] getInvTransform(){
        return Transformer.clone(invTransform);
    }

    /**
     * Maps image coordinates (x as column, y as row) to geographic ones with the forward
     * transform. The int overload widens its arguments and calls the same converseDouble.
     */
    public Point<Double> toGeo(double x, double y){
        return Transformer.converseDouble(transform, x, y);
    }

    public Point<Double> toGeo(int x, int y){
        return Transformer.converseDouble(transform, x, y);
    }

    /**
     * Inverse mapping from geographic to integer image indices through converseInt. This is what
     * geo2Img and toExportOptions use; toImgDouble keeps the fractional position instead.
     */
    public Point<Integer> toImg(double x, double y){
        return Transformer.converseInt(invTransform, x, y);
    }

    public Point<Double> toImgDouble(double x, double y){
        return Transformer.converseDouble(invTransform, x, y);
    }

    /**
     * Geographic y of each row, read along column 0. A row count of 0 gives an empty array.
     */
    public double[] getRowCoord(){
        double[] coords = new double[row];
        Point<Double> p = null;
        for (int i = 0; i < row; i++) {
            p = this.toGeo(0, i);
            coords[i] = p.y;
        }
        return coords;
    }

    /**
     * Geographic x of each column, read along row 0.
     */
    public double[] getColCoord(){
        double[] coords = new double[col];
        Point<Double> p = null;
        for (int i = 0; i < col; i++) {
            p = this.toGeo(i, 0);
            coords[i] = p.x;
        }
        return coords;
    }

    /**
     * Builds a new options object from the current geometry fields plus the time, level and title
     * of the stored options. The other map is not carried over, so the result starts with an empty
     * one.
     */
    public GridMetaOptions toOptions(){
        GridMetaOptions options = new GridMetaOptions();
        options.row = row;
        options.col = col;
        options.xstart = xstart;
        options.xend = xend;
        options.xstep = xstep;
        options.ystart = ystart;
        options.yend = yend;
        options.ystep = ystep;

        options.year = this.options.year;
        options.month = this.options.month;
        options.day = this.options.day;
        options.hour = this.options.hour;
        options.period = this.options.period;

        options.level = this.options.level;

        options.title = this.options.title;
        return options;
    }

    /**
     * Writes one key per line in a fixed order, with level last so that it gets no trailing comma.
     */
    public String toJson(){
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        appendJsonItem(sb, "title", this.options.title,false);
        appendJsonItem(sb, "row", this.row,false);
        appendJsonItem(sb, "col", this.col,false);
        appendJsonItem(sb, "xstart", this.xstart,false);
        appendJsonItem(sb, "xend", this.xend,false);
        appendJsonItem(sb, "xstep", this.xstep,false);
        appendJsonItem(sb, "ystart", this.ystart,false);
        appendJsonItem(sb, "yend", this.yend,false);
        appendJsonItem(sb, "ystep", this.ystep,false);
        appendJsonItem(sb, "year", this.options.year,false);
        appendJsonItem(sb, "month", this.options.month,false);
        appendJsonItem(sb, "day", this.options.day,false);
        appendJsonItem(sb, "hour", this.options.hour,false);
        appendJsonItem(sb, "period", this.options.period,false);
        appendJsonItem(sb, "level", this.options.level,true);

        sb.append("}");

        return sb.toString();
    }

    /**
     * Strings, and any value that is neither a Character nor a Number, are trimmed and
     * double-quoted; numbers are written with toString. A null value falls into the last branch
     * and throws NullPointerException, so every written field must be set before toJson is called.
     */
    private void appendJsonItem(StringBuilder sb,String key, Object val,boolean isLastItem){
        sb.append(Constant.JSON_INDENT).append("\"").append(key).append("\" : ");

        if (val instanceof String){
            sb.append("\"").append(val.toString().trim()).append("\"");
        }else if (val instanceof Character) {
            sb.append("'").append(val.toString().trim()).append("'");
        }else if (val instanceof Number) {
            sb.append(val.toString());
        }else {
            sb.append("\"").append(val.toString().trim()).append("\"");
        }
        if (!isLastItem)sb.append(" ,\n");
        else sb.append("\n");
    }
    /**
     * Round-trips through toOptions, so the copy gets freshly built transforms and an empty other
     * map.
     */
    public GridMeta copy(){
        return new GridMeta(toOptions());
    }
    /* alias functions */
    public Point<Double> img2Geo(int x, int y) {
        return this.toGeo(x, y);
    }

    public Point<Integer> geo2Img(double x, double y) {
        return this.toImg(x, y);
    }
    /**
     * Image y is the row index and x is the column index, so they go into rowVals and colVals
     * respectively.
     */
    private void appendImgRowAndCol(double x,double y,List<Integer> rowVals,List<Integer> colVals){
        Point<Integer> p = this.toImg(x, y);
        rowVals.add(p.y);
        colVals.add(p.x);
    }
    /**
     * Returns the smallest value, raised to 0 if below it, and the largest, lowered to maxVal if
     * above it. For -2, 5, 7, 12 with maxVal 9 this gives {0, 9}.
     */
    private int[] getExportStartEnd(List<Integer> vals,int maxVal){
        // Sorts the caller's list in place. Clamping is applied as each new extreme is found. An
        // empty list returns {Integer.MAX_VALUE, Integer.MIN_VALUE}.
        vals.sort(Integer::compareTo);

        int[] min={Integer.MAX_VALUE};
        int[] max={Integer.MIN_VALUE};

        vals.forEach((integer)->{
            if (integer<min[0]) min[0] = Math.max(integer, 0);
            if (integer>max[0]) max[0] = Math.min(integer, maxVal);
        });

        return new int[]{min[0],max[0]};
    }

    /**
     * Converts all four corners of the box, not just two, so the window comes out right whichever
     * way the grid's axes run. E.g. if the corners map to rows 3 and 8 and to columns 10 and 2,
     * the window is rows 3..8 and columns 2..10, each clamped to 0..row-1 or 0..col-1.
     */
    public GridExportOptions toExportOptions(double xmin, double ymin, double xmax, double ymax){
        List<Integer> rowVals=new ArrayList<>();
        List<Integer> colVals=new ArrayList<>();

        appendImgRowAndCol(xmin,ymin,rowVals,colVals);
        appendImgRowAndCol(xmin,ymax,rowVals,colVals);
        appendImgRowAndCol(xmax,ymin,rowVals,colVals);
        appendImgRowAndCol(xmax,ymax,rowVals,colVals);

        int[] row = getExportStartEnd(rowVals,getRow()-1);
        int[] col = getExportStartEnd(colVals,getCol()-1);

        GridExportOptions eo = new GridExportOptions();

        //把行列号区间矩形边框，转换为地理坐标系的矩形边框
        eo.setStartRow(row[0]);
        eo.setEndRow(row[1]);

        eo.setStartCol(col[0]);
        eo.setEndCol(col[1]);

        // The bounds are inclusive, hence the +1: rows 3..8 give a rowLength of 6.
        eo.setRowLength(eo.getEndRow()-eo.getStartRow()+1);
        eo.setColLength(eo.getEndCol()-eo.getStartCol()+1);

        double[] colCoords = this.getColCoord();
        double[] rowCoords = this.getRowCoord();

        GridMetaOptions exportOptions = toOptions();

        // The new extent is taken from the grid coordinates of the window's edge cells, so it
        // snaps to existing grid points rather than to the requested box. Steps, time, level and
        // title come unchanged from toOptions.
        exportOptions.xstart = colCoords[eo.startCol];
        exportOptions.xend = colCoords[eo.endCol];

        exportOptions.ystart = rowCoords[eo.startRow];
        exportOptions.yend = rowCoords[eo.endRow];

        exportOptions.row = eo.rowLength;
        exportOptions.col = eo.colLength;
        eo.setDestOptions(exportOptions);
        // A separate toOptions call, so srcOptions and destOptions are distinct objects.
        eo.setSrcOptions(toOptions());

        return eo;
    }


    /* grid文件头部信息 */
    @Override
    public String toString() {
        // Writes three lines. The first is the title. The second is year, month, day, hour, period
        // and level. The third is xstep, ystep, xstart, xend, ystart, yend, col and row. This is
        // the token order that GridMetaOptions.parseTitle, parseTime and parse read. Month, day,
        // hour and period below 10 get a leading zero, e.g. month 3 is written as 03.
        StringBuilder sb = new StringBuilder();

        GridMetaOptions options = toOptions();
        sb.append(options.title).append("\n");

        sb.append(options.year).append(" ");
        if (options.month < 10) sb.append("0").append(options.month);
        else sb.append(options.month);
        sb.append(" ");
        if (options.day < 10) sb.append("0").append(options.day);
        else sb.append(options.day);
        sb.append(" ");
        if (options.hour < 10) sb.append("0").append(options.hour);
        else sb.append(options.hour);
        sb.append(" ");
        if (options.period < 10) sb.append("0").append(options.period);
        else sb.append(options.period);
        sb.append(" ");
        sb.append(options.level).append("\n");

        sb.append(options.xstep).append(" ")
                .append(options.ystep).append(" ")
                .append(options.xstart).append(" ")
                .append(options.xend).append(" ")
                .append(options.ystart).append(" ")
                .append(options.yend).append(" ")
                .append(options.col).append(" ")
                .append(options.row);
        return sb.toString();
    }
}
