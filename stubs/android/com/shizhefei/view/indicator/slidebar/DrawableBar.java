/*
 * Stand-in for the shizhefei ViewPagerIndicator library's DrawableBar (not served by any
 * registry here): only the members the app and the other stand-ins call.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** The scroll bar under the selected tab: a drawable at its own size. */
public class DrawableBar {

    private final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
    }

    /** Draws the bar centred on centerX, resting on bottom. */
    public void draw(Canvas canvas, int centerX, int bottom) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(centerX - w / 2, bottom - h, centerX - w / 2 + w, bottom);
        drawable.draw(canvas);
    }
}
