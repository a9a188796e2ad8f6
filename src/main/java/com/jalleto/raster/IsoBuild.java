/*
 * Turns a grid of doubles into contour lines and filled contour bands as Esri features, which can
 * be smoothed, are clipped to the grid extent, can be reprojected to Web Mercator, and can be
 * written out as Esri JSON. Both pipelines first trim the threshold list to the data range and
 * then trace one Contour level per threshold. Lines are traced on the grid as given, while bands
 * are traced on the padded copy made in the constructor. For bands, the rings are sorted by area
 * and linked into a containment tree. Then, for each threshold, the outer rings are picked and
 * given their direct children as holes.
 */
package com.jalleto.raster;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.support.EsriFactory;
import com.jalleto.raster.support.EsriFeatureProxy;
import com.jalleto.raster.support.IDFactory;
import com.jalleto.raster.support.Log;
import com.jalleto.raster.support.PointValueDouble;
import com.jalleto.raster.support.contour.IsoLine;
import com.jalleto.sa.esrijson.EsriFeature;
import com.jalleto.sa.esrijson.EsriFeatureClass;
import com.jalleto.sa.esrijson.EsriField;
import com.jalleto.sa.esrijson.EsriFieldType;
import com.google.common.primitives.Doubles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the source grid and its padded copy; both fields are set only in the constructor and only
 * read by the other methods.
 */
public class IsoBuild {
    private GridModelDouble model;
    private GridModelDouble padModel;

    /**
     * pad() runs once here; only isoBands traces on the padded grid, while isoLines uses model
     * directly.
     */
    public IsoBuild(GridModelDouble model) {
        this.model = model;
        this.padModel = model.pad();
    }

    /**
     * 按数据的最小值、最大值裁剪分级
     * @param thresholds
     * @param model
     * @return
     */
    private double[] preparedThresholds(double[] thresholds,GridModelDouble model){
        // Keeps the run of thresholds that covers the data range: the last one at or below the
        // minimum, then everything up to and including the first one above the maximum. Example:
        // {0,10,20,30,40} with min 12 and max 25 gives {10,20,30}. With {0,10,20} and the same
        // range the inner loop runs out, so max+1 = 26 is appended, giving {10,20,26}. The input
        // needs to be ascending for this to describe a range.
        double min = model.getMinValue();
        double max = model.getMaxValue();
        List<Double> newThresholds = new ArrayList<Double>();
        for(int i = 0; i < thresholds.length; i++){
            if(thresholds[i] > min){
                int startIdx = -1;
                // When the very first threshold already exceeds the minimum there is no lower
                // neighbour, so the run starts at index 0 and nothing at or below the minimum is
                // included.
                if(i != 0){
                    startIdx = i - 1;
                }else{
                    startIdx = 0;
                }
                for(int j = startIdx; j < thresholds.length; j++){
                    newThresholds.add(thresholds[j]);
                    // Stopping at the first threshold above the maximum makes the last element
                    // exceed max; isoBands uses that top value only as an upper bound.
                    if(thresholds[j] > max){
                        return Doubles.toArray(newThresholds);
                    }
                }
                // Reached when every remaining threshold is at or below max; max+1 gives the top
                // band an upper bound above the data.
                newThresholds.add( max + 1); //至少增加一个
                return Doubles.toArray(newThresholds);
            }
        }
        // Only reached when no threshold is greater than min, which includes empty input; the
        // empty result means no contours are traced.
        return  Doubles.toArray(newThresholds);
    }

    /**
     * 构造等值线
     * @param thresholds 等值面分级
     * @param transform
     * @param isIsoInterpolate 是否对等值线进行插值
     * @param isWebMercator 是否使用web-mercator 投影,
     * @return
     */
    public List<EsriFeatureProxy> isoLines(double[] thresholds,double[] transform, boolean isIsoInterpolate,boolean isWebMercator){
        // After trimming, positions in the trimmed array, not the caller's array, become each
        // feature's thresholdIndex.
        thresholds = preparedThresholds(thresholds, model);
        // Traces on the unpadded grid, unlike isoBands.
        PointValueDouble[][] data = model.toGoogleCornerPoints().getData();
        List<EsriFeatureProxy> features = trackIsoLinePaths(data, thresholds);

        EsriFeatureProxy feature = null;
        MapGeometry mapGeometry = null;
        Geometry geometry = null;
        Polyline polyline = null;

        //通过smoothPolygon,需要先转成ring
        double[][] border = new double[][] { { model.getMeta().getXMin(), model.getMeta().getYMin() },
                                     { model.getMeta().getXMax(), model.getMeta().getYMin() },
                                     { model.getMeta().getXMax(), model.getMeta().getYMax() },
                                     { model.getMeta().getXMin(), model.getMeta().getYMax() },
                                     { model.getMeta().getXMin(), model.getMeta().getYMin() }, };

    	// Smoothing works on each feature's paths, using the closed rectangle of the grid extent
    	// as border; the MapGeometry is updated in place and set back on the feature.
    	if(isIsoInterpolate){ //是否进行线插值
    		double[][][] paths = null;
    		for(int i = 0; i < features.size(); i++){
	            feature = features.get(i);
	            mapGeometry = feature.getGeometry();
	            geometry = mapGeometry.getGeometry();
	            // Features here come from createFeatureWidthPath in trackIsoLinePath, so they are
	            // treated as polylines.
	            polyline = (Polyline)geometry;
	            paths = EsriFactory.toPaths(polyline);
	            paths = Smooth.smoothPolygon(paths, border);
	            polyline = EsriFactory.createPolyline(paths);
	            mapGeometry.setGeometry(polyline);
	            feature.setGeometry(mapGeometry);
	    	}
    	}

    	//要素与数据集的范围进行clip
        Envelope envelope = EsriFactory.createEnvelope(model.getXMin(), model.getYMin(), model.getXMax(), model.getYMax());
        // Clipping comes after smoothing, so whatever smoothing produced is cut back to the
        // extent; the returned list replaces the traced one and can be shorter.
        features = this.polylineEnvelopeClip(features, envelope);

	    // Without this flag the geometries keep the reference they were built with, WKID 4326.
	    // With it, each one is projected, passed through truncate with 2, and relabelled as Web
	    // Mercator, so iso2Json reports that reference.
	    if(isWebMercator){
	        for(int i = 0; i < features.size(); i++){
	            feature = features.get(i);
	            mapGeometry = feature.getGeometry();
	            geometry = mapGeometry.getGeometry();
	            geometry = EsriFactory.project(geometry, false);
	            geometry = EsriFactory.truncate(geometry, 2);
	            mapGeometry.setGeometry(geometry);
	            mapGeometry.setSpatialReference(EsriFactory.createWebMercator());
	        }
	    }
    	return features;
    }

    /**
     * Builds a new list in input order and leaves the input list unchanged; features that are
     * dropped show up only in the log.
     */
    private List<EsriFeatureProxy> polylineEnvelopeClip(List<EsriFeatureProxy> features, Envelope envelope){
    	EsriFeatureProxy feature = null;
    	MapGeometry mapGeometry = null;
    	Geometry geometry = null;
    	Polyline polyline = null;
    	SpatialReference sr = null;

    	List<EsriFeatureProxy> newFeatures = new ArrayList<EsriFeatureProxy>();
    	for(int i = 0; i < features.size(); i++){
            feature = features.get(i);
            mapGeometry = feature.getGeometry();
            geometry = mapGeometry.getGeometry();
            sr = mapGeometry.getSpatialReference();
            // Features that are not polylines, or whose clip is empty or not a polyline, are only
            // logged and left out of the result.
            if(Geometry.Type.Polyline.value() != geometry.getType().value() ){
            	Log.error("track iso lines , geometry is not polyline");
            }else{
                polyline = (Polyline)geometry;
                // More than one path only triggers a warning; the feature still goes on to the
                // containment test and the clip.
                if(polyline.getPathCount() > 1 ){
                	Log.warn("track iso lines , polyline has more path");
                }
            	// A line fully inside the extent is kept as it is. Any other line is clipped as a
            	// polyline, and the clipped polyline keeps the original attributes.
            	if(GeometryEngine.contains(envelope, polyline, sr)){
            		newFeatures.add(feature);
            		continue;
            	}else{
            		// Clipping a line to a rectangle can split it into several paths where it
            		// leaves and re-enters, which the path-count warning below reports.
            		Geometry clip = GeometryEngine.clip(polyline, envelope, sr);
                	if(null == clip || clip.isEmpty()){
                		Log.warn("track iso lines , geometry envelope clip result is empty");
                	}else{
                    	if(Geometry.Type.Polyline.value() != clip.getType().value()){
                    		Log.warn("track iso lines , envelope clip result is not polyline");
                    	}else{
                    		polyline = (Polyline)clip;
                    		if(polyline.getPathCount() > 1){
                    			Log.warn("track iso lines , envelope clip result has more path");
                    		}
                    		newFeatures.add(EsriFactory.createFeature(
                    				EsriFactory.createMapGeometry(polyline, sr), 
                    				features.get(i).getAttributes()));
                    	}
                	}
            	}
            }
    	}
    	return newFeatures;
    }

    /**
     * 构造等值线,输出基于json格式的字符串
     * @param thresholds
     * @param transform
     * @param isIsoInterpolate
     * @param isWebMercator
     * @return
     * @throws IOException
     */
    public String isoLinesJson(double[] thresholds,double[] transform,boolean isIsoInterpolate,boolean isWebMercator) throws IOException{
    	// Same pipeline as isoLines, then serialised; an empty result becomes the text null.
    	List<EsriFeatureProxy> list = isoLines(thresholds, transform, isIsoInterpolate, isWebMercator);
    	return iso2Json(list);
    }

    /**
     * 构造等值面,输出EsriFeatureProxy对象列表
     * @param thresholds
     * @param isIsoInterpolate
     * @param isWebMercator
     * @return
     */
    public List<EsriFeatureProxy> isoBands(double[] thresholds,double[] transform,boolean isIsoInterpolate,boolean isWebMercator){
    	// Trimmed as for lines; the last trimmed threshold serves only as an upper bound, because
    	// the band loop never emits features for it.
    	thresholds = preparedThresholds(thresholds, model);
        PointValueDouble[][] data = padModel.toGoogleCornerPoints().getData(); //会多出一圈,轮廓需要
        // Each ring carries value, thresholdIndex and an absolute area, which the sort and the
        // containment index rely on.
        List<EsriFeatureProxy> features = trackIsoLineRings(data, thresholds);
        // Largest ring first. makeContainIndex reverses this list in place and then back, so
        // afterwards the order is again descending. getThresholdGraphics keeps that order for
        // findOutPolygon, whose first id must be the largest ring.
        features = this.sortByArea(features, -1);  //降序排序

	    EsriFeatureProxy feature = null;
	    MapGeometry mapGeometry = null;
	    Geometry geometry = null;
	    Polygon polygon = null;
	    SpatialReference sr = null;

	    //定义选中的等值面对象
        Map<Long,ContainIndexItem> containIndex = makeContainIndex(features);
	    List<EsriFeatureProxy> outGraphics = new ArrayList<EsriFeatureProxy>();
	    List<Long> outSideIds = null;
	    List<Long> inSideIds = null;
	    ContainIndexItem ci = null;
	    // Going from the highest threshold down matters. findOutPolygon rewrites the value of
	    // rings it treats as inner to the next lower threshold, so such a ring can be matched
	    // again when the loop reaches that lower value.
	    for (int i = thresholds.length - 1; i >= 0; i--) { //从最大值开始移除轮廓

	    	//最外圈的值
	    	List<EsriFeatureProxy>  thresholdGraphics = this.getThresholdGraphics(features, thresholds[i]);
	    	// Empty sets must be skipped because findOutPolygon reads the first id without a
	    	// check.
	    	if(null == thresholdGraphics || thresholdGraphics.isEmpty()){
	    		continue;
	    	}else{
	    		outSideIds = this.findOutPolygon(thresholdGraphics, containIndex,thresholds);
	    		// The top threshold has no thresholds[i+1] for an upper bound, so its outer rings
	    		// are found, and nested rings relabelled, but nothing is emitted.
	    		if(i != thresholds.length - 1){  //圈外加颜色,轮廓优先
	    			for(int j = 0; j < outSideIds.size(); j++){
	    				ci = containIndex.get(outSideIds.get(j));
	    				ci.usedAsExteriorRing = true;
	    				Double value = ci.graphic.getDoubleAttribute("value");
	    	            if(null == value || Double.isNaN(value)){
	    	            	continue;
	    	            }
	    				feature = ci.graphic;
	    				mapGeometry = feature.getGeometry();
	    				geometry = mapGeometry.getGeometry();
	    	            polygon = (Polygon)geometry;
	            		//满足颜色区间
	            		feature.addAttribute("lowerValue", thresholds[i]);
	            		feature.addAttribute("upperValue", thresholds[i+1]);
	    				// Only direct children become holes; rings nested deeper are not added as
	    				// holes of this band.
	    				inSideIds = this.findInPolygon(outSideIds.get(j),containIndex);
	    				double[][][] rings = new double[inSideIds.size()+1][][];
	    				// The outer ring goes first with flag true and each child ring follows
	    				// with flag false, which is why the array is sized children + 1.
	    				rings[0] = EsriFactory.toRing(polygon, true);
	    				for(int m = 0; m < inSideIds.size(); m++){
		    	            polygon = (Polygon)containIndex.get(inSideIds.get(m)).geometry;
	    					rings[m+1] = EsriFactory.toRing(polygon, false);
	    				}
	    				//将坐标信息复制给polygon
	    				polygon = EsriFactory.createPolygon(rings);
	    				geometry = polygon;
	    	            mapGeometry.setGeometry(geometry);
	    	            feature.setGeometry(mapGeometry);
	    	            // The feature objects are reused with their geometry and band attributes
	    	            // replaced; only rings chosen as exterior below the top threshold are
	    	            // emitted, and every other traced ring is dropped here.
	    	            outGraphics.add(feature);
	    			}
	    		}
	    	}
	    }
	    features = outGraphics;


    	double[][] border = new double[][] { { model.getMeta().getXMin(), model.getMeta().getYMin() },
                                         { model.getMeta().getXMax(), model.getMeta().getYMin() },
                                         { model.getMeta().getXMax(), model.getMeta().getYMax() },
                                         { model.getMeta().getXMin(), model.getMeta().getYMax() },
                                         { model.getMeta().getXMin(), model.getMeta().getYMin() }, };

    	// Same smoothing as in isoLines, applied to every ring of each band polygon with the model
    	// extent as border.
    	if(isIsoInterpolate){ //是否进行线插值
    		double[][][] rings = null;
    		for(int i = 0; i < features.size(); i++){
	            feature = features.get(i);
	            mapGeometry = feature.getGeometry();
	            geometry = mapGeometry.getGeometry();
	            polygon = (Polygon)geometry;
	            rings = EsriFactory.toRings(polygon);
	            rings = Smooth.smoothPolygon(rings, border);
	            polygon = EsriFactory.createPolygon(rings);
	            mapGeometry.setGeometry(polygon);
	            feature.setGeometry(mapGeometry);
	    	}
    	}

	    //要素与数据集的范围进行clip
        Envelope envelope = EsriFactory.createEnvelope(model.getXMin(), model.getYMin(), model.getXMax(), model.getYMax());
        // Clipping to the unpadded model extent trims off anything that lies in the padding; empty
        // results are dropped with only a console message.
        List<EsriFeatureProxy> newFeatures = new ArrayList<EsriFeatureProxy>();
        for(int i = 0; i < features.size(); i++){
            feature = features.get(i);
            mapGeometry = feature.getGeometry();
            geometry = mapGeometry.getGeometry();
            sr = mapGeometry.getSpatialReference();
			// Unlike polylineEnvelopeClip, every band is clipped, even one fully inside, and the
			// result is kept whatever geometry type it has.
			Geometry clip = GeometryEngine.clip(geometry, envelope, sr);
        	if(null == clip || clip.isEmpty()){
        		System.out.println("clip empty");
        	}else{
        		newFeatures.add(EsriFactory.createFeature(
        				EsriFactory.createMapGeometry(clip,sr), 
        				features.get(i).getAttributes()));
        	}
    	}
	    features = newFeatures;

	    // Same projection step as in isoLines.
	    if(isWebMercator){
		    for(int i = 0; i < features.size(); i++){
	            feature = features.get(i);
	            mapGeometry = feature.getGeometry();
	            geometry = mapGeometry.getGeometry();
	            geometry = EsriFactory.project(geometry, false);
	            geometry = EsriFactory.truncate(geometry, 2);
	            mapGeometry.setGeometry(geometry);
	            mapGeometry.setSpatialReference(EsriFactory.createWebMercator());
	    	}
	    }
    	return features;
    }

    /**
     * 构造等值面,输出基于json格式的字符串
     * @param threshold
     * @param transform
     * @param isIsoInterpolate
     * @param isWebMercator
     * @return
     * @throws IOException
     */
    public String isoBandsJson(double[] threshold,double[] transform,boolean isIsoInterpolate,boolean isWebMercator) throws IOException{
    	List<EsriFeatureProxy> list = isoBands(threshold, transform, isIsoInterpolate, isWebMercator);
    	return iso2Json(list);
    }

    /**
     * 等值线,等值面要素输出基于json字符串
     * @param list
     * @return
     * @throws IOException
     */
    public String iso2Json(List<EsriFeatureProxy> list) throws IOException{
	    // A null or empty list yields the text null rather than an empty feature class.
	    if(null == list || 0 == list.size()){
	    	return "null";
	    }else{
	    	EsriFeatureClass featureClass = new EsriFeatureClass();
	    	featureClass.features = new EsriFeature[list.size()];
	    	for(int i = 0; i < list.size(); i++){
	    		featureClass.features[i] = list.get(i).getProxyed();
	    	}
	    	// Geometry type, spatial reference and the field list all come from the first feature,
	    	// so later features are assumed to share its attribute keys; field order follows that
	    	// map's iteration order.
	    	EsriFeatureProxy proxy = list.get(0);
	    	Map<String,Object> attributes = proxy.getAttributes();
    		featureClass.geometryType = proxy.getGeometry().getGeometry().getType();
    		featureClass.spatialReference = proxy.getGeometry().getSpatialReference();
    		featureClass.fieldAliases = new HashMap<>();
    		featureClass.fields = new EsriField[attributes.size()];
    		List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>(attributes.entrySet());
    		for(int i = 0; i < entries.size(); i++){
    			Map.Entry<String, Object> entry = entries.get(i);
    			Object val = entry.getValue();
	            EsriField field = new EsriField();
	            field.name = entry.getKey();
	            field.alias = entry.getKey();
	            // An attribute named id or oid, in any letter case, is declared as the object-id
	            // field whatever its value type.
	            if("id".equalsIgnoreCase(field.name) || "oid".equalsIgnoreCase(field.name)){
	                field.type = EsriFieldType.esriFieldTypeOID;
	            }else{
	                // A null value matches none of these checks and falls through to a string
	                // field.
	                if((val instanceof Byte) || (val instanceof Short)){
	                    field.type = EsriFieldType.esriFieldTypeSmallInteger;
	                }else if(val instanceof Integer){
	                	field.type = EsriFieldType.esriFieldTypeInteger;
	                }else if(val instanceof Long){
	                	field.type = EsriFieldType.esriFieldTypeInteger;
	                }else if(val instanceof Float){
	                    field.type = EsriFieldType.esriFieldTypeSingle;
	                }else if(val instanceof Double){
	                    field.type = EsriFieldType.esriFieldTypeDouble;
	                }else if(val instanceof Date){
	                    field.type = EsriFieldType.esriFieldTypeDate;
	                }else if(val instanceof String){
	                    field.type = EsriFieldType.esriFieldTypeString;
	                }else{
	                    field.type = EsriFieldType.esriFieldTypeString;  //无法转换的都转换为string
	                }
	            }
	            featureClass.fields[i] = field;
    		}
	    	return featureClass.toJson();
	    }
    }

    /**
     * 构造等值线
     * @param data
     * @param thresholds
     * @return
     */
    private List<EsriFeatureProxy> trackIsoLinePaths(PointValueDouble[][] data, double[] thresholds){
        // One Contour is built over the grid and re-levelled for each threshold; every feature
        // then gets a fresh id and idx, plus its position in the trimmed thresholds array.
        IDFactory id = IDFactory.instance();
        Contour contour = new Contour(data);
        List<EsriFeatureProxy> features = new ArrayList<EsriFeatureProxy>();
        for(int i = 0; i < thresholds.length; i++){
            double threshold = thresholds[i];
	        List<EsriFeatureProxy> isoLinePaths = trackIsoLinePath(contour, threshold);
	        for(EsriFeatureProxy featureProxy : isoLinePaths){
	            featureProxy.addAttribute("id", id.next());
	            featureProxy.addAttribute("idx", id.getIdx());
	            featureProxy.addAttribute("thresholdIndex", i);
	            features.add(featureProxy);
	        }
        }
        return features;
    }

    /**
     * 等值面
     * @param data
     * @param thresholds
     * @return
     */
    private List<EsriFeatureProxy> trackIsoLineRings(PointValueDouble[][] data, double[] thresholds){
        // Same as trackIsoLinePaths but for closed rings; the thresholdIndex written here is what
        // findOutPolygon steps down by one when it relabels an inner ring.
        IDFactory id = IDFactory.instance();
        Contour contour = new Contour(data);
        List<EsriFeatureProxy> features = new ArrayList<EsriFeatureProxy>();
        for(int i = 0; i < thresholds.length; i++){
            double threshold = thresholds[i];
	        List<EsriFeatureProxy> isoLinePaths = trackIsoLineRing(contour, threshold);
	        for(EsriFeatureProxy featureProxy : isoLinePaths){
	            featureProxy.addAttribute("id", id.next());
	            featureProxy.addAttribute("idx", id.getIdx());
	            featureProxy.addAttribute("thresholdIndex", i);
	            features.add(featureProxy);
	        }
        }
        return features;
    }

    /**
     * 返回每个等值线的集合
     * 构造等值线
     * @param contour
     * @param threshold
     * @return
     */
    private List<EsriFeatureProxy> trackIsoLinePath(Contour contour, double threshold) {
        IDFactory idFactory = IDFactory.instance();
        List<EsriFeatureProxy> features = new ArrayList<EsriFeatureProxy>();
        // Passing a one-element level array ties every line from this track() call to this
        // threshold's value.
        double[] thresholds = new double[] { threshold };
        contour.setContourLevel(thresholds);
        List<IsoLine> lines = contour.track();
        for (int j = 0; j < lines.size(); j++) {
            IsoLine isoLine = lines.get(j);
            double[][] ring = this.isoLine2Ring(isoLine);
            // Paths with fewer than three points after rounding and cleaning are skipped.
            if(ring.length < 3){
            	continue;
            }
            // Built as a path in WKID 4326 (WGS 84) with an empty attribute map that the following
            // calls fill.
            EsriFeatureProxy feature = EsriFactory.createFeatureWidthPath(ring, 4326,new HashMap<String,Object>());
            feature.addAttribute("id", idFactory.next()); //面添加id之后，就容易被识别
            feature.addAttribute("value", threshold);
            features.add(feature);
        }
        return features;
    }

    /**
     * 按精度四舍五入坐标
     * @param ring
     * @param precision
     * @return
     */
    private double[][] truncate(double[][] ring, int precision){
    	// Example with precision 7: the factor is 1e7, so x = 12.345678949 becomes
    	// round(123456789.49) = 123456789 and then 12.3456789. Math.round returns a long, and
    	// dividing by the double factor turns it back into a double.
    	double factor = Math.pow(10, precision);
    	double[][] newRing = new double[ring.length][2];
    	for(int i = 0; i < ring.length; i++){
    		newRing[i] = new double[]{
    				Math.round(ring[i][0] * factor) / factor,
    				Math.round(ring[i][1] * factor) / factor,
    		};
    	}
    	return newRing;
    }

    private double[][] isoLine2Ring(IsoLine isoLine){
        // Each output pair puts the path point's y first and its x second.
        double[][] ring = new double[isoLine.getPath().size()][2];
        for (int m = 0; m < ring.length; m++) {
            ring[m] = new double[]{
                isoLine.getPath().get(m).y,
                isoLine.getPath().get(m).x};
        }
        // Rounding comes before cleanLine, so cleanLine compares the rounded coordinates.
        ring = truncate(ring, 7);  //保留7位小数
        ring = GeometryAlgorithm.cleanLine(ring);
        return ring;
    }

    /**
     * 返回每个等值面的集合
     * @param contour
     * @param threshold
     * @return
     */
    private List<EsriFeatureProxy> trackIsoLineRing(Contour contour, double threshold) {
        IDFactory idFactory = IDFactory.instance();
        List<EsriFeatureProxy> features = new ArrayList<EsriFeatureProxy>();
        double[] thresholds = new double[] { threshold };
        contour.setContourLevel(thresholds);
        List<IsoLine> lines = contour.track();
        for (int j = 0; j < lines.size(); j++) {
            IsoLine isoLine = lines.get(j);
            double[][] ring = this.isoLine2Ring(isoLine);
            if(ring.length < 3){
            	continue;
            }
            // Rings are built as polygons in WKID 4326.
            EsriFeatureProxy feature = EsriFactory.createFeatureWidthRing(ring, 4326,new HashMap<String,Object>());
            feature.addAttribute("id", idFactory.next()); //面添加id之后，就容易被识别
            feature.addAttribute("idx", idFactory.getIdx()); //面添加id之后，就容易被识别
            feature.addAttribute("value", threshold);
            // Taking the absolute value makes the area independent of the sign calculateArea2D
            // returns, so sortByArea orders purely by size.
            feature.addAttribute("area", Math.abs(feature.getGeometry().getGeometry().calculateArea2D() ));
            features.add(feature);
        }
        return features;
    }

    /**
     * 排序, area  type
     * 1 升序排序，
     * -1 为降序排序
     * @return
     */
    private List<EsriFeatureProxy> sortByArea(List<EsriFeatureProxy> features, int type){
    	// Any negative type means descending, anything else ascending. Example with type -1: areas
    	// 5 and 3 give compare = 2 > 0, the comparator returns -1, and the area-5 ring sorts
    	// first. Equal areas compare as 0, and the list is sorted in place and returned.
    	final int innerType = (type<0)?-1:1;
	    features.sort((o1,o2)->{
	    	double compare = o1.getDoubleAttribute("area") - o2.getDoubleAttribute("area");
        	if( compare < 0){
        		return -1 * innerType;
        	}else if(compare > 0){
        		return 1 * innerType;
        	}else{
        	    return 0;
        	}
	    });
    	return features;
    }

    /**
     * One node of the ring containment tree that makeContainIndex builds, keyed by ring id.
     * contains and children both receive each direct child, while parent and widthin hold the
     * smallest enclosing ring. parentChain lists the ancestors from the root down, and path holds
     * those ids as text. findOutPolygon writes relabelled values into attributes.
     */
    private static class ContainIndexItem{
        public EsriFeatureProxy graphic = null;   //数据项
        public Geometry geometry = null;  //黑匣子，用于使用geometry.GeometryEngine
        public Map<String,Object> attributes = null ;//有属性,计算颜色用
        public List<Long> contains = new ArrayList<Long>(); //它的直接下属
        public List<Long> widthin = new ArrayList<Long>(); //它的直接上属
        public Long parent = null; //它的父亲
        public List<Long> parentChain = new ArrayList<Long>(); //它的父的龙族(如：父父父 => 父 => 自己) null is parent
        public List<Long> children = new ArrayList<Long>(); //父 => 子子子)
        /**
         * Example: for ring 9 inside 5 inside root 1, path is "/1/5/9"; the leading slash comes
         * from the empty entry added before reversing.
         */
        public String path = ""; //父 => 子子子)
        public boolean usedAsExteriorRing = false;
        public ContainIndexItem(EsriFeatureProxy graphic){
            this.graphic = graphic; //有geo，有属性
            geometry = this.graphic.getGeometry().getGeometry();
            attributes = this.graphic.getAttributes();
            contains = new ArrayList<Long>(); //它的直接下属
            widthin = new ArrayList<Long>(); //它的直接上属
            parentChain = new ArrayList<Long>(); //它的父的龙族(如：父父父 => 父 => 自己) null is parent
            children = new ArrayList<Long>(); //父 => 子子子)
        }
    }

    /**
     * reverse order
     * @param list
     * @return
     */
    private <E> List<E> reverse(List<E> list){
    	// Reverses in place: the caller's list is cleared and refilled, and that same object is
    	// returned, so callers see the new order even without reassigning. A null or empty list is
    	// returned as it is.
    	if(null == list || list.isEmpty()){
    		return list;
    	}
    	List<E> reverseResult = new ArrayList<E>(list.size());
    	for(int i = 	list.size() - 1; i >= 0; i--){
    		reverseResult.add(list.get(i));
    	}
    	list.clear();
    	list.addAll(reverseResult);
    	return list;
    }

    /**
     * Expects features sorted by descending area. After the in-place reverse the smallest rings
     * come first, so for each ring the inner loop tests only larger rings, in ascending size. The
     * first one that contains it is therefore its smallest enclosing ring, and the break keeps
     * just that direct parent. The second reverse restores the caller's descending order, and the
     * cost is quadratic in the number of rings.
     */
    private Map<Long, ContainIndexItem> makeContainIndex(List<EsriFeatureProxy> features) {
	    if(null == features || features.isEmpty()){
	    	return new HashMap<Long, IsoBuild.ContainIndexItem>();
	    }
		//反序后小面积在前
    	features = this.reverse(features);
        Map<Long, ContainIndexItem> map = new HashMap<Long, IsoBuild.ContainIndexItem>();
        EsriFeatureProxy g = null;
        //只保存一个层级
        int length = features.size();
        for(int i = 0; i < length; i++){
        	g = features.get(i);  //保证id唯一
        	// A later feature with the same id overwrites the earlier map entry.
        	map.put(g.getLongAttribute("id"), new ContainIndexItem(g));
        }
        // The first feature's spatial reference is used for every containment test.
        SpatialReference sr = features.get(0).getGeometry().getSpatialReference();
        //是否在父之内
        for(int i = 0; i < length; i++){
            EsriFeatureProxy insideGraphic = features.get(i); //要保证ID唯一
            Geometry insideGeo = insideGraphic.getGeometry().getGeometry();
            Long insideId = insideGraphic.getLongAttribute("id");
            for(int j = i + 1; j < length; j++){
            	EsriFeatureProxy outsideGraphic = features.get(j);
                Geometry outsideGeo = outsideGraphic.getGeometry().getGeometry();
                Long outsideId = outsideGraphic.getLongAttribute("id");
                // 是否在父之内
                if(GeometryEngine.contains(outsideGeo, insideGeo, sr)){
                    ContainIndexItem insideIdx = map.get(insideId);
                    ContainIndexItem outsideIdx = map.get(outsideId);
                    insideIdx.widthin.add(outsideId);
                    insideIdx.parent = outsideId;
                    //finded
                    outsideIdx.contains.add(insideId);
                    outsideIdx.children.add(insideId);
                    break;
                }
            }
        }
        //对列表反序
        features = this.reverse(features);
        ContainIndexItem containIdx = null;
        Long parent = null;
        Long id = null;
        List<String> pathItem = null;
        for(int i = 0; i < length; i++){
            g = features.get(i);
            id = g.getLongAttribute("id");
            pathItem = new ArrayList<String>(); //收集父亲
            pathItem.add(id.toString()); //先插入自己
            containIdx = map.get(id);
            // Children were collected from smallest to largest; reversing them puts the largest
            // first.
            containIdx.contains = this.reverse(containIdx.contains);
            containIdx.children = this.reverse(containIdx.children);
            // Follows parent links upward, so parentChain fills nearest ancestor first until a
            // ring without a parent ends the walk.
            for(parent = containIdx.parent; null != parent; parent = map.get(parent).parent){
            	containIdx.parentChain.add(parent);
            	pathItem.add(parent.toString());
            }
            pathItem.add(""); //最后插入一个空的，处理根为空的问题
            //从队头插入
            pathItem = this.reverse(pathItem);
            containIdx.path = StringUtils.join(pathItem,"/");
            // parentChain becomes root-first, which is the order findOutPolygon relies on when it
            // maps ancestor ids to chain positions.
            containIdx.parentChain = this.reverse(containIdx.parentChain);
        }
        return map;
    }

	/**
	 * Uses exact double equality, which works because every value attribute is copied from a
	 * thresholds element. A null or NaN value, as set for rings relabelled below the lowest
	 * threshold, never matches, and input order is kept.
	 */
	private List<EsriFeatureProxy> getThresholdGraphics(List<EsriFeatureProxy> features, double threshold) { //判断value
		List<EsriFeatureProxy> newGraphics = new ArrayList<EsriFeatureProxy>();
		EsriFeatureProxy proxy = null;
		int len = features.size();
		for(int i = 0; i < len; i++){
			proxy = features.get(i);
            Double value = proxy.getDoubleAttribute("value");
            if(null == value || Double.isNaN(value)){
            	continue;
            }
            if(value.doubleValue() != threshold){
            	continue;
            }
	        newGraphics.add(proxy);
		}
		return newGraphics;
	}

    /**
     * Pairs an id with its position in a list, for the Index lookup below.
     */
    private static class IndexItem{
    	public Long id;
    	public int index;
	    public IndexItem(){

	    }
	    public IndexItem(Long id, int index){
	    	this.id = id;
	    	this.index = index;
	    }
    }

    /**
     * Maps an id to its position; getIndexVal returns -1 for an unknown id, which callers use as
     * the not-in-this-set test, and adding an existing id replaces its position.
     */
    private static class Index extends HashMap<Long,IndexItem>{
    	public void addIndex(Long id, int index){
            IndexItem item = new IndexItem(id,index);
	        this.put(id, item);
    	}
    	public IndexItem getIndex(Long id){
    		return this.get(id);
    	}
    	
    	public int getIndexVal(Long id){
    		IndexItem item = this.get(id);
    		if(null != item){
    			return item.index;
    		}
    		return -1;
    	}
    }

    /**
     * Requires a non-empty list in descending area order, which isoBands provides. The first
     * (largest) ring is always outer. Any other ring is outer if it has no parent, or if none of
     * the earlier rings at this threshold is among its ancestors. The returned ids are the outer
     * rings only; inner rings are relabelled instead.
     */
    private List<Long> findOutPolygon(List<EsriFeatureProxy> thresholdGraphics,Map<Long, ContainIndexItem> containIndex,double[] thresholds) {
	    Long id = null;
        List<Long> allIds = new ArrayList<Long>();
        Index allIdMap = new Index();
        List<Long> outsideIds = new ArrayList<Long>();
        Index outsideIdMap = new Index();
        ContainIndexItem indexItem = null;
        List<Long> parentIds = new ArrayList<Long>();
        Index parentIdMap = new Index();
        for(int i = 0; i < thresholdGraphics.size(); i++){
        	id = thresholdGraphics.get(i).getLongAttribute("id");
        	allIds.add(id);
	        allIdMap.addIndex(id,allIds.size() - 1);
        }
        id = allIds.get(0);
        outsideIds.add(id);
        outsideIdMap.addIndex(id,outsideIds.size() - 1);
        for(int i = 1; i < thresholdGraphics.size(); i++){
        	id = allIds.get(i);
        	indexItem = containIndex.get(id);
        	if(null == indexItem.parent){
        		outsideIds.add(id);
				outsideIdMap.addIndex(id,outsideIds.size() - 1);
        	}else{
        		// parentIdMap is rebuilt for each ring and maps each ancestor id to its position
        		// in the root-first chain.
        		parentIds = indexItem.parentChain;
        		parentIdMap.clear();
        		for(int j = 0; j < parentIds.size(); j++){
        			parentIdMap.addIndex(parentIds.get(j), j);
        		}
        		//找到最早出现位置
        		int findStartIndex = -1;
        		// Earlier ids are larger rings at the same threshold; the first one that is an
        		// ancestor is the outermost such ring, and its chain position starts the slice
        		// examined below.
        		for(int j = 0; j < i; j++){
        			if(null != parentIdMap.getIndex(allIds.get(j))){
	        			findStartIndex = parentIdMap.getIndexVal(allIds.get(j));
        				break;
        			}
        		}
        		if(findStartIndex < 0){ //在最外层
        			outsideIds.add(id);
    				outsideIdMap.addIndex(id,outsideIds.size() - 1);
        		}else{
            		List<Long> subParentIds = parentIds.subList(findStartIndex, parentIds.size());
            		//判断该区间内的大圈出现几次
            		boolean isOutSide = false; 
	        		// The slice starts at that ancestor, which is skipped. Each later ancestor at
	        		// this threshold flips the flag, and one at another threshold sets it true, so
	        		// the last step decides. Example: with chain A,B,C where A and C are at this
	        		// threshold and B is not, B sets true and C flips it to false, so the ring
	        		// counts as inner. With only A above it, the loop does not run and the ring is
	        		// inner as well.
	        		for(int m = 1; m < subParentIds.size(); m++){//父亲元素
	        			if(allIdMap.getIndexVal(subParentIds.get(m)) >= 0 ){
	        				isOutSide = !isOutSide;
	        			}else{
	        				isOutSide = true;
	        			}
	        		}
	        		if(isOutSide ){
	        			outsideIds.add(id);
        				outsideIdMap.addIndex(id,outsideIds.size() - 1);
	        			continue;
	        		}else{
	        			//添加属性 value 取上一级分级
	        			int thresholdIndex = indexItem.graphic.getIntegerAttribute("thresholdIndex");
	        			if(0 == thresholdIndex){
	            			indexItem.attributes.put("value", null);
	            			indexItem.attributes.put("thresholdIndex",-1);
	        			}else{
	            			indexItem.attributes.put("value", thresholds[thresholdIndex - 1]);
	            			indexItem.attributes.put("thresholdIndex",thresholdIndex - 1);
	        			}
	        			continue;
	        		}
        		}
        	}
        }
	    return outsideIds;
    }

    /**
	 *  返回外圈的直接子圈
	 * @param outSideId
	 * @param containIndex
	 * @return
	 */
	private List<Long> findInPolygon(Long outSideId, Map<Long, ContainIndexItem> containIndex) {
	    // Returns the index item's own children list, not a copy, largest first; an item without
	    // children yields a new empty list.
	    ContainIndexItem indexItem = containIndex.get(outSideId);
	    if(null == indexItem.children || indexItem.children.isEmpty()){
	    	return new ArrayList<Long>();
	    }else{
	    	return indexItem.children;
	    }
    }

}
