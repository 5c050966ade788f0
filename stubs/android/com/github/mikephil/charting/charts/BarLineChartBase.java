// Stand-in for MPAndroidChart (not served here): the base of charts with an x axis and two y axes; works out the value ranges and draws the axes plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Set;
import java.util.TreeSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty in this stub; in MPAndroidChart it makes pinching zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart fills the grid area with a background colour when enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Empty here, as is setScaleEnabled; in MPAndroidChart these turn dragging and scaling by
     * touch on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Does nothing in this stub, so the whole x range is always drawn; MPAndroidChart limits how
     * much of the x range shows at once and lets the rest scroll.
     */
    public void setVisibleXRangeMaximum(float range) {
    }

    /** The x range: the axis limits where set, else the entries' x with half a unit either side. */
    protected float[] xRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        if (min > max) {
            min = 0;
            max = 0;
        }
        float lo = Float.isNaN(xAxis.getAxisMinimum()) ? min - 0.5f : xAxis.getAxisMinimum();
        float hi = Float.isNaN(xAxis.getAxisMaximum()) ? max + 0.5f : xAxis.getAxisMaximum();
        return new float[] { lo, hi > lo ? hi : lo + 1 };
    }

    /** The y range: the left axis limits where set, else from 0 (or below) to the largest entry. */
    protected float[] yRange() {
        float min = 0, max = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        float lo = Float.isNaN(axisLeft.getAxisMinimum()) ? min : axisLeft.getAxisMinimum();
        float hi = Float.isNaN(axisLeft.getAxisMaximum()) ? max : axisLeft.getAxisMaximum();
        return new float[] { lo, hi > lo ? hi : lo + 1 };
    }

    protected Set<Float> entryXs() {
        Set<Float> xs = new TreeSet<Float>();
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xs.add(set.getEntryForIndex(i).getX());
            }
        }
        return xs;
    }

    protected String xLabel(float x) {
        ValueFormatter formatter = xAxis.getValueFormatter();
        return (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(x);
    }

    /** Left axis line, grid lines and labels for a vertical value axis. */
    protected void drawLeftAxis(Canvas canvas, RectF content, float[] yRange) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        int count = Math.max(1, axisLeft.getLabelCount() - 1);
        for (int i = 0; axisLeft.isEnabled() && i <= count; i++) {
            float value = yRange[0] + (yRange[1] - yRange[0]) * i / count;
            float y = content.bottom - content.height() * i / count;
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(DEFAULT_FORMATTER.getFormattedValue(value), content.left - dp(4), y + dp(3), paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
    }

    /** The x labels under the content, one per entry x. */
    protected void drawXLabels(Canvas canvas, RectF content, float[] xRange) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x : entryXs()) {
            float px = content.left + (x - xRange[0]) / (xRange[1] - xRange[0]) * content.width();
            drawLines(canvas, xLabel(x), px, content.bottom + paint.getTextSize() + dp(2), paint);
        }
    }
}
