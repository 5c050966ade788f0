/*
 * Uses reflection to replace one of Typeface's static font fields with a font loaded from assets,
 * so text that relies on that default face draws with the asset font.
 */
package com.alberix.revise.util;

import java.lang.reflect.Field;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class TypefaceUtil {

	// Replaces the static Typeface field named staticTypefaceFieldName (e.g. "SERIF") with the asset font.
	public static void overrideFont(Context context, String staticTypefaceFieldName, String assetFont) {
		// Any failure, such as a missing asset or no field by that name, is logged, and the
		// existing font is kept.
		try {
			Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), assetFont);
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			// The null target means a static field is set, so no instance is passed.
			field.set(null, customTypeface);
		} catch (Exception e) {
			Log.e("TypefaceUtil", "Can not override " + staticTypefaceFieldName + " with " + assetFont, e);
		}
	}

}
