/*
 * Checks the user by gesture pattern or fingerprint, then finishes with a success or fail result
 * code. initView chooses the mode from the VERIFY_TYPE extra and from CertificateCenter's gesture
 * and fingerprint switches. The listeners send pattern results, fingerprint callbacks and the
 * account button to setResult and finish. commonVerifyFlag is true unless the caller asked for
 * gesture only. While it is true, the back key is swallowed and the failure dialog points to the
 * account. lastIdentify keeps the current fingerprint session, so each new prompt cancels the
 * previous one first.
 */
package com.talberel.certify.ui

import android.os.Handler
import android.view.KeyEvent
import android.view.View

import com.velvara.lock.gesture.patternsetcheck.PatternCheckView
import com.velvara.logmodule.LogHelperEx
import com.velvara.ui.dialog.CommonDialog
import com.talberel.certify.R
import com.talberel.certify.util.CertificateCenter
import com.talberel.certify.util.CertifyConstance
import com.talberel.uicommonlib.base.BaseActivity
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import kotlinx.android.synthetic.main.activity_verify.*

class VerifyActivity : BaseActivity(), View.OnClickListener {

    // initView compares VERIFY_TYPE only with VERIFY_GESTURE. Any other value, or no extra at all,
    // falls through to the branches driven by CertificateCenter's switches.
    companion object {
        val VERIFY_TYPE = "VERIFY_TYPE"
        val VERIFY_GESTURE = "VERIFY_GESTURE"
        val VERIFY_PRINT_FINGER = "VERIFY_PRINT_FINGER"
        val COMMON_VERIFY = "COMMON_VERIFY"
    }

    // False only in gesture-only mode. It decides back-key handling and the wording of the failure
    // dialog.
    var commonVerifyFlag = true

    override fun initData() {
    }

    override fun setContentView() {
        setContentView(R.layout.activity_verify)
    }

    override fun initView() {
        // In gesture-only mode the fingerprint and other-way rows are hidden. Back then works
        // normally, and the failure dialog offers only a plain confirm.
        if (intent.getStringExtra(VERIFY_TYPE) == VERIFY_GESTURE) {
            patterncheck.visibility = View.VISIBLE
            finger_verify_ll.visibility = View.GONE
            ohter_ll.visibility = View.GONE
            patterncheck.setGesturePswd(CertificateCenter.instance().getGesturePswd())
            commonVerifyFlag = false
        } else if (CertificateCenter.instance().isGestureLockOpen()) {
            patterncheck.visibility = View.VISIBLE
            finger_verify_ll.visibility = View.GONE
            if (CertificateCenter.instance().isFingerIdentifyOpen()) {
                verify_other_way.visibility = View.VISIBLE
                verify_divider.visibility = View.VISIBLE
                fingerprintVerify()
            }
            patterncheck.setGesturePswd(CertificateCenter.instance().getGesturePswd())
        } else if (CertificateCenter.instance().isFingerIdentifyOpen()) {
            patterncheck.visibility = View.GONE
            finger_verify_ll.visibility = View.VISIBLE
            fingerprintVerify()
        } else {
            // Neither method is on, so no pattern is checked and no fingerprint session starts.
            patterncheck.visibility = View.GONE
        }
    }

    override fun initListener() {
        finger_verify.setOnClickListener(this)
        account_verify.setOnClickListener(this)
        patterncheck.setCheckListener(object : PatternCheckView.PatternCheckListener {
            override fun onCheckFinised(isSuccess: Boolean) {
                if (isSuccess) {
                    onGesturePatternCheckSuccess()
                } else {
                    onGesturePatternCheckFailed()
                }
            }

        })

        verify_other_way.setOnClickListener(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back-key release keeps the user on this screen in common mode. In
        // gesture-only mode the key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && commonVerifyFlag) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.finger_verify -> {
                fingerprintVerify()
            }

            R.id.account_verify -> {
                // Choosing the account ends verification with the fail code.
                setResult(CertifyConstance.RESULT_CERTIFY_FAIL, null)
                finish()
            }

            R.id.verify_other_way -> {
                fingerprintVerify()
            }

        }
    }

    // The fingerprint session in progress. Each fingerprintVerify call replaces it.
    private var lastIdentify: FingerprintIdentify? = null

    // Each call cancels the last identification, then builds a new FingerprintIdentify and
    // dialog. When fingerprint is not enabled, nothing is shown at all.
    private fun fingerprintVerify() {
        lastIdentify?.cancelIdentify()
        val fingerprintIdentify = FingerprintIdentify(this)
        lastIdentify = fingerprintIdentify
        fingerprintIdentify.init()

        if (fingerprintIdentify.isFingerprintEnable) {
            val fingerIdentifyDialog = FingerIdentifyDialog()
            fingerIdentifyDialog.first = false
            fingerIdentifyDialog.show(supportFragmentManager, "FingerIdentifyDialog")
            fingerprintIdentify.resumeIdentify()
            fingerIdentifyDialog.setListener(object : FingerIdentifyDialog.FingerIdentifyFailListener {
                // Stops the fingerprint session and closes the dialog, leaving the pattern view
                // for the user to draw on.
                override fun onGestureClick() {
                    fingerprintIdentify.cancelIdentify()
                    fingerIdentifyDialog.dismiss()
                }

                override fun onAccountClick() {
                    fingerprintIdentify.cancelIdentify()
                    setResult(CertifyConstance.RESULT_CERTIFY_FAIL, null)
                    finish()
                }
            })
            // Allows up to 5 tries. onNotMatch reports how many remain.
            fingerprintIdentify.startIdentify(5, object : BaseFingerprint.IdentifyListener {
                override fun onSucceed() {
                    LogHelperEx.e("fingerPrint", "onSucceed")
                    fingerIdentifyDialog.getTipTv().text = getString(R.string.finger_check_success)
                    // The one-second delay keeps the success text visible before closing. The
                    // cancelIdentify below runs right away, before the delayed finish.
                    Handler().postDelayed({
                        fingerIdentifyDialog.dismiss()
                        setResult(CertifyConstance.RESULT_CERTIFY_SUCCESS, null)
                        finish()
                    }, 1000)
                    fingerprintIdentify.cancelIdentify()
                }

                override fun onNotMatch(availableTimes: Int) {
                    LogHelperEx.e("fingerPrint", "time$availableTimes")
                    // The failure layout is told whether gesture lock is on, so it can offer the
                    // pattern as a fallback. With availableTimes 3, for example, "3" is filled
                    // into finger_fail.
                    fingerIdentifyDialog.showFailLayout(CertificateCenter.instance().isGestureLockOpen())
                    fingerIdentifyDialog.getTipTv().text =
                        getString(R.string.finger_fail, availableTimes.toString())

                }

                override fun onFailed(isDeviceLocked: Boolean) {
                    LogHelperEx.e("fingerPrint", "isLocked$isDeviceLocked")
                    // Tries are used up or the sensor has locked. The dialog stays open with the
                    // final tip and the session is cancelled.
                    fingerIdentifyDialog.getTipTv().text = getString(R.string.finger_fail_all_tip_2)
                    fingerprintIdentify.resumeIdentify()
                    fingerprintIdentify.resumeIdentify()
                    fingerprintIdentify.cancelIdentify()
                }

                override fun onStartFailedByDeviceLocked() {
                    LogHelperEx.e("fingerPrint", "onStartFailedByDeviceLocked")
                    // Only the tip changes. The dialog stays open so the user can pick gesture or
                    // account.
                    fingerIdentifyDialog.getTipTv().text = getString(R.string.finger_locked)
                }
            })
        }
    }

    // A matching pattern ends the screen with the success code.
    private fun onGesturePatternCheckSuccess() {
        setResult(CertifyConstance.RESULT_CERTIFY_SUCCESS, null)
        finish()
    }

    private fun onGesturePatternCheckFailed() {
        var message: String
        var positiveTextRes: Int
        // In common mode the message and button point to account login. In gesture-only mode the
        // button is a plain confirm. Either way the button returns the fail code.
        if (commonVerifyFlag) {
            message = getString(R.string.uc_check_failed_more_times)
            positiveTextRes = R.string.use_account
        } else {
            message = getString(R.string.uc_check_failed_more_times_2)
            positiveTextRes = R.string.common_sure
        }

        val failedDialog = CommonDialog()
        failedDialog.setTitle(getString(R.string.uc_check_failed_title))
            .setMessage(message)
            .setPositiveListener(positiveTextRes, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    failedDialog.dismiss()
                    setResult(CertifyConstance.RESULT_CERTIFY_FAIL, null)
                    finish()
                }
            })
            .setCancelable(false)
        // The dialog is set not cancelable, so its positive button is the way out, and that always
        // finishes with RESULT_CERTIFY_FAIL.
        failedDialog.show(supportFragmentManager, "failed dialog")
    }
}
