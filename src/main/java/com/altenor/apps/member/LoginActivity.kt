/*
 * Sends the typed e-mail and an MD5 of the typed password through UserApi.login, with the part
 * before the @ as the user name. The register link is handled by HistoryOrRegisterClickListener
 * with classId 1, which reads edt_name and starts RegisterActivity for a result.
 */
package com.altenor.apps.member

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.altenor.apps.apis.UserApi
import com.altenor.apps.model.User
import com.altenor.apps.ugc.HistoryOrRegisterClickListener
import com.altenor.apps.xuefeng.md5
import com.altenor.hdmovie.R
import java.lang.ref.WeakReference

/**
 * Logs in with e-mail and password against the app's server; on success the e-mail is kept in the
 * "Email" preference and the screen returns RESULT_OK.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * Not private: HistoryOrRegisterClickListener reads it to prefill the registration form.
     */
    lateinit var edt_name: EditText
    private lateinit var edtPassword: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        edt_name = findViewById(R.id.edt_name)
        edtPassword = findViewById(R.id.edt_password)
        findViewById<View>(R.id.tv_register).setOnClickListener(HistoryOrRegisterClickListener(this, 1))
        findViewById<View>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun login() {
        val user = User()
        user.action = "login"
        user.email = edt_name.text.toString()
        // The name is the text before the first @; text without an @ is used whole.
        user.name = user.email.split("@")[0]
        user.password = edtPassword.text.toString().md5()
        // The WeakReference lets UserApi hold the activity without keeping it alive.
        UserApi.login(user, WeakReference(this)).subscribe({
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("Email", user.email).apply()
            setResult(RESULT_OK)
            finish()
        }, {
            // On error the screen stays open with the fields as typed, so the user can try again.
            Toast.makeText(this, it.localizedMessage, Toast.LENGTH_LONG).show()
        })
    }
}
