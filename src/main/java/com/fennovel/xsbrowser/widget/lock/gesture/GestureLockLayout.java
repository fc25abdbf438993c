/*
 * Lets the user draw a pattern by touch over a square grid of dots and hands the finished pattern
 * to a listener. onTouchEvent collects the dots under the finger into selected and, on release,
 * passes a copy to finishPattern. In mode 0, finishPattern records and compares patterns for the
 * reset listener; in mode 1, it checks them against answer and counts failures for the verify
 * listener. Mode 1 stops taking touches once failCount reaches tryTimes. setMode clears the
 * failures and the first pattern.
 */
package com.fennovel.xsbrowser.widget.lock.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotCount x dotCount pattern lock. The pattern is the list of dot indices in drawing order
 * (row by row from 0); its toString() text, e.g. "[0, 4, 8]", is what PasswordStore keeps.
 * Mode 0 sets a pattern (drawn twice), mode 1 verifies one against the answer.
 */
public class GestureLockLayout extends View {
    public int mode = 1;
    public int dotCount = 3;
    public int minCount = 1;
    /**
     * The number of failures allowed in mode 1; failCount is cleared only by setMode.
     */
    public int tryTimes = 5;
    public int failCount;
    public String answer;
    public List<Integer> firstPattern;
    public List<Integer> selected = new ArrayList<>();
    public boolean drawing;
    public float touchX, touchY;
    public OnLockVerifyListener verifyListener;
    public OnLockResetListener resetListener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        firstPattern = null;
        failCount = 0;
        resetGesture();
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        verifyListener = listener;
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        resetListener = listener;
    }

    // Clears the drawn pattern
    public void resetGesture() {
        selected.clear();
        drawing = false;
        invalidate();
        if (verifyListener != null) {
            // onReset is sent in either mode whenever the drawing is cleared, including by setMode
            // and ACTION_CANCEL.
            verifyListener.onReset();
        }
    }

    public void reset() {
        resetGesture();
    }

    /**
     * A finished drawing. Mode 0: too short -> onTooFewDots; first -> onFirstDrawn; second ->
     * onResetResult (the first stays until setMode). Mode 1: compared with the answer.
     */
    public void finishPattern(List<Integer> pattern) {
        if (mode == 0) {
            if (resetListener == null) {
                return;
            }
            // minCount is checked only in mode 0, and a too-short pattern leaves firstPattern
            // unchanged.
            if (pattern.size() < minCount) {
                resetListener.onTooFewDots(pattern.size(), minCount);
            } else if (firstPattern == null) {
                firstPattern = pattern;
                resetListener.onFirstDrawn(pattern);
            } else {
                resetListener.onResetResult(pattern.equals(firstPattern), pattern);
            }
        } else if (verifyListener != null) {
            // The pattern is compared as text, so answer must be in List.toString form; a null
            // answer never matches.
            boolean matched = pattern.toString().equals(answer);
            if (!matched) {
                failCount++;
                // On a failure the callbacks run in this order: onVerifyFail, onTryTimesChanged
                // with the tries left, onTryTimesExhausted on the last allowed try, then
                // onVerifyResult(false). With tryTimes 5, the third failure reports 3 and then 2.
                verifyListener.onVerifyFail(failCount);
                verifyListener.onTryTimesChanged(tryTimes - failCount);
                if (failCount >= tryTimes) {
                    verifyListener.onTryTimesExhausted();
                }
            }
            verifyListener.onVerifyResult(matched);
        }
    }

    public float cell() {
        // The grid fits the shorter side. A 300px view with 3 dots gives a 100px cell, so dot 5 is
        // centred at (250, 150).
        return Math.min(getWidth(), getHeight()) / (float) dotCount;
    }

    public float centerX(int dot) {
        return (dot % dotCount + 0.5f) * cell();
    }

    public float centerY(int dot) {
        return (dot / dotCount + 0.5f) * cell();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the view to a square so cell() spans the whole view on both axes.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // no more drawing once the tries are used up
        if (mode == 1 && failCount >= tryTimes) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                drawing = true;
                // fall through: the touched dot counts
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < dotCount * dotCount; i++) {
                    // A dot is caught when the finger comes within 30% of a cell of its centre,
                    // which is 30px in a 100px cell. The contains check keeps each dot at most
                    // once, in the order it was reached.
                    if (!selected.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < cell() * 0.3f) {
                        selected.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!selected.isEmpty()) {
                    // A copy is passed so later clears of selected do not change the pattern the
                    // listener holds. A tap that touched no dot reports nothing.
                    finishPattern(new ArrayList<>(selected));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetGesture();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        paint.setStrokeWidth(cell * 0.04f);
        paint.setColor(0xFF3F7FE0);
        // Lines are drawn before the dots so the dots cover the line ends; while drawing, an extra
        // segment follows the finger.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < dotCount * dotCount; i++) {
            boolean on = selected.contains(i);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? 0xFF3F7FE0 : 0xFF9E9E9E);
            canvas.drawCircle(centerX(i), centerY(i), cell * 0.12f, paint);
        }
    }

    /** Mode 1 callbacks. retryTimes = tries left; failTime = failures so far. */
    public interface OnLockVerifyListener {
        void onVerifyResult(boolean success);

        void onTryTimesChanged(int retryTimes);

        void onTryTimesExhausted();

        default void onVerifyFail(int failTime) {
        }

        default void onReset() {
        }
    }

    /** SplashActivity's name for the verify listener: it takes onVerifyFail and onReset. */
    public interface GestureVerifyListener extends OnLockVerifyListener {
        /**
         * Empty defaults here and in the parent leave onVerifyResult as the only method an
         * implementer must write.
         */
        default void onTryTimesChanged(int retryTimes) {
        }

        default void onTryTimesExhausted() {
        }
    }

    /** Mode 0 callbacks. */
    public interface OnLockResetListener {
        void onFirstDrawn(List<Integer> password);

        void onResetResult(boolean matches, List<Integer> password);

        void onTooFewDots(int count, int minCount);
    }
}
