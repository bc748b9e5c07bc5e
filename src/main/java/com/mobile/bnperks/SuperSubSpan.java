/*
 * Replaces text written as "top,bottom" with its two parts drawn at 1/2.5 of the surrounding text
 * size. One part sits above the baseline, the other below it, and both are right-aligned to the
 * wider part. getSize and draw measure with the same reduced paint, so the width reserved equals
 * the width drawn.
 */
package com.mobile.bnperks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws text of the form "super,sub" as stacked superscript and subscript.
 */
public class SuperSubSpan extends ReplacementSpan {
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // The covered text needs at least one comma so the split gives two parts; anything after a
        // second comma is ignored.
        String[] temp = text.subSequence(start, end).toString().split(",");

        TextPaint paint1 = getSuperSubPaint(paint);
        return (int)Math.max(paint1.measureText(temp[0]),paint1.measureText(temp[1]));

    }

    private static TextPaint getSuperSubPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(paint.getTextSize() / 2.5f);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        String[] temp = text.subSequence(start, end).toString().split(",");

        TextPaint paint1 = getSuperSubPaint(paint);
        float width1=paint1.measureText(temp[0]);
        float width2=paint1.measureText(temp[1]);

        float maxWidth = Math.max(width1,width2);

        // Each part moves right by its shortfall from the wider part; widths 30 and 18 put the
        // second part at x+12. The top part sits a third of the line height above the baseline,
        // and the bottom part a tenth below it.
        canvas.drawText(temp[0], maxWidth-width1 + x, y - ((float)(bottom-top)/3), paint1);
        canvas.drawText(temp[1], maxWidth-width2 + x, y + ((float)(bottom-top)/10), paint1);
    }
}
