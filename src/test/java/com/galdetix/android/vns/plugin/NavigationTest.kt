/*
 * Robolectric tests that drive the plug-in through a Navigation harness. Each test runs its
 * Navigation inside use, so the navigator is stopped, the START_NAV receiver is unregistered and
 * the host is closed even when an assertion fails. The tests move the self marker on and off a
 * two-point route running north along 11.0000 and watch what follows: re-routes, the progress and
 * timer widgets, spoken text and drop-down screens. Most checks poll through waitFor, which idles
 * the host until a value turns up. The last test checks that quick-nav entries come back in their
 * saved order after the manager screen is reopened.
 */
package com.galdetix.android.vns.plugin

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.galdetix.android.maps.graphics.widgets.GLWidgetFactory
import com.galdetix.android.routes.f
import com.galdetix.android.routes.q
import com.galdetix.android.toolbar.ToolManagerBroadcastReceiver
import com.galdetix.android.user.g
import com.galdetix.android.vns.VNSDropDownReceiver
import com.galdetix.android.vns.fragments.QuickNavManagerFragment
import com.galdetix.android.widgets.RootLayoutWidget
import com.galdetix.android.widgets.ae
import com.galdetix.android.widgets.p
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import com.galdetix.map.opengl.GLMapView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import talvator.region.GLStripWidget
import talvator.region.QuickNavEntry
import talvator.region.QuickNavFragment
import talvator.region.QuickNavManager
import talvator.region.ReRouteTask
import talvator.region.RerouteCallback
import talvator.region.RerouteParams
import talvator.region.RouteProgressWidget
import talvator.region.TimerWidget

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * ListView creates its row views during layout, so the list is measured and laid out at
     * exactly 1000 by 4000 before its children are read; rows that do not fit that height are not
     * returned.
     */
    private fun rows(list: ListView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Passes when distanceTo returns less than 5, so a point near the expected one counts as a
     * match even if it is not equal.
     */
    private fun assertNear(expected: GeoPoint, actual: GeoPoint) =
        assertTrue("$actual is not at $expected", expected.distanceTo(actual) < 5)

    @Test
    fun goingOffRouteAddsTheReRouteStartsItAndKeepsTheOriginalPoints() {
        Navigation().use { nav ->
            val route = nav.start()
            // Moving 0.0030 degrees east of the route line at 11.0000, at speed 5, takes the
            // marker off the route.
            nav.moveTo(46.2000, 11.0030, 5.0)

            val reroute = nav.waitFor { nav.reroutes().firstOrNull() }
            assertEquals("Re-route of Station Road", reroute.title)
            assertNear(GeoPoint(46.2000, 11.0030), reroute.getPoint(0).get())
            assertNear(GeoPoint(46.2040, 11.0000), reroute.getPoint(reroute.numPoints - 1).get())
            // startedRoutes holds only UIDs from START_NAV broadcasts, so the re-route must be the
            // one and only route started that way.
            assertEquals(listOf(reroute.uid), nav.startedRoutes)
            assertTrue(nav.spoken().contains("Updated route"))
            // Entries are keyed by title; if two share a title, associate keeps the last one.
            val kept = QuickNavManager().getAll().associate { it.title to it.pointMetaData.get() }
            assertEquals(route.getPoint(0).get(), kept["Original Start Point"])
            assertEquals(route.getPoint(1).get(), kept["Original Destination"])
        }
    }

    @Test
    fun aReRouteThatMadeNoRouteDoesNotBlockTheNextAndOnePendingAtStopIsNotMadeAgain() {
        Navigation().use { nav ->
            nav.host.prefs.edit().putString("com.galdetix.android.routes.nav.RerouteDialog.active_reroute_engine", "none").commit()
            nav.start()
            val place = (nav.host.mapView.b("rootLayoutWidget") as RootLayoutWidget).g(2)
            nav.moveTo(46.2000, 11.0030, 5.0)
            // takeIf turns false into null, so waitFor keeps polling until the progress place is
            // empty.
            nav.waitFor { place.children.isEmpty().takeIf { it } } // done, with no route
            nav.host.prefs.edit().putString("com.galdetix.android.routes.nav.RerouteDialog.active_reroute_engine", "GoogleRoutePlanner").commit()
            nav.moveTo(46.2020, 11.0000, 5.0) // back on route
            nav.moveTo(46.2000, 11.0030, 5.0)
            val reroute = nav.waitFor { nav.reroutes().firstOrNull() }

            nav.moveTo(46.2020, 11.0000, 5.0)
            nav.moveTo(46.2000, 11.0030, 5.0)
            // The second departure's re-route is still pending when navigation stops; it may
            // finish, but no further route may follow.
            q.f().stopNavigation() // while that re-route runs
            nav.waitFor { nav.reroutes().getOrNull(1) }
            Thread.sleep(2000) // time for another route, if one were made
            nav.host.idle()
            assertEquals(2, nav.reroutes().size)
            // Exactly two routes were started, in the order the re-routes were made.
            assertEquals(listOf(reroute.uid, nav.reroutes()[1].uid), nav.startedRoutes)
        }
    }

    @Test
    fun theProgressWidgetIsShownWhileReRoutingAndRemovedAfter() {
        Navigation().use { nav ->
            nav.start()
            val place = (nav.host.mapView.b("rootLayoutWidget") as RootLayoutWidget).g(2)
            nav.moveTo(46.2000, 11.0030, 5.0)

            // Checked right after the move, with no idle in between; single() fails unless the
            // progress widget is the place's only child.
            val progress = place.children.single() as RouteProgressWidget
            assertEquals("Updating route...", progress.text)
            // The spinner is the first child because RouteProgressWidget adds it before the text.
            val spinner = progress.children.first()
            assertTrue(GLWidgetFactory.create(spinner, GLMapView(nav.host.mapView)) is GLStripWidget)
            nav.waitFor { nav.reroutes().firstOrNull() }
            assertTrue(place.children.isEmpty())

            // A cancelled re-route removes it too, and says so.
            var cancelled = false
            // A task built directly, outside the navigator, whose callback records nothing except
            // cancellation.
            val task = ReRouteTask(nav.host.mapView, nav.host.prefs, true, object : RerouteCallback {
                override fun onRouteCalculated(route: f?) {}
                override fun onRouteError(error: String, throwable: Throwable) {}
                override fun onRouteCancelled() { cancelled = true }
            })
            task.execute(RerouteParams(nav.reroutes().first(), GeoPoint(46.2000, 11.0030), 0.0))
            task.cancel(true)
            // waitFor runs the looper until the cancellation flag turns true.
            nav.waitFor { cancelled.takeIf { it } }
            assertTrue(place.children.isEmpty())
        }
    }

    @Test
    fun theStoppedTimerShowsWhileStoppedAndHidesWhileMoving() {
        // Re-routing is turned off in this test's preferences.
        Navigation(reroute = false).use { nav ->
            nav.start()
            val root = nav.host.mapView.b("rootLayoutWidget") as RootLayoutWidget
            val timer = root.children.single { it.javaClass == p::class.java } as p
            // Each poll advances the main looper's clock by one second, with short sleeps around
            // it for background work, until the timer's visibility matches; waitFor gives up after
            // 250 polls.
            fun tick(visible: Boolean) = nav.waitFor {
                Thread.sleep(5)
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                Thread.sleep(20)
                if (timer.isVisible == visible) true else null
            }

            nav.moveTo(46.2010, 11.0000, 8.0)
            tick(visible = false)
            nav.moveTo(46.2010, 11.0000, 0.0)
            tick(visible = true)
            // Only a few seconds have passed, so the text reads 00:00 to 00:09.
            assertTrue((timer.children.single() as ae).text.matches(Regex("00:0[0-9]")))

            // An hour or more shows the hours as well.
            TimerWidget(nav.host.activity, nav.host.mapView).setTime(3_725_000)
            // 3,725,000 milliseconds is 1 h 2 min 5 s, which gives 01:02:05; the new widget is the
            // last p child of the root.
            val second = root.children.last { it.javaClass == p::class.java } as p
            assertEquals("01:02:05", (second.children.single() as ae).text)
        }
    }

    @Test
    fun aTappedQuickNavEntryIsRoutedTo() {
        Navigation().use { nav ->
            QuickNavManager().insert(QuickNavEntry(GeoPointMetaData(GeoPoint(46.2040, 11.0060)), "Depot", position = 0))
            nav.start()
            q.f().stopNavigation()
            // Starting, stopping and starting again checks that a tap still makes only one route
            // during the second navigation.
            nav.start() // a second navigation: still one route a tap
            // tap opens the quick-nav screen, clicks the row whose button reads Depot, then waits
            // two seconds so that a duplicate route would have time to appear.
            fun tap() {
                nav.send(VNSDropDownReceiver.ACTION_SHOW_QUICKNAV)
                val list = (nav.shown() as QuickNavFragment).requireView().findViewById<ListView>(R.id.quickNavList)
                rows(list).map { it.findViewById<Button>(R.id.btnQuickNav) }.single { it.text == "Depot" }.performClick()
                Thread.sleep(2000) // time for a second route, if one were made
            }
            tap()

            val reroute = nav.waitFor { nav.reroutes().firstOrNull() }
            assertEquals("Re-route of Quick nav to Depot", reroute.title)
            // The drop-down is closed once the tap has made a route.
            assertEquals(null, nav.shown())
            // The re-route runs from the self marker's start at (46.2000, 11.0000) to the Depot
            // entry at (46.2040, 11.0060).
            assertNear(GeoPoint(46.2000, 11.0000), reroute.getPoint(0).get())
            assertNear(GeoPoint(46.2040, 11.0060), reroute.getPoint(reroute.numPoints - 1).get())
            assertEquals(listOf(reroute.uid), nav.startedRoutes)

            // Re-routing turned off during navigation: a tap makes no route.
            nav.host.prefs.edit().putBoolean("com.galdetix.android.routes.nav.RerouteDialog.is_reroute_active", false).commit()
            tap()
            nav.host.idle()
            // The list comparison holds the earlier route object, so that re-route must still be
            // the only one.
            assertEquals(listOf(reroute), nav.reroutes())
        }
    }

    @Test
    fun theManagersAddRenameReorderAndRemoveAreSavedAndReloaded() {
        Navigation(reroute = false).use { nav ->
            fun open(): ListView {
                nav.send(VNSDropDownReceiver.ACTION_SHOW_QUICKNAV_MANAGER)
                return (nav.shown() as QuickNavManagerFragment).requireView().findViewById(PluginResources.IdResources.quickNavManagerList)
            }
            // pick presses the select button, then delivers a map click to the active tool; each
            // pick adds one marker to the Quick Nav Marker group.
            fun pick(lat: Double, lon: Double) {
                (nav.shown() as QuickNavManagerFragment).requireView()
                    .findViewById<Button>(PluginResources.IdResources.btnSelectEmrNavPoint).performClick()
                (ToolManagerBroadcastReceiver.a().c() as g).onMapClick(GeoPoint(lat, lon))
                nav.host.idle()
            }
            fun label(row: View) = row.findViewById<EditText>(R.id.txtPointLabel)
            val list = open()
            pick(46.2000, 11.0000)
            pick(46.2040, 11.0060)
            pick(46.2070, 11.0135)
            assertEquals(3, nav.host.mapView.rootGroup.c("Quick Nav Marker")!!.items.size)

            var rows = rows(list)
            label(rows[0]).setText("Bypass")
            label(rows[1]).setText("Depot")
            label(rows[2]).setText("Mill")
            // The labels run Bypass, Depot, Mill; removing row 0 leaves Depot and Mill, and moving
            // Depot down gives Mill, Depot, the order checked after reopening.
            rows[0].findViewById<View>(R.id.btnRemovePoint).performClick()
            rows = rows(list)
            rows[0].findViewById<View>(R.id.btnMoveDown).performClick()
            rows(list)[0].findViewById<View>(R.id.entryContainer).performClick()
            nav.host.idle()
            assertEquals(GeoPoint(46.2000, 11.0000), nav.host.mapView.mapController.center)
            nav.send(VNSDropDownReceiver.ACTION_CLOSE_QUICKNAV)

            // Reopening builds the rows from the saved entries, and QuickNavManager reads the same
            // two titles in the same order.
            val reloaded = rows(open()).map { label(it).text.toString() }
            assertEquals(listOf("Mill", "Depot"), reloaded)
            assertEquals(listOf("Mill", "Depot"), QuickNavManager().getAll().map { it.title })
        }
    }
}
