/*
 * Custom keyboard view with ten digit keys followed by the first 22 letter keys in QWERTY order,
 * through x, that reports each tap to one listener as a string taken from Model.PROVINCENAME.
 * Construction inflates the layout into this view and then fills keyboardBtnList in a fixed order.
 * onClick maps the tapped view to its position in that list and uses that position as the array
 * index. The one-argument constructor passes a null attribute set to the two-argument one, so both
 * paths inflate and wire the same keys.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌自定义键盘（省份,包括数字键盘）
 */
public class ProviceKeyboard extends RelativeLayout implements View.OnClickListener {
    /**
     * Keys in registration order: num0 to num9 take positions 0 to 9, q to p take 10 to 19, a to l
     * take 20 to 28, and z and x take 29 and 30.
     */
    private List<TextView> keyboardBtnList = new ArrayList<>();

    public interface OnIKeyboardClickListener {
        void onCommonClick(String text);
    }

    /**
     * Single listener, replaced by each setter call; while it is null, taps are ignored.
     */
    private OnIKeyboardClickListener mListener;

    public void setOnKeyboardClickListener(OnIKeyboardClickListener listener) {
        this.mListener = listener;
    }

    /**
     * For creation from code, where there are no XML attributes.
     */
    public ProviceKeyboard(Context context) {
        this(context, null);
    }

    public ProviceKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be attached before initkeyboardBtn runs, since that method finds the
        // keys among this view's children.
        LayoutInflater.from(context).inflate(R.layout.layout_mykeyboard_provice, this);
        initkeyboardBtn();
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // Identity lookup: only the exact TextView instances registered in initkeyboardBtn match,
        // and any other view yields -1 and is dropped.
        int index = keyboardBtnList.indexOf(view);
        if (index == -1) {
            return;
        }
        // Example: tapping num3 sends Model.PROVINCENAME[3] and tapping garp_q sends
        // Model.PROVINCENAME[10]; every key resolves only if the array has at least 31 entries.
        String key = Model.PROVINCENAME[index];
        mListener.onCommonClick(key);
    }

    /**
     * Registers 31 keys. The digits go first, so each letter key's index is 10 higher than its
     * place among the letters. Each id must be in the inflated layout, because each lookup result
     * is dereferenced right away.
     */
    private void initkeyboardBtn() {
        // 0
        TextView btn_num0 = (TextView) findViewById(R.id.num0);
        btn_num0.setOnClickListener(this);
        keyboardBtnList.add(btn_num0);
        // 1
        TextView btn_num1 = (TextView) findViewById(R.id.num1);
        btn_num1.setOnClickListener(this);
        keyboardBtnList.add(btn_num1);
        // 2
        TextView btn_num2 = (TextView) findViewById(R.id.num2);
        btn_num2.setOnClickListener(this);
        keyboardBtnList.add(btn_num2);
        // 3
        TextView btn_num3 = (TextView) findViewById(R.id.num3);
        btn_num3.setOnClickListener(this);
        keyboardBtnList.add(btn_num3);
        // 4
        TextView btn_num4 = (TextView) findViewById(R.id.num4);
        btn_num4.setOnClickListener(this);
        keyboardBtnList.add(btn_num4);
        // 5
        TextView btn_num5 = (TextView) findViewById(R.id.num5);
        btn_num5.setOnClickListener(this);
        keyboardBtnList.add(btn_num5);
        // 6
        TextView btn_num6 = (TextView) findViewById(R.id.num6);
        btn_num6.setOnClickListener(this);
        keyboardBtnList.add(btn_num6);
        // 7
        TextView btn_num7 = (TextView) findViewById(R.id.num7);
        btn_num7.setOnClickListener(this);
        keyboardBtnList.add(btn_num7);
        // 8
        TextView btn_num8 = (TextView) findViewById(R.id.num8);
        btn_num8.setOnClickListener(this);
        keyboardBtnList.add(btn_num8);
        // 9
        TextView btn_num9 = (TextView) findViewById(R.id.num9);
        btn_num9.setOnClickListener(this);
        keyboardBtnList.add(btn_num9);
        // q
        TextView btn_q = (TextView) findViewById(R.id.garp_q);
        btn_q.setOnClickListener(this);
        keyboardBtnList.add(btn_q);
        // w
        TextView btn_w = (TextView) findViewById(R.id.garp_w);
        btn_w.setOnClickListener(this);
        keyboardBtnList.add(btn_w);
        // e
        TextView btn_e = (TextView) findViewById(R.id.garp_e);
        btn_e.setOnClickListener(this);
        keyboardBtnList.add(btn_e);
        // r
        TextView btn_r = (TextView) findViewById(R.id.garp_r);
        btn_r.setOnClickListener(this);
        keyboardBtnList.add(btn_r);
        // t
        TextView btn_t = (TextView) findViewById(R.id.garp_t);
        btn_t.setOnClickListener(this);
        keyboardBtnList.add(btn_t);
        // y
        TextView btn_y = (TextView) findViewById(R.id.garp_y);
        btn_y.setOnClickListener(this);
        keyboardBtnList.add(btn_y);
        // u
        TextView btn_u = (TextView) findViewById(R.id.garp_u);
        btn_u.setOnClickListener(this);
        keyboardBtnList.add(btn_u);
        // i
        TextView btn_i = (TextView) findViewById(R.id.garp_i);
        btn_i.setOnClickListener(this);
        keyboardBtnList.add(btn_i);
        // o
        TextView btn_o = (TextView) findViewById(R.id.garp_o);
        btn_o.setOnClickListener(this);
        keyboardBtnList.add(btn_o);
        // p
        TextView btn_p = (TextView) findViewById(R.id.garp_p);
        btn_p.setOnClickListener(this);
        keyboardBtnList.add(btn_p);
        // a
        TextView btn_a = (TextView) findViewById(R.id.garp_a);
        btn_a.setOnClickListener(this);
        keyboardBtnList.add(btn_a);
        // s
        TextView btn_s = (TextView) findViewById(R.id.garp_s);
        btn_s.setOnClickListener(this);
        keyboardBtnList.add(btn_s);
        // d
        TextView btn_d = (TextView) findViewById(R.id.garp_d);
        btn_d.setOnClickListener(this);
        keyboardBtnList.add(btn_d);
        // f
        TextView btn_f = (TextView) findViewById(R.id.garp_f);
        btn_f.setOnClickListener(this);
        keyboardBtnList.add(btn_f);
        // g
        TextView btn_g = (TextView) findViewById(R.id.garp_g);
        btn_g.setOnClickListener(this);
        keyboardBtnList.add(btn_g);
        // h
        TextView btn_h = (TextView) findViewById(R.id.garp_h);
        btn_h.setOnClickListener(this);
        keyboardBtnList.add(btn_h);
        // j
        TextView btn_j = (TextView) findViewById(R.id.garp_j);
        btn_j.setOnClickListener(this);
        keyboardBtnList.add(btn_j);
        // k
        TextView btn_k = (TextView) findViewById(R.id.garp_k);
        btn_k.setOnClickListener(this);
        keyboardBtnList.add(btn_k);
        // l
        TextView btn_l = (TextView) findViewById(R.id.garp_l);
        btn_l.setOnClickListener(this);
        keyboardBtnList.add(btn_l);
        // z
        TextView btn_z = (TextView) findViewById(R.id.garp_z);
        btn_z.setOnClickListener(this);
        keyboardBtnList.add(btn_z);
        // x
        TextView btn_x = (TextView) findViewById(R.id.garp_x);
        btn_x.setOnClickListener(this);
        // Registration ends with x at index 30, the last valid index onClick can produce.
        keyboardBtnList.add(btn_x);
    }
}
