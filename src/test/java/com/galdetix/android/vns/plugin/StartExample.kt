/*
 * Builds a PluginHost with a Google API key set and prints the local server ports and what the
 * host then holds: its route planners, its one toolbar tool and its preferences pages. It then
 * clicks the tool and prints which screen the drop-down shows. Last, it closes the host and prints
 * the planner and page counts again. Nothing is asserted; only the casts and single() throw if the
 * host differs.
 */
package com.galdetix.android.vns.plugin

import com.atak.plugins.impl.AbstractPluginTool
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.routes.RouteMapComponent
import com.galdetix.app.preferences.ToolsPreferenceFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talvator.region.VnsParentFragment

/**
 * The start example (README "Start"): does the host's part and no more, then prints what the host
 * holds and shows. Run by `mvn -B -q test -Dtest=StartExample`, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        // The key is written to default shared preferences before the plug-in starts, so onStart
        // already sees it.
        val host = PluginHost(mapOf("vns_google_api_key" to PluginHost.API_KEY))
        println("Routing server stand-in: https://127.0.0.1:${PluginHost.routingPort}")
        println("Directions stand-in:     http://127.0.0.1:${PluginHost.directionsPort}")
        val planners = host.activity.a(RouteMapComponent::class.java).b().a()
        planners.forEach { (id, planner) -> println("Route planner: $id (${planner.a()})") }
        // single() throws unless exactly one AbstractPluginTool component is registered.
        val tool = host.controller.getComponents(AbstractPluginTool::class.java).single()
        println("Toolbar tool: ${tool.name} (${tool.description})")
        ToolsPreferenceFragment.getPages().values.forEach { println("Preferences page: ${it.title} [${it.key}]") }

        tool.onClick()
        // Runs what the click posted to the main looper, so the drop-down fragment exists before
        // it is looked up.
        host.idle()
        val parent = host.activity.supportFragmentManager.findFragmentById(MapActivity.DROP_DOWN_ID) as VnsParentFragment
        val screen = parent.childFragmentManager.fragments.last()
        println("Drop-down shows: ${screen.javaClass.simpleName}")

        host.close()
        // Both counts are read again after close, to show what onStop and the components'
        // onDestroy left registered.
        println("After onStop: ${host.activity.a(RouteMapComponent::class.java).b().a().size} route planners, ${ToolsPreferenceFragment.getPages().size} preferences pages")
    }
}
