// Stand-in for youth Banner 1.4.x (not served by any registry here): page animation choices.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public class Transformer {
    /** The plain ViewPager slide (no extra transformer). */
    public static final Class<? extends ViewPager.PageTransformer> Default = ViewPager.PageTransformer.class;
}
