package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/**
 * A dashboard gauge: the percent in its middle and an arc that fills to it, drawn in the normal
 * colour or, when not normal, the warning colour.
 */
public class DashboardDegreeView extends TextView {
    private static final float START_ANGLE = 135;
    private static final float FULL_SWEEP = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degree;

    public DashboardDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(getResources().getDimension(R.dimen.dashboard_degree_stroke));
        setIsNormal(true);
    }

    /** The percent shown, 0 to 100. */
    public void setDegree(float degree) {
        this.degree = Math.max(0, Math.min(100, degree));
        setText(getResources().getString(R.string.dashboard_degree, Math.round(this.degree)));
        invalidate();
    }

    public void setIsNormal(boolean isNormal) {
        int color = getResources().getColor(isNormal ? R.color.dashboard_degree_normal : R.color.dashboard_degree_warning);
        arcPaint.setColor(color);
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth() / 2;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, START_ANGLE,
                FULL_SWEEP * degree / 100, false, arcPaint);
        super.onDraw(canvas);
    }
}
