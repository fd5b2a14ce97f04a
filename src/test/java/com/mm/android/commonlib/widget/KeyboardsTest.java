/*
 * Checks four custom keyboards by walking their view trees and clicking every TextView that has a
 * click listener. Each click must report the key's own text to the listener, and the keys are
 * counted. The delete control is clicked separately and must call onDelClick once, and a listener
 * reset to null must silence both key and delete taps. Callbacks record into the reported list and
 * the deletes counter.
 */
package com.mm.android.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reported = new ArrayList<>();
    /**
     * Starts at zero in each test, because JUnit creates a new instance for every test method.
     */
    private int deletes;

    /** Taps every key (a TextView with a click listener) and checks that it reports its own text. */
    private int tapAllKeys(View view) {
        int keys = 0;
        // A clickable TextView counts as one key and is not descended into.
        if (view instanceof TextView && view.hasOnClickListeners()) {
            // Cleared before every tap so that get(0) holds this key's value alone; a key that
            // reports nothing fails with IndexOutOfBoundsException.
            reported.clear();
            view.performClick();
            assertEquals(((TextView) view).getText().toString(), reported.get(0));
            return 1;
        }
        // Other view groups add up the keys of their children, so keys inside nested rows are
        // counted too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                keys += tapAllKeys(((ViewGroup) view).getChildAt(i));
            }
        }
        return keys;
    }

    @Test
    public void carPlateKeysReportTheirTextAndDeleteCallsOnDel() {
        CarPlateKeyboard board = new CarPlateKeyboard(context, Robolectric.buildAttributeSet().build());
        board.setOnKeyboardClickListener(new CarPlateKeyboard.OnIKeyboardClickListener() {
            public void onCommonClick(String value) { reported.add(value); }
            public void onDelClick() { deletes++; }
        });
        // The car plate board must have 36 clickable text keys; the delete control is clicked on
        // its own below.
        assertEquals(36, tapAllKeys(board));
        board.findViewById(R.id.lly_del).performClick();
        assertEquals(1, deletes);
    }

    @Test
    public void idNumKeysReportTheirTextAndDeleteCallsOnDel() {
        IDNumKeyboard board = new IDNumKeyboard(context, Robolectric.buildAttributeSet().build());
        board.setOnKeyboardClickListener(new IDNumKeyboard.OnIKeyboardClickListener() {
            public void onCommonClick(String value) { reported.add(value); }
            public void onDelClick() { deletes++; }
        });
        // The ID number board must have 11 clickable text keys.
        assertEquals(11, tapAllKeys(board));
        board.findViewById(R.id.lly_del).performClick();
        assertEquals(1, deletes);
    }

    @Test
    public void provinceAndLetterKeysReportTheirText() {
        ProviceKeyboard provinces = new ProviceKeyboard(context);
        provinces.setOnKeyboardClickListener(text -> reported.add(text));
        // The province board must have 31 keys.
        assertEquals(31, tapAllKeys(provinces));
        ProviceGarpKeyboard letters = new ProviceGarpKeyboard(context, Robolectric.buildAttributeSet().build());
        letters.setOnKeyboardClickListener(text -> reported.add(text));
        // The letter board must have 26 keys.
        assertEquals(26, tapAllKeys(letters));
    }

    @Test
    public void tapsWithoutListenerDoNothing() {
        CarPlateKeyboard board = new CarPlateKeyboard(context, Robolectric.buildAttributeSet().build());
        board.setOnKeyboardClickListener(new CarPlateKeyboard.OnIKeyboardClickListener() {
            public void onCommonClick(String value) { reported.add(value); }
            public void onDelClick() { deletes++; }
        });
        // Setting a listener and then clearing it checks that null detaches it, not merely that
        // none was ever set.
        board.setOnKeyboardClickListener(null);
        board.findViewById(R.id.num1).performClick();
        board.findViewById(R.id.lly_del).performClick();
        ProviceKeyboard provinces = new ProviceKeyboard(context);
        provinces.setOnKeyboardClickListener(text -> reported.add(text));
        provinces.setOnKeyboardClickListener(null);
        provinces.findViewById(R.id.garp_x).performClick();
        // Neither the digit key, the delete control nor the province key reached a detached
        // listener.
        assertTrue(reported.isEmpty());
        assertEquals(0, deletes);
    }
}
