// Stand-in for achartengine's XYSeriesRenderer (not served here): a series renderer; point filling is accepted and ignored.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public void setFillPoints(boolean fill) {
    }
}
