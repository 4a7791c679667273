/*
 * Shows a login dialog for a routing server and passes the entered credentials to
 * RoutingServerLoginViewModel. show() has to run first, because it creates the dialog and binds
 * every lateinit view that dismiss and updateViewState use. Pressing OK starts login on a
 * background coroutine and waits for its Boolean result there. View changes and toasts then go
 * back through runOnUiThread. updateViewState switches between a logged-in layout (fields locked,
 * logout shown) and a logged-out layout (fields cleared, login shown), and it starts from
 * viewModel.isCustomUser.
 */
package talvator.region

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RefreshTokenDialog(
    private val activity: Activity,
    private val pluginContext: Context,
    private val viewModel: RoutingServerLoginViewModel,
) {
    /**
     * All lateinit fields are assigned only inside show(), so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    private lateinit var logoutButton: Button
    private lateinit var usernameField: EditText
    private lateinit var passwordField: EditText
    private lateinit var showPasswordBox: CheckBox

    /**
     * Coroutines launched here run on the Default dispatcher, not the main thread, so any view
     * access from them must go through runOnUiThread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    fun show() {
        // Inflating with pluginContext resolves the plugin's layout resources, while the
        // AlertDialog itself is built on the activity.
        val inflater = LayoutInflater.from(pluginContext)
        val content =
            inflater.inflate(
                R.layout.refresh_token_dialog,
                null,
                false
            )

        dialog = AlertDialog.Builder(activity)
            .setTitle("Authenticate with server")
            .setView(content)
            .create()

        okButton = content.findViewById(R.id.btn_login)
        logoutButton = content.findViewById(R.id.btn_logout)
        cancelButton = content.findViewById(R.id.btn_cancel)
        usernameField = content.findViewById(R.id.username)
        passwordField = content.findViewById(R.id.password)
        showPasswordBox = content.findViewById(R.id.show_password)

        cancelButton.setOnClickListener { this.dismiss() }
        okButton.setOnClickListener {
            scope.launch {
                try {
                    // If login resolves to false, the dialog stays open with no message, and only
                    // a thrown exception reaches the catch and its toast.
                    if (viewModel.login(
                            usernameField.text.toString(),
                            passwordField.text.toString()
                        ).await()
                    ) {
                        Log.d("RefreshTokenDialog", "login successful")
                        // Views and toasts may only be touched on the UI thread
                        activity.runOnUiThread {
                            updateViewState(true)
                            Toast.makeText(activity, "Logged in!", Toast.LENGTH_LONG).show()
                            this@RefreshTokenDialog.dismiss()
                        }
                    }
                } catch (error: Exception) {
                    // Failures are logged and shown as a toast, and the dialog stays open so the
                    // user can retry.
                    Log.e("RefreshTokenDialog", error.message.toString())
                    Log.e("RefreshTokenDialog", error.stackTrace.toString())
                    activity.runOnUiThread {
                        Toast.makeText(
                            activity,
                            "Login failed: ${error.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

        showPasswordBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Changing inputType can reset the cursor, so it is moved back to the end of the
                // text.
                passwordField.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                passwordField.setSelection(passwordField.text.length)
            } else {
                passwordField.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                passwordField.setSelection(passwordField.text.length)
            }
        }

        // Logging out clears the stored credentials and goes back to the logged-out layout, which
        // also empties both fields.
        logoutButton.setOnClickListener {
            viewModel.clearCredentials()
            updateViewState(false)
        }

        // The first layout comes from whether the view model already holds a custom user.
        updateViewState(viewModel.isCustomUser)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun updateViewState(loggedIn: Boolean) {
        if (loggedIn) {
            // The logged-in layout shows the stored username and locks both fields, and the
            // password field keeps whatever text it already had.
            usernameField.isEnabled = false
            usernameField.setText(viewModel.username)
            passwordField.isEnabled = false
            showPasswordBox.visibility = View.GONE
            okButton.visibility = View.GONE
            logoutButton.visibility = View.VISIBLE
        } else {
            // The logged-out layout blanks both fields, so any text typed earlier is discarded.
            usernameField.setText("")
            passwordField.setText("")
            showPasswordBox.visibility = View.VISIBLE
            usernameField.isEnabled = true
            passwordField.isEnabled = true
            logoutButton.visibility = View.GONE
            okButton.visibility = View.VISIBLE
        }
    }


}
