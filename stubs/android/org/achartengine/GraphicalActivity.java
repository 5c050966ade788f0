// Stand-in for achartengine's GraphicalActivity (not served here): shows the bar chart whose dataset and renderer come in the intent extras.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalActivity extends Activity {

    private GraphicalView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // achartengine's activity takes the chart object and a window title from its extras; this
        // one rebuilds the chart from three extras.
        XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) getIntent().getSerializableExtra(ChartFactory.DATASET);
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra(ChartFactory.RENDERER);
        BarChart.Type type = (BarChart.Type) getIntent().getSerializableExtra(ChartFactory.TYPE);
        view = new GraphicalView(this, new BarChart(dataset, renderer, type));
        setTitle(renderer.getChartTitle());
        setContentView(view);
    }

    public GraphicalView getGraphicalView() {
        return view;
    }
}
