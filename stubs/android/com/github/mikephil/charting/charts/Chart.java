// Stand-in for MPAndroidChart (not served here): the base chart View; keeps the data it is handed and draws it plainly with Canvas (animations and touch are accepted and ignored).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private float extraLeft, extraTop, extraRight, extraBottom;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
    }

    /**
     * Touch is ignored in this stub, so the chart never reacts to drag, zoom or tap; in the
     * library this call turns those gestures on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Nothing is highlighted by this drawing, so this only redraws. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * This stub and the other animate overloads only redraw at once with the final values, whereas
     * the library animates over the given duration and easing.
     */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        invalidate();
    }

    /** Draws the data inside the content rectangle. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Legend rows: one per data set; the pie chart overrides this with one per slice. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected String formatValue(float value) {
        ValueFormatter formatter = data.getValueFormatter();
        return (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(value);
    }

    /** Draws text that may hold line breaks, one line under the other. */
    protected void drawLines(Canvas canvas, String text, float x, float y, Paint p) {
        for (String line : text.split("\n")) {
            canvas.drawText(line, x, y, p);
            y += p.getTextSize();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float legendHeight = legend.isEnabled() ? dp(legend.getTextSize()) * 2 : 0;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        RectF content = new RectF(getPaddingLeft() + dp(extraLeft) + dp(30),
                getPaddingTop() + dp(extraTop) + dp(10) + (legendTop ? legendHeight : 0),
                getWidth() - getPaddingRight() - dp(extraRight) - dp(10),
                getHeight() - getPaddingBottom() - dp(extraBottom) - dp(20) - (legendTop ? 0 : legendHeight));
        if (content.width() > 0 && content.height() > 0) {
            drawChart(canvas, content);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, legendTop ? getPaddingTop() + legendHeight * 0.75f : getHeight() - getPaddingBottom() - legendHeight / 4);
        }
        if (description.isEnabled() && description.getText().length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), paint);
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        collectLegend(labels, colors);
        float form = dp(legend.getFormSize());
        float x = getPaddingLeft() + dp(10);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, baseline - form / 2 - dp(1), x + form, baseline - form / 2 + dp(1), paint);
            } else {
                canvas.drawRect(x, baseline - form, x + form, baseline, paint);
            }
            x += form + dp(4);
            String label = labels.get(i) != null ? labels.get(i) : "";
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + dp(10);
        }
    }
}
