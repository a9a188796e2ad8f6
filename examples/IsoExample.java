/*
 * Loads a MICAPS text grid from the first argument, or a sample file if none is given. It prints
 * the grid's metadata and value range, then builds isolines and isobands at 4, 8 and 12 and prints
 * each set as Esri JSON.
 */
import com.jalleto.raster.IsoBuild;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.parse.MicapsFileParse;

/**
 * Reads a MICAPS text grid and prints its isolines and isobands as Esri JSON.
 */
public class IsoExample {
    public static void main(String[] args) throws Exception {
        String path = args.length > 0 ? args[0] : "examples/sample.txt";
        GridModelDouble model = new MicapsFileParse().parse(path);
        System.out.println(model.getMeta());
        System.out.println("min " + model.getMinValue() + ", max " + model.getMaxValue());

        IsoBuild isoBuild = new IsoBuild(model);
        double[] thresholds = {4, 8, 12};
        System.out.println("isolines:");
        // IsoBuildTest shows what the two false flags mean: the lines are not smoothed and stay in
        // degrees (wkid 4326).
        System.out.println(isoBuild.isoLinesJson(thresholds, null, false, false));
        System.out.println("isobands:");
        System.out.println(isoBuild.isoBandsJson(thresholds, null, false, false));
    }
}
