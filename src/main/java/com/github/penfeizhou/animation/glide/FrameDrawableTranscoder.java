/*
 * A Glide transcoder that wraps a frame-sequence decoder in the animated drawable for its format
 * and returns it as a DrawableResource. The format is chosen by instanceof on the decoder, in the
 * order APNG, WebP, GIF, AVIF. Each branch builds its drawable with autoplay off and the
 * no-measure option applied. It then wraps the drawable in an anonymous resource that reports the
 * drawable's memory size, stops it on recycle and gives plain Drawable as its class.
 */
package com.github.penfeizhou.animation.glide;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.github.penfeizhou.animation.gif.decode.GifDecoder;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

import com.github.penfeizhou.animation.webp.decode.WebPDecoder;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.github.penfeizhou.animation.apng.decode.APNGDecoder;

import com.github.penfeizhou.animation.avif.decode.AVIFDecoder;

import com.github.penfeizhou.animation.decode.FrameSeqDecoder;

import android.graphics.drawable.Drawable;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.avif.AVIFDrawable;
import com.github.penfeizhou.animation.gif.GifDrawable;
import com.github.penfeizhou.animation.webp.WebPDrawable;

/**
 * Description: Transform a decoder to a drawable
 */
class FrameDrawableTranscoder implements ResourceTranscoder {

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The cast throws ClassCastException if the resource does not hold a FrameSeqDecoder.
        FrameSeqDecoder loader = (FrameSeqDecoder) toTranscode.get();
        // The option value is unboxed directly, so a null value would throw here.
        final boolean noMeasure = ((Boolean) options.get(AnimationDecoderOption.NO_ANIMATION_BOUNDS_MEASURE)).booleanValue();
        // Picks the drawable type from the decoder type. The four branches differ only in that
        // type. A decoder matching none of them yields null.
        if (loader instanceof APNGDecoder) {
            // The drawable takes the decoder itself, so the drawable and the resource share that
            // one decoder.
            final APNGDrawable drawable = new APNGDrawable((APNGDecoder) loader);
            // The same two calls with the same arguments are made in every branch.
            drawable.setAutoPlay(false);
            // With autoplay off, the drawable does not start animating by itself once it is built.
            drawable.setNoMeasure(noMeasure);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    // The size that Glide's cache accounting uses comes from the drawable's own
                    // estimate of its memory, not from the image's dimensions.
                    return drawable.getMemorySize();
                }

                @Override
                public void initialize() {
                    // Only calls DrawableResource.initialize; there is no setup specific to the
                    // format.
                    super.initialize();
                }

                @Override
                public void recycle() {
                    // Recycling only stops the animation. Nothing is returned to a pool here.
                    drawable.stop();
                }

                @Override
                public Class getResourceClass() {
                    // Reported as plain Drawable, so callers see the same class for every format.
                    return Drawable.class;
                }
            };
        }
        if (loader instanceof WebPDecoder) {
            // The WebP branch follows the same steps as the APNG one, with WebPDrawable.
            final WebPDrawable drawable = new WebPDrawable((WebPDecoder) loader);
            drawable.setAutoPlay(false);
            drawable.setNoMeasure(noMeasure);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    // The WebP drawable's own memory estimate.
                    return drawable.getMemorySize();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }

                @Override
                public void recycle() {
                    // Stops the WebP animation when Glide releases the resource.
                    drawable.stop();
                }

                @Override
                public Class getResourceClass() {
                    return Drawable.class;
                }
            };
        }
        if (loader instanceof GifDecoder) {
            // The GIF branch follows the same steps, with GifDrawable.
            final GifDrawable drawable = new GifDrawable((GifDecoder) loader);
            drawable.setAutoPlay(false);
            drawable.setNoMeasure(noMeasure);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    // The GIF drawable's own memory estimate.
                    return drawable.getMemorySize();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }

                @Override
                public void recycle() {
                    // Stops the GIF animation when Glide releases the resource.
                    drawable.stop();
                }

                @Override
                public Class getResourceClass() {
                    return Drawable.class;
                }
            };
        }
        if (loader instanceof AVIFDecoder) {
            // The AVIF branch, checked last, follows the same steps with AVIFDrawable.
            final AVIFDrawable drawable = new AVIFDrawable((AVIFDecoder) loader);
            drawable.setAutoPlay(false);
            drawable.setNoMeasure(noMeasure);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    // The AVIF drawable's own memory estimate.
                    return drawable.getMemorySize();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }

                @Override
                public void recycle() {
                    // Stops the AVIF animation when Glide releases the resource.
                    drawable.stop();
                }

                @Override
                public Class getResourceClass() {
                    return Drawable.class;
                }
            };
        }
        // Reached only when the decoder is none of APNG, WebP, GIF or AVIF.
        return null;
    }
}
