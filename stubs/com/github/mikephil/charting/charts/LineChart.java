/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves: a view
 * that keeps its line data and draws it: each data set as a line (and its filled area) over the x
 * indexes, scaled between zero (or the lowest value) and the highest value, with the x labels at the
 * chart's bottom or top and the left axis' labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "Description";
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    /**
     * Kept but never read: this stub handles no touch, dragging or pinching, whereas the library's
     * chart pans and zooms when these are on.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /**
     * Draws only the grid background, each set's line and fill, the x labels, the left axis' top
     * and bottom values and the description. Grid lines, axis lines, circles, values, the legend
     * and the right axis are never drawn here, though the library draws them when enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float labelSpace = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() * 2 : 0;
        final float left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? axisLeft.getTextSize() * 3 : 0;
        final float top = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelSpace : 0;
        final float bottom = getHeight() - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelSpace : 0);
        final float right = getWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);
        if (data == null || data.getXValCount() == 0) {
            return;
        }
        // Values 3 to 7 scale from 0 to 7, and values -2 to 5 scale from -2 to 5, with a span of
        // at least 1. The library takes its range from the axis' own settings instead.
        final float min = Math.min(0f, data.getYMin());
        final float range = Math.max(data.getYMax() - min, 1f);
        final float step = data.getXValCount() > 1 ? (right - left) / (data.getXValCount() - 1) : 0;
        for (LineDataSet set : data.getDataSets()) {
            final Path line = new Path();
            boolean first = true;
            for (Entry entry : set.getYVals()) {
                final float x = left + entry.getXIndex() * step;
                final float y = bottom - (entry.getVal() - min) / range * (bottom - top);
                if (first) {
                    line.moveTo(x, y);
                    first = false;
                } else {
                    line.lineTo(x, y);
                }
            }
            if (first) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                final Path fill = new Path(line);
                final java.util.List<Entry> entries = set.getYVals();
                fill.lineTo(left + entries.get(entries.size() - 1).getXIndex() * step, bottom);
                fill.lineTo(left + entries.get(0).getXIndex() * step, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            if (set.getLineWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                canvas.drawPath(line, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize());
            final float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - xAxis.getTextSize() / 2 : xAxis.getTextSize();
            for (int i = 0; i < data.getXValCount(); i++) {
                canvas.drawText(String.valueOf(data.getXVals().get(i)), left + i * step, y, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize());
            canvas.drawText(String.valueOf(Math.round(min + range)), 0, top + axisLeft.getTextSize(), paint);
            canvas.drawText(String.valueOf(Math.round(min)), 0, bottom, paint);
        }
        if (description != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(xAxis.getTextSize());
            canvas.drawText(description, right - paint.measureText(description), bottom - xAxis.getTextSize(), paint);
        }
    }
}
