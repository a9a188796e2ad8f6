/*
 * Pairs a GridMeta with a GridDataDouble holding one double per row and column. Geometry questions
 * go to the meta and value access goes to the data. Each operation that changes shape builds a new
 * meta and new data together: export clips to a geographic box using the window from
 * GridMeta.toExportOptions, pad grows the grid by one cell on each side, and standardize flips any
 * axis with a negative step so that both steps become positive. The text writers use the
 * standardized form for the ESRI ASCII layout and the stored form for toString.
 */
package com.jalleto.raster.grid;

import com.jalleto.raster.Constant;
import com.jalleto.raster.support.Extent;
import com.jalleto.raster.support.Point;
import com.jalleto.raster.support.PointValueDouble;

import java.util.List;

/**
 * grid文件：文件头+数值文件
 */
public class GridModelDouble {

    /**
     * Held as passed in. The constructor does not check that the meta's row and col match the
     * data's size.
     */
    protected GridMeta meta;
    protected GridDataDouble data;

    public GridModelDouble(GridMeta meta, GridDataDouble data) {
        this.meta = meta;
        this.data = data;
    }

    public GridMeta getMeta() {
        return meta;
    }

    public GridDataDouble getData() {
        return data;
    }

    public double getXMin(){
        return meta.getXMin();
    }

    public double getXMax(){
        return meta.getXMax();
    }


    public double getYMin(){
        return meta.getYMin();
    }

    public double getYMax(){
        return meta.getYMax();
    }

    public int getRow(){
        return meta.getRow();
    }

    public int getCol(){
        return meta.getCol();
    }

    public double getWidth(){
        return meta.getWidth();
    }

    public double getHeight(){
        return meta.getHeight();
    }

    public Extent getExtent(){
        return meta.getExtent();
    }

    public Point<Double> toGeo(int x,int y){
        return meta.toGeo(x, y);
    }

    public Point<Integer> toImg(double x,double y){
        return meta.toImg(x, y);
    }

    public Point<Double> toImgDouble(double x,double y){
        return meta.toImgDouble(x, y);
    }

    public double[] getRowCoord(){
        return meta.getRowCoord();
    }

    public double[] getColCoord(){
        return meta.getColCoord();
    }

    public boolean isNoDataValue(Double value) {
        return data.isNoDataValue(value);
    }

    public Double getValue(int row, int col){
        return data.getData(row, col);
    }

    public double getMinValue(){
        return data.getMin();
    }


    public double getMaxValue(){
        return data.getMax();
    }

    public double getInterpolateValue(int row, int col){
        return data.getInterpolateData(row, col);
    }

    public void replaceWidthNoDataValue(Double changedVal){
        data.replaceWidthNoDataValue(changedVal);
    }

    public void replaceWidthGridData(IGridData<Double> gridData,boolean allReplace){
        data.replaceWidthGridData(gridData, allReplace);
    }

    public void replaceWidthGridData(IGridData<Double> gridData){
        data.replaceWidthGridData(gridData);
    }


    public List<Double> flat(){
        return data.flat();
    }

    public GridModelDouble copy(){
        return new GridModelDouble(getMeta().copy(), getData().copy());
    }

    /**
     * Only strictly positive steps on both axes count. With a zero step this returns false, and
     * standardize then returns a plain copy because none of its negative-step branches match.
     */
    public boolean isStandardize(){
        return meta.xstep > 0 && meta.ystep > 0;
    }

    /**
     * The clipped meta comes from eo.destOptions, whose extent is snapped to the window's edge
     * grid points. The data slice starts at startRow, startCol and spans rowLength by colLength
     * cells.
     */
    public GridModelDouble export(double xmin, double ymin, double xmax, double ymax){
        //获取剪切区间在原有数据点中的行、列的起始、结尾
        GridExportOptions eo = getMeta().toExportOptions(xmin,ymin,xmax,ymax);

        //根据数据点的行、列号计算，新文件的坐标范围、以及行、列数、步长等信息
        GridMeta exportMeta = new GridMeta(eo.destOptions);

        //按照计算出来的行、列的起始、结尾 把数据点摘出来
        GridDataDouble exportData = this.data.export(eo.startRow, eo.startCol, eo.rowLength, eo.colLength);

        return new GridModelDouble(exportMeta,exportData);
    }

    /**
     * Moving each start back by one step and each end forward by one step widens the grid outward
     * whatever the sign of the step; e.g. xstart 100, xend 120, xstep 0.5 becomes 99.5 to 120.5,
     * and col grows by 2. The new values come from padData on the existing data.
     */
    public GridModelDouble pad(){
        GridMetaOptions options = getMeta().toOptions();
        options.xstart -= options.xstep;
        options.ystart -= options.ystep;
        options.xend += options.xstep;
        options.yend += options.ystep;
        options.row += 2;
        options.col += 2;

        GridMeta newMeta = new GridMeta(options);

        GridDataDouble newData = getData().padData();
        return new GridModelDouble(newMeta,newData);
    }

    /**
     * Header and rows both come from the standardized model, so the steps are positive and rows
     * are written from index 0 upward.
     */
    public String toStandardizeAscii(){
        StringBuilder sb = new StringBuilder();

        GridModelDouble rasterModel = getStandarize();

        sb.append(rasterModel.getMeta().toString()).append("\n");

        for (int r = 0; r < rasterModel.getRow(); r++) {
            appendRow(sb,rasterModel,r);
        }
        return sb.toString();
    }

    /**
     * Counts and the lower-left corner are read from this model. These equal the standardized
     * model's values, because standardizing keeps row, col and the min/max extent. cellsize is the
     * standardized xstep, so it is positive; ystep is not written.
     */
    public String toEsriAscii(){
        StringBuilder sb = new StringBuilder();

        GridModelDouble rasterModel = getStandarize();

        sb.append("ncols "+getCol()+"\n");
        sb.append("nrows "+getRow()+"\n");
        sb.append("xllcorner "+getXMin()+"\n");
        sb.append("yllcorner "+getYMin()+"\n");
        sb.append("cellsize "+rasterModel.getMeta().toOptions().xstep+"\n");
        sb.append("NODATA_value "+Constant.NO_DATA_VAL+"\n");

        // Rows are written from the last index down to 0, the reverse of toStandardizeAscii, since
        // the ESRI layout lists the top row first.
        for (int r = rasterModel.getRow()-1; r >= 0; r--) {
            appendRow(sb,rasterModel,r);
        }
        return sb.toString();
    }

    protected void appendRow(StringBuilder sb, GridModelDouble model, int row){
        for (int c = 0; c < model.getCol(); c++) {
            appendRowEle(sb, model.getValue(row,c));
        }
        sb.append("\n");
    }

    /**
     * Each value is followed by one space, so every row ends with a trailing space before its
     * newline. The Double from getValue is unboxed here, so a null cell throws
     * NullPointerException.
     */
    protected void appendRowEle(StringBuilder sb, double value){
        sb.append(value).append(" ");
    }

    /**
     * 还原成grid数据格式
     */
    @Override
    public String toString() {
        // Writes the grid as stored, without standardizing, so negative steps and row order are
        // kept. The header lines match what GridMetaOptions parses.
        StringBuilder sb = new StringBuilder();

        sb.append(getMeta().toString()).append("\n");

        for (int r = 0; r < getRow(); r++) {
            appendRow(sb,this,r);
        }
        return sb.toString();
    }

    /**
     * When both steps are already positive this returns the model itself, not a copy, so changes
     * made through the result also reach this model.
     */
    public GridModelDouble getStandarize(){
        if (isStandardize()){
            return this;
        }else {
            return standardize();
        }
    }

    public GridModelDouble standardize(){
        GridMeta newMeta;
        GridDataDouble newData;

        // The both-negative case is tested first; otherwise such a grid would take the y-only
        // branch and keep its negative xstep. E.g. xstart 120, xend 100, xstep -0.5 becomes xstart
        // 100, xend 120, xstep 0.5, with the columns reversed.
        if (meta.xstep < 0 && meta.ystep < 0){//xy轴 都使用负步长
            newMeta = standardizeRowColMeta(meta);
            newData = standardizeRowColData(data);

        }else if (meta.ystep < 0){//只有y轴 使用负步长
            newMeta = standardizeRowMeta(meta);
            newData = standardizeRowData(data);

        }else if (meta.xstep < 0){//只有x轴 使用负步长
            newMeta = standardizeColMeta(meta);
            newData = standardizeColData(data);
        }else {
            newMeta = meta.copy();
            newData = data.copy();
        }

        return new GridModelDouble(newMeta,newData);
    }

    protected GridMeta standardizeRowColMeta(GridMeta gridMeta){
        if (gridMeta.xstep < 0 && gridMeta.ystep < 0){
            GridMetaOptions options = gridMeta.toOptions();

            double xstart = options.xend;
            double xend = options.xstart;
            double xstep = -options.xstep;
            double ystart = options.yend;
            double yend = options.ystart;
            double ystep = -options.ystep;

            options.xstart = xstart;
            options.xend = xend;
            options.xstep = xstep;
            options.ystart = ystart;
            options.yend = yend;
            options.ystep = ystep;

            return new GridMeta(options);
        }else{
            return gridMeta.copy();
        }
    }

    /**
     * New cell (r, c) takes old cell (row-1-r, col-1-c); with 5 rows, new row 0 holds old row 4.
     * Cells are read from this model's data and the sign test uses this model's meta, not the
     * arguments. standardize passes exactly those, so they agree there.
     */
    protected GridDataDouble standardizeRowColData(GridDataDouble gridData){
        if (meta.xstep < 0 && meta.ystep < 0){
            GridDataDouble newData = new GridDataDouble(gridData.getRow(),gridData.getCol());
            for (int r = 0; r < gridData.getRow(); r++) {
                for (int c = 0; c < gridData.getCol(); c++) {
                    double val = data.getData(gridData.getRow()-r-1,gridData.getCol()-c-1);
                    newData.setData(r,c,val);
                }
            }
            return newData;
        }else{
            return gridData.copy();
        }
    }

    protected GridMeta standardizeRowMeta(GridMeta gridMeta){
        if (gridMeta.ystep < 0){
            GridMetaOptions options = gridMeta.toOptions();

            double ystart = options.yend;
            double yend = options.ystart;
            double ystep = -options.ystep;

            options.ystart = ystart;
            options.yend = yend;
            options.ystep = ystep;
            return new GridMeta(options);
        }else{
            return gridMeta.copy();
        }
    }

    /**
     * Reverses the rows the same way and keeps the columns, reading cells from the gridData
     * argument.
     */
    protected GridDataDouble standardizeRowData(GridDataDouble gridData){
        if (meta.ystep < 0){
            GridDataDouble newData = new GridDataDouble(gridData.getRow(),gridData.getCol());
            for (int r = 0; r < gridData.getRow(); r++) {
                for (int c = 0; c < gridData.getCol(); c++) {
                    double val = gridData.getData(gridData.getRow()-r-1,c);
                    newData.setData(r,c,val);
                }
            }
            return newData;
        }else{
            return gridData.copy();
        }
    }

    /**
     * The options are rebuilt from this model's meta, while the sign test uses gridMeta. When
     * called from standardize, these are the same object.
     */
    protected GridMeta standardizeColMeta(GridMeta gridMeta){
        if (gridMeta.xstep < 0){
            GridMetaOptions options = this.meta.toOptions();

            double xstart = options.xend;
            double xend = options.xstart;
            double xstep = -options.xstep;

            options.xstart = xstart;
            options.xend = xend;
            options.xstep = xstep;
            return new GridMeta(options);
        }else{
            return gridMeta.copy();
        }
    }

    /**
     * Reverses the columns only, reading cells from this model's data while taking the sizes from
     * the argument.
     */
    protected GridDataDouble standardizeColData(GridDataDouble gridData){
        if (meta.xstep < 0){
            GridDataDouble newData = new GridDataDouble(gridData.getRow(),gridData.getCol());
            for (int r = 0; r < gridData.getRow(); r++) {
                for (int c = 0; c < gridData.getCol(); c++) {
                    double val = data.getData(r,gridData.getCol()-c-1);
                    newData.setData(r,c,val);
                }
            }
            return newData;
        }else{
            return gridData.copy();
        }
    }

    /**
     * Each output cell gets the geographic position of its grid point, with row r and column c
     * passed to toGeo as (c, r). The points grid is sized from the meta, but the loops use the
     * data's size, so the two must agree.
     */
    public GridDataPointValueDouble toGoogleCornerPoints(){
        GridDataPointValueDouble points = new GridDataPointValueDouble(getRow(), getCol());

        for (int r = 0; r < data.getRow(); r++) {
            for (int c = 0; c < data.getCol(); c++) {
                Point<Double> p = this.toGeo(c,r);
                //纬度为横轴的坐标 经度为纵轴的坐标(地图的惯例是经度为横坐标 纬度为纵坐标)
                points.setData(r,c, new PointValueDouble(p.y, p.x, data.getData(r,c)));
            }
        }
        return points;
    }

    /**
     * 拷贝一份数据点、且把经度、纬度作为格网点对应的坐标
     * 经度作为x轴坐标 纬度作为Y轴坐标
     */
    public GridDataPointValueDouble toCornerPoints(){
        // Same walk as toGoogleCornerPoints, but each point keeps x before y.
        GridDataPointValueDouble points = new GridDataPointValueDouble(getRow(), getCol());

        for (int r = 0; r < data.getRow(); r++) {
            for (int c = 0; c < data.getCol(); c++) {
                Point<Double> p = this.toGeo(c,r);
                points.setData(r,c, new PointValueDouble(p.x, p.y, data.getData(r,c)));
            }
        }
        return points;
    }
}
