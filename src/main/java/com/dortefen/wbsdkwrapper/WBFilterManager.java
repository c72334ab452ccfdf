/*
 * Builds and caches the camera filter catalogue in static state shared with FilterManager.
 * initializeTools replaces FilterManager.filter_tools and the two in-memory groups, reads the
 * device's closed-filter list, and seeds the preferred list from the second group when the filter
 * database is new. initTools fills both groups: getFilter falls through every case of
 * getGroup0Filter and getGroup1Filter, and each entry goes through addFilterItem into its group
 * and into FilterManager.filter_tools. updatePreferFilters then orders those tools by the
 * database's preferred names, and updateDefaultFilter turns the stored LAST_FILTER id back into a
 * tool, building one on demand. The other entry points depend on the context, preferences and
 * database manager that initializeTools sets, so it has to run first.
 */
package com.dortefen.wbsdkwrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterAlgorithm;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.filters.Curve2DFilter;
import com.dortefen.api.filter.filters.DoubleBeautysFilter;
import com.dortefen.api.filter.filters.DoubleBeautysSkinBlurFilter;
import com.dortefen.api.filter.filters.FaceBeautyFilter;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.api.filter.filters.NaturalBeautyFilter;
import com.dortefen.api.filter.filters.OrignalSnapFilter;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.wbsdkwrapper.filterIcon.FilterSaveUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Every member except FilterGroup is static, so all callers share one catalogue, and a later
 * initializeTools call with a different locale language rebuilds it for everyone.
 */
public class WBFilterManager {
    /**
     * Source of every label and description string; set by SetContext and read by initTools,
     * initializeFilterList and updateDefaultFilter, so those calls need it set first.
     */
    public static Context main_Context;
    /**
     * Filter resolved from the stored LAST_FILTER id by updateDefaultFilter; addFilterItem swaps
     * this exact object in for any newly built filter with the same name.
     */
    public static BaseFilterDes default_tool;
    //拍摄滤镜工具
    public static Vector<BaseFilterDes> prefer_filter_tools;
    /**
     * Dirty flag for updatePreferFilters: while it is true, the next call rebuilds
     * prefer_filter_tools from the database and then clears it. It starts true and initializeTools
     * sets it again, so the first call after each initialization rebuilds.
     */
    static boolean mPreferFilterChanged = true;
    /**
     * Private "filter" preferences holding LAST_FILTER; updateDefaultFilter returns null while
     * this is still null.
     */
    static SharedPreferences SP;
    /**
     * Preferred-filter database; while it is null, updatePreferFilters returns the cached list
     * untouched.
     */
    static FilterDbManager mFilterDbManager;
    /**
     * Entry labelled filter_none with id -1, recreated by each initializeFilterList; it is the
     * fallback default and the first entry of group index 1.
     */
    public static LensFilter lensFilter;
    public static OrignalSnapFilter orignalSnapFilter;
    public static boolean mFilterAdded = false;

    /**
     * Locale language of the last initializeTools run; a repeat call with the same language and an
     * existing catalogue returns early.
     */
    private static String mLanguage = "";
    /**
     * Names split from the device's comma-separated closed list; addFilterItem skips a filter
     * whose name equals one of them. Entries are not trimmed, so "a, b" yields " b" with a leading
     * space.
     */
    private static String[] mClosedFilters = null;
    private static Vector<FilterGroup> mFilterGroupList; // 滤镜分组，内存中常驻
    /**
     * True until initTools has filled the groups; initializeTools sets it back to true on a
     * language change so the groups are refilled with strings in the new language.
     */
    private static boolean noInit = true;

    /**
     * Passes the same context to FilterManager, so both classes resolve resources from it.
     */
    public static void SetContext(Context context) {
        main_Context = context;
        FilterManager.SetContext(context);
    }


    /**
     * Fills both groups once per initialization. initFilterGroup with index 0 and then 1 walks a
     * whole switch from case 0, adding every enabled filter to that group and to
     * FilterManager.filter_tools. initializeFilterList must have created the two groups first,
     * because getFilter reads them by index.
     */
    public static void initTools() {
        if (noInit) {
            Resources res = main_Context.getResources();

            initFilterGroup(res, 0);
            initFilterGroup(res, 1);

            // Marked done before the icon step, so a later call does not refill the groups even if
            // that step fails.
            noInit = false;

            // Unless the device property closes front filters, FilterSaveUtil receives the live
            // list of group index 1 that was just filled and resets its icons.
            if (!PhoneProperty.instance()
                    .isCloseFrontFilter()) {
                FilterSaveUtil filterUtils = new FilterSaveUtil(main_Context, mFilterGroupList.get(1).mFilterList);
                filterUtils.resetFilterIcon();
            }
        }
    }

    /**
     * Entry point that builds or rebuilds the whole catalogue for context. Example: the first call
     * with language "en" builds everything, a second "en" call returns at once, and a later "fr"
     * call sets noInit and rebuilds, so labels come from the new locale.
     */
    public static void initializeTools(Context context) {
        if (FilterManager.filter_tools != null && mFilterGroupList != null) {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            // A null language never matches, so it always leads to a rebuild.
            if (language != null && language.equals(mLanguage)) {
                return;
            } else {
                noInit = true;
            }
        }

        // Recorded before the rebuild, so the next call compares against this value.
        mLanguage = context.getResources().getConfiguration().locale.getLanguage();

        // A new manager on every rebuild; its firstCreateDb flag decides below whether the
        // preferred list is seeded.
        mFilterDbManager = new FilterDbManager(context);

        SP = context.getSharedPreferences("filter", Context.MODE_PRIVATE);

        // Must come before initializeFilterList, which reads labels through main_Context.
        SetContext(context);

        // Replaces FilterManager.filter_tools and the group list with empty containers, dropping
        // every earlier filter object from both.
        initializeFilterList();

        //拍摄滤镜
        prefer_filter_tools = new Vector<>();

        // Read before initTools can run, because addFilterItem checks mClosedFilters while the
        // groups are filled.
        String closeFilters = PhoneProperty.instance()
                .getClosedFilters();
        // A null list leaves any mClosedFilters from an earlier run in place.
        if (closeFilters != null) {
            mClosedFilters = closeFilters.split(",");
        }

        // On a newly created database the groups are filled now, and every filter in group index 1
        // (lens entry first, then the rest in switch order) is stored as the preferred list.
        // updatePreferFilters then maps those names back to tool objects.
        if (mFilterDbManager.firstCreateDb) {
            initTools();
            mFilterDbManager.firstCreateDb = false;
            Vector<BaseFilterDes> preferFilters = new Vector<>();

            // Protects get(1); initializeFilterList adds exactly two groups, so the condition
            // holds after it.
            if (mFilterGroupList.size() > 1) {
                FilterGroup group = mFilterGroupList.get(1);
                for (int j = 0; j < group.mFilterList.size(); j++) {
                    preferFilters.add(group.mFilterList.get(j));
                }
            }
            mFilterDbManager.setPreferFilters(preferFilters);
            updatePreferFilters();
        }

        // filter_tools now holds new objects whose isPrefered flags are not set, so the next
        // updatePreferFilters call is forced to rebuild.
        mPreferFilterChanged = true;

        // The native initialization runs on every rebuild, not only the first one.
        initialize();
        // Resolved last, after SP, main_Context and the filter lists are in place.
        updateDefaultFilter();
    }

    /**
     * Rebuilds prefer_filter_tools in the database's stored order and marks each matched tool
     * isPrefered. Example: stored names [B, A, X] and tools [A, B, C] give tmpList [B, A, null],
     * so the result is [B, A]; C ends with isPrefered false, and X is dropped because no tool has
     * that name.
     */
    public static Vector<BaseFilterDes> updatePreferFilters() {
        // When the flag is clear, or before initializeTools has created the manager, the cached
        // list is returned as it is; that list is still null before the first initialization.
        if (mPreferFilterChanged && mFilterDbManager != null) {
            // Makes sure filter_tools is filled before names are matched against it.
            initTools();
            mPreferFilterChanged = false;
            ArrayList<FilterDbManager.PreferFilterItem> preferItems = mFilterDbManager.getAllPreferFilters();
            // Indexed by database position, so the result keeps the stored order rather than the
            // catalogue order.
            BaseFilterDes[] tmpList = new BaseFilterDes[preferItems.size()];
            int i;
            for (i = 0; i < FilterManager.filter_tools.size(); i++) {
                BaseFilterDes filter_tool = FilterManager.filter_tools.get(i);
                // Every tool is reset first, so a filter removed from the database loses the flag.
                filter_tool.isPrefered = false;
                for (int j = 0; j < preferItems.size(); j++) {
                    // Names are compared with equals; the first matching database entry takes the
                    // tool, and a later tool with the same name would overwrite that slot.
                    if (preferItems.get(j).name.equals(filter_tool.getName())) {
                        tmpList[j] = filter_tool;
                        filter_tool.isPrefered = true;
                        break;
                    }
                }
            }
            // Slots whose stored name matched no tool, such as a closed filter, stay null and are
            // skipped below.
            prefer_filter_tools = new Vector<>(tmpList.length);
            for (i = 0; i < tmpList.length; i++) {
                if (tmpList[i] != null) {
                    prefer_filter_tools.add(tmpList[i]);
                }
            }
        }
        return prefer_filter_tools;
    }

    /**
     * Sets default_tool from the stored LAST_FILTER id and returns it; while SP is null it returns
     * null and leaves default_tool unchanged.
     */
    public static BaseFilterDes updateDefaultFilter() {
        if (SP != null) {
            int filterID = -1;
            try {
                // SharedPreferences.getInt throws ClassCastException when the key holds a non-int
                // value; the catch swallows it, filterID stays -1, and initDefFilter then returns
                // lensFilter.
                filterID = SP.getInt("LAST_FILTER", -1);
            } catch (Exception e) {
            }
            default_tool = initDefFilter(main_Context.getResources(), filterID);

            return default_tool;
        }

        return null;
    }

    /**
     * Delegates to FilterAlgorithm's native initialization.
     */
    private static void initialize() {
        FilterAlgorithm.nativeInitialize();
    }

    /**
     * Creates the lens entry, resets FilterManager's shared list and default, and builds two empty
     * groups. Vector index 0 gets mGroupId 1 and index 1 gets mGroupId 2; getFilter selects groups
     * by index, never by mGroupId. Both groups are given the same filter_beauty name.
     */
    private static void initializeFilterList() {
        lensFilter = new LensFilter();
        lensFilter.iconId = 0;
        lensFilter.filter_tag = "0001";
        // Id -1 is the value initDefFilter treats as no stored filter, and addFilterItem assigns
        // it again when the entry joins group index 1.
        lensFilter.setId(-1);

        orignalSnapFilter = new OrignalSnapFilter();

        FilterManager.filter_tools = new Vector<>();

        // Only FilterManager's own default becomes lensFilter here; updateDefaultFilter later sets
        // this class's default_tool.
        FilterManager.lensFilter = lensFilter;
        FilterManager.default_tool = lensFilter;

        mFilterGroupList = new Vector<>();

        Resources res = main_Context.getResources();

        // The label comes from the current locale, which is why a language change has to rerun
        // this method.
        lensFilter.label = res.getString(R.string.filter_none);

        FilterGroup group = new FilterGroup();
        group.mName = res.getString(R.string.filter_beauty);
        group.mFilterList = new Vector<>();
        group.mGroupId = 1;
        mFilterGroupList.add(group);

        group = new FilterGroup();
        group.mName = res.getString(R.string.filter_beauty);
        group.mFilterList = new Vector<>();
        group.mGroupId = 2;
        mFilterGroupList.add(group);
    }

    /**
     * Returns lensFilter for id -1. Otherwise the first filter_tools entry with that id wins; if
     * there is none, getFilter builds just that one filter, adds it to its group and to
     * filter_tools when allowed, and returns it. Example: id 7 gives 7 >> 8 = 0, so case 7 of
     * group 0 runs. An id with no case, such as 6, yields null.
     */
    private static BaseFilterDes initDefFilter(Resources res, int id) {
        BaseFilterDes des;
        if (id != -1) {
            for (int i = 0; i < FilterManager.filter_tools.size(); i++) {
                des = FilterManager.filter_tools.get(i);
                if (des.getId() == id) {
                    return des;
                }
            }
            return getFilter(res, -1, id);
        }
        return lensFilter;
    }

    /**
     * A real group index makes getFilter reset id to 0, so the switch enters at its first case and
     * falls through every later one to list the whole group. The returned filter is ignored.
     */
    private static void initFilterGroup(Resources res, int groupid) {
        getFilter(res, groupid, 0);
    }

    /**
     * Forwards to FilterManager, which keeps the usage counts.
     */
    public static void addUseCount(BaseFilterDes tool) {
        FilterManager.addUseCount(tool);
    }

    /**
     * Sets the display fields and id on filterDes, then appends it to newFilterGroup and
     * FilterManager.filter_tools. When mAddItem is false, or the name is in mClosedFilters,
     * nothing is written or added, but the caller still holds and may return the object.
     */
    public static void addFilterItem(BaseFilterDes filterDes, int miniIconid, int iconId, String label, String iconName
            , String descrString, String tag, String sceneString, FilterGroup newFilterGroup, boolean mAddItem, int id) {

        if (mAddItem) {
            if (mClosedFilters != null && mClosedFilters.length > 0) {
                for (int i = 0; i < mClosedFilters.length; i++) {
                    if (mClosedFilters[i].equals(filterDes.name))
                        return;
                }
            }

            // These fields are written even when default_tool replaces the object below; the
            // replaced object is then discarded along with them.
            filterDes.miniIconid = miniIconid;
            filterDes.iconId = iconId;
            filterDes.iconName = iconName;
            filterDes.label = label;
            filterDes.filter_tag = tag;
            filterDes.description = descrString;
            filterDes.scene = sceneString;
            filterDes.id = id;

            // If default_tool has the same name, it is removed from both lists (a no-op where it
            // is absent) and re-added here, so the default keeps its identity. Example:
            // LAST_FILTER 7 built a lone filter in group 0 before initTools. The group 0 walk
            // moves it to case 7's slot, and the group 1 walk removes it from filter_tools and
            // adds it again, so it ends up in both group lists and once in filter_tools.
            if (default_tool != null && default_tool.name.equals(filterDes.name)) {
                newFilterGroup.mFilterList.remove(default_tool);
                FilterManager.filter_tools.remove(default_tool);
                filterDes = default_tool;

            }
            newFilterGroup.mFilterList.add(filterDes);
            FilterManager.filter_tools.add(filterDes);
        }
    }

    // With noGroupInit only the filter for id is created; otherwise the cases fall through and add every filter of the group
    private static BaseFilterDes getGroup0Filter(Resources res, FilterGroup group, int id, boolean noGroupInit, boolean closeSomeFileter,
                                                 boolean useCpuFilter) {
        // filter holds the most recently built entry, so after a full walk the method returns the
        // last case's filter, and it returns null when id matches no case.
        BaseFilterDes filter = null;
        // useCpuFilter picks one of two orderings. Both branches list the same ids, but in the CPU
        // branch ids 16 and 17 are always added, while the other branch makes them depend on
        // closeSomeFileter.
        if (useCpuFilter) {
            switch (id) {
                // Case 0 shares this entry with 16, so a full walk starts here, while a lone
                // lookup reaches it through id 16.
                case 0:
                case 16:
                    filter = FaceBeautyFilter.createBornBeauty();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_filter1),
                            "tianshenglizhi_mini", res.getString(R.string.filter_beauty_filter1_des), "1101",
                            res.getString(R.string.filter_scene6), group, true, 16);
                    // Each check like this ends a lone lookup after its own entry; during a full
                    // walk control falls into the next case.
                    if (noGroupInit)
                        return filter;
                case 1:
                    filter = BaseFilterDes.createBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_fresh),
                            "castle_mini", res.getString(R.string.filter_beauty_fresh_des), "1106",
                            res.getString(R.string.filter_scene1), group, true, 1);
                    if (noGroupInit)
                        return filter;
                case 2:
                    // Entries that pass closeSomeFileter instead of true are built but kept out of
                    // the lists when the device property closes some filters; a lone lookup still
                    // returns the object.
                    filter = DoubleBeautysSkinBlurFilter.createSweetPleasantFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_sweet),
                            "sweetpleasant_mini", res.getString(R.string.filter_beauty_sweet_des), "0034",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 2);
                    if (noGroupInit)
                        return filter;
                case 3:
                    filter = Curve2DFilter.CreateWeicoFilm();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_elegant),
                            "danya_mini", res.getString(R.string.filter_portray_elegant_des), "0053",
                            res.getString(R.string.filter_scene6), group, true, 3);
                    if (noGroupInit)
                        return filter;
                case 17:
                    filter = FaceBeautyFilter.createLightWite();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_filter4),
                            "castle_mini", res.getString(R.string.filter_beauty_filter4_des), "1104",
                            res.getString(R.string.filter_scene1), group, true, 17);
                    if (noGroupInit)
                        return filter;
                case 4:
                    filter = new NaturalBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_Skin),
                            "meifu_mini", res.getString(R.string.filter_beauty_Skin_des), "1205",
                            res.getString(R.string.filter_scene6), group, true, 4);
                    if (noGroupInit)
                        return filter;
                case 5:
                    filter = DoubleBeautysFilter.createSmoothSkinFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_smoothskin),
                            "meifu_mini", res.getString(R.string.filter_beauty_smoothskin_des), "1206",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 5);
                    if (noGroupInit)
                        return filter;
                case 7:
                    filter = Curve2DFilter.CreateAmaroFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_lomo_twilight),
                            "colin_mini", res.getString(R.string.filter_lomo_twilight_des), "0006",
                            res.getString(R.string.filter_scene6), group, true, 7);
                    if (noGroupInit)
                        return filter;
                case 8:
                    filter = Curve2DFilter.CreateQQTonnychurch();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_fashion),
                            "shishang_mini", res.getString(R.string.filter_portray_fashion_des), "0052",
                            res.getString(R.string.filter_scene6), group, true, 8);
                    if (noGroupInit)
                        return filter;
                case 9:
                    filter = BaseFilterDes.createABaoFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_abao),
                            "abao_mini", res.getString(R.string.filter_abao_des), "0036",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 9);
                    if (noGroupInit)
                        return filter;
                case 10:
                    filter = BaseFilterDes.createWarmFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_warm),
                            "beautywarm_mini", res.getString(R.string.filter_beauty_warm_des), "1203",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 10);
                    if (noGroupInit)
                        return filter;
                case 11:
                    filter = BaseFilterDes.createLittleSunShine();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_sunshine),
                            "yangguang_mini", res.getString(R.string.filter_beauty_sunshine_des), "0051",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 11);
                    if (noGroupInit)
                        return filter;
                case 12:
                    filter = DoubleBeautysSkinBlurFilter.createDepthWhiteningFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_tender),
                            "depthwhitening_mini", res.getString(R.string.filter_beauty_tender_des), "0032",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 12);
                    if (noGroupInit)
                        return filter;
                case 13:
                    filter = DoubleBeautysFilter.createFreshBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_smallfresh),
                            "freshbeauty_mini", res.getString(R.string.filter_beauty_smallfresh_des), "0035",
                            res.getString(R.string.filter_scene1), group, closeSomeFileter, 13);
                    if (noGroupInit)
                        return filter;
                case 14:
                    filter = Curve2DFilter.CreateTonnyTwoPass();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_fantasy),
                            "huanxiang_mini", res.getString(R.string.filter_portray_fantasy_des), "0054",
                            res.getString(R.string.filter_scene6), group, true, 14);
                    if (noGroupInit)
                        return filter;
                // The last case has no check, so both modes leave the switch here.
                case 15:
                    filter = Curve2DFilter.CreateTonnyNostalgic();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_classical),
                            "gudian_mini", res.getString(R.string.filter_portray_classical_des), "0055",
                            res.getString(R.string.filter_scene6), group, true, 15);
            }
        } else {
            // Without CPU filters, the walk starts at the film entry shared by cases 0 and 3,
            // followed by 7, 8, 17 and 16, and then 1, 2, 4 and so on.
            switch (id) {
                case 0:
                case 3:
                    filter = Curve2DFilter.CreateWeicoFilm();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_portray_elegant), "danya_mini",
                            res.getString(R.string.filter_portray_elegant_des), "0053",
                            res.getString(R.string.filter_scene6), group, true, 3);
                    if (noGroupInit)
                        return filter;
                case 7:
                    filter = Curve2DFilter.CreateAmaroFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_lomo_twilight), "colin_mini",
                            res.getString(R.string.filter_lomo_twilight_des), "0006",
                            res.getString(R.string.filter_scene6), group, true, 7);
                    if (noGroupInit)
                        return filter;
                case 8:
                    filter = Curve2DFilter.CreateQQTonnychurch();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_portray_fashion), "shishang_mini",
                            res.getString(R.string.filter_portray_fashion_des), "0052", res.getString(R.string.filter_scene6), group, true, 8);
                    if (noGroupInit)
                        return filter;
                case 17:
                    filter = FaceBeautyFilter.createLightWite();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_filter4), "light_wite_mini",
                            res.getString(R.string.filter_beauty_filter4_des), "1104",
                            res.getString(R.string.filter_scene1), group, closeSomeFileter, 17);
                    // Unlike the CPU branch, ids 17 and 16 are listed only when closeSomeFileter
                    // is true.
                    if (noGroupInit)
                        return filter;
                case 16:
                    filter = FaceBeautyFilter.createBornBeauty();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_filter1), "tianshenglizhi_mini",
                            res.getString(R.string.filter_beauty_filter1_des), "1101",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 16);
                    if (noGroupInit)
                        return filter;
                case 1:
                    filter = BaseFilterDes.createBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_fresh), "castle_mini",
                            res.getString(R.string.filter_beauty_fresh_des), "1106",
                            res.getString(R.string.filter_scene1), group, true, 1);
                    if (noGroupInit)
                        return filter;
                case 2:
                    filter = DoubleBeautysSkinBlurFilter.createSweetPleasantFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_sweet), "sweetpleasant_mini",
                            res.getString(R.string.filter_beauty_sweet_des), "0034",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 2);
                    if (noGroupInit)
                        return filter;
                case 4:
                    filter = new NaturalBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_Skin), "meifu_mini",
                            res.getString(R.string.filter_beauty_Skin_des), "1205",
                            res.getString(R.string.filter_scene6), group, true, 4);
                    if (noGroupInit)
                        return filter;
                case 5:
                    filter = DoubleBeautysFilter.createSmoothSkinFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_smoothskin), "gao_qing_mini",
                            res.getString(R.string.filter_beauty_smoothskin_des), "1206",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 5);
                    if (noGroupInit)
                        return filter;
                case 9:
                    filter = BaseFilterDes.createABaoFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_abao), "abao_mini",
                            res.getString(R.string.filter_abao_des), "0036",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 9);
                    if (noGroupInit)
                        return filter;
                case 10:
                    filter = BaseFilterDes.createWarmFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_warm), "beautywarm_mini",
                            res.getString(R.string.filter_beauty_warm_des), "1203",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 10);
                    if (noGroupInit)
                        return filter;
                case 11:
                    filter = BaseFilterDes.createLittleSunShine();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_sunshine), "yangguang_mini",
                            res.getString(R.string.filter_beauty_sunshine_des), "0051",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 11);
                    if (noGroupInit)
                        return filter;
                case 12:
                    filter = DoubleBeautysSkinBlurFilter.createDepthWhiteningFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_tender), "depthwhitening_mini",
                            res.getString(R.string.filter_beauty_tender_des), "0032",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 12);
                    if (noGroupInit)
                        return filter;
                case 13:
                    filter = DoubleBeautysFilter.createFreshBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_beauty_smallfresh), "freshbeauty_mini",
                            res.getString(R.string.filter_beauty_smallfresh_des), "0035",
                            res.getString(R.string.filter_scene1), group, closeSomeFileter, 13);
                    if (noGroupInit)
                        return filter;
                case 14:
                    filter = Curve2DFilter.CreateTonnyTwoPass();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_portray_fantasy), "huanxiang_mini",
                            res.getString(R.string.filter_portray_fantasy_des), "0054",
                            res.getString(R.string.filter_scene6), group, true, 14);
                    if (noGroupInit)
                        return filter;
                case 15:
                    filter = Curve2DFilter.CreateTonnyNostalgic();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini,
                            res.getString(R.string.filter_portray_classical), "gudian_mini",
                            res.getString(R.string.filter_portray_classical_des), "0055",
                            res.getString(R.string.filter_scene6), group, true, 15);
            }
        }
        // A lone lookup passes this back through getFilter to initDefFilter; a full walk's result
        // is ignored by initFilterGroup.
        return filter;
    }

    /**
     * Uses the same fall-through scheme for group index 1, but cases 0 and -1 begin with the
     * object held in lensFilter, so a full walk lists the lens entry first and then the group 0
     * filters again as new objects. getFilter reaches this method for a lone lookup only with ids
     * 256 to 511, none of which match a case, so that path returns null.
     */
    private static BaseFilterDes getGroup1Filter(Resources res, FilterGroup group, int id, boolean noGroupInit, boolean closeSomeFileter,
                                                 boolean useCpuFilter) {
        BaseFilterDes filter = null;
        if (useCpuFilter) {
            switch (id) {
                case 0:
                case -1:
                    // lensFilter itself is added rather than a new instance, and its id is set to
                    // -1 again; filter stays unassigned for this entry.
                    addFilterItem(lensFilter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_none),
                            "native_mini", res.getString(R.string.filter_none), "1101",
                            res.getString(R.string.filter_scene6), group, true, -1);
                    if (noGroupInit)
                        return filter;
                case 16:
                    filter = FaceBeautyFilter.createBornBeauty();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_filter1),
                            "tianshenglizhi_mini", res.getString(R.string.filter_beauty_filter1_des), "1101",
                            res.getString(R.string.filter_scene6), group, true, 16);
                    if (noGroupInit)
                        return filter;
                case 1:
                    filter = BaseFilterDes.createBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_fresh),
                            "castle_mini", res.getString(R.string.filter_beauty_fresh_des), "1106",
                            res.getString(R.string.filter_scene1), group, true, 1);
                    if (noGroupInit)
                        return filter;
                case 2:
                    filter = DoubleBeautysSkinBlurFilter.createSweetPleasantFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_sweet),
                            "sweetpleasant_mini", res.getString(R.string.filter_beauty_sweet_des), "0034",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 2);
                    if (noGroupInit)
                        return filter;
                case 3:
                    filter = Curve2DFilter.CreateWeicoFilm();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_elegant),
                            "danya_mini", res.getString(R.string.filter_portray_elegant_des), "0053",
                            res.getString(R.string.filter_scene6), group, true, 3);
                    if (noGroupInit)
                        return filter;
                case 17:
                    filter = FaceBeautyFilter.createLightWite();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_filter4),
                            "light_wite_mini", res.getString(R.string.filter_beauty_filter4_des), "1104",
                            res.getString(R.string.filter_scene1), group, true, 17);
                    if (noGroupInit)
                        return filter;
                case 4:
                    filter = new NaturalBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_Skin),
                            "meifu_mini", res.getString(R.string.filter_beauty_Skin_des), "1205",
                            res.getString(R.string.filter_scene6), group, true, 4);
                    if (noGroupInit)
                        return filter;
                case 5:
                    filter = DoubleBeautysFilter.createSmoothSkinFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_smoothskin),
                            "gao_qing_mini", res.getString(R.string.filter_beauty_smoothskin_des), "1206",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 5);
                    if (noGroupInit)
                        return filter;
                case 7:
                    filter = Curve2DFilter.CreateAmaroFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_lomo_twilight),
                            "colin_mini", res.getString(R.string.filter_lomo_twilight_des), "0006",
                            res.getString(R.string.filter_scene6), group, true, 7);
                    if (noGroupInit)
                        return filter;
                case 8:
                    filter = Curve2DFilter.CreateQQTonnychurch();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_fashion),
                            "shishang_mini", res.getString(R.string.filter_portray_fashion_des), "0052",
                            res.getString(R.string.filter_scene6), group, true, 8);
                    if (noGroupInit)
                        return filter;
                case 9:
                    filter = BaseFilterDes.createABaoFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_abao),
                            "abao_mini", res.getString(R.string.filter_abao_des), "0036", res.getString(R.string.filter_scene6), group
                            , closeSomeFileter
                            , 9);
                    if (noGroupInit)
                        return filter;
                case 10:
                    filter = BaseFilterDes.createWarmFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_warm),
                            "beautywarm_mini", res.getString(R.string.filter_beauty_warm_des), "1203",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 10);
                    if (noGroupInit)
                        return filter;
                case 11:
                    filter = BaseFilterDes.createLittleSunShine();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_sunshine),
                            "yangguang_mini", res.getString(R.string.filter_beauty_sunshine_des), "0051",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 11);
                    if (noGroupInit)
                        return filter;
                case 12:
                    filter = DoubleBeautysSkinBlurFilter.createDepthWhiteningFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_tender),
                            "depthwhitening_mini", res.getString(R.string.filter_beauty_tender_des), "0032",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 12);
                    if (noGroupInit)
                        return filter;
                case 13:
                    filter = DoubleBeautysFilter.createFreshBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_smallfresh),
                            "freshbeauty_mini", res.getString(R.string.filter_beauty_smallfresh_des), "0035",
                            res.getString(R.string.filter_scene1), group, closeSomeFileter, 13);
                    if (noGroupInit)
                        return filter;
                case 14:
                    filter = Curve2DFilter.CreateTonnyTwoPass();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_fantasy),
                            "huanxiang_mini", res.getString(R.string.filter_portray_fantasy_des), "0054",
                            res.getString(R.string.filter_scene6), group, true, 14);
                    if (noGroupInit)
                        return filter;
                case 15:
                    filter = Curve2DFilter.CreateTonnyNostalgic();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_classical),
                            "gudian_mini", res.getString(R.string.filter_portray_classical_des), "0055",
                            res.getString(R.string.filter_scene6), group, true, 15);
            }
        } else {
            // The non-CPU ordering matches group 0's, with the lens entry placed in front.
            switch (id) {
                case 0:
                case -1:
                    addFilterItem(lensFilter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_none),
                            "native_mini", res.getString(R.string.filter_none), "1101",
                            res.getString(R.string.filter_scene6), group, true, -1);
                    if (noGroupInit)
                        return filter;
                case 3:
                    filter = Curve2DFilter.CreateWeicoFilm();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_elegant),
                            "danya_mini", res.getString(R.string.filter_portray_elegant_des), "0053",
                            res.getString(R.string.filter_scene6), group, true, 3);
                    if (noGroupInit)
                        return filter;
                case 7:
                    filter = Curve2DFilter.CreateAmaroFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_lomo_twilight),
                            "colin_mini", res.getString(R.string.filter_lomo_twilight_des), "0006",
                            res.getString(R.string.filter_scene6), group, true, 7);
                    if (noGroupInit)
                        return filter;
                case 8:
                    filter = Curve2DFilter.CreateQQTonnychurch();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_fashion),
                            "shishang_mini", res.getString(R.string.filter_portray_fashion_des), "0052",
                            res.getString(R.string.filter_scene6), group, true, 8);
                    if (noGroupInit)
                        return filter;
                case 17:
                    filter = FaceBeautyFilter.createLightWite();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_filter4),
                            "light_wite_mini", res.getString(R.string.filter_beauty_filter4_des), "1104",
                            res.getString(R.string.filter_scene1), group, closeSomeFileter, 17);
                    if (noGroupInit)
                        return filter;
                case 16:
                    filter = FaceBeautyFilter.createBornBeauty();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_filter1),
                            "tianshenglizhi_mini", res.getString(R.string.filter_beauty_filter1_des), "1101",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 16);
                    if (noGroupInit)
                        return filter;
                case 1:
                    filter = BaseFilterDes.createBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_fresh),
                            "castle_mini", res.getString(R.string.filter_beauty_fresh_des), "1106",
                            res.getString(R.string.filter_scene1), group, true, 1);
                    if (noGroupInit)
                        return filter;
                case 2:
                    filter = DoubleBeautysSkinBlurFilter.createSweetPleasantFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_sweet),
                            "sweetpleasant_mini", res.getString(R.string.filter_beauty_sweet_des), "0034",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 2);
                    if (noGroupInit)
                        return filter;
                case 4:
                    filter = new NaturalBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_Skin),
                            "meifu_mini", res.getString(R.string.filter_beauty_Skin_des), "1205",
                            res.getString(R.string.filter_scene6), group, true, 4);
                    if (noGroupInit)
                        return filter;
                case 5:
                    filter = DoubleBeautysFilter.createSmoothSkinFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_smoothskin),
                            "gao_qing_mini", res.getString(R.string.filter_beauty_smoothskin_des), "1206",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 5);
                    if (noGroupInit)
                        return filter;
                case 9:
                    filter = BaseFilterDes.createABaoFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_abao),
                            "abao_mini", res.getString(R.string.filter_abao_des), "0036",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 9);
                    if (noGroupInit)
                        return filter;
                case 10:
                    filter = BaseFilterDes.createWarmFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_warm),
                            "beautywarm_mini", res.getString(R.string.filter_beauty_warm_des), "1203",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 10);
                    if (noGroupInit)
                        return filter;
                case 11:
                    filter = BaseFilterDes.createLittleSunShine();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_sunshine),
                            "yangguang_mini", res.getString(R.string.filter_beauty_sunshine_des), "0051",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 11);
                    if (noGroupInit)
                        return filter;
                case 12:
                    filter = DoubleBeautysSkinBlurFilter.createDepthWhiteningFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_tender),
                            "depthwhitening_mini", res.getString(R.string.filter_beauty_tender_des), "0032",
                            res.getString(R.string.filter_scene6), group, closeSomeFileter, 12);
                    if (noGroupInit)
                        return filter;
                case 13:
                    filter = DoubleBeautysFilter.createFreshBeautyFilter();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_beauty_smallfresh),
                            "freshbeauty_mini", res.getString(R.string.filter_beauty_smallfresh_des), "0035",
                            res.getString(R.string.filter_scene1), group, closeSomeFileter, 13);
                    if (noGroupInit)
                        return filter;
                case 14:
                    filter = Curve2DFilter.CreateTonnyTwoPass();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_fantasy),
                            "huanxiang_mini", res.getString(R.string.filter_portray_fantasy_des), "0054",
                            res.getString(R.string.filter_scene6), group, true, 14);
                    if (noGroupInit)
                        return filter;
                case 15:
                    filter = Curve2DFilter.CreateTonnyNostalgic();
                    addFilterItem(filter, R.drawable.native_mini, R.drawable.native_mini, res.getString(R.string.filter_portray_classical),
                            "gudian_mini", res.getString(R.string.filter_portray_classical_des), "0055",
                            res.getString(R.string.filter_scene6), group, true, 15);
            }
        }
        // After a full walk this is the last case's filter, so the lens entry is never what gets
        // returned.
        return filter;
    }

    /**
     * groupID -1 means look up one filter by id; any other value means list the whole group at
     * that index. Both device flags are read fresh on each call.
     */
    private static BaseFilterDes getFilter(Resources res, int groupID, int id) {
        BaseFilterDes filter = null;
        boolean noGroupInit;
        // Inverted device flag: true when the device does not close some filters. It is passed as
        // mAddItem for the entries that depend on it.
        boolean closeSomeFileter = PhoneProperty.instance()
                .isCloseSomeFilter()
                ? false : true;

        // True unless the device closes CPU filters; it selects the switch branch inside each
        // group method.
        boolean useCpuFilter = PhoneProperty.instance()
                .isCloseCPUFilter()
                ? false : true;

        if (groupID == -1)
            noGroupInit = true;
        else
            noGroupInit = false;

        // Without a group, the group index is taken from the high bits of the filter id
        int groupid = groupID;
        if (noGroupInit)
            groupid = id >> 8;

        // Only indices 0 and 1 exist, so the shifted id must be one of them. Example: 7 >> 8 = 0
        // picks group 0, and 300 >> 8 = 1 picks group 1.
        FilterGroup group = mFilterGroupList.get(groupid);
        // A full walk always enters at case 0, whatever id the caller passed.
        if (!noGroupInit)
            id = 0;
        switch (groupid) {
            case 0:
                filter = getGroup0Filter(res, group, id, noGroupInit, closeSomeFileter, useCpuFilter);
                break;
            case 1:
                filter = getGroup1Filter(res, group, id, noGroupInit, closeSomeFileter, useCpuFilter);
                break;
        }

        return filter;
    }

    /**
     * Returns the live Vector itself; initializeFilterList later replaces the field with a new
     * object, so callers must call again after a rebuild.
     */
    public static Vector<FilterGroup> getFilterGroupList() {
        return mFilterGroupList;
    }

    /**
     * Group record; this class sets mName, mFilterList and mGroupId, and addFilterItem appends to
     * mFilterList.
     */
    public static class FilterGroup {
        public String mName;

        public int mIconId;

        public int mPosition;

        public Vector<BaseFilterDes> mFilterList;

        /**
         * 1 for the group at index 0 and 2 for the group at index 1, so it differs from the Vector
         * index that getFilter uses.
         */
        public int mGroupId;
    }
}
