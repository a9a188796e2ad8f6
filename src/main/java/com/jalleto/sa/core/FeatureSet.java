/*
 * Ordered list of features that skips null features and answers out-of-range reads with null
 * rather than an exception.
 */
package com.jalleto.sa.core;

import java.util.ArrayList;
import java.util.List;

public class FeatureSet {

    private List<Feature> list = new ArrayList<Feature>();

    public FeatureSet() {

    }

    /**
     * A null or empty list gives an empty set; the Feature objects themselves are shared, not
     * copied.
     */
    public FeatureSet(List<Feature> list) {
        if (null != list && !list.isEmpty()) {
            this.list.addAll(list);
        }
    }

    public FeatureSet(FeatureSet fs) {
        this.list.addAll(fs.list);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public int size() {
        return list.size();
    }

    public FeatureSet add(Feature feature) {
        if (null == feature) {
            return this;
        }

        list.add(feature);
        return this;
    }

    /**
     * The index is clamped: on a set of size 3, add(-2, f) inserts at 0 and add(7, f) appends at
     * position 3.
     */
    public FeatureSet add(int index, Feature feature) {
        if (null == feature) {
            return this;
        }

        if (index < 0) {
            index = 0;
        }

        if (index >= size()) {
            return add(feature);
        }

        list.add(index, feature);
        return this;
    }

    public Feature get(int index) {
        if (index < 0
            || index >= size()) {
            return null;
        }
        return list.get(index);
    }

}
