// Stand-in for MPAndroidChart (not served here): a line chart View; joins each data set's points with a line, marks them with circles and writes values and x labels as text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] xr = xRange();
        float[] yr = yRange();
        drawLeftAxis(canvas, content, yr);
        float xScale = content.width() / (xr[1] - xr[0]);
        float yScale = content.height() / (yr[1] - yr[0]);
        paint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : data.getDataSets()) {
            float prevX = 0, prevY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = content.left + (e.getX() - xr[0]) * xScale;
                float py = content.bottom - (e.getY() - yr[0]) * yScale;
                if (i > 0) {
                    // Segments are always solid lines in the set's first colour, since dash and
                    // fill settings on LineDataSet are ignored in this stub, unlike the library.
                    paint.setColor(set.getColor(0));
                    paint.setStrokeWidth(dp(set.getLineWidth()));
                    canvas.drawLine(prevX, prevY, px, py, paint);
                    paint.setStrokeWidth(0);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(formatValue(e.getY()), px, py - dp(set.getCircleRadius()) - dp(3), paint);
                }
                prevX = px;
                prevY = py;
            }
        }
        drawXLabels(canvas, content, xr);
    }
}
