/*
 * Backs the ModuleDictInfo model with a Realm table of fourteen nullable string columns, so a
 * managed instance reads and writes its fields through a database row instead of Java fields. A
 * column-index holder maps each field name to its column once per schema. Every accessor goes
 * through the shared ProxyState, which carries the Realm, the row and the construction flags set
 * by realm$injectObjectContext. Static helpers move data in from a JSONObject, from a streaming
 * JsonReader, from another object by copy, or straight into native table rows by insert, and
 * createDetachedCopy moves it back out into a plain object. Identity, hashing and equality follow
 * the Realm file path, table name and row index, not the field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.iflytek.medicalassistant.domain.ModuleDictInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the model that supplies every accessor of the proxy interface. columnInfo and
 * proxyState start out null, so realm$injectObjectContext must bind a proxy before any getter or
 * setter is used on it.
 */
@SuppressWarnings("all")
public class ModuleDictInfoRealmProxy extends ModuleDictInfo
    implements RealmObjectProxy, ModuleDictInfoRealmProxyInterface {

    /**
     * Holds the column index of each of the fourteen fields for one schema, so accessors can
     * address cells by number without looking up a name on every call.
     */
    static final class ModuleDictInfoColumnInfo extends ColumnInfo {
        /**
         * One index per persisted field, filled from the schema by name; the accessors below read
         * these directly.
         */
        long userPhoneIndex;
        long mdIdIndex;
        long moduleCodeIndex;
        long parentCodeIndex;
        long moduleNameIndex;
        long moduleStyleIndex;
        long moduleFreshStartIndex;
        long moduleFreshEndIndex;
        long hosCodeIndex;
        long moduleStateIndex;
        long urlIndex;
        long iconUrlIndex;
        long versionIndex;
        long androidAppUrlIndex;

        /**
         * Resolves each index from the live schema of the "ModuleDictInfo" class. Each value is
         * whatever the schema reports for that property name.
         */
        ModuleDictInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity passed to the base class matches the fourteen columns registered below.
            // Adding a field means raising it and adding a matching index field, an
            // addColumnDetails call and a copy line.
            super(14);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ModuleDictInfo");
            // addColumnDetails returns the column index for the name and also records the mapping
            // in the base class for lookups by field name.
            this.userPhoneIndex = addColumnDetails("userPhone", objectSchemaInfo);
            this.mdIdIndex = addColumnDetails("mdId", objectSchemaInfo);
            this.moduleCodeIndex = addColumnDetails("moduleCode", objectSchemaInfo);
            this.parentCodeIndex = addColumnDetails("parentCode", objectSchemaInfo);
            this.moduleNameIndex = addColumnDetails("moduleName", objectSchemaInfo);
            this.moduleStyleIndex = addColumnDetails("moduleStyle", objectSchemaInfo);
            this.moduleFreshStartIndex = addColumnDetails("moduleFreshStart", objectSchemaInfo);
            this.moduleFreshEndIndex = addColumnDetails("moduleFreshEnd", objectSchemaInfo);
            this.hosCodeIndex = addColumnDetails("hosCode", objectSchemaInfo);
            this.moduleStateIndex = addColumnDetails("moduleState", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", objectSchemaInfo);
            this.iconUrlIndex = addColumnDetails("iconUrl", objectSchemaInfo);
            this.versionIndex = addColumnDetails("version", objectSchemaInfo);
            this.androidAppUrlIndex = addColumnDetails("androidAppUrl", objectSchemaInfo);
        }

        /**
         * Clones another index holder; mutable decides whether the result may be changed later.
         * The base constructor handles only its own state, so copy(src, this) fills in the
         * fourteen indices.
         */
        ModuleDictInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ModuleDictInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ModuleDictInfoColumnInfo src = (ModuleDictInfoColumnInfo) rawSrc;
            final ModuleDictInfoColumnInfo dst = (ModuleDictInfoColumnInfo) rawDst;
            dst.userPhoneIndex = src.userPhoneIndex;
            dst.mdIdIndex = src.mdIdIndex;
            dst.moduleCodeIndex = src.moduleCodeIndex;
            dst.parentCodeIndex = src.parentCodeIndex;
            dst.moduleNameIndex = src.moduleNameIndex;
            dst.moduleStyleIndex = src.moduleStyleIndex;
            dst.moduleFreshStartIndex = src.moduleFreshStartIndex;
            dst.moduleFreshEndIndex = src.moduleFreshEndIndex;
            dst.hosCodeIndex = src.hosCodeIndex;
            dst.moduleStateIndex = src.moduleStateIndex;
            dst.urlIndex = src.urlIndex;
            dst.iconUrlIndex = src.iconUrlIndex;
            dst.versionIndex = src.versionIndex;
            dst.androidAppUrlIndex = src.androidAppUrlIndex;
        }
    }

    /**
     * Built once when the class loads and handed to every caller of getExpectedObjectSchemaInfo;
     * it describes the table this proxy expects to find.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext; every getter and setter takes its column indices
     * from here.
     */
    private ModuleDictInfoColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row. It stays null until realm$injectObjectContext runs,
     * and every method below dereferences it.
     */
    private ProxyState<ModuleDictInfo> proxyState;

    /**
     * The field has no initializer, so realm$injectObjectContext must already have set proxyState
     * when this body runs, or this call throws NullPointerException. Marking construction finished
     * moves the setters from the default-value path to normal row writes.
     */
    ModuleDictInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Takes the Realm, row, column info and flags from the thread-local object context staged by
     * the caller. The early return stops a second call from replacing state that is already bound.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is held per thread, so this must run on the same thread that staged it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast expects the staged context to hold column info for this class; any other kind
        // throws ClassCastException here.
        this.columnInfo = (ModuleDictInfoColumnInfo) context.getColumnInfo();
        // Each proxy gets its own ProxyState, so two proxies for the same row keep separate state
        // objects.
        this.proxyState = new ProxyState<ModuleDictInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls made while the object is still under construction reach the
        // row; every setter's first branch reads it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Calls checkIfValid before reading, so a closed Realm or a call from the wrong thread throws
     * instead of returning stale data. The cast does nothing to the String that getString returns,
     * and an empty cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$userPhone() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userPhoneIndex);
    }

    /**
     * Writes userPhone in one of two modes. While under construction, the value is stored through
     * the table as a default value, or dropped if defaults are not accepted. After construction,
     * the value is written through the row after a validity check. Null clears the cell, which is
     * allowed because the column is not required.
     */
    public void realmSet$userPhone(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here lets an object created with acceptDefaultValue false ignore values
            // set during its construction, so copy can then write every field itself.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row supplies both the table and this object's index, so the default value lands
            // in this object's own cell.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The final true marks the write as a default value, which is what sets it apart
                // from the setNull call on the row further down.
                row.getTable().setNull(columnInfo.userPhoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.userPhoneIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Throws if the Realm is closed or used from another thread, before any cell is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Null is stored as a real null cell, not as an empty string.
            proxyState.getRow$realm().setNull(columnInfo.userPhoneIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.userPhoneIndex, value);
        }
    }

    /**
     * Reads mdId after the same validity check as the other getters and returns null for an empty
     * cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$mdId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mdIdIndex);
    }

    /**
     * Sets mdId with the same two modes as realmSet$userPhone; only the column index differs, and
     * a wrong index would silently write another field's cell.
     */
    public void realmSet$mdId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Dropped without a write when the object is being built without default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mdIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.mdIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mdIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.mdIdIndex, value);
        }
    }

    /**
     * Returns the moduleCode cell as stored; no trimming or case change is applied on the way out.
     */
    @SuppressWarnings("cast")
    public String realmGet$moduleCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleCodeIndex);
    }

    /**
     * Same construction-time and normal write paths as the other setters, aimed at
     * moduleCodeIndex.
     */
    public void realmSet$moduleCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.moduleCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.moduleCodeIndex, value);
        }
    }

    /**
     * Reads parentCode from its own column; nothing here checks that it matches the moduleCode of
     * another row.
     */
    @SuppressWarnings("cast")
    public String realmGet$parentCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.parentCodeIndex);
    }

    /**
     * Stores parentCode as given; any text, including an empty string, is written unchanged.
     */
    public void realmSet$parentCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.parentCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.parentCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parentCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.parentCodeIndex, value);
        }
    }

    /**
     * Returns the moduleName text or null after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$moduleName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleNameIndex);
    }

    /**
     * Writes moduleName; during construction the value becomes a default only when the object
     * accepts defaults.
     */
    public void realmSet$moduleName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.moduleNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.moduleNameIndex, value);
        }
    }

    /**
     * Reads moduleStyle as plain text; no value set is enforced by this class.
     */
    @SuppressWarnings("cast")
    public String realmGet$moduleStyle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleStyleIndex);
    }

    /**
     * Writes moduleStyle through the same two-mode logic, with null clearing the cell.
     */
    public void realmSet$moduleStyle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleStyleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleStyleIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.moduleStyleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.moduleStyleIndex, value);
        }
    }

    /**
     * Returns moduleFreshStart as stored text; no parsing into a number or time happens here.
     */
    @SuppressWarnings("cast")
    public String realmGet$moduleFreshStart() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleFreshStartIndex);
    }

    /**
     * Stores moduleFreshStart as text; nothing here checks its format or compares it with
     * moduleFreshEnd.
     */
    public void realmSet$moduleFreshStart(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleFreshStartIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleFreshStartIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.moduleFreshStartIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.moduleFreshStartIndex, value);
        }
    }

    /**
     * Returns moduleFreshEnd as stored text, or null for an empty cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$moduleFreshEnd() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleFreshEndIndex);
    }

    /**
     * Writes moduleFreshEnd independently of moduleFreshStart; the two are set in separate calls
     * with no ordering rule.
     */
    public void realmSet$moduleFreshEnd(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleFreshEndIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleFreshEndIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.moduleFreshEndIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.moduleFreshEndIndex, value);
        }
    }

    /**
     * Reads hosCode after checkIfValid, like every other getter.
     */
    @SuppressWarnings("cast")
    public String realmGet$hosCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hosCodeIndex);
    }

    /**
     * Writes hosCode; outside construction the write goes through the row after the Realm is
     * checked.
     */
    public void realmSet$hosCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hosCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.hosCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hosCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.hosCodeIndex, value);
        }
    }

    /**
     * Returns moduleState as text; any meaning of its values lives outside this class.
     */
    @SuppressWarnings("cast")
    public String realmGet$moduleState() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleStateIndex);
    }

    /**
     * Writes moduleState with null allowed, as for every column in this table.
     */
    public void realmSet$moduleState(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleStateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleStateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.moduleStateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.moduleStateIndex, value);
        }
    }

    /**
     * Reads url as stored; no format check is made on read.
     */
    @SuppressWarnings("cast")
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    /**
     * Stores url as given text, with no format check before writing.
     */
    public void realmSet$url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
        }
    }

    /**
     * Returns iconUrl or null after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$iconUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iconUrlIndex);
    }

    /**
     * Writes iconUrl through the same paths as the other setters.
     */
    public void realmSet$iconUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.iconUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.iconUrlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iconUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.iconUrlIndex, value);
        }
    }

    /**
     * Returns version as text, so any comparison made by callers works on strings.
     */
    @SuppressWarnings("cast")
    public String realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.versionIndex);
    }

    /**
     * Stores version as text; numeric-looking values are not converted.
     */
    public void realmSet$version(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.versionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.versionIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.versionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.versionIndex, value);
        }
    }

    /**
     * Reads androidAppUrl from the last of the fourteen columns.
     */
    @SuppressWarnings("cast")
    public String realmGet$androidAppUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.androidAppUrlIndex);
    }

    /**
     * Writes androidAppUrl; same default-value and normal paths as the other setters.
     */
    public void realmSet$androidAppUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.androidAppUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.androidAppUrlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.androidAppUrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.androidAppUrlIndex, value);
        }
    }

    /**
     * Describes the expected table: fourteen persisted properties and no computed ones. Each
     * property is a STRING column that is not a primary key, not indexed and not required, so
     * every setter may store null and there is no key to match rows on.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ModuleDictInfo", 14, 0);
        builder.addPersistedProperty("userPhone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mdId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("moduleCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("parentCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("moduleName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("moduleStyle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("moduleFreshStart", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("moduleFreshEnd", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("hosCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("moduleState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("iconUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("version", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("androidAppUrl", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the instance built at class load, so every caller gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh index holder from the given schema, which must contain a "ModuleDictInfo"
     * class for the lookups to succeed.
     */
    public static ModuleDictInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ModuleDictInfoColumnInfo(schemaInfo);
    }

    /**
     * The class name used in the schema, matching the one used in the lookups above.
     */
    public static String getSimpleClassName() {
        return "ModuleDictInfo";
    }

    /**
     * Returns the field names in declaration order; the list is unmodifiable, so add or remove
     * throws UnsupportedOperationException.
     */
    public static java.util.List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    private static final java.util.List<String> FIELD_NAMES;
    static {
        // These are the same fourteen names, in the same order, as in the schema builder and the
        // column info, and the three must be kept in step when a field is added.
        List<String> field_names = new ArrayList<String>(14);
        field_names.add("userPhone");
        field_names.add("mdId");
        field_names.add("moduleCode");
        field_names.add("parentCode");
        field_names.add("moduleName");
        field_names.add("moduleStyle");
        field_names.add("moduleFreshStart");
        field_names.add("moduleFreshEnd");
        field_names.add("hosCode");
        field_names.add("moduleState");
        field_names.add("url");
        field_names.add("iconUrl");
        field_names.add("version");
        field_names.add("androidAppUrl");
        FIELD_NAMES = Collections.unmodifiableList(field_names);
    }

    /**
     * Creates a new managed object and fills it from json key by key, inside the write transaction
     * that Realm object creation requires. A missing key leaves the field as creation left it, and
     * an explicit JSON null stores null. Any other value goes through getString, which turns
     * numbers and booleans into text. For {"mdId":null,"url":"a"}, mdId becomes null, url becomes
     * "a" and the other twelve keep their creation values. The row is created before any key is
     * read, and no existing row is looked up.
     */
    @SuppressWarnings("cast")
    public static ModuleDictInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclude list means no field is held back from default handling.
        final List<String> excludeFields = Collections.<String> emptyList();
        // The true argument accepts default values, so setter calls made while this proxy is being
        // constructed reach the row.
        ModuleDictInfo obj = realm.createObjectInternal(ModuleDictInfo.class, true, excludeFields);
        final ModuleDictInfoRealmProxyInterface objProxy = (ModuleDictInfoRealmProxyInterface) obj;
        // has and isNull are checked before getString, so a present JSON null is stored as null
        // rather than as the text that getString would give for it.
        if (json.has("userPhone")) {
            if (json.isNull("userPhone")) {
                objProxy.realmSet$userPhone(null);
            } else {
                objProxy.realmSet$userPhone((String) json.getString("userPhone"));
            }
        }
        if (json.has("mdId")) {
            if (json.isNull("mdId")) {
                objProxy.realmSet$mdId(null);
            } else {
                objProxy.realmSet$mdId((String) json.getString("mdId"));
            }
        }
        if (json.has("moduleCode")) {
            if (json.isNull("moduleCode")) {
                objProxy.realmSet$moduleCode(null);
            } else {
                objProxy.realmSet$moduleCode((String) json.getString("moduleCode"));
            }
        }
        if (json.has("parentCode")) {
            if (json.isNull("parentCode")) {
                objProxy.realmSet$parentCode(null);
            } else {
                objProxy.realmSet$parentCode((String) json.getString("parentCode"));
            }
        }
        if (json.has("moduleName")) {
            if (json.isNull("moduleName")) {
                objProxy.realmSet$moduleName(null);
            } else {
                objProxy.realmSet$moduleName((String) json.getString("moduleName"));
            }
        }
        if (json.has("moduleStyle")) {
            if (json.isNull("moduleStyle")) {
                objProxy.realmSet$moduleStyle(null);
            } else {
                objProxy.realmSet$moduleStyle((String) json.getString("moduleStyle"));
            }
        }
        if (json.has("moduleFreshStart")) {
            if (json.isNull("moduleFreshStart")) {
                objProxy.realmSet$moduleFreshStart(null);
            } else {
                objProxy.realmSet$moduleFreshStart((String) json.getString("moduleFreshStart"));
            }
        }
        if (json.has("moduleFreshEnd")) {
            if (json.isNull("moduleFreshEnd")) {
                objProxy.realmSet$moduleFreshEnd(null);
            } else {
                objProxy.realmSet$moduleFreshEnd((String) json.getString("moduleFreshEnd"));
            }
        }
        if (json.has("hosCode")) {
            if (json.isNull("hosCode")) {
                objProxy.realmSet$hosCode(null);
            } else {
                objProxy.realmSet$hosCode((String) json.getString("hosCode"));
            }
        }
        if (json.has("moduleState")) {
            if (json.isNull("moduleState")) {
                objProxy.realmSet$moduleState(null);
            } else {
                objProxy.realmSet$moduleState((String) json.getString("moduleState"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                objProxy.realmSet$url(null);
            } else {
                objProxy.realmSet$url((String) json.getString("url"));
            }
        }
        if (json.has("iconUrl")) {
            if (json.isNull("iconUrl")) {
                objProxy.realmSet$iconUrl(null);
            } else {
                objProxy.realmSet$iconUrl((String) json.getString("iconUrl"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                objProxy.realmSet$version(null);
            } else {
                objProxy.realmSet$version((String) json.getString("version"));
            }
        }
        if (json.has("androidAppUrl")) {
            if (json.isNull("androidAppUrl")) {
                objProxy.realmSet$androidAppUrl(null);
            } else {
                objProxy.realmSet$androidAppUrl((String) json.getString("androidAppUrl"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an instance of the model class, then copies it into the Realm and
     * returns the managed copy. Names are matched exactly and case-sensitively; values of unknown
     * names are skipped, so extra keys are tolerated. If a name repeats, the later value wins
     * because each occurrence calls the setter again. nextString returns a number's text but
     * throws IllegalStateException on booleans, arrays or objects.
     */
    @SuppressWarnings("cast")
    public static ModuleDictInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // An instance of the model class itself, not of this proxy, so no row exists until
        // copyToRealm at the end.
        ModuleDictInfo obj = new ModuleDictInfo();
        final ModuleDictInfoRealmProxyInterface objProxy = (ModuleDictInfoRealmProxyInterface) obj;
        // The reader must sit at the start of an object, otherwise beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userPhone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userPhone((String) reader.nextString());
                } else {
                    // The null token must be consumed first; without skipValue the next nextName
                    // would hit the leftover value and fail.
                    reader.skipValue();
                    objProxy.realmSet$userPhone(null);
                }
            } else if (name.equals("mdId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mdId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mdId(null);
                }
            } else if (name.equals("moduleCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$moduleCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$moduleCode(null);
                }
            } else if (name.equals("parentCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$parentCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$parentCode(null);
                }
            } else if (name.equals("moduleName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$moduleName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$moduleName(null);
                }
            } else if (name.equals("moduleStyle")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$moduleStyle((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$moduleStyle(null);
                }
            } else if (name.equals("moduleFreshStart")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$moduleFreshStart((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$moduleFreshStart(null);
                }
            } else if (name.equals("moduleFreshEnd")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$moduleFreshEnd((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$moduleFreshEnd(null);
                }
            } else if (name.equals("hosCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$hosCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$hosCode(null);
                }
            } else if (name.equals("moduleState")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$moduleState((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$moduleState(null);
                }
            } else if (name.equals("url")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url(null);
                }
            } else if (name.equals("iconUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$iconUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$iconUrl(null);
                }
            } else if (name.equals("version")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$version((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$version(null);
                }
            } else if (name.equals("androidAppUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$androidAppUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$androidAppUrl(null);
                }
            } else {
                // Skips the whole value of an unknown name, including nested objects or arrays, so
                // the reader stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for a caller
        // reading an array of them.
        reader.endObject();
        // Returns the managed copy, not obj; later changes to obj are not stored.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns an object managed by realm. A proxy bound to a Realm on another thread is rejected,
     * and one already in a Realm with the same path is returned unchanged. Otherwise the cache
     * supplies a copy made earlier in this operation, or copy makes a new row.
     */
    public static ModuleDictInfo copyOrUpdate(Realm realm, ModuleDictInfo object, boolean update,
            Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Realm instances are confined to their thread, so an object from another thread's
                // instance cannot be read here; the exception stops that before any field is
                // touched.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching file path means the object already lives in this Realm, so no copy is
                // made; a proxy from a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed copies already made in this operation, so
        // the same source met twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ModuleDictInfo) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row and copies all fourteen fields into it from newObject through the
     * proxy interface. newObject may be a plain instance or a proxy from another Realm file; its
     * getters are used either way.
     */
    public static ModuleDictInfo copy(Realm realm, ModuleDictInfo newObject, boolean update,
            Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ModuleDictInfo) cachedRealmObject;
        }

        // The managed copy does not accept default values.
        ModuleDictInfo realmObject = realm.createObjectInternal(ModuleDictInfo.class, false, Collections.<String>emptyList());
        // The mapping is recorded before the fields are copied, so any later lookup of the same
        // source in this operation reuses this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ModuleDictInfoRealmProxyInterface realmObjectSource = (ModuleDictInfoRealmProxyInterface) newObject;
        ModuleDictInfoRealmProxyInterface realmObjectCopy = (ModuleDictInfoRealmProxyInterface) realmObject;

        // The new object has finished construction, so these setters take the normal path: a
        // validity check, then a row write, with nulls stored as null.
        realmObjectCopy.realmSet$userPhone(realmObjectSource.realmGet$userPhone());
        realmObjectCopy.realmSet$mdId(realmObjectSource.realmGet$mdId());
        realmObjectCopy.realmSet$moduleCode(realmObjectSource.realmGet$moduleCode());
        realmObjectCopy.realmSet$parentCode(realmObjectSource.realmGet$parentCode());
        realmObjectCopy.realmSet$moduleName(realmObjectSource.realmGet$moduleName());
        realmObjectCopy.realmSet$moduleStyle(realmObjectSource.realmGet$moduleStyle());
        realmObjectCopy.realmSet$moduleFreshStart(realmObjectSource.realmGet$moduleFreshStart());
        realmObjectCopy.realmSet$moduleFreshEnd(realmObjectSource.realmGet$moduleFreshEnd());
        realmObjectCopy.realmSet$hosCode(realmObjectSource.realmGet$hosCode());
        realmObjectCopy.realmSet$moduleState(realmObjectSource.realmGet$moduleState());
        realmObjectCopy.realmSet$url(realmObjectSource.realmGet$url());
        realmObjectCopy.realmSet$iconUrl(realmObjectSource.realmGet$iconUrl());
        realmObjectCopy.realmSet$version(realmObjectSource.realmGet$version());
        realmObjectCopy.realmSet$androidAppUrl(realmObjectSource.realmGet$androidAppUrl());
        return realmObject;
    }

    /**
     * Inserts object as a new row without creating a proxy for it and returns the row index. An
     * object already managed by a Realm with the same path is not inserted again, and its existing
     * index is returned. Only non-null fields are written; a null field leaves the new cell as row
     * creation set it.
     */
    public static long insert(Realm realm, ModuleDictInfo object, Map<RealmModel,Long> cache) {
        // The null test on getRealm$realm comes first, so getPath is called only on a proxy that
        // is bound to a Realm.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Table, native pointer and column info are resolved on every call; the iterator overload
        // resolves them once for the whole batch.
        Table table = realm.getTable(ModuleDictInfo.class);
        long tableNativePtr = table.getNativePtr();
        ModuleDictInfoColumnInfo columnInfo = (ModuleDictInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleDictInfo.class);
        // The row is created and recorded in the cache before any field is written, so the cache
        // holds its index even while values are still being set.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$userPhone = ((ModuleDictInfoRealmProxyInterface) object).realmGet$userPhone();
        if (realmGet$userPhone != null) {
            // The last argument false marks this as a normal write, not a default value.
            Table.nativeSetString(tableNativePtr, columnInfo.userPhoneIndex, rowIndex, realmGet$userPhone, false);
        }
        String realmGet$mdId = ((ModuleDictInfoRealmProxyInterface) object).realmGet$mdId();
        if (realmGet$mdId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mdIdIndex, rowIndex, realmGet$mdId, false);
        }
        String realmGet$moduleCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleCode();
        if (realmGet$moduleCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleCodeIndex, rowIndex, realmGet$moduleCode, false);
        }
        String realmGet$parentCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$parentCode();
        if (realmGet$parentCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIndex, rowIndex, realmGet$parentCode, false);
        }
        String realmGet$moduleName = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleName();
        if (realmGet$moduleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleNameIndex, rowIndex, realmGet$moduleName, false);
        }
        String realmGet$moduleStyle = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleStyle();
        if (realmGet$moduleStyle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleStyleIndex, rowIndex, realmGet$moduleStyle, false);
        }
        String realmGet$moduleFreshStart = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshStart();
        if (realmGet$moduleFreshStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshStartIndex, rowIndex, realmGet$moduleFreshStart, false);
        }
        String realmGet$moduleFreshEnd = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshEnd();
        if (realmGet$moduleFreshEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshEndIndex, rowIndex, realmGet$moduleFreshEnd, false);
        }
        String realmGet$hosCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$hosCode();
        if (realmGet$hosCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hosCodeIndex, rowIndex, realmGet$hosCode, false);
        }
        String realmGet$moduleState = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleState();
        if (realmGet$moduleState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleStateIndex, rowIndex, realmGet$moduleState, false);
        }
        String realmGet$url = ((ModuleDictInfoRealmProxyInterface) object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        }
        String realmGet$iconUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
        }
        String realmGet$version = ((ModuleDictInfoRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
        }
        String realmGet$androidAppUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$androidAppUrl();
        if (realmGet$androidAppUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.androidAppUrlIndex, rowIndex, realmGet$androidAppUrl, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator, resolving the table and column info once. Objects
     * already in the cache are skipped, so a repeated object yields one row. A proxy already in a
     * Realm with the same path is recorded with its existing index and gets no new row. Every
     * other object gets a new row with only its non-null fields written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ModuleDictInfo.class);
        long tableNativePtr = table.getNativePtr();
        ModuleDictInfoColumnInfo columnInfo = (ModuleDictInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleDictInfo.class);
        ModuleDictInfo object = null;
        while (objects.hasNext()) {
            // Every element must be a ModuleDictInfo, otherwise this cast throws
            // ClassCastException partway through, after the earlier rows were already created.
            object = (ModuleDictInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Cached so that a later repeat of the same proxy is skipped by the
                    // containsKey test above.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The new row's index goes into the cache straight away, so later repeats of this
                // object are skipped.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$userPhone = ((ModuleDictInfoRealmProxyInterface) object).realmGet$userPhone();
                if (realmGet$userPhone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userPhoneIndex, rowIndex, realmGet$userPhone, false);
                }
                String realmGet$mdId = ((ModuleDictInfoRealmProxyInterface) object).realmGet$mdId();
                if (realmGet$mdId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mdIdIndex, rowIndex, realmGet$mdId, false);
                }
                String realmGet$moduleCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleCode();
                if (realmGet$moduleCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleCodeIndex, rowIndex, realmGet$moduleCode, false);
                }
                String realmGet$parentCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$parentCode();
                if (realmGet$parentCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIndex, rowIndex, realmGet$parentCode, false);
                }
                String realmGet$moduleName = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleName();
                if (realmGet$moduleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleNameIndex, rowIndex, realmGet$moduleName, false);
                }
                String realmGet$moduleStyle = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleStyle();
                if (realmGet$moduleStyle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleStyleIndex, rowIndex, realmGet$moduleStyle, false);
                }
                String realmGet$moduleFreshStart = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshStart();
                if (realmGet$moduleFreshStart != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshStartIndex, rowIndex, realmGet$moduleFreshStart, false);
                }
                String realmGet$moduleFreshEnd = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshEnd();
                if (realmGet$moduleFreshEnd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshEndIndex, rowIndex, realmGet$moduleFreshEnd, false);
                }
                String realmGet$hosCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$hosCode();
                if (realmGet$hosCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hosCodeIndex, rowIndex, realmGet$hosCode, false);
                }
                String realmGet$moduleState = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleState();
                if (realmGet$moduleState != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleStateIndex, rowIndex, realmGet$moduleState, false);
                }
                String realmGet$url = ((ModuleDictInfoRealmProxyInterface) object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                }
                String realmGet$iconUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$iconUrl();
                if (realmGet$iconUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
                }
                String realmGet$version = ((ModuleDictInfoRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
                }
                String realmGet$androidAppUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$androidAppUrl();
                if (realmGet$androidAppUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.androidAppUrlIndex, rowIndex, realmGet$androidAppUrl, false);
                }
            }
        }
    }

    /**
     * Works like insert, but a null field is written explicitly with nativeSetNull instead of
     * being left alone. The table has no primary key, so no existing row is searched for: a plain
     * instance gets a new row each call, and only a proxy from a Realm with the same path reuses
     * its index.
     */
    public static long insertOrUpdate(Realm realm, ModuleDictInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ModuleDictInfo.class);
        long tableNativePtr = table.getNativePtr();
        ModuleDictInfoColumnInfo columnInfo = (ModuleDictInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleDictInfo.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$userPhone = ((ModuleDictInfoRealmProxyInterface) object).realmGet$userPhone();
        if (realmGet$userPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userPhoneIndex, rowIndex, realmGet$userPhone, false);
        } else {
            // The explicit null makes the cell hold null whatever value row creation gave it.
            Table.nativeSetNull(tableNativePtr, columnInfo.userPhoneIndex, rowIndex, false);
        }
        String realmGet$mdId = ((ModuleDictInfoRealmProxyInterface) object).realmGet$mdId();
        if (realmGet$mdId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mdIdIndex, rowIndex, realmGet$mdId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mdIdIndex, rowIndex, false);
        }
        String realmGet$moduleCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleCode();
        if (realmGet$moduleCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleCodeIndex, rowIndex, realmGet$moduleCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleCodeIndex, rowIndex, false);
        }
        String realmGet$parentCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$parentCode();
        if (realmGet$parentCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIndex, rowIndex, realmGet$parentCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.parentCodeIndex, rowIndex, false);
        }
        String realmGet$moduleName = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleName();
        if (realmGet$moduleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleNameIndex, rowIndex, realmGet$moduleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleNameIndex, rowIndex, false);
        }
        String realmGet$moduleStyle = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleStyle();
        if (realmGet$moduleStyle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleStyleIndex, rowIndex, realmGet$moduleStyle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleStyleIndex, rowIndex, false);
        }
        String realmGet$moduleFreshStart = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshStart();
        if (realmGet$moduleFreshStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshStartIndex, rowIndex, realmGet$moduleFreshStart, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleFreshStartIndex, rowIndex, false);
        }
        String realmGet$moduleFreshEnd = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshEnd();
        if (realmGet$moduleFreshEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshEndIndex, rowIndex, realmGet$moduleFreshEnd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleFreshEndIndex, rowIndex, false);
        }
        String realmGet$hosCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$hosCode();
        if (realmGet$hosCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hosCodeIndex, rowIndex, realmGet$hosCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hosCodeIndex, rowIndex, false);
        }
        String realmGet$moduleState = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleState();
        if (realmGet$moduleState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleStateIndex, rowIndex, realmGet$moduleState, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleStateIndex, rowIndex, false);
        }
        String realmGet$url = ((ModuleDictInfoRealmProxyInterface) object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }
        String realmGet$iconUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$iconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, false);
        }
        String realmGet$version = ((ModuleDictInfoRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
        }
        String realmGet$androidAppUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$androidAppUrl();
        if (realmGet$androidAppUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.androidAppUrlIndex, rowIndex, realmGet$androidAppUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.androidAppUrlIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: table and column info are resolved once and cached objects are
     * skipped. Proxies from the same Realm are recorded by their index. Every other object gets a
     * new row in which each field is written as its string or as null.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ModuleDictInfo.class);
        long tableNativePtr = table.getNativePtr();
        ModuleDictInfoColumnInfo columnInfo = (ModuleDictInfoColumnInfo) realm.getSchema().getColumnInfo(ModuleDictInfo.class);
        ModuleDictInfo object = null;
        while (objects.hasNext()) {
            object = (ModuleDictInfo) objects.next();
            // Skipping on containsKey means an object that appears twice in the iterator is
            // written once, and objects handled by an earlier call that shares this cache are not
            // written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$userPhone = ((ModuleDictInfoRealmProxyInterface) object).realmGet$userPhone();
                if (realmGet$userPhone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userPhoneIndex, rowIndex, realmGet$userPhone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userPhoneIndex, rowIndex, false);
                }
                String realmGet$mdId = ((ModuleDictInfoRealmProxyInterface) object).realmGet$mdId();
                if (realmGet$mdId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mdIdIndex, rowIndex, realmGet$mdId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mdIdIndex, rowIndex, false);
                }
                String realmGet$moduleCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleCode();
                if (realmGet$moduleCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleCodeIndex, rowIndex, realmGet$moduleCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleCodeIndex, rowIndex, false);
                }
                String realmGet$parentCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$parentCode();
                if (realmGet$parentCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.parentCodeIndex, rowIndex, realmGet$parentCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.parentCodeIndex, rowIndex, false);
                }
                String realmGet$moduleName = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleName();
                if (realmGet$moduleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleNameIndex, rowIndex, realmGet$moduleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleNameIndex, rowIndex, false);
                }
                String realmGet$moduleStyle = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleStyle();
                if (realmGet$moduleStyle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleStyleIndex, rowIndex, realmGet$moduleStyle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleStyleIndex, rowIndex, false);
                }
                String realmGet$moduleFreshStart = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshStart();
                if (realmGet$moduleFreshStart != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshStartIndex, rowIndex, realmGet$moduleFreshStart, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleFreshStartIndex, rowIndex, false);
                }
                String realmGet$moduleFreshEnd = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleFreshEnd();
                if (realmGet$moduleFreshEnd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleFreshEndIndex, rowIndex, realmGet$moduleFreshEnd, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleFreshEndIndex, rowIndex, false);
                }
                String realmGet$hosCode = ((ModuleDictInfoRealmProxyInterface) object).realmGet$hosCode();
                if (realmGet$hosCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hosCodeIndex, rowIndex, realmGet$hosCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hosCodeIndex, rowIndex, false);
                }
                String realmGet$moduleState = ((ModuleDictInfoRealmProxyInterface) object).realmGet$moduleState();
                if (realmGet$moduleState != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleStateIndex, rowIndex, realmGet$moduleState, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleStateIndex, rowIndex, false);
                }
                String realmGet$url = ((ModuleDictInfoRealmProxyInterface) object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
                }
                String realmGet$iconUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$iconUrl();
                if (realmGet$iconUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, false);
                }
                String realmGet$version = ((ModuleDictInfoRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
                }
                String realmGet$androidAppUrl = ((ModuleDictInfoRealmProxyInterface) object).realmGet$androidAppUrl();
                if (realmGet$androidAppUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.androidAppUrlIndex, rowIndex, realmGet$androidAppUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.androidAppUrlIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a plain ModuleDictInfo for use outside the Realm. Returns null
     * when realmObject is null or currentDepth exceeds maxDepth. The cache is keyed by source
     * object and records the shallowest depth at which each copy was made, so one source yields
     * one detached object.
     */
    public static ModuleDictInfo createDetachedCopy(ModuleDictInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ModuleDictInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ModuleDictInfo();
            // minDepth starts at the depth where this source was first met.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ModuleDictInfo)cachedObject.object;
            }
            // The same instance is filled again, so references handed out earlier stay valid and
            // see the new values.
            unmanagedObject = (ModuleDictInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ModuleDictInfoRealmProxyInterface unmanagedCopy = (ModuleDictInfoRealmProxyInterface) unmanagedObject;
        ModuleDictInfoRealmProxyInterface realmSource = (ModuleDictInfoRealmProxyInterface) realmObject;
        // Each getter runs on the managed source, so its Realm must still be open and on this
        // thread, otherwise checkIfValid throws.
        unmanagedCopy.realmSet$userPhone(realmSource.realmGet$userPhone());
        unmanagedCopy.realmSet$mdId(realmSource.realmGet$mdId());
        unmanagedCopy.realmSet$moduleCode(realmSource.realmGet$moduleCode());
        unmanagedCopy.realmSet$parentCode(realmSource.realmGet$parentCode());
        unmanagedCopy.realmSet$moduleName(realmSource.realmGet$moduleName());
        unmanagedCopy.realmSet$moduleStyle(realmSource.realmGet$moduleStyle());
        unmanagedCopy.realmSet$moduleFreshStart(realmSource.realmGet$moduleFreshStart());
        unmanagedCopy.realmSet$moduleFreshEnd(realmSource.realmGet$moduleFreshEnd());
        unmanagedCopy.realmSet$hosCode(realmSource.realmGet$hosCode());
        unmanagedCopy.realmSet$moduleState(realmSource.realmGet$moduleState());
        unmanagedCopy.realmSet$url(realmSource.realmGet$url());
        unmanagedCopy.realmSet$iconUrl(realmSource.realmGet$iconUrl());
        unmanagedCopy.realmSet$version(realmSource.realmGet$version());
        unmanagedCopy.realmSet$androidAppUrl(realmSource.realmGet$androidAppUrl());

        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" once the object is deleted or its Realm is closed, instead of
     * reading cells that would throw. Otherwise it lists every field in order and shows a null as
     * the text null. An object with only mdId "a" set prints ModuleDictInfo =
     * proxy[{userPhone:null},{mdId:a},...] through all fourteen fields.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ModuleDictInfo = proxy[");
        stringBuilder.append("{userPhone:");
        // Each getter is called twice, once for the null test and once for the value, so each
        // field pays for two validity checks.
        stringBuilder.append(realmGet$userPhone() != null ? realmGet$userPhone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mdId:");
        stringBuilder.append(realmGet$mdId() != null ? realmGet$mdId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moduleCode:");
        stringBuilder.append(realmGet$moduleCode() != null ? realmGet$moduleCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentCode:");
        stringBuilder.append(realmGet$parentCode() != null ? realmGet$parentCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moduleName:");
        stringBuilder.append(realmGet$moduleName() != null ? realmGet$moduleName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moduleStyle:");
        stringBuilder.append(realmGet$moduleStyle() != null ? realmGet$moduleStyle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moduleFreshStart:");
        stringBuilder.append(realmGet$moduleFreshStart() != null ? realmGet$moduleFreshStart() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moduleFreshEnd:");
        stringBuilder.append(realmGet$moduleFreshEnd() != null ? realmGet$moduleFreshEnd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hosCode:");
        stringBuilder.append(realmGet$hosCode() != null ? realmGet$hosCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moduleState:");
        stringBuilder.append(realmGet$moduleState() != null ? realmGet$moduleState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconUrl:");
        stringBuilder.append(realmGet$iconUrl() != null ? realmGet$iconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version() != null ? realmGet$version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{androidAppUrl:");
        stringBuilder.append(realmGet$androidAppUrl() != null ? realmGet$androidAppUrl() : "null");
        stringBuilder.append("}");
        // Closes the bracket; the last field is followed by no comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state so static helpers such as copyOrUpdate and insert can inspect
     * another proxy's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derives the hash from where the object lives, not from its field values, so two proxies for
     * the same row of the same file hash alike even when fetched separately. Field edits leave it
     * unchanged.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the usual 17 and 31 mixing. The row index is folded from 64 to 32 bits by XOR of
        // its halves, so index 5 contributes (int)(5 ^ 0) = 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the Realm path, the table name and the row index,
     * which matches hashCode. An object of any other class, including a plain ModuleDictInfo with
     * the same values, is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModuleDictInfoRealmProxy aModuleDictInfo = (ModuleDictInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aModuleDictInfo.proxyState.getRealm$realm().getPath();
        // The comparison tolerates null: two null paths count as equal, and a null against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aModuleDictInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index decides last; the same index in another file or table has already been
        // rejected above.
        if (proxyState.getRow$realm().getIndex() != aModuleDictInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
