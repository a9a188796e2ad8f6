/*
 * Reads the 278-byte MICAPS binary grid header, which must start with "mdfs" and have type 4 or
 * 11, and turns it into a GridMeta, optionally also writing its text to an output stream. The
 * stream parse reads exactly 278 bytes and passes them to parse(bytes, os), which calls
 * parse(bytes). That method checks the length, decodes the fields in a fixed little-endian order
 * through readHead, and copies them into GridMetaOptions. Longitude and latitude bounds are
 * rounded to the decimals of their grid spacing. A period given at construction replaces the one
 * in the header.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.grid.GridMetaOptions;
import com.jalleto.raster.support.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

/**
 * Object : micaps binary meta stream parse
 */
public class MicapsBinaryMetaStreamParse implements IMetaStreamParse {

    /**
     * ISO8859_1 decodes the single-byte header strings, GB2312 decodes the description, and UTF_8
     * encodes the meta text that is written out.
     */
    private static Charset ISO8859_1 = Charset.forName("ISO8859-1");
    private static Charset UTF_8 = Charset.forName("UTF-8");
    private static Charset GB2312 = Charset.forName("GB2312");

    /**
     * period that replaces the one read from the header, or null.
     */
    private Integer period = null;


    /**
     * The header's own period is kept in the result.
     */
    public MicapsBinaryMetaStreamParse() {
    }

    /**
     * This period replaces the header's in parse(bytes).
     */
    public MicapsBinaryMetaStreamParse(int period) {
        this.period = period;
    }


    /**
     * Only the first 278 bytes are read, and any grid data after them is ignored.
     */
    public GridMeta parse(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);

        Log.debug("readable byte size : " + buf.readableBytes());
        // This check keeps the 278-byte copy in readHead from running past the end of the buffer.
        if (buf.readableBytes() < 278) {
            throw new RasterException("Error : file format is error");
        }
        Header header = readHead(buf); // first read head
        GridMetaOptions options = new GridMetaOptions();
        // The bounds come out of formatMetaGridInfo already rounded. Widening them to double keeps
        // that rounding.
        options.xstart = Double.valueOf(header.startLongitude);
        options.xend = Double.valueOf(header.endLongitude);
        options.xstep = Double.valueOf(header.longitudeGridSpace);
        options.ystart = Double.valueOf(header.startLatitude);
        options.yend = Double.valueOf(header.endLatitude);
        options.ystep = Double.valueOf(header.latitudeGridSpace);
        // The longitude count gives the columns and the latitude count gives the rows.
        options.col = header.longitudeGridNumber;
        options.row = header.latitudeGridNumber;
        options.year = header.year;
        options.month = header.month;
        options.day = header.day;
        options.hour = header.hour;
        options.period = header.period;
        if (null != period) {
            options.period = period;
        }
        // The float level is truncated toward zero, e.g. 850.0 becomes 850 and 0.5 becomes 0.
        options.level = Float.valueOf(header.level).intValue();
        // Only toTitle feeds the title. The time and grid text of toText are not used here.
        options.title = header.toTitle();

        return new GridMeta(options);
    }

    /**
     * Writes meta.toString() as UTF-8 and returns the same meta. A write failure becomes
     * RasterException.
     */
    public GridMeta parse(byte[] bytes, OutputStream os) {
        GridMeta meta = parse(bytes);

        try {
            os.write(meta.toString().getBytes(UTF_8));
            return meta;
        } catch (IOException e) {
            throw new RasterException(e);
        }
    }

    @Override
    public GridMeta parse(InputStream is, OutputStream os) {
        // The stream must hold all 278 header bytes, in as many reads as it takes. Otherwise a
        // RasterException is thrown.
        byte[] bytes = new byte[278];
        try {
            // IOUtils.read keeps reading until the array is full or the stream ends, so a smaller
            // count means the stream ended inside the header.
            if (IOUtils.read(is, bytes, 0, bytes.length) != bytes.length) {
                throw new RasterException("Error : file format is error");
            }
            return parse(bytes, os);
        } catch (IOException e) {
            throw new RasterException(e);
        }
    }

    /**
     * Fields are read in the order and widths of the layout table below the method. Changing any
     * read shifts every field after it.
     */
    private Header readHead(ByteBuf buf) throws RasterException {

        Header header = new Header();

        // The header is copied into its own 278-byte buffer, which moves buf's reader index past
        // the header.
        ByteBuf headBuf = Unpooled.buffer(278);
        buf.readBytes(headBuf, 278);

        header.discriminator = headBuf.readCharSequence(4, ISO8859_1).toString();
        // The check ignores case, so "MDFS" is also accepted.
        if (!"mdfs".equalsIgnoreCase(header.discriminator)) {
            throw new RasterException("Error : file isn't micaps4 binary format data");
        }

        header.type = headBuf.readShortLE();
        // Any type other than 4 or 11 is rejected before the rest of the header is read.
        if (4 != header.type
                && 11 != header.type
        ) {
            throw new RasterException("Error : file isn't micaps4 grid binary format data");
        }

        // Fixed-width strings are padded with NUL bytes, so a 20-byte model field holding "ABC"
        // and 17 NULs becomes "ABC".
        String regex = "\\x00";
        header.modelName = headBuf.readCharSequence(20, ISO8859_1).toString().replaceAll(regex, "");

        header.element = headBuf.readCharSequence(50, ISO8859_1).toString().replaceAll(regex, "");

        // Only the description is decoded as GB2312. It takes 30 bytes, like the other fixed
        // widths.
        header.description = headBuf.readCharSequence(30, GB2312).toString().replaceAll(regex, "");

        // The level is a little-endian float, and every int below is little-endian too.
        header.level = headBuf.readFloatLE();

        header.year = headBuf.readIntLE();
        header.month = headBuf.readIntLE();
        header.day = headBuf.readIntLE();
        header.hour = headBuf.readIntLE();
        header.timezone = headBuf.readIntLE();
        header.period = headBuf.readIntLE();

        header.startLongitude = headBuf.readFloatLE();
        header.endLongitude = headBuf.readFloatLE();
        header.longitudeGridSpace = headBuf.readFloatLE();
        // Rounding waits until the spacing has been read, because it takes its decimal count from
        // that spacing.
        header.longitudeGridNumber = headBuf.readIntLE();
        // meta info(lon) format by grid space
        header.startLongitude = formatMetaGridInfo(header.startLongitude, header.longitudeGridSpace);
        // For example, a spacing of 0.25 gives two decimals, so an end longitude of 140.004
        // becomes 140.0.
        header.endLongitude = formatMetaGridInfo(header.endLongitude, header.longitudeGridSpace);

        header.startLatitude = headBuf.readFloatLE();
        header.endLatitude = headBuf.readFloatLE();
        header.latitudeGridSpace = headBuf.readFloatLE();
        header.latitudeGridNumber = headBuf.readIntLE();
        // meta info(lat) format by grid space
        header.startLatitude = formatMetaGridInfo(header.startLatitude, header.latitudeGridSpace);
        // The latitude bounds use the latitude spacing, which may have a different decimal count
        // from the longitude spacing.
        header.endLatitude = formatMetaGridInfo(header.endLatitude, header.latitudeGridSpace);

        header.isolineStartValue = headBuf.readFloatLE();
        header.isolineEndValue = headBuf.readFloatLE();
        header.isolineSpace = headBuf.readFloatLE();

        // The last 100 header bytes are kept unparsed and appear only in toString.
        header.extent = new byte[100];
        headBuf.readBytes(header.extent);

        return header;
    }

    /**
     * Rounds val to as many decimals as there are characters after the point in
     * Float.toString((float) standard), the spacing as the header's float gives it. Spacing 0.05
     * ("0.05", two chars) rounds 73.449 to 73.45. Spacing 12.5 gives one decimal.
     */
    private float formatMetaGridInfo(double val, double standard) {
        // The spacing is narrowed back to float, so its text matches the header's float value,
        // e.g. "0.25".
        String s = Float.toString((float) standard);
        int idx = s.indexOf('.');
        // Float.toString gives a '.' for every finite float, so the one-decimal fallback below is
        // reached only for NaN or infinite spacing.
        if (idx > 0) {
            int pointPos = s.split("\\.")[1].length();
            // For example, "0.125" has three digits after the point, so powerVal is 1000.
            double powerVal = Math.pow(10, pointPos);
            // Math.round returns a long, and dividing it by the double powerVal gives the rounded
            // decimal value.
            return Double.valueOf(Math.round(val * powerVal) / powerVal).floatValue();
        }

        return Double.valueOf(Math.round(val * 10.0) / 10.0).floatValue();
    }

    /*
    micaps4 grid binary header, 278 bytes, little-endian :

    offset | length | type   | field
    0      | 4      | string | discriminator ("mdfs")
    4      | 2      | short  | type (4 or 11)
    6      | 20     | string | modelName
    26     | 50     | string | element
    76     | 30     | string | description (GB2312)
    106    | 4      | float  | level
    110    | 4      | int    | year
    114    | 4      | int    | month
    118    | 4      | int    | day
    122    | 4      | int    | hour
    126    | 4      | int    | timezone
    130    | 4      | int    | period
    134    | 4      | float  | startLongitude
    138    | 4      | float  | endLongitude
    142    | 4      | float  | longitudeGridSpace
    146    | 4      | int    | longitudeGridNumber
    150    | 4      | float  | startLatitude
    154    | 4      | float  | endLatitude
    158    | 4      | float  | latitudeGridSpace
    162    | 4      | int    | latitudeGridNumber
    166    | 4      | float  | isolineStartValue
    170    | 4      | float  | isolineEndValue
    174    | 4      | float  | isolineSpace
    178    | 100    | bytes  | extent
    278    | --     | float  | grid data
    */
    private class Header {
        // [static value] meta / discriminator
        public String discriminator;
        // data type
        public short type;
        // model name
        public String modelName;
        // meta / element
        public String element;
        // meta / description
        public String description;
        // meta / level
        public float level;
        // meta / year
        public int year;
        // meta / month
        public int month;
        // meta / day
        public int day;
        // meta / hour
        public int hour;
        /**
         * Read from the header but not copied into GridMetaOptions.
         */
        public int timezone;
        // meta / period
        public int period;


        // meta / grid space
        public float startLongitude; // x
        public float endLongitude;
        public float longitudeGridSpace;
        /**
         * Declaration order here does not matter, because readHead assigns every field by name.
         */
        public int latitudeGridNumber;
        public float startLatitude; // y
        public float endLatitude;
        public float latitudeGridSpace;
        public int longitudeGridNumber;


        // meta / isoline and extent
        public float isolineStartValue;
        public float isolineEndValue;
        public float isolineSpace;
        /**
         * Holds the 100 raw bytes that end the header.
         */
        public byte[] extent;

        /**
         * Gives "diamond", the type, a ten-digit yyyyMMddHH time, the model and the element. With
         * type 4, model "ABC" and element "T" it ends in "_ABC_T".
         */
        public String toTitle() {
            // LocalDateTime.of throws DateTimeException if the header's month, day or hour is out
            // of range.
            LocalDateTime localDateTime = LocalDateTime.of(year, month, day, hour, 0, 0);
            String date = localDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHH"));
            StringBuilder sb = new StringBuilder();

            sb
                    .append("diamond").append(" ")
                    .append(type).append(" ")
                    .append(date).append("_")
                    .append(modelName).append("_")
                    .append(element);
            return sb.toString();
        }

        /**
         * Gives year, month, day, hour, minute, period and level separated by spaces. The minute
         * is always "00" because the time is built with minute 0.
         */
        public String toTime() {
            LocalDateTime localDateTime = LocalDateTime.of(year, month, day, hour, 0, 0);
            StringBuilder sb = new StringBuilder();
            sb
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("yyyy"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("MM"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("dd"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("HH"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("mm"))).append(" ")
                    .append(period).append(" ");

            // A level whose integer part is 0 prints as "0", so 0.5 prints "0", while 850.0 prints
            // "850.0".
            if (0 == Float.valueOf(level).intValue()) {
                sb.append("0");
            } else {
                sb.append(level);
            }

            return sb.toString();
        }

        /**
         * The order is x and y spacing, longitude start and end, latitude start and end, then
         * column and row counts.
         */
        public String toGridInfo() {
            StringBuilder sb = new StringBuilder();
            sb
                    .append(longitudeGridSpace).append(" ")
                    .append(latitudeGridSpace).append(" ")
                    .append(startLongitude).append(" ")
                    .append(endLongitude).append(" ")
                    .append(startLatitude).append(" ")
                    .append(endLatitude).append(" ")
                    .append(longitudeGridNumber).append(" ")
                    .append(latitudeGridNumber);

            return sb.toString();
        }

        /**
         * Joins the title, time and grid-info lines with "\n" and no trailing newline.
         */
        public String toText() {
            StringBuilder sb = new StringBuilder();
            sb
                    .append(toTitle()).append("\n")
                    .append(toTime()).append("\n")
                    .append(toGridInfo());

            return sb.toString();
        }

        @Override
        public String toString() {
            // A multi-line debug dump of every header field, with extent shown as a byte list.
            return "{" +
                    "\n    Header : {" +
                    "\n        discriminator : '" + discriminator + '\'' +
                    ",\n        type : " + type +
                    ",\n        modelName : '" + modelName + '\'' +
                    ",\n        element : '" + element + '\'' +
                    ",\n        description : '" + description + '\'' +
                    ",\n        level : " + level +
                    ",\n        year : " + year +
                    ",\n        month : " + month +
                    ",\n        day : " + day +
                    ",\n        hour : " + hour +
                    ",\n        timezone : " + timezone +
                    ",\n        period : " + period +
                    ",\n        startLongitude : " + startLongitude +
                    ",\n        endLongitude : " + endLongitude +
                    ",\n        longitudeGridSpace : " + longitudeGridSpace +
                    ",\n        latitudeGridNumber : " + latitudeGridNumber +
                    ",\n        startLatitude : " + startLatitude +
                    ",\n        endLatitude : " + endLatitude +
                    ",\n        latitudeGridSpace : " + latitudeGridSpace +
                    ",\n        longitudeGridNumber : " + longitudeGridNumber +
                    ",\n        isolineStartValue : " + isolineStartValue +
                    ",\n        isolineEndValue : " + isolineEndValue +
                    ",\n        isolineSpace : " + isolineSpace +
                    ",\n        extent : " + Arrays.toString(extent) +
                    "\n    }" +
                    "\n}";
        }
    }
}
