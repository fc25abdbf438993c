/*
 * Builds a digit keypad in code and collects four digits into input, showing progress as filled
 * slots. Each key press goes to inputDigit or deleteDigit. The fourth digit ends the entry, clears
 * the slots and hands a copy of the code to a listener. In mode 0 the reset listener gets it (the
 * code is entered twice and compared); in mode 1 the verify listener gets the comparison with
 * answer. No count of failed tries is kept.
 */
package com.fennovel.xsbrowser.widget.lock.number;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A 4-digit code lock: a title, 4 code slots and a 0-9 keypad with delete. The code is the list
 * of digits; its toString() text, e.g. "[1, 2, 3, 4]", is what PasswordStore keeps.
 * Mode 0 sets a code (entered twice), mode 1 verifies one against the answer.
 */
public class NumberLockLayout extends LinearLayout {
    /**
     * The constructor reads these in rows of three, at index row * 3 + col. The empty entry
     * becomes a blank key with no click listener, and the last entry deletes.
     */
    public static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    public int mode = 1;
    public String answer;
    public List<Integer> input = new ArrayList<>();
    public List<Integer> firstInput;
    public TextView titleView;
    public TextView[] slots = new TextView[4];
    public LockVerifyListener verifyListener;
    public LockResetListener resetListener;

    public NumberLockLayout(Context context) {
        this(context, null);
    }

    public NumberLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = addText(this, "", 18);
        LinearLayout slotRow = new LinearLayout(context);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = addText(slotRow, "○", 24);
        }
        addView(slotRow);
        // 4 rows by 3 columns use all 12 KEYS entries.
        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = KEYS[row * 3 + col];
                TextView keyView = addText(keyRow, key, 24);
                if (key.equals("删除")) {
                    keyView.setOnClickListener(v -> deleteDigit());
                } else if (!key.isEmpty()) {
                    keyView.setOnClickListener(v -> inputDigit(Integer.parseInt(key)));
                }
            }
            addView(keyRow);
        }
    }

    public TextView addText(LinearLayout parent, String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels; each text gets 12dp of padding top and bottom and 24dp left and
        // right.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        parent.addView(view);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMode(int mode) {
        this.mode = mode;
        firstInput = null;
        clearInput();
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setLockVerifyListener(LockVerifyListener listener) {
        verifyListener = listener;
    }

    public void setLockResetListener(LockResetListener listener) {
        resetListener = listener;
    }

    public void clearInput() {
        input.clear();
        showSlots();
    }

    public void showSlots() {
        for (int i = 0; i < slots.length; i++) {
            slots[i].setText(i < input.size() ? "●" : "○");
        }
    }

    public void deleteDigit() {
        if (!input.isEmpty()) {
            // Removes only the last digit; deleting from an empty entry does nothing.
            input.remove(input.size() - 1);
            showSlots();
        }
    }

    /**
     * A keypad digit. The 4th one completes the code. Mode 0: first -> onFirstInput; second ->
     * onResetResult (the first stays until setMode). Mode 1: compared with the answer.
     */
    public void inputDigit(int digit) {
        input.add(digit);
        showSlots();
        if (input.size() < slots.length) {
            return;
        }
        // The entry is copied and cleared before the callbacks run, so the slots are empty again
        // whatever result follows.
        List<Integer> code = new ArrayList<>(input);
        clearInput();
        if (mode == 0) {
            if (firstInput == null) {
                // The first code is kept even when no reset listener is set, so the next complete
                // entry is compared with it.
                firstInput = code;
                if (resetListener != null) {
                    resetListener.onFirstInput(code);
                }
            } else if (resetListener != null) {
                resetListener.onResetResult(code.equals(firstInput), code);
            }
        } else if (verifyListener != null) {
            // The code is compared as text: entering 1, 2, 3, 4 gives "[1, 2, 3, 4]", which must
            // equal answer. A null answer never matches.
            verifyListener.onVerifyResult(code.toString().equals(answer));
        }
    }

    public interface LockVerifyListener {
        void onVerifyResult(boolean success);
    }

    /** SplashActivity's name for LockVerifyListener. */
    public interface NumberVerifyListener extends LockVerifyListener {
    }

    public interface LockResetListener {
        void onResetResult(boolean match, List<Integer> password);

        void onFirstInput(List<Integer> password);
    }
}
