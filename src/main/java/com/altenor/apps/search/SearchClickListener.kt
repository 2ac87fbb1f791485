/*
 * Routes a click by classId: 0 runs the SearchFragment search, and any other value treats the
 * target as RegisterActivity and runs sign-up. Sign-up reads the three input fields and builds a
 * User. It then validates in a fixed order, showing a toast for the first failure. If all checks
 * pass, it shows a progress dialog and subscribes to UserApi.register. The dialog is dismissed on
 * either outcome, and the activity closes on success.
 */
package com.altenor.apps.search

import android.app.ProgressDialog
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.altenor.apps.apis.UserApi
import com.altenor.apps.member.RegisterActivity
import com.altenor.apps.model.User
import com.altenor.apps.xuefeng.md5
import com.altenor.hdmovie.R
import java.lang.ref.WeakReference

class SearchClickListener(target: Any,classId: Int = 0) : View.OnClickListener{

    val target:Any = target
    val classId:Int = classId

    override fun onClick(v: View?) {
        when (classId) {
            0 -> {
                with(target as SearchFragment) {
                    doSearch()
                }
            }
            else -> {
                with(target as RegisterActivity) {
                    var name: String = edt_name.text.toString()
                    password = edt_password.text.toString()
                    var repwd: String = edt_re_password.text.toString()
                    var regUser: User = User()
                    regUser.action = "reg"
                    // The display name is the text before the first "@", so an input whose local
                    // part is "ann" yields "ann"; with no "@" the whole input is used.
                    regUser.name = name.split("@")[0]
                    regUser.email = name
                    // Only the hash goes into the User, while the length and match checks below
                    // still use the plain password stored on the activity.
                    regUser.password = password.md5()

                    when {
                        !Patterns.EMAIL_ADDRESS.matcher(name).matches() -> Toast.makeText(
                            this,
                            getText(R.string.msg_invalidemail),
                            Toast.LENGTH_LONG
                        ).show()
                        // Checks run top to bottom and stop at the first failure, so a bad email
                        // hides any password problem; a four-character password fails here and
                        // five passes.
                        password.length < 5 -> {
                            Toast.makeText(
                                this,
                                getText(R.string.msg_passwordtoosimple),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        password != repwd -> Toast.makeText(
                            this,
                            getText(R.string.msg_twopasswordnotmatch),
                            Toast.LENGTH_LONG
                        ).show()

                        else -> {
                            // Continue with signup process
                            if (progressDialog == null)
                                // The dialog is created once and reused on later attempts, and
                                // making it non-cancelable keeps it on screen until a callback
                                // dismisses it.
                                progressDialog = ProgressDialog(this)
                            progressDialog!!.setCancelable(false)
                            progressDialog!!.setMessage("Regsiter...")
                            progressDialog!!.show()
                            var mActivity = WeakReference(this)
                            var registration = UserApi.register(
                                user = regUser, aty = mActivity
                            )
                            registration.subscribe(
                                ResultConsumer(1, { _: Any ->
                                    progressDialog?.dismiss()
                                    finish()
                                }),
                                FailureConsumer({ e: Throwable ->
                                    progressDialog?.dismiss()
                                    Toast.makeText(this, e.localizedMessage, Toast.LENGTH_LONG).show()
                                }, 1)
                            )
                        }
                    }
                }
            }
        }
    }
}
