/*
 * Decodes a Micaps4 binary grid made of a fixed 278-byte little-endian header followed by float
 * cells. parse(byte[], int) reads the header, then the cell values, and builds GridMeta from the
 * header and the caller's period. It returns one scalar grid for type 4; for type 11 it returns a
 * magnitude grid, an angle grid, and u/v grids derived from them. readHead must run before
 * readData, because it advances the shared buffer to the first cell and supplies the type and grid
 * size that readData needs.
 */
package com.jalleto.raster.parse.advanced;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.grid.GridDataDouble;
import com.jalleto.raster.grid.GridMeta;
import com.jalleto.raster.grid.GridMetaOptions;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.grid.GridModelDoubleUV;
import com.jalleto.raster.parse.IParse;
import com.jalleto.raster.support.Log;
import com.jalleto.raster.support.Point;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/**
 * <p>Micaps4 二进制格式解析</p>
 **/
public class MicapsBinaryParse implements IParse {
    /**
     * ISO-8859-1 maps each byte to one char, so fixed-width single-byte fields decode to exactly
     * their byte length.
     */
    private static Charset ISO8859_1 = Charset.forName("ISO8859-1");
    private static Charset GB2312 = Charset.forName("GB2312");

    @Override
    public GridModelDouble parse(Object response) {
        // Only raw byte arrays are accepted; with no file name to take it from, the period is 0.
        if (!(response instanceof byte[])) {
            throw new RuntimeException("not support type");
        }
        final byte[] bytes = (byte[]) response;
        return parse(bytes, 0);
    }


    /**
     * The number of decimal places equals the count of decimals in the float spacing's
     * Float.toString form. For example, 0.25 gives two places (70.123 → 70.12) and 12.5 gives one.
     * NaN or Infinity fall back to one place.
     */
    private float formatMetaGridInfo(double val, double standard) {
        final String s = Float.toString((float) standard);
        int idx = s.indexOf('.');
        if (idx > 0) {
            // The whole fractional text counts, so a spacing of 1.0 (text "1.0") still gives one
            // place and 0.125 gives three.
            int pointPos = s.split("\\.")[1].length();
            double powerVal = Math.pow(10, pointPos);
            return Double.valueOf(Math.round(val * powerVal) / powerVal).floatValue();
        }
        return Double.valueOf(Math.round(val * 10) / 10.0).floatValue();
    }

    public GridModelDouble parse(byte[] bytes, int period) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        Log.debug("readable byte size : " + buf.readableBytes());
        // 278 is the header size that readHead consumes; anything shorter is rejected before any
        // field is read.
        if (buf.readableBytes() < 278) {
            throw new RasterException("Error : file format is error");
        }
        Header header = readHead(buf);
        // The caller's period replaces the value that was read from the header.
        header.period = period;
        float[] data = readData(header, buf);

        GridMetaOptions options = new GridMetaOptions();
        options.xstart = Double.valueOf(header.startLongitude);
        options.xend = Double.valueOf(header.endLongitude);
        options.xstep = Double.valueOf(header.longitudeGridSpace);
        options.ystart = Double.valueOf(header.startLatitude);
        options.yend = Double.valueOf(header.endLatitude);
        options.ystep = Double.valueOf(header.latitudeGridSpace);
        options.col = header.longitudeGridNumber;
        options.row = header.latitudeGridNumber;
        options.year = header.year;
        options.month = header.month;
        options.day = header.day;
        options.hour = header.hour;
        options.period = header.period;
        // Level is truncated to an int, so 850.0 becomes 850 and 0.5 becomes 0.
        options.level = Float.valueOf(header.level).intValue();
        options.title = header.toTitle();
        GridMeta meta = new GridMeta(options);
        // readHead lets only types 4 and 11 through, so the else branch always handles type 11.
        if (4 == header.type) {
            int len = header.latitudeGridNumber * header.longitudeGridNumber;
            GridDataDouble doubleData = new GridDataDouble(header.latitudeGridNumber, header.longitudeGridNumber);
            for (int i = 0; i < len; i++) {
                // Cells are row-major: with 3 columns, i=7 gives row 2, column 1.
                int r = i / header.longitudeGridNumber;
                int c = i % header.longitudeGridNumber;
                doubleData.setData(r, c, Double.valueOf(data[i]));
            }
            return new GridModelDouble(meta, doubleData);
        } else {
            GridDataDouble modulus = new GridDataDouble(header.latitudeGridNumber, header.longitudeGridNumber);
            GridDataDouble angles = new GridDataDouble(header.latitudeGridNumber, header.longitudeGridNumber);
            int len = header.latitudeGridNumber * header.longitudeGridNumber;
            int r = 0, c = 0;
            for (int i = 0; i < len; i++) {
                r = i / header.longitudeGridNumber;
                c = i % header.longitudeGridNumber;
                modulus.setData(r, c, Double.valueOf(data[i]));
            }
            // The angle block follows the magnitude block, so its indices run from rows*cols up to
            // 2*rows*cols.
            len = header.latitudeGridNumber * header.longitudeGridNumber * 2;
            for (int i = header.latitudeGridNumber * header.longitudeGridNumber; i < len; i++) {
                // Subtracting the row count maps the second block back to row 0: with 2 rows and 3
                // columns, i=7 gives 7/3 − 2 = row 0, column 1.
                r = i / header.longitudeGridNumber - header.latitudeGridNumber;
                c = i % header.longitudeGridNumber;
                angles.setData(r, c, Double.valueOf(data[i]));
            }
            GridDataDouble uData = new GridDataDouble(header.latitudeGridNumber, header.longitudeGridNumber);
            GridDataDouble vData = new GridDataDouble(header.latitudeGridNumber, header.longitudeGridNumber);
            // u and v come from each cell's magnitude and angle in degrees and are rounded to one
            // decimal. The returned model keeps the magnitude grid as its data, with the angle
            // grid alongside u and v.
            uData.forEach((row, col, cell, gridData) ->
            {
                double mod = modulus.getData(row, col);
                double ang = angles.getData(row, col);
                final Point<Double> p = toUV(mod, ang);
                uData.setData(row, col, Double.valueOf(Math.round(p.x * 10) / 10.0));
                vData.setData(row, col, Double.valueOf(Math.round(p.y * 10) / 10.0));
                return null;
            });
            return new GridModelDoubleUV(meta, modulus, uData, vData, angles);
        }
    }

    /**
     * Copies exactly 278 bytes into its own buffer, so the source buffer is left at the first cell
     * value whatever fields are parsed. The field widths add up to 278: 4 for the discriminator, 2
     * for the type, 20+50+30 of text, 4 for the level, six 4-byte ints, 16 per axis, 12 for the
     * isolines and 100 for the extent.
     */
    private Header readHead(ByteBuf buf) throws RasterException {
        Header header = new Header();
        ByteBuf headBuf = Unpooled.buffer(278);
        buf.readBytes(headBuf, 278);
        header.discriminator = headBuf.readCharSequence(4, ISO8859_1).toString();
        // The magic text is compared case-insensitively.
        if (!"mdfs".equalsIgnoreCase(header.discriminator)) {
            throw new RasterException("Error : file isn't micaps4 binary format data");
        }

        header.type = headBuf.readShortLE();
        // Type 4 is a single scalar grid and type 11 holds two blocks (see parse); every other
        // type is rejected.
        if (4 == header.type || 11 == header.type) {

        } else {
            throw new RasterException("Error : file isn't micaps4 grid binary format data");
        }
        final String regex = "\\x00";
        // Text fields are fixed-width, and all NUL characters are removed from the decoded text.
        header.modelName = headBuf.readCharSequence(20, ISO8859_1).toString().replaceAll(regex, "");
        header.element = headBuf.readCharSequence(50, ISO8859_1).toString().replaceAll(regex, "");
        // The description is decoded as GBK, so its 30 bytes may yield fewer than 30 chars.
        header.description = headBuf.readCharSequence(30, Charset.forName("GBK")).toString().replaceAll(regex, "");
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
        header.longitudeGridNumber = headBuf.readIntLE();
        // Start and end are rounded only after the spacing is read, because the number of places
        // comes from the spacing: a start of 100.0004 with spacing 0.05 keeps two places and
        // becomes 100.0.
        header.startLongitude = formatMetaGridInfo(header.startLongitude, header.longitudeGridSpace);
        header.endLongitude = formatMetaGridInfo(header.endLongitude, header.longitudeGridSpace);
        header.startLatitude = headBuf.readFloatLE();
        header.endLatitude = headBuf.readFloatLE();
        header.latitudeGridSpace = headBuf.readFloatLE();
        header.latitudeGridNumber = headBuf.readIntLE();
        header.startLatitude = formatMetaGridInfo(header.startLatitude, header.latitudeGridSpace);
        header.endLatitude = formatMetaGridInfo(header.endLatitude, header.latitudeGridSpace);
        header.isolineStartValue = headBuf.readFloatLE();
        header.isolineEndValue = headBuf.readFloatLE();
        header.isolineSpace = headBuf.readFloatLE();
        // The last 100 bytes are kept raw and are not interpreted.
        header.extent = new byte[100];
        headBuf.readBytes(header.extent);
        return header;
    }

    private double toRad(double degree) {
        return (Math.PI / 180.0) * degree;
    }

    /**
     * The angle is in degrees: magnitude 10 at 0 gives (10, 0), and at 90 gives about (0, 10).
     */
    private Point<Double> toUV(double modulus, double angle) {
        double rad = toRad(angle);
        double u = modulus * Math.cos(rad);
        double v = modulus * Math.sin(rad);
        return new Point<>(u, v);
    }


    private float[] readData(Header header, ByteBuf buf) {
        // Negative sizes are rejected, and the count is built as a long so the byte check does not
        // overflow int.
        if (header.latitudeGridNumber < 0 || header.longitudeGridNumber < 0) {
            throw new RasterException("Error : grid size is error");
        }
        long count = (long) header.latitudeGridNumber * header.longitudeGridNumber;
        if (11 == header.type) {
            // Type 11 holds two blocks of rows*cols floats each.
            count *= 2;
        }
        // Each float is 4 bytes, so a type 11 grid of 2 rows by 3 columns needs 48 bytes after the
        // header.
        if (count * 4 > buf.readableBytes()) {
            throw new RasterException("Error : file format is error");
        }
        int length = 0;
        if (4 == header.type) {
            length = header.latitudeGridNumber * header.longitudeGridNumber;
        }
        if (11 == header.type) {
            length = header.latitudeGridNumber * header.longitudeGridNumber * 2;
        }
        float[] floats = new float[length];
        for (int i = 0; i < length; i++) {
            floats[i] = buf.readFloatLE();
        }
        return floats;
    }


    /**
     * Holds the decoded header values; parse copies the grid, time and level fields into
     * GridMetaOptions.
     */
    private class Header {
        public String discriminator;
        public short type;
        public String modelName;
        public String element;
        public String description;
        public float level;
        public int year;
        public int month;
        public int day;
        public int hour;
        public int timezone;
        /**
         * 预报时效
         */
        public int period;
        public float startLongitude;
        public float endLongitude;
        public float longitudeGridSpace;
        public int latitudeGridNumber;
        public float startLatitude;
        public float endLatitude;
        public float latitudeGridSpace;
        public int longitudeGridNumber;
        public float isolineStartValue;
        public float isolineEndValue;
        public float isolineSpace;
        public byte[] extent;

        /**
         * Builds "diamond <type> <yyyyMMddHH>_<model>_<element>". LocalDateTime.of throws
         * DateTimeException if the month, day or hour is out of range.
         */
        public String toTitle() {
            LocalDateTime localDateTime = LocalDateTime.of(year, month, day, hour, 0, 0);
            String date = localDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHH"));
            StringBuilder sb = new StringBuilder();
            sb.append("diamond").append(" ").append(type).append(" ").append(date).append("_").append(modelName).append("_")
                    .append(element);
            return sb.toString();
        }

        /**
         * Gives year, month, day, hour, minute (always 00), period and level, separated by spaces.
         * A level whose integer part is 0, such as 0.5, prints as "0"; other levels print as float
         * text, such as 850.0.
         */
        public String toTime() {
            LocalDateTime localDateTime = LocalDateTime.of(year, month, day, hour, 0, 0);
            StringBuilder sb = new StringBuilder();
            sb.append(localDateTime.format(DateTimeFormatter.ofPattern("yyyy"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("MM"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("dd"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("HH"))).append(" ")
                    .append(localDateTime.format(DateTimeFormatter.ofPattern("mm"))).append(" ")
                    .append(period).append(" ");
            if (0 == Float.valueOf(level).intValue()) {
                sb.append("0");
            } else {
                sb.append(level);
            }
            return sb.toString();
        }

        /**
         * The order is longitude spacing, latitude spacing, start and end longitude, start and end
         * latitude, then the column and row counts.
         */
        public String toGridInfo() {
            StringBuilder sb = new StringBuilder();
            sb.append(longitudeGridSpace).append(" ")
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
         * Joins the title, time and grid info as three lines with no trailing newline.
         */
        public String toText() {
            StringBuilder sb = new StringBuilder();
            sb.append(toTitle()).append("\n")
                    .append(toTime()).append("\n")
                    .append(toGridInfo());
            return sb.toString();
        }

        @Override
        public String toString() {
            return "{\n" +
                    "    Header : {\n" +
                    "        discriminator : '" + discriminator + '\'' +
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
                    '\n' +
                    "    }\n" +
                    '}';
        }
    }
}
