/*
 * Draws a RoundedImageView into a 100 by 100 bitmap and checks which pixels its shape clips. With
 * the default oval setting, a solid red drawable stays red at the centre and at the middle of the
 * left edge but is transparent near the corners. After setOval(false) the corner is drawn.
 */
package com.telvefen.chatting.ui.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedImageViewTest {

    private static Bitmap draw(RoundedImageView view) {
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(exactly100, exactly100);
        // The view is placed at the origin so bitmap coordinates equal view coordinates.
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void imageIsCutToTheCircleUnlessOvalIsOff() {
        RoundedImageView view = new RoundedImageView(RuntimeEnvironment.getApplication(), null);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.RED));

        Bitmap round = draw(view);
        assertEquals(Color.RED, round.getPixel(50, 50));
        // (2, 50) is 48 from the centre (50, 50), inside a radius of 50.
        assertEquals(Color.RED, round.getPixel(2, 50));
        // (2, 2) is about 67.9 from the centre, outside the circle, so it stays transparent.
        assertEquals(Color.TRANSPARENT, round.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, round.getPixel(97, 97));

        view.setOval(false);
        assertEquals(Color.RED, draw(view).getPixel(2, 2));
    }
}
