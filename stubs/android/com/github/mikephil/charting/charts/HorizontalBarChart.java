// Stand-in for MPAndroidChart (not served here): a bar chart View whose bars run left to right, one row per entry, each with its x label and value as text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] xr = xRange();
        float[] yr = yRange();
        float rowScale = content.height() / (xr[1] - xr[0]);
        float valueScale = content.width() / (yr[1] - yr[0]);
        float half = data.getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = content.top + (e.getX() - half - xr[0]) * rowScale;
                float bottom = content.top + (e.getX() + half - xr[0]) * rowScale;
                float right = Math.min(content.right, content.left + (e.getY() - yr[0]) * valueScale);
                paint.setColor(set.getColor(i));
                canvas.drawRect(content.left, top, right, bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(formatValue(e.getY()), right + dp(4), (top + bottom) / 2 + paint.getTextSize() / 3, paint);
                }
                if (getXAxis().isEnabled() && getXAxis().isDrawLabelsEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(dp(getXAxis().getTextSize()));
                    // X labels are written inside the start of each bar and the axis position is
                    // ignored; the library places them along the axis beside the bars.
                    drawLines(canvas, xLabel(e.getX()), content.left + dp(4), top + paint.getTextSize(), paint);
                }
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
    }
}
