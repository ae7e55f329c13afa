package com.zaldenia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The pickers' spinner, used in layouts. Being a Spinner lets callers close its popup through
 * Spinner's onDetachedFromWindow.
 */
public class MaterialSpinner1 extends Spinner {

    public MaterialSpinner1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
