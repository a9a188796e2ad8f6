/*
 * Checks that the streaming binary-to-text conversions agree with the whole-file binary parse.
 * Text written by MicapsBinaryFileStreamParse and read back by MicapsBinaryPipelineParse must
 * print the same as the grid parsed directly, whole or clipped to a window, from a file or a
 * stream. Truncated input must raise RasterException.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.RasterException;
import com.jalleto.raster.io.GridModelPipeline;
import com.jalleto.raster.parse.advanced.MicapsBinaryFileParse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class PipelineTest {

    @TempDir
    Path dir;

    /**
     * Named grid.024 so the file parse finds period 24, matching the stream parse built with 24.
     */
    private String source() throws Exception {
        return Files.write(dir.resolve("grid.024"), Micaps4.scalar4x5()).toString();
    }

    /**
     * Runs the meta-then-data pipeline over the bytes and returns what it wrote, decoded as UTF-8.
     */
    private static String pipe(GridModelPipeline pipeline, byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pipeline.pipeline(new ByteArrayInputStream(bytes), out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void wholeConversionReadsBackAsTheBinaryGrid() throws Exception {
        String src = source();
        // The out directory is not created beforehand, so the conversion has to make it.
        String out = dir.resolve("out/grid.txt").toString();
        new MicapsBinaryFileStreamParse().parse(src, out);
        String text = Files.readString(Path.of(out));

        String expected = new MicapsBinaryFileParse().parse(src).toString();
        assertEquals(expected, new MicapsBinaryPipelineParse().parse(text).toString());

        // the stream form takes its period from the constructor
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new MicapsBinaryFileStreamParse(24).parse(new ByteArrayInputStream(Micaps4.scalar4x5()), os);
        assertEquals(text, os.toString(StandardCharsets.UTF_8));

        // a wind file passes with its two blocks
        byte[] wind = Micaps4.grid("mdfs", 11, 1, 2, 100f, 30f, 1f, 5f, 2f, 0f, 90f);
        String windText = pipe(new GridModelPipeline(new MicapsBinaryMetaStreamParse(), new MicapsBinaryDataStreamParse()), wind);
        // Split entries 0 to 2 are the header; entries 3 to 6 carry the moduli block, then the
        // angle block, one value per line.
        assertEquals(Arrays.asList("5.0", "2.0", "0.0", "90.0"), Arrays.asList(windText.split("\n")).subList(3, 7));
    }

    @Test
    void clippedConversionHoldsTheWindowAlone() throws Exception {
        String src = source();
        String out = dir.resolve("clip.txt").toString();
        // The window x 101..103, y 31..32 covers 3 columns by 2 rows of the 4 by 5 grid, hence 6
        // value lines after the 3 header lines.
        new MicapsBinaryFileStreamParse().parse(src, out, 101, 31, 103, 32);
        String text = Files.readString(Path.of(out));

        String expected = new MicapsBinaryFileParse().parse(src).export(101, 31, 103, 32).toString();
        assertEquals(expected, new MicapsBinaryPipelineParse().parse(text).toString());
        assertEquals(3 + 6, text.split("\n").length);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new MicapsBinaryFileStreamParse(24).parse(new ByteArrayInputStream(Micaps4.scalar4x5()), os, 101, 31, 103, 32);
        assertEquals(text, os.toString(StandardCharsets.UTF_8));
    }

    @Test
    void streamShortOfValuesFails() {
        byte[] whole = Micaps4.scalar4x5();
        // Cutting 8 bytes drops the last two floats, leaving 18 of 20 values.
        byte[] shortOfValues = Arrays.copyOf(whole, whole.length - 8);

        GridModelPipeline pipeline = new GridModelPipeline(new MicapsBinaryMetaStreamParse(), new MicapsBinaryDataStreamParse());
        assertThrows(RasterException.class, () -> pipe(pipeline, shortOfValues));
        // The clipped parse still fails, although its window needs only rows 1 and 2, that is
        // values up to index 13, all of which are present.
        assertThrows(RasterException.class, () -> new MicapsBinaryFileStreamParse(24)
                .parse(new ByteArrayInputStream(shortOfValues), new ByteArrayOutputStream(), 101, 31, 103, 32));
    }
}
