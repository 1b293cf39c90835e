package com.github.penfeizhou.animation.glide;

import load.Options;

import engine.Resource;

import gifdecode.GifFrameDecoder;

import drawable.DrawableResource;

import webpdecode.WebpFrameDecoder;

import transcode.ResourceTranscoder;

import apngdecode.ApngFrameDecoder;

import avifdecode.AvifFrameDecoder;

import options.AnimationOptions;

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
        com.github.penfeizhou.animation.decode.b_2 loader = (com.github.penfeizhou.animation.decode.b_2) toTranscode.get();
        // The option value is unboxed directly, so a null value would throw here.
        final boolean secondaryFrameCache = ((Boolean) options.get(AnimationOptions.SECONDARY_FRAME_CACHE)).booleanValue();
        // Picks the drawable type from the decoder type. The four branches differ only in that
        // type. A decoder matching none of them yields null.
        if (loader instanceof ApngFrameDecoder) {
            final APNGDrawable drawable = new APNGDrawable((ApngFrameDecoder) loader);
            // The same two calls with the same arguments are made in every branch.
            drawable.k(false);
            drawable.l(secondaryFrameCache);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    return drawable.d();
                }

                @Override
                public void initialize() {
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
        if (loader instanceof WebpFrameDecoder) {
            final WebPDrawable drawable = new WebPDrawable((WebpFrameDecoder) loader);
            drawable.k(false);
            drawable.l(secondaryFrameCache);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    return drawable.d();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }

                @Override
                public void recycle() {
                    drawable.stop();
                }

                @Override
                public Class getResourceClass() {
                    return Drawable.class;
                }
            };
        }
        if (loader instanceof GifFrameDecoder) {
            final GifDrawable drawable = new GifDrawable((GifFrameDecoder) loader);
            drawable.k(false);
            drawable.l(secondaryFrameCache);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    return drawable.d();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }

                @Override
                public void recycle() {
                    drawable.stop();
                }

                @Override
                public Class getResourceClass() {
                    return Drawable.class;
                }
            };
        }
        if (loader instanceof AvifFrameDecoder) {
            final AVIFDrawable drawable = new AVIFDrawable((AvifFrameDecoder) loader);
            drawable.k(false);
            drawable.l(secondaryFrameCache);
            return new DrawableResource(drawable) {
                @Override
                public int getSize() {
                    return drawable.d();
                }

                @Override
                public void initialize() {
                    super.initialize();
                }

                @Override
                public void recycle() {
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
