/*
 * Builds contour lines from a rectangular grid of valued nodes by walking from cell edge to cell
 * edge. For each level, track has interpolate_xy mark every grid edge whose two end values lie on
 * either side of the level, storing where along the edge the crossing falls. It then traces open
 * lines that start on the four borders, and after that closed loops that start on interior
 * vertical edges. The tracing methods share the pre/cur/next point fields and the two edge arrays;
 * a crossing's flag is cleared once it joins a line, so no crossing is traced twice. setGridData
 * and setContourLevel must be called before track.
 */
package com.jalleto.raster;

import com.jalleto.raster.support.Point;
import com.jalleto.raster.support.PointValueDouble;
import com.jalleto.raster.support.contour.Edge;
import com.jalleto.raster.support.contour.IsoLine;
import com.jalleto.raster.support.contour.IsoPoint;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Contour {

    /**
     * Indexed [row][col]; x grows with the row index and y with the column index, as the steps in
     * setGridData and the sums in getXY show.
     */
    private PointValueDouble[][] gridData;// 离散点数据(矩形网格可以用于等值线计算的数据)
    private int gridRows = 0;// 矩形网格数据集的行数
    private int gridCols = 0;// 矩形网格数据集的列数
    private double[] contourLevel ; //等值线层级
    
    /**
     * Level traced in the current pass of track; interpolate_xy reads it and each new IsoLine
     * stores it.
     */
    private double cur_follow_value;//当前的跟踪值
    /**
     * edgeInfoX[i][j] is the edge from node [i][j] to [i][j+1] (points with isHorizon true); its
     * rate is the fraction of the way from [i][j].
     */
    private Edge[][] edgeInfoX;//Edge_xInfo
    /**
     * edgeInfoY[i][j] is the edge from node [i][j] to [i+1][j] (points with isHorizon false).
     */
    private Edge[][] edgeInfoY;//Edge_yInfo
    private double Excursion=0.01;//浮点数偏移

    private IsoLine now_iso_line;//当前等值线
    private List<IsoLine> all_iso_line=new ArrayList<IsoLine>();

    private double xMin;//格网中点的X最小坐标
    private double deltX;//X轴格网步长
    private double yMin;//格网中点的Y最小坐标
    private double deltY;//Y轴格网步长

    /**
     * pre and cur give the direction of travel to determine_direction; dealIsoPoint sets next to
     * the point just taken.
     */
    private IsoPoint pre_iso_point=new IsoPoint();//前一个等值点
    private IsoPoint cur_iso_point=new IsoPoint();//当前等值点
    private IsoPoint next_iso_point=new IsoPoint();//下一个等值点
    
    public Contour() {
    }
    
    public Contour(PointValueDouble[][] gridData) {
        this.setGridData(gridData);
    }
    
    /**
     * Packs one coordinate pair and a value into an immutable map keyed "x", "y" and "value".
     */
    public Map<String, Double> grid(double _x, double _y, double _v) {
        return ImmutableMap.of("x", _x, "y", _y, "value", _v);
    }
    
    public void setGridData(PointValueDouble[][] gridData) {
        this.gridData = gridData;
        this.gridRows = this.gridData.length;
        if(this.gridRows>0) {
            this.gridCols = this.gridData[0].length;
        }
        
        // The steps come from the first two nodes along each axis, so the grid is taken as evenly
        // spaced; with fewer than two rows or columns, origin and steps keep their previous
        // values.
        if(this.gridRows>1 && this.gridCols>1) {
            //初始化 格式中点xy最小值
            this.xMin = this.gridData[0][0].x; //这个是根据CELL中心点计算的
            this.yMin = this.gridData[0][0].y;
            //得到矩形的单元格步长, X轴格网步长,Y轴格网步长
            this.deltX = this.gridData[1][0].x - this.gridData[0][0].x;
            this.deltY = this.gridData[0][1].y - this.gridData[0][0].y;
        }
        // 申请内存
        edgeInfoX = new Edge[gridRows][gridCols];
        // Both arrays are rows x cols, but horizontal edges use only cols-1 columns and vertical
        // edges only rows-1 rows; Edge objects are created lazily and reused across levels.
        edgeInfoY = new Edge[gridRows][gridCols];
    }
    
    public void setContourLevel(double[] contourLevel) {
        this.contourLevel = contourLevel;
    }
    
    /**
     * @brief 等值线跟踪函数
     *
     * @return
     */
    public List<IsoLine> track(){
        // Reset so that repeated calls return only this run's lines.
        all_iso_line=new ArrayList<IsoLine>();
        for(int i = 0 ; i < contourLevel.length ; i++ ){
            this.cur_follow_value = contourLevel[i];
            // Recomputed for every level because tracing the previous level cleared the flags.
            interpolate_tracing_value(); //计算网格四条边上的点值是否大于等于插值
            // Open lines go first: they consume every crossing reachable from a border, so the
            // closed scan afterwards finds only interior loops.
            tracing_non_closed_contour(); //跟踪非封闭的等值线
            tracing_closed_contour(); //跟踪封闭的等值线
        }
        return all_iso_line;
    }

    /**
     * @brief 判断浮点数a和b是否相等
     *
     * @param a
     * @param b
     * @return
     */
    private boolean beql(double a,double b){
        // Values within 1e-9 count as equal.
        if(Math.abs(a-b)<0.000000001){
            return true;
        }
        return false;
    }

    /**
     * @brief 计算网格四条边上的点值是否大于等于插值
     */
    private void interpolate_tracing_value(){
        //处理所有的X节点
        interpolate_xy(edgeInfoX,true);
        //处理所有的Y节点
        interpolate_xy(edgeInfoY,false);
    }

    /**
     * @brief 给定一个行列式，将其中的rate和have_iso_point属性先初始化。
     *              rate在计算时等值点需要。
     *              have_iso_point用于判断当前等值点走完就删除
     * @param edge
     * @param isHorizon X:true,Y:false
     */
    private void interpolate_xy(Edge[][] edge,boolean isHorizon){
        int nrow = this.gridRows;//所有的行数
        int ncol = this.gridCols;//所有的列数

        //for the Horizon the col should sub 1,for the vertical the row should sub 1
        if (isHorizon){	ncol -= 1;}
        else{	nrow -= 1;}

        for(int i=0;i<nrow;i++){
            for(int j=0;j<ncol;j++){
                if(null==edge[i][j]){edge[i][j] = new Edge();}
                double h0 = gridData[i][j].getValue();//[i][j]的点值
                double h1;//[i][j+1]的点值,垂直方向为[i+1][j]的点值
                if(isHorizon){  h1 = gridData[i][j+1].getValue();}
                else{   h1 = gridData[i+1][j].getValue();}

                // An edge with equal ends has no single crossing; rate -2 marks "no crossing".
                if(this.beql(h0,h1)){
                    edge[i][j].setRate(-2.0);
                    edge[i][j].setHave_iso_point(false);
                }else{
                    boolean eqh0 = this.beql(this.cur_follow_value,h0);
                    boolean eqh1 = this.beql(this.cur_follow_value,h1);
                    // The product is positive when both ends lie on the same side of the level.
                    // Example: h0=2, h1=6, level 3 gives flag 1*(-3) = -3 and rate 1/4 = 0.25, a
                    // quarter of the way from h0.
                    double flag=(this.cur_follow_value-h0)*(this.cur_follow_value-h1);
                    if(!eqh0&&!eqh1){
                        if(flag>0.0){
                            edge[i][j].setRate(-2.0);
                            edge[i][j].setHave_iso_point(false);
                        }else if(flag<0.0){
                            edge[i][j].setRate((this.cur_follow_value-h0)/(h1-h0));
                            edge[i][j].setHave_iso_point(true);
                        }
                    }else{
                        // When the level equals a node value, that node is nudged by Excursion so
                        // no contour passes exactly through a vertex. Example: h0=3, h1=5, level
                        // 5, Excursion 0.01 gives h1=5.01 and rate 2/2.01, so the edge gets a point
                        // next to h1. With h0=5, h1=7 and level 5, h0 becomes 5.01, the rate is
                        // below 0 and the edge gets none.
                        if(eqh0) h0+=(Excursion);
                        else h1+=(Excursion);
                        edge[i][j].setRate((cur_follow_value-h0)/(h1-h0));
                        double rate = edge[i][j].getRate();
                        if (rate>0 && rate<1){  edge[i][j].setHave_iso_point(true);}
                        else{                   edge[i][j].setHave_iso_point(false);}
                    }
                }
            }
        }
    }

    /**
     * @brief 非封闭等值线跟踪。搜索四条边的第一个点。从四边上的点开始搜索。
     */
    private void tracing_non_closed_contour(){
        //搜索左边起连接点和右边终止点
        int i = 0;
        int j = 0;
        // Left border: pre sits at virtual column -1, so determine_direction sees a move to a
        // larger column and enters cell (i, 0).
        for(i = 0; i < this.gridRows - 1; i++){//搜索左侧某行起点
            if(true == edgeInfoY[i][0].isHave_iso_point()){//有了等值点
                this.pre_iso_point = new IsoPoint(i, -1, false);//[i][0]的左边
                //当前等值点坐标(i, 0, false)[i][0]的位置
                this.cur_iso_point = new IsoPoint(i, 0, false);
                tracing_one_non_closed_contour();
            }
        }

        //搜索起连接点在左边的终止点在下边
        for(j = 0; j < this.gridCols - 1; j++){//搜索左下某列起点
            if(true == edgeInfoX[this.gridRows - 1][j].isHave_iso_point()){
                this.pre_iso_point = new IsoPoint(this.gridRows, j, true);
                this.cur_iso_point = new IsoPoint(this.gridRows - 1, j, true);
                tracing_one_non_closed_contour();
            }
        }
        
        //搜索起连接点在右边的底边终止点在上边
        for(i = 0; i < this.gridRows - 1; i++){//搜索右侧某行起点
            if(true == edgeInfoY[i][this.gridCols - 1].isHave_iso_point()){
                this.pre_iso_point = new IsoPoint(i, this.gridCols, false);
                this.cur_iso_point = new IsoPoint(i, this.gridCols - 1, false);
                tracing_one_non_closed_contour();
            }
        }

        //搜索起连接点下起点在上边的终止点在右边
        for(j = 0; j < this.gridCols - 1; j++){//搜索上侧某列起点
            if(true == edgeInfoX[0][j].isHave_iso_point()){
                this.pre_iso_point = new IsoPoint(-1, j, true);
                this.cur_iso_point = new IsoPoint(0, j, true);
                tracing_one_non_closed_contour();
            }
        }
    }
    
    /**
     * 遍历非闭合轮廓,跟踪当前等值点
     */
    private void tracing_one_non_closed_contour() {
        // The start is consumed right away and the last point is consumed by trace_next_point, so
        // a line found from one border is not traced again from its other end.
        boolean over=false;
        this.now_iso_line =new IsoLine(this.cur_follow_value);
        //对曲线起点进行处理
        dealIsoPoint(this.cur_iso_point);
        //追踪后续线段
        while(!over){
            if(!trace_next_point()){
                break;
            }
            this.pre_iso_point = this.cur_iso_point;
            this.cur_iso_point = this.next_iso_point;//更新当前的节点
            //如果跟踪到边缘边停止
            over = (cur_iso_point.getRow() == 0 && cur_iso_point.isHorizon()) ||
                    (cur_iso_point.getCol() == 0 && !cur_iso_point.isHorizon()) ||
                    cur_iso_point.getRow() == gridRows - 1||
                    cur_iso_point.getCol() == gridCols - 1;
        }
        this.all_iso_line.add(this.now_iso_line);
    }

    
    /**
     * 根据等值点坐标(x,y分量)和当前的跟踪值，计算出二维坐标
     * @param point
     * @return
     */
    private Point<Double> getXY(IsoPoint point){
        int row=point.getRow();
        int col=point.getCol();
        boolean  is_h=point.isHorizon();
        // Example: xMin=0, deltX=1, yMin=0, deltY=2, horizontal point at row 2, col 3 with rate
        // 0.25 gives x=2, y=6+0.5=6.5.
        double x =this.xMin+row*deltX;
        double y =this.yMin+col*deltY;
        if (is_h){
            y+=edgeInfoX[row][col].getRate()*deltY;
        }else{
            x+=edgeInfoY[row][col].getRate()*deltX;
        }
        return new Point<Double>(x,y);
    }
    
    /**
     * 去除当前等值点，并将该点的坐标加入到等值线中
     * @param point
     */
    private void dealIsoPoint(IsoPoint point){
        // Clearing the flag is what keeps a crossing from being used by two lines or twice in one
        // line.
        int row=point.getRow();
        int col=point.getCol();
        boolean  is_h=point.isHorizon();
        if(is_h) {
            edgeInfoX[row][col].setHave_iso_point(false);
        }else {
            edgeInfoY[row][col].setHave_iso_point(false);
        }
        this.now_iso_line.getPath().add(this.getXY(point));//将坐标加入到等值线中，如果点是在边上坐标就是边上的点坐标，如果点是在中点上，需要用坐标转换
        this.next_iso_point=point;//更新下一个点
    }
    
    /**
     * 给定前一个等值点和当前的等值点，计算出左中右侧的位置
     * @param left
     * @param right
     * @param opposite
     */
    private void determine_direction(IsoPoint left,IsoPoint right,IsoPoint opposite){
        //当当前等值点在前等值点的下方
        if(this.cur_iso_point.getRow()>this.pre_iso_point.getRow()){
            // cur is horizontal edge X[r][c] reached by moving to a larger row, so the cell is (r,
            // c): sides Y[r][c] and Y[r][c+1], far side X[r+1][c].
            left.clone(this.cur_iso_point);//先将cur_iso_point的值复制给left
            left.setHorizon(false);//当前点的dir改为垂直dir
            right.clone(left);
            right.setCol(right.getCol()+1);
            opposite.clone(this.cur_iso_point);
            opposite.setRow(opposite.getRow()+1);
        }
        //当当前等值点在前等值点的右侧
        else if(this.cur_iso_point.getCol()>this.pre_iso_point.getCol()){
            // cur is vertical edge Y[r][c] reached by moving to a larger column, so the cell is
            // (r, c): sides X[r][c] (right) and X[r+1][c] (left), far side Y[r][c+1].
            right.clone(cur_iso_point);
            right.setHorizon(true);//当前点的dir改为水平dir
            left.clone(right);
            left.setRow(left.getRow()+1);
            opposite.clone(this.cur_iso_point);
            opposite.setCol(opposite.getCol()+1);
        }
        //当前等值点是x(上)
        else if(this.cur_iso_point.isHorizon()){//x
            // A horizontal edge reached by moving to a smaller row: the cell is (r-1, c), with far
            // side X[r-1][c].
            right.clone(this.cur_iso_point);
            right.setRow(right.getRow()-1);
            right.setHorizon(false);
            left.clone(right);
            left.setCol(left.getCol()+1);
            opposite.clone(this.cur_iso_point);
            opposite.setRow(opposite.getRow()-1);
        }
        else{
            // A vertical edge reached by moving to a smaller column: the cell is (r, c-1), with
            // far side Y[r][c-1].
            left.clone(this.cur_iso_point);
            left.setCol(left.getCol()-1);
            left.setHorizon(true);
            right.clone(left);
            right.setRow(right.getRow()+1);
            opposite.clone(this.cur_iso_point);
            opposite.setCol(opposite.getCol()-1);
        }
    }
    
    /**
     * 判断给定点是否为等值点
     * @param position
     * @return
     */
    private boolean isHaveIsoPoint(IsoPoint position){
        // Reads the flag from the array that matches the point's orientation.
        int r=position.getRow();
        int c =position.getCol();
        boolean h=position.isHorizon();
        boolean bHaveIso = false;
        if(h){
            bHaveIso = edgeInfoX[r][c].isHave_iso_point();
        }
        else{
            bHaveIso = edgeInfoY[r][c].isHave_iso_point();
        }
        return bHaveIso;
    }
    
    /**
     * Straight-line distance between the two crossings in map coordinates.
     */
    private double getDistance(IsoPoint pointA,IsoPoint pointB){
        Point<Double> xyA=this.getXY(pointA);
        Point<Double> xyB=this.getXY(pointB);
        double xd=xyA.x-xyB.x;
        double yd=xyA.y-xyB.y;
        return Math.sqrt(xd*xd+yd*yd);
    }
    
    /**
     * 跟踪下一个点，包括确定上下左右侧的位置，
     * @return
     */
    private boolean trace_next_point() {
        // Returns false when none of the three other sides of the cell has an unconsumed crossing,
        // which ends the current line.
        boolean bSuccess = false;
        //当前等值点有三种能够走的点
        IsoPoint left=new IsoPoint();//当前点左侧点
        IsoPoint right=new IsoPoint();//当前点右侧点
        IsoPoint opposite=new IsoPoint();//当前点对面点
        determine_direction(left, right, opposite);
        IsoPoint[] points ={left,right,opposite};//三个点
        boolean[] bHaveIso=new boolean[points.length];//指示以上三个点位置是否为等值点
        for(int i=0;i<bHaveIso.length;i++){
            bHaveIso[i]=isHaveIsoPoint(points[i]);
        }
        
        //当前等值点的三个相邻点都是等值点，考虑一般和特殊情况，选择下一个点
        if(bHaveIso[0] && bHaveIso[1] && bHaveIso[2]) {//有左右和对面点都是等值点，要判断等值点与当前等值点距离的远近
            // All three sides crossed (a saddle cell): the nearer of left and right is taken and
            // the opposite side is skipped; on a tie the right one wins.
            double d1=this.getDistance(cur_iso_point,points[0]);
            double d2=this.getDistance(cur_iso_point,points[1]);
            if(d1<d2) {
                dealIsoPoint(points[0]);
            }else {
                dealIsoPoint(points[1]);
            }
            bSuccess = true;
        }else {
            // Otherwise the first crossing found in the order left, right, opposite is taken.
            for (int i = 0; i < points.length; i++) {
                if (bHaveIso[i]) {
                    bSuccess = true;
                    dealIsoPoint(points[i]);
                    break;
                }
            }
        }
        return bSuccess;
    }
    
    /**
     * @brief 封闭等值线跟踪。
     *
     */
    private void tracing_closed_contour(){
        int i,j;
        // Scans interior vertical edges column by column.
        for(j = 0; j < this.gridCols - 1; j++){
            for(i = 0; i < this.gridRows - 1; i++){
                if(true == this.edgeInfoY[i][j].isHave_iso_point()){
                    // pre keeps row i but column 0, so for j>0 determine_direction sees a column
                    // increase and enters cell (i, j); column 0 has no crossings left, since the
                    // left-border scan consumed them all.
                    this.pre_iso_point = new IsoPoint(i, 0, false);
                    this.cur_iso_point = new IsoPoint(i, j, false);
                    tracing_one_closed_contour();
                }
            }
        }
    }
    
    /**
     * 遍历闭合轮廓,跟踪当前等值点
     */
    private void tracing_one_closed_contour(){

        boolean over = false;
        // The start is only recorded, not consumed, so the walk can come back to it; on arrival
        // trace_next_point consumes it and appends its coordinates again, closing the path.
        int start_r=this.cur_iso_point.getRow(),start_c=this.cur_iso_point.getCol();

        now_iso_line = new IsoLine(this.cur_follow_value);
        this.now_iso_line.getPath().add(this.getXY(this.cur_iso_point));

        while(!over){
            if(!trace_next_point()){
                break;
            }
            this.pre_iso_point = this.cur_iso_point;
            this.cur_iso_point = this.next_iso_point;

            // The loop stops on return to the starting vertical edge; if the walk dead-ends
            // instead, the open path is still added.
            if(cur_iso_point.getRow() == start_r &&
                    cur_iso_point.getCol() == start_c &&
                    cur_iso_point.isHorizon() == false){
                over = true;
            }
        }

        all_iso_line.add(now_iso_line);
    }
}
