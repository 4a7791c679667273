package com.galdetix.android.vns.plugin

import android.content.Context
import com.atak.plugins.impl.AbstractPluginTool
import com.galdetix.android.vns.VNSDropDownReceiver

/**
 * The plug-in's toolbar tool: pressing it opens the VNS drop-down on its home screen.
 */
class VNSTool(context: Context?) : AbstractPluginTool(
    context,
    "VNS",
    "Vehicle navigation",
    context?.resources?.getDrawable(R.drawable.ic_launcher),
    VNSDropDownReceiver.ACTION_SHOW_VNS
)
