// Stand-in for the image-slider library (com.smarteist.autoimageslider), written for this project.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

/**
 * Shows an adapter's pages one at a time: the current page's view is the only child.
 * With auto-cycle on, a main-thread Handler moves forward to the last page and back to the
 * first every 2 seconds. The timer stops when the view leaves its window.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;
    private static final long CYCLE_DELAY_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private int position;
    private int step = 1;
    private boolean autoCycle;
    private boolean cycling;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!cycling) return;
            advance();
            handler.postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public SliderView(Context context) { super(context); }

    public SliderView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSliderAdapter(SliderViewAdapter<?> newAdapter) {
        if (adapter != null) adapter.attach(null);
        adapter = newAdapter;
        if (adapter != null) adapter.attach(this);
        position = 0;
        step = 1;
        refresh();
    }

    /** Rebuilds the current page, first pulling the position back into range. */
    void refresh() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) { position = 0; return; }
        position = Math.max(0, Math.min(position, count - 1));
        addView(adapter.createPage(this, position));
    }

    private void advance() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        if (position + step < 0 || position + step >= count) step = -step;
        position += step;
        refresh();
    }

    // No indicator or page transform is drawn, and cycling always goes back and forth (the only
    // direction the app sets), so these settings have nothing to change.
    public void setIndicatorAnimation(IndicatorAnimationType animation) { }

    public void setSliderTransformAnimation(SliderAnimations animation) { }

    public void setAutoCycleDirection(int direction) { }

    public void setAutoCycle(boolean enabled) {
        autoCycle = enabled;
        if (!enabled) stopAutoCycle();
    }

    public void startAutoCycle() {
        if (!autoCycle) return;
        handler.removeCallbacks(tick);
        cycling = true;
        handler.postDelayed(tick, CYCLE_DELAY_MS);
    }

    private void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(tick);
    }

    // No indicator is drawn, so there is nothing to click.
    public void setOnIndicatorClickListener(DrawController.ClickListener listener) { }

    @Override protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}
