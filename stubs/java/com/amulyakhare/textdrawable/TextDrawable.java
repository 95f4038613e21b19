// Stand-in for TextDrawable (com.amulyakhare:com.amulyakhare.textdrawable), the letter/number avatar
// drawable used across the app's lists. The registry does not serve it; this stand-in draws the same
// kind of shape: a filled round or rounded-rectangle shape with centred text and an optional border.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Arrays;
import java.util.Locale;

/**
 * A shape filled with one colour, with text drawn in its centre. Built through
 * {@link #builder()}: beginConfig() ... endConfig() sets text colour, font, upper-casing and
 * border width, then buildRound(text, colour) or buildRoundRect(text, colour, radius) makes it.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int borderThickness;
    private final Shape shape;
    private final float radius;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        shape = builder.shape;
        radius = builder.radius;
        text = builder.toUpperCase && builder.text != null ? builder.text.toUpperCase(Locale.getDefault()) : builder.text;
        borderThickness = builder.borderThickness;

        getPaint().setColor(builder.color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint();
        borderPaint.setColor(darker(builder.color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setAntiAlias(true);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    private static int darker(int color) {
        return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            if (shape instanceof OvalShape) {
                canvas.drawOval(rect, borderPaint);
            } else {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            }
        }
        if (text != null && !text.isEmpty()) {
            int count = canvas.save();
            canvas.translate(r.left, r.top);
            int width = r.width();
            int height = r.height();
            // Always half the shorter side in this stub, which matches the library's default; the
            // library also lets fontSize() set the size.
            textPaint.setTextSize(Math.min(width, height) / 2f);
            canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
            canvas.restoreToCount(count);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
        super.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The text shown, after upper-casing if configured. */
    public String getText() {
        return text;
    }

    /** Chooses the shape and makes the drawable, or opens the configuration. */
    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRound(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    /** What endConfig() returns: the shape builder, configured. */
    public interface IBuilder extends IShapeBuilder {
    }

    /**
     * The library's config builder also has width(), height(), fontSize() and bold(); this stub
     * has none of them, so code calling them does not compile against it.
     */
    public interface IConfigBuilder {
        IConfigBuilder textColor(int color);

        IConfigBuilder useFont(Typeface font);

        IConfigBuilder toUpperCase();

        /** Border width in pixels, drawn in a slightly darker shade of the fill colour. */
        IConfigBuilder withBorder(int thickness);

        IBuilder endConfig();
    }

    private static final class Builder implements IConfigBuilder, IBuilder {
        private String text = "";
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int borderThickness;
        private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        /**
         * Nothing in this stub sets isBold, so text is never fake-bold; the library sets it
         * through bold().
         */
        private boolean isBold;
        private boolean toUpperCase;
        private Shape shape = new RoundRectShape(null, null, null);
        private float radius;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            this.shape = new OvalShape();
            this.radius = 0;
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            this.shape = new RoundRectShape(radii, null, null);
            this.radius = radius;
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
