/*
 * Walks the mobile-number sign-in: SignInActivity asks for a code, ValidateOtpActivity checks it,
 * and the result leads to MainActivity or SignUpActivity. codeScreen builds the code screen from
 * the intent the sign-in screen started. proceed optionally types a code before pressing proceed.
 * Wrong codes are whichever of 000000 and 111111 differs from the real code, which is read from
 * the backend or, for Firebase codes, from the auth log.
 */
package com.app.foodappdriver

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.foodappdriver.Utilities.Constants.ConstantKeys
import com.app.foodappdriver.View.Activities.MainActivity
import com.app.foodappdriver.View.Activities.SignInActivity
import com.app.foodappdriver.View.Activities.SignUpActivity
import com.app.foodappdriver.View.Activities.ValidateOtpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** J3: a mobile number gets a one-time code, and the code signs the driver in. */
class SignInTest : AppTest() {

    private fun codeScreen(number: String): ValidateOtpActivity {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(R.id.mobileNumber).setText(number)
        signIn.findViewById<View>(R.id.getCodeButton).performClick()
        return Robolectric.buildActivity(ValidateOtpActivity::class.java, nextStarted(signIn)).setup().get()
    }

    private fun proceed(screen: ValidateOtpActivity, code: String? = null) {
        if (code != null) screen.findViewById<EditText>(R.id.otp_view).setText(code)
        screen.findViewById<View>(R.id.proceedButton).performClick()
    }

    @Test
    fun registeredDriverSignsInWithTheCode() {
        val screen = codeScreen("5550101")
        // No code is typed here, yet sign-in succeeds for this registered number.
        proceed(screen)
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
        // Only the first seven characters of the stored token are compared with the BEARER
        // constant.
        assertEquals(ConstantKeys.BEARER, settings.accessToken.take(7))
        // The profile fields and the logged-in flag are all stored as strings, with the flag as
        // "true".
        assertEquals(listOf("7", "Dana Driver", "dana@example.com", "+15550101", "true"),
            listOf(settings.userid, settings.username, settings.email, settings.mobileNumber, settings.isLoggedIn))
    }

    @Test
    fun missingNumberShortAndWrongCodesAreRefused() {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.getCodeButton).performClick()
        shows(signIn, app.getString(R.string.enter_mobile_number))
        snackbarTimesOut()

        val screen = codeScreen("5550101")
        // A five-digit code is refused on screen with enter_valid_otp, while a wrong six-digit
        // code gets the backend's "Invalid OTP".
        proceed(screen, "12345")
        shows(screen, app.getString(R.string.enter_valid_otp))
        snackbarTimesOut()
        // If the real code is 000000, 111111 is typed, otherwise 000000, so the typed code always
        // differs from the real one.
        proceed(screen, if (backend.lastCode("+1", "5550101") == "000000") "111111" else "000000")
        shows(screen, "Invalid OTP")
        // A refused code leaves isLoggedIn as the empty string.
        assertEquals("", settings.isLoggedIn)
    }

    @Test
    fun newDriverGoesToSignUp() {
        val screen = codeScreen("5550199")
        proceed(screen)
        val signUp = nextStarted(screen)
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        val shown = Robolectric.buildActivity(SignUpActivity::class.java, signUp).setup().get()
        // The sign-up screen shows the number with its +1 country prefix.
        shows(shown, "+15550199")
    }

    @Test
    fun codeIsResentAfterTheCountdown() {
        val screen = codeScreen("5550101")
        val first = backend.lastCode("+1", "5550101")
        val resend = screen.findViewById<TextView>(R.id.resendOtp)
        resend.performClick()
        // Idling the looper for 31 seconds ends the resend countdown, after which the link reads
        // resendOtp and a tap sends a new code.
        shadowOf(screen.mainLooper).idleFor(Duration.ofSeconds(31))
        assertEquals(app.getString(R.string.resendOtp), resend.text.toString())
        resend.performClick()
        shows(screen, "OTP resent")
        assertNotEquals(first, backend.lastCode("+1", "5550101"))
    }

    @Test
    fun firebaseCodeIsCheckedByTheSignInService() {
        // Both the backend and the local settings switch to Firebase codes, so the code comes from
        // PhoneAuthProvider's log.
        backend.setFirebaseOtp(true)
        settings.setIsFirebaseOtp(true)
        val screen = codeScreen("5550101")
        // The auth log ends with the code, so its last six characters are the code.
        val code = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)
        proceed(screen, if (code == "000000") "111111" else "000000")
        shows(screen, app.getString(R.string.invalid_otp))
        proceed(screen, code)
        // A registered driver is signed in, not sent to sign up.
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals("true", settings.isLoggedIn)
    }
}
