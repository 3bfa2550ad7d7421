/*
 * Every builder option is ignored, unlike the library's builder, and start always opens
 * ImageSelectorActivity for a result.
 */
package com.donkingliang.imageselector.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Stand-in for donkingliang's ImageSelector (not served by any registry here): the builder the app
 * calls. start opens ImageSelectorActivity, a small picker over the device's images, which returns
 * the chosen path under SELECT_RESULT. Camera, crop and preview are accepted and not offered.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            return this;
        }

        public ImageSelectorBuilder setCrop(boolean crop) {
            return this;
        }

        public ImageSelectorBuilder setCropRatio(float ratio) {
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(new Intent(fragment.getContext(), ImageSelectorActivity.class), requestCode);
        }
    }
}
