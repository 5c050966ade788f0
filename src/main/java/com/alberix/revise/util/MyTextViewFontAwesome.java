/*
 * Makes every constructor path load the icon font once per process into a static cache and apply
 * it, so all instances share one Typeface instead of reading the asset again.
 */
package com.alberix.revise.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// TextView that draws its text (icon glyphs) with the icon font from assets.
public class MyTextViewFontAwesome extends TextView {

	/**
	 * Static, so all instances share it; the first view created triggers the asset load.
	 */
	private static Typeface iconTypeface;

	public MyTextViewFontAwesome(Context context) {
		super(context);
		init(context);
	}

	public MyTextViewFontAwesome(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTextViewFontAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Every constructor ends here, so views inflated from XML through the attrs constructors get
	 * the font too.
	 */
	private void init(Context context) {
		if (iconTypeface == null)
			iconTypeface = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		setTypeface(iconTypeface);
	}

}
