// Stand-in for achartengine's XYSeries (not served here): a titled list of (x, y) points.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps x and y values in two parallel lists in the order added, whereas the library's series
 * keeps its points sorted by x.
 */
public class XYSeries implements Serializable {

    private final String title;
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();

    public XYSeries(String title) {
        this.title = title;
    }

    public synchronized void add(double x, double y) {
        xs.add(x);
        ys.add(y);
    }

    public String getTitle() {
        return title;
    }

    public synchronized int getItemCount() {
        return xs.size();
    }

    public synchronized double getX(int index) {
        return xs.get(index);
    }

    public synchronized double getY(int index) {
        return ys.get(index);
    }

    public synchronized double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double y : ys) {
            max = Math.max(max, y);
        }
        return max;
    }
}
