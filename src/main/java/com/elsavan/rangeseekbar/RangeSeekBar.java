package com.elsavan.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elsavan.R;

/**
 * A seek bar with two thumbs that picks a range inside [absoluteMinValue, absoluteMaxValue] (layout
 * attributes). It is inflated from layouts, where the bounds are integers, so T is Integer there.
 * The selected values are drawn above their thumbs; when the user lets go of a dragged thumb the new
 * range goes to the OnRangeSeekBarChangeListener. Setting a value from code tells no listener.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius, textSize;
    private final int absoluteMin, absoluteMax;
    /** The two thumbs as fractions (0..1) of the way from absoluteMin to absoluteMax. */
    private double normalizedMin = 0d, normalizedMax = 1d;
    /** The thumb being dragged: 1 min, 2 max, 0 none. */
    private int pressedThumb = 0;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        absoluteMin = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0);
        absoluteMax = a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        textSize = 14 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return valueOf(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return valueOf(normalizedMax);
    }

    /** Kept within the bounds and not above the selected maximum. */
    public void setSelectedMinValue(T value) {
        normalizedMin = Math.max(0d, Math.min(normalizedMax, normalized(value)));
        invalidate();
    }

    /** Kept within the bounds and not below the selected minimum. */
    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.min(1d, Math.max(normalizedMin, normalized(value)));
        invalidate();
    }

    private double normalized(T value) {
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        return (T) Integer.valueOf((int) Math.round(absoluteMin + normalized * (absoluteMax - absoluteMin)));
    }

    private float screenX(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double normalizedAt(float x) {
        double n = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        return Math.max(0d, Math.min(1d, n));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (2 * thumbRadius + 1.5f * textSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineY = getHeight() - thumbRadius;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.grey_line));
        canvas.drawLine(thumbRadius, lineY, getWidth() - thumbRadius, lineY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawLine(screenX(normalizedMin), lineY, screenX(normalizedMax), lineY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawCircle(screenX(normalizedMin), lineY, thumbRadius, paint);
        canvas.drawCircle(screenX(normalizedMax), lineY, thumbRadius, paint);
        canvas.drawText(String.valueOf(getSelectedMinValue()), screenX(normalizedMin), textSize, paint);
        canvas.drawText(String.valueOf(getSelectedMaxValue()), screenX(normalizedMax), textSize, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; at a tie (thumbs on top of each other) the side the finger is on decides.
                float toMin = Math.abs(event.getX() - screenX(normalizedMin));
                float toMax = Math.abs(event.getX() - screenX(normalizedMax));
                pressedThumb = toMin < toMax || (toMin == toMax && event.getX() < screenX(normalizedMin)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(event.getX());
                pressedThumb = 0;
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        if (pressedThumb == 1) {
            normalizedMin = Math.min(normalizedMax, normalizedAt(x));
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(normalizedMin, normalizedAt(x));
        }
        invalidate();
    }
}
