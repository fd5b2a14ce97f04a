/*
 * Builds a list row from a fixed layout: a left frame holding an icon and a small sign image, a
 * title, a subtitle and a right image. Initial text and images come from the AccessItemViewStyle
 * XML attributes, read once in the constructor. Anything not given keeps what the layout defines,
 * except the left sign, which falls back to icon_message_tip_point. Afterwards the setters change
 * single children, and a callback can be attached to taps on the right image.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.commonlib.R;

public class MessageBusItemView extends LinearLayout{
    private ImageView img_left_icon;
    private ImageView img_right_sign;
    private ImageView img_left_sign;
    private TextView tx_title;
    private TextView tx_sub_title;
    private FrameLayout layout_left;
    private OnMessageBusRightItemClickListener mRightItemListener;
    /**
     * Both shorter constructors delegate to the three-argument one, so inflation and attribute
     * reading run once on every construction path.
     */
    public MessageBusItemView(Context context) {
        this(context, null);
    }

    public MessageBusItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater lif = LayoutInflater.from(context);
        // Inflating with this as root attaches the children to this view, so the returned view is
        // this row and the lookups below search its children.
        View view = lif.inflate(R.layout.layout_message_sub_item, this);
        layout_left = (FrameLayout) view.findViewById(R.id.layout_left);
        img_left_icon = (ImageView) view.findViewById(R.id.img_left_icon);
        img_left_sign = (ImageView) view.findViewById(R.id.img_left_sign);

        tx_title = (TextView) view.findViewById(R.id.tx_title);
        tx_sub_title = (TextView) view.findViewById(R.id.tx_sub_title);
        img_right_sign = (ImageView) view.findViewById(R.id.img_right_sign);

        // 初始化赋值(layout文件中)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccessItemViewStyle);
        // 一级标题
        String title = typedArray.getString(R.styleable.AccessItemViewStyle_access_title);
        if (!TextUtils.isEmpty(title)) {
            tx_title.setText(title);
        }

        // 二级标题
        String subTitle = typedArray.getString(R.styleable.AccessItemViewStyle_access_subTitle);

        if (!TextUtils.isEmpty(subTitle)) {
            tx_sub_title.setText(subTitle);
        }

        //左图标
        int leftResId = typedArray.getResourceId(R.styleable.AccessItemViewStyle_access_leftImage, -1);
        if (leftResId != -1) {
            img_left_icon.setImageResource(leftResId);
        }
        //右图标
        int rightResId = typedArray.getResourceId(R.styleable.AccessItemViewStyle_access_rightImage, -1);
        if (rightResId != -1) {
            img_right_sign.setImageResource(rightResId);
        }
        int leftPointResId = typedArray.getResourceId(R.styleable.AccessItemViewStyle_access_leftPointImage, -1);
        if (leftPointResId != -1) {
            img_left_sign.setImageResource(leftPointResId);
        }else {
            img_left_sign.setImageResource(R.drawable.icon_message_tip_point);
        }
        // The TypedArray must be recycled after the last read, and no attribute is read after this
        // point.
        typedArray.recycle();
    }

    public void setLeftImg(int resId) {
        img_left_icon.setImageResource(resId);
    }

    public void setTitle(String title) {
        tx_title.setText(title);
    }

    public void setSubTitle(String subTitle) {
        tx_sub_title.setText(subTitle);
    }

    public void setRightImageVisible(int visible) {
        img_right_sign.setVisibility(visible);
    }
    /**
     * Hides or shows the whole left frame, taking the icon and the sign point with it, while
     * setLeftPointVisible affects only the sign. Values are View constants such as View.VISIBLE or
     * View.GONE.
     */
    public void setLeftVisible(int visible) {
        layout_left.setVisibility(visible);
    }
    public void setRightImg(int resId) {
        img_right_sign.setImageResource(resId);
    }


    /**
     * Each call installs a new click handler on the right image, replacing the previous one. The
     * listener receives this whole row rather than the tapped image, so one listener can serve
     * many rows and tell them apart.
     */
    public void setRightImgListner(final OnMessageBusRightItemClickListener listener) {
        img_right_sign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRightItemClick(MessageBusItemView.this);
            }
        });
    }

    public void setSubTitleVisible(int visible) {
        tx_sub_title.setVisibility(visible);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Mirrors the selected state onto the left icon so a state-list drawable on it can follow
        // the row's selection.
        img_left_icon.setSelected(selected);
    }

    public void setLeftPointVisible(int visible){
        img_left_sign.setVisibility(visible);
    }


    // ====================================================================
    /** 定义右侧按钮点击处理事件接口 */
    public interface OnMessageBusRightItemClickListener {
        public abstract void onRightItemClick(View view);
    }
}
