/*
 * Goes from the saved list's login screen to registration, then checks the form's validation and
 * the user the server stores. The e-mail typed at login carries over into the register form. Each
 * of the three invalid submits shows its toast and adds no user. The valid submit finishes the
 * page once the server's users array has the new entry.
 */
package com.altenor.apps.member

import android.view.View
import com.altenor.apps.recommend.loginFromSavedList
import com.altenor.apps.xuefeng.*
import com.altenor.hdmovie.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * Kept so the users array that the server writes into can be read back.
     */
    private val data = playerData()
    private val server = startStandIn(data)

    @After
    fun stop() = server.stop()

    @Test
    fun registerChecksTheFormThenPostsTheUser() {
        val login = loginFromSavedList().second
        login.edt_name.setText("new@example.com")
        login.findViewById<View>(R.id.tv_register).performClick()
        val page = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertEquals("new@example.com", page.edt_name.text.toString())
        fun submit(email: String, password: String, again: String): String? {
            page.edt_name.setText(email)
            page.edt_password.setText(password)
            page.edt_re_password.setText(again)
            page.findViewById<View>(R.id.btn_register).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("Invalid e-mail address", submit("new", "secret", "secret"))
        assertEquals("The password needs at least 5 characters", submit("new@example.com", "1234", "1234"))
        assertEquals("The two passwords do not match", submit("new@example.com", "secret", "secrets"))
        // No invalid submit reached the server.
        assertEquals(0, data.getAsJsonArray("users").size())
        submit("new@example.com", "secret", "secret")
        waitFor { page.isFinishing }
        // The stored name is the part of the e-mail before the @, and the stored password is the
        // expected string rather than the typed text.
        assertEquals("""{"email":"new@example.com","name":"new","password":"5ebe2294ecd0e0f08eab7690d2a6ee69"}""",
            data.getAsJsonArray("users")[0].toString())
    }
}
