/*
 * Thin wrappers over Glide that load a URL into an ImageView, with an option to force the decoded
 * size.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * 加载网络图片到 ImageView
     */
    public static void show(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 按给定尺寸(px)加载;尺寸未定(<=0)时按 ImageView 的大小
     */
    public static void show(Context context, String url, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // Both sides must be positive; e.g. width 200 with height 0 skips override, so Glide sizes
        // the image to the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
