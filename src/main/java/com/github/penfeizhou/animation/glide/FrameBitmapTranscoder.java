package com.github.penfeizhou.animation.glide;

import load.Options;

import engine.Resource;

import recycle.BitmapPool;

import transcode.ResourceTranscoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.IOException;

/**
 * Turns a resource holding a decode.b_2 into a Bitmap resource.
 */
class FrameBitmapTranscoder implements ResourceTranscoder {
    private final BitmapPool decoder;

    FrameBitmapTranscoder(BitmapPool decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        com.github.penfeizhou.animation.decode.b_2 loader = (com.github.penfeizhou.animation.decode.b_2) toTranscode.get();
        try {
            Bitmap bitmap = loader.v(0);
            // BitmapResource.obtain ties the bitmap to the pool, so recycling the resource hands
            // the bitmap back to it.
            return BitmapResource.obtain(bitmap, decoder);
        } catch (IOException e) {
            // A read failure is only logged, and the caller gets null.
            e.printStackTrace();
        }
        return null;
    }
}
