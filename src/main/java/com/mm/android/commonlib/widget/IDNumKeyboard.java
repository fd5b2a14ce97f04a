/*
 * Inflates a fixed key layout into this RelativeLayout and turns key taps into callbacks on one
 * registered listener. The constructor wires every key to this view's onClick. The eleven
 * character keys are also stored in a list, and a key's place in that list is its index into
 * Model.ID_CARD_BOARD, so the string passed to onCommonClick depends only on that position. The
 * delete key is recognized by its view id and reported through onDelClick. Until a listener is
 * set, taps are dropped.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class IDNumKeyboard extends RelativeLayout implements View.OnClickListener{

    /**
     * Key order matters: num1 to num6 take indexes 0 to 5, numX takes 6, num7 to num9 take 7 to 9,
     * and num0 takes 10.
     */
    private List<TextView> keyboardBtnList = new ArrayList<>();
    private OnIKeyboardClickListener mListener;

    /**
     * Replaces any earlier listener; passing null makes onClick ignore every tap.
     */
    public void setOnKeyboardClickListener(OnIKeyboardClickListener listener) {
        mListener = listener;
    }

    public IDNumKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root must happen before initkeyboardBtn, which looks the keys up
        // among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_id_num_board, this);
        initkeyboardBtn();
    }

    @Override
    public void onClick(View view) {
        if (mListener == null){
            return;
        }

        if (view.getId() == R.id.lly_del)
        {
            mListener.onDelClick();
        }
        else
        {
            int clickValue = -1;
            // View does not override equals, so indexOf finds the tapped view itself in
            // keyboardBtnList. For example, tapping num7 gives 7 and sends Model.ID_CARD_BOARD[7].
            // The delete layout is not in the list and is handled above.
            clickValue = keyboardBtnList.indexOf(view);
            if (clickValue == -1){
               return;
            }

            String value = Model.ID_CARD_BOARD[clickValue];
            mListener.onCommonClick(value);
        }
    }

    public interface OnIKeyboardClickListener {
        void onCommonClick(String value);
        void onDelClick();
    }

    private void initkeyboardBtn(){
        TextView num1 = (TextView) findViewById(R.id.num1);
        num1.setOnClickListener(this);
        keyboardBtnList.add(num1);
        TextView num2 = (TextView) findViewById(R.id.num2);
        num2.setOnClickListener(this);
        keyboardBtnList.add(num2);
        TextView num3 = (TextView) findViewById(R.id.num3);
        num3.setOnClickListener(this);
        keyboardBtnList.add(num3);
        TextView num4 = (TextView) findViewById(R.id.num4);
        num4.setOnClickListener(this);
        keyboardBtnList.add(num4);
        TextView num5 = (TextView) findViewById(R.id.num5);
        num5.setOnClickListener(this);
        keyboardBtnList.add(num5);
        TextView num6 = (TextView) findViewById(R.id.num6);
        num6.setOnClickListener(this);
        keyboardBtnList.add(num6);
        TextView numX = (TextView) findViewById(R.id.numX);
        numX.setOnClickListener(this);
        keyboardBtnList.add(numX);
        TextView num7 = (TextView) findViewById(R.id.num7);
        num7.setOnClickListener(this);
        keyboardBtnList.add(num7);
        TextView num8 = (TextView) findViewById(R.id.num8);
        num8.setOnClickListener(this);
        keyboardBtnList.add(num8);
        TextView num9 = (TextView) findViewById(R.id.num9);
        num9.setOnClickListener(this);
        keyboardBtnList.add(num9);
        TextView num0 = (TextView) findViewById(R.id.num0);
        num0.setOnClickListener(this);
        keyboardBtnList.add(num0);
        LinearLayout del = (LinearLayout) findViewById(R.id.lly_del);
        del.setOnClickListener(this);
    }
}
