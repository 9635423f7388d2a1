// Stands in for the Realm Java SDK (io.realm.Realm): an object store that keeps the models' rows in memory,
// one store per file, and writes them at each commit to its file in the app's files dir, encrypted with the
// configuration's key (AES-256 with its first half, checked by an HMAC-SHA256 over the whole key), so another
// key can't open it.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Realm {
    static File directory;
    private static RealmConfiguration defaultConfiguration;
    /** Open stores by file path; getInstance hands out the same one until the last close(). */
    private static final Map<String, Realm> OPEN = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();
    private static final byte[] MAGIC = {'R', 'L', 'M', 'S'};

    final RealmConfiguration configuration;
    final Map<String, Table> tables = new LinkedHashMap<>();
    private long version;
    private int references;
    private boolean inTransaction;

    /** The rows of one model class; the table is named, as in Realm, after the class's simple name. */
    static final class Table {
        Class<?> type;
        List<Object> rows;

        Table(Class<?> type, List<Object> rows) {
            this.type = type;
            this.rows = rows;
        }
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Realm realm = OPEN.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration);
            OPEN.put(configuration.getPath(), realm);
        } else if (!realm.configuration.sameAs(configuration)) {
            throw new IllegalArgumentException("Configurations cannot be different if used to open the same file: "
                    + configuration.getPath());
        }
        realm.references++;
        return realm;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        if (OPEN.containsKey(configuration.getPath())) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm: "
                    + configuration.getPath());
        }
        return !configuration.file.exists() || configuration.file.delete();
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        version = configuration.schemaVersion;
        if (!configuration.file.exists()) {
            save();
            return;
        }
        load();
        if (version > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + version + ".");
        }
        if (version < configuration.schemaVersion) {
            if (configuration.migration == null) {
                throw new IllegalStateException("Migration is required from schema version " + version + " to "
                        + configuration.schemaVersion + ": " + configuration.getPath());
            }
            inTransaction = true;
            configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
            inTransaction = false;
            version = configuration.schemaVersion;
            save();
        }
    }

    public synchronized void close() {
        if (--references == 0) {
            inTransaction = false;
            OPEN.remove(configuration.getPath());
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a transaction.");
        }
        save();
        inTransaction = false;
    }

    /** Drops the changes made since beginTransaction: the store goes back to what its file holds. */
    public void cancelTransaction() {
        checkInTransaction();
        tables.clear();
        load();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, table(clazz), clazz::cast);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = GSON.fromJson("{}", clazz);
        table(clazz).rows.add(object);
        return object;
    }

    /** Stores a copy of the object; fails when a row with its primary key is already stored. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        Table table = table(object.getClass());
        if (indexOfKey(table, object) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(primaryKey(table.type), object));
        }
        E copy = copy(object);
        table.rows.add(copy);
        return copy;
    }

    /** Stores a copy of the object, in place of the row with the same primary key if there is one. */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        Table table = table(object.getClass());
        int index = indexOfKey(table, object);
        if (index >= 0) {
            table.rows.set(index, copy(object));
        } else {
            table.rows.add(copy(object));
        }
    }

    public <E extends RealmObject> void delete(Class<E> clazz) {
        checkInTransaction();
        table(clazz).rows.clear();
    }

    /** Returns a detached copy: changing it changes nothing stored. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return copy(realmObject);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copy(object));
        }
        return copies;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    Table table(Class<?> type) {
        Table table = tables.get(type.getSimpleName());
        if (table == null) {
            table = new Table(type, new ArrayList<>());
            tables.put(type.getSimpleName(), table);
        } else if (table.type != type) {
            // Another model class of the same name reads the table's rows as its own.
            table.rows = GSON.fromJson(GSON.toJsonTree(table.rows, listOf(table.type)), listOf(type));
            table.type = type;
        }
        return table;
    }

    Table table(String className) {
        Table table = tables.get(className);
        if (table == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return table;
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in '" + type.getSimpleName() + "'.");
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static int indexOfKey(Table table, Object object) {
        Field key = primaryKey(table.type);
        if (key != null) {
            Object value = read(key, object);
            for (int i = 0; i < table.rows.size(); i++) {
                if (Objects.equals(read(key, table.rows.get(i)), value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    private static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    private void load() {
        try {
            byte[] data = decrypt(Files.readAllBytes(configuration.file.toPath()));
            JsonObject root = new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
            version = root.get("version").getAsLong();
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("tables").entrySet()) {
                JsonObject table = entry.getValue().getAsJsonObject();
                Class<?> type = Class.forName(table.get("class").getAsString(), true, Realm.class.getClassLoader());
                tables.put(entry.getKey(), new Table(type, GSON.fromJson(table.get("rows"), listOf(type))));
            }
        } catch (IOException | GeneralSecurityException | ClassNotFoundException e) {
            throw new IllegalStateException("Unable to open a Realm at path " + configuration.getPath(), e);
        }
    }

    private void save() {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            JsonObject table = new JsonObject();
            table.addProperty("class", entry.getValue().type.getName());
            table.add("rows", GSON.toJsonTree(entry.getValue().rows, listOf(entry.getValue().type)));
            all.add(entry.getKey(), table);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("tables", all);
        try {
            File file = configuration.file;
            File temp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();
            Files.write(temp.toPath(), encrypt(root.toString().getBytes(StandardCharsets.UTF_8)));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Unable to write the Realm at path " + configuration.getPath(), e);
        }
    }

    /** File: "RLMS", 0 and the JSON; or, with a key, "RLMS", 1, HMAC(iv + ciphertext), iv, ciphertext. */
    private byte[] encrypt(byte[] data) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MAGIC);
        byte[] key = configuration.key;
        if (key == null) {
            out.write(0);
            out.write(data);
            return out.toByteArray();
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(data);
        Mac mac = mac(key);
        mac.update(iv);
        out.write(1);
        out.write(mac.doFinal(sealed));
        out.write(iv);
        out.write(sealed);
        return out.toByteArray();
    }

    private byte[] decrypt(byte[] file) throws GeneralSecurityException {
        byte[] key = configuration.key;
        if (file.length < MAGIC.length + 1 || !Arrays.equals(Arrays.copyOf(file, MAGIC.length), MAGIC)) {
            throw new IllegalStateException("Not a Realm file: " + configuration.getPath());
        }
        boolean encrypted = file[MAGIC.length] == 1;
        if (!encrypted && key == null) {
            return Arrays.copyOfRange(file, MAGIC.length + 1, file.length);
        }
        int ivAt = MAGIC.length + 1 + 32;
        int dataAt = ivAt + 16;
        if (key != null && encrypted && file.length >= dataAt) {
            Mac mac = mac(key);
            mac.update(file, ivAt, file.length - ivAt);
            if (MessageDigest.isEqual(mac.doFinal(), Arrays.copyOfRange(file, MAGIC.length + 1, ivAt))) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(file, ivAt, 16));
                return cipher.doFinal(file, dataAt, file.length - dataAt);
            }
        }
        throw new IllegalStateException("Realm file decryption failed: " + configuration.getPath());
    }

    private static Mac mac(byte[] key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac;
    }
}
