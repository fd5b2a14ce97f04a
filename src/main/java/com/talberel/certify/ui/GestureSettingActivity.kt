/*
 * Lets the user draw a new gesture pattern and hands it back to the calling screen. initView reads
 * two boolean intent extras: one chooses whether the title's right-hand text means skip or reset,
 * and the other shows or hides a bottom reset text. When the pattern view reports a finished
 * pattern, the pattern is saved in CertificateCenter and returned under KEY_PASSWORD with
 * RESULT_PASSWORD_RESULT_CODE. Back and skip return the same code with no data.
 */
package com.talberel.certify.ui

import android.content.Intent
import android.view.View

import com.velvara.lock.gesture.patternsetcheck.PatternSetView
import com.mm.android.commonlib.title.CommonTitle
import com.talberel.certify.R
import com.talberel.certify.util.CertificateCenter
import com.talberel.certify.util.CertifyConstance
import com.talberel.uicommonlib.base.BaseActivity
import kotlinx.android.synthetic.main.activity_gesture_setting.*

class GestureSettingActivity : BaseActivity() {

    // Keys for extras that callers put on the launching intent. A missing extra reads as false.
    companion object {
        val IS_SHOW_SKIP_TITLE = "isShowSkipKey"
        val IS_SHOW_BOTTOM_RESET = "IS_SHOW_BOTTOM_RESET"
    }

    // Set once in initView and read again by resetOrSkip, so a title click depends on initView
    // having run.
    var isShowSkipTitle = false
    var isShowBottomReset = false

    override fun setContentView() {
        setContentView(R.layout.activity_gesture_setting)
    }

    override fun initView() {
        isShowSkipTitle = intent.getBooleanExtra(IS_SHOW_SKIP_TITLE, false)
        isShowBottomReset = intent.getBooleanExtra(IS_SHOW_BOTTOM_RESET, false)
        if (isShowSkipTitle) {
            // For example, launched with isShowSkipKey true, the right text says skip and a tap
            // finishes the screen. Otherwise it says reset and a tap clears the drawn pattern.
            uc_gesture_set_title.setRightText(R.string.uc_skip)
        } else {
            uc_gesture_set_title.setRightText(R.string.uc_reset)
        }

        if (isShowBottomReset) {
            uc_tv_pattern_reset.visibility = View.VISIBLE
        } else {
            uc_tv_pattern_reset.visibility = View.GONE
        }
    }

    override fun initListener() {
        uc_gesture_set_title.apply {
            setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
                override fun onCommonTitleClick(id: Int) {
                    // ID_LEFT: back button, ID_RIGHT: right-hand text (skip or reset)
                    if (id == CommonTitle.ID_LEFT) {
                        // This uses the same result code as a finished pattern but passes null
                        // data, so the caller can only tell a cancel apart by the missing
                        // KEY_PASSWORD extra.
                        setResult(CertifyConstance.RESULT_PASSWORD_RESULT_CODE, null)
                        finish()
                    } else if (id == CommonTitle.ID_RIGHT) {
                        resetOrSkip()
                    }
                }
            })
        }

        patternsettingview.setListener(object : PatternSetView.PatternSettingListener {
            override fun onGesturePswdSettingFinished(pswd: String?) {
                // pswd is nullable and is saved and returned as received.
                CertificateCenter.instance().setGesturePswd(pswd)
                val intent = Intent()
                intent.putExtra(CertifyConstance.KEY_PASSWORD, pswd)
                setResult(CertifyConstance.RESULT_PASSWORD_RESULT_CODE, intent)
                finish()
            }
        })

        uc_tv_pattern_reset.setOnClickListener {
            patternsettingview.reset()
        }
    }

    override fun initData() {
        // With auto-reset off, the drawn pattern stays on screen until a reset control clears it.
        patternsettingview.setAutoReset(false)
    }

    // Called only from the title's right-hand text.
    fun resetOrSkip() {
        if (isShowSkipTitle) {
            setResult(CertifyConstance.RESULT_PASSWORD_RESULT_CODE, null)
            finish()
        } else {
            patternsettingview.reset()
        }
    }


}
