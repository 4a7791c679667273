/*
 * On click, hides the dialog, which unlike dismiss keeps it reusable, then has ddrViewModel show
 * the quick-nav manager with it.
 */
package talvator.region

import android.app.AlertDialog
import android.view.View

internal class LaunchQuickNavManagerListener(private val dialog: AlertDialog, private val routePlanner: OfflineRoutePlanner) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.hide()
        routePlanner.ddrViewModel.showQuickNavManagerDialog( dialog)
    }
}
