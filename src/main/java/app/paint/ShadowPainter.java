/*
 * Holds the paints and gradient stops for drawing a soft shadow. setBaseColor derives three shades
 * of one color, with alpha falling from center to edge, and gives the center shade to the shadow
 * paint. The fill and outline paints share dithered fill settings.
 */
package app.paint;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter
{
    /**
     * Alpha on the 0..255 scale: 68 is about 27% opaque, 20 about 8%.
     */
    private static final int SHADOW_ALPHA_NORM = 68;
    private static final int SHADOW_ALPHA_LOW = 20;
    public final static int[] SHADOW_COLORS = new int[3];

    public final static float[] SHADOW_STOPS = new float[]{ 0f, 0.5f, 1f };


    public final static int[] FILL_COLORS = new int[4];
    public final static float[] FILL_STOPS = new float[]{ 0f, 0f, 0.5f, 1f };
    public int centerColor;

    public int midColor;

    public int edgeColor;


    // transparent paint
    public Paint clearPaint = new Paint();

    public final Paint shadowPaint;

    public final Paint fillPaint;

    public final Paint outlinePaint;

    public final Path shadowPath = new Path();

    public ShadowPainter()
    {
        // Must exist before setBaseColor runs, since that method sets its color.
        this.shadowPaint = new Paint();
        setBaseColor(Color.BLACK);

        clearPaint.setColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copy constructor, so the outline starts with the dither flag and fill style but can
        // change independently.
        outlinePaint = new Paint(fillPaint);
    }

    /**
     * Example: Color.BLACK yields 0x44000000, 0x14000000 and 0x00000000; only the alpha byte of
     * baseColor is replaced.
     */
    public final void setBaseColor(int baseColor){
        // shadow colors fade out from center to edge
        centerColor = ColorUtils.setAlphaComponent(baseColor, SHADOW_ALPHA_NORM);
        midColor = ColorUtils.setAlphaComponent(baseColor, SHADOW_ALPHA_LOW);
        edgeColor = ColorUtils.setAlphaComponent(baseColor, 0);

        shadowPaint.setColor(centerColor);

    }


}
