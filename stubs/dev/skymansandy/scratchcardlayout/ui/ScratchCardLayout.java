// Stand-in for the ScratchCardLayout library's view: a working scratch-off cover drawn over the child views,
// cleared by a finger's drag; done once half the cover is cleared.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import f.a.a.b.a_2;

/**
 * Draws a bitmap cover over the child views and lets a finger erase it with a 40 dp round clearing
 * stroke, dragging from the last touch point to the new one. After each down, move, up or cancel
 * event it samples a 20 by 20 grid and reports the percent cleared, measured against the points
 * covered when the cover was made. Completion fires once at 50 percent, until e() rebuilds the
 * cover. The cover exists only once the view has a positive size, so touches pass straight through
 * to the children until then.
 */
public class ScratchCardLayout extends FrameLayout {

    private static final int DONE_PERCENT = 50;
    private static final int GRID = 20;
    private static final float BRUSH_DP = 40f;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a_2 listener;
    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private int coveredAtStart;
    private boolean scratchEnabled = true;
    private boolean revealed;
    private boolean started;
    private boolean done;
    private float lastX;
    private float lastY;

    public ScratchCardLayout(Context context) {
        this(context, null);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeWidth(BRUSH_DP * getResources().getDisplayMetrics().density);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchListener(a_2 listener) {
        this.listener = listener;
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        makeCover();
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    // Reset: the cover whole again, ready to be scratched.
    public void e() {
        revealed = false;
        started = false;
        done = false;
        makeCover();
    }

    // Reveal: the cover gone.
    public void d() {
        revealed = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeCover();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cover != null && !revealed) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!scratchEnabled || revealed || cover == null) {
            return super.dispatchTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (!started) {
                    started = true;
                    if (listener != null) {
                        listener.f();
                    }
                }
                coverCanvas.drawPoint(x, y, clearPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                coverCanvas.drawLine(lastX, lastY, x, y, clearPaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        reportProgress();
        return true;
    }

    // Draws the cover at the view's size from the drawable (plain grey if none).
    private void makeCover() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, w, h);
            scratchDrawable.draw(coverCanvas);
        } else {
            coverCanvas.drawColor(Color.GRAY);
        }
        coveredAtStart = countCovered();
        invalidate();
    }

    // Samples a coarse grid of the cover: how many points still have some paint.
    private int countCovered() {
        int count = 0;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                int px = (2 * i + 1) * cover.getWidth() / (2 * GRID);
                int py = (2 * j + 1) * cover.getHeight() / (2 * GRID);
                if (Color.alpha(cover.getPixel(px, py)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private void reportProgress() {
        int percent = coveredAtStart == 0 ? 100 : 100 * (coveredAtStart - countCovered()) / coveredAtStart;
        if (listener != null) {
            listener.a(this, percent);
        }
        if (percent >= DONE_PERCENT && !done) {
            done = true;
            if (listener != null) {
                listener.e();
            }
        }
    }
}
