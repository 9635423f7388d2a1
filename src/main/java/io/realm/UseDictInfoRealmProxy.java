/*
 * Binds the UseDictInfo model to one row of a Realm table: each realmGet$/realmSet$ pair reads or
 * writes one of six columns through the row held in proxyState, using column indexes cached in a
 * UseDictInfoColumnInfo. Static helpers build the expected table schema, create managed rows from
 * a JSONObject or a JsonReader stream, copy unmanaged objects in, bulk-insert rows with native
 * table calls, and make detached copies back out. Every instance accessor dereferences proxyState
 * and columnInfo, so realm$injectObjectContext must have run before any of them is called. The
 * copy, insert and detach helpers share a caller-supplied identity cache, so an object met twice
 * maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.iflytek.medicalassistant.domain.UseDictInfo;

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

public class UseDictInfoRealmProxy
  extends UseDictInfo
  implements RealmObjectProxy, UseDictInfoRealmProxyInterface
{
  /**
   * Built once when the class loads, before the static block below runs, and handed out unchanged
   * by getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  private static final List<String> FIELD_NAMES;
  
  static {
    // Holds the six persisted field names in the same order the schema builder adds them; wrapping
    // the list as unmodifiable lets getFieldNames return the one shared list.
    ArrayList<String> fieldNames = new ArrayList<>(6);
    fieldNames.add("useCode");
    fieldNames.add("useName");
    fieldNames.add("useAB");
    fieldNames.add("useWB");
    fieldNames.add("recordState");
    fieldNames.add("sortSeq");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }
  
  /**
   * Column indexes for the table this row lives in, taken from the object context during
   * injection; null until realm$injectObjectContext has run.
   */
  private UseDictInfoColumnInfo columnInfo;
  /**
   * Carries the realm, row, default-value flag and excluded fields for this instance; a non-null
   * value makes later injection calls return early, so the first binding sticks.
   */
  private ProxyState<UseDictInfo> proxyState;
  
  UseDictInfoRealmProxy()
  {
    // Ends the construction phase, so from here on the setters skip their default-value branch and
    // write straight to the row after checking the realm.
    proxyState.setConstructionFinished();
  }
  
  /**
   * Pulls the pending context from BaseRealm's thread-local objectContext and copies its column
   * info, realm, row, default-value flag and excluded fields into this instance. The early return
   * keeps a second call from replacing proxyState or columnInfo once they are set.
   */
  public void realm$injectObjectContext()
  {
    if (proxyState != null) {
      return;
    }
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    columnInfo = ((UseDictInfoColumnInfo)context.getColumnInfo());
    proxyState = new ProxyState<>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }
  
  /**
   * Checks the owning realm before reading, so a read through a closed or otherwise unusable realm
   * fails at checkIfValid instead of touching the row.
   */
  public String realmGet$useCode()
  {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.useCodeIndex);
  }
  
  /**
   * Has two write paths. While proxyState reports construction in progress, the value is written
   * through the row's table with a final flag of true, and only when the context allowed default
   * values. Otherwise the realm is checked and the value is written directly to the row. A null
   * value becomes a column null, which this string column accepts because the schema does not mark
   * it required.
   */
  public void realmSet$useCode(String value)
  {
    if (proxyState.isUnderConstruction())
    {
      // With default values not accepted, writes made while the object is still under construction
      // are dropped and the row keeps what it already holds.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null)
      {
        // The construction-time write addresses the column and row index through the table, not
        // through the row object.
        row.getTable().setNull(columnInfo.useCodeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.useCodeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().setNull(columnInfo.useCodeIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.useCodeIndex, value);
  }
  
  /**
   * Reads the useName column with the same realm check as realmGet$useCode.
   */
  public String realmGet$useName()
  {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.useNameIndex);
  }
  
  /**
   * Same two-path write as realmSet$useCode, aimed at useNameIndex; null clears the column.
   */
  public void realmSet$useName(String value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(columnInfo.useNameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.useNameIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().setNull(columnInfo.useNameIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.useNameIndex, value);
  }
  
  /**
   * Reads the useAB column after the realm check.
   */
  public String realmGet$useAB()
  {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.useABIndex);
  }
  
  /**
   * Same two-path write as realmSet$useCode, aimed at useABIndex.
   */
  public void realmSet$useAB(String value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(columnInfo.useABIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.useABIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().setNull(columnInfo.useABIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.useABIndex, value);
  }
  
  /**
   * Reads the useWB column after the realm check.
   */
  public String realmGet$useWB()
  {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.useWBIndex);
  }
  
  /**
   * Same two-path write as realmSet$useCode, aimed at useWBIndex.
   */
  public void realmSet$useWB(String value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(columnInfo.useWBIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.useWBIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().setNull(columnInfo.useWBIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.useWBIndex, value);
  }
  
  /**
   * Reads the recordState column after the realm check.
   */
  public String realmGet$recordState()
  {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.recordStateIndex);
  }
  
  /**
   * Same two-path write as realmSet$useCode, aimed at recordStateIndex.
   */
  public void realmSet$recordState(String value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(columnInfo.recordStateIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.recordStateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().setNull(columnInfo.recordStateIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.recordStateIndex, value);
  }
  
  public int realmGet$sortSeq()
  {
    proxyState.getRealm$realm().checkIfValid();
    // The column is read as a long and narrowed by the int cast, which keeps the low 32 bits;
    // values written through realmSet$sortSeq come from an int and so read back unchanged.
    return (int)proxyState.getRow$realm().getLong(columnInfo.sortSeqIndex);
  }
  
  /**
   * Has no null branch, since sortSeq is a primitive int and is the one column the schema marks
   * required.
   */
  public void realmSet$sortSeq(int value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.sortSeqIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.sortSeqIndex, value);
  }
  
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo()
  {
    // Names the table UseDictInfo and sizes the builder for the six persisted properties added
    // below.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UseDictInfo", 6, 0);
    // All five string properties pass false for every flag, so none is a primary key or indexed
    // and all stay nullable, which is why the setters and JSON readers accept null for them.
    builder.addPersistedProperty("useCode", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("useName", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("useAB", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("useWB", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("recordState", RealmFieldType.STRING, false, false, false);
    // Only sortSeq passes true in the last flag, matching the IllegalArgumentException both JSON
    // readers throw when sortSeq is null.
    builder.addPersistedProperty("sortSeq", RealmFieldType.INTEGER, false, false, true);
    return builder.build();
  }
  
  /**
   * Returns the schema built once at class load, not a new one per call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo()
  {
    return expectedObjectSchemaInfo;
  }
  
  /**
   * Looks up this class's column indexes in the given schema info; see UseDictInfoColumnInfo.
   */
  public static UseDictInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo)
  {
    return new UseDictInfoColumnInfo(schemaInfo);
  }
  
  /**
   * Returns the shared read-only list, so callers cannot change the field order.
   */
  public static List<String> getFieldNames()
  {
    return FIELD_NAMES;
  }
  
  /**
   * Always creates a new managed row through createObjectInternal, then applies only the keys
   * present in json through the proxy setters. A key that is absent leaves its column as created;
   * a key mapped to JSON null clears a string column and is rejected for sortSeq.
   */
  public static UseDictInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
    throws JSONException
  {
    UseDictInfo obj = (UseDictInfo)realm.createObjectInternal(UseDictInfo.class, true, Collections.<String>emptyList());
    UseDictInfoRealmProxyInterface objProxy = (UseDictInfoRealmProxyInterface)obj;
    // has() is tested before isNull() so that a missing key and an explicit null are told apart;
    // only the explicit null writes a null.
    if (json.has("useCode"))
    {
      if (json.isNull("useCode"))
      {
        objProxy.realmSet$useCode(null);
      }
      else
      {
        // getString also accepts non-string JSON values by their string form, so a number such as
        // 12 is stored as "12".
        objProxy.realmSet$useCode(json.getString("useCode"));
      }
    }
    if (json.has("useName"))
    {
      if (json.isNull("useName"))
      {
        objProxy.realmSet$useName(null);
      }
      else
      {
        objProxy.realmSet$useName(json.getString("useName"));
      }
    }
    if (json.has("useAB"))
    {
      if (json.isNull("useAB"))
      {
        objProxy.realmSet$useAB(null);
      }
      else
      {
        objProxy.realmSet$useAB(json.getString("useAB"));
      }
    }
    if (json.has("useWB"))
    {
      if (json.isNull("useWB"))
      {
        objProxy.realmSet$useWB(null);
      }
      else
      {
        objProxy.realmSet$useWB(json.getString("useWB"));
      }
    }
    if (json.has("recordState"))
    {
      if (json.isNull("recordState"))
      {
        objProxy.realmSet$recordState(null);
      }
      else
      {
        objProxy.realmSet$recordState(json.getString("recordState"));
      }
    }
    // sortSeq may be absent, but an explicit null throws IllegalArgumentException; getInt coerces
    // a numeric string such as "7" to 7 and throws JSONException for a value like "abc".
    if (json.has("sortSeq"))
    {
      if (json.isNull("sortSeq"))
      {
        throw new IllegalArgumentException("Trying to set non-nullable field 'sortSeq' to null.");
      }
      objProxy.realmSet$sortSeq(json.getInt("sortSeq"));
    }
    return obj;
  }
  
  /**
   * Reads one JSON object into an unmanaged UseDictInfo, then copies it into the realm with
   * copyToRealm; the object returned is that managed copy, not obj.
   */
  public static UseDictInfo createUsingJsonStream(Realm realm, JsonReader reader)
    throws IOException
  {
    UseDictInfo obj = new UseDictInfo();
    UseDictInfoRealmProxyInterface objProxy = (UseDictInfoRealmProxyInterface)obj;
    
    reader.beginObject();
    while (reader.hasNext())
    {
      String name = reader.nextName();
      if (name.equals("useCode"))
      {
        // peek decides between reading a string and handling a JSON null without consuming the
        // token first.
        if (reader.peek() != JsonToken.NULL)
        {
          objProxy.realmSet$useCode(reader.nextString());
        }
        else
        {
          // The null token has to be consumed with skipValue, otherwise the next nextName call
          // would meet a value instead of a name and throw.
          reader.skipValue();
          objProxy.realmSet$useCode(null);
        }
      }
      else if (name.equals("useName"))
      {
        if (reader.peek() != JsonToken.NULL)
        {
          objProxy.realmSet$useName(reader.nextString());
        }
        else
        {
          reader.skipValue();
          objProxy.realmSet$useName(null);
        }
      }
      else if (name.equals("useAB"))
      {
        if (reader.peek() != JsonToken.NULL)
        {
          objProxy.realmSet$useAB(reader.nextString());
        }
        else
        {
          reader.skipValue();
          objProxy.realmSet$useAB(null);
        }
      }
      else if (name.equals("useWB"))
      {
        if (reader.peek() != JsonToken.NULL)
        {
          objProxy.realmSet$useWB(reader.nextString());
        }
        else
        {
          reader.skipValue();
          objProxy.realmSet$useWB(null);
        }
      }
      else if (name.equals("recordState"))
      {
        if (reader.peek() != JsonToken.NULL)
        {
          objProxy.realmSet$recordState(reader.nextString());
        }
        else
        {
          reader.skipValue();
          objProxy.realmSet$recordState(null);
        }
      }
      else if (name.equals("sortSeq"))
      {
        if (reader.peek() != JsonToken.NULL)
        {
          // nextInt throws if the token cannot be read as an int, such as a fractional number like
          // 1.5.
          objProxy.realmSet$sortSeq(reader.nextInt());
        }
        else
        {
          reader.skipValue();
          // The null token is consumed before the throw, but the object is never finished or
          // copied, so nothing reaches the realm.
          throw new IllegalArgumentException("Trying to set non-nullable field 'sortSeq' to null.");
        }
      }
      else
      {
        // Any key not among the six fields is skipped, including nested objects and arrays, so
        // extra JSON content is ignored.
        reader.skipValue();
      }
    }
    // endObject requires the stream to be positioned at the closing brace, which holds after the
    // loop drains every name.
    reader.endObject();
    return (UseDictInfo)realm.copyToRealm(obj);
  }
  
  /**
   * Returns object unchanged when it is already managed by a realm at the same path, throws when
   * its realm belongs to another thread, and otherwise returns a copy from cache or makes a new
   * one through copy.
   */
  public static UseDictInfo copyOrUpdate(Realm realm, UseDictInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache)
  {
    if ((object instanceof RealmObjectProxy))
    {
      RealmObjectProxy realmObjProxy = (RealmObjectProxy)object;
      BaseRealm otherRealm = realmObjProxy.realmGet$proxyState().getRealm$realm();
      if (otherRealm != null)
      {
        // The thread check comes before the path check, so an object from the same file but opened
        // on another thread still throws rather than being returned.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    // Only objects not returned above reach the cache lookup; a hit means this object was already
    // copied during the same operation.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (UseDictInfo)cachedRealmObject;
    }
    return copy(realm, object, update, cache);
  }
  
  /**
   * Creates a fresh managed row and copies all six fields from newObject through its accessors,
   * which works whether newObject is managed or plain.
   */
  public static UseDictInfo copy(Realm realm, UseDictInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache)
  {
    RealmObjectProxy realmObjectProxy = (RealmObjectProxy)cache.get(newObject);
    if (realmObjectProxy != null) {
      return (UseDictInfo)realmObjectProxy;
    }
    UseDictInfo realmObject = (UseDictInfo)realm.createObjectInternal(UseDictInfo.class, false, Collections.<String>emptyList());
    // The new object is put in the cache before its fields are filled, so a later lookup of
    // newObject in the same operation returns this row instead of creating another.
    cache.put(newObject, (RealmObjectProxy)realmObject);
    UseDictInfoRealmProxyInterface realmObjectSource = (UseDictInfoRealmProxyInterface)newObject;
    UseDictInfoRealmProxyInterface realmObjectCopy = (UseDictInfoRealmProxyInterface)realmObject;
    
    realmObjectCopy.realmSet$useCode(realmObjectSource.realmGet$useCode());
    realmObjectCopy.realmSet$useName(realmObjectSource.realmGet$useName());
    realmObjectCopy.realmSet$useAB(realmObjectSource.realmGet$useAB());
    realmObjectCopy.realmSet$useWB(realmObjectSource.realmGet$useWB());
    realmObjectCopy.realmSet$recordState(realmObjectSource.realmGet$recordState());
    // sortSeq is copied last like the strings; as a primitive it never carries null.
    realmObjectCopy.realmSet$sortSeq(realmObjectSource.realmGet$sortSeq());
    return realmObject;
  }
  
  /**
   * Writes object into a new row using native table calls and returns that row's index. An object
   * already managed by a realm at the same path gets no new row; its existing row index is
   * returned instead.
   */
  public static long insert(Realm realm, UseDictInfo object, Map<RealmModel, Long> cache)
  {
    if (((object instanceof RealmObjectProxy)) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(UseDictInfo.class);
    // The native pointer is read once and reused for every column write below.
    long tableNativePtr = table.getNativePtr();
    UseDictInfoColumnInfo columnInfo = (UseDictInfoColumnInfo)realm.getSchema().getColumnInfo(UseDictInfo.class);
    long rowIndex = OsObject.createRow(table);
    // The row index is recorded in the cache before any column is written, mapping this object to
    // its row for the caller.
    cache.put(object, Long.valueOf(rowIndex));
    UseDictInfoRealmProxyInterface usedeListColumn = (UseDictInfoRealmProxyInterface)object;
    // A null string is skipped rather than written, so that column keeps whatever the newly
    // created row holds; insertOrUpdate writes an explicit null at this point instead.
    String realmGet$useCode = usedeListColumn.realmGet$useCode();
    if (realmGet$useCode != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useCodeIndex, rowIndex, realmGet$useCode, false);
    }
    String realmGet$useName = usedeListColumn.realmGet$useName();
    if (realmGet$useName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useNameIndex, rowIndex, realmGet$useName, false);
    }
    String realmGet$useAB = usedeListColumn.realmGet$useAB();
    if (realmGet$useAB != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useABIndex, rowIndex, realmGet$useAB, false);
    }
    String realmGet$useWB = usedeListColumn.realmGet$useWB();
    if (realmGet$useWB != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useWBIndex, rowIndex, realmGet$useWB, false);
    }
    String realmGet$recordState = usedeListColumn.realmGet$recordState();
    if (realmGet$recordState != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.recordStateIndex, rowIndex, realmGet$recordState, false);
    }
    // sortSeq is always written, since the int getter cannot yield null.
    Table.nativeSetLong(tableNativePtr, columnInfo.sortSeqIndex, rowIndex, usedeListColumn.realmGet$sortSeq(), false);
    return rowIndex;
  }
  
  /**
   * Resolves the table, native pointer and column info once for the whole batch, then handles each
   * object as the single insert does.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
  {
    Table table = realm.getTable(UseDictInfo.class);
    long tableNativePtr = table.getNativePtr();
    UseDictInfoColumnInfo columnInfo = (UseDictInfoColumnInfo)realm.getSchema().getColumnInfo(UseDictInfo.class);
    while (objects.hasNext())
    {
      // The cast throws ClassCastException if the iterator yields a model of another class.
      UseDictInfo object = (UseDictInfo)objects.next();
      // Objects already in the cache, such as a repeat within the same iterator, are skipped, so
      // each object gets at most one row.
      if (!cache.containsKey(object)) {
        if ((object instanceof RealmObjectProxy) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
        {
          // A managed object of this realm is only recorded with its existing row index; no row is
          // created and no column is written.
          cache.put(object, Long.valueOf(((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex()));
        }
        else
        {
          long rowIndex = OsObject.createRow(table);
          cache.put(object, Long.valueOf(rowIndex));
          UseDictInfoRealmProxyInterface usedeListColumn = (UseDictInfoRealmProxyInterface)object;
          String realmGet$useCode = usedeListColumn.realmGet$useCode();
          if (realmGet$useCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useCodeIndex, rowIndex, realmGet$useCode, false);
          }
          String realmGet$useName = usedeListColumn.realmGet$useName();
          if (realmGet$useName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useNameIndex, rowIndex, realmGet$useName, false);
          }
          String realmGet$useAB = usedeListColumn.realmGet$useAB();
          if (realmGet$useAB != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useABIndex, rowIndex, realmGet$useAB, false);
          }
          String realmGet$useWB = usedeListColumn.realmGet$useWB();
          if (realmGet$useWB != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useWBIndex, rowIndex, realmGet$useWB, false);
          }
          String realmGet$recordState = usedeListColumn.realmGet$recordState();
          if (realmGet$recordState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.recordStateIndex, rowIndex, realmGet$recordState, false);
          }
          Table.nativeSetLong(tableNativePtr, columnInfo.sortSeqIndex, rowIndex, usedeListColumn.realmGet$sortSeq(), false);
        }
      }
    }
  }
  
  /**
   * Follows the single insert step by step, except that a null string is written as an explicit
   * column null rather than skipped. No field is a primary key in the schema, so every object not
   * already managed in this realm gets a new row here.
   */
  public static long insertOrUpdate(Realm realm, UseDictInfo object, Map<RealmModel, Long> cache)
  {
    if (((object instanceof RealmObjectProxy)) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(UseDictInfo.class);
    long tableNativePtr = table.getNativePtr();
    UseDictInfoColumnInfo columnInfo = (UseDictInfoColumnInfo)realm.getSchema().getColumnInfo(UseDictInfo.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, Long.valueOf(rowIndex));
    UseDictInfoRealmProxyInterface usedeListColumn = (UseDictInfoRealmProxyInterface)object;
    String realmGet$useCode = usedeListColumn.realmGet$useCode();
    if (realmGet$useCode != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useCodeIndex, rowIndex, realmGet$useCode, false);
    } else {
      // Writing the null explicitly means the column ends up null whatever the new row held
      // before.
      Table.nativeSetNull(tableNativePtr, columnInfo.useCodeIndex, rowIndex, false);
    }
    String realmGet$useName = usedeListColumn.realmGet$useName();
    if (realmGet$useName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useNameIndex, rowIndex, realmGet$useName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.useNameIndex, rowIndex, false);
    }
    String realmGet$useAB = usedeListColumn.realmGet$useAB();
    if (realmGet$useAB != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useABIndex, rowIndex, realmGet$useAB, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.useABIndex, rowIndex, false);
    }
    String realmGet$useWB = usedeListColumn.realmGet$useWB();
    if (realmGet$useWB != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.useWBIndex, rowIndex, realmGet$useWB, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.useWBIndex, rowIndex, false);
    }
    String realmGet$recordState = usedeListColumn.realmGet$recordState();
    if (realmGet$recordState != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.recordStateIndex, rowIndex, realmGet$recordState, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.recordStateIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.sortSeqIndex, rowIndex, usedeListColumn.realmGet$sortSeq(), false);
    return rowIndex;
  }
  
  /**
   * Batch form of insertOrUpdate: skips objects already in the cache, records managed objects of
   * this realm by their existing row, and writes every other object into a new row with explicit
   * nulls for null strings.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
  {
    Table table = realm.getTable(UseDictInfo.class);
    long tableNativePtr = table.getNativePtr();
    UseDictInfoColumnInfo columnInfo = (UseDictInfoColumnInfo)realm.getSchema().getColumnInfo(UseDictInfo.class);
    while (objects.hasNext())
    {
      UseDictInfo object = (UseDictInfo)objects.next();
      if (!cache.containsKey(object)) {
        if ((object instanceof RealmObjectProxy) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
        {
          cache.put(object, Long.valueOf(((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex()));
        }
        else
        {
          long rowIndex = OsObject.createRow(table);
          cache.put(object, Long.valueOf(rowIndex));
          UseDictInfoRealmProxyInterface usedeListColumn = (UseDictInfoRealmProxyInterface)object;
          String realmGet$useCode = usedeListColumn.realmGet$useCode();
          if (realmGet$useCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useCodeIndex, rowIndex, realmGet$useCode, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.useCodeIndex, rowIndex, false);
          }
          String realmGet$useName = usedeListColumn.realmGet$useName();
          if (realmGet$useName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useNameIndex, rowIndex, realmGet$useName, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.useNameIndex, rowIndex, false);
          }
          String realmGet$useAB = usedeListColumn.realmGet$useAB();
          if (realmGet$useAB != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useABIndex, rowIndex, realmGet$useAB, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.useABIndex, rowIndex, false);
          }
          String realmGet$useWB = usedeListColumn.realmGet$useWB();
          if (realmGet$useWB != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.useWBIndex, rowIndex, realmGet$useWB, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.useWBIndex, rowIndex, false);
          }
          String realmGet$recordState = usedeListColumn.realmGet$recordState();
          if (realmGet$recordState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.recordStateIndex, rowIndex, realmGet$recordState, false);
          } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.recordStateIndex, rowIndex, false);
          }
          Table.nativeSetLong(tableNativePtr, columnInfo.sortSeqIndex, rowIndex, usedeListColumn.realmGet$sortSeq(), false);
        }
      }
    }
  }
  
  /**
   * Builds an unmanaged UseDictInfo holding the field values of realmObject, limited by depth. For
   * example, with maxDepth 0 a call at depth 0 returns a filled copy, while a call at depth 1
   * returns null.
   */
  public static UseDictInfo createDetachedCopy(UseDictInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache)
  {
    if ((currentDepth > maxDepth) || (realmObject == null)) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    UseDictInfo unmanagedObject;
    if (cachedObject == null)
    {
      unmanagedObject = new UseDictInfo();
      // The copy is cached with the depth it was made at before its fields are filled, so later
      // calls for the same source find it.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    else
    {
      // A cached copy made at the same or a shallower depth is reused as is; one made deeper is
      // refilled and its minDepth lowered. For example, a copy cached at minDepth 2 and met again
      // at depth 1 is refilled and gets minDepth 1.
      if (currentDepth >= cachedObject.minDepth) {
        return (UseDictInfo)cachedObject.object;
      }
      unmanagedObject = (UseDictInfo)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    UseDictInfoRealmProxyInterface unmanagedCopy = (UseDictInfoRealmProxyInterface)unmanagedObject;
    UseDictInfoRealmProxyInterface realmSource = (UseDictInfoRealmProxyInterface)realmObject;
    
    // Each value is read through the source's accessors, so a managed source must still be
    // readable on the current thread at this point.
    unmanagedCopy.realmSet$useCode(realmSource.realmGet$useCode());
    unmanagedCopy.realmSet$useName(realmSource.realmGet$useName());
    unmanagedCopy.realmSet$useAB(realmSource.realmGet$useAB());
    unmanagedCopy.realmSet$useWB(realmSource.realmGet$useWB());
    unmanagedCopy.realmSet$recordState(realmSource.realmGet$recordState());
    unmanagedCopy.realmSet$sortSeq(realmSource.realmGet$sortSeq());
    
    return unmanagedObject;
  }
  
  /**
   * Produces text such as UseDictInfo =
   * proxy[{useCode:A1},{useName:null},{useAB:null},{useWB:null},{recordState:1},{sortSeq:3}],
   * printing the word null for any null string.
   */
  public String toString()
  {
    // Checked first so an invalid object never reaches the getters, whose realm check would throw.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("UseDictInfo = proxy[");
    stringBuilder.append("{useCode:");
    stringBuilder.append(realmGet$useCode() != null ? realmGet$useCode() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{useName:");
    stringBuilder.append(realmGet$useName() != null ? realmGet$useName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{useAB:");
    stringBuilder.append(realmGet$useAB() != null ? realmGet$useAB() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{useWB:");
    stringBuilder.append(realmGet$useWB() != null ? realmGet$useWB() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{recordState:");
    stringBuilder.append(realmGet$recordState() != null ? realmGet$recordState() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sortSeq:");
    stringBuilder.append(realmGet$sortSeq());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
  
  /**
   * Exposes this instance's proxyState to the copy and insert helpers, which use it to find the
   * owning realm and row.
   */
  public ProxyState<?> realmGet$proxyState()
  {
    return proxyState;
  }
  
  /**
   * Hashes the identity of the row, not its field values: the realm file path, the table name and
   * the row index, so two proxies of one row hash alike.
   */
  public int hashCode()
  {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();
    
    int result = 17;
    result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
    result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int by XOR-ing its high half into its low half; for row 5
    // this is 5, since the high half is zero.
    result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
    return result;
  }
  
  /**
   * Two proxies are equal when they share realm path, table name and row index, matching the
   * inputs hashCode uses; field values are not compared.
   */
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means a plain UseDictInfo is never equal to a proxy, even with
    // identical field values.
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    UseDictInfoRealmProxy aUseDictInfo = (UseDictInfoRealmProxy)o;
    
    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aUseDictInfo.proxyState.getRealm$realm().getPath();
    // Treats two null paths as equal, while a null and a non-null path differ.
    if (path != null ? !path.equals(otherPath) : otherPath != null) {
      return false;
    }
    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aUseDictInfo.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      return false;
    }
    // Row indexes are compared last, once the realm path and table name have matched.
    if (proxyState.getRow$realm().getIndex() != aUseDictInfo.proxyState.getRow$realm().getIndex()) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns the same table name the schema builder uses.
   */
  public static String getSimpleClassName()
  {
    return "UseDictInfo";
  }
  
  /**
   * Maps each of the six field names to its column index in the UseDictInfo table schema; the
   * proxy reads these indexes on every get and set.
   */
  static final class UseDictInfoColumnInfo
    extends ColumnInfo
  {
    long useCodeIndex;
    long useNameIndex;
    long useABIndex;
    long useWBIndex;
    long recordStateIndex;
    long sortSeqIndex;
    
    UseDictInfoColumnInfo(OsSchemaInfo schemaInfo)
    {
      // Sizes the base for six columns, one per field registered below.
      super(6);
      // Looks up the UseDictInfo table in the given schema; addColumnDetails then resolves each
      // field name to its column index there.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UseDictInfo");
      useCodeIndex = addColumnDetails("useCode", objectSchemaInfo);
      useNameIndex = addColumnDetails("useName", objectSchemaInfo);
      useABIndex = addColumnDetails("useAB", objectSchemaInfo);
      useWBIndex = addColumnDetails("useWB", objectSchemaInfo);
      recordStateIndex = addColumnDetails("recordState", objectSchemaInfo);
      sortSeqIndex = addColumnDetails("sortSeq", objectSchemaInfo);
    }
    
    /**
     * Builds a copy of src with the given mutability, then copies the six index fields across
     * through the copy method below.
     */
    UseDictInfoColumnInfo(ColumnInfo src, boolean mutable)
    {
      super(src, mutable);
      copy(src, this);
    }
    
    /**
     * Returns a new instance carrying the same indexes, with the requested mutability.
     */
    protected final ColumnInfo copy(boolean mutable)
    {
      return new UseDictInfoColumnInfo(this, mutable);
    }
    
    /**
     * Both arguments are cast to UseDictInfoColumnInfo, so passing column info of another class
     * throws ClassCastException; all six indexes are copied from src to dst.
     */
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst)
    {
      UseDictInfoColumnInfo src = (UseDictInfoColumnInfo)rawSrc;
      UseDictInfoColumnInfo dst = (UseDictInfoColumnInfo)rawDst;
      
      dst.useCodeIndex = src.useCodeIndex;
      dst.useNameIndex = src.useNameIndex;
      dst.useABIndex = src.useABIndex;
      dst.useWBIndex = src.useWBIndex;
      dst.recordStateIndex = src.recordStateIndex;
      dst.sortSeqIndex = src.sortSeqIndex;
    }
  }
}
