// Stand-in for MPAndroidChart (not served here): ready-made colour lists for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(240, 160, 40), Color.rgb(230, 210, 60),
            Color.rgb(90, 170, 80), Color.rgb(60, 120, 200)
    };
}
