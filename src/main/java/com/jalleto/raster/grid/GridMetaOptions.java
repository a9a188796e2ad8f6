/*
 * Mutable holder for a grid's geometry, time, level and title. It is filled either directly or
 * from the header lines of a grid text file through the static parse methods, each of which writes
 * into the given object and returns that same object for chaining. Geometry fields start as null,
 * and the time and level fields start as 0.
 */
package com.jalleto.raster.grid;

import java.util.HashMap;
import java.util.Map;

public class GridMetaOptions {
        //数据记录的行数
        public Integer row;

        //数据记录的列数
        public Integer col;

        //起始x坐标
        public Double xstart;
        //起始y坐标
        public Double ystart;

        //终止x坐标
        public Double xend;
        //终止y坐标
        public Double yend;

        //x方向步长
        public Double xstep;
        //y方向步长
        public Double ystep;

        //无时间信息的一律为0
        public Integer year=0;    //年
        public Integer month=0;   //月
        public Integer day=0;     //日
        public Integer hour=0;    //时
        public Integer period=0;  //预报时效

        public Integer level=0; //层数

        //数据说明
        public String title = "";
        //其他属性
        public Map other = new HashMap<>();

        /**
         * Keeps the whole line, untrimmed, as the title.
         */
        public static GridMetaOptions parseTitle(GridMetaOptions options,String rowTxt){
            options.title = rowTxt;
            return options;
        }

        /**
         * Trimming first stops leading blanks from producing an empty first token. Fewer than six
         * tokens throws ArrayIndexOutOfBoundsException, a non-integer token throws
         * NumberFormatException, and tokens past the sixth are ignored.
         */
        public static GridMetaOptions parseTime(GridMetaOptions options,String rowTxt){
            String[] metaInfoItems = rowTxt.trim().split("\\s+");
            options.year = Integer.parseInt(metaInfoItems[0]);
            options.month = Integer.parseInt(metaInfoItems[1]);
            options.day = Integer.parseInt(metaInfoItems[2]);
            options.hour = Integer.parseInt(metaInfoItems[3]);
            options.period = Integer.parseInt(metaInfoItems[4]);
            options.level = Integer.parseInt(metaInfoItems[5]);
            return options;
        }

        /**
         * Tokens are read as the two steps, then the x range, then the y range, then col before
         * row; e.g. "0.5 0.5 100 120 20 40 41 41" gives 41 columns from x 100 to 120.
         */
        public static GridMetaOptions parse(GridMetaOptions options,String rowTxt){
            String[] metaInfoItems = rowTxt.trim().split("\\s+");
            options.xstep = Double.parseDouble(metaInfoItems[0]);
            options.ystep = Double.parseDouble(metaInfoItems[1]);

            options.xstart = Double.parseDouble(metaInfoItems[2]);
            options.xend = Double.parseDouble(metaInfoItems[3]);

            options.ystart = Double.parseDouble(metaInfoItems[4]);
            options.yend = Double.parseDouble(metaInfoItems[5]);

            options.col = Integer.parseInt(metaInfoItems[6]);
            options.row = Integer.parseInt(metaInfoItems[7]);

            return options;
        }

}
