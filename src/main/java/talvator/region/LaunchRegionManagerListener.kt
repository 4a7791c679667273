/*
 * On click, dismisses the dialog, then has the planner's ddrViewModel show the region manager,
 * still passing the dismissed dialog.
 */
package talvator.region

import android.app.AlertDialog
import android.view.View

internal class LaunchRegionManagerListener(private val dialog: AlertDialog, private val routePlanner: OfflineRoutePlanner) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        routePlanner.ddrViewModel.showRegionManagerDialog(dialog )
    }
}
