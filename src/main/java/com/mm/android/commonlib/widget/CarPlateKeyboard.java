/*
 * Presents a custom on-screen keyboard for entering vehicle plates. The constructor inflates the
 * keyboard layout into this RelativeLayout, then wires 36 character keys and a delete key to this
 * view's own click handler. Positions in the key list double as indexes into Model.KEYBOARD, so
 * onClick turns a tapped key into that array's string and passes it to the single registered
 * listener. The delete key is recognised by its view id and reported separately. When no listener
 * is set, taps are dropped.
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

public class CarPlateKeyboard extends RelativeLayout implements View.OnClickListener{
    // 按键列表，顺序与 Model.KEYBOARD 对应
    private List<TextView> keyboardBtnList = new ArrayList<>();
    /**
     * Single receiver of key events; setting a new one replaces the previous one, and while it is
     * null onClick returns before doing any lookup.
     */
    private CarPlateKeyboard.OnIKeyboardClickListener mListener;
    public CarPlateKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating has to come first, because initkeyboardBtn looks the keys up with
        // findViewById, which only finds them once the layout's children are attached to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.layout_car_plate_keyboard, this);//此处导入软键盘布局
        this.initkeyboardBtn();
    }
    //这里获取软键盘按键事件并在Click中作接口回调处理
    public void setOnKeyboardClickListener(CarPlateKeyboard.OnIKeyboardClickListener listener) {
        this.mListener = listener;
    }
    //软件盘接口类
    public interface OnIKeyboardClickListener {
        /**
         * Receives the Model.KEYBOARD entry at the tapped key's position in keyboardBtnList.
         */
        void onCommonClick(String value);
        /**
         * Called for the view with id lly_del, which carries no string value.
         */
        void onDelClick();
    }
    @Override
    public void onClick(View v) {
        if(this.mListener == null) {
            return;
        }

        // The delete key is checked by id before the list lookup because it is never added to
        // keyboardBtnList and would otherwise come back as index -1 and be ignored.
        if(v.getId() == R.id.lly_del) {
            this.mListener.onDelClick();
        } else {
            // indexOf compares with equals, which for views is identity, so only the exact
            // TextView instances registered in initkeyboardBtn match; for example, tapping garp_q,
            // the eleventh key added, gives index 10.
            int index = this.keyboardBtnList.indexOf(v);
            // Any other view that reaches this handler is ignored instead of indexing the array
            // with -1.
            if(index == -1) {
                return;
            }

            String value = Model.KEYBOARD[index];
            this.mListener.onCommonClick(value);
        }

    }
    /**
     * The order of the add calls below is the mapping to Model.KEYBOARD. The ten digits take
     * positions 0 to 9, the q to p row 10 to 19, the a to l row 20 to 28 and the z to m row 29 to
     * 35, so inserting or reordering a key shifts the value of every later key.
     */
    private void initkeyboardBtn() {
        TextView value = (TextView)this.findViewById(R.id.num0);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num1);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num2);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num3);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num4);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num5);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num6);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num7);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num8);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.num9);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_q);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_w);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_e);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_r);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_t);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_y);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_u);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_i);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_o);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_p);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_a);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_s);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_d);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_f);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_g);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_h);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_j);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_k);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_l);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_z);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_x);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_c);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_v);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_b);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_n);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        value = (TextView)this.findViewById(R.id.garp_m);
        value.setOnClickListener(this);
        this.keyboardBtnList.add(value);
        // The delete key only gets the click listener; leaving it out of the list keeps the 36
        // indexes aligned with Model.KEYBOARD.
        this.findViewById(R.id.lly_del).setOnClickListener(this);
    }
}
