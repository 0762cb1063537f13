package com.ixtavex.app.uitls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nearest-size search that text, time and barcode elements use to pick a font size index. */
@RunWith(RobolectricTestRunner.class)
public class ArrayUtlsTest {

    private final float[] sizes = {1f, 2f, 3f, 4f, 5f, 6f, 7f};

    @Test
    public void findsTheNearestSize() {
        assertEquals(0, ArrayUtls.find(sizes, 0, sizes.length - 1, 0.2f));
        assertEquals(2, ArrayUtls.find(sizes, 0, sizes.length - 1, 3.1f));
        assertEquals(4, ArrayUtls.find(sizes, 0, sizes.length - 1, 4.8f));
        assertEquals(6, ArrayUtls.find(sizes, 0, sizes.length - 1, 99f));
    }

    @Test
    public void anExactMiddleValueIsItsOwnIndex() {
        // the middle value lies as far from both neighbours: the middle index is the answer
        assertEquals(3, ArrayUtls.find(sizes, 0, sizes.length - 1, 4f));
    }
}
