package com.talneno.ultimate.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon button whose art is a plain placeholder shape: it writes a short word (android:text in
 * XML) over the shape so that such buttons can be told apart. It stays an ImageView, so the code
 * that looks it up or binds it is unchanged, and the word follows its visibility, scale and clicks.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence word;

    public WordImageView(Context context, CharSequence word) {
        this(context, (AttributeSet) null);
        this.word = word;
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        word = a.getText(0);
        a.recycle();
        float dp = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // A dark edge keeps the white word readable on light and dark shapes alike.
        paint.setShadowLayer(2 * dp, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word == null || getWidth() == 0) return;
        String text = word.toString();
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        // Shrunk to fit the button's width.
        float fit = getWidth() * 0.9f / paint.measureText(text);
        if (fit < 1) paint.setTextSize(paint.getTextSize() * fit);
        canvas.save();
        // Upright even where the icon is turned (the chat's send arrow).
        canvas.rotate(-getRotation(), getWidth() / 2f, getHeight() / 2f);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        canvas.restore();
    }
}
