// Stand-in for MPAndroidChart (not served here): a bar chart View; draws each entry as a rectangle with its value and x label as text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub; MPAndroidChart draws a full-height shadow behind each bar when
     * enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart pads the x range by half a bar width so the edge bars fit.
     */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] xr = xRange();
        float[] yr = yRange();
        drawLeftAxis(canvas, content, yr);
        float xScale = content.width() / (xr[1] - xr[0]);
        float yScale = content.height() / (yr[1] - yr[0]);
        float half = data.getBarWidth() / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = content.left + (e.getX() - half - xr[0]) * xScale;
                float right = content.left + (e.getX() + half - xr[0]) * xScale;
                float top = Math.max(content.top, content.bottom - (e.getY() - yr[0]) * yScale);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, content.bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(formatValue(e.getY()), (left + right) / 2, top - dp(2), paint);
                }
            }
        }
        drawXLabels(canvas, content, xr);
    }
}
