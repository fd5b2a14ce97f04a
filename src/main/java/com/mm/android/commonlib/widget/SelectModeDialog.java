/*
 * Bottom-anchored dialog fragment with a positive (delete) action and a cancel action; only delete
 * calls back, through OnItemClickListener. onCreateDialog sets up the window and keeps the Dialog
 * in mDialog for isShowing. onCreateView inflates both buttons, relabels the positive one from
 * mPositiveStr when it is set, and routes both to onClick. Neither a back press nor a touch
 * outside closes the dialog, so its buttons close it.
 */
package com.mm.android.commonlib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.BaseDialogFragment;

@SuppressLint("ValidFragment")
public class SelectModeDialog extends BaseDialogFragment implements View.OnClickListener {
    public interface OnItemClickListener {
        void onClickDelete();

        void onClickCancel();
    }

    /**
     * Optional; when null, delete still dismisses but notifies nobody.
     */
    private OnItemClickListener mListener;

    public static SelectModeDialog newInstance() {
        return new SelectModeDialog();
    }

    public static SelectModeDialog newInstance(String positiveStr) {
        return new SelectModeDialog(positiveStr);
    }

    public SelectModeDialog() {

    }

    public SelectModeDialog(String positiveStr) {
        mPositiveStr = positiveStr;
    }

    private Dialog mDialog;
    /**
     * When null or empty, the layout's own text for the positive button is kept.
     */
    private String mPositiveStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        // A back press does not dismiss the dialog, so it closes through its buttons. Set on the
        // fragment, which applies it to the dialog after this returns.
        setCancelable(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The animation style is written into the window attribute object fetched just above.
        wlp.windowAnimations = R.style.dialog_anim_translate;
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_select_dialog_layout, container, false);
        // mScreenWidth comes from the base class and sets the content's minimum width.
        rootView.setMinimumWidth(mScreenWidth);
        TextView tvDelete = rootView.findViewById(R.id.btn_delete);
        if (!TextUtils.isEmpty(mPositiveStr)) {
            tvDelete.setText(mPositiveStr);
        }
        TextView tvCancel = rootView.findViewById(R.id.btn_cancel);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because getDialog() exists only after onCreateDialog; together with
        // setCancelable(false), the dialog closes only through a button or a call to dismiss.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public boolean isShowing() {
        // False before onCreateDialog has run, since mDialog is still null then.
        return mDialog != null && mDialog.isShowing();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Delete notifies the listener, if one is set, before dismissing; cancel only dismisses.
        if (view.getId() == R.id.btn_delete) {
            if (mListener != null) {
                mListener.onClickDelete();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }
}
