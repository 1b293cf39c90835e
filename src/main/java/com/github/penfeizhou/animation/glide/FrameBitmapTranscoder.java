/*
 * A Glide transcoder that takes the first frame of a decoded animation as a still Bitmap and wraps
 * it as a BitmapResource tied to the pool.
 */
package com.github.penfeizhou.animation.glide;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;

import java.io.IOException;

/**
 * Turns a resource holding a FrameSeqDecoder into a Bitmap resource.
 */
class FrameBitmapTranscoder implements ResourceTranscoder {
    /**
     * Given at construction and shared by every resource this transcoder returns.
     */
    private final BitmapPool bitmapPool;

    FrameBitmapTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The cast throws ClassCastException if the resource does not hold a FrameSeqDecoder.
        FrameSeqDecoder loader = (FrameSeqDecoder) toTranscode.get();
        try {
            // Index 0 is the first frame. Reading it can throw IOException when the frame cannot
            // be decoded.
            Bitmap bitmap = loader.getFrameBitmap(0);
            // BitmapResource.obtain ties the bitmap to the pool, so recycling the resource hands
            // the bitmap back to it.
            return BitmapResource.obtain(bitmap, bitmapPool);
        } catch (IOException e) {
            // A read failure is only logged, and the caller gets null.
            e.printStackTrace();
        }
        return null;
    }
}
