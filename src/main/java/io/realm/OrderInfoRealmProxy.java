/*
 * Maps the OrderInfo model onto a Realm table of 26 nullable string columns, and moves values
 * between plain OrderInfo objects, JSON and that table. The nested column-info type resolves each
 * column's index once from the live schema, and every accessor reads or writes the bound row
 * through that index. Static helpers create rows from JSON objects or streams, copy unmanaged
 * objects into a Realm, insert objects straight through native table calls, and build detached
 * copies. Identity maps passed by the caller stop the same source object from being stored twice.
 * A proxy instance only works after realm$injectObjectContext has attached its Realm, row and
 * column indices.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.iflytek.medicalassistant.domain.OrderInfo;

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
 * A managed OrderInfo: it overrides every field accessor so that reads and writes go to a table
 * row instead of Java fields, and its static methods are the entry points the Realm runtime calls
 * for this model class.
 */
public class OrderInfoRealmProxy extends OrderInfo
    implements RealmObjectProxy, OrderInfoRealmProxyInterface {

    /**
     * Holds the column index of each persisted OrderInfo property for one schema. Indices are
     * looked up by name, so the values do not depend on the order of the fields below. A copy can
     * be made mutable or immutable through the base-class constructor.
     */
    static final class OrderInfoColumnInfo extends ColumnInfo {
        /**
         * Each field holds the native column index for the property of the same name minus the
         * Index suffix, for example hosIdIndex for the hosId column. They are written in the
         * constructors and in copy(src, dst), and read by every accessor and insert path.
         */
        long hosIdIndex;
        long longOrderTgIndex;
        long orderGrpIdIndex;
        long orderSecSeqIndex;
        long orderContentIndex;
        long orderCodeIndex;
        long drugDoseIndex;
        long doseUnitIndex;
        long fregTimesIndex;
        long doseTotalIndex;
        long drugSupWayIndex;
        long orderTypeIndex;
        long effDateIndex;
        long orderDateOnIndex;
        long orderDocOnIndex;
        long orderNursOnIndex;
        long orderNursOffIndex;
        long expDateIndex;
        long orderDocOffIndex;
        long orderStateIndex;
        long permDptIndex;
        long dptNameIndex;
        long orderDocOnIdIndex;
        long orderMessageIndex;
        long permTimeDescIndex;
        long permTimeNursIndex;

        /**
         * Resolves all 26 indices against the OrderInfo entry of the given schema. It needs the
         * class to be in that schema, because the property lookups below run against the object
         * schema returned for that name.
         */
        OrderInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 26 passed to the base class matches the number of columns registered below and
            // the 26 properties declared in createExpectedObjectSchemaInfo; adding a property
            // means raising all three counts together.
            super(26);
            // The name must match the table name the rest of the file uses, including
            // getSimpleClassName and the builder in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OrderInfo");
            // addColumnDetails records the column under its property name in the base class and
            // returns its index, which is then cached in the matching field so accessors avoid a
            // name lookup on every call.
            this.hosIdIndex = addColumnDetails("hosId", objectSchemaInfo);
            this.longOrderTgIndex = addColumnDetails("longOrderTg", objectSchemaInfo);
            this.orderGrpIdIndex = addColumnDetails("orderGrpId", objectSchemaInfo);
            this.orderSecSeqIndex = addColumnDetails("orderSecSeq", objectSchemaInfo);
            this.orderContentIndex = addColumnDetails("orderContent", objectSchemaInfo);
            this.orderCodeIndex = addColumnDetails("orderCode", objectSchemaInfo);
            this.drugDoseIndex = addColumnDetails("drugDose", objectSchemaInfo);
            this.doseUnitIndex = addColumnDetails("doseUnit", objectSchemaInfo);
            this.fregTimesIndex = addColumnDetails("fregTimes", objectSchemaInfo);
            this.doseTotalIndex = addColumnDetails("doseTotal", objectSchemaInfo);
            this.drugSupWayIndex = addColumnDetails("drugSupWay", objectSchemaInfo);
            this.orderTypeIndex = addColumnDetails("orderType", objectSchemaInfo);
            this.effDateIndex = addColumnDetails("effDate", objectSchemaInfo);
            this.orderDateOnIndex = addColumnDetails("orderDateOn", objectSchemaInfo);
            this.orderDocOnIndex = addColumnDetails("orderDocOn", objectSchemaInfo);
            this.orderNursOnIndex = addColumnDetails("orderNursOn", objectSchemaInfo);
            this.orderNursOffIndex = addColumnDetails("orderNursOff", objectSchemaInfo);
            this.expDateIndex = addColumnDetails("expDate", objectSchemaInfo);
            this.orderDocOffIndex = addColumnDetails("orderDocOff", objectSchemaInfo);
            this.orderStateIndex = addColumnDetails("orderState", objectSchemaInfo);
            this.permDptIndex = addColumnDetails("permDpt", objectSchemaInfo);
            this.dptNameIndex = addColumnDetails("dptName", objectSchemaInfo);
            this.orderDocOnIdIndex = addColumnDetails("orderDocOnId", objectSchemaInfo);
            this.orderMessageIndex = addColumnDetails("orderMessage", objectSchemaInfo);
            this.permTimeDescIndex = addColumnDetails("permTimeDesc", objectSchemaInfo);
            this.permTimeNursIndex = addColumnDetails("permTimeNurs", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing column info: the base class copies its own state with the
         * requested mutability, then copy(src, this) fills in the 26 index fields, which the base
         * constructor does not know about.
         */
        OrderInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class clone this info without knowing the concrete type; the clone goes
         * through the copying constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OrderInfoColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from src to dst. Both arguments must really be
         * OrderInfoColumnInfo, or the casts below throw ClassCastException; a new property must
         * also be added here, or copies would keep its index at 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OrderInfoColumnInfo src = (OrderInfoColumnInfo) rawSrc;
            final OrderInfoColumnInfo dst = (OrderInfoColumnInfo) rawDst;
            dst.hosIdIndex = src.hosIdIndex;
            dst.longOrderTgIndex = src.longOrderTgIndex;
            dst.orderGrpIdIndex = src.orderGrpIdIndex;
            dst.orderSecSeqIndex = src.orderSecSeqIndex;
            dst.orderContentIndex = src.orderContentIndex;
            dst.orderCodeIndex = src.orderCodeIndex;
            dst.drugDoseIndex = src.drugDoseIndex;
            dst.doseUnitIndex = src.doseUnitIndex;
            dst.fregTimesIndex = src.fregTimesIndex;
            dst.doseTotalIndex = src.doseTotalIndex;
            dst.drugSupWayIndex = src.drugSupWayIndex;
            dst.orderTypeIndex = src.orderTypeIndex;
            dst.effDateIndex = src.effDateIndex;
            dst.orderDateOnIndex = src.orderDateOnIndex;
            dst.orderDocOnIndex = src.orderDocOnIndex;
            dst.orderNursOnIndex = src.orderNursOnIndex;
            dst.orderNursOffIndex = src.orderNursOffIndex;
            dst.expDateIndex = src.expDateIndex;
            dst.orderDocOffIndex = src.orderDocOffIndex;
            dst.orderStateIndex = src.orderStateIndex;
            dst.permDptIndex = src.permDptIndex;
            dst.dptNameIndex = src.dptNameIndex;
            dst.orderDocOnIdIndex = src.orderDocOnIdIndex;
            dst.orderMessageIndex = src.orderMessageIndex;
            dst.permTimeDescIndex = src.permTimeDescIndex;
            dst.permTimeNursIndex = src.permTimeNursIndex;
        }
    }

    /**
     * Built once when the class loads. Java runs static initializers in source order, so this runs
     * before the FIELD_NAMES block; the builder method does not read FIELD_NAMES, so the order
     * causes no null reads.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indices for this object's table, taken from the context in realm$injectObjectContext;
     * null until then, so any accessor called earlier throws NullPointerException.
     */
    private OrderInfoColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm, row, default-value flag and excluded fields. It stays null
     * until realm$injectObjectContext runs, and that method uses null as its cue to initialise.
     */
    private ProxyState<OrderInfo> proxyState;
    /**
     * The persisted property names in schema order, exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The list is filled in the same order as the schema builder and the column info
        // constructor, so the three stay aligned when read side by side.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("hosId");
        fieldNames.add("longOrderTg");
        fieldNames.add("orderGrpId");
        fieldNames.add("orderSecSeq");
        fieldNames.add("orderContent");
        fieldNames.add("orderCode");
        fieldNames.add("drugDose");
        fieldNames.add("doseUnit");
        fieldNames.add("fregTimes");
        fieldNames.add("doseTotal");
        fieldNames.add("drugSupWay");
        fieldNames.add("orderType");
        fieldNames.add("effDate");
        fieldNames.add("orderDateOn");
        fieldNames.add("orderDocOn");
        fieldNames.add("orderNursOn");
        fieldNames.add("orderNursOff");
        fieldNames.add("expDate");
        fieldNames.add("orderDocOff");
        fieldNames.add("orderState");
        fieldNames.add("permDpt");
        fieldNames.add("dptName");
        fieldNames.add("orderDocOnId");
        fieldNames.add("orderMessage");
        fieldNames.add("permTimeDesc");
        fieldNames.add("permTimeNurs");
        // Wrapping the list makes it read-only, so callers of getFieldNames get
        // UnsupportedOperationException if they try to add or remove names.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only reachable inside this package. Java runs the OrderInfo constructor before this body,
     * and proxyState has no initializer that would reset a value set during that step. Calling
     * setConstructionFinished ends the phase in which setters write default values, so field
     * initializers in OrderInfo count as defaults while later assignments are normal writes.
     */
    OrderInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Attaches this proxy to the Realm, row and column info held in the context from
     * BaseRealm.objectContext. It has to run before any accessor and before the constructor body
     * above, which dereferences proxyState.
     */
    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // A non-null proxyState means the context was already applied, so a repeated call leaves
        // the existing binding alone instead of re-reading a context that may now describe another
        // object.
        if (this.proxyState != null) {
            return;
        }

        // The context is set by whoever is creating the object; its values are copied at once, so
        // later changes to the context do not affect this proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this model's column info; a context set up
        // for another class would throw ClassCastException here.
        this.columnInfo = (OrderInfoColumnInfo) context.getColumnInfo();
        // The ProxyState is created before its setters run, and columnInfo is assigned just before
        // it, so both are ready before any accessor can be reached.
        this.proxyState = new ProxyState<OrderInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether setters called during construction store their values as
        // defaults or drop them; see the setter branch on isUnderConstruction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Only stored here; no shown method in this class reads the excluded fields back.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads hosId straight from the bound row, so the result always reflects the stored value and
     * never a Java field. A null column comes back as null.
     */
    public String realmGet$hosId() {
        // checkIfValid throws if the owning Realm instance is closed or is used from a thread
        // other than its own, so a stale proxy fails here rather than reading freed native data.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.hosIdIndex);
    }

    /**
     * Writes hosId in one of two modes. While the object is still being built, the value is stored
     * as a default or dropped; after that it becomes a normal checked write to the row, with null
     * cleared to a null cell instead of an empty string.
     */
    public void realmSet$hosId(String value) {
        // During construction the Realm's validity is not checked, since the object is being
        // created inside the Realm's own code path.
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, assignments made by OrderInfo's field initializers
            // are discarded, so the column keeps the value the new row already had.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level setters take the row's index explicitly; their trailing true flags
            // the write as a default value rather than an ordinary change.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null argument must go through setNull, because setString is only used with a
                // non-null value in every branch of this setter.
                row.getTable().setNull(columnInfo.hosIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.hosIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction every write is validated first, so writing to a closed Realm or
        // from the wrong thread throws before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // The row-level setters write to the same cell as the table calls above, without the
            // default-value flag.
            proxyState.getRow$realm().setNull(columnInfo.hosIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.hosIdIndex, value);
        }
    }

    /**
     * Each of the 25 accessor pairs from here on follows the hosId getter and setter exactly,
     * differing only in the column index read from columnInfo; a change to that pattern must be
     * repeated in every pair to keep the properties consistent.
     */
    public String realmGet$longOrderTg() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.longOrderTgIndex);
    }

    public void realmSet$longOrderTg(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.longOrderTgIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.longOrderTgIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.longOrderTgIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.longOrderTgIndex, value);
        }
    }

    public String realmGet$orderGrpId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderGrpIdIndex);
    }

    public void realmSet$orderGrpId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderGrpIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderGrpIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderGrpIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderGrpIdIndex, value);
        }
    }

    public String realmGet$orderSecSeq() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderSecSeqIndex);
    }

    public void realmSet$orderSecSeq(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderSecSeqIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderSecSeqIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderSecSeqIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderSecSeqIndex, value);
        }
    }

    public String realmGet$orderContent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderContentIndex);
    }

    public void realmSet$orderContent(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderContentIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderContentIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderContentIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderContentIndex, value);
        }
    }

    public String realmGet$orderCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderCodeIndex);
    }

    public void realmSet$orderCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderCodeIndex, value);
        }
    }

    public String realmGet$drugDose() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.drugDoseIndex);
    }

    public void realmSet$drugDose(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.drugDoseIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.drugDoseIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.drugDoseIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.drugDoseIndex, value);
        }
    }

    public String realmGet$doseUnit() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.doseUnitIndex);
    }

    public void realmSet$doseUnit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.doseUnitIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.doseUnitIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.doseUnitIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.doseUnitIndex, value);
        }
    }

    public String realmGet$fregTimes() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fregTimesIndex);
    }

    public void realmSet$fregTimes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fregTimesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fregTimesIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fregTimesIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fregTimesIndex, value);
        }
    }

    public String realmGet$doseTotal() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.doseTotalIndex);
    }

    public void realmSet$doseTotal(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.doseTotalIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.doseTotalIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.doseTotalIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.doseTotalIndex, value);
        }
    }

    public String realmGet$drugSupWay() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.drugSupWayIndex);
    }

    public void realmSet$drugSupWay(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.drugSupWayIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.drugSupWayIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.drugSupWayIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.drugSupWayIndex, value);
        }
    }

    public String realmGet$orderType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderTypeIndex);
    }

    public void realmSet$orderType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderTypeIndex, value);
        }
    }

    public String realmGet$effDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.effDateIndex);
    }

    public void realmSet$effDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.effDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.effDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.effDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.effDateIndex, value);
        }
    }

    public String realmGet$orderDateOn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderDateOnIndex);
    }

    public void realmSet$orderDateOn(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderDateOnIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderDateOnIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderDateOnIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderDateOnIndex, value);
        }
    }

    public String realmGet$orderDocOn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderDocOnIndex);
    }

    public void realmSet$orderDocOn(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderDocOnIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderDocOnIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderDocOnIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderDocOnIndex, value);
        }
    }

    public String realmGet$orderNursOn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderNursOnIndex);
    }

    public void realmSet$orderNursOn(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderNursOnIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderNursOnIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderNursOnIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderNursOnIndex, value);
        }
    }

    public String realmGet$orderNursOff() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderNursOffIndex);
    }

    public void realmSet$orderNursOff(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderNursOffIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderNursOffIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderNursOffIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderNursOffIndex, value);
        }
    }

    public String realmGet$expDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.expDateIndex);
    }

    public void realmSet$expDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.expDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.expDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.expDateIndex, value);
        }
    }

    public String realmGet$orderDocOff() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderDocOffIndex);
    }

    public void realmSet$orderDocOff(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderDocOffIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderDocOffIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderDocOffIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderDocOffIndex, value);
        }
    }

    public String realmGet$orderState() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderStateIndex);
    }

    public void realmSet$orderState(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderStateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderStateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderStateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderStateIndex, value);
        }
    }

    public String realmGet$permDpt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.permDptIndex);
    }

    public void realmSet$permDpt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.permDptIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.permDptIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.permDptIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.permDptIndex, value);
        }
    }

    public String realmGet$dptName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.dptNameIndex);
    }

    public void realmSet$dptName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dptNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dptNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dptNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dptNameIndex, value);
        }
    }

    public String realmGet$orderDocOnId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderDocOnIdIndex);
    }

    public void realmSet$orderDocOnId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderDocOnIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderDocOnIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderDocOnIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderDocOnIdIndex, value);
        }
    }

    public String realmGet$orderMessage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderMessageIndex);
    }

    public void realmSet$orderMessage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderMessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderMessageIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderMessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderMessageIndex, value);
        }
    }

    public String realmGet$permTimeDesc() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.permTimeDescIndex);
    }

    public void realmSet$permTimeDesc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.permTimeDescIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.permTimeDescIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.permTimeDescIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.permTimeDescIndex, value);
        }
    }

    public String realmGet$permTimeNurs() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.permTimeNursIndex);
    }

    public void realmSet$permTimeNurs(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.permTimeNursIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.permTimeNursIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.permTimeNursIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.permTimeNursIndex, value);
        }
    }

    /**
     * Describes the table this class expects: one entry per property, all strings, in the same
     * order as FIELD_NAMES and the column info constructor.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 26 is the number of persisted properties and the 0 the number of computed ones; this
        // model declares no links or backlinks, so the second count is zero.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OrderInfo", 26, 0);
        // The three false flags mark hosId as not a primary key, not indexed and not required, so
        // the column accepts null, which the setters rely on when they call setNull. Every other
        // property below uses the same flags.
        builder.addPersistedProperty("hosId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("longOrderTg", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderGrpId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderSecSeq", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderContent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drugDose", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("doseUnit", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fregTimes", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("doseTotal", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drugSupWay", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("effDate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderDateOn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderDocOn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderNursOn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderNursOff", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expDate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderDocOff", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("permDpt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dptName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderDocOnId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orderMessage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("permTimeDesc", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("permTimeNurs", RealmFieldType.STRING, false, false, false);
        // build produces the description held in expectedObjectSchemaInfo; adding or removing a
        // property without changing the 26 above would make the counts disagree.
        return builder.build();
    }

    /**
     * Returns the single instance built during class loading, so every caller sees the same object
     * rather than a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a fresh set of indices for the given schema each time; callers that want reuse must
     * keep the returned object themselves.
     */
    public static OrderInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OrderInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns the read-only list, so callers cannot change the names this class reports.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates one new managed OrderInfo inside the given Realm and fills it from a JSON object. It
     * needs an open write transaction on the Realm. Keys that are absent keep whatever value the
     * new object was created with, keys holding JSON null store null, and keys not named below are
     * ignored.
     */
    @SuppressWarnings("cast")
    public static OrderInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The empty list means no property is excluded when the object is created.
        final List<String> excludeFields = Collections.emptyList();
        // The true argument lets OrderInfo's own field initializers be stored as default values
        // while the proxy is built, so keys missing from the JSON still get those defaults.
        OrderInfo obj = realm.createObjectInternal(OrderInfo.class, true, excludeFields);
        // has is checked before isNull because a present key whose value is JSON null must set the
        // column to null, while a missing key must leave it untouched. For example, {"hosId":null}
        // clears hosId, but {} leaves it as created.
        if (json.has("hosId")) {
            // For a non-null value, getString returns the mapped value coerced to text, so a
            // number such as 3 is stored as the string "3" rather than rejected.
            if (json.isNull("hosId")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$hosId(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$hosId((String) json.getString("hosId"));
            }
        }
        if (json.has("longOrderTg")) {
            if (json.isNull("longOrderTg")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$longOrderTg(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$longOrderTg((String) json.getString("longOrderTg"));
            }
        }
        if (json.has("orderGrpId")) {
            if (json.isNull("orderGrpId")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderGrpId(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderGrpId((String) json.getString("orderGrpId"));
            }
        }
        if (json.has("orderSecSeq")) {
            if (json.isNull("orderSecSeq")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderSecSeq(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderSecSeq((String) json.getString("orderSecSeq"));
            }
        }
        if (json.has("orderContent")) {
            if (json.isNull("orderContent")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderContent(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderContent((String) json.getString("orderContent"));
            }
        }
        if (json.has("orderCode")) {
            if (json.isNull("orderCode")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderCode(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderCode((String) json.getString("orderCode"));
            }
        }
        if (json.has("drugDose")) {
            if (json.isNull("drugDose")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$drugDose(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$drugDose((String) json.getString("drugDose"));
            }
        }
        if (json.has("doseUnit")) {
            if (json.isNull("doseUnit")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$doseUnit(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$doseUnit((String) json.getString("doseUnit"));
            }
        }
        if (json.has("fregTimes")) {
            if (json.isNull("fregTimes")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$fregTimes(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$fregTimes((String) json.getString("fregTimes"));
            }
        }
        if (json.has("doseTotal")) {
            if (json.isNull("doseTotal")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$doseTotal(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$doseTotal((String) json.getString("doseTotal"));
            }
        }
        if (json.has("drugSupWay")) {
            if (json.isNull("drugSupWay")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$drugSupWay(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$drugSupWay((String) json.getString("drugSupWay"));
            }
        }
        if (json.has("orderType")) {
            if (json.isNull("orderType")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderType(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderType((String) json.getString("orderType"));
            }
        }
        if (json.has("effDate")) {
            if (json.isNull("effDate")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$effDate(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$effDate((String) json.getString("effDate"));
            }
        }
        if (json.has("orderDateOn")) {
            if (json.isNull("orderDateOn")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDateOn(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDateOn((String) json.getString("orderDateOn"));
            }
        }
        if (json.has("orderDocOn")) {
            if (json.isNull("orderDocOn")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOn(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOn((String) json.getString("orderDocOn"));
            }
        }
        if (json.has("orderNursOn")) {
            if (json.isNull("orderNursOn")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOn(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOn((String) json.getString("orderNursOn"));
            }
        }
        if (json.has("orderNursOff")) {
            if (json.isNull("orderNursOff")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOff(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOff((String) json.getString("orderNursOff"));
            }
        }
        if (json.has("expDate")) {
            if (json.isNull("expDate")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$expDate(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$expDate((String) json.getString("expDate"));
            }
        }
        if (json.has("orderDocOff")) {
            if (json.isNull("orderDocOff")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOff(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOff((String) json.getString("orderDocOff"));
            }
        }
        if (json.has("orderState")) {
            if (json.isNull("orderState")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderState(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderState((String) json.getString("orderState"));
            }
        }
        if (json.has("permDpt")) {
            if (json.isNull("permDpt")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$permDpt(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$permDpt((String) json.getString("permDpt"));
            }
        }
        if (json.has("dptName")) {
            if (json.isNull("dptName")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$dptName(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$dptName((String) json.getString("dptName"));
            }
        }
        if (json.has("orderDocOnId")) {
            if (json.isNull("orderDocOnId")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOnId(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOnId((String) json.getString("orderDocOnId"));
            }
        }
        if (json.has("orderMessage")) {
            if (json.isNull("orderMessage")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderMessage(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$orderMessage((String) json.getString("orderMessage"));
            }
        }
        if (json.has("permTimeDesc")) {
            if (json.isNull("permTimeDesc")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeDesc(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeDesc((String) json.getString("permTimeDesc"));
            }
        }
        if (json.has("permTimeNurs")) {
            if (json.isNull("permTimeNurs")) {
                ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeNurs(null);
            } else {
                ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeNurs((String) json.getString("permTimeNurs"));
            }
        }
        // The returned object is the managed one created above, so later setter calls on it write
        // to the database.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain OrderInfo first and only then copies it
     * into the Realm, so fields are set in stream order without touching the database until the
     * object is complete.
     */
    @SuppressWarnings("cast")
    public static OrderInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // An unmanaged instance collects the values; the interface casts below reach its ordinary
        // accessor methods, not the row-backed ones in this class.
        OrderInfo obj = new OrderInfo();
        // The stream must be positioned at the start of an object, or beginObject throws an
        // IllegalStateException before any field is read.
        reader.beginObject();
        // Keys are handled in the order they appear; if a key repeats, the later value overwrites
        // the earlier one, because each branch just calls the setter again.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("hosId")) {
                // A JSON null has to be consumed with skipValue before moving on; otherwise the
                // next nextName call would find the null token still pending and fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$hosId(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$hosId((String) reader.nextString());
                }
            } else if (name.equals("longOrderTg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$longOrderTg(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$longOrderTg((String) reader.nextString());
                }
            } else if (name.equals("orderGrpId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderGrpId(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderGrpId((String) reader.nextString());
                }
            } else if (name.equals("orderSecSeq")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderSecSeq(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderSecSeq((String) reader.nextString());
                }
            } else if (name.equals("orderContent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderContent(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderContent((String) reader.nextString());
                }
            } else if (name.equals("orderCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderCode(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderCode((String) reader.nextString());
                }
            } else if (name.equals("drugDose")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$drugDose(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$drugDose((String) reader.nextString());
                }
            } else if (name.equals("doseUnit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$doseUnit(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$doseUnit((String) reader.nextString());
                }
            } else if (name.equals("fregTimes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$fregTimes(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$fregTimes((String) reader.nextString());
                }
            } else if (name.equals("doseTotal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$doseTotal(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$doseTotal((String) reader.nextString());
                }
            } else if (name.equals("drugSupWay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$drugSupWay(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$drugSupWay((String) reader.nextString());
                }
            } else if (name.equals("orderType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderType(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderType((String) reader.nextString());
                }
            } else if (name.equals("effDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$effDate(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$effDate((String) reader.nextString());
                }
            } else if (name.equals("orderDateOn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDateOn(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDateOn((String) reader.nextString());
                }
            } else if (name.equals("orderDocOn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOn(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOn((String) reader.nextString());
                }
            } else if (name.equals("orderNursOn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOn(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOn((String) reader.nextString());
                }
            } else if (name.equals("orderNursOff")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOff(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderNursOff((String) reader.nextString());
                }
            } else if (name.equals("expDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$expDate(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$expDate((String) reader.nextString());
                }
            } else if (name.equals("orderDocOff")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOff(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOff((String) reader.nextString());
                }
            } else if (name.equals("orderState")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderState(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderState((String) reader.nextString());
                }
            } else if (name.equals("permDpt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$permDpt(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$permDpt((String) reader.nextString());
                }
            } else if (name.equals("dptName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$dptName(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$dptName((String) reader.nextString());
                }
            } else if (name.equals("orderDocOnId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOnId(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderDocOnId((String) reader.nextString());
                }
            } else if (name.equals("orderMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderMessage(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$orderMessage((String) reader.nextString());
                }
            } else if (name.equals("permTimeDesc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeDesc(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeDesc((String) reader.nextString());
                }
            } else if (name.equals("permTimeNurs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeNurs(null);
                } else {
                    ((OrderInfoRealmProxyInterface) obj).realmSet$permTimeNurs((String) reader.nextString());
                }
            } else {
                // Keys not mapped to a property have their values skipped whole, including nested
                // objects or arrays, so unknown input does not break the read.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace, leaving the reader just after this object, ready
        // for a caller that reads further values.
        reader.endObject();
        // copyToRealm turns the filled plain object into a managed one and returns that managed
        // copy, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed OrderInfo for the given object: the object itself when it already belongs
     * to this same Realm file, otherwise a copy. Cross-thread objects are refused, and the cache
     * makes repeated calls within one operation return one copy per source object.
     */
    public static OrderInfo copyOrUpdate(Realm realm, OrderInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only proxies can already be managed; a plain OrderInfo always skips to the cache check.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose Realm is null is not attached to any Realm yet and is treated like a
            // plain object below.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // Realm objects belong to the thread that opened their Realm, so reading one from
                // another thread to copy it is refused with IllegalArgumentException instead of
                // going ahead.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file path means the object already lives in this Realm, so
                // it is returned as it is without creating a duplicate row.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed copies made earlier in the same operation,
        // so an object seen twice yields the same managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OrderInfo) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row and copies every property of newObject into it. The caller must be
     * inside a write transaction. The flag passed as update is not read here, and each call that
     * misses the cache adds one row.
     */
    public static OrderInfo copy(Realm realm, OrderInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checked again here because copy can also be called directly, without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OrderInfo) cachedRealmObject;
        } else {
            // The false argument means OrderInfo's field initializers are not stored as defaults
            // while the proxy is built; every column is then set explicitly from newObject below.
            OrderInfo realmObject = realm.createObjectInternal(OrderInfo.class, false, Collections.<String>emptyList());
            // The new proxy is put in the cache before its fields are copied, so a lookup made
            // while the copy is in progress finds it instead of starting a second copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$hosId(((OrderInfoRealmProxyInterface) newObject).realmGet$hosId());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$longOrderTg(((OrderInfoRealmProxyInterface) newObject).realmGet$longOrderTg());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderGrpId(((OrderInfoRealmProxyInterface) newObject).realmGet$orderGrpId());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderSecSeq(((OrderInfoRealmProxyInterface) newObject).realmGet$orderSecSeq());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderContent(((OrderInfoRealmProxyInterface) newObject).realmGet$orderContent());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderCode(((OrderInfoRealmProxyInterface) newObject).realmGet$orderCode());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$drugDose(((OrderInfoRealmProxyInterface) newObject).realmGet$drugDose());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$doseUnit(((OrderInfoRealmProxyInterface) newObject).realmGet$doseUnit());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$fregTimes(((OrderInfoRealmProxyInterface) newObject).realmGet$fregTimes());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$doseTotal(((OrderInfoRealmProxyInterface) newObject).realmGet$doseTotal());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$drugSupWay(((OrderInfoRealmProxyInterface) newObject).realmGet$drugSupWay());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderType(((OrderInfoRealmProxyInterface) newObject).realmGet$orderType());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$effDate(((OrderInfoRealmProxyInterface) newObject).realmGet$effDate());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderDateOn(((OrderInfoRealmProxyInterface) newObject).realmGet$orderDateOn());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderDocOn(((OrderInfoRealmProxyInterface) newObject).realmGet$orderDocOn());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderNursOn(((OrderInfoRealmProxyInterface) newObject).realmGet$orderNursOn());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderNursOff(((OrderInfoRealmProxyInterface) newObject).realmGet$orderNursOff());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$expDate(((OrderInfoRealmProxyInterface) newObject).realmGet$expDate());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderDocOff(((OrderInfoRealmProxyInterface) newObject).realmGet$orderDocOff());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderState(((OrderInfoRealmProxyInterface) newObject).realmGet$orderState());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$permDpt(((OrderInfoRealmProxyInterface) newObject).realmGet$permDpt());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$dptName(((OrderInfoRealmProxyInterface) newObject).realmGet$dptName());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderDocOnId(((OrderInfoRealmProxyInterface) newObject).realmGet$orderDocOnId());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$orderMessage(((OrderInfoRealmProxyInterface) newObject).realmGet$orderMessage());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$permTimeDesc(((OrderInfoRealmProxyInterface) newObject).realmGet$permTimeDesc());
            ((OrderInfoRealmProxyInterface) realmObject).realmSet$permTimeNurs(((OrderInfoRealmProxyInterface) newObject).realmGet$permTimeNurs());
            // Returns the managed copy; the source object is not changed and stays unmanaged.
            return realmObject;
        }
    }

    /**
     * Adds one OrderInfo to the table through direct native calls, without building a managed
     * proxy, and returns the new row's index. An object already managed by this Realm file is not
     * inserted again; its current row index is returned.
     */
    public static long insert(Realm realm, OrderInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // The path comparison limits the shortcut to objects stored in this same Realm file; a
            // proxy from another file is read through its accessors and inserted as a new row.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // The table, its native pointer and the column info are looked up once, then reused for
        // all 26 column writes below.
        Table table = realm.getTable(OrderInfo.class);
        long tableNativePtr = table.getNativePtr();
        // The column info comes from this Realm's schema, so its indices match the open file even
        // if they differ from those of another Realm instance.
        OrderInfoColumnInfo columnInfo = (OrderInfoColumnInfo) realm.getSchema().getColumnInfo(OrderInfo.class);
        // createRow appends an empty row and returns its index, which every write below targets.
        long rowIndex = OsObject.createRow(table);
        // Recording the index before filling columns lets later lookups in the same insert map
        // this object to its row.
        cache.put(object, rowIndex);
        String realmGet$hosId = ((OrderInfoRealmProxyInterface) object).realmGet$hosId();
        // A null property is skipped entirely, so its column keeps the value the freshly created
        // row started with instead of receiving an explicit null.
        if (realmGet$hosId != null) {
            // The trailing false marks this as an ordinary write, not a default value.
            Table.nativeSetString(tableNativePtr, columnInfo.hosIdIndex, rowIndex, realmGet$hosId, false);
        }
        String realmGet$longOrderTg = ((OrderInfoRealmProxyInterface) object).realmGet$longOrderTg();
        if (realmGet$longOrderTg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.longOrderTgIndex, rowIndex, realmGet$longOrderTg, false);
        }
        String realmGet$orderGrpId = ((OrderInfoRealmProxyInterface) object).realmGet$orderGrpId();
        if (realmGet$orderGrpId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderGrpIdIndex, rowIndex, realmGet$orderGrpId, false);
        }
        String realmGet$orderSecSeq = ((OrderInfoRealmProxyInterface) object).realmGet$orderSecSeq();
        if (realmGet$orderSecSeq != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderSecSeqIndex, rowIndex, realmGet$orderSecSeq, false);
        }
        String realmGet$orderContent = ((OrderInfoRealmProxyInterface) object).realmGet$orderContent();
        if (realmGet$orderContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderContentIndex, rowIndex, realmGet$orderContent, false);
        }
        String realmGet$orderCode = ((OrderInfoRealmProxyInterface) object).realmGet$orderCode();
        if (realmGet$orderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderCodeIndex, rowIndex, realmGet$orderCode, false);
        }
        String realmGet$drugDose = ((OrderInfoRealmProxyInterface) object).realmGet$drugDose();
        if (realmGet$drugDose != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drugDoseIndex, rowIndex, realmGet$drugDose, false);
        }
        String realmGet$doseUnit = ((OrderInfoRealmProxyInterface) object).realmGet$doseUnit();
        if (realmGet$doseUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doseUnitIndex, rowIndex, realmGet$doseUnit, false);
        }
        String realmGet$fregTimes = ((OrderInfoRealmProxyInterface) object).realmGet$fregTimes();
        if (realmGet$fregTimes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fregTimesIndex, rowIndex, realmGet$fregTimes, false);
        }
        String realmGet$doseTotal = ((OrderInfoRealmProxyInterface) object).realmGet$doseTotal();
        if (realmGet$doseTotal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doseTotalIndex, rowIndex, realmGet$doseTotal, false);
        }
        String realmGet$drugSupWay = ((OrderInfoRealmProxyInterface) object).realmGet$drugSupWay();
        if (realmGet$drugSupWay != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drugSupWayIndex, rowIndex, realmGet$drugSupWay, false);
        }
        String realmGet$orderType = ((OrderInfoRealmProxyInterface) object).realmGet$orderType();
        if (realmGet$orderType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderTypeIndex, rowIndex, realmGet$orderType, false);
        }
        String realmGet$effDate = ((OrderInfoRealmProxyInterface) object).realmGet$effDate();
        if (realmGet$effDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.effDateIndex, rowIndex, realmGet$effDate, false);
        }
        String realmGet$orderDateOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDateOn();
        if (realmGet$orderDateOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDateOnIndex, rowIndex, realmGet$orderDateOn, false);
        }
        String realmGet$orderDocOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOn();
        if (realmGet$orderDocOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIndex, rowIndex, realmGet$orderDocOn, false);
        }
        String realmGet$orderNursOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOn();
        if (realmGet$orderNursOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderNursOnIndex, rowIndex, realmGet$orderNursOn, false);
        }
        String realmGet$orderNursOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOff();
        if (realmGet$orderNursOff != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderNursOffIndex, rowIndex, realmGet$orderNursOff, false);
        }
        String realmGet$expDate = ((OrderInfoRealmProxyInterface) object).realmGet$expDate();
        if (realmGet$expDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expDateIndex, rowIndex, realmGet$expDate, false);
        }
        String realmGet$orderDocOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOff();
        if (realmGet$orderDocOff != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDocOffIndex, rowIndex, realmGet$orderDocOff, false);
        }
        String realmGet$orderState = ((OrderInfoRealmProxyInterface) object).realmGet$orderState();
        if (realmGet$orderState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderStateIndex, rowIndex, realmGet$orderState, false);
        }
        String realmGet$permDpt = ((OrderInfoRealmProxyInterface) object).realmGet$permDpt();
        if (realmGet$permDpt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.permDptIndex, rowIndex, realmGet$permDpt, false);
        }
        String realmGet$dptName = ((OrderInfoRealmProxyInterface) object).realmGet$dptName();
        if (realmGet$dptName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dptNameIndex, rowIndex, realmGet$dptName, false);
        }
        String realmGet$orderDocOnId = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOnId();
        if (realmGet$orderDocOnId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIdIndex, rowIndex, realmGet$orderDocOnId, false);
        }
        String realmGet$orderMessage = ((OrderInfoRealmProxyInterface) object).realmGet$orderMessage();
        if (realmGet$orderMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderMessageIndex, rowIndex, realmGet$orderMessage, false);
        }
        String realmGet$permTimeDesc = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeDesc();
        if (realmGet$permTimeDesc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.permTimeDescIndex, rowIndex, realmGet$permTimeDesc, false);
        }
        String realmGet$permTimeNurs = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeNurs();
        if (realmGet$permTimeNurs != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.permTimeNursIndex, rowIndex, realmGet$permTimeNurs, false);
        }
        // The returned value is the row index, not a managed object; callers that need an object
        // must look it up through the Realm.
        return rowIndex;
    }

    /**
     * Inserts every OrderInfo the iterator yields, reading the table, pointer and column info once
     * for the whole batch. Objects already in the cache are skipped, so an object that appears
     * twice in the batch creates only one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OrderInfo.class);
        long tableNativePtr = table.getNativePtr();
        OrderInfoColumnInfo columnInfo = (OrderInfoColumnInfo) realm.getSchema().getColumnInfo(OrderInfo.class);
        OrderInfo object = null;
        // An empty iterator leaves the table and cache unchanged, apart from the lookups made
        // above.
        while (objects.hasNext()) {
            object = (OrderInfo) objects.next();
            // An object already mapped in the cache, either earlier in this batch or by an earlier
            // call sharing the map, is skipped with no new row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    // An object already stored in this Realm file is only recorded with its
                    // existing row index, and continue moves to the next object without writing
                    // any column.
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each remaining object gets a fresh row, filled with the same null-skipping logic
                // as the single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$hosId = ((OrderInfoRealmProxyInterface) object).realmGet$hosId();
                if (realmGet$hosId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hosIdIndex, rowIndex, realmGet$hosId, false);
                }
                String realmGet$longOrderTg = ((OrderInfoRealmProxyInterface) object).realmGet$longOrderTg();
                if (realmGet$longOrderTg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.longOrderTgIndex, rowIndex, realmGet$longOrderTg, false);
                }
                String realmGet$orderGrpId = ((OrderInfoRealmProxyInterface) object).realmGet$orderGrpId();
                if (realmGet$orderGrpId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderGrpIdIndex, rowIndex, realmGet$orderGrpId, false);
                }
                String realmGet$orderSecSeq = ((OrderInfoRealmProxyInterface) object).realmGet$orderSecSeq();
                if (realmGet$orderSecSeq != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderSecSeqIndex, rowIndex, realmGet$orderSecSeq, false);
                }
                String realmGet$orderContent = ((OrderInfoRealmProxyInterface) object).realmGet$orderContent();
                if (realmGet$orderContent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderContentIndex, rowIndex, realmGet$orderContent, false);
                }
                String realmGet$orderCode = ((OrderInfoRealmProxyInterface) object).realmGet$orderCode();
                if (realmGet$orderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderCodeIndex, rowIndex, realmGet$orderCode, false);
                }
                String realmGet$drugDose = ((OrderInfoRealmProxyInterface) object).realmGet$drugDose();
                if (realmGet$drugDose != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drugDoseIndex, rowIndex, realmGet$drugDose, false);
                }
                String realmGet$doseUnit = ((OrderInfoRealmProxyInterface) object).realmGet$doseUnit();
                if (realmGet$doseUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doseUnitIndex, rowIndex, realmGet$doseUnit, false);
                }
                String realmGet$fregTimes = ((OrderInfoRealmProxyInterface) object).realmGet$fregTimes();
                if (realmGet$fregTimes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fregTimesIndex, rowIndex, realmGet$fregTimes, false);
                }
                String realmGet$doseTotal = ((OrderInfoRealmProxyInterface) object).realmGet$doseTotal();
                if (realmGet$doseTotal != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doseTotalIndex, rowIndex, realmGet$doseTotal, false);
                }
                String realmGet$drugSupWay = ((OrderInfoRealmProxyInterface) object).realmGet$drugSupWay();
                if (realmGet$drugSupWay != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drugSupWayIndex, rowIndex, realmGet$drugSupWay, false);
                }
                String realmGet$orderType = ((OrderInfoRealmProxyInterface) object).realmGet$orderType();
                if (realmGet$orderType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderTypeIndex, rowIndex, realmGet$orderType, false);
                }
                String realmGet$effDate = ((OrderInfoRealmProxyInterface) object).realmGet$effDate();
                if (realmGet$effDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.effDateIndex, rowIndex, realmGet$effDate, false);
                }
                String realmGet$orderDateOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDateOn();
                if (realmGet$orderDateOn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDateOnIndex, rowIndex, realmGet$orderDateOn, false);
                }
                String realmGet$orderDocOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOn();
                if (realmGet$orderDocOn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIndex, rowIndex, realmGet$orderDocOn, false);
                }
                String realmGet$orderNursOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOn();
                if (realmGet$orderNursOn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderNursOnIndex, rowIndex, realmGet$orderNursOn, false);
                }
                String realmGet$orderNursOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOff();
                if (realmGet$orderNursOff != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderNursOffIndex, rowIndex, realmGet$orderNursOff, false);
                }
                String realmGet$expDate = ((OrderInfoRealmProxyInterface) object).realmGet$expDate();
                if (realmGet$expDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.expDateIndex, rowIndex, realmGet$expDate, false);
                }
                String realmGet$orderDocOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOff();
                if (realmGet$orderDocOff != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDocOffIndex, rowIndex, realmGet$orderDocOff, false);
                }
                String realmGet$orderState = ((OrderInfoRealmProxyInterface) object).realmGet$orderState();
                if (realmGet$orderState != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderStateIndex, rowIndex, realmGet$orderState, false);
                }
                String realmGet$permDpt = ((OrderInfoRealmProxyInterface) object).realmGet$permDpt();
                if (realmGet$permDpt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.permDptIndex, rowIndex, realmGet$permDpt, false);
                }
                String realmGet$dptName = ((OrderInfoRealmProxyInterface) object).realmGet$dptName();
                if (realmGet$dptName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dptNameIndex, rowIndex, realmGet$dptName, false);
                }
                String realmGet$orderDocOnId = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOnId();
                if (realmGet$orderDocOnId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIdIndex, rowIndex, realmGet$orderDocOnId, false);
                }
                String realmGet$orderMessage = ((OrderInfoRealmProxyInterface) object).realmGet$orderMessage();
                if (realmGet$orderMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderMessageIndex, rowIndex, realmGet$orderMessage, false);
                }
                String realmGet$permTimeDesc = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeDesc();
                if (realmGet$permTimeDesc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.permTimeDescIndex, rowIndex, realmGet$permTimeDesc, false);
                }
                String realmGet$permTimeNurs = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeNurs();
                if (realmGet$permTimeNurs != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.permTimeNursIndex, rowIndex, realmGet$permTimeNurs, false);
                }
            }
        }
    }

    /**
     * Like insert, but every column is written explicitly, null properties included. OrderInfo
     * declares no primary key, so there is no existing row to look up: each object not already
     * managed by this Realm file gets a new row.
     */
    public static long insertOrUpdate(Realm realm, OrderInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // The same shortcut as insert: an object already in this file returns its current row
            // index unchanged and none of its columns are rewritten.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(OrderInfo.class);
        long tableNativePtr = table.getNativePtr();
        OrderInfoColumnInfo columnInfo = (OrderInfoColumnInfo) realm.getSchema().getColumnInfo(OrderInfo.class);
        // A row is always created here, because without a primary key there is no way to find a
        // row to update.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$hosId = ((OrderInfoRealmProxyInterface) object).realmGet$hosId();
        if (realmGet$hosId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hosIdIndex, rowIndex, realmGet$hosId, false);
        } else {
            // Unlike insert, a null property is written as an explicit null, so after this call
            // the cell is null no matter what the new row started with.
            Table.nativeSetNull(tableNativePtr, columnInfo.hosIdIndex, rowIndex, false);
        }
        String realmGet$longOrderTg = ((OrderInfoRealmProxyInterface) object).realmGet$longOrderTg();
        if (realmGet$longOrderTg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.longOrderTgIndex, rowIndex, realmGet$longOrderTg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.longOrderTgIndex, rowIndex, false);
        }
        String realmGet$orderGrpId = ((OrderInfoRealmProxyInterface) object).realmGet$orderGrpId();
        if (realmGet$orderGrpId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderGrpIdIndex, rowIndex, realmGet$orderGrpId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderGrpIdIndex, rowIndex, false);
        }
        String realmGet$orderSecSeq = ((OrderInfoRealmProxyInterface) object).realmGet$orderSecSeq();
        if (realmGet$orderSecSeq != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderSecSeqIndex, rowIndex, realmGet$orderSecSeq, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderSecSeqIndex, rowIndex, false);
        }
        String realmGet$orderContent = ((OrderInfoRealmProxyInterface) object).realmGet$orderContent();
        if (realmGet$orderContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderContentIndex, rowIndex, realmGet$orderContent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderContentIndex, rowIndex, false);
        }
        String realmGet$orderCode = ((OrderInfoRealmProxyInterface) object).realmGet$orderCode();
        if (realmGet$orderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderCodeIndex, rowIndex, realmGet$orderCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderCodeIndex, rowIndex, false);
        }
        String realmGet$drugDose = ((OrderInfoRealmProxyInterface) object).realmGet$drugDose();
        if (realmGet$drugDose != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drugDoseIndex, rowIndex, realmGet$drugDose, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.drugDoseIndex, rowIndex, false);
        }
        String realmGet$doseUnit = ((OrderInfoRealmProxyInterface) object).realmGet$doseUnit();
        if (realmGet$doseUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doseUnitIndex, rowIndex, realmGet$doseUnit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.doseUnitIndex, rowIndex, false);
        }
        String realmGet$fregTimes = ((OrderInfoRealmProxyInterface) object).realmGet$fregTimes();
        if (realmGet$fregTimes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fregTimesIndex, rowIndex, realmGet$fregTimes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fregTimesIndex, rowIndex, false);
        }
        String realmGet$doseTotal = ((OrderInfoRealmProxyInterface) object).realmGet$doseTotal();
        if (realmGet$doseTotal != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doseTotalIndex, rowIndex, realmGet$doseTotal, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.doseTotalIndex, rowIndex, false);
        }
        String realmGet$drugSupWay = ((OrderInfoRealmProxyInterface) object).realmGet$drugSupWay();
        if (realmGet$drugSupWay != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drugSupWayIndex, rowIndex, realmGet$drugSupWay, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.drugSupWayIndex, rowIndex, false);
        }
        String realmGet$orderType = ((OrderInfoRealmProxyInterface) object).realmGet$orderType();
        if (realmGet$orderType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderTypeIndex, rowIndex, realmGet$orderType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderTypeIndex, rowIndex, false);
        }
        String realmGet$effDate = ((OrderInfoRealmProxyInterface) object).realmGet$effDate();
        if (realmGet$effDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.effDateIndex, rowIndex, realmGet$effDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.effDateIndex, rowIndex, false);
        }
        String realmGet$orderDateOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDateOn();
        if (realmGet$orderDateOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDateOnIndex, rowIndex, realmGet$orderDateOn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderDateOnIndex, rowIndex, false);
        }
        String realmGet$orderDocOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOn();
        if (realmGet$orderDocOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIndex, rowIndex, realmGet$orderDocOn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderDocOnIndex, rowIndex, false);
        }
        String realmGet$orderNursOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOn();
        if (realmGet$orderNursOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderNursOnIndex, rowIndex, realmGet$orderNursOn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderNursOnIndex, rowIndex, false);
        }
        String realmGet$orderNursOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOff();
        if (realmGet$orderNursOff != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderNursOffIndex, rowIndex, realmGet$orderNursOff, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderNursOffIndex, rowIndex, false);
        }
        String realmGet$expDate = ((OrderInfoRealmProxyInterface) object).realmGet$expDate();
        if (realmGet$expDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expDateIndex, rowIndex, realmGet$expDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expDateIndex, rowIndex, false);
        }
        String realmGet$orderDocOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOff();
        if (realmGet$orderDocOff != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDocOffIndex, rowIndex, realmGet$orderDocOff, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderDocOffIndex, rowIndex, false);
        }
        String realmGet$orderState = ((OrderInfoRealmProxyInterface) object).realmGet$orderState();
        if (realmGet$orderState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderStateIndex, rowIndex, realmGet$orderState, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderStateIndex, rowIndex, false);
        }
        String realmGet$permDpt = ((OrderInfoRealmProxyInterface) object).realmGet$permDpt();
        if (realmGet$permDpt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.permDptIndex, rowIndex, realmGet$permDpt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.permDptIndex, rowIndex, false);
        }
        String realmGet$dptName = ((OrderInfoRealmProxyInterface) object).realmGet$dptName();
        if (realmGet$dptName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dptNameIndex, rowIndex, realmGet$dptName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dptNameIndex, rowIndex, false);
        }
        String realmGet$orderDocOnId = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOnId();
        if (realmGet$orderDocOnId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIdIndex, rowIndex, realmGet$orderDocOnId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderDocOnIdIndex, rowIndex, false);
        }
        String realmGet$orderMessage = ((OrderInfoRealmProxyInterface) object).realmGet$orderMessage();
        if (realmGet$orderMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderMessageIndex, rowIndex, realmGet$orderMessage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderMessageIndex, rowIndex, false);
        }
        String realmGet$permTimeDesc = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeDesc();
        if (realmGet$permTimeDesc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.permTimeDescIndex, rowIndex, realmGet$permTimeDesc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.permTimeDescIndex, rowIndex, false);
        }
        String realmGet$permTimeNurs = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeNurs();
        if (realmGet$permTimeNurs != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.permTimeNursIndex, rowIndex, realmGet$permTimeNurs, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.permTimeNursIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: one table and column-info lookup, then a new row for each
     * object that is neither cached nor already managed by this Realm file, with nulls written
     * explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OrderInfo.class);
        long tableNativePtr = table.getNativePtr();
        OrderInfoColumnInfo columnInfo = (OrderInfoColumnInfo) realm.getSchema().getColumnInfo(OrderInfo.class);
        OrderInfo object = null;
        while (objects.hasNext()) {
            object = (OrderInfo) objects.next();
            // The cache check keeps an object repeated in the iterator from producing a second
            // row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // As in the single-object form, a new row is always appended, since there is no
                // key to match against.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$hosId = ((OrderInfoRealmProxyInterface) object).realmGet$hosId();
                if (realmGet$hosId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hosIdIndex, rowIndex, realmGet$hosId, false);
                } else {
                    // Writes null for each absent value, so every column of the new row is set by
                    // this loop.
                    Table.nativeSetNull(tableNativePtr, columnInfo.hosIdIndex, rowIndex, false);
                }
                String realmGet$longOrderTg = ((OrderInfoRealmProxyInterface) object).realmGet$longOrderTg();
                if (realmGet$longOrderTg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.longOrderTgIndex, rowIndex, realmGet$longOrderTg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.longOrderTgIndex, rowIndex, false);
                }
                String realmGet$orderGrpId = ((OrderInfoRealmProxyInterface) object).realmGet$orderGrpId();
                if (realmGet$orderGrpId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderGrpIdIndex, rowIndex, realmGet$orderGrpId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderGrpIdIndex, rowIndex, false);
                }
                String realmGet$orderSecSeq = ((OrderInfoRealmProxyInterface) object).realmGet$orderSecSeq();
                if (realmGet$orderSecSeq != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderSecSeqIndex, rowIndex, realmGet$orderSecSeq, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderSecSeqIndex, rowIndex, false);
                }
                String realmGet$orderContent = ((OrderInfoRealmProxyInterface) object).realmGet$orderContent();
                if (realmGet$orderContent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderContentIndex, rowIndex, realmGet$orderContent, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderContentIndex, rowIndex, false);
                }
                String realmGet$orderCode = ((OrderInfoRealmProxyInterface) object).realmGet$orderCode();
                if (realmGet$orderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderCodeIndex, rowIndex, realmGet$orderCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderCodeIndex, rowIndex, false);
                }
                String realmGet$drugDose = ((OrderInfoRealmProxyInterface) object).realmGet$drugDose();
                if (realmGet$drugDose != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drugDoseIndex, rowIndex, realmGet$drugDose, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.drugDoseIndex, rowIndex, false);
                }
                String realmGet$doseUnit = ((OrderInfoRealmProxyInterface) object).realmGet$doseUnit();
                if (realmGet$doseUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doseUnitIndex, rowIndex, realmGet$doseUnit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.doseUnitIndex, rowIndex, false);
                }
                String realmGet$fregTimes = ((OrderInfoRealmProxyInterface) object).realmGet$fregTimes();
                if (realmGet$fregTimes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fregTimesIndex, rowIndex, realmGet$fregTimes, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fregTimesIndex, rowIndex, false);
                }
                String realmGet$doseTotal = ((OrderInfoRealmProxyInterface) object).realmGet$doseTotal();
                if (realmGet$doseTotal != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.doseTotalIndex, rowIndex, realmGet$doseTotal, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.doseTotalIndex, rowIndex, false);
                }
                String realmGet$drugSupWay = ((OrderInfoRealmProxyInterface) object).realmGet$drugSupWay();
                if (realmGet$drugSupWay != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drugSupWayIndex, rowIndex, realmGet$drugSupWay, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.drugSupWayIndex, rowIndex, false);
                }
                String realmGet$orderType = ((OrderInfoRealmProxyInterface) object).realmGet$orderType();
                if (realmGet$orderType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderTypeIndex, rowIndex, realmGet$orderType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderTypeIndex, rowIndex, false);
                }
                String realmGet$effDate = ((OrderInfoRealmProxyInterface) object).realmGet$effDate();
                if (realmGet$effDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.effDateIndex, rowIndex, realmGet$effDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.effDateIndex, rowIndex, false);
                }
                String realmGet$orderDateOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDateOn();
                if (realmGet$orderDateOn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDateOnIndex, rowIndex, realmGet$orderDateOn, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderDateOnIndex, rowIndex, false);
                }
                String realmGet$orderDocOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOn();
                if (realmGet$orderDocOn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIndex, rowIndex, realmGet$orderDocOn, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderDocOnIndex, rowIndex, false);
                }
                String realmGet$orderNursOn = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOn();
                if (realmGet$orderNursOn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderNursOnIndex, rowIndex, realmGet$orderNursOn, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderNursOnIndex, rowIndex, false);
                }
                String realmGet$orderNursOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderNursOff();
                if (realmGet$orderNursOff != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderNursOffIndex, rowIndex, realmGet$orderNursOff, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderNursOffIndex, rowIndex, false);
                }
                String realmGet$expDate = ((OrderInfoRealmProxyInterface) object).realmGet$expDate();
                if (realmGet$expDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.expDateIndex, rowIndex, realmGet$expDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.expDateIndex, rowIndex, false);
                }
                String realmGet$orderDocOff = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOff();
                if (realmGet$orderDocOff != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDocOffIndex, rowIndex, realmGet$orderDocOff, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderDocOffIndex, rowIndex, false);
                }
                String realmGet$orderState = ((OrderInfoRealmProxyInterface) object).realmGet$orderState();
                if (realmGet$orderState != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderStateIndex, rowIndex, realmGet$orderState, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderStateIndex, rowIndex, false);
                }
                String realmGet$permDpt = ((OrderInfoRealmProxyInterface) object).realmGet$permDpt();
                if (realmGet$permDpt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.permDptIndex, rowIndex, realmGet$permDpt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.permDptIndex, rowIndex, false);
                }
                String realmGet$dptName = ((OrderInfoRealmProxyInterface) object).realmGet$dptName();
                if (realmGet$dptName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dptNameIndex, rowIndex, realmGet$dptName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dptNameIndex, rowIndex, false);
                }
                String realmGet$orderDocOnId = ((OrderInfoRealmProxyInterface) object).realmGet$orderDocOnId();
                if (realmGet$orderDocOnId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderDocOnIdIndex, rowIndex, realmGet$orderDocOnId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderDocOnIdIndex, rowIndex, false);
                }
                String realmGet$orderMessage = ((OrderInfoRealmProxyInterface) object).realmGet$orderMessage();
                if (realmGet$orderMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderMessageIndex, rowIndex, realmGet$orderMessage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderMessageIndex, rowIndex, false);
                }
                String realmGet$permTimeDesc = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeDesc();
                if (realmGet$permTimeDesc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.permTimeDescIndex, rowIndex, realmGet$permTimeDesc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.permTimeDescIndex, rowIndex, false);
                }
                String realmGet$permTimeNurs = ((OrderInfoRealmProxyInterface) object).realmGet$permTimeNurs();
                if (realmGet$permTimeNurs != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.permTimeNursIndex, rowIndex, realmGet$permTimeNurs, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.permTimeNursIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed OrderInfo into a plain Java object that no longer reads from the database.
     * currentDepth and maxDepth bound how deep a graph copy goes, and the cache maps each source
     * object to its copy and the shallowest depth at which that copy was filled.
     */
    public static OrderInfo createDetachedCopy(OrderInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past the depth limit or for a null source. With maxDepth 0, a call at depth
        // 0 produces a copy while a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The source object is the cache key, so repeated visits to the same managed object share
        // one detached copy.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OrderInfo unmanagedObject;
        // First visit: a new plain object is created and registered with its depth before its
        // fields are filled.
        if (cachedObject == null) {
            unmanagedObject = new OrderInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The object was already filled at this depth or a shallower one, so it is
                // returned as it is. For example, cached at depth 1 and met again at depth 2, it
                // is reused unchanged.
                return (OrderInfo)cachedObject.object;
            }
            // Met at a shallower depth than before, for example depth 1 after an earlier fill at
            // depth 2, so the cached copy is filled again below and its recorded depth lowered to
            // 1.
            unmanagedObject = (OrderInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$hosId(((OrderInfoRealmProxyInterface) realmObject).realmGet$hosId());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$longOrderTg(((OrderInfoRealmProxyInterface) realmObject).realmGet$longOrderTg());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderGrpId(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderGrpId());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderSecSeq(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderSecSeq());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderContent(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderContent());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderCode(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderCode());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$drugDose(((OrderInfoRealmProxyInterface) realmObject).realmGet$drugDose());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$doseUnit(((OrderInfoRealmProxyInterface) realmObject).realmGet$doseUnit());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$fregTimes(((OrderInfoRealmProxyInterface) realmObject).realmGet$fregTimes());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$doseTotal(((OrderInfoRealmProxyInterface) realmObject).realmGet$doseTotal());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$drugSupWay(((OrderInfoRealmProxyInterface) realmObject).realmGet$drugSupWay());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderType(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderType());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$effDate(((OrderInfoRealmProxyInterface) realmObject).realmGet$effDate());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderDateOn(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderDateOn());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderDocOn(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderDocOn());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderNursOn(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderNursOn());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderNursOff(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderNursOff());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$expDate(((OrderInfoRealmProxyInterface) realmObject).realmGet$expDate());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderDocOff(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderDocOff());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderState(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderState());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$permDpt(((OrderInfoRealmProxyInterface) realmObject).realmGet$permDpt());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$dptName(((OrderInfoRealmProxyInterface) realmObject).realmGet$dptName());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderDocOnId(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderDocOnId());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$orderMessage(((OrderInfoRealmProxyInterface) realmObject).realmGet$orderMessage());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$permTimeDesc(((OrderInfoRealmProxyInterface) realmObject).realmGet$permTimeDesc());
        ((OrderInfoRealmProxyInterface) unmanagedObject).realmSet$permTimeNurs(((OrderInfoRealmProxyInterface) realmObject).realmGet$permTimeNurs());
        // The copy carries every string property; this model has no links, so depth only affects
        // whether a copy is made at all.
        return unmanagedObject;
    }

    /**
     * Builds a readable dump of every property of a managed object. It reads the row, so it
     * follows the same thread and validity rules as the getters.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or one whose Realm is closed prints as this fixed text instead of
        // throwing from the getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output reads like OrderInfo = proxy[{hosId:H1},{longOrderTg:null},...] with one
        // braced pair per property, separated by commas.
        StringBuilder stringBuilder = new StringBuilder("OrderInfo = proxy[");
        stringBuilder.append("{hosId:");
        // The getter is called twice, once for the null test and once for the value, and a null
        // column prints as the text null.
        stringBuilder.append(realmGet$hosId() != null ? realmGet$hosId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longOrderTg:");
        stringBuilder.append(realmGet$longOrderTg() != null ? realmGet$longOrderTg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderGrpId:");
        stringBuilder.append(realmGet$orderGrpId() != null ? realmGet$orderGrpId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderSecSeq:");
        stringBuilder.append(realmGet$orderSecSeq() != null ? realmGet$orderSecSeq() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderContent:");
        stringBuilder.append(realmGet$orderContent() != null ? realmGet$orderContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderCode:");
        stringBuilder.append(realmGet$orderCode() != null ? realmGet$orderCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{drugDose:");
        stringBuilder.append(realmGet$drugDose() != null ? realmGet$drugDose() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doseUnit:");
        stringBuilder.append(realmGet$doseUnit() != null ? realmGet$doseUnit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fregTimes:");
        stringBuilder.append(realmGet$fregTimes() != null ? realmGet$fregTimes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doseTotal:");
        stringBuilder.append(realmGet$doseTotal() != null ? realmGet$doseTotal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{drugSupWay:");
        stringBuilder.append(realmGet$drugSupWay() != null ? realmGet$drugSupWay() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderType:");
        stringBuilder.append(realmGet$orderType() != null ? realmGet$orderType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{effDate:");
        stringBuilder.append(realmGet$effDate() != null ? realmGet$effDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDateOn:");
        stringBuilder.append(realmGet$orderDateOn() != null ? realmGet$orderDateOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDocOn:");
        stringBuilder.append(realmGet$orderDocOn() != null ? realmGet$orderDocOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderNursOn:");
        stringBuilder.append(realmGet$orderNursOn() != null ? realmGet$orderNursOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderNursOff:");
        stringBuilder.append(realmGet$orderNursOff() != null ? realmGet$orderNursOff() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expDate:");
        stringBuilder.append(realmGet$expDate() != null ? realmGet$expDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDocOff:");
        stringBuilder.append(realmGet$orderDocOff() != null ? realmGet$orderDocOff() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderState:");
        stringBuilder.append(realmGet$orderState() != null ? realmGet$orderState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permDpt:");
        stringBuilder.append(realmGet$permDpt() != null ? realmGet$permDpt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dptName:");
        stringBuilder.append(realmGet$dptName() != null ? realmGet$dptName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDocOnId:");
        stringBuilder.append(realmGet$orderDocOnId() != null ? realmGet$orderDocOnId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderMessage:");
        stringBuilder.append(realmGet$orderMessage() != null ? realmGet$orderMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permTimeDesc:");
        stringBuilder.append(realmGet$permTimeDesc() != null ? realmGet$permTimeDesc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permTimeNurs:");
        stringBuilder.append(realmGet$permTimeNurs() != null ? realmGet$permTimeNurs() : "null");
        stringBuilder.append("}");
        // The closing bracket follows the last pair directly, without a trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding to Realm code that works with any proxy, such as the same-Realm checks
     * in copyOrUpdate and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the identity of the stored row, not the property values: Realm file path, table name
     * and row index. Two proxies for the same row therefore hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        // The Realm and row must be set, so this throws NullPointerException on a proxy whose
        // context was never injected.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starting from 17 and multiplying by 31 before each term mixes the three parts; a null
        // path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded into an int by XOR-ing its high 32 bits onto its low ones.
        // Index 5 contributes 5, while index 4294967297 (2 to the 32nd plus 1) gives 4294967296,
        // which the int cast turns into 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, whatever their field values. A plain OrderInfo never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so only another OrderInfoRealmProxy can be
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        OrderInfoRealmProxy aOrderInfo = (OrderInfoRealmProxy)o;

        // Paths are compared with null handled on both sides: two null paths match, and one null
        // path against a non-null one does not.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aOrderInfo.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOrderInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After matching path and table, the row index alone decides; two different rows with
        // identical content are not equal.
        if (proxyState.getRow$realm().getIndex() != aOrderInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The returned name must match the table name used by the schema builder and the column info
     * constructor.
     */
    public static String getSimpleClassName() {
        return "OrderInfo";
    }
}
