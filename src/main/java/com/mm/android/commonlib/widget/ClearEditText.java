/*
 * Extends EditText with focus-dependent left and right icons, a tap target on the right icon that
 * empties the field, and input filtering. Text changes pass through one TextWatcher, which applies
 * the password or unregistered-character filter, then a weighted length cap, then refreshes the
 * icons. Focus changes and setDrawables also refresh the icons, with mbFocus choosing the focused
 * or unfocused pair.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.commonlib.util.Utils;

public class ClearEditText extends EditText
{
    private Drawable imgLeftFoucus = null;
    private Drawable imgLeftUnFoucus = null;
    private Drawable imgRightFoucus = null;
    private Drawable imgRightUnFoucus = null;
    private Context context;

    /**
     * Weighted length cap; -1 disables limitLenght until setMaxLenth is called, and that method
     * never stores zero or below.
     */
    private int mLimitedLen = -1;
    private boolean mbUnregFilter = false;
    private boolean mbPWDFilter = false;
    private boolean mbFocus = false;
    private boolean mIsRightImgShow = false;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // filter and limitLenght call setText, which fires the watchers again. Removing this
            // watcher first stops afterTextChanged from recursing on its own edits, and it must be
            // re-added afterwards or later typing goes unfiltered.
            removeTextChangedListener(mTextWatcher);
            filter(s);
            setDrawable();
            addTextChangedListener(mTextWatcher);
        }
    };

    public ClearEditText(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init()
    {
        // Android then discards touches delivered while another visible window covers this view.
        setFilterTouchesWhenObscured(true);
        addTextChangedListener(mTextWatcher);
        // All icon fields are still null here, so no compound drawables appear until setDrawables
        // is called.
        setDrawable();
    }

    public void setCopyAble(boolean enable)
    {
        setLongClickable(enable);
    }

    /**
     * An argument of zero or below keeps the existing icon, except for the unfocused right icon,
     * which is cleared, so passing 0 there hides the right icon while unfocused.
     */
    public void setDrawables(int nLeftFoucus, int nLeftUnFoucus, int nRightFoucus, int nRightUnFoucus)
    {
        if(nLeftFoucus>0){
            imgLeftFoucus = context.getResources().getDrawable(nLeftFoucus);
        }

        if(nLeftUnFoucus>0){
            imgLeftUnFoucus = context.getResources().getDrawable(nLeftUnFoucus);
        }

        if(nRightFoucus>0){
            imgRightFoucus = context.getResources().getDrawable(nRightFoucus);
        }

        if(nRightUnFoucus>0){
            imgRightUnFoucus = context.getResources().getDrawable(nRightUnFoucus);
        } else {
            imgRightUnFoucus = null;
        }

        setDrawable();
    }

    public void setFocus(boolean focus){
        // Only records the flag; the icons are not redrawn until the next text change, focus
        // change or setDrawables call.
        mbFocus = focus;
    }

    public void setIsRightImgShow(boolean isRightImgShow){
        mIsRightImgShow = isRightImgShow;
    }

    private void setDrawable()
    {
        if (mbFocus)
        {
            // The right icon is dropped while the text is empty, unless mIsRightImgShow forces it
            // to show.
            if((0==length()) && (!(mIsRightImgShow))){
                setCompoundDrawablesWithIntrinsicBounds(imgLeftFoucus, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(imgLeftFoucus, null, imgRightFoucus, null);
            }
        }
        else
        {
            if((0==length()) && (!(mIsRightImgShow))){
                setCompoundDrawablesWithIntrinsicBounds(imgLeftUnFoucus, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(imgLeftUnFoucus, null, imgRightUnFoucus, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // 删除搜索内容图标监听事件
        if (null == imgRightFoucus) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            boolean bImgTouched = false;
            boolean isInnerHeight = false;

            int eventX = (int) event.getX();
            // getTotalPaddingRight includes the right drawable and its padding, so this x test
            // covers the strip between the icon's left edge and the plain right padding.
            bImgTouched = ((eventX > (getWidth() - getTotalPaddingRight())) && (eventX < (getWidth() - getPaddingRight())));

            int imgHeight = imgRightFoucus.getBounds().height();
            int eventY = (int) event.getY();
            // The icon is taken as vertically centred: with a height of 100 and an icon 40 high,
            // innerPadding is 30 and only a y between 30 and 70 counts.
            int innerPadding = (getHeight() - imgHeight) / 2;
            isInnerHeight = ((eventY > innerPadding) && (eventY < (innerPadding + imgHeight)));

            // Clearing happens only while focused, and the event still goes to super so normal
            // touch handling continues.
            if (bImgTouched && isInnerHeight && mbFocus) {
                setText("");
                if (mListener != null) {
                    mListener.clearImgTouched();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public void onFocusChangeSelf(View v, boolean hasFocus)
    {
        mbFocus = hasFocus;
        setDrawable();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        onFocusChangeSelf(this, focused);
    }

    public void setMaxLenth(int maxLen)
    {
        if (maxLen > 0)
        {
            mLimitedLen = maxLen;
        }
        else
        {
            // A non-positive maximum falls back to a cap of 20.
            mLimitedLen = 20;
        }
    }

    public void setUnregFilterEnbale(boolean unregFilter)
    {
        mbUnregFilter = unregFilter;
    }

    public void setCHFilterEnbale(boolean bPwd)
    {
        mbPWDFilter = bPwd;
    }

    // ASCII 字符计 1，其他字符计 2
    private int calcultateLength(CharSequence i_sContent)
    {
        int len = 0;
        int iCharCount = i_sContent.length();

        for (int index = 0; index < iCharCount; index++)
        {
            char c = i_sContent.charAt(index);
            // Codes 1 to 126 count 1, while NUL and code 127 and above count 2, so "a1" followed
            // by one Chinese character weighs 4.
            if (c > '\0' && c < '\177')
            {
                len++;
            }
            else
            {
                len += 2;
            }
        }

        return len;
    }

    private void filter(Editable i_oText)
    {
        String tempStr = i_oText.toString();
        int selection = getSelectionStart();

        // The password filter wins when both flags are set.
        if (mbPWDFilter)
        {
            tempStr = Utils.strPwdFilter(tempStr);
            // The length difference is the number of characters the filter removed, and the cursor
            // moves back by that count, e.g. from 6 to 4 when two are removed.
            int difLen = i_oText.length() - tempStr.length();
            if (difLen > 0) {
                setText(tempStr);
                int newSelection = selection - difLen;
                if (newSelection >= 0 && newSelection <= tempStr.length()) {
                    setSelection(newSelection);
                    selection = newSelection;
                }
            }
        }
        else if (mbUnregFilter)
        {
            tempStr = Utils.strFilter(i_oText.toString());
            int difLen = i_oText.length() - tempStr.length();
            if (difLen > 0) {
                setText(tempStr);
                int newSelection = selection - difLen;
                if (newSelection >= 0 && newSelection <= tempStr.length()) {
                    setSelection(newSelection);
                    selection = newSelection;
                }
            }
        }

        limitLenght(tempStr, selection);
    }

    private void limitLenght(String tempStr, int selection)
    {
        if (mLimitedLen > 0)
        {
            boolean bLenOver = false;

            // Recorded before the loop so that setText is called only when something was actually
            // cut.
            if (calcultateLength(tempStr) > mLimitedLen)
            {
                bLenOver = true;
            }

            // 从光标前逐个删除字符，直到长度不超限
            while (calcultateLength(tempStr) > mLimitedLen)
            {
                if (selection > 0 && selection <= tempStr.length()) {
                    // Removes the character just before the cursor; with a limit of 4, "abcde" and
                    // the cursor at 5, index 4 goes, leaving "abcd" and the cursor at 4.
                    tempStr = tempStr.substring(0, selection - 1) + tempStr.substring(selection, tempStr.length());
                }
                else
                {
                    // With the cursor at 0 or past the end, the last character is dropped instead.
                    tempStr = tempStr.substring(0, tempStr.length() - 1);
                }

                selection = selection - 1;
            }

            if (bLenOver)
            {
                setText(tempStr);
                // The cursor can go below zero in the loop, and in that case no selection is set.
                if (selection >= 0 && selection <= tempStr.length())
                {
                    setSelection(selection);
                }
            }
        }
    }

    private int errorTip;
    public int getErrorTip()
    {
        return errorTip;
    }
    public void setErrorTip(int be)
    {
        errorTip = be;
    }

    private ClearListener mListener = null;
    public interface ClearListener{
        public void clearImgTouched();
    }

    public void setClearListener(ClearListener clearListener){
        mListener = clearListener;
    }
}
