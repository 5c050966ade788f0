// Stand-in for achartengine's BarChart (not served here): draws the dataset as plain bars with Canvas (side by side, or overlaid for STACKED), with titles, labels and values as text.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.io.Serializable;
import java.util.Map;

public class BarChart implements Serializable {

    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public Type getType() {
        return type;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        paint.setAntiAlias(true);
        paint.setTypeface(r.getTextTypeface());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(x, y, x + width, y + height, paint);

        int[] m = r.getMargins();
        float legendHeight = r.isShowLegend() ? r.getLegendTextSize() * 2 : 0;
        float left = x + m[1];
        float top = y + m[0] + r.getChartTitleTextSize();
        float right = x + width - m[3];
        float bottom = y + height - m[2] - legendHeight - r.getLabelsTextSize() - r.getAxisTitleTextSize();
        if (right <= left || bottom <= top) {
            return;
        }
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE, dataMaxY = 0, dataMinY = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dataMinX = Math.min(dataMinX, series.getX(i));
                dataMaxX = Math.max(dataMaxX, series.getX(i));
                dataMinY = Math.min(dataMinY, series.getY(i));
                dataMaxY = Math.max(dataMaxY, series.getY(i));
            }
        }
        if (dataMinX > dataMaxX) {
            dataMinX = 0;
            dataMaxX = 1;
        }
        double minX = Double.isNaN(r.getXAxisMin()) ? dataMinX - 0.5 : r.getXAxisMin();
        double maxX = Double.isNaN(r.getXAxisMax()) ? dataMaxX + 0.5 : r.getXAxisMax();
        double minY = Double.isNaN(r.getYAxisMin()) ? dataMinY : r.getYAxisMin();
        double maxY = Double.isNaN(r.getYAxisMax()) ? dataMaxY : r.getYAxisMax();
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float xScale = (float) ((right - left) / (maxX - minX));
        float yScale = (float) ((bottom - top) / (maxY - minY));

        // y labels and grid
        paint.setTextSize(r.getLabelsTextSize());
        // Y labels are always right-aligned here; achartengine aligns them as set through
        // setYLabelsAlign, which this renderer ignores.
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= r.getYLabels() && r.getYLabels() > 0; i++) {
            double value = minY + (maxY - minY) * i / r.getYLabels();
            float py = bottom - (float) (value - minY) * yScale;
            if (r.isShowGrid()) {
                // Grid lines get a fixed grey here, while achartengine draws them in the
                // renderer's grid colour.
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, py, right, py, paint);
            }
            paint.setColor(r.getYLabelsColor());
            canvas.drawText(format(value), left - 4, py + r.getLabelsTextSize() / 3, paint);
        }

        // x labels: numeric ones, then the text labels
        paint.setColor(r.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = bottom + r.getLabelsTextSize() + 4;
        for (int i = 0; i <= r.getXLabels() && r.getXLabels() > 0; i++) {
            double value = minX + (maxX - minX) * i / r.getXLabels();
            drawXLabel(canvas, format(value), left + (float) (value - minX) * xScale, labelY, paint);
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            if (label.getKey() >= minX && label.getKey() <= maxX) {
                drawXLabel(canvas, label.getValue().trim(), left + (float) (label.getKey() - minX) * xScale, labelY, paint);
            }
        }

        // axes
        paint.setColor(r.getLabelsColor());
        // Axes are drawn in the labels colour here, while achartengine uses the renderer's
        // separate axes colour.
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // bars and their values
        int seriesCount = dataset.getSeriesCount();
        float group = xScale / Math.max(1f, 1f + (float) r.getBarSpacing());
        // STACKED draws every series over the same full-width slot, in series order
        boolean stacked = type == Type.STACKED;
        float barWidth = stacked ? group : group / Math.max(1, seriesCount);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = s < r.getSeriesRendererCount() ? r.getSeriesRendererAt(s) : null;
            for (int i = 0; i < series.getItemCount(); i++) {
                float barLeft = left + (float) (series.getX(i) - minX) * xScale - group / 2 + (stacked ? 0 : s * barWidth);
                float barTop = bottom - (float) (series.getY(i) - minY) * yScale;
                paint.setColor(sr != null ? sr.getColor() : Color.BLUE);
                canvas.drawRect(barLeft, Math.min(barTop, bottom), barLeft + barWidth, Math.max(barTop, bottom), paint);
                if (sr != null && sr.isDisplayChartValues()) {
                    paint.setColor(r.getLabelsColor());
                    canvas.drawText(format(series.getY(i)), barLeft + barWidth / 2, Math.max(barTop - 4, top + r.getLabelsTextSize()), paint);
                }
            }
        }
        canvas.restore();

        // titles
        paint.setColor(r.getLabelsColor());
        paint.setTextSize(r.getChartTitleTextSize());
        canvas.drawText(r.getChartTitle(), x + width / 2f, y + m[0] / 2f + r.getChartTitleTextSize(), paint);
        paint.setTextSize(r.getAxisTitleTextSize());
        canvas.drawText(r.getXTitle(), (left + right) / 2, labelY + r.getAxisTitleTextSize() + 4, paint);
        canvas.save();
        canvas.rotate(-90, x + r.getAxisTitleTextSize(), (top + bottom) / 2);
        canvas.drawText(r.getYTitle(), x + r.getAxisTitleTextSize(), (top + bottom) / 2, paint);
        canvas.restore();

        // legend: a colour square and the title of each series
        if (r.isShowLegend()) {
            paint.setTextSize(r.getLegendTextSize());
            paint.setTextAlign(Paint.Align.LEFT);
            float lx = left;
            float ly = y + height - m[2] - r.getLegendTextSize() / 2;
            for (int s = 0; s < seriesCount; s++) {
                SimpleSeriesRenderer sr = s < r.getSeriesRendererCount() ? r.getSeriesRendererAt(s) : null;
                paint.setColor(sr != null ? sr.getColor() : Color.BLUE);
                canvas.drawRect(lx, ly - r.getLegendTextSize(), lx + r.getLegendTextSize(), ly, paint);
                lx += r.getLegendTextSize() * 1.5f;
                String title = dataset.getSeriesAt(s).getTitle();
                paint.setColor(r.getLabelsColor());
                canvas.drawText(title, lx, ly, paint);
                lx += paint.measureText(title) + r.getLegendTextSize();
            }
        }
    }

    private void drawXLabel(Canvas canvas, String text, float px, float py, Paint paint) {
        canvas.save();
        canvas.rotate(renderer.getXLabelsAngle(), px, py);
        canvas.drawText(text, px, py, paint);
        canvas.restore();
    }

    private static String format(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 100) / 100.0);
    }
}
