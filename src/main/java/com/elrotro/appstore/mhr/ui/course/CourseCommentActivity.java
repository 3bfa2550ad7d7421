/*
 * Opens a screen with the same behaviour as CourseListActivity, since it overrides nothing, under
 * its own activity class; launch starts it from any non-null context.
 */
package com.elrotro.appstore.mhr.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CourseCommentActivity extends CourseListActivity {

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, CourseCommentActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
