/*
 * decodeOnHost replaces the process-wide Fresco pipeline with one that decodes on the JVM, so
 * image views can load real pictures under Robolectric. It uses MHRApplication.instance, so it
 * must run after the app exists.
 */
package testutil;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import com.elrotro.appstore.mhr.MHRApplication;

/**
 * Fresco set up so that images decode on the JVM: Java memory instead of Fresco's native
 * libraries, and a plain BitmapFactory decoder, because Robolectric's BitmapFactory ignores
 * inBitmap, which Fresco's platform decoders require.
 */
public final class HostImages {

    private HostImages() {
    }

    public static void decodeOnHost() {
        // The running pipeline is shut down first, so the new config takes its place.
        Fresco.shutDown();
        Fresco.initialize(MHRApplication.instance, ImagePipelineConfig.newBuilder(MHRApplication.instance)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, 0))
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
