package com.alberix.revise.adapter;

import android.content.Context;
import android.widget.TextView;

// Section tab label created in code by the test screens.
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

}
