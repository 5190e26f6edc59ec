package com.fenlerix.sutudengjv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used in layouts; it shows its text and compound drawables as a TextView does.
 */
public class CompoundIconTextView extends TextView {

    public CompoundIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
