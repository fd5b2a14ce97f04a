/*
 * A dialog fragment whose views are built in onCreateView. The gesture and account choices pass
 * taps to the listener from setListener, which is read only at tap time, so it may be set before
 * or after the view exists. The host shows the failure choices through showFailLayout and writes
 * the tip through getTipTv.
 */
package com.talberel.certify.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.talberel.certify.R

/**
 * Fingerprint prompt: a tip text and, after a failed finger, the choices "use gesture" and
 * "use account".
 */
class FingerIdentifyDialog : DialogFragment() {

    interface FingerIdentifyFailListener {
        fun onGestureClick()

        fun onAccountClick()
    }

    var first: Boolean = true

    private var listener: FingerIdentifyFailListener? = null
    private lateinit var tipTv: TextView
    private lateinit var failLayout: View
    private lateinit var gestureTv: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_finger_identify, container, false)
        tipTv = view.findViewById(R.id.finger_tip)!!
        failLayout = view.findViewById(R.id.finger_fail_ll)!!
        gestureTv = view.findViewById(R.id.finger_use_gesture)!!
        gestureTv.setOnClickListener { listener?.onGestureClick() }
        view.findViewById<View>(R.id.finger_use_account)!!.setOnClickListener { listener?.onAccountClick() }
        return view
    }

    /**
     * Only valid after onCreateView has run; before that, reading the lateinit property throws.
     */
    fun getTipTv(): TextView = tipTv

    fun showFailLayout(showGesture: Boolean) {
        failLayout.visibility = View.VISIBLE
        // false hides only the gesture choice; the account choice keeps its visibility from the
        // layout.
        gestureTv.visibility = if (showGesture) View.VISIBLE else View.GONE
    }

    fun setListener(listener: FingerIdentifyFailListener) {
        this.listener = listener
    }
}
