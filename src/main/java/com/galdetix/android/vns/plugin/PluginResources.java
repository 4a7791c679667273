/*
 * Groups resource ids from R into four nested holders by kind: layouts, view ids, strings and a
 * drawable. Each field is assigned from the R field of the same name, so code reading these gets
 * the ids R defines. Using another resource through this class takes a new line in the matching
 * holder.
 */
package com.galdetix.android.vns.plugin;

/**
 * The plug-in's resources under the names its screens use, as plain static ints of the
 * aapt-generated {@link R} (usable from Kotlin and Java alike).
 */
public final class PluginResources {
    /**
     * Private, so the outer class is never instantiated; it only groups the holders.
     */
    private PluginResources() {
    }

    /**
     * Layout ids: screen layouts, region row layouts and one options layout per routing engine,
     * with GraphHopper also having a no-data variant.
     */
    public static final class LayoutResources {
        public static final int home_fragment = R.layout.home_fragment;
        public static final int parent_layout = R.layout.parent_layout;
        public static final int quicknav_manager = R.layout.quicknav_manager;
        public static final int graphhopper_regions_manager = R.layout.graphhopper_regions_manager;
        public static final int region_row_header = R.layout.region_row_header;
        public static final int region_row = R.layout.region_row;
        public static final int graphhopper_engine_options = R.layout.graphhopper_engine_options;
        public static final int graphhopper_engine_options_no_data_available =
                R.layout.graphhopper_engine_options_no_data_available;
        public static final int osrm_route_engine_options = R.layout.osrm_route_engine_options;
        public static final int google_directions_route_engine_options =
                R.layout.google_directions_route_engine_options;
    }

    /**
     * View ids from R.id, named as in R with mixed camel case and underscores; renaming an id in a
     * layout breaks its line here.
     */
    public static final class IdResources {
        public static final int content_container = R.id.content_container;
        public static final int btnRegionManager = R.id.btnRegionManager;
        public static final int btnQuickNavManager = R.id.btnQuickNavManager;
        public static final int quickNavManagerList = R.id.quickNavManagerList;
        public static final int btnSelectEmrNavPoint = R.id.btnSelectEmrNavPoint;
        public static final int region_list = R.id.region_list;
        public static final int btn_refresh = R.id.btn_refresh;
        public static final int region_name = R.id.region_name;
        public static final int localTime = R.id.localTime;
        public static final int serverTime = R.id.serverTime;
        public static final int export_region = R.id.export_region;
        public static final int download_region = R.id.download_region;
        public static final int remove_region = R.id.remove_region;
        public static final int updateRegion = R.id.updateRegion;
        public static final int btn_launch_qnav = R.id.btn_launch_qnav;
        public static final int btn_launch_manager = R.id.btn_launch_manager;
        public static final int chk_avoid_ferries = R.id.chk_avoid_ferries;
        public static final int chk_avoid_highways = R.id.chk_avoid_highways;
        public static final int chk_avoid_tolls = R.id.chk_avoid_tolls;
    }

    /**
     * String ids from R.string, five in all.
     */
    public static final class StringResources {
        public static final int delete_title = R.string.delete_title;
        public static final int delete_confirmation = R.string.delete_confirmation;
        public static final int ok = R.string.ok;
        public static final int cancel = R.string.cancel;
        public static final int refreshing_regions_message = R.string.refreshing_regions_message;
    }

    /**
     * A single drawable id from R.drawable.
     */
    public static final class DrawableResources {
        public static final int ic_notif_download = R.drawable.ic_notif_download;
    }
}
