/*
 * Maps the ModuleConfigInfo model onto Realm storage, where each proxy instance is bound to one
 * table row whose five columns are all lists of links: one to ApplicationInfo rows and four to
 * ModuleDictInfo rows. ModuleConfigInfoColumnInfo resolves those columns to indices against a
 * schema, and the realmGet$/realmSet$ accessors read and rewrite the row's link lists through
 * those indices, keeping one RealmList wrapper per column. The static methods move whole object
 * graphs in and out of storage. JSON objects and JSON streams become new rows. copy, copyOrUpdate,
 * insert and insertOrUpdate turn unmanaged graphs into rows, recursing into the nested proxies
 * with a shared identity cache so that repeated or cyclic items map to one row, and
 * createDetachedCopy turns rows back into unmanaged objects down to a depth limit. An instance can
 * be used only after realm$injectObjectContext has filled proxyState and columnInfo from the
 * thread-local object context.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.ModuleConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a managed instance can stand wherever a ModuleConfigInfo is expected,
 * while its accessors go to the bound row instead of plain Java fields.
 */
public class ModuleConfigInfoRealmProxy extends ModuleConfigInfo
        implements RealmObjectProxy, ModuleConfigInfoRealmProxyInterface {

    /**
     * Holds the table column index of each of the five list properties, so accessors and the
     * static writers can address a column without looking it up by name on every call.
     */
    static final class ModuleConfigInfoColumnInfo extends ColumnInfo {
        /**
         * Index of the allApplication link-list column in the ModuleConfigInfo table, set from the
         * schema by the constructor; the four fields below play the same role for their own
         * columns.
         */
        long allApplicationIndex;
        long workApplicationIndex;
        long toolsBarIndex;
        long navigateBarIndex;
        long statisticsApplicationIndex;

        ModuleConfigInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Sizes the base for five columns, matching the five addColumnDetails calls below and
            // the five properties declared in createExpectedObjectSchemaInfo.
            super(5);
            // Looks the table schema up by the literal class name, which is the same string the
            // schema builder and getSimpleClassName use; the three must stay in step.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ModuleConfigInfo");
            // addColumnDetails finds the named property in objectSchemaInfo and returns its column
            // index, so each property name here must be spelled exactly as in the schema.
            this.allApplicationIndex = addColumnDetails("allApplication", objectSchemaInfo);
            this.workApplicationIndex = addColumnDetails("workApplication", objectSchemaInfo);
            this.toolsBarIndex = addColumnDetails("toolsBar", objectSchemaInfo);
            this.navigateBarIndex = addColumnDetails("navigateBar", objectSchemaInfo);
            this.statisticsApplicationIndex = addColumnDetails("statisticsApplication", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base records the mutable flag, then copy(src, this) transfers the
         * five indices, so a new instance never shares index fields with src.
         */
        ModuleConfigInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class produce a mutable or immutable duplicate of this holder without
         * knowing the concrete subclass.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ModuleConfigInfoColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this subclass, so passing any other ColumnInfo type throws
         * ClassCastException. Adding a column means adding one assignment here as well, or copies
         * would keep a stale or zero index for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ModuleConfigInfoColumnInfo src = (ModuleConfigInfoColumnInfo) rawSrc;
            final ModuleConfigInfoColumnInfo dst = (ModuleConfigInfoColumnInfo) rawDst;
            dst.allApplicationIndex = src.allApplicationIndex;
            dst.workApplicationIndex = src.workApplicationIndex;
            dst.toolsBarIndex = src.toolsBarIndex;
            dst.navigateBarIndex = src.navigateBarIndex;
            dst.statisticsApplicationIndex = src.statisticsApplicationIndex;
        }
    }

    /**
     * Built once when the class loads. Java runs static initializers in textual order, so this
     * runs before the FIELD_NAMES block; that order is harmless because
     * createExpectedObjectSchemaInfo never reads FIELD_NAMES.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * The five property names, in the same order as the schema builder and the column-info
     * constructor, exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("allApplication");
        fieldNames.add("workApplication");
        fieldNames.add("toolsBar");
        fieldNames.add("navigateBar");
        fieldNames.add("statisticsApplication");
        // Wrapped as unmodifiable, so any caller of getFieldNames that tries add or remove gets
        // UnsupportedOperationException instead of changing the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for the Realm this instance belongs to; null until realm$injectObjectContext
     * runs, and read by every accessor.
     */
    private ModuleConfigInfoColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to, plus the construction-time flags the setters
     * consult; hashCode, equals and all accessors dereference it.
     */
    private ProxyState<ModuleConfigInfo> proxyState;
    /**
     * Lazily built wrapper for the allApplication column. Once created it is kept for the life of
     * the proxy and never reset; the four fields below do the same for their columns.
     */
    private RealmList<ApplicationInfo> allApplicationRealmList;
    private RealmList<ModuleDictInfo> workApplicationRealmList;
    private RealmList<ModuleDictInfo> toolsBarRealmList;
    private RealmList<ModuleDictInfo> navigateBarRealmList;
    private RealmList<ModuleDictInfo> statisticsApplicationRealmList;

    /**
     * Relies on proxyState already being non-null when this body runs. realm$injectObjectContext
     * is the one method in this class that assigns it, so it must have run first. Finishing
     * construction here ends the isUnderConstruction phase during which the setters honour
     * acceptDefaultValue and excludeFields.
     */
    ModuleConfigInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to a Realm, row and column-index set taken from the thread-local
     * BaseRealm.objectContext. The caller must have filled that context on the current thread
     * beforehand.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes repeated calls no-ops, so the first call decides which row the proxy is bound to
        // and later calls cannot rebind it.
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread, so injection must happen on the thread that prepared it;
        // another thread would read a different context.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ModuleConfigInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ModuleConfigInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields matter only until construction finishes; after that
        // the setters ignore them.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the allApplication link list as a RealmList bound to the row's OsList, after
     * checkIfValid confirms that the Realm can still be used. The wrapper reads through the row's
     * list rather than holding a copy, so caching it does not make it stale when
     * realmSet$allApplication rewrites that same column.
     */
    @SuppressWarnings("cast")
    public RealmList<ApplicationInfo> realmGet$allApplication() {
        // The check runs before the cache test, so even a cached wrapper is not handed out from a
        // Realm that can no longer be used.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (allApplicationRealmList != null) {
            return allApplicationRealmList;
        } else {
            // getModelList gives the row's link list for the column index resolved by
            // ModuleConfigInfoColumnInfo; the element class passed next must match the link target
            // ApplicationInfo.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.allApplicationIndex);
            allApplicationRealmList = new RealmList<ApplicationInfo>(ApplicationInfo.class, osList, proxyState.getRealm$realm());
            return allApplicationRealmList;
        }
    }

    /**
     * Replaces the stored allApplication links with the items of value. During construction it may
     * return without writing, and it turns an unmanaged list into managed items first. After
     * construction no conversion happens, so every item must already be a managed proxy, as the
     * cast below requires.
     */
    public void realmSet$allApplication(RealmList<ApplicationInfo> value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, whatever is assigned while the object is still being
            // constructed is dropped and the row keeps its empty list; copy relies on this by
            // passing false.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are also left alone during construction;
            // createOrUpdateUsingJsonObject excludes each list key present in its JSON so its own
            // loops alone decide that list's content.
            if (proxyState.getExcludeFields$realm().contains("allApplication")) {
                return;
            }
            // A managed list already refers to rows and is used as is; only an unmanaged list
            // needs its items turned into rows.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ApplicationInfo> original = value;
                // A new list is built instead of editing the caller's list, so the unmanaged list
                // passed in stays unchanged.
                value = new RealmList<ApplicationInfo>();
                for (ApplicationInfo item : original) {
                    // Null entries and entries already managed pass through unchanged; unmanaged
                    // entries are replaced by the managed object copyToRealm returns. For example,
                    // [managedA, newB] becomes [managedA, copyOfB].
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Checked here as well as in the getter because this point is reached both during and
        // after construction, with or without the conversion above.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.allApplicationIndex);
        // A null value counts as 0 items, so the size comparison below never dereferences value.
        int objects = (value == null) ? 0 : value.size();
        // Chooses between rebuilding and overwriting. If the row list holds 3 links and value has
        // 3 items, positions 0 to 2 are overwritten in the else branch. If value has 2 items, or
        // is null, the list is emptied and the 2 items, or none, are appended in order.
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            // A null value therefore ends with the column emptied; there is nothing left to
            // append.
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                ApplicationInfo linkedObject = value.get(i);
                // Each item is validated before its row index is read; the RealmObjectProxy cast
                // that follows fails for a plain model object.
                proxyState.checkValidObject(linkedObject);
                // Links are stored by target row index, so position i ends up pointing at the
                // ApplicationInfo row behind value.get(i), not at the Java object itself.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Equal lengths let each position be overwritten in place, so the list never passes
            // through an empty state for this case.
            for (int i = 0; i < objects; i++) {
                ApplicationInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // setRow replaces the link at position i only, leaving the list length unchanged.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy, validity-checked caching as realmGet$allApplication, applied to the
     * workApplication column of ModuleDictInfo links.
     */
    @SuppressWarnings("cast")
    public RealmList<ModuleDictInfo> realmGet$workApplication() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (workApplicationRealmList != null) {
            return workApplicationRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.workApplicationIndex);
            workApplicationRealmList = new RealmList<ModuleDictInfo>(ModuleDictInfo.class, osList, proxyState.getRealm$realm());
            return workApplicationRealmList;
        }
    }

    /**
     * Mirrors realmSet$allApplication for workApplication with ModuleDictInfo items. The
     * excludeFields check uses the literal "workApplication", which must equal the key
     * createOrUpdateUsingJsonObject adds to the exclusion list.
     */
    public void realmSet$workApplication(RealmList<ModuleDictInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("workApplication")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleDictInfo> original = value;
                value = new RealmList<ModuleDictInfo>();
                for (ModuleDictInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.workApplicationIndex);
        int objects = (value == null) ? 0 : value.size();
        // The same reconciliation rule as for allApplication: a size mismatch or null clears and
        // appends, and equal sizes overwrite position by position.
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * The toolsBar getter: the wrapper is built from columnInfo.toolsBarIndex on first use and
     * returned from toolsBarRealmList afterwards.
     */
    @SuppressWarnings("cast")
    public RealmList<ModuleDictInfo> realmGet$toolsBar() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (toolsBarRealmList != null) {
            return toolsBarRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.toolsBarIndex);
            toolsBarRealmList = new RealmList<ModuleDictInfo>(ModuleDictInfo.class, osList, proxyState.getRealm$realm());
            return toolsBarRealmList;
        }
    }

    /**
     * The toolsBar setter, with the same construction-time guards, managed conversion and
     * size-based rewrite; only the column index and the exclusion key differ.
     */
    public void realmSet$toolsBar(RealmList<ModuleDictInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("toolsBar")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleDictInfo> original = value;
                value = new RealmList<ModuleDictInfo>();
                for (ModuleDictInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.toolsBarIndex);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * The navigateBar getter, caching its wrapper in navigateBarRealmList after the first call.
     */
    @SuppressWarnings("cast")
    public RealmList<ModuleDictInfo> realmGet$navigateBar() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (navigateBarRealmList != null) {
            return navigateBarRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.navigateBarIndex);
            navigateBarRealmList = new RealmList<ModuleDictInfo>(ModuleDictInfo.class, osList, proxyState.getRealm$realm());
            return navigateBarRealmList;
        }
    }

    /**
     * The navigateBar setter; unmanaged ModuleDictInfo items are copied into the Realm during
     * construction exactly as in the other list setters.
     */
    public void realmSet$navigateBar(RealmList<ModuleDictInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("navigateBar")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleDictInfo> original = value;
                value = new RealmList<ModuleDictInfo>();
                for (ModuleDictInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.navigateBarIndex);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * The statisticsApplication getter; like the others it refuses to return anything once the
     * Realm has stopped being valid.
     */
    @SuppressWarnings("cast")
    public RealmList<ModuleDictInfo> realmGet$statisticsApplication() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (statisticsApplicationRealmList != null) {
            return statisticsApplicationRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.statisticsApplicationIndex);
            statisticsApplicationRealmList = new RealmList<ModuleDictInfo>(ModuleDictInfo.class, osList, proxyState.getRealm$realm());
            return statisticsApplicationRealmList;
        }
    }

    /**
     * The statisticsApplication setter, the last of the five identical link-list writers, working
     * through columnInfo.statisticsApplicationIndex.
     */
    public void realmSet$statisticsApplication(RealmList<ModuleDictInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("statisticsApplication")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ModuleDictInfo> original = value;
                value = new RealmList<ModuleDictInfo>();
                for (ModuleDictInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.statisticsApplicationIndex);
        int objects = (value == null) ? 0 : value.size();
        // For example, clearing the list by passing null and then passing a 4-item list both take
        // this branch, because 0 links never equal 4 items.
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Declares the table this proxy expects: class name ModuleConfigInfo, 5 persisted and 0
     * computed properties, each a LIST link to the named target class. The property order here
     * matches FIELD_NAMES and the column-info constructor.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ModuleConfigInfo", 5, 0);
        builder.addPersistedLinkProperty("allApplication", RealmFieldType.LIST, "ApplicationInfo");
        builder.addPersistedLinkProperty("workApplication", RealmFieldType.LIST, "ModuleDictInfo");
        builder.addPersistedLinkProperty("toolsBar", RealmFieldType.LIST, "ModuleDictInfo");
        builder.addPersistedLinkProperty("navigateBar", RealmFieldType.LIST, "ModuleDictInfo");
        builder.addPersistedLinkProperty("statisticsApplication", RealmFieldType.LIST, "ModuleDictInfo");
        // build() produces the immutable description returned by getExpectedObjectSchemaInfo.
        return builder.build();
    }

    /**
     * Returns the single instance created at class load, so every caller shares the same schema
     * description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a column-index holder for schemaInfo; realm$injectObjectContext later casts whatever
     * column info the context supplies to this type.
     */
    public static ModuleConfigInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ModuleConfigInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns the shared unmodifiable list rather than a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The same literal used to look up the object schema and to name the schema builder.
     */
    public static String getSimpleClassName() {
        return "ModuleConfigInfo";
    }

    /**
     * Creates a new managed ModuleConfigInfo from json and returns it. A key absent from json
     * leaves that list at its default; an explicit JSON null empties it; an array replaces it with
     * one nested object per element, built by the nested proxy with the same update flag.
     * createObjectInternal is called with no prior lookup, so each call adds a new row, and update
     * only reaches the nested builders. Writing rows needs an open write transaction on realm.
     */
    @SuppressWarnings("cast")
    public static ModuleConfigInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Each list key present in json is excluded from default values, so the setters skip it
        // during construction. For example, {"toolsBar":[...]} gives excludeFields = ["toolsBar"],
        // and the other four columns receive their defaults.
        final List<String> excludeFields = new ArrayList<String>(5);
        if (json.has("allApplication")) {
            excludeFields.add("allApplication");
        }
        if (json.has("workApplication")) {
            excludeFields.add("workApplication");
        }
        if (json.has("toolsBar")) {
            excludeFields.add("toolsBar");
        }
        if (json.has("navigateBar")) {
            excludeFields.add("navigateBar");
        }
        if (json.has("statisticsApplication")) {
            excludeFields.add("statisticsApplication");
        }
        // true asks for default values to be applied to every field not listed in excludeFields.
        ModuleConfigInfo obj = realm.createObjectInternal(ModuleConfigInfo.class, true, excludeFields);

        // The interface cast gives access to the realmGet$/realmSet$ accessors of the managed
        // object just created.
        final ModuleConfigInfoRealmProxyInterface objProxy = (ModuleConfigInfoRealmProxyInterface) obj;
        if (json.has("allApplication")) {
            // isNull is true for an explicit JSON null; realmSet$allApplication(null) then leaves
            // the column empty.
            if (json.isNull("allApplication")) {
                objProxy.realmSet$allApplication(null);
            } else {
                // The list is cleared before appending, so the result holds exactly the array's
                // elements. getJSONArray throws JSONException if the value is not an array, and
                // getJSONObject does so for any element that is not an object.
                objProxy.realmGet$allApplication().clear();
                JSONArray array = json.getJSONArray("allApplication");
                for (int i = 0; i < array.length(); i++) {
                    // Elements are appended in array order, so list position i matches array index
                    // i; a failure part-way leaves the elements already added in place.
                    ApplicationInfo item = ApplicationInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$allApplication().add(item);
                }
            }
        }
        if (json.has("workApplication")) {
            if (json.isNull("workApplication")) {
                objProxy.realmSet$workApplication(null);
            } else {
                objProxy.realmGet$workApplication().clear();
                JSONArray array = json.getJSONArray("workApplication");
                for (int i = 0; i < array.length(); i++) {
                    ModuleDictInfo item = ModuleDictInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$workApplication().add(item);
                }
            }
        }
        if (json.has("toolsBar")) {
            if (json.isNull("toolsBar")) {
                objProxy.realmSet$toolsBar(null);
            } else {
                objProxy.realmGet$toolsBar().clear();
                JSONArray array = json.getJSONArray("toolsBar");
                for (int i = 0; i < array.length(); i++) {
                    ModuleDictInfo item = ModuleDictInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$toolsBar().add(item);
                }
            }
        }
        if (json.has("navigateBar")) {
            if (json.isNull("navigateBar")) {
                objProxy.realmSet$navigateBar(null);
            } else {
                objProxy.realmGet$navigateBar().clear();
                JSONArray array = json.getJSONArray("navigateBar");
                for (int i = 0; i < array.length(); i++) {
                    ModuleDictInfo item = ModuleDictInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$navigateBar().add(item);
                }
            }
        }
        if (json.has("statisticsApplication")) {
            if (json.isNull("statisticsApplication")) {
                objProxy.realmSet$statisticsApplication(null);
            } else {
                objProxy.realmGet$statisticsApplication().clear();
                JSONArray array = json.getJSONArray("statisticsApplication");
                for (int i = 0; i < array.length(); i++) {
                    ModuleDictInfo item = ModuleDictInfoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$statisticsApplication().add(item);
                }
            }
        }
        // The object returned is the managed one from createObjectInternal, not a detached copy.
        return obj;
    }

    /**
     * Reads one JSON object from reader into an unmanaged ModuleConfigInfo, then copies it into
     * realm and returns the managed result. Keys may arrive in any order and unknown keys are
     * skipped. A repeated list key replaces the earlier list, because a fresh RealmList is
     * installed before each array is read. No exclusion list is needed because nothing is written
     * to a row until the final copy.
     */
    @SuppressWarnings("cast")
    public static ModuleConfigInfo createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // The object starts unmanaged, so the setters below act on plain model state and nothing
        // touches the Realm until copyToRealm.
        final ModuleConfigInfo obj = new ModuleConfigInfo();
        final ModuleConfigInfoRealmProxyInterface objProxy = (ModuleConfigInfoRealmProxyInterface) obj;
        reader.beginObject();
        // hasNext turns false at the end of the current object, so the loop reads exactly one
        // object's members.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("allApplication")) {
                // A null value is consumed with skipValue so the reader moves past it before the
                // list is set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$allApplication(null);
                } else {
                    // An empty list is installed first and fetched back through the getter for
                    // each add, so the items land in the list the object now holds.
                    objProxy.realmSet$allApplication(new RealmList<ApplicationInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element is parsed from the same reader by the nested proxy, which
                        // must consume exactly one value so that hasNext then sees the next
                        // element or the end of the array.
                        ApplicationInfo item = ApplicationInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$allApplication().add(item);
                    }
                    // endArray consumes the closing bracket; without it, the next nextName call
                    // would meet the wrong token.
                    reader.endArray();
                }
            } else if (name.equals("workApplication")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$workApplication(null);
                } else {
                    objProxy.realmSet$workApplication(new RealmList<ModuleDictInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleDictInfo item = ModuleDictInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$workApplication().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("toolsBar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$toolsBar(null);
                } else {
                    objProxy.realmSet$toolsBar(new RealmList<ModuleDictInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleDictInfo item = ModuleDictInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$toolsBar().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("navigateBar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$navigateBar(null);
                } else {
                    objProxy.realmSet$navigateBar(new RealmList<ModuleDictInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleDictInfo item = ModuleDictInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$navigateBar().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("statisticsApplication")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$statisticsApplication(null);
                } else {
                    objProxy.realmSet$statisticsApplication(new RealmList<ModuleDictInfo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ModuleDictInfo item = ModuleDictInfoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$statisticsApplication().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Values under unrecognised names are skipped whole, nested structures included,
                // so extra keys in the input do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The unmanaged object built above is not kept; callers get the managed copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object unchanged when it is already managed by a Realm with the same file path,
     * rejects managed objects from a Realm on another thread, returns a copy already recorded in
     * cache, and otherwise delegates to copy. Unmanaged objects, and managed objects from a
     * different file on this thread, end up in copy.
     */
    public static ModuleConfigInfo copyOrUpdate(Realm realm, ModuleConfigInfo object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only a proxy with a Realm set counts as managed here; an unmanaged object or a proxy
            // without a Realm skips both checks below.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread test runs before the path test, so an object from the same file
                // opened on another thread is rejected, not returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file: the object already lives there, and copying it would create a
                // duplicate row.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to copies made earlier in the same operation, so an object
        // reached twice, for example the same ApplicationInfo in two lists or through a cycle,
        // yields one copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ModuleConfigInfo) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and fills its five lists from newObject's lists, recursing into the nested
     * proxies for items not yet in cache. A list that is null on the source leaves that column
     * empty on the copy. update is passed through unchanged; this class itself creates without any
     * lookup.
     */
    public static ModuleConfigInfo copy(Realm realm, ModuleConfigInfo newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // Repeats the cache test so direct callers of copy also get the earlier copy instead of a
        // second row.
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (ModuleConfigInfo) realmObject;
        }

        // No exclusions, combined with false for default values below, means the new row receives
        // only what is copied from the source.
        final List<String> excludeFields = Collections.<String> emptyList();
        // rejecting default values
        ModuleConfigInfo realmObjectCopy = (ModuleConfigInfo) realm.createObjectInternal(ModuleConfigInfo.class, false, excludeFields);
        // Recorded before the lists are copied, so an item graph that leads back to newObject
        // resolves to this same copy instead of recursing again.
        cache.put(newObject, (RealmObjectProxy) realmObjectCopy);

        ModuleConfigInfoRealmProxyInterface realmObjectSource = (ModuleConfigInfoRealmProxyInterface) newObject;
        ModuleConfigInfoRealmProxyInterface realmObjectCopyProxy = (ModuleConfigInfoRealmProxyInterface) realmObjectCopy;

        // The source is read through the accessor interface, so newObject must be a type that
        // implements it.
        RealmList<ApplicationInfo> allApplicationList = realmObjectSource.realmGet$allApplication();
        if (allApplicationList != null) {
            RealmList<ApplicationInfo> allApplicationRealmList = realmObjectCopyProxy.realmGet$allApplication();
            // clear() makes the result independent of whatever the new row's list holds before the
            // loop appends the items.
            allApplicationRealmList.clear();
            for (int i = 0; i < allApplicationList.size(); i++) {
                ApplicationInfo item = allApplicationList.get(i);
                // A cached copy is linked directly; otherwise the nested copyOrUpdate runs with
                // the same cache, which it may extend with further entries.
                ApplicationInfo cacheapplicationInfo =(ApplicationInfo) cache.get(item);
                if (cacheapplicationInfo != null) {
                    allApplicationRealmList.add(cacheapplicationInfo);
                } else {
                    allApplicationRealmList.add(ApplicationInfoRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        // The four ModuleDictInfo lists follow the same pattern, each writing to its own column of
        // the copy.
        RealmList<ModuleDictInfo> workApplicationList = realmObjectSource.realmGet$workApplication();
        if (workApplicationList != null) {
            RealmList<ModuleDictInfo> workApplicationRealmList = realmObjectCopyProxy.realmGet$workApplication();
            workApplicationRealmList.clear();
            for (int i = 0; i < workApplicationList.size(); i++) {
                ModuleDictInfo item = workApplicationList.get(i);
                ModuleDictInfo cachemoduleDictInfo = (ModuleDictInfo) cache.get(item);
                if (cachemoduleDictInfo != null) {
                    workApplicationRealmList.add(cachemoduleDictInfo);
                } else {
                    workApplicationRealmList.add(ModuleDictInfoRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        RealmList<ModuleDictInfo> toolsBarList = realmObjectSource.realmGet$toolsBar();
        if (toolsBarList != null) {
            RealmList<ModuleDictInfo> toolsBarRealmList = realmObjectCopyProxy.realmGet$toolsBar();
            toolsBarRealmList.clear();
            for (int i = 0; i < toolsBarList.size(); i++) {
                ModuleDictInfo item = toolsBarList.get(i);
                ModuleDictInfo cachemoduleDictInfo = (ModuleDictInfo) cache.get(item);
                if (cachemoduleDictInfo != null) {
                    toolsBarRealmList.add(cachemoduleDictInfo);
                } else {
                    toolsBarRealmList.add(ModuleDictInfoRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        RealmList<ModuleDictInfo> navigateBarList = realmObjectSource.realmGet$navigateBar();
        if (navigateBarList != null) {
            RealmList<ModuleDictInfo> navigateBarRealmList = realmObjectCopyProxy.realmGet$navigateBar();
            navigateBarRealmList.clear();
            for (int i = 0; i < navigateBarList.size(); i++) {
                ModuleDictInfo item = navigateBarList.get(i);
                ModuleDictInfo cachemoduleDictInfo = (ModuleDictInfo) cache.get(item);
                if (cachemoduleDictInfo != null) {
                    navigateBarRealmList.add(cachemoduleDictInfo);
                } else {
                    navigateBarRealmList.add(ModuleDictInfoRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        RealmList<ModuleDictInfo> statisticsApplicationList = realmObjectSource.realmGet$statisticsApplication();
        if (statisticsApplicationList != null) {
            RealmList<ModuleDictInfo> statisticsApplicationRealmList = realmObjectCopyProxy.realmGet$statisticsApplication();
            statisticsApplicationRealmList.clear();
            for (int i = 0; i < statisticsApplicationList.size(); i++) {
                ModuleDictInfo item = statisticsApplicationList.get(i);
                ModuleDictInfo cachemoduleDictInfo = (ModuleDictInfo) cache.get(item);
                if (cachemoduleDictInfo != null) {
                    statisticsApplicationRealmList.add(cachemoduleDictInfo);
                } else {
                    statisticsApplicationRealmList.add(ModuleDictInfoRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        // The returned copy is the managed proxy created above, now holding links for every
        // non-null source list.
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row without creating managed proxies and returns that row's index, or
     * the existing index when object is already managed by a Realm with the same path. No thread
     * check is made here. This overload does not look object up in cache itself, while the
     * iterator overload does. cache maps source objects to row indices and is shared with the
     * nested inserts.
     */
    public static long insert(Realm realm, ModuleConfigInfo object, Map<RealmModel, Long> cache) {
        // For a managed object in this file, its current row index is returned and nothing is
        // written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ModuleConfigInfo.class);
        table.getNativePtr();
        // Column indices come from the Realm's schema because a static method has no columnInfo
        // field to read.
        ModuleConfigInfoColumnInfo columnInfo = (ModuleConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleConfigInfo.class);
        // The new row starts with all five lists empty, so the loops below only append and never
        // clear.
        long rowIndex = OsObject.createRow(table);
        // Recorded before the lists so that nested inserts that reach this object again get its
        // index instead of creating another row.
        cache.put(object, rowIndex);
        ModuleConfigInfoRealmProxyInterface objectSource = (ModuleConfigInfoRealmProxyInterface) object;

        RealmList<ApplicationInfo> allApplicationList = objectSource.realmGet$allApplication();
        if (allApplicationList != null) {
            // Binds an OsList to the new row's allApplication column; addRow appends one link by
            // target row index.
            OsList allApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.allApplicationIndex);
            for (ApplicationInfo allApplicationItem : allApplicationList) {
                // Items already written in this operation reuse their row; an ApplicationInfo
                // listed twice in allApplication is inserted once and linked twice.
                Long cacheItemIndexallApplication = cache.get(allApplicationItem);
                if (cacheItemIndexallApplication == null) {
                    // The nested insert writes the item if needed and returns the row index to
                    // link to.
                    cacheItemIndexallApplication = ApplicationInfoRealmProxy.insert(realm, allApplicationItem, cache);
                }
                // Links are appended in source order, so position i in the stored list matches
                // position i in the source list.
                allApplicationOsList.addRow(cacheItemIndexallApplication);
            }
        }

        // The ModuleDictInfo lists repeat the pattern; the same ModuleDictInfo in toolsBar and
        // navigateBar gets one row and two links, because the cache is shared across all five
        // loops.
        RealmList<ModuleDictInfo> workApplicationList = objectSource.realmGet$workApplication();
        if (workApplicationList != null) {
            OsList workApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.workApplicationIndex);
            for (ModuleDictInfo workApplicationItem : workApplicationList) {
                Long cacheItemIndexworkApplication = cache.get(workApplicationItem);
                if (cacheItemIndexworkApplication == null) {
                    cacheItemIndexworkApplication = ModuleDictInfoRealmProxy.insert(realm, workApplicationItem, cache);
                }
                workApplicationOsList.addRow(cacheItemIndexworkApplication);
            }
        }

        RealmList<ModuleDictInfo> toolsBarList = objectSource.realmGet$toolsBar();
        if (toolsBarList != null) {
            OsList toolsBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.toolsBarIndex);
            for (ModuleDictInfo toolsBarItem : toolsBarList) {
                Long cacheItemIndextoolsBar = cache.get(toolsBarItem);
                if (cacheItemIndextoolsBar == null) {
                    cacheItemIndextoolsBar = ModuleDictInfoRealmProxy.insert(realm, toolsBarItem, cache);
                }
                toolsBarOsList.addRow(cacheItemIndextoolsBar);
            }
        }

        RealmList<ModuleDictInfo> navigateBarList = objectSource.realmGet$navigateBar();
        if (navigateBarList != null) {
            OsList navigateBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.navigateBarIndex);
            for (ModuleDictInfo navigateBarItem : navigateBarList) {
                Long cacheItemIndexnavigateBar = cache.get(navigateBarItem);
                if (cacheItemIndexnavigateBar == null) {
                    cacheItemIndexnavigateBar = ModuleDictInfoRealmProxy.insert(realm, navigateBarItem, cache);
                }
                navigateBarOsList.addRow(cacheItemIndexnavigateBar);
            }
        }

        RealmList<ModuleDictInfo> statisticsApplicationList = objectSource.realmGet$statisticsApplication();
        if (statisticsApplicationList != null) {
            OsList statisticsApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.statisticsApplicationIndex);
            for (ModuleDictInfo statisticsApplicationItem : statisticsApplicationList) {
                Long cacheItemIndexstatisticsApplication = cache.get(statisticsApplicationItem);
                if (cacheItemIndexstatisticsApplication == null) {
                    cacheItemIndexstatisticsApplication = ModuleDictInfoRealmProxy.insert(realm, statisticsApplicationItem, cache);
                }
                statisticsApplicationOsList.addRow(cacheItemIndexstatisticsApplication);
            }
        }

        // The index of the row just created for object.
        return rowIndex;
    }

    /**
     * Inserts many objects in one pass, sharing table, column info and cache across them. Objects
     * already in cache are skipped, so a duplicate in the iterator is written once. Managed
     * objects from the same file are recorded with their existing index and not rewritten. Nothing
     * is returned; callers read the indices from cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ModuleConfigInfo.class);
        table.getNativePtr();
        ModuleConfigInfoColumnInfo columnInfo = (ModuleConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleConfigInfo.class);
        ModuleConfigInfo object = null;
        // Every element is cast to ModuleConfigInfo, so the iterator must yield only that type or
        // a ClassCastException stops the pass part-way.
        while (objects.hasNext()) {
            object = (ModuleConfigInfo) objects.next();
            // The containsKey test covers objects inserted earlier in this pass or reached as
            // nested items of another object.
            if(!cache.containsKey(object)) {
                // continue skips the list loops because the existing row already holds this
                // object's links.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here on the body matches the single-object insert, except that it reuses
                // the table and column info fetched once above.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                ModuleConfigInfoRealmProxyInterface objectSource = (ModuleConfigInfoRealmProxyInterface) object;

                RealmList<ApplicationInfo> allApplicationList = objectSource.realmGet$allApplication();
                if (allApplicationList != null) {
                    OsList allApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.allApplicationIndex);
                    for (ApplicationInfo allApplicationItem : allApplicationList) {
                        Long cacheItemIndexallApplication = cache.get(allApplicationItem);
                        if (cacheItemIndexallApplication == null) {
                            cacheItemIndexallApplication = ApplicationInfoRealmProxy.insert(realm, allApplicationItem, cache);
                        }
                        allApplicationOsList.addRow(cacheItemIndexallApplication);
                    }
                }

                RealmList<ModuleDictInfo> workApplicationList = objectSource.realmGet$workApplication();
                if (workApplicationList != null) {
                    OsList workApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.workApplicationIndex);
                    for (ModuleDictInfo workApplicationItem : workApplicationList) {
                        Long cacheItemIndexworkApplication = cache.get(workApplicationItem);
                        if (cacheItemIndexworkApplication == null) {
                            cacheItemIndexworkApplication = ModuleDictInfoRealmProxy.insert(realm, workApplicationItem, cache);
                        }
                        workApplicationOsList.addRow(cacheItemIndexworkApplication);
                    }
                }

                RealmList<ModuleDictInfo> toolsBarList = objectSource.realmGet$toolsBar();
                if (toolsBarList != null) {
                    OsList toolsBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.toolsBarIndex);
                    for (ModuleDictInfo toolsBarItem : toolsBarList) {
                        Long cacheItemIndextoolsBar = cache.get(toolsBarItem);
                        if (cacheItemIndextoolsBar == null) {
                            cacheItemIndextoolsBar = ModuleDictInfoRealmProxy.insert(realm, toolsBarItem, cache);
                        }
                        toolsBarOsList.addRow(cacheItemIndextoolsBar);
                    }
                }

                RealmList<ModuleDictInfo> navigateBarList = objectSource.realmGet$navigateBar();
                if (navigateBarList != null) {
                    OsList navigateBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.navigateBarIndex);
                    for (ModuleDictInfo navigateBarItem : navigateBarList) {
                        Long cacheItemIndexnavigateBar = cache.get(navigateBarItem);
                        if (cacheItemIndexnavigateBar == null) {
                            cacheItemIndexnavigateBar = ModuleDictInfoRealmProxy.insert(realm, navigateBarItem, cache);
                        }
                        navigateBarOsList.addRow(cacheItemIndexnavigateBar);
                    }
                }

                RealmList<ModuleDictInfo> statisticsApplicationList = objectSource.realmGet$statisticsApplication();
                if (statisticsApplicationList != null) {
                    OsList statisticsApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.statisticsApplicationIndex);
                    for (ModuleDictInfo statisticsApplicationItem : statisticsApplicationList) {
                        Long cacheItemIndexstatisticsApplication = cache.get(statisticsApplicationItem);
                        if (cacheItemIndexstatisticsApplication == null) {
                            cacheItemIndexstatisticsApplication = ModuleDictInfoRealmProxy.insert(realm, statisticsApplicationItem, cache);
                        }
                        statisticsApplicationOsList.addRow(cacheItemIndexstatisticsApplication);
                    }
                }

            }
        }
    }

    /**
     * Same as insert except that nested items go through insertOrUpdate and each list is
     * reconciled with the row's list by size. A new row is still created for object, so the
     * reconciliation always starts from that row's empty lists.
     */
    public static long insertOrUpdate(Realm realm, ModuleConfigInfo object, Map<RealmModel, Long> cache) {
        // A managed object in this file returns its own index and keeps its stored lists
        // untouched.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ModuleConfigInfo.class);
        table.getNativePtr();
        ModuleConfigInfoColumnInfo columnInfo = (ModuleConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleConfigInfo.class);
        // As in insert, the row is created and cached before any list is written, so cyclic
        // references resolve to it.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        // The OsList is bound before the source list is read so that its size can be compared with
        // the source.
        OsList allApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.allApplicationIndex);
        ModuleConfigInfoRealmProxyInterface objectSource = (ModuleConfigInfoRealmProxyInterface) object;

        RealmList<ApplicationInfo> allApplicationList = objectSource.realmGet$allApplication();
        // The row is new, so allApplicationOsList.size() is 0. A source list of 0 takes this
        // branch and its loop does nothing, while a source list of 3 takes the else branch, where
        // removeAll finds nothing to remove and three links are appended. A null source list also
        // takes the else branch and leaves the column empty.
        if (allApplicationList != null && allApplicationList.size() == allApplicationOsList.size()) {
            int objects = allApplicationList.size();
            for (int i = 0; i < objects; i++) {
                ApplicationInfo allApplicationItem = allApplicationList.get(i);
                Long cacheItemIndexallApplication = cache.get(allApplicationItem);
                if (cacheItemIndexallApplication == null) {
                    cacheItemIndexallApplication = ApplicationInfoRealmProxy.insertOrUpdate(realm, allApplicationItem, cache);
                }
                // setRow overwrites the link at position i without changing the list length.
                allApplicationOsList.setRow(i, cacheItemIndexallApplication);
            }
        } else {
            // Emptying the list first makes the stored list equal the source list exactly,
            // whatever it held before.
            allApplicationOsList.removeAll();
            // Null stops after the clear; there are no items to append.
            if (allApplicationList != null) {
                for (ApplicationInfo allApplicationItem : allApplicationList) {
                    Long cacheItemIndexallApplication = cache.get(allApplicationItem);
                    if (cacheItemIndexallApplication == null) {
                        cacheItemIndexallApplication = ApplicationInfoRealmProxy.insertOrUpdate(realm, allApplicationItem, cache);
                    }
                    allApplicationOsList.addRow(cacheItemIndexallApplication);
                }
            }
        }

        // The workApplication column goes through the same size test, with
        // ModuleDictInfoRealmProxy.insertOrUpdate providing the target rows.
        OsList workApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.workApplicationIndex);
        RealmList<ModuleDictInfo> workApplicationList = objectSource.realmGet$workApplication();
        if (workApplicationList != null && workApplicationList.size() == workApplicationOsList.size()) {
            int objects = workApplicationList.size();
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo workApplicationItem = workApplicationList.get(i);
                Long cacheItemIndexworkApplication = cache.get(workApplicationItem);
                if (cacheItemIndexworkApplication == null) {
                    cacheItemIndexworkApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, workApplicationItem, cache);
                }
                workApplicationOsList.setRow(i, cacheItemIndexworkApplication);
            }
        } else {
            workApplicationOsList.removeAll();
            if (workApplicationList != null) {
                for (ModuleDictInfo workApplicationItem : workApplicationList) {
                    Long cacheItemIndexworkApplication = cache.get(workApplicationItem);
                    if (cacheItemIndexworkApplication == null) {
                        cacheItemIndexworkApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, workApplicationItem, cache);
                    }
                    workApplicationOsList.addRow(cacheItemIndexworkApplication);
                }
            }
        }

        OsList toolsBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.toolsBarIndex);
        RealmList<ModuleDictInfo> toolsBarList = objectSource.realmGet$toolsBar();
        if (toolsBarList != null && toolsBarList.size() == toolsBarOsList.size()) {
            int objects = toolsBarList.size();
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo toolsBarItem = toolsBarList.get(i);
                Long cacheItemIndextoolsBar = cache.get(toolsBarItem);
                if (cacheItemIndextoolsBar == null) {
                    cacheItemIndextoolsBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, toolsBarItem, cache);
                }
                toolsBarOsList.setRow(i, cacheItemIndextoolsBar);
            }
        } else {
            toolsBarOsList.removeAll();
            if (toolsBarList != null) {
                for (ModuleDictInfo toolsBarItem : toolsBarList) {
                    Long cacheItemIndextoolsBar = cache.get(toolsBarItem);
                    if (cacheItemIndextoolsBar == null) {
                        cacheItemIndextoolsBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, toolsBarItem, cache);
                    }
                    toolsBarOsList.addRow(cacheItemIndextoolsBar);
                }
            }
        }

        OsList navigateBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.navigateBarIndex);
        RealmList<ModuleDictInfo> navigateBarList = objectSource.realmGet$navigateBar();
        if (navigateBarList != null && navigateBarList.size() == navigateBarOsList.size()) {
            int objects = navigateBarList.size();
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo navigateBarItem = navigateBarList.get(i);
                Long cacheItemIndexnavigateBar = cache.get(navigateBarItem);
                if (cacheItemIndexnavigateBar == null) {
                    cacheItemIndexnavigateBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, navigateBarItem, cache);
                }
                navigateBarOsList.setRow(i, cacheItemIndexnavigateBar);
            }
        } else {
            navigateBarOsList.removeAll();
            if (navigateBarList != null) {
                for (ModuleDictInfo navigateBarItem : navigateBarList) {
                    Long cacheItemIndexnavigateBar = cache.get(navigateBarItem);
                    if (cacheItemIndexnavigateBar == null) {
                        cacheItemIndexnavigateBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, navigateBarItem, cache);
                    }
                    navigateBarOsList.addRow(cacheItemIndexnavigateBar);
                }
            }
        }

        OsList statisticsApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.statisticsApplicationIndex);
        RealmList<ModuleDictInfo> statisticsApplicationList = objectSource.realmGet$statisticsApplication();
        if (statisticsApplicationList != null && statisticsApplicationList.size() == statisticsApplicationOsList.size()) {
            int objects = statisticsApplicationList.size();
            for (int i = 0; i < objects; i++) {
                ModuleDictInfo statisticsApplicationItem = statisticsApplicationList.get(i);
                Long cacheItemIndexstatisticsApplication = cache.get(statisticsApplicationItem);
                if (cacheItemIndexstatisticsApplication == null) {
                    cacheItemIndexstatisticsApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, statisticsApplicationItem, cache);
                }
                statisticsApplicationOsList.setRow(i, cacheItemIndexstatisticsApplication);
            }
        } else {
            statisticsApplicationOsList.removeAll();
            if (statisticsApplicationList != null) {
                for (ModuleDictInfo statisticsApplicationItem : statisticsApplicationList) {
                    Long cacheItemIndexstatisticsApplication = cache.get(statisticsApplicationItem);
                    if (cacheItemIndexstatisticsApplication == null) {
                        cacheItemIndexstatisticsApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, statisticsApplicationItem, cache);
                    }
                    statisticsApplicationOsList.addRow(cacheItemIndexstatisticsApplication);
                }
            }
        }

        // The index of the row created for object.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, sharing table, column info and cache across the iterator.
     * Objects already in cache or managed in this file are skipped, and every other object gets a
     * new row whose lists are reconciled by size exactly as in the single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ModuleConfigInfo.class);
        table.getNativePtr();
        ModuleConfigInfoColumnInfo columnInfo = (ModuleConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleConfigInfo.class);
        ModuleConfigInfo object = null;
        while (objects.hasNext()) {
            object = (ModuleConfigInfo) objects.next();
            // Skipping cached objects means an object met earlier in the pass, directly or as a
            // nested item, is not written twice.
            if(!cache.containsKey(object)) {
                // A managed object in this file is recorded with its own row index so later links
                // to it resolve without a new row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Created and cached before its lists, for the same cycle-handling reason as in
                // the single-object methods.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                OsList allApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.allApplicationIndex);
                ModuleConfigInfoRealmProxyInterface objectSource = (ModuleConfigInfoRealmProxyInterface) object;

                RealmList<ApplicationInfo> allApplicationList = objectSource.realmGet$allApplication();
                // The length is held in objectsSize because objects already names the iterator
                // parameter in this method.
                if (allApplicationList != null && allApplicationList.size() == allApplicationOsList.size()) {
                    int objectsSize = allApplicationList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        ApplicationInfo allApplicationItem = allApplicationList.get(i);
                        Long cacheItemIndexallApplication = cache.get(allApplicationItem);
                        if (cacheItemIndexallApplication == null) {
                            cacheItemIndexallApplication = ApplicationInfoRealmProxy.insertOrUpdate(realm, allApplicationItem, cache);
                        }
                        allApplicationOsList.setRow(i, cacheItemIndexallApplication);
                    }
                } else {
                    // removeAll then append gives the same result as in the single-object version:
                    // the stored list mirrors the source, or is empty for null.
                    allApplicationOsList.removeAll();
                    if (allApplicationList != null) {
                        for (ApplicationInfo allApplicationItem : allApplicationList) {
                            Long cacheItemIndexallApplication = cache.get(allApplicationItem);
                            if (cacheItemIndexallApplication == null) {
                                cacheItemIndexallApplication = ApplicationInfoRealmProxy.insertOrUpdate(realm, allApplicationItem, cache);
                            }
                            allApplicationOsList.addRow(cacheItemIndexallApplication);
                        }
                    }
                }

                OsList workApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.workApplicationIndex);
                RealmList<ModuleDictInfo> workApplicationList = objectSource.realmGet$workApplication();
                if (workApplicationList != null && workApplicationList.size() == workApplicationOsList.size()) {
                    int objectsSize = workApplicationList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        ModuleDictInfo workApplicationItem = workApplicationList.get(i);
                        Long cacheItemIndexworkApplication = cache.get(workApplicationItem);
                        if (cacheItemIndexworkApplication == null) {
                            cacheItemIndexworkApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, workApplicationItem, cache);
                        }
                        workApplicationOsList.setRow(i, cacheItemIndexworkApplication);
                    }
                } else {
                    workApplicationOsList.removeAll();
                    if (workApplicationList != null) {
                        for (ModuleDictInfo workApplicationItem : workApplicationList) {
                            Long cacheItemIndexworkApplication = cache.get(workApplicationItem);
                            if (cacheItemIndexworkApplication == null) {
                                cacheItemIndexworkApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, workApplicationItem, cache);
                            }
                            workApplicationOsList.addRow(cacheItemIndexworkApplication);
                        }
                    }
                }

                OsList toolsBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.toolsBarIndex);
                RealmList<ModuleDictInfo> toolsBarList = objectSource.realmGet$toolsBar();
                if (toolsBarList != null && toolsBarList.size() == toolsBarOsList.size()) {
                    int objectsSize = toolsBarList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        ModuleDictInfo toolsBarItem = toolsBarList.get(i);
                        Long cacheItemIndextoolsBar = cache.get(toolsBarItem);
                        if (cacheItemIndextoolsBar == null) {
                            cacheItemIndextoolsBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, toolsBarItem, cache);
                        }
                        toolsBarOsList.setRow(i, cacheItemIndextoolsBar);
                    }
                } else {
                    toolsBarOsList.removeAll();
                    if (toolsBarList != null) {
                        for (ModuleDictInfo toolsBarItem : toolsBarList) {
                            Long cacheItemIndextoolsBar = cache.get(toolsBarItem);
                            if (cacheItemIndextoolsBar == null) {
                                cacheItemIndextoolsBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, toolsBarItem, cache);
                            }
                            toolsBarOsList.addRow(cacheItemIndextoolsBar);
                        }
                    }
                }

                OsList navigateBarOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.navigateBarIndex);
                RealmList<ModuleDictInfo> navigateBarList = objectSource.realmGet$navigateBar();
                if (navigateBarList != null && navigateBarList.size() == navigateBarOsList.size()) {
                    int objectsSize = navigateBarList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        ModuleDictInfo navigateBarItem = navigateBarList.get(i);
                        Long cacheItemIndexnavigateBar = cache.get(navigateBarItem);
                        if (cacheItemIndexnavigateBar == null) {
                            cacheItemIndexnavigateBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, navigateBarItem, cache);
                        }
                        navigateBarOsList.setRow(i, cacheItemIndexnavigateBar);
                    }
                } else {
                    navigateBarOsList.removeAll();
                    if (navigateBarList != null) {
                        for (ModuleDictInfo navigateBarItem : navigateBarList) {
                            Long cacheItemIndexnavigateBar = cache.get(navigateBarItem);
                            if (cacheItemIndexnavigateBar == null) {
                                cacheItemIndexnavigateBar = ModuleDictInfoRealmProxy.insertOrUpdate(realm, navigateBarItem, cache);
                            }
                            navigateBarOsList.addRow(cacheItemIndexnavigateBar);
                        }
                    }
                }

                OsList statisticsApplicationOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.statisticsApplicationIndex);
                RealmList<ModuleDictInfo> statisticsApplicationList = objectSource.realmGet$statisticsApplication();
                if (statisticsApplicationList != null && statisticsApplicationList.size() == statisticsApplicationOsList.size()) {
                    int objectsSize = statisticsApplicationList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        ModuleDictInfo statisticsApplicationItem = statisticsApplicationList.get(i);
                        Long cacheItemIndexstatisticsApplication = cache.get(statisticsApplicationItem);
                        if (cacheItemIndexstatisticsApplication == null) {
                            cacheItemIndexstatisticsApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, statisticsApplicationItem, cache);
                        }
                        statisticsApplicationOsList.setRow(i, cacheItemIndexstatisticsApplication);
                    }
                } else {
                    statisticsApplicationOsList.removeAll();
                    if (statisticsApplicationList != null) {
                        for (ModuleDictInfo statisticsApplicationItem : statisticsApplicationList) {
                            Long cacheItemIndexstatisticsApplication = cache.get(statisticsApplicationItem);
                            if (cacheItemIndexstatisticsApplication == null) {
                                cacheItemIndexstatisticsApplication = ModuleDictInfoRealmProxy.insertOrUpdate(realm, statisticsApplicationItem, cache);
                            }
                            statisticsApplicationOsList.addRow(cacheItemIndexstatisticsApplication);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject whose lists hold unmanaged copies of their items,
     * following links down to maxDepth. cache maps each managed object to its copy and the
     * smallest depth it was copied at, so shared or cyclic objects produce one copy. Returns null
     * when realmObject is null or currentDepth exceeds maxDepth.
     */
    public static ModuleConfigInfo createDetachedCopy(ModuleConfigInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Because the list branches below recurse only while currentDepth is below maxDepth, this
        // depth test returns null only for a top-level call that already starts past the limit.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache entry, if any, tells whether this object was already copied and how shallow
        // that copy went.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ModuleConfigInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ModuleConfigInfo();
            // Recorded before the lists are filled, so a cycle leading back to realmObject finds
            // this copy instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Met again at the same or a deeper level, the existing copy already reaches at
                // least as far, so it is returned as is. For example, first copied at depth 1 and
                // met again at depth 2, it is returned unchanged.
                return (ModuleConfigInfo)cachedObject.object;
            }
            // Met at a shallower level than before, for example first at depth 2 and now at depth
            // 1, the same copy is refilled below with one more level of links. Other copies that
            // point to it see the deeper version.
            unmanagedObject = (ModuleConfigInfo)cachedObject.object;
            // Lowering minDepth stops a later visit at depth 1 or deeper from triggering another
            // refill.
            cachedObject.minDepth = currentDepth;
        }
        // The copy is written through the accessor interface, so unmanagedObject must implement it
        // as well.
        ModuleConfigInfoRealmProxyInterface unmanagedCopy = (ModuleConfigInfoRealmProxyInterface) unmanagedObject;
        ModuleConfigInfoRealmProxyInterface realmSource = (ModuleConfigInfoRealmProxyInterface) realmObject;

        // Deep copy of allApplication
        if (currentDepth == maxDepth) {
            // At the depth limit the links are not followed, and the list is set to null rather
            // than to an empty list. For example, with maxDepth 0 the top-level copy gets null for
            // all five lists.
            unmanagedCopy.realmSet$allApplication(null);
        } else {
            // The managed list is read only to walk its items; the copy never holds a reference to
            // it.
            RealmList<ApplicationInfo> managedallApplicationList = realmSource.realmGet$allApplication();
            // A new unmanaged RealmList is created, so adding to it never writes to the Realm.
            RealmList<ApplicationInfo> unmanagedallApplicationList = new RealmList<ApplicationInfo>();
            unmanagedCopy.realmSet$allApplication(unmanagedallApplicationList);
            // nextDepth never exceeds maxDepth here, because this branch runs only when
            // currentDepth is below maxDepth; the nested copies therefore come back null only when
            // an item itself is null.
            int nextDepth = currentDepth + 1;
            int size = managedallApplicationList.size();
            for (int i = 0; i < size; i++) {
                // Items are copied in list order with the shared cache, so an ApplicationInfo that
                // occurs twice appears twice as the same unmanaged object.
                ApplicationInfo item = ApplicationInfoRealmProxy.createDetachedCopy(managedallApplicationList.get(i), nextDepth, maxDepth, cache);
                unmanagedallApplicationList.add(item);
            }
        }

        // Deep copy of workApplication
        if (currentDepth == maxDepth) {
            // workApplication and the three lists after it use the same limit rule, so at maxDepth
            // all five lists of the copy are null together.
            unmanagedCopy.realmSet$workApplication(null);
        } else {
            RealmList<ModuleDictInfo> managedworkApplicationList = realmSource.realmGet$workApplication();
            RealmList<ModuleDictInfo> unmanagedworkApplicationList = new RealmList<ModuleDictInfo>();
            unmanagedCopy.realmSet$workApplication(unmanagedworkApplicationList);
            int nextDepth = currentDepth + 1;
            int size = managedworkApplicationList.size();
            for (int i = 0; i < size; i++) {
                ModuleDictInfo item = ModuleDictInfoRealmProxy.createDetachedCopy(managedworkApplicationList.get(i), nextDepth, maxDepth, cache);
                unmanagedworkApplicationList.add(item);
            }
        }

        // Deep copy of toolsBar
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$toolsBar(null);
        } else {
            RealmList<ModuleDictInfo> managedtoolsBarList = realmSource.realmGet$toolsBar();
            RealmList<ModuleDictInfo> unmanagedtoolsBarList = new RealmList<ModuleDictInfo>();
            unmanagedCopy.realmSet$toolsBar(unmanagedtoolsBarList);
            int nextDepth = currentDepth + 1;
            int size = managedtoolsBarList.size();
            for (int i = 0; i < size; i++) {
                ModuleDictInfo item = ModuleDictInfoRealmProxy.createDetachedCopy(managedtoolsBarList.get(i), nextDepth, maxDepth, cache);
                unmanagedtoolsBarList.add(item);
            }
        }

        // Deep copy of navigateBar
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$navigateBar(null);
        } else {
            RealmList<ModuleDictInfo> managednavigateBarList = realmSource.realmGet$navigateBar();
            RealmList<ModuleDictInfo> unmanagednavigateBarList = new RealmList<ModuleDictInfo>();
            unmanagedCopy.realmSet$navigateBar(unmanagednavigateBarList);
            int nextDepth = currentDepth + 1;
            int size = managednavigateBarList.size();
            for (int i = 0; i < size; i++) {
                ModuleDictInfo item = ModuleDictInfoRealmProxy.createDetachedCopy(managednavigateBarList.get(i), nextDepth, maxDepth, cache);
                unmanagednavigateBarList.add(item);
            }
        }

        // Deep copy of statisticsApplication
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$statisticsApplication(null);
        } else {
            RealmList<ModuleDictInfo> managedstatisticsApplicationList = realmSource.realmGet$statisticsApplication();
            RealmList<ModuleDictInfo> unmanagedstatisticsApplicationList = new RealmList<ModuleDictInfo>();
            unmanagedCopy.realmSet$statisticsApplication(unmanagedstatisticsApplicationList);
            int nextDepth = currentDepth + 1;
            int size = managedstatisticsApplicationList.size();
            for (int i = 0; i < size; i++) {
                ModuleDictInfo item = ModuleDictInfoRealmProxy.createDetachedCopy(managedstatisticsApplicationList.get(i), nextDepth, maxDepth, cache);
                unmanagedstatisticsApplicationList.add(item);
            }
        }

        // The returned object is fully unmanaged, so later reads from it do not touch the Realm.
        return unmanagedObject;
    }

    /**
     * Summarises the object by list sizes only, for example "ModuleConfigInfo =
     * proxy[{allApplication:RealmList<ApplicationInfo>[2]},{workApplication:RealmList<ModuleDictInfo>[0]},...]";
     * item contents are never printed.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object whose row was deleted, or whose Realm was closed, is reported without touching
        // its lists, since the getters' checkIfValid would otherwise fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ModuleConfigInfo = proxy[");
        stringBuilder.append("{allApplication:");
        // realmGet$allApplication also fills the wrapper cache, so calling toString has that side
        // effect on a proxy not read before.
        stringBuilder.append("RealmList<ApplicationInfo>[").append(realmGet$allApplication().size()).append("]");
        stringBuilder.append("},");
        stringBuilder.append("{workApplication:");
        stringBuilder.append("RealmList<ModuleDictInfo>[").append(realmGet$workApplication().size()).append("]");
        stringBuilder.append("},");
        stringBuilder.append("{toolsBar:");
        stringBuilder.append("RealmList<ModuleDictInfo>[").append(realmGet$toolsBar().size()).append("]");
        stringBuilder.append("},");
        stringBuilder.append("{navigateBar:");
        stringBuilder.append("RealmList<ModuleDictInfo>[").append(realmGet$navigateBar().size()).append("]");
        stringBuilder.append("},");
        stringBuilder.append("{statisticsApplication:");
        stringBuilder.append("RealmList<ModuleDictInfo>[").append(realmGet$statisticsApplication().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state set by realm$injectObjectContext, or null before that call.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity from the Realm file path, the table name and the row index,
     * matching the three values equals compares. Two proxies bound to the same row hash alike
     * whatever their list contents.
     */
    @Override
    public int hashCode() {
        // Each of these three lines dereferences proxyState, so hashing requires an injected
        // proxy.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 accumulation; a null path or table name contributes 0 instead of
        // throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR-ing its halves. Index 5 contributes 5, and
        // index 4294967296 (2^32) gives 4294967296 ^ 1 = 4294967297, which casts to 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they belong to this exact class and point at the same row of the
     * same table in the same Realm file. List contents are not compared, so the result depends
     * only on storage identity.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is equal to itself without dereferencing proxyState.
        if (this == o) return true;
        // getClass is compared rather than instanceof, so an unmanaged ModuleConfigInfo, whose
        // class is the model and not this proxy, never equals a managed one.
        if (o == null || getClass() != o.getClass()) return false;

        ModuleConfigInfoRealmProxy aModuleConfigInfo = (ModuleConfigInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aModuleConfigInfo.proxyState.getRealm$realm().getPath();
        // A null-safe path comparison: two null paths count as equal, and one null path makes the
        // objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aModuleConfigInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last; reaching this line means the file and the table already match.
        if (proxyState.getRow$realm().getIndex() != aModuleConfigInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
