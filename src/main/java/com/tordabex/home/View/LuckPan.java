/*
 * A View that draws the wheel rotated by angle and animates angle so the spin stops on the luck
 * number. setItems and setLuckNumber must come before startRotate: the sweep divides by the item
 * count, and the end callback indexes items by the luck number. Drawing and spinning share one
 * geometry, where sector i starts at -90 + i*sweep degrees, clockwise, before rotation.
 */
package com.tordabex.home.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tordabex.home.callback.ResultCallback;

/**
 * The lucky-draw wheel: the prizes in equal sectors, clockwise from the pointer at the top. A spin
 * always stops with the sector of the luck number under the pointer, then hands that prize's text
 * to the callback.
 */
public class LuckPan extends View {

    /**
     * A spin of 4 turns lasts 4 × 800 = 3200 ms; the duration grows with the number of turns.
     */
    private static final int TURNS = 4;
    private static final long TURN_MILLIS = 800;
    private static final int[] SECTOR_COLORS = {Color.parseColor("#FFB74D"), Color.parseColor("#FFF3E0")};

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheel = new RectF();
    private final Path pointer = new Path();
    private String[] items = new String[0];
    private int luckNumber;
    private float angle;
    private ResultCallback callback;
    private ValueAnimator animator;

    public LuckPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#4E342E"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        pointerPaint.setColor(Color.parseColor("#D32F2F"));
    }

    public void setItems(String[] items) {
        this.items = items;
        invalidate();
    }

    public void setLuckNumber(int luckNumber) {
        this.luckNumber = luckNumber;
    }

    public void setLuckPanAnimEndCallBack(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Spins the usual number of turns plus extraTurns (fewer when negative) and stops on the luck
     * number; a spin still running is dropped without a result.
     */
    public void startRotate(int extraTurns) {
        // Listeners are removed before cancel because cancel fires onAnimationEnd; otherwise the
        // dropped spin would still report a result.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // extraTurns must leave turns at 1 or more: -4 gives 0 turns and a zero-length spin, and
        // -5 gives a negative duration, which setDuration rejects.
        int turns = TURNS + extraTurns;
        float sweep = 360f / items.length;
        // The spin ends at turns×360 minus the offset of the luck sector's middle, which brings
        // that middle to the top. Example with 8 items: sweep is 45, and luck 2 gives 1440 − 112.5
        // = 1327.5. The sector's middle, −90 + 112.5 = 22.5, then lands on 1350, which is 270 mod
        // 360, the top. Starting from angle % 360 keeps the wheel where it stands.
        animator = ValueAnimator.ofFloat(angle % 360, turns * 360f - (luckNumber + 0.5f) * sweep);
        animator.setDuration(turns * TURN_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    // luckNumber is read when the spin ends, so changing it mid-spin changes the
                    // reported prize but not the stop point.
                    callback.onResult(items[luckNumber]);
                }
            }
        });
        animator.start();
    }

    /** A spin still running when the wheel leaves the screen ends without a result. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The wheel is the largest circle centred in the view, e.g. a 300×400 view gives radius
        // 150.
        float radius = Math.min(centerX, centerY);
        wheel.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        if (items != null && items.length > 0) {
            float sweep = 360f / items.length;
            canvas.save();
            canvas.rotate(angle, centerX, centerY);
            for (int i = 0; i < items.length; i++) {
                sectorPaint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
                canvas.drawArc(wheel, -90 + i * sweep, sweep, true, sectorPaint);
                double middle = Math.toRadians(-90 + (i + 0.5) * sweep);
                float x = centerX + (float) (Math.cos(middle) * radius * 0.65);
                float y = centerY + (float) (Math.sin(middle) * radius * 0.65);
                // Ascent is negative, so shifting by half of ascent+descent centres the text
                // vertically on the point.
                canvas.drawText(items[i], x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
            canvas.restore();
        }
        // The pointer is a downward triangle at the top edge, drawn after restore so it does not
        // rotate: its base is radius/5 wide and its tip sits radius/5 below the edge.
        float half = radius / 10;
        pointer.reset();
        pointer.moveTo(centerX - half, centerY - radius);
        pointer.lineTo(centerX + half, centerY - radius);
        pointer.lineTo(centerX, centerY - radius + 2 * half);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
