package com.zenrivo.easysquare;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

/**
 * Entry point of the generated Glide API (written by hand, as Glide's annotation processor is not
 * run). Requests made through it live as long as the application.
 */
public final class GlideApp {

    private static GlideRequests requests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        Glide glide = Glide.get(context);
        if (requests == null) {
            // The application lifecycle is always started and never stopped.
            Lifecycle lifecycle = new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            };
            requests = new GlideRequests(glide, lifecycle, Collections::emptySet, context.getApplicationContext());
        }
        return requests;
    }
}
