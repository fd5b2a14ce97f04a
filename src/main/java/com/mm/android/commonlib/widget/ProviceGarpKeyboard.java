/*
 * Custom keyboard view that inflates its own layout, wires 26 letter keys in QWERTY row order into
 * one click handler, and reports each tap to a single registered listener as a string from
 * Model.GARP. The constructor inflates the layout into this view and then fills keyboardBtnList.
 * The positions in that list are the only link between a key and its string: onClick finds the
 * tapped view's index and reads Model.GARP at that index. Reordering the registration calls or the
 * array changes which string each key sends.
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
 * 车牌词典键盘
 */
public class ProviceGarpKeyboard extends RelativeLayout implements View.OnClickListener{
    /**
     * Registered keys in registration order; position i maps to Model.GARP[i], so q is 0, a is 10
     * and m is 25.
     */
    private List<TextView> keyboardBtnList = new ArrayList<>();
    /**
     * Callback for key taps; the only data it carries is the string chosen for the tapped key.
     */
    public interface OnIKeyboardClickListener {
        void onCommonClick(String text);
    }
    /**
     * At most one listener; a later setter call replaces it, and passing null makes taps do
     * nothing.
     */
    private OnIKeyboardClickListener mListener;
    public void setOnKeyboardClickListener(OnIKeyboardClickListener listener) {
        this.mListener = listener;
    }

    public ProviceGarpKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's keys as children, which must
        // happen before initkeyboardBtn looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.layout_mykeyboard_provice_garp,this);
        initkeyboardBtn();
    }
    @Override
    public void onClick(View view) {
        // Without a listener taps are dropped, not kept for a listener set later.
        if (mListener == null) {
            return;
        }
        // indexOf compares by identity because View does not override equals, so only the exact
        // TextView instances registered in initkeyboardBtn match; any other view gets -1 and is
        // ignored.
        int index = keyboardBtnList.indexOf(view);
        if (index == -1) {
            return;
        }
        // Example: tapping the garp_a key gives index 10 and sends Model.GARP[10]; Model.GARP
        // needs at least 26 entries for every key to resolve without an
        // ArrayIndexOutOfBoundsException.
        String key = Model.GARP[index];
        mListener.onCommonClick(key);
    }
    /**
     * Looks up each key, points its click at this view and appends it to keyboardBtnList; the
     * append order is the index order onClick relies on. Each id must exist in the inflated
     * layout, because each lookup result is used with no null check.
     */
    private void initkeyboardBtn(){
        //q
        TextView btn_q = (TextView) findViewById(R.id.garp_q);
        btn_q.setOnClickListener(this);
        keyboardBtnList.add(btn_q);
        //w
        TextView btn_w = (TextView) findViewById(R.id.garp_w);
        btn_w.setOnClickListener(this);
        keyboardBtnList.add(btn_w);
        //e
        TextView btn_e = (TextView) findViewById(R.id.garp_e);
        btn_e.setOnClickListener(this);
        keyboardBtnList.add(btn_e);
        //r
        TextView btn_r = (TextView) findViewById(R.id.garp_r);
        btn_r.setOnClickListener(this);
        keyboardBtnList.add(btn_r);
        //t
        TextView btn_t = (TextView) findViewById(R.id.garp_t);
        btn_t.setOnClickListener(this);
        keyboardBtnList.add(btn_t);
        //y
        TextView btn_y = (TextView) findViewById(R.id.garp_y);
        btn_y.setOnClickListener(this);
        keyboardBtnList.add(btn_y);
        //u
        TextView btn_u = (TextView) findViewById(R.id.garp_u);
        btn_u.setOnClickListener(this);
        keyboardBtnList.add(btn_u);
        //i
        TextView btn_i = (TextView) findViewById(R.id.garp_i);
        btn_i.setOnClickListener(this);
        keyboardBtnList.add(btn_i);
        //o
        TextView btn_o = (TextView) findViewById(R.id.garp_o);
        btn_o.setOnClickListener(this);
        keyboardBtnList.add(btn_o);
        //p
        TextView btn_p = (TextView) findViewById(R.id.garp_p);
        btn_p.setOnClickListener(this);
        keyboardBtnList.add(btn_p);
        //a
        TextView btn_a = (TextView) findViewById(R.id.garp_a);
        btn_a.setOnClickListener(this);
        keyboardBtnList.add(btn_a);
        //s
        TextView btn_s = (TextView) findViewById(R.id.garp_s);
        btn_s.setOnClickListener(this);
        keyboardBtnList.add(btn_s);
        //d
        TextView btn_d = (TextView) findViewById(R.id.garp_d);
        btn_d.setOnClickListener(this);
        keyboardBtnList.add(btn_d);
        //f
        TextView btn_f = (TextView) findViewById(R.id.garp_f);
        btn_f.setOnClickListener(this);
        keyboardBtnList.add(btn_f);
        //g
        TextView btn_g = (TextView) findViewById(R.id.garp_g);
        btn_g.setOnClickListener(this);
        keyboardBtnList.add(btn_g);
        //h
        TextView btn_h = (TextView) findViewById(R.id.garp_h);
        btn_h.setOnClickListener(this);
        keyboardBtnList.add(btn_h);
        //j
        TextView btn_j = (TextView) findViewById(R.id.garp_j);
        btn_j.setOnClickListener(this);
        keyboardBtnList.add(btn_j);
        //k
        TextView btn_k = (TextView) findViewById(R.id.garp_k);
        btn_k.setOnClickListener(this);
        keyboardBtnList.add(btn_k);
        //l
        TextView btn_l = (TextView) findViewById(R.id.garp_l);
        btn_l.setOnClickListener(this);
        keyboardBtnList.add(btn_l);
        //z
        TextView btn_z = (TextView) findViewById(R.id.garp_z);
        btn_z.setOnClickListener(this);
        keyboardBtnList.add(btn_z);
        //x
        TextView btn_x = (TextView) findViewById(R.id.garp_x);
        btn_x.setOnClickListener(this);
        keyboardBtnList.add(btn_x);
        //c
        TextView btn_c = (TextView) findViewById(R.id.garp_c);
        btn_c.setOnClickListener(this);
        keyboardBtnList.add(btn_c);
        //v
        TextView btn_v = (TextView) findViewById(R.id.garp_v);
        btn_v.setOnClickListener(this);
        keyboardBtnList.add(btn_v);
        //b
        TextView btn_b = (TextView) findViewById(R.id.garp_b);
        btn_b.setOnClickListener(this);
        keyboardBtnList.add(btn_b);
        //n
        TextView btn_n = (TextView) findViewById(R.id.garp_n);
        btn_n.setOnClickListener(this);
        keyboardBtnList.add(btn_n);
        //m
        TextView btn_m = (TextView) findViewById(R.id.garp_m);
        btn_m.setOnClickListener(this);
        keyboardBtnList.add(btn_m);
    }
}
