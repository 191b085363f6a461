package com.zenrivo.easysquare;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the generated Glide API (Glide's annotation processor is not run, so this
 * counterpart of GlideRequests is written by hand).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> o) {
        return (GlideOptions) super.apply(o);
    }
}
