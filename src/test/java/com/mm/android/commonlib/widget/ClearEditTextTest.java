/*
 * Drives ClearEditText's input filters and clear icon by editing its Editable directly and sending
 * a raw touch event, then checks the resulting text and cursor.
 */
package com.mm.android.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mm.android.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {
    private final ClearEditText edit = new ClearEditText(RuntimeEnvironment.getApplication());

    /** Types text at position at, as an IME would, with the cursor there. */
    private void type(String before, int at, String typed) {
        edit.setText(before);
        edit.setSelection(at);
        // Inserting into the Editable runs the view's input filters on the typed text, with the
        // cursor already at the insertion point.
        edit.getText().insert(at, typed);
    }

    @Test
    public void passwordFilterDropsChineseAndKeepsCursorAfterKeptText() {
        edit.setCHFilterEnbale(true);
        // '中x文' is inserted after 'a'. Both Chinese characters are dropped, leaving 'axb' with the
        // cursor after the kept 'x'.
        type("ab", 1, "中x文");
        assertEquals("axb", edit.getText().toString());
        assertEquals(2, edit.getSelectionStart());
    }

    @Test
    public void unregFilterDropsSymbols() {
        edit.setUnregFilterEnbale(true);
        // '#' and '!' are dropped, while the Chinese character and the digit stay.
        type("ab", 2, "#中!1");
        assertEquals("ab中1", edit.getText().toString());
    }

    @Test
    public void maxLengthCountsWideCharsTwiceAndCutsBeforeCursor() {
        edit.setMaxLenth(4);
        // 'ab' weighs 2 and each Chinese character weighs 2, so only '中' fits the limit of 4, and
        // the cursor lands after it.
        type("ab", 1, "中文");
        assertEquals("a中b", edit.getText().toString());
        assertEquals(2, edit.getSelectionStart());
    }

    @Test
    public void tapOnRightIconWhileFocusedClearsText() {
        final boolean[] cleared = {false};
        edit.setClearListener(() -> cleared[0] = true);
        edit.setDrawables(0, 0, R.drawable.icon_message_tip_point, 0);
        // The focus callback runs first so the view is in its focused state when the tap arrives.
        edit.onFocusChangeSelf(edit, true);
        edit.setText("abc");
        edit.layout(0, 0, 300, 100);
        // One pixel inside the right total padding, which includes the right drawable, so the tap
        // falls on the icon.
        float x = 300 - edit.getTotalPaddingRight() + 1;
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
        assertTrue(cleared[0]);
    }
}
