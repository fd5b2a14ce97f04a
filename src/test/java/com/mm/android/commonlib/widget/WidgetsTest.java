/*
 * Exercises four widgets of the common library under Robolectric. Each test builds a widget in the
 * test application context and checks what it shows or reports. The message item is built from a
 * hand-made attribute set. The divider runs against a one-item list that the list helper measures
 * and lays out at a fixed 300 by 200. The select dialog is shown through the dialog helper, which
 * drains the main looper so the fragment is attached before its views are read. The refresh header
 * and footer are checked for the strings their construction leaves in the library's static fields.
 */
package com.mm.android.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.commonlib.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Robolectric gives each test a fresh application, so nothing built in one test carries over
     * to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messageItemShowsXmlAttributesAndReportsRightTap() {
        // The attribute values go through Robolectric's resource resolution, so the two image
        // references must name resources that exist in the library; the title and subtitle are
        // plain strings.
        MessageBusItemView item = new MessageBusItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.access_title, "Title")
                .addAttribute(R.attr.access_subTitle, "Sub")
                .addAttribute(R.attr.access_leftImage, "@drawable/icon_message_tip_point")
                .addAttribute(R.attr.access_rightImage, "@mipmap/icon_default_bg").build());
        assertEquals("Title", ((TextView) item.findViewById(R.id.tx_title)).getText().toString());
        assertEquals("Sub", ((TextView) item.findViewById(R.id.tx_sub_title)).getText().toString());
        // Only a left image and a right image are given as attributes, yet all three image views,
        // including the left sign, must hold a drawable.
        for (int id : new int[]{R.id.img_left_icon, R.id.img_right_sign, R.id.img_left_sign}) {
            assertNotNull(((ImageView) item.findViewById(id)).getDrawable());
        }
        // A one-element array lets the lambda record the clicked view, since a lambda cannot
        // assign a local variable.
        View[] tapped = new View[1];
        item.setRightImgListner(view -> tapped[0] = view);
        item.findViewById(R.id.img_right_sign).performClick();
        // The listener receives the item view itself, not the tapped image view, which is why
        // identity with the item is asserted.
        assertSame(item, tapped[0]);
    }

    /**
     * Returns a list with exactly one 100 by 50 child at the top-left corner. Measuring and laying
     * out the list at 300 by 200 is what makes the layout manager create that child, so without
     * these steps getChildAt(0) would be null.
     */
    private RecyclerView list(int orientation) {
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app, orientation, false));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(app);
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(v) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 1; }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 200);
        return rv;
    }

    @Test
    public void dividerOffsetsAndStripsForBothOrientations() {
        // Vertical 4 px divider: the offset reserves 4 px below the item only. The strip runs from
        // the item's bottom at 50 down to 54 and spans the full 300 px list width, not the 100 px
        // item width.
        RecyclerViewDivider divider = new RecyclerViewDivider(app, LinearLayoutManager.VERTICAL, 4, Color.RED);
        Rect offsets = new Rect();
        RecyclerView rv = list(LinearLayoutManager.VERTICAL);
        divider.getItemOffsets(offsets, rv.getChildAt(0), rv, null);
        assertEquals(new Rect(0, 0, 0, 4), offsets);

        // A mocked canvas records the drawRect call, so the exact rectangle and the paint colour
        // can be verified without rendering.
        Canvas canvas = mock(Canvas.class);
        divider.onDraw(canvas, rv, null);
        verify(canvas).drawRect(eq(0f), eq(50f), eq(300f), eq(54f), argThat(p -> p.getColor() == Color.RED));
        // Horizontal case: the offset moves to the right edge, and the strip runs from the item's
        // right edge at 100 to 104 across the whole 200 px list height.
        divider = new RecyclerViewDivider(app, LinearLayoutManager.HORIZONTAL, 4, Color.BLUE);
        rv = list(LinearLayoutManager.HORIZONTAL);
        // The same Rect is reused from the vertical case, so expecting a zero bottom shows the
        // divider sets every side, not only the right one.
        divider.getItemOffsets(offsets, rv.getChildAt(0), rv, null);
        assertEquals(new Rect(0, 0, 4, 0), offsets);
        canvas = mock(Canvas.class);
        divider.onDraw(canvas, rv, null);
        verify(canvas).drawRect(eq(100f), eq(0f), eq(104f), eq(200f), argThat(p -> p.getColor() == Color.BLUE));
    }

    @Test(expected = IllegalArgumentException.class)
    public void dividerRejectsUnknownOrientation() {
        // 5 is neither LinearLayoutManager.HORIZONTAL (0) nor VERTICAL (1), so the two-argument
        // constructor must throw.
        new RecyclerViewDivider(app, 5);
    }

    /**
     * show() only commits a fragment transaction, so the main looper is drained afterwards. Until
     * then getView() and getDialog() are not yet available to the test.
     */
    private SelectModeDialog showSelectDialog(SelectModeDialog.OnItemClickListener listener) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The argument becomes the text of the delete button, as the later assertion on btn_delete
        // shows.
        SelectModeDialog dialog = SelectModeDialog.newInstance("Remove");
        dialog.setOnItemClickListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "select");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void selectDialogDeleteNotifiesAndDismissesCancelOnlyDismisses() {
        int[] deletes = new int[1];
        SelectModeDialog.OnItemClickListener listener = new SelectModeDialog.OnItemClickListener() {
            public void onClickDelete() { deletes[0]++; }
            // Throwing here makes any report of a cancel tap fail the test.
            public void onClickCancel() { throw new AssertionError("cancel is not reported"); }
        };
        SelectModeDialog dialog = showSelectDialog(listener);
        assertTrue(dialog.isShowing());
        // The dialog must not be cancelable, and its window sits at the bottom of the screen.
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());
        assertEquals(Gravity.BOTTOM, dialog.getDialog().getWindow().getAttributes().gravity);
        TextView delete = dialog.getView().findViewById(R.id.btn_delete);
        assertEquals("Remove", delete.getText().toString());
        delete.performClick();
        // Dismissal also goes through the main looper, so it is drained before isShowing() is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, deletes[0]);
        assertFalse(dialog.isShowing());

        // Each case needs a fresh dialog because the previous one was dismissed. The count staying
        // at 1 after cancel proves cancel reports nothing.
        dialog = showSelectDialog(listener);
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, deletes[0]);

        // With no listener set, tapping delete must still dismiss the dialog without failing.
        dialog = showSelectDialog(null);
        dialog.getView().findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshHeaderAndFooterUseStringResources() {
        // The footer is built only for its side effect: after construction, the static strings of
        // ClassicsHeader and ClassicsFooter must equal the app's string resources.
        SmartRefreshLayoutHeader header = new SmartRefreshLayoutHeader(app);
        new SmartRefreshLayoutFooter(app);
        assertEquals(app.getString(R.string.common_refresh_header_pulldown), ClassicsHeader.REFRESH_HEADER_PULLDOWN);
        assertEquals(app.getString(R.string.common_refresh_header_failed), ClassicsHeader.REFRESH_HEADER_FAILED);
        assertEquals(app.getString(R.string.common_refresh_footer_allloaded), ClassicsFooter.REFRESH_FOOTER_ALLLOADED);
        assertEquals(app.getString(R.string.common_refresh_footer_pullup), ClassicsFooter.REFRESH_FOOTER_PULLUP);
        // The expected text is the current date formatted with the pattern held in the string
        // resources; the header's second child must show exactly that.
        String time = new SimpleDateFormat(app.getString(R.string.common_refresh_header_last_update_time)).format(new Date());
        assertEquals(time, ((TextView) header.getChildAt(1)).getText().toString());
    }
}
