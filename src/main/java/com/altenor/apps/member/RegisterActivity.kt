/*
 * Only sets up the form: the register button and the back title delegate to SearchClickListener
 * and BackClickListener, each given this activity and classId 1.
 */
package com.altenor.apps.member

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.altenor.apps.search.BackClickListener
import com.altenor.apps.search.SearchClickListener
import com.altenor.hdmovie.R

/**
 * Registration with e-mail and password (checked and sent by SearchClickListener classId 1); the
 * e-mail comes prefilled from the "email" extra.
 */
class RegisterActivity : AppCompatActivity() {
    lateinit var edt_name: EditText
    lateinit var edt_password: EditText
    lateinit var edt_re_password: EditText
    var password: String = ""
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // The layout has its own back title, tv_title_back, in place of the action bar.
        supportActionBar?.hide()
        edt_name = findViewById(R.id.edt_name)
        edt_password = findViewById(R.id.edt_password)
        edt_re_password = findViewById(R.id.edt_re_password)
        // With no "email" extra the field is left empty, since setText(null) shows no text.
        edt_name.setText(intent.getStringExtra("email"))
        findViewById<View>(R.id.btn_register).setOnClickListener(SearchClickListener(this, 1))
        findViewById<View>(R.id.tv_title_back).setOnClickListener(BackClickListener(this, 1))
    }
}
