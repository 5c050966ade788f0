// Stand-in for achartengine's ChartFactory (not served here): builds bar chart views, or intents for GraphicalActivity that carry the dataset and renderer.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static final String DATASET = "dataset";
    public static final String RENDERER = "renderer";
    public static final String TYPE = "type";

    private ChartFactory() {
    }

    /**
     * Nothing is checked here; achartengine throws IllegalArgumentException when the dataset or
     * renderer is null or their series counts differ.
     */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }

    public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        Intent intent = new Intent(context, GraphicalActivity.class);
        intent.putExtra(DATASET, dataset);
        intent.putExtra(RENDERER, renderer);
        intent.putExtra(TYPE, type);
        return intent;
    }
}
