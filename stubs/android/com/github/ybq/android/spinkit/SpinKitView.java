/*
 * A plain indeterminate ProgressBar; none of SpinKit's animated styles are drawn.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for ybq's Android-SpinKit view (not served by any registry here): the loading dialog only
 * shows it, so a plain spinning progress bar does its work.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
