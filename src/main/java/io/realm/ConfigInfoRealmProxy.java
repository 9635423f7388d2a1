/*
 * Backs the ConfigInfo model with rows of a Realm table: each accessor reads or writes one column
 * of the row held in proxyState, using column indexes looked up once into ConfigInfoColumnInfo.
 * Twenty-three columns are nullable strings, userInfo and moduleConfig each link to one object,
 * and aiLimit is a list of links. The static methods turn outside data into rows: JSON objects and
 * streams, unmanaged objects through copy and copyOrUpdate, and bulk insert and insertOrUpdate
 * paths that write with native table calls and share a cache map so each source object becomes one
 * row. createDetachedCopy goes the other way, building unmanaged objects down to a chosen depth.
 * Field order must stay the same in the column info, FIELD_NAMES and the schema builder.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.iflytek.medicalassistant.domain.AiLimitInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.ModuleConfigInfo;
import com.iflytek.medicalassistant.domain.UserInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoRealmProxy extends ConfigInfo
    implements RealmObjectProxy, ConfigInfoRealmProxyInterface {

  /**
   * Holds the column index of every persisted field, so accessors address the row by a stored long
   * instead of looking a name up on each call. realm$injectObjectContext hands an instance to each
   * proxy, and every getter and setter below reads its index from there.
   */
  static final class ConfigInfoColumnInfo extends ColumnInfo {
    /**
     * Each long in this block is a column index filled by addColumnDetails in the schema
     * constructor and carried over by copy; nothing else in this class writes them, so a stale
     * index can only come from the schema they were built against.
     */
    long business_IPIndex;
    long rep_pro_nameIndex;
    long hos_codeIndex;
    long repository_IPIndex;
    long bs_pro_nameIndex;
    long hos_nameIndex;
    long config_IdIndex;
    long delTypeIndex;
    long showStateIndex;
    /**
     * Index of a single-object link column; it is read with isNullLink and getLink and written
     * with setLink or nullifyLink, never with the string calls.
     */
    long userInfoIndex;
    long privateCloudIndex;
    long moduleConfigIndex;
    long recommendUrlIndex;
    long monitorUrlIndex;
    long historyUrlIndex;
    long cdssWebUrlIndex;
    long wanfangDateIndex;
    long wanfangFlagIndex;
    long webshopUrlIndex;
    long dayDptUrlIndex;
    long aiDiagStatusIndex;
    /**
     * Index of the list-of-links column; getModelList and new OsList wrap this column instead of
     * reading a plain value from it.
     */
    long aiLimitIndex;
    long caseCollectionFlagIndex;
    long param1Index;
    long isSnapIndex;
    long isCaIndex;

    /**
     * Resolves every column index against the live schema for the class named "ConfigInfo". The 26
     * given to super equals the number of addColumnDetails calls below, and also the count used by
     * FIELD_NAMES and createExpectedObjectSchemaInfo.
     */
    ConfigInfoColumnInfo(OsSchemaInfo schemaInfo) {
      super(26);
      // The same class name string appears in createExpectedObjectSchemaInfo and
      // getSimpleClassName; all three have to agree for the indexes to refer to this class's
      // table.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ConfigInfo");
      this.business_IPIndex = addColumnDetails("business_IP", objectSchemaInfo);
      this.rep_pro_nameIndex = addColumnDetails("rep_pro_name", objectSchemaInfo);
      this.hos_codeIndex = addColumnDetails("hos_code", objectSchemaInfo);
      this.repository_IPIndex = addColumnDetails("repository_IP", objectSchemaInfo);
      this.bs_pro_nameIndex = addColumnDetails("bs_pro_name", objectSchemaInfo);
      this.hos_nameIndex = addColumnDetails("hos_name", objectSchemaInfo);
      this.config_IdIndex = addColumnDetails("config_Id", objectSchemaInfo);
      this.delTypeIndex = addColumnDetails("delType", objectSchemaInfo);
      this.showStateIndex = addColumnDetails("showState", objectSchemaInfo);
      this.userInfoIndex = addColumnDetails("userInfo", objectSchemaInfo);
      this.privateCloudIndex = addColumnDetails("privateCloud", objectSchemaInfo);
      this.moduleConfigIndex = addColumnDetails("moduleConfig", objectSchemaInfo);
      this.recommendUrlIndex = addColumnDetails("recommendUrl", objectSchemaInfo);
      this.monitorUrlIndex = addColumnDetails("monitorUrl", objectSchemaInfo);
      this.historyUrlIndex = addColumnDetails("historyUrl", objectSchemaInfo);
      this.cdssWebUrlIndex = addColumnDetails("cdssWebUrl", objectSchemaInfo);
      this.wanfangDateIndex = addColumnDetails("wanfangDate", objectSchemaInfo);
      this.wanfangFlagIndex = addColumnDetails("wanfangFlag", objectSchemaInfo);
      this.webshopUrlIndex = addColumnDetails("webshopUrl", objectSchemaInfo);
      this.dayDptUrlIndex = addColumnDetails("dayDptUrl", objectSchemaInfo);
      this.aiDiagStatusIndex = addColumnDetails("aiDiagStatus", objectSchemaInfo);
      this.aiLimitIndex = addColumnDetails("aiLimit", objectSchemaInfo);
      this.caseCollectionFlagIndex = addColumnDetails("caseCollectionFlag", objectSchemaInfo);
      this.param1Index = addColumnDetails("param1", objectSchemaInfo);
      this.isSnapIndex = addColumnDetails("isSnap", objectSchemaInfo);
      this.isCaIndex = addColumnDetails("isCa", objectSchemaInfo);
    }

    /**
     * Copy constructor used by copy(boolean): the base class receives the source and the mutable
     * flag, then copy(src, this) carries over all 26 indexes.
     */
    ConfigInfoColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    /**
     * Returns a new column info with the same indexes; the mutable flag is only passed through to
     * the base class constructor.
     */
    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new ConfigInfoColumnInfo(this, mutable);
    }

    /**
     * Copies the 26 indexes field by field. Both arguments must be ConfigInfoColumnInfo or the
     * casts throw ClassCastException. A column added to the class needs a line here as well;
     * otherwise copies keep that index at the Java default of zero.
     */
    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final ConfigInfoColumnInfo src = (ConfigInfoColumnInfo) rawSrc;
      final ConfigInfoColumnInfo dst = (ConfigInfoColumnInfo) rawDst;
      dst.business_IPIndex = src.business_IPIndex;
      dst.rep_pro_nameIndex = src.rep_pro_nameIndex;
      dst.hos_codeIndex = src.hos_codeIndex;
      dst.repository_IPIndex = src.repository_IPIndex;
      dst.bs_pro_nameIndex = src.bs_pro_nameIndex;
      dst.hos_nameIndex = src.hos_nameIndex;
      dst.config_IdIndex = src.config_IdIndex;
      dst.delTypeIndex = src.delTypeIndex;
      dst.showStateIndex = src.showStateIndex;
      dst.userInfoIndex = src.userInfoIndex;
      dst.privateCloudIndex = src.privateCloudIndex;
      dst.moduleConfigIndex = src.moduleConfigIndex;
      dst.recommendUrlIndex = src.recommendUrlIndex;
      dst.monitorUrlIndex = src.monitorUrlIndex;
      dst.historyUrlIndex = src.historyUrlIndex;
      dst.cdssWebUrlIndex = src.cdssWebUrlIndex;
      dst.wanfangDateIndex = src.wanfangDateIndex;
      dst.wanfangFlagIndex = src.wanfangFlagIndex;
      dst.webshopUrlIndex = src.webshopUrlIndex;
      dst.dayDptUrlIndex = src.dayDptUrlIndex;
      dst.aiDiagStatusIndex = src.aiDiagStatusIndex;
      dst.aiLimitIndex = src.aiLimitIndex;
      dst.caseCollectionFlagIndex = src.caseCollectionFlagIndex;
      dst.param1Index = src.param1Index;
      dst.isSnapIndex = src.isSnapIndex;
      dst.isCaIndex = src.isCaIndex;
    }
  }

  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance to
   * every caller.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  private static final List<String> FIELD_NAMES;
  static {
    // Names in column order, matching the addColumnDetails calls; the list is sized for exactly
    // the 26 entries added below.
    List<String> fieldNames = new ArrayList<String>(26);
    fieldNames.add("business_IP");
    fieldNames.add("rep_pro_name");
    fieldNames.add("hos_code");
    fieldNames.add("repository_IP");
    fieldNames.add("bs_pro_name");
    fieldNames.add("hos_name");
    fieldNames.add("config_Id");
    fieldNames.add("delType");
    fieldNames.add("showState");
    fieldNames.add("userInfo");
    fieldNames.add("privateCloud");
    fieldNames.add("moduleConfig");
    fieldNames.add("recommendUrl");
    fieldNames.add("monitorUrl");
    fieldNames.add("historyUrl");
    fieldNames.add("cdssWebUrl");
    fieldNames.add("wanfangDate");
    fieldNames.add("wanfangFlag");
    fieldNames.add("webshopUrl");
    fieldNames.add("dayDptUrl");
    fieldNames.add("aiDiagStatus");
    fieldNames.add("aiLimit");
    fieldNames.add("caseCollectionFlag");
    fieldNames.add("param1");
    fieldNames.add("isSnap");
    fieldNames.add("isCa");
    // Wrapping the list makes getFieldNames return a view that callers cannot change.
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Set by realm$injectObjectContext from the object context; every getter and setter reads its
   * column index from here.
   */
  private ConfigInfoColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs; afterwards holds the Realm, the row, the
   * default-value switch and the excluded field names for this object.
   */
  private ProxyState<ConfigInfo> proxyState;
  /**
   * Lazily built by realmGet$aiLimit and reused afterwards, so repeated calls return the same
   * RealmList over the same native list.
   */
  private RealmList<AiLimitInfo> aiLimitRealmList;

  /**
   * The body dereferences proxyState, so realm$injectObjectContext must already have filled it
   * when this runs. setConstructionFinished ends the phase in which the setters take their
   * isUnderConstruction branch.
   */
  ConfigInfoRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Pulls the Realm, row, column info and construction options from BaseRealm.objectContext. The
   * early return keeps a second call from replacing state that is already set.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The cast expects the context to carry ConfigInfoColumnInfo; a context prepared for another
    // model class throws ClassCastException here.
    this.columnInfo = (ConfigInfoColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<ConfigInfo>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // The default-value switch and the exclude list are copied in so the setters' construction
    // branch can consult them without going back to the context.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Reads the business_IP string from the bound row after checkIfValid; a null cell comes back as
   * null.
   */
  @Override
  public String realmGet$business_IP() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.business_IPIndex);
  }

  /**
   * Writes business_IP in one of two ways. While the object is still under construction, the value
   * is dropped if defaults are not accepted, otherwise it goes through the Table with the row's
   * index and a trailing true flag, with no validity check. After construction, checkIfValid runs
   * first and the write goes through the Row. In both branches null clears the cell with setNull
   * instead of storing a string, which the nullable column allows.
   */
  @Override
  public void realmSet$business_IP(String value) {
    if (proxyState.isUnderConstruction()) {
      // Returning here means a value assigned during construction leaves the new row's column as
      // it was created.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // The row is fetched once into a local, and its table and index are used for the write
      // rather than Row methods.
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.business_IPIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.business_IPIndex, row.getIndex(), value, true);
      return;
    }
    // checkIfValid precedes the write, so an invalid Realm is reported before the row is touched.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.business_IPIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.business_IPIndex, value);
  }

  /**
   * Same read path as realmGet$business_IP, on rep_pro_nameIndex.
   */
  @Override
  public String realmGet$rep_pro_name() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.rep_pro_nameIndex);
  }

  /**
   * Same two-branch write as realmSet$business_IP on rep_pro_nameIndex.
   * createOrUpdateUsingJsonObject and copy write this column through this method, while the insert
   * and insertOrUpdate paths write it with Table.nativeSetString, so a rule added here would not
   * reach them.
   */
  @Override
  public void realmSet$rep_pro_name(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.rep_pro_nameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.rep_pro_nameIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.rep_pro_nameIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.rep_pro_nameIndex, value);
  }

  /**
   * Like every string getter here, returns the stored value directly; there is no per-field cache,
   * unlike realmGet$aiLimit.
   */
  @Override
  public String realmGet$hos_code() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.hos_codeIndex);
  }

  /**
   * Example: on a live object, realmSet$hos_code(null) calls Row.setNull on hos_codeIndex; during
   * construction with defaults accepted, the same call goes to Table.setNull with the row index
   * and true.
   */
  @Override
  public void realmSet$hos_code(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.hos_codeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.hos_codeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.hos_codeIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.hos_codeIndex, value);
  }

  @Override
  public String realmGet$repository_IP() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.repository_IPIndex);
  }

  /**
   * While under construction no validity check is made before the write; outside construction
   * every call checks first and then writes through the Row.
   */
  @Override
  public void realmSet$repository_IP(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.repository_IPIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.repository_IPIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.repository_IPIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.repository_IPIndex, value);
  }

  @Override
  public String realmGet$bs_pro_name() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.bs_pro_nameIndex);
  }

  /**
   * Null and non-null values take separate calls in both branches; a new value replaces the old
   * one whole, with no merging or trimming.
   */
  @Override
  public void realmSet$bs_pro_name(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.bs_pro_nameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.bs_pro_nameIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.bs_pro_nameIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.bs_pro_nameIndex, value);
  }

  @Override
  public String realmGet$hos_name() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.hos_nameIndex);
  }

  /**
   * Every branch ends with a return, so each call makes exactly one write or, when defaults are
   * refused during construction, none.
   */
  @Override
  public void realmSet$hos_name(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.hos_nameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.hos_nameIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.hos_nameIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.hos_nameIndex, value);
  }

  @Override
  public String realmGet$config_Id() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.config_IdIndex);
  }

  /**
   * The schema gives config_Id no primary-key or index flag, so setting it never looks up another
   * row and equal values may sit in several rows.
   */
  @Override
  public void realmSet$config_Id(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.config_IdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.config_IdIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.config_IdIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.config_IdIndex, value);
  }

  @Override
  public String realmGet$delType() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.delTypeIndex);
  }

  /**
   * Stores the value as given; nothing here checks it against a set of allowed values.
   */
  @Override
  public void realmSet$delType(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.delTypeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.delTypeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.delTypeIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.delTypeIndex, value);
  }

  @Override
  public String realmGet$showState() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.showStateIndex);
  }

  /**
   * The construction branch reads columnInfo, which realm$injectObjectContext fills before the
   * constructor body; a call before injection would dereference a null proxyState.
   */
  @Override
  public void realmSet$showState(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.showStateIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.showStateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.showStateIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.showStateIndex, value);
  }

  /**
   * Returns null for an empty link; otherwise asks the Realm for a UserInfo bound to the row index
   * returned by getLink. Nothing is cached here, unlike aiLimit, so each call goes back to the
   * Realm.
   */
  @Override
  public UserInfo realmGet$userInfo() {
    proxyState.getRealm$realm().checkIfValid();
    // The empty-link test comes first, so getLink is only read when a target row exists.
    if (proxyState.getRow$realm().isNullLink(columnInfo.userInfoIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(UserInfo.class, proxyState.getRow$realm().getLink(columnInfo.userInfoIndex), false, Collections.<String>emptyList());
  }

  /**
   * Sets or clears the single link to a UserInfo. During construction it honours the default-value
   * switch and the exclude list, copies an unmanaged value into the Realm, then links by row index
   * through the Table. On a live object it checks validity, clears the link for null, and
   * otherwise links the value's own row through the Row; no copyToRealm happens on that path.
   */
  @Override
  public void realmSet$userInfo(UserInfo value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // createOrUpdateUsingJsonObject lists userInfo in excludeFields whenever its JSON has that
      // key, so a value assigned during construction is ignored and the JSON value is written
      // afterwards.
      if (proxyState.getExcludeFields$realm().contains("userInfo")) {
        return;
      }
      // An unmanaged UserInfo is first copied into this Realm with copyToRealm, because a link
      // stores a row index; the caller's own object stays unmanaged and later edits to it do not
      // reach the stored copy.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.userInfoIndex);
        return;
      }
      // checkValidObject runs on the managed value before its row index is read for the link.
      proxyState.checkValidObject(value);
      row.getTable().setLink(columnInfo.userInfoIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.userInfoIndex);
      return;
    }
    proxyState.checkValidObject(value);
    // The stored link is the row index of the value's own row, taken through its proxy state.
    proxyState.getRow$realm().setLink(columnInfo.userInfoIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @Override
  public String realmGet$privateCloud() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.privateCloudIndex);
  }

  /**
   * Same two-branch write as the other string setters, on privateCloudIndex.
   */
  @Override
  public void realmSet$privateCloud(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.privateCloudIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.privateCloudIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.privateCloudIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.privateCloudIndex, value);
  }

  /**
   * Mirrors realmGet$userInfo for the moduleConfig link: null for an empty link, otherwise a
   * ModuleConfigInfo bound to the linked row.
   */
  @Override
  public ModuleConfigInfo realmGet$moduleConfig() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.moduleConfigIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(ModuleConfigInfo.class, proxyState.getRow$realm().getLink(columnInfo.moduleConfigIndex), false, Collections.<String>emptyList());
  }

  /**
   * Same rules as realmSet$userInfo: skipped during construction when defaults are refused or
   * moduleConfig is excluded, unmanaged values copied into the Realm first, and null clearing the
   * link with nullifyLink.
   */
  @Override
  public void realmSet$moduleConfig(ModuleConfigInfo value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // createOrUpdateUsingJsonObject adds moduleConfig to the exclude list when its JSON carries
      // the key, so this early return leaves the link for the JSON value.
      if (proxyState.getExcludeFields$realm().contains("moduleConfig")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.moduleConfigIndex);
        return;
      }
      proxyState.checkValidObject(value);
      row.getTable().setLink(columnInfo.moduleConfigIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.moduleConfigIndex);
      return;
    }
    proxyState.checkValidObject(value);
    // On a live object the value must already be managed, since its row index is read through the
    // RealmObjectProxy cast.
    proxyState.getRow$realm().setLink(columnInfo.moduleConfigIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @Override
  public String realmGet$recommendUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.recommendUrlIndex);
  }

  /**
   * Any string is stored as given; nothing parses or checks its form on the way in.
   */
  @Override
  public void realmSet$recommendUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.recommendUrlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.recommendUrlIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.recommendUrlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.recommendUrlIndex, value);
  }

  @Override
  public String realmGet$monitorUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.monitorUrlIndex);
  }

  /**
   * Only this column changes; other columns of the row, and links from other objects to the row,
   * are untouched.
   */
  @Override
  public void realmSet$monitorUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.monitorUrlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.monitorUrlIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.monitorUrlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.monitorUrlIndex, value);
  }

  /**
   * Reads require a valid Realm too: checkIfValid runs before getString, so reading through an
   * invalid Realm fails instead of returning a value.
   */
  @Override
  public String realmGet$historyUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.historyUrlIndex);
  }

  @Override
  public void realmSet$historyUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.historyUrlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.historyUrlIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.historyUrlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.historyUrlIndex, value);
  }

  @Override
  public String realmGet$cdssWebUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.cdssWebUrlIndex);
  }

  /**
   * copy and createOrUpdateUsingJsonObject pass values straight through, so a JSON null reaches
   * this method as null and clears the cell.
   */
  @Override
  public void realmSet$cdssWebUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.cdssWebUrlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.cdssWebUrlIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.cdssWebUrlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.cdssWebUrlIndex, value);
  }

  @Override
  public String realmGet$wanfangDate() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.wanfangDateIndex);
  }

  /**
   * Held as a string column; no date parsing or conversion happens on the way in or out, so the
   * text read back equals the text written.
   */
  @Override
  public void realmSet$wanfangDate(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.wanfangDateIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.wanfangDateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.wanfangDateIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.wanfangDateIndex, value);
  }

  @Override
  public String realmGet$wanfangFlag() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.wanfangFlagIndex);
  }

  /**
   * A string column, not a boolean one, per the schema builder; callers pass the flag text as is.
   */
  @Override
  public void realmSet$wanfangFlag(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.wanfangFlagIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.wanfangFlagIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.wanfangFlagIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.wanfangFlagIndex, value);
  }

  @Override
  public String realmGet$webshopUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.webshopUrlIndex);
  }

  /**
   * On the construction path the Row is fetched once into a local and its table and index are used
   * for the write.
   */
  @Override
  public void realmSet$webshopUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.webshopUrlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.webshopUrlIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.webshopUrlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.webshopUrlIndex, value);
  }

  @Override
  public String realmGet$dayDptUrl() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.dayDptUrlIndex);
  }

  /**
   * Like the other string setters, it returns nothing and does not report whether the stored value
   * changed.
   */
  @Override
  public void realmSet$dayDptUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.dayDptUrlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.dayDptUrlIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.dayDptUrlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.dayDptUrlIndex, value);
  }

  @Override
  public String realmGet$aiDiagStatus() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.aiDiagStatusIndex);
  }

  /**
   * Two calls with equal strings both write; there is no comparison with the stored value first.
   */
  @Override
  public void realmSet$aiDiagStatus(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.aiDiagStatusIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.aiDiagStatusIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.aiDiagStatusIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.aiDiagStatusIndex, value);
  }

  /**
   * Returns a RealmList over the aiLimit column, creating it on the first call and reusing it
   * afterwards; checkIfValid still runs on every call, even when the cached list is returned.
   */
  @SuppressWarnings("cast")
  @Override
  public RealmList<AiLimitInfo> realmGet$aiLimit() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (aiLimitRealmList != null) {
      return aiLimitRealmList;
    } else {
      // getModelList wraps the native list of links for this row; the RealmList built on it reads
      // and writes that native list directly.
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.aiLimitIndex);
      aiLimitRealmList = new RealmList<AiLimitInfo>(AiLimitInfo.class, osList, proxyState.getRealm$realm());
      return aiLimitRealmList;
    }
  }

  /**
   * Replaces the contents of the aiLimit list. During construction it honours the default-value
   * switch and the exclude list and copies unmanaged items into the Realm; unlike the other
   * setters this branch has no return, so it falls through to the shared update below. The cached
   * aiLimitRealmList is not replaced; the native list under it is rewritten, so the cached list
   * sees the new links.
   */
  @Override
  public void realmSet$aiLimit(RealmList<AiLimitInfo> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // createOrUpdateUsingJsonObject puts aiLimit in the exclude list when its JSON has the key,
      // so construction-time values are skipped and the JSON array is applied afterwards.
      if (proxyState.getExcludeFields$realm().contains("aiLimit")) {
        return;
      }
      // An unmanaged list is rebuilt into a new RealmList whose unmanaged items are copied into
      // the Realm one by one; null items and already managed ones are kept as they are, and the
      // caller's list is left unchanged.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<AiLimitInfo> original = value;
        value = new RealmList<AiLimitInfo>();
        for (AiLimitInfo item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    // Both the construction and the live path arrive here: a validity check, then the update of
    // the row's native list.
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.aiLimitIndex);
    // A null value counts as zero objects, and since skipClearing is then false it reaches
    // removeAll.
    int objects = (value == null) ? 0 : value.size();
    // Equal lengths: overwrite each link in place, otherwise rebuild the list.
    boolean skipClearing = value != null && objects == osList.size();

    // Example: the stored list holds 3 links and value has 3 items, so item i overwrites slot i
    // with setRow; with 2 items instead, removeAll empties the list and two addRow calls append
    // them in order.
    if (skipClearing) {
      for (int i = 0; i < objects; i++) {
        AiLimitInfo linkedObject = value.get(i);
        // checkValidObject runs on each item before its row index is read and stored in the list.
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      // Remove all existing links and add the new ones
      osList.removeAll();
      // The null case returns only after removeAll, so setting null leaves an empty list rather
      // than the old links.
      if (value == null) {
        return;
      }
      for (int i = 0; i < objects; i++) {
        AiLimitInfo linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  @Override
  public String realmGet$caseCollectionFlag() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.caseCollectionFlagIndex);
  }

  /**
   * Same two-branch write as the other string setters; any text is accepted in both branches.
   */
  @Override
  public void realmSet$caseCollectionFlag(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.caseCollectionFlagIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.caseCollectionFlagIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.caseCollectionFlagIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.caseCollectionFlagIndex, value);
  }

  @Override
  public String realmGet$param1() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.param1Index);
  }

  /**
   * Null sets the cell to null; toString then shows this column as null.
   */
  @Override
  public void realmSet$param1(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.param1Index, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.param1Index, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.param1Index);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.param1Index, value);
  }

  @Override
  public String realmGet$isSnap() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.isSnapIndex);
  }

  /**
   * Stored in a string column, not a boolean one, per the schema builder; callers compare the text
   * themselves.
   */
  @Override
  public void realmSet$isSnap(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.isSnapIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.isSnapIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.isSnapIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.isSnapIndex, value);
  }

  @Override
  public String realmGet$isCa() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.isCaIndex);
  }

  /**
   * Last column in the field order. A field added after it needs matching entries in the column
   * info, FIELD_NAMES, the schema builder, toString and every JSON, copy, insert and detached-copy
   * path.
   */
  @Override
  public void realmSet$isCa(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.isCaIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.isCaIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.isCaIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.isCaIndex, value);
  }

  /**
   * Describes the shape this class expects: the class name, 26 persisted properties in column
   * order, string columns whose primary-key, indexed and required flags are all false so they may
   * hold null, two single-object links and one list of links, each naming its target class.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The 26 equals the number of properties added below; changing one without the other breaks
    // the match.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ConfigInfo", 26, 0);
    builder.addPersistedProperty("business_IP", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("rep_pro_name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("hos_code", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("repository_IP", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("bs_pro_name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("hos_name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("config_Id", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("delType", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("showState", RealmFieldType.STRING, false, false, false);
    // Link properties take the target class name instead of flags; this one points at UserInfo
    // rows.
    builder.addPersistedLinkProperty("userInfo", RealmFieldType.OBJECT, "UserInfo");
    builder.addPersistedProperty("privateCloud", RealmFieldType.STRING, false, false, false);
    builder.addPersistedLinkProperty("moduleConfig", RealmFieldType.OBJECT, "ModuleConfigInfo");
    builder.addPersistedProperty("recommendUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("monitorUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("historyUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("cdssWebUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("wanfangDate", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("wanfangFlag", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("webshopUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("dayDptUrl", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("aiDiagStatus", RealmFieldType.STRING, false, false, false);
    // A LIST link column; realmGet$aiLimit reads it through getModelList and the insert paths open
    // it with new OsList.
    builder.addPersistedLinkProperty("aiLimit", RealmFieldType.LIST, "AiLimitInfo");
    builder.addPersistedProperty("caseCollectionFlag", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("param1", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("isSnap", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("isCa", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  /**
   * Returns the single instance built at class load; callers share it.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Builds fresh column info from a live schema, so the indexes reflect the columns actually found
   * there.
   */
  public static ConfigInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ConfigInfoColumnInfo(schemaInfo);
  }

  /**
   * Matches the class name used in the schema builder and in the column info lookup.
   */
  public static String getSimpleClassName() {
    return "ConfigInfo";
  }

  /**
   * Returns the unmodifiable list, so any attempt to change it throws
   * UnsupportedOperationException.
   */
  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * Creates a new managed ConfigInfo row and fills it from a JSON object. Keys absent from the
   * JSON leave the column as created, keys present with JSON null write null, and other values go
   * through the setters. The update flag is passed only to the nested UserInfo, ModuleConfigInfo
   * and AiLimitInfo calls; the ConfigInfo row itself is created on every call.
   */
  @SuppressWarnings("cast")
  public static ConfigInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 3 covers the three link names that may be added; listing a link here keeps
    // construction-time values from being written to it before the JSON value is.
    final List<String> excludeFields = new ArrayList<String>(3);
    if (json.has("userInfo")) {
      excludeFields.add("userInfo");
    }
    if (json.has("moduleConfig")) {
      excludeFields.add("moduleConfig");
    }
    if (json.has("aiLimit")) {
      excludeFields.add("aiLimit");
    }
    // The object is created before any field is read, so each setter below writes straight into
    // its row.
    ConfigInfo obj = realm.createObjectInternal(ConfigInfo.class, true, excludeFields);
    final ConfigInfoRealmProxyInterface objProxy = (ConfigInfoRealmProxyInterface) obj;
    // Each string key follows the same has, isNull, getString pattern; a new column needs a block
    // like this one.
    if (json.has("business_IP")) {
      if (json.isNull("business_IP")) {
        objProxy.realmSet$business_IP(null);
      } else {
        objProxy.realmSet$business_IP((String) json.getString("business_IP"));
      }
    }
    if (json.has("rep_pro_name")) {
      if (json.isNull("rep_pro_name")) {
        objProxy.realmSet$rep_pro_name(null);
      } else {
        objProxy.realmSet$rep_pro_name((String) json.getString("rep_pro_name"));
      }
    }
    if (json.has("hos_code")) {
      if (json.isNull("hos_code")) {
        objProxy.realmSet$hos_code(null);
      } else {
        objProxy.realmSet$hos_code((String) json.getString("hos_code"));
      }
    }
    if (json.has("repository_IP")) {
      if (json.isNull("repository_IP")) {
        objProxy.realmSet$repository_IP(null);
      } else {
        objProxy.realmSet$repository_IP((String) json.getString("repository_IP"));
      }
    }
    if (json.has("bs_pro_name")) {
      if (json.isNull("bs_pro_name")) {
        objProxy.realmSet$bs_pro_name(null);
      } else {
        objProxy.realmSet$bs_pro_name((String) json.getString("bs_pro_name"));
      }
    }
    if (json.has("hos_name")) {
      if (json.isNull("hos_name")) {
        objProxy.realmSet$hos_name(null);
      } else {
        objProxy.realmSet$hos_name((String) json.getString("hos_name"));
      }
    }
    if (json.has("config_Id")) {
      if (json.isNull("config_Id")) {
        objProxy.realmSet$config_Id(null);
      } else {
        objProxy.realmSet$config_Id((String) json.getString("config_Id"));
      }
    }
    if (json.has("delType")) {
      if (json.isNull("delType")) {
        objProxy.realmSet$delType(null);
      } else {
        objProxy.realmSet$delType((String) json.getString("delType"));
      }
    }
    if (json.has("showState")) {
      if (json.isNull("showState")) {
        objProxy.realmSet$showState(null);
      } else {
        objProxy.realmSet$showState((String) json.getString("showState"));
      }
    }
    if (json.has("userInfo")) {
      if (json.isNull("userInfo")) {
        objProxy.realmSet$userInfo(null);
      } else {
        // The nested object is created or updated through UserInfoRealmProxy with the same realm
        // and update flag, then linked; getJSONObject throws JSONException if the value is not an
        // object.
        UserInfo userInfoObj = UserInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("userInfo"), update);
        objProxy.realmSet$userInfo(userInfoObj);
      }
    }
    if (json.has("privateCloud")) {
      if (json.isNull("privateCloud")) {
        objProxy.realmSet$privateCloud(null);
      } else {
        objProxy.realmSet$privateCloud((String) json.getString("privateCloud"));
      }
    }
    if (json.has("moduleConfig")) {
      if (json.isNull("moduleConfig")) {
        objProxy.realmSet$moduleConfig(null);
      } else {
        // Same handling as userInfo, through ModuleConfigInfoRealmProxy.
        ModuleConfigInfo moduleConfigObj = ModuleConfigInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("moduleConfig"), update);
        objProxy.realmSet$moduleConfig(moduleConfigObj);
      }
    }
    if (json.has("recommendUrl")) {
      if (json.isNull("recommendUrl")) {
        objProxy.realmSet$recommendUrl(null);
      } else {
        objProxy.realmSet$recommendUrl((String) json.getString("recommendUrl"));
      }
    }
    if (json.has("monitorUrl")) {
      if (json.isNull("monitorUrl")) {
        objProxy.realmSet$monitorUrl(null);
      } else {
        objProxy.realmSet$monitorUrl((String) json.getString("monitorUrl"));
      }
    }
    if (json.has("historyUrl")) {
      if (json.isNull("historyUrl")) {
        objProxy.realmSet$historyUrl(null);
      } else {
        objProxy.realmSet$historyUrl((String) json.getString("historyUrl"));
      }
    }
    if (json.has("cdssWebUrl")) {
      if (json.isNull("cdssWebUrl")) {
        objProxy.realmSet$cdssWebUrl(null);
      } else {
        objProxy.realmSet$cdssWebUrl((String) json.getString("cdssWebUrl"));
      }
    }
    if (json.has("wanfangDate")) {
      if (json.isNull("wanfangDate")) {
        objProxy.realmSet$wanfangDate(null);
      } else {
        objProxy.realmSet$wanfangDate((String) json.getString("wanfangDate"));
      }
    }
    if (json.has("wanfangFlag")) {
      if (json.isNull("wanfangFlag")) {
        objProxy.realmSet$wanfangFlag(null);
      } else {
        objProxy.realmSet$wanfangFlag((String) json.getString("wanfangFlag"));
      }
    }
    if (json.has("webshopUrl")) {
      if (json.isNull("webshopUrl")) {
        objProxy.realmSet$webshopUrl(null);
      } else {
        objProxy.realmSet$webshopUrl((String) json.getString("webshopUrl"));
      }
    }
    if (json.has("dayDptUrl")) {
      if (json.isNull("dayDptUrl")) {
        objProxy.realmSet$dayDptUrl(null);
      } else {
        objProxy.realmSet$dayDptUrl((String) json.getString("dayDptUrl"));
      }
    }
    if (json.has("aiDiagStatus")) {
      if (json.isNull("aiDiagStatus")) {
        objProxy.realmSet$aiDiagStatus(null);
      } else {
        objProxy.realmSet$aiDiagStatus((String) json.getString("aiDiagStatus"));
      }
    }
    if (json.has("aiLimit")) {
      if (json.isNull("aiLimit")) {
        // JSON null passes null to realmSet$aiLimit, which empties the stored list.
        objProxy.realmSet$aiLimit(null);
      } else {
        // The list is cleared first, then each array element becomes an AiLimitInfo and is
        // appended, so the stored list ends up holding exactly the array's items in array order;
        // an empty array leaves it empty.
        objProxy.realmGet$aiLimit().clear();
        JSONArray array = json.getJSONArray("aiLimit");
        for (int i = 0; i < array.length(); i++) {
          // getJSONObject throws JSONException for an element that is not an object, which aborts
          // the call after earlier elements were already appended.
          JSONObject item = array.getJSONObject(i);
          AiLimitInfo aiLimitInfoObj = AiLimitInfoRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
          objProxy.realmGet$aiLimit().add(aiLimitInfoObj);
        }
      }
    }
    if (json.has("caseCollectionFlag")) {
      if (json.isNull("caseCollectionFlag")) {
        objProxy.realmSet$caseCollectionFlag(null);
      } else {
        objProxy.realmSet$caseCollectionFlag((String) json.getString("caseCollectionFlag"));
      }
    }
    if (json.has("param1")) {
      if (json.isNull("param1")) {
        objProxy.realmSet$param1(null);
      } else {
        objProxy.realmSet$param1((String) json.getString("param1"));
      }
    }
    if (json.has("isSnap")) {
      if (json.isNull("isSnap")) {
        objProxy.realmSet$isSnap(null);
      } else {
        objProxy.realmSet$isSnap((String) json.getString("isSnap"));
      }
    }
    if (json.has("isCa")) {
      if (json.isNull("isCa")) {
        objProxy.realmSet$isCa(null);
      } else {
        objProxy.realmSet$isCa((String) json.getString("isCa"));
      }
    }
    // The returned object is the managed proxy made by createObjectInternal.
    return obj;
  }

  /**
   * Reads one JSON object from the stream into a new unmanaged ConfigInfo, then copies it into the
   * Realm with copyToRealm and returns the managed copy. No exclude list is built here, since the
   * object is filled outside the Realm first. Keys not listed are skipped, and a repeated key
   * overwrites the earlier value.
   */
  @SuppressWarnings("cast")
  public static ConfigInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    ConfigInfo obj = new ConfigInfo();
    final ConfigInfoRealmProxyInterface objProxy = (ConfigInfoRealmProxyInterface) obj;
    // The reader must be positioned at the start of an object, or beginObject throws.
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("business_IP")) {
        // peek decides between reading a string and consuming a JSON null; skipValue is needed for
        // null so the reader moves past that token before the next nextName.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$business_IP((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$business_IP(null);
        }
      } else if (name.equals("rep_pro_name")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$rep_pro_name((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$rep_pro_name(null);
        }
      } else if (name.equals("hos_code")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$hos_code((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$hos_code(null);
        }
      } else if (name.equals("repository_IP")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$repository_IP((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$repository_IP(null);
        }
      } else if (name.equals("bs_pro_name")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$bs_pro_name((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$bs_pro_name(null);
        }
      } else if (name.equals("hos_name")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$hos_name((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$hos_name(null);
        }
      } else if (name.equals("config_Id")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$config_Id((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$config_Id(null);
        }
      } else if (name.equals("delType")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$delType((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$delType(null);
        }
      } else if (name.equals("showState")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$showState((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$showState(null);
        }
      } else if (name.equals("userInfo")) {
        // For links the test is reversed: null is consumed and the link cleared, anything else is
        // read as a nested object.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$userInfo(null);
        } else {
          // The nested object is read from the same reader by UserInfoRealmProxy, and the loop
          // continues with the next key after it returns.
          UserInfo userInfoObj = UserInfoRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$userInfo(userInfoObj);
        }
      } else if (name.equals("privateCloud")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$privateCloud((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$privateCloud(null);
        }
      } else if (name.equals("moduleConfig")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$moduleConfig(null);
        } else {
          ModuleConfigInfo moduleConfigObj = ModuleConfigInfoRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$moduleConfig(moduleConfigObj);
        }
      } else if (name.equals("recommendUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$recommendUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$recommendUrl(null);
        }
      } else if (name.equals("monitorUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$monitorUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$monitorUrl(null);
        }
      } else if (name.equals("historyUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$historyUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$historyUrl(null);
        }
      } else if (name.equals("cdssWebUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$cdssWebUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$cdssWebUrl(null);
        }
      } else if (name.equals("wanfangDate")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$wanfangDate((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$wanfangDate(null);
        }
      } else if (name.equals("wanfangFlag")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$wanfangFlag((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$wanfangFlag(null);
        }
      } else if (name.equals("webshopUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$webshopUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$webshopUrl(null);
        }
      } else if (name.equals("dayDptUrl")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$dayDptUrl((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$dayDptUrl(null);
        }
      } else if (name.equals("aiDiagStatus")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$aiDiagStatus((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$aiDiagStatus(null);
        }
      } else if (name.equals("aiLimit")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$aiLimit(null);
        } else {
          // A fresh list replaces any earlier one, so if aiLimit appears twice only the last
          // array's items remain; each array element is read as an AiLimitInfo and appended.
          objProxy.realmSet$aiLimit(new RealmList<AiLimitInfo>());
          // beginArray and endArray bracket the items, so the array must be a JSON array or the
          // reader throws.
          reader.beginArray();
          while (reader.hasNext()) {
            AiLimitInfo item = AiLimitInfoRealmProxy.createUsingJsonStream(realm, reader);
            objProxy.realmGet$aiLimit().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("caseCollectionFlag")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$caseCollectionFlag((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$caseCollectionFlag(null);
        }
      } else if (name.equals("param1")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$param1((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$param1(null);
        }
      } else if (name.equals("isSnap")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$isSnap((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$isSnap(null);
        }
      } else if (name.equals("isCa")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$isCa((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$isCa(null);
        }
      } else {
        // Unknown keys are skipped whole, including nested objects or arrays, so extra fields do
        // not stop the parse.
        reader.skipValue();
      }
    }
    reader.endObject();
    // copyToRealm makes the managed row from the filled unmanaged object; the returned object, not
    // obj, is the managed one.
    return realm.copyToRealm(obj);
  }

  /**
   * Returns a managed ConfigInfo for the given object. An object already managed by a Realm at the
   * same path comes back unchanged, one from a Realm on another thread raises
   * IllegalArgumentException, and otherwise a copy made earlier in this operation is reused from
   * cache or copy builds a new one. The update flag is only handed on to copy.
   */
  public static ConfigInfo copyOrUpdate(Realm realm, ConfigInfo object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // A proxy whose state has no Realm is treated like an unmanaged object and falls through to
      // the cache lookup and copy.
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes before the path check, so an object from the same file but
        // another thread is still refused.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same thread and same path means the object already lives in this Realm, so it is
        // returned without copying.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // cache maps source objects to their managed copies for the whole operation, so the same
    // source reached twice yields one row.
    RealmModel realmObject = (RealmObjectProxy) cache.get(object);
    if (realmObject != null) {
      return (ConfigInfo) realmObject;
    } else {
      return copy(realm, object, update, cache);
    }
  }

  /**
   * Creates a new managed row and copies every field from newObject through the getters and
   * setters; links are resolved through cache or by recursive copyOrUpdate calls on the linked
   * proxies.
   */
  public static ConfigInfo copy(Realm realm, ConfigInfo newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // A second lookup here lets callers that reach copy directly still reuse an earlier copy of
    // the same object.
    RealmObjectProxy realmObject = (RealmObjectProxy) cache.get(newObject);
    if (realmObject != null) {
      return (ConfigInfo) realmObject;
    }
    final ConfigInfoRealmProxyInterface realmObjectSource = (ConfigInfoRealmProxyInterface) newObject;
    ConfigInfo realmObjectCopy = realm.createObjectInternal(ConfigInfo.class, false, Collections.<String>emptyList());
    // The new copy goes into cache before any link is followed, so a link chain that leads back to
    // newObject resolves to this copy instead of recursing without end.
    cache.put(newObject, (RealmObjectProxy) realmObjectCopy);

    final ConfigInfoRealmProxyInterface realmObjectCopyProxy = (ConfigInfoRealmProxyInterface) realmObjectCopy;

    realmObjectCopyProxy.realmSet$business_IP(realmObjectSource.realmGet$business_IP());
    realmObjectCopyProxy.realmSet$rep_pro_name(realmObjectSource.realmGet$rep_pro_name());
    realmObjectCopyProxy.realmSet$hos_code(realmObjectSource.realmGet$hos_code());
    realmObjectCopyProxy.realmSet$repository_IP(realmObjectSource.realmGet$repository_IP());
    realmObjectCopyProxy.realmSet$bs_pro_name(realmObjectSource.realmGet$bs_pro_name());
    realmObjectCopyProxy.realmSet$hos_name(realmObjectSource.realmGet$hos_name());
    realmObjectCopyProxy.realmSet$config_Id(realmObjectSource.realmGet$config_Id());
    realmObjectCopyProxy.realmSet$delType(realmObjectSource.realmGet$delType());
    realmObjectCopyProxy.realmSet$showState(realmObjectSource.realmGet$showState());

    UserInfo userInfoObj = realmObjectSource.realmGet$userInfo();
    if (userInfoObj == null) {
      realmObjectCopyProxy.realmSet$userInfo(null);
    } else {
      // A UserInfo already copied in this operation is linked directly; otherwise copyOrUpdate
      // copies it, or returns it unchanged when it already lives in this Realm.
      UserInfo cacheuserInfo = (UserInfo) cache.get(userInfoObj);
      if (cacheuserInfo != null) {
        realmObjectCopyProxy.realmSet$userInfo(cacheuserInfo);
      } else {
        realmObjectCopyProxy.realmSet$userInfo(UserInfoRealmProxy.copyOrUpdate(realm, userInfoObj, update, cache));
      }
    }

    realmObjectCopyProxy.realmSet$privateCloud(realmObjectSource.realmGet$privateCloud());

    ModuleConfigInfo moduleConfigObj = realmObjectSource.realmGet$moduleConfig();
    if (moduleConfigObj == null) {
      realmObjectCopyProxy.realmSet$moduleConfig(null);
    } else {
      // Same cache-first rule as userInfo, through ModuleConfigInfoRealmProxy.copyOrUpdate.
      ModuleConfigInfo cachemoduleConfig = (ModuleConfigInfo) cache.get(moduleConfigObj);
      if (cachemoduleConfig != null) {
        realmObjectCopyProxy.realmSet$moduleConfig(cachemoduleConfig);
      } else {
        realmObjectCopyProxy.realmSet$moduleConfig(ModuleConfigInfoRealmProxy.copyOrUpdate(realm, moduleConfigObj, update, cache));
      }
    }

    realmObjectCopyProxy.realmSet$recommendUrl(realmObjectSource.realmGet$recommendUrl());
    realmObjectCopyProxy.realmSet$monitorUrl(realmObjectSource.realmGet$monitorUrl());
    realmObjectCopyProxy.realmSet$historyUrl(realmObjectSource.realmGet$historyUrl());
    realmObjectCopyProxy.realmSet$cdssWebUrl(realmObjectSource.realmGet$cdssWebUrl());
    realmObjectCopyProxy.realmSet$wanfangDate(realmObjectSource.realmGet$wanfangDate());
    realmObjectCopyProxy.realmSet$wanfangFlag(realmObjectSource.realmGet$wanfangFlag());
    realmObjectCopyProxy.realmSet$webshopUrl(realmObjectSource.realmGet$webshopUrl());
    realmObjectCopyProxy.realmSet$dayDptUrl(realmObjectSource.realmGet$dayDptUrl());
    realmObjectCopyProxy.realmSet$aiDiagStatus(realmObjectSource.realmGet$aiDiagStatus());

    // The target list is cleared and then filled in source order; each item goes through cache
    // first, so an AiLimitInfo appearing twice in the source links the same copied row twice.
    RealmList<AiLimitInfo> aiLimitList = realmObjectSource.realmGet$aiLimit();
    // A null source list leaves the new row's list as it was created.
    if (aiLimitList != null) {
      RealmList<AiLimitInfo> aiLimitRealmList = realmObjectCopyProxy.realmGet$aiLimit();
      aiLimitRealmList.clear();
      for (int i = 0; i < aiLimitList.size(); i++) {
        AiLimitInfo aiLimitItem = aiLimitList.get(i);
        AiLimitInfo cacheaiLimit = (AiLimitInfo) cache.get(aiLimitItem);
        if (cacheaiLimit != null) {
          aiLimitRealmList.add(cacheaiLimit);
        } else {
          aiLimitRealmList.add(AiLimitInfoRealmProxy.copyOrUpdate(realm, aiLimitItem, update, cache));
        }
      }
    }

    realmObjectCopyProxy.realmSet$caseCollectionFlag(realmObjectSource.realmGet$caseCollectionFlag());
    realmObjectCopyProxy.realmSet$param1(realmObjectSource.realmGet$param1());
    realmObjectCopyProxy.realmSet$isSnap(realmObjectSource.realmGet$isSnap());
    realmObjectCopyProxy.realmSet$isCa(realmObjectSource.realmGet$isCa());
    return realmObjectCopy;
  }

  /**
   * Writes an unmanaged ConfigInfo into a new row with native table calls and returns its row
   * index, without building a managed proxy. An object already managed by a Realm at this path
   * returns its existing index and nothing is written. Null strings and null links are skipped, so
   * those cells keep what the new row was created with.
   */
  public static long insert(Realm realm, ConfigInfo object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // Only the path is compared here; unlike copyOrUpdate there is no thread check.
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getIndex();
      }
    }
    Table table = realm.getTable(ConfigInfo.class);
    long tableNativePtr = table.getNativePtr();
    // Column indexes come from the Realm's schema rather than a proxy, since the source object may
    // be unmanaged.
    ConfigInfoColumnInfo columnInfo = (ConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ConfigInfo.class);
    long rowIndex = OsObject.createRow(table);
    // Registered in cache before links are written, so nested objects that point back to this one
    // reuse rowIndex instead of inserting it again.
    cache.put(object, rowIndex);
    ConfigInfoRealmProxyInterface objectProxy = (ConfigInfoRealmProxyInterface) object;
    String realmGet$business_IP = objectProxy.realmGet$business_IP();
    if (realmGet$business_IP != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.business_IPIndex, rowIndex, realmGet$business_IP, false);
    }
    String realmGet$rep_pro_name = objectProxy.realmGet$rep_pro_name();
    if (realmGet$rep_pro_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.rep_pro_nameIndex, rowIndex, realmGet$rep_pro_name, false);
    }
    String realmGet$hos_code = objectProxy.realmGet$hos_code();
    if (realmGet$hos_code != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hos_codeIndex, rowIndex, realmGet$hos_code, false);
    }
    String realmGet$repository_IP = objectProxy.realmGet$repository_IP();
    if (realmGet$repository_IP != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.repository_IPIndex, rowIndex, realmGet$repository_IP, false);
    }
    String realmGet$bs_pro_name = objectProxy.realmGet$bs_pro_name();
    if (realmGet$bs_pro_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bs_pro_nameIndex, rowIndex, realmGet$bs_pro_name, false);
    }
    String realmGet$hos_name = objectProxy.realmGet$hos_name();
    if (realmGet$hos_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hos_nameIndex, rowIndex, realmGet$hos_name, false);
    }
    String realmGet$config_Id = objectProxy.realmGet$config_Id();
    if (realmGet$config_Id != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.config_IdIndex, rowIndex, realmGet$config_Id, false);
    }
    String realmGet$delType = objectProxy.realmGet$delType();
    if (realmGet$delType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.delTypeIndex, rowIndex, realmGet$delType, false);
    }
    String realmGet$showState = objectProxy.realmGet$showState();
    if (realmGet$showState != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.showStateIndex, rowIndex, realmGet$showState, false);
    }

    // A linked UserInfo uses its cached row index when this insert run already wrote it; otherwise
    // UserInfoRealmProxy.insert writes it and returns the new index.
    UserInfo userInfoObj = objectProxy.realmGet$userInfo();
    if (userInfoObj != null) {
      Long cacheuserInfo = cache.get(userInfoObj);
      if (cacheuserInfo == null) {
        cacheuserInfo = UserInfoRealmProxy.insert(realm, userInfoObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.userInfoIndex, rowIndex, cacheuserInfo, false);
    }
    String realmGet$privateCloud = objectProxy.realmGet$privateCloud();
    if (realmGet$privateCloud != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.privateCloudIndex, rowIndex, realmGet$privateCloud, false);
    }

    // Same cache-first rule as userInfo, through ModuleConfigInfoRealmProxy.insert.
    ModuleConfigInfo moduleConfigObj = objectProxy.realmGet$moduleConfig();
    if (moduleConfigObj != null) {
      Long cachemoduleConfig = cache.get(moduleConfigObj);
      if (cachemoduleConfig == null) {
        cachemoduleConfig = ModuleConfigInfoRealmProxy.insert(realm, moduleConfigObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.moduleConfigIndex, rowIndex, cachemoduleConfig, false);
    }
    String realmGet$recommendUrl = objectProxy.realmGet$recommendUrl();
    if (realmGet$recommendUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.recommendUrlIndex, rowIndex, realmGet$recommendUrl, false);
    }
    String realmGet$monitorUrl = objectProxy.realmGet$monitorUrl();
    if (realmGet$monitorUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.monitorUrlIndex, rowIndex, realmGet$monitorUrl, false);
    }
    String realmGet$historyUrl = objectProxy.realmGet$historyUrl();
    if (realmGet$historyUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.historyUrlIndex, rowIndex, realmGet$historyUrl, false);
    }
    String realmGet$cdssWebUrl = objectProxy.realmGet$cdssWebUrl();
    if (realmGet$cdssWebUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.cdssWebUrlIndex, rowIndex, realmGet$cdssWebUrl, false);
    }
    String realmGet$wanfangDate = objectProxy.realmGet$wanfangDate();
    if (realmGet$wanfangDate != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wanfangDateIndex, rowIndex, realmGet$wanfangDate, false);
    }
    String realmGet$wanfangFlag = objectProxy.realmGet$wanfangFlag();
    if (realmGet$wanfangFlag != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wanfangFlagIndex, rowIndex, realmGet$wanfangFlag, false);
    }
    String realmGet$webshopUrl = objectProxy.realmGet$webshopUrl();
    if (realmGet$webshopUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.webshopUrlIndex, rowIndex, realmGet$webshopUrl, false);
    }
    String realmGet$dayDptUrl = objectProxy.realmGet$dayDptUrl();
    if (realmGet$dayDptUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.dayDptUrlIndex, rowIndex, realmGet$dayDptUrl, false);
    }
    String realmGet$aiDiagStatus = objectProxy.realmGet$aiDiagStatus();
    if (realmGet$aiDiagStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.aiDiagStatusIndex, rowIndex, realmGet$aiDiagStatus, false);
    }

    RealmList<AiLimitInfo> aiLimitList = objectProxy.realmGet$aiLimit();
    if (aiLimitList != null) {
      // An OsList is opened on the new row's list column and each item's row index appended in
      // iteration order; items written before reuse their cached index, so a repeated item appends
      // the same row again.
      OsList aiLimitOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.aiLimitIndex);
      for (AiLimitInfo aiLimitItem : aiLimitList) {
        Long cacheItemIndexaiLimit = cache.get(aiLimitItem);
        if (cacheItemIndexaiLimit == null) {
          cacheItemIndexaiLimit = AiLimitInfoRealmProxy.insert(realm, aiLimitItem, cache);
        }
        aiLimitOsList.addRow(cacheItemIndexaiLimit);
      }
    }

    String realmGet$caseCollectionFlag = objectProxy.realmGet$caseCollectionFlag();
    if (realmGet$caseCollectionFlag != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.caseCollectionFlagIndex, rowIndex, realmGet$caseCollectionFlag, false);
    }
    String realmGet$param1 = objectProxy.realmGet$param1();
    if (realmGet$param1 != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.param1Index, rowIndex, realmGet$param1, false);
    }
    String realmGet$isSnap = objectProxy.realmGet$isSnap();
    if (realmGet$isSnap != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.isSnapIndex, rowIndex, realmGet$isSnap, false);
    }
    String realmGet$isCa = objectProxy.realmGet$isCa();
    if (realmGet$isCa != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.isCaIndex, rowIndex, realmGet$isCa, false);
    }
    // This index is also the value stored in cache for object.
    return rowIndex;
  }

  /**
   * Bulk form of insert: the table, native pointer and column info are fetched once and reused for
   * every object. Objects already in cache are skipped, managed objects from this Realm's path
   * only record their index in cache, and each other object gets a new row written as in the
   * single insert. Nothing is returned; callers read row indexes from cache.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(ConfigInfo.class);
    long tableNativePtr = table.getNativePtr();
    ConfigInfoColumnInfo columnInfo = (ConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ConfigInfo.class);
    ConfigInfo object = null;
    while (objects.hasNext()) {
      // The cast expects the iterator to yield only ConfigInfo objects; any other model type
      // throws ClassCastException.
      object = (ConfigInfo) objects.next();
      // Duplicates in the iterator, and objects already written through a link earlier in the run,
      // are skipped here.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          // A managed object from this path is recorded with its existing row index so later links
          // to it resolve without a write.
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
      }
      // A new row per remaining object; its index goes into cache before any column is written.
      long rowIndex = OsObject.createRow(table);
      cache.put(object, rowIndex);
      ConfigInfoRealmProxyInterface objectProxy = (ConfigInfoRealmProxyInterface) object;
      String realmGet$business_IP = objectProxy.realmGet$business_IP();
      if (realmGet$business_IP != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.business_IPIndex, rowIndex, realmGet$business_IP, false);
      }
      String realmGet$rep_pro_name = objectProxy.realmGet$rep_pro_name();
      if (realmGet$rep_pro_name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.rep_pro_nameIndex, rowIndex, realmGet$rep_pro_name, false);
      }
      String realmGet$hos_code = objectProxy.realmGet$hos_code();
      if (realmGet$hos_code != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hos_codeIndex, rowIndex, realmGet$hos_code, false);
      }
      String realmGet$repository_IP = objectProxy.realmGet$repository_IP();
      if (realmGet$repository_IP != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.repository_IPIndex, rowIndex, realmGet$repository_IP, false);
      }
      String realmGet$bs_pro_name = objectProxy.realmGet$bs_pro_name();
      if (realmGet$bs_pro_name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.bs_pro_nameIndex, rowIndex, realmGet$bs_pro_name, false);
      }
      String realmGet$hos_name = objectProxy.realmGet$hos_name();
      if (realmGet$hos_name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hos_nameIndex, rowIndex, realmGet$hos_name, false);
      }
      String realmGet$config_Id = objectProxy.realmGet$config_Id();
      if (realmGet$config_Id != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.config_IdIndex, rowIndex, realmGet$config_Id, false);
      }
      String realmGet$delType = objectProxy.realmGet$delType();
      if (realmGet$delType != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.delTypeIndex, rowIndex, realmGet$delType, false);
      }
      String realmGet$showState = objectProxy.realmGet$showState();
      if (realmGet$showState != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.showStateIndex, rowIndex, realmGet$showState, false);
      }

      UserInfo userInfoObj = objectProxy.realmGet$userInfo();
      if (userInfoObj != null) {
        Long cacheuserInfo = cache.get(userInfoObj);
        if (cacheuserInfo == null) {
          cacheuserInfo = UserInfoRealmProxy.insert(realm, userInfoObj, cache);
        }
        // Links are set through table.setLink here, with the same column, row and target index
        // arguments as the native call in the single insert.
        table.setLink(columnInfo.userInfoIndex, rowIndex, cacheuserInfo, false);
      }
      String realmGet$privateCloud = objectProxy.realmGet$privateCloud();
      if (realmGet$privateCloud != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.privateCloudIndex, rowIndex, realmGet$privateCloud, false);
      }

      ModuleConfigInfo moduleConfigObj = objectProxy.realmGet$moduleConfig();
      if (moduleConfigObj != null) {
        Long cachemoduleConfig = cache.get(moduleConfigObj);
        if (cachemoduleConfig == null) {
          cachemoduleConfig = ModuleConfigInfoRealmProxy.insert(realm, moduleConfigObj, cache);
        }
        table.setLink(columnInfo.moduleConfigIndex, rowIndex, cachemoduleConfig, false);
      }
      String realmGet$recommendUrl = objectProxy.realmGet$recommendUrl();
      if (realmGet$recommendUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.recommendUrlIndex, rowIndex, realmGet$recommendUrl, false);
      }
      String realmGet$monitorUrl = objectProxy.realmGet$monitorUrl();
      if (realmGet$monitorUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.monitorUrlIndex, rowIndex, realmGet$monitorUrl, false);
      }
      String realmGet$historyUrl = objectProxy.realmGet$historyUrl();
      if (realmGet$historyUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.historyUrlIndex, rowIndex, realmGet$historyUrl, false);
      }
      String realmGet$cdssWebUrl = objectProxy.realmGet$cdssWebUrl();
      if (realmGet$cdssWebUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.cdssWebUrlIndex, rowIndex, realmGet$cdssWebUrl, false);
      }
      String realmGet$wanfangDate = objectProxy.realmGet$wanfangDate();
      if (realmGet$wanfangDate != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wanfangDateIndex, rowIndex, realmGet$wanfangDate, false);
      }
      String realmGet$wanfangFlag = objectProxy.realmGet$wanfangFlag();
      if (realmGet$wanfangFlag != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wanfangFlagIndex, rowIndex, realmGet$wanfangFlag, false);
      }
      String realmGet$webshopUrl = objectProxy.realmGet$webshopUrl();
      if (realmGet$webshopUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.webshopUrlIndex, rowIndex, realmGet$webshopUrl, false);
      }
      String realmGet$dayDptUrl = objectProxy.realmGet$dayDptUrl();
      if (realmGet$dayDptUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.dayDptUrlIndex, rowIndex, realmGet$dayDptUrl, false);
      }
      String realmGet$aiDiagStatus = objectProxy.realmGet$aiDiagStatus();
      if (realmGet$aiDiagStatus != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.aiDiagStatusIndex, rowIndex, realmGet$aiDiagStatus, false);
      }

      RealmList<AiLimitInfo> aiLimitList = objectProxy.realmGet$aiLimit();
      if (aiLimitList != null) {
        // List handling matches the single insert: items are appended in order, using cached
        // indexes where present.
        OsList aiLimitOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.aiLimitIndex);
        for (AiLimitInfo aiLimitItem : aiLimitList) {
          Long cacheItemIndexaiLimit = cache.get(aiLimitItem);
          if (cacheItemIndexaiLimit == null) {
            cacheItemIndexaiLimit = AiLimitInfoRealmProxy.insert(realm, aiLimitItem, cache);
          }
          aiLimitOsList.addRow(cacheItemIndexaiLimit);
        }
      }

      String realmGet$caseCollectionFlag = objectProxy.realmGet$caseCollectionFlag();
      if (realmGet$caseCollectionFlag != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.caseCollectionFlagIndex, rowIndex, realmGet$caseCollectionFlag, false);
      }
      String realmGet$param1 = objectProxy.realmGet$param1();
      if (realmGet$param1 != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.param1Index, rowIndex, realmGet$param1, false);
      }
      String realmGet$isSnap = objectProxy.realmGet$isSnap();
      if (realmGet$isSnap != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.isSnapIndex, rowIndex, realmGet$isSnap, false);
      }
      String realmGet$isCa = objectProxy.realmGet$isCa();
      if (realmGet$isCa != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.isCaIndex, rowIndex, realmGet$isCa, false);
      }
    }
  }

  /**
   * Like insert, but every column is written: null strings become nulls with nativeSetNull, null
   * links are cleared with nativeNullifyLink, and the aiLimit list is rewritten rather than only
   * appended to. A new row is still created for each object not managed at this path, and nested
   * objects go through the insertOrUpdate of their own proxies.
   */
  public static long insertOrUpdate(Realm realm, ConfigInfo object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getIndex();
      }
    }
    Table table = realm.getTable(ConfigInfo.class);
    long tableNativePtr = table.getNativePtr();
    ConfigInfoColumnInfo columnInfo = (ConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ConfigInfo.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    ConfigInfoRealmProxyInterface objectProxy = (ConfigInfoRealmProxyInterface) object;
    String realmGet$business_IP = objectProxy.realmGet$business_IP();
    if (realmGet$business_IP != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.business_IPIndex, rowIndex, realmGet$business_IP, false);
    } else {
      // Writing null explicitly makes the result independent of what the row held before.
      Table.nativeSetNull(tableNativePtr, columnInfo.business_IPIndex, rowIndex, false);
    }
    String realmGet$rep_pro_name = objectProxy.realmGet$rep_pro_name();
    if (realmGet$rep_pro_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.rep_pro_nameIndex, rowIndex, realmGet$rep_pro_name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.rep_pro_nameIndex, rowIndex, false);
    }
    String realmGet$hos_code = objectProxy.realmGet$hos_code();
    if (realmGet$hos_code != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hos_codeIndex, rowIndex, realmGet$hos_code, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.hos_codeIndex, rowIndex, false);
    }
    String realmGet$repository_IP = objectProxy.realmGet$repository_IP();
    if (realmGet$repository_IP != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.repository_IPIndex, rowIndex, realmGet$repository_IP, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.repository_IPIndex, rowIndex, false);
    }
    String realmGet$bs_pro_name = objectProxy.realmGet$bs_pro_name();
    if (realmGet$bs_pro_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bs_pro_nameIndex, rowIndex, realmGet$bs_pro_name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.bs_pro_nameIndex, rowIndex, false);
    }
    String realmGet$hos_name = objectProxy.realmGet$hos_name();
    if (realmGet$hos_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hos_nameIndex, rowIndex, realmGet$hos_name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.hos_nameIndex, rowIndex, false);
    }
    String realmGet$config_Id = objectProxy.realmGet$config_Id();
    if (realmGet$config_Id != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.config_IdIndex, rowIndex, realmGet$config_Id, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.config_IdIndex, rowIndex, false);
    }
    String realmGet$delType = objectProxy.realmGet$delType();
    if (realmGet$delType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.delTypeIndex, rowIndex, realmGet$delType, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.delTypeIndex, rowIndex, false);
    }
    String realmGet$showState = objectProxy.realmGet$showState();
    if (realmGet$showState != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.showStateIndex, rowIndex, realmGet$showState, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.showStateIndex, rowIndex, false);
    }

    UserInfo userInfoObj = objectProxy.realmGet$userInfo();
    if (userInfoObj != null) {
      Long cacheuserInfo = cache.get(userInfoObj);
      if (cacheuserInfo == null) {
        // Nested objects use UserInfoRealmProxy.insertOrUpdate, so their nulls are written
        // explicitly as well.
        cacheuserInfo = UserInfoRealmProxy.insertOrUpdate(realm, userInfoObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.userInfoIndex, rowIndex, cacheuserInfo, false);
    } else {
      // nativeNullifyLink clears the link when the source has no UserInfo.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.userInfoIndex, rowIndex);
    }
    String realmGet$privateCloud = objectProxy.realmGet$privateCloud();
    if (realmGet$privateCloud != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.privateCloudIndex, rowIndex, realmGet$privateCloud, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.privateCloudIndex, rowIndex, false);
    }

    ModuleConfigInfo moduleConfigObj = objectProxy.realmGet$moduleConfig();
    if (moduleConfigObj != null) {
      Long cachemoduleConfig = cache.get(moduleConfigObj);
      if (cachemoduleConfig == null) {
        cachemoduleConfig = ModuleConfigInfoRealmProxy.insertOrUpdate(realm, moduleConfigObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.moduleConfigIndex, rowIndex, cachemoduleConfig, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.moduleConfigIndex, rowIndex);
    }
    String realmGet$recommendUrl = objectProxy.realmGet$recommendUrl();
    if (realmGet$recommendUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.recommendUrlIndex, rowIndex, realmGet$recommendUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.recommendUrlIndex, rowIndex, false);
    }
    String realmGet$monitorUrl = objectProxy.realmGet$monitorUrl();
    if (realmGet$monitorUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.monitorUrlIndex, rowIndex, realmGet$monitorUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.monitorUrlIndex, rowIndex, false);
    }
    String realmGet$historyUrl = objectProxy.realmGet$historyUrl();
    if (realmGet$historyUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.historyUrlIndex, rowIndex, realmGet$historyUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.historyUrlIndex, rowIndex, false);
    }
    String realmGet$cdssWebUrl = objectProxy.realmGet$cdssWebUrl();
    if (realmGet$cdssWebUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.cdssWebUrlIndex, rowIndex, realmGet$cdssWebUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.cdssWebUrlIndex, rowIndex, false);
    }
    String realmGet$wanfangDate = objectProxy.realmGet$wanfangDate();
    if (realmGet$wanfangDate != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wanfangDateIndex, rowIndex, realmGet$wanfangDate, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.wanfangDateIndex, rowIndex, false);
    }
    String realmGet$wanfangFlag = objectProxy.realmGet$wanfangFlag();
    if (realmGet$wanfangFlag != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.wanfangFlagIndex, rowIndex, realmGet$wanfangFlag, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.wanfangFlagIndex, rowIndex, false);
    }
    String realmGet$webshopUrl = objectProxy.realmGet$webshopUrl();
    if (realmGet$webshopUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.webshopUrlIndex, rowIndex, realmGet$webshopUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.webshopUrlIndex, rowIndex, false);
    }
    String realmGet$dayDptUrl = objectProxy.realmGet$dayDptUrl();
    if (realmGet$dayDptUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.dayDptUrlIndex, rowIndex, realmGet$dayDptUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.dayDptUrlIndex, rowIndex, false);
    }
    String realmGet$aiDiagStatus = objectProxy.realmGet$aiDiagStatus();
    if (realmGet$aiDiagStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.aiDiagStatusIndex, rowIndex, realmGet$aiDiagStatus, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.aiDiagStatusIndex, rowIndex, false);
    }

    // The list is opened before the source list is read, so its current size can choose the
    // strategy. Example: if the row's list is empty and the source has 0 items, sizes match and
    // the loop runs zero times; with 4 source items, removeAll runs and four addRow calls append
    // them.
    OsList aiLimitOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.aiLimitIndex);
    RealmList<AiLimitInfo> aiLimitList = objectProxy.realmGet$aiLimit();
    if (aiLimitList != null && aiLimitList.size() == aiLimitOsList.size()) {
      // Equal lengths: overwrite each link in place.
      int objects = aiLimitList.size();
      for (int i = 0; i < objects; i++) {
        AiLimitInfo aiLimitItem = aiLimitList.get(i);
        Long cacheItemIndexaiLimit = cache.get(aiLimitItem);
        if (cacheItemIndexaiLimit == null) {
          // Items go through AiLimitInfoRealmProxy.insertOrUpdate unless this run already wrote
          // them and cached their index.
          cacheItemIndexaiLimit = AiLimitInfoRealmProxy.insertOrUpdate(realm, aiLimitItem, cache);
        }
        aiLimitOsList.setRow(i, cacheItemIndexaiLimit);
      }
    } else {
      // A null source list also lands here, so the stored list is emptied and nothing is added.
      aiLimitOsList.removeAll();
      if (aiLimitList != null) {
        for (AiLimitInfo aiLimitItem : aiLimitList) {
          Long cacheItemIndexaiLimit = cache.get(aiLimitItem);
          if (cacheItemIndexaiLimit == null) {
            cacheItemIndexaiLimit = AiLimitInfoRealmProxy.insertOrUpdate(realm, aiLimitItem, cache);
          }
          aiLimitOsList.addRow(cacheItemIndexaiLimit);
        }
      }
    }

    String realmGet$caseCollectionFlag = objectProxy.realmGet$caseCollectionFlag();
    if (realmGet$caseCollectionFlag != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.caseCollectionFlagIndex, rowIndex, realmGet$caseCollectionFlag, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.caseCollectionFlagIndex, rowIndex, false);
    }
    String realmGet$param1 = objectProxy.realmGet$param1();
    if (realmGet$param1 != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.param1Index, rowIndex, realmGet$param1, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.param1Index, rowIndex, false);
    }
    String realmGet$isSnap = objectProxy.realmGet$isSnap();
    if (realmGet$isSnap != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.isSnapIndex, rowIndex, realmGet$isSnap, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.isSnapIndex, rowIndex, false);
    }
    String realmGet$isCa = objectProxy.realmGet$isCa();
    if (realmGet$isCa != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.isCaIndex, rowIndex, realmGet$isCa, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.isCaIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate with the same skipping rules as the bulk insert: cached objects
   * are skipped, managed ones from this path only record their index, and the rest get a new row
   * with nulls written and the list rewritten. The table, pointer and column info are fetched once
   * for the whole batch.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(ConfigInfo.class);
    long tableNativePtr = table.getNativePtr();
    ConfigInfoColumnInfo columnInfo = (ConfigInfoColumnInfo) realm.getSchema().getColumnInfo(ConfigInfo.class);
    ConfigInfo object = null;
    while (objects.hasNext()) {
      object = (ConfigInfo) objects.next();
      // An object reached earlier in this run, directly or through a link, is not written twice.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
      }
      long rowIndex = OsObject.createRow(table);
      cache.put(object, rowIndex);
      ConfigInfoRealmProxyInterface objectProxy = (ConfigInfoRealmProxyInterface) object;
      String realmGet$business_IP = objectProxy.realmGet$business_IP();
      if (realmGet$business_IP != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.business_IPIndex, rowIndex, realmGet$business_IP, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.business_IPIndex, rowIndex, false);
      }
      String realmGet$rep_pro_name = objectProxy.realmGet$rep_pro_name();
      if (realmGet$rep_pro_name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.rep_pro_nameIndex, rowIndex, realmGet$rep_pro_name, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.rep_pro_nameIndex, rowIndex, false);
      }
      String realmGet$hos_code = objectProxy.realmGet$hos_code();
      if (realmGet$hos_code != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hos_codeIndex, rowIndex, realmGet$hos_code, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.hos_codeIndex, rowIndex, false);
      }
      String realmGet$repository_IP = objectProxy.realmGet$repository_IP();
      if (realmGet$repository_IP != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.repository_IPIndex, rowIndex, realmGet$repository_IP, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.repository_IPIndex, rowIndex, false);
      }
      String realmGet$bs_pro_name = objectProxy.realmGet$bs_pro_name();
      if (realmGet$bs_pro_name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.bs_pro_nameIndex, rowIndex, realmGet$bs_pro_name, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.bs_pro_nameIndex, rowIndex, false);
      }
      String realmGet$hos_name = objectProxy.realmGet$hos_name();
      if (realmGet$hos_name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.hos_nameIndex, rowIndex, realmGet$hos_name, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.hos_nameIndex, rowIndex, false);
      }
      String realmGet$config_Id = objectProxy.realmGet$config_Id();
      if (realmGet$config_Id != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.config_IdIndex, rowIndex, realmGet$config_Id, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.config_IdIndex, rowIndex, false);
      }
      String realmGet$delType = objectProxy.realmGet$delType();
      if (realmGet$delType != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.delTypeIndex, rowIndex, realmGet$delType, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.delTypeIndex, rowIndex, false);
      }
      String realmGet$showState = objectProxy.realmGet$showState();
      if (realmGet$showState != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.showStateIndex, rowIndex, realmGet$showState, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.showStateIndex, rowIndex, false);
      }

      UserInfo userInfoObj = objectProxy.realmGet$userInfo();
      if (userInfoObj != null) {
        Long cacheuserInfo = cache.get(userInfoObj);
        if (cacheuserInfo == null) {
          cacheuserInfo = UserInfoRealmProxy.insertOrUpdate(realm, userInfoObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.userInfoIndex, rowIndex, cacheuserInfo, false);
      } else {
        // Same link clearing as the single insertOrUpdate, applied per object.
        Table.nativeNullifyLink(tableNativePtr, columnInfo.userInfoIndex, rowIndex);
      }
      String realmGet$privateCloud = objectProxy.realmGet$privateCloud();
      if (realmGet$privateCloud != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.privateCloudIndex, rowIndex, realmGet$privateCloud, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.privateCloudIndex, rowIndex, false);
      }

      ModuleConfigInfo moduleConfigObj = objectProxy.realmGet$moduleConfig();
      if (moduleConfigObj != null) {
        Long cachemoduleConfig = cache.get(moduleConfigObj);
        if (cachemoduleConfig == null) {
          cachemoduleConfig = ModuleConfigInfoRealmProxy.insertOrUpdate(realm, moduleConfigObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.moduleConfigIndex, rowIndex, cachemoduleConfig, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.moduleConfigIndex, rowIndex);
      }
      String realmGet$recommendUrl = objectProxy.realmGet$recommendUrl();
      if (realmGet$recommendUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.recommendUrlIndex, rowIndex, realmGet$recommendUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.recommendUrlIndex, rowIndex, false);
      }
      String realmGet$monitorUrl = objectProxy.realmGet$monitorUrl();
      if (realmGet$monitorUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.monitorUrlIndex, rowIndex, realmGet$monitorUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.monitorUrlIndex, rowIndex, false);
      }
      String realmGet$historyUrl = objectProxy.realmGet$historyUrl();
      if (realmGet$historyUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.historyUrlIndex, rowIndex, realmGet$historyUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.historyUrlIndex, rowIndex, false);
      }
      String realmGet$cdssWebUrl = objectProxy.realmGet$cdssWebUrl();
      if (realmGet$cdssWebUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.cdssWebUrlIndex, rowIndex, realmGet$cdssWebUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.cdssWebUrlIndex, rowIndex, false);
      }
      String realmGet$wanfangDate = objectProxy.realmGet$wanfangDate();
      if (realmGet$wanfangDate != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wanfangDateIndex, rowIndex, realmGet$wanfangDate, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.wanfangDateIndex, rowIndex, false);
      }
      String realmGet$wanfangFlag = objectProxy.realmGet$wanfangFlag();
      if (realmGet$wanfangFlag != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.wanfangFlagIndex, rowIndex, realmGet$wanfangFlag, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.wanfangFlagIndex, rowIndex, false);
      }
      String realmGet$webshopUrl = objectProxy.realmGet$webshopUrl();
      if (realmGet$webshopUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.webshopUrlIndex, rowIndex, realmGet$webshopUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.webshopUrlIndex, rowIndex, false);
      }
      String realmGet$dayDptUrl = objectProxy.realmGet$dayDptUrl();
      if (realmGet$dayDptUrl != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.dayDptUrlIndex, rowIndex, realmGet$dayDptUrl, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.dayDptUrlIndex, rowIndex, false);
      }
      String realmGet$aiDiagStatus = objectProxy.realmGet$aiDiagStatus();
      if (realmGet$aiDiagStatus != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.aiDiagStatusIndex, rowIndex, realmGet$aiDiagStatus, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.aiDiagStatusIndex, rowIndex, false);
      }

      // Per-object list handling mirrors the single insertOrUpdate; the count variable is named
      // objectsCount because objects already names the iterator parameter in this scope.
      OsList aiLimitOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.aiLimitIndex);
      RealmList<AiLimitInfo> aiLimitList = objectProxy.realmGet$aiLimit();
      if (aiLimitList != null && aiLimitList.size() == aiLimitOsList.size()) {
        // Equal lengths: overwrite each link in place.
        int objectsCount = aiLimitList.size();
        for (int i = 0; i < objectsCount; i++) {
          AiLimitInfo aiLimitItem = aiLimitList.get(i);
          Long cacheItemIndexaiLimit = cache.get(aiLimitItem);
          if (cacheItemIndexaiLimit == null) {
            cacheItemIndexaiLimit = AiLimitInfoRealmProxy.insertOrUpdate(realm, aiLimitItem, cache);
          }
          aiLimitOsList.setRow(i, cacheItemIndexaiLimit);
        }
      } else {
        aiLimitOsList.removeAll();
        if (aiLimitList != null) {
          for (AiLimitInfo aiLimitItem : aiLimitList) {
            Long cacheItemIndexaiLimit = cache.get(aiLimitItem);
            if (cacheItemIndexaiLimit == null) {
              cacheItemIndexaiLimit = AiLimitInfoRealmProxy.insertOrUpdate(realm, aiLimitItem, cache);
            }
            aiLimitOsList.addRow(cacheItemIndexaiLimit);
          }
        }
      }

      String realmGet$caseCollectionFlag = objectProxy.realmGet$caseCollectionFlag();
      if (realmGet$caseCollectionFlag != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.caseCollectionFlagIndex, rowIndex, realmGet$caseCollectionFlag, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.caseCollectionFlagIndex, rowIndex, false);
      }
      String realmGet$param1 = objectProxy.realmGet$param1();
      if (realmGet$param1 != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.param1Index, rowIndex, realmGet$param1, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.param1Index, rowIndex, false);
      }
      String realmGet$isSnap = objectProxy.realmGet$isSnap();
      if (realmGet$isSnap != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.isSnapIndex, rowIndex, realmGet$isSnap, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.isSnapIndex, rowIndex, false);
      }
      String realmGet$isCa = objectProxy.realmGet$isCa();
      if (realmGet$isCa != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.isCaIndex, rowIndex, realmGet$isCa, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.isCaIndex, rowIndex, false);
      }
    }
  }

  /**
   * Builds an unmanaged ConfigInfo holding the managed object's values, following links down to
   * maxDepth. cache maps managed objects to their unmanaged copies together with the lowest depth
   * each was filled at, so shared objects are copied once and cycles end.
   */
  public static ConfigInfo createDetachedCopy(ConfigInfo realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Past the depth limit, or for a null link, null is returned; this is how userInfo and
    // moduleConfig become null one level below maxDepth.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ConfigInfo unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new ConfigInfo();
      // Stored before fields are copied, so a cycle back to realmObject finds this copy instead of
      // recursing.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // Seen before at this depth or a shallower one, the copy already has at least as many
        // levels filled, so it is returned without refilling.
        return (ConfigInfo)cachedObject.object;
      } else {
        // Seen only deeper before: the same object is reused but refilled from this shallower
        // depth so more levels get copied. Example: with maxDepth 2, an object first met at depth
        // 2 has its aiLimit left null; met again at depth 1, minDepth becomes 1 and its list is
        // copied with items at depth 2.
        unmanagedObject = (ConfigInfo)cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    // Both sides go through the accessor interface, so values move through realmGet$ and realmSet$
    // calls, with the reads served by the managed row.
    ConfigInfoRealmProxyInterface unmanagedCopy = (ConfigInfoRealmProxyInterface) unmanagedObject;
    ConfigInfoRealmProxyInterface realmSource = (ConfigInfoRealmProxyInterface) realmObject;
    unmanagedCopy.realmSet$business_IP(realmSource.realmGet$business_IP());
    unmanagedCopy.realmSet$rep_pro_name(realmSource.realmGet$rep_pro_name());
    unmanagedCopy.realmSet$hos_code(realmSource.realmGet$hos_code());
    unmanagedCopy.realmSet$repository_IP(realmSource.realmGet$repository_IP());
    unmanagedCopy.realmSet$bs_pro_name(realmSource.realmGet$bs_pro_name());
    unmanagedCopy.realmSet$hos_name(realmSource.realmGet$hos_name());
    unmanagedCopy.realmSet$config_Id(realmSource.realmGet$config_Id());
    unmanagedCopy.realmSet$delType(realmSource.realmGet$delType());
    unmanagedCopy.realmSet$showState(realmSource.realmGet$showState());

    // Deep copy of userInfo
    unmanagedCopy.realmSet$userInfo(UserInfoRealmProxy.createDetachedCopy(realmSource.realmGet$userInfo(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$privateCloud(realmSource.realmGet$privateCloud());

    // Deep copy of moduleConfig
    unmanagedCopy.realmSet$moduleConfig(ModuleConfigInfoRealmProxy.createDetachedCopy(realmSource.realmGet$moduleConfig(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$recommendUrl(realmSource.realmGet$recommendUrl());
    unmanagedCopy.realmSet$monitorUrl(realmSource.realmGet$monitorUrl());
    unmanagedCopy.realmSet$historyUrl(realmSource.realmGet$historyUrl());
    unmanagedCopy.realmSet$cdssWebUrl(realmSource.realmGet$cdssWebUrl());
    unmanagedCopy.realmSet$wanfangDate(realmSource.realmGet$wanfangDate());
    unmanagedCopy.realmSet$wanfangFlag(realmSource.realmGet$wanfangFlag());
    unmanagedCopy.realmSet$webshopUrl(realmSource.realmGet$webshopUrl());
    unmanagedCopy.realmSet$dayDptUrl(realmSource.realmGet$dayDptUrl());
    unmanagedCopy.realmSet$aiDiagStatus(realmSource.realmGet$aiDiagStatus());

    // Deep copy of aiLimit
    if (currentDepth == maxDepth) {
      // At the last allowed depth the list is set to null rather than to an empty list, so a
      // cut-off list reads as null while a stored empty list reads as empty.
      unmanagedCopy.realmSet$aiLimit(null);
    } else {
      RealmList<AiLimitInfo> managedaiLimitList = realmSource.realmGet$aiLimit();
      RealmList<AiLimitInfo> unmanagedaiLimitList = new RealmList<AiLimitInfo>();
      // The new list is attached before it is filled; items are appended to it in place, in the
      // managed list's order.
      unmanagedCopy.realmSet$aiLimit(unmanagedaiLimitList);
      int nextDepth = currentDepth + 1;
      int size = managedaiLimitList.size();
      for (int i = 0; i < size; i++) {
        // Each item is copied at nextDepth and shares the same cache, so list items follow the
        // same depth limit and reuse rules as single links.
        AiLimitInfo item = AiLimitInfoRealmProxy.createDetachedCopy(managedaiLimitList.get(i), nextDepth, maxDepth, cache);
        unmanagedaiLimitList.add(item);
      }
    }
    unmanagedCopy.realmSet$caseCollectionFlag(realmSource.realmGet$caseCollectionFlag());
    unmanagedCopy.realmSet$param1(realmSource.realmGet$param1());
    unmanagedCopy.realmSet$isSnap(realmSource.realmGet$isSnap());
    unmanagedCopy.realmSet$isCa(realmSource.realmGet$isCa());

    // The returned object may be one already held in cache and refilled, not necessarily a new
    // one.
    return unmanagedObject;
  }

  /**
   * Gives a one-line dump of all columns. An object that is no longer valid returns "Invalid
   * object" before any getter is touched, since each getter checks validity.
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("ConfigInfo = proxy[");
    stringBuilder.append("{business_IP:");
    // Each getter is called twice, once for the null test and once for the value, so each column
    // is read twice.
    stringBuilder.append(realmGet$business_IP() != null ? realmGet$business_IP() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{rep_pro_name:");
    stringBuilder.append(realmGet$rep_pro_name() != null ? realmGet$rep_pro_name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{hos_code:");
    stringBuilder.append(realmGet$hos_code() != null ? realmGet$hos_code() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{repository_IP:");
    stringBuilder.append(realmGet$repository_IP() != null ? realmGet$repository_IP() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{bs_pro_name:");
    stringBuilder.append(realmGet$bs_pro_name() != null ? realmGet$bs_pro_name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{hos_name:");
    stringBuilder.append(realmGet$hos_name() != null ? realmGet$hos_name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{config_Id:");
    stringBuilder.append(realmGet$config_Id() != null ? realmGet$config_Id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{delType:");
    stringBuilder.append(realmGet$delType() != null ? realmGet$delType() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{showState:");
    stringBuilder.append(realmGet$showState() != null ? realmGet$showState() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userInfo:");
    // Links are printed as their class name, not their contents, so linked objects are not read.
    stringBuilder.append(realmGet$userInfo() != null ? "UserInfo" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{privateCloud:");
    stringBuilder.append(realmGet$privateCloud() != null ? realmGet$privateCloud() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{moduleConfig:");
    stringBuilder.append(realmGet$moduleConfig() != null ? "ModuleConfigInfo" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{recommendUrl:");
    stringBuilder.append(realmGet$recommendUrl() != null ? realmGet$recommendUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{monitorUrl:");
    stringBuilder.append(realmGet$monitorUrl() != null ? realmGet$monitorUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{historyUrl:");
    stringBuilder.append(realmGet$historyUrl() != null ? realmGet$historyUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{cdssWebUrl:");
    stringBuilder.append(realmGet$cdssWebUrl() != null ? realmGet$cdssWebUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wanfangDate:");
    stringBuilder.append(realmGet$wanfangDate() != null ? realmGet$wanfangDate() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{wanfangFlag:");
    stringBuilder.append(realmGet$wanfangFlag() != null ? realmGet$wanfangFlag() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{webshopUrl:");
    stringBuilder.append(realmGet$webshopUrl() != null ? realmGet$webshopUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{dayDptUrl:");
    stringBuilder.append(realmGet$dayDptUrl() != null ? realmGet$dayDptUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{aiDiagStatus:");
    stringBuilder.append(realmGet$aiDiagStatus() != null ? realmGet$aiDiagStatus() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{aiLimit:");
    // The list shows only its size, for example RealmList<AiLimitInfo>[3] for three links.
    stringBuilder.append("RealmList<AiLimitInfo>[").append(realmGet$aiLimit().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{caseCollectionFlag:");
    stringBuilder.append(realmGet$caseCollectionFlag() != null ? realmGet$caseCollectionFlag() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{param1:");
    stringBuilder.append(realmGet$param1() != null ? realmGet$param1() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSnap:");
    stringBuilder.append(realmGet$isSnap() != null ? realmGet$isSnap() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isCa:");
    stringBuilder.append(realmGet$isCa() != null ? realmGet$isCa() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Exposes the proxy state so the static methods here can reach another object's Realm and row,
   * as copyOrUpdate and the insert paths do.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Derives the hash from the Realm path, table name and row index, not from field values, so it
   * stays fixed while columns change and agrees with equals. proxyState and its Realm are
   * dereferenced without a null check, so a bound proxy is required.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    // Starts at 17 and multiplies by 31 before each part, so the order of path, table and row
    // matters.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The xor folds the high 32 bits into the low ones; for row index 5 the high bits are zero and
    // the part added is 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they share the class, Realm path, table name and row index, so the
   * same row reached through different proxy objects compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means an unmanaged ConfigInfo never equals a proxy, even with the
    // same values.
    if (o == null || getClass() != o.getClass()) return false;

    ConfigInfoRealmProxy aConfigInfo = (ConfigInfoRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aConfigInfo.proxyState.getRealm$realm().getPath();
    // A null path equals only another null path; a non-null path must match exactly.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aConfigInfo.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // The row index is compared last, after the path and the table name.
    if (proxyState.getRow$realm().getIndex() != aConfigInfo.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

}
