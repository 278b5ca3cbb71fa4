/*
 * Stand-in for the TextDrawable library: a Drawable that fills a round shape with a colour and
 * draws short text (e.g. a letter) centred on it. Not the real library; only what the app calls.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws its text in white and bold, centred on a filled oval of the given colour. The oval also
 * comes from plain build(), where the library draws its default rectangle.
 */
public class TextDrawable extends Drawable {

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static IBuilder builder() {
        return new IBuilder() {
            @Override
            public TextDrawable build(String text, int color) {
                return new TextDrawable(text, color);
            }
        };
    }

    private final String text;
    private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        this.text = text;
        shape.setColor(color);
        letters.setColor(Color.WHITE);
        letters.setTextAlign(Paint.Align.CENTER);
        letters.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawOval(r.left, r.top, r.right, r.bottom, shape);
        letters.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float baseline = r.exactCenterY() - (letters.descent() + letters.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), baseline, letters);
    }

    @Override
    public void setAlpha(int alpha) {
        shape.setAlpha(alpha);
        letters.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shape.setColorFilter(cf);
        letters.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
