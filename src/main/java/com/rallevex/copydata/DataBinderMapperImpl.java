/*
 * Maps Android layout resource ids to the binding classes that wrap inflated views, as a mapper
 * for the androidx data binding library. A layout id passes through two steps: the static
 * SparseIntArray turns the R.layout id into a local id from 1 to 30, and a switch on that local id
 * checks the root view's tag string before building the matching binding. Two nested lookup
 * classes give the reverse directions: from a tag string back to an R.layout id, and from a small
 * integer variable id to its name. The tables are filled in static initializers and only read by
 * the methods shown here, so callers need no set-up before calling any method. collectDependencies
 * names two more mappers, from the library's base adapters and from the com.rallevex.utils
 * package.
 */
package com.rallevex.copydata;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallevex.copydata.databinding.ActivityApkInstallBindingImpl;
import com.rallevex.copydata.databinding.ActivityFeedbackBindingImpl;
import com.rallevex.copydata.databinding.ActivityHotspotBindingImpl;
import com.rallevex.copydata.databinding.ActivityMainBindingImpl;
import com.rallevex.copydata.databinding.ActivityPermissionBindingImpl;
import com.rallevex.copydata.databinding.ActivityRecommendApkBindingImpl;
import com.rallevex.copydata.databinding.ActivityScanBindingImpl;
import com.rallevex.copydata.databinding.ActivitySettingBindingImpl;
import com.rallevex.copydata.databinding.DialogConnectBindingImpl;
import com.rallevex.copydata.databinding.DialogPrivaryAgreementBindingImpl;
import com.rallevex.copydata.databinding.DialogTransferingBindingImpl;
import com.rallevex.copydata.databinding.FragmentSelectAlbumBindingImpl;
import com.rallevex.copydata.databinding.FragmentSelectAppBindingImpl;
import com.rallevex.copydata.databinding.FragmentSelectBindingImpl;
import com.rallevex.copydata.databinding.FragmentSelectContactsBindingImpl;
import com.rallevex.copydata.databinding.FragmentSelectMediaBindingImpl;
import com.rallevex.copydata.databinding.FragmentTransferBindingImpl;
import com.rallevex.copydata.databinding.ItemAlbumBindingImpl;
import com.rallevex.copydata.databinding.ItemApkBindingImpl;
import com.rallevex.copydata.databinding.ItemAppTransferBindingImpl;
import com.rallevex.copydata.databinding.ItemApplicationBindingImpl;
import com.rallevex.copydata.databinding.ItemCommonTransferBindingImpl;
import com.rallevex.copydata.databinding.ItemContactBindingImpl;
import com.rallevex.copydata.databinding.ItemContactTitleBindingImpl;
import com.rallevex.copydata.databinding.ItemMediaBindingImpl;
import com.rallevex.copydata.databinding.ItemRecommendApkBindingImpl;
import com.rallevex.copydata.databinding.ItemSelectFileBindingImpl;
import com.rallevex.copydata.databinding.ItemWifiBindingImpl;
import com.rallevex.copydata.databinding.LayoutSelectToolbarBindingImpl;
import com.rallevex.copydata.databinding.LayoutToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method overrides DataBinderMapper. Every input this mapper does not recognise yields
 * null or 0 rather than an exception. The exceptions come only from a known layout whose view has
 * no tag or the wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids run from 1 to 30 with no gaps and no repeats. None is 0, because
     * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "layout not
     * handled here". A new layout needs a new unused positive id, a put in the static block below
     * and a matching switch case.
     */
    private static final int LAYOUT_ACTIVITYAPKINSTALL = 1;

    private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

    private static final int LAYOUT_ACTIVITYHOTSPOT = 3;

    private static final int LAYOUT_ACTIVITYMAIN = 4;

    private static final int LAYOUT_ACTIVITYPERMISSION = 5;

    private static final int LAYOUT_ACTIVITYRECOMMENDAPK = 6;

    private static final int LAYOUT_ACTIVITYSCAN = 7;

    private static final int LAYOUT_ACTIVITYSETTING = 8;

    private static final int LAYOUT_DIALOGCONNECT = 9;

    private static final int LAYOUT_DIALOGPRIVARYAGREEMENT = 10;

    private static final int LAYOUT_DIALOGTRANSFERING = 11;

    private static final int LAYOUT_FRAGMENTSELECT = 12;

    private static final int LAYOUT_FRAGMENTSELECTALBUM = 13;

    private static final int LAYOUT_FRAGMENTSELECTAPP = 14;

    private static final int LAYOUT_FRAGMENTSELECTCONTACTS = 15;

    private static final int LAYOUT_FRAGMENTSELECTMEDIA = 16;

    private static final int LAYOUT_FRAGMENTTRANSFER = 17;

    private static final int LAYOUT_ITEMALBUM = 18;

    private static final int LAYOUT_ITEMAPK = 19;

    private static final int LAYOUT_ITEMAPPTRANSFER = 20;

    private static final int LAYOUT_ITEMAPPLICATION = 21;

    private static final int LAYOUT_ITEMCOMMONTRANSFER = 22;

    private static final int LAYOUT_ITEMCONTACT = 23;

    private static final int LAYOUT_ITEMCONTACTTITLE = 24;

    private static final int LAYOUT_ITEMMEDIA = 25;

    private static final int LAYOUT_ITEMRECOMMENDAPK = 26;

    private static final int LAYOUT_ITEMSELECTFILE = 27;

    private static final int LAYOUT_ITEMWIFI = 28;

    private static final int LAYOUT_LAYOUTSELECTTOOLBAR = 29;

    private static final int LAYOUT_LAYOUTTOOLBAR = 30;

    /**
     * Keys are R.layout resource ids and values are the local ids above. It is sized for the 30
     * entries put below, and it is only read after the static initializer has run. It is public,
     * so code outside this class can also read or change it.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

    static {
        // Each layout id is put once. A second put with the same R.layout id would replace the
        // earlier local id, leaving one switch case that nothing can reach.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apk_install, LAYOUT_ACTIVITYAPKINSTALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hotspot, LAYOUT_ACTIVITYHOTSPOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recommend_apk, LAYOUT_ACTIVITYRECOMMENDAPK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_connect, LAYOUT_DIALOGCONNECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privary_agreement, LAYOUT_DIALOGPRIVARYAGREEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transfering, LAYOUT_DIALOGTRANSFERING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select, LAYOUT_FRAGMENTSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_album, LAYOUT_FRAGMENTSELECTALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_app, LAYOUT_FRAGMENTSELECTAPP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_contacts, LAYOUT_FRAGMENTSELECTCONTACTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_media, LAYOUT_FRAGMENTSELECTMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer, LAYOUT_FRAGMENTTRANSFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album, LAYOUT_ITEMALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apk, LAYOUT_ITEMAPK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_transfer, LAYOUT_ITEMAPPTRANSFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_application, LAYOUT_ITEMAPPLICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_transfer, LAYOUT_ITEMCOMMONTRANSFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_title, LAYOUT_ITEMCONTACTTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media, LAYOUT_ITEMMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recommend_apk, LAYOUT_ITEMRECOMMENDAPK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_file, LAYOUT_ITEMSELECTFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wifi, LAYOUT_ITEMWIFI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_select_toolbar, LAYOUT_LAYOUTSELECTTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    }

    /**
     * Builds the binding for a single root view that was inflated from layoutId. For example,
     * R.layout.item_wifi looks up to 28. A tag of "layout/item_wifi_0" then returns a new
     * ItemWifiBindingImpl. A tag of "layout/item_apk_0" instead throws an IllegalArgumentException
     * that names item_wifi.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id missing from the table comes back as 0, the SparseIntArray default. That
        // includes layouts owned by the dependency mappers.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only a known layout goes on to the tag checks. An unknown id skips straight to return
        // null, so an unknown layout never throws here.
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be handled here. A view from
            // another module's layout with no tag therefore never reaches the null check below.
            final Object tag = view.getTag();
            // A handled layout whose view has no tag cannot be matched against any expected
            // string, so the call fails at once. It does not fall through to null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every value from 1 to 30 has a case, so any id that passes the lookup ends in a
            // return or a throw inside the switch. Each case uses String.equals on the expected
            // literal. This is false for a non-String tag, so a tag of any other type ends in the
            // IllegalArgumentException.
            switch(localizedLayoutId) {
                // The expected tag is the layout path plus "_0". That is the same string that
                // InnerLayoutIdLookup maps back to R.layout.activity_apk_install, so getLayoutId
                // and this check agree.
                case  LAYOUT_ACTIVITYAPKINSTALL: {
                    if ("layout/activity_apk_install_0".equals(tag)) {
                        return new ActivityApkInstallBindingImpl(component, view);
                    }
                    // The message gives both the layout name and the tag that was received, so a
                    // wrong view or layout pairing can be traced from the message alone.
                    throw new IllegalArgumentException("The tag for activity_apk_install is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFEEDBACK: {
                    if ("layout/activity_feedback_0".equals(tag)) {
                        return new ActivityFeedbackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOTSPOT: {
                    if ("layout/activity_hotspot_0".equals(tag)) {
                        return new ActivityHotspotBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_hotspot is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPERMISSION: {
                    if ("layout/activity_permission_0".equals(tag)) {
                        return new ActivityPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRECOMMENDAPK: {
                    if ("layout/activity_recommend_apk_0".equals(tag)) {
                        return new ActivityRecommendApkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recommend_apk is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSCAN: {
                    if ("layout/activity_scan_0".equals(tag)) {
                        return new ActivityScanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTING: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCONNECT: {
                    if ("layout/dialog_connect_0".equals(tag)) {
                        return new DialogConnectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_connect is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPRIVARYAGREEMENT: {
                    if ("layout/dialog_privary_agreement_0".equals(tag)) {
                        return new DialogPrivaryAgreementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_privary_agreement is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTRANSFERING: {
                    if ("layout/dialog_transfering_0".equals(tag)) {
                        return new DialogTransferingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_transfering is invalid. Received: " + tag);
                }
                // fragment_select and fragment_select_album are separate entries. Exact string
                // matching keeps "layout/fragment_select_0" from matching the album layout, or the
                // reverse.
                case  LAYOUT_FRAGMENTSELECT: {
                    if ("layout/fragment_select_0".equals(tag)) {
                        return new FragmentSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSELECTALBUM: {
                    if ("layout/fragment_select_album_0".equals(tag)) {
                        return new FragmentSelectAlbumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_album is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSELECTAPP: {
                    if ("layout/fragment_select_app_0".equals(tag)) {
                        return new FragmentSelectAppBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_app is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSELECTCONTACTS: {
                    if ("layout/fragment_select_contacts_0".equals(tag)) {
                        return new FragmentSelectContactsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_contacts is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSELECTMEDIA: {
                    if ("layout/fragment_select_media_0".equals(tag)) {
                        return new FragmentSelectMediaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_media is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTRANSFER: {
                    if ("layout/fragment_transfer_0".equals(tag)) {
                        return new FragmentTransferBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_transfer is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMALBUM: {
                    if ("layout/item_album_0".equals(tag)) {
                        return new ItemAlbumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAPK: {
                    if ("layout/item_apk_0".equals(tag)) {
                        return new ItemApkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_apk is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAPPTRANSFER: {
                    if ("layout/item_app_transfer_0".equals(tag)) {
                        return new ItemAppTransferBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_transfer is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAPPLICATION: {
                    if ("layout/item_application_0".equals(tag)) {
                        return new ItemApplicationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_application is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCOMMONTRANSFER: {
                    if ("layout/item_common_transfer_0".equals(tag)) {
                        return new ItemCommonTransferBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_common_transfer is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCONTACT: {
                    if ("layout/item_contact_0".equals(tag)) {
                        return new ItemContactBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCONTACTTITLE: {
                    if ("layout/item_contact_title_0".equals(tag)) {
                        return new ItemContactTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_contact_title is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMEDIA: {
                    if ("layout/item_media_0".equals(tag)) {
                        return new ItemMediaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_media is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECOMMENDAPK: {
                    if ("layout/item_recommend_apk_0".equals(tag)) {
                        return new ItemRecommendApkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recommend_apk is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSELECTFILE: {
                    if ("layout/item_select_file_0".equals(tag)) {
                        return new ItemSelectFileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_select_file is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMWIFI: {
                    if ("layout/item_wifi_0".equals(tag)) {
                        return new ItemWifiBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_wifi is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSELECTTOOLBAR: {
                    if ("layout/layout_select_toolbar_0".equals(tag)) {
                        return new LayoutSelectToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_select_toolbar is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTTOOLBAR: {
                    if ("layout/layout_toolbar_0".equals(tag)) {
                        return new LayoutToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
                }
            }
        }
        // The only way to reach this line is a layout id that the table does not know, since every
        // known local id returns or throws in its case.
        return null;
    }

    /**
     * Handles a layout whose root is given as an array of views. It follows the same lookup and
     * the same tag rule as the single-view method.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below never fails on
        // an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        // This uses the same table and the same 0-means-absent rule as the single-view method.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views are not checked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // A known layout with an untagged first view throws here, just as in the
                // single-view method.
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no cases. Any call that gets past the tag check, including one on a
            // known layout, returns null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Turns a root view's tag string back into its R.layout id. The keys are exactly the strings
     * that getDataBinder expects. For example, "layout/item_media_0" gives R.layout.item_media,
     * while "layout/item_media_1" or null gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // The null check comes first, before the map lookup, so a null tag has a defined result of
        // 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing key gives null from the HashMap. It becomes 0 here, which avoids the
        // NullPointerException that unboxing null would throw, and matches the 0-means-absent rule
        // used by the layout table.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the variable name for a numeric id. For example, 9 gives "progress" and 0 gives
     * "_all". Any id outside 0 to 15 returns null, the SparseArray default.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list on each call, holding fresh instances of the two other mappers. Its
     * starting capacity is 2, to fit them.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // This mapper belongs to the data binding library's base adapters package.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // This mapper comes from the com.rallevex.utils package. Layouts missing from this class's
        // table may be resolved by one of these two mappers.
        result.add(new com.rallevex.utils.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the table that convertBrIdToString reads. Its 16 entries cover every id from 0 to 15,
     * with no gaps.
     */
    public abstract static class InnerBrLookup {
        /**
         * The table is sized for exactly the 16 puts below. It is public and mutable, so code
         * outside this class could change what convertBrIdToString returns.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(16);

        static {
            // Id 0 is "_all", and the other names follow in alphabetical order from 1. Adding a
            // name means choosing a new id and adding a new put here.
            sKeys.put(0, "_all");
            sKeys.put(1, "album");
            sKeys.put(2, "apk");
            sKeys.put(3, "app");
            sKeys.put(4, "contact");
            sKeys.put(5, "iconIsWhite");
            sKeys.put(6, "item");
            sKeys.put(7, "media");
            sKeys.put(8, "password");
            sKeys.put(9, "progress");
            sKeys.put(10, "remainSize");
            sKeys.put(11, "speed");
            sKeys.put(12, "tag");
            sKeys.put(13, "transfer");
            sKeys.put(14, "viewmodel");
            sKeys.put(15, "wifi");
        }
    }

    /**
     * Holds the tag-to-layout table that getLayoutId reads. It is the reverse of what
     * getDataBinder checks: each key is a tag string and each value is the R.layout id of that
     * layout.
     */
    public abstract static class InnerLayoutIdLookup {
        /**
         * The table has one entry for each of the 30 layouts in INTERNAL_LAYOUT_ID_LOOKUP. It is
         * public and mutable, so outside code could change what getLayoutId returns.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

        static {
            // Each key must stay equal to the literal tested in the matching getDataBinder case.
            // If one is renamed and the other is not, getLayoutId would return an id whose binding
            // then throws IllegalArgumentException.
            sKeys.put("layout/activity_apk_install_0", R.layout.activity_apk_install);
            sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
            sKeys.put("layout/activity_hotspot_0", R.layout.activity_hotspot);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
            sKeys.put("layout/activity_recommend_apk_0", R.layout.activity_recommend_apk);
            sKeys.put("layout/activity_scan_0", R.layout.activity_scan);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/dialog_connect_0", R.layout.dialog_connect);
            sKeys.put("layout/dialog_privary_agreement_0", R.layout.dialog_privary_agreement);
            sKeys.put("layout/dialog_transfering_0", R.layout.dialog_transfering);
            sKeys.put("layout/fragment_select_0", R.layout.fragment_select);
            sKeys.put("layout/fragment_select_album_0", R.layout.fragment_select_album);
            sKeys.put("layout/fragment_select_app_0", R.layout.fragment_select_app);
            sKeys.put("layout/fragment_select_contacts_0", R.layout.fragment_select_contacts);
            sKeys.put("layout/fragment_select_media_0", R.layout.fragment_select_media);
            sKeys.put("layout/fragment_transfer_0", R.layout.fragment_transfer);
            sKeys.put("layout/item_album_0", R.layout.item_album);
            sKeys.put("layout/item_apk_0", R.layout.item_apk);
            sKeys.put("layout/item_app_transfer_0", R.layout.item_app_transfer);
            sKeys.put("layout/item_application_0", R.layout.item_application);
            sKeys.put("layout/item_common_transfer_0", R.layout.item_common_transfer);
            sKeys.put("layout/item_contact_0", R.layout.item_contact);
            sKeys.put("layout/item_contact_title_0", R.layout.item_contact_title);
            sKeys.put("layout/item_media_0", R.layout.item_media);
            sKeys.put("layout/item_recommend_apk_0", R.layout.item_recommend_apk);
            sKeys.put("layout/item_select_file_0", R.layout.item_select_file);
            sKeys.put("layout/item_wifi_0", R.layout.item_wifi);
            sKeys.put("layout/layout_select_toolbar_0", R.layout.layout_select_toolbar);
            // This is the last of the 30 entries. A layout added to the other table without a put
            // here would still bind through getDataBinder, but getLayoutId would return 0 for its
            // tag.
            sKeys.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
        }
    }
}
