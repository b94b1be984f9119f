/*
 * Maps the RealmDownloadVideoModel class onto a Realm table of eight columns: six nullable
 * strings, one nullable binary field and one non-null boolean. Instances are managed objects whose
 * getters and setters read and write the row held in proxyState, at column indices resolved once
 * into RealmDownloadVideoModelColumnInfo. Static helpers create or check the table schema, build
 * managed objects from JSON or from plain objects, write rows directly through native table calls,
 * and make unmanaged copies. The indices every accessor and native write uses come from a
 * RealmDownloadVideoModelColumnInfo, which in this file is built only by validateTable, after the
 * table's count, names, types and nullability have been checked.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.dianping.movieheaven.model.RealmDownloadVideoModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmDownloadVideoModelRealmProxy extends com.dianping.movieheaven.model.RealmDownloadVideoModel
        implements RealmObjectProxy, RealmDownloadVideoModelRealmProxyInterface {
    /**
     * Field names in the same order as the columns initTable adds. The list is wrapped
     * unmodifiable once in the static block, so the shared instance handed out by getFieldNames
     * cannot be changed by callers.
     */
    private static final List<String> FIELD_NAMES;

    static {
        final List<String> fieldNamesTemp = new ArrayList<String>();
        fieldNamesTemp.add("movieId");
        fieldNamesTemp.add("movieName");
        fieldNamesTemp.add("savePath");
        fieldNamesTemp.add("isComplete");
        fieldNamesTemp.add("downloaded");
        fieldNamesTemp.add("imageUrl");
        fieldNamesTemp.add("downloadUrl");
        fieldNamesTemp.add("md5");
        FIELD_NAMES = Collections.unmodifiableList(fieldNamesTemp);
    }

    /**
     * Column indices for this model's table, cast from the generic ColumnInfo given to the
     * constructor. A ColumnInfo built for another model class would fail this cast with
     * ClassCastException when the proxy is constructed.
     */
    private final RealmDownloadVideoModelColumnInfo columnInfo;
    /**
     * Holds the owning Realm and the row this object is bound to. Every accessor reaches both
     * through it, and hashCode and equals are computed from the Realm path, table name and row
     * index it yields.
     */
    private final ProxyState<RealmDownloadVideoModel> proxyState;

    /**
     * Records only the column info and a new ProxyState for the model class. No row is read or
     * written here.
     */
    RealmDownloadVideoModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmDownloadVideoModelColumnInfo) columnInfo;
        this.proxyState = new ProxyState<RealmDownloadVideoModel>(RealmDownloadVideoModel.class, this);
    }

    /**
     * Each getter first calls checkIfValid on the owning Realm, so an invalid Realm is reported
     * before the row is touched. It then reads the column at the index fixed in columnInfo, and a
     * null cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$movieId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.movieIdIndex);
    }

    /**
     * Null is stored with setNull rather than setString. This relies on movieId being a nullable
     * column: initTable creates it that way, and validateTable rejects a file where it is not.
     */
    public void realmSet$movieId(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.movieIdIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(columnInfo.movieIdIndex, value);
    }

    /**
     * Same pattern as movieId: validity check, then a read of the movieName column by its resolved
     * index.
     */
    @SuppressWarnings("cast")
    public String realmGet$movieName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.movieNameIndex);
    }

    /**
     * A null name clears the cell through setNull, and the early return keeps setString from ever
     * receiving null.
     */
    public void realmSet$movieName(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.movieNameIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(columnInfo.movieNameIndex, value);
    }

    /**
     * Reads savePath from its own column index. The getter does not check that the path exists on
     * disk.
     */
    @SuppressWarnings("cast")
    public String realmGet$savePath() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.savePathIndex);
    }

    /**
     * Null clears the cell. Any other string, including an empty one, is written unchanged.
     */
    public void realmSet$savePath(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.savePathIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(columnInfo.savePathIndex, value);
    }

    /**
     * isComplete is the only column created non-nullable, so the primitive return has no null case
     * to handle.
     */
    public boolean realmGet$isComplete() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(columnInfo.isCompleteIndex);
    }

    /**
     * No null branch is needed here: a primitive boolean cannot be null, and the column does not
     * accept null either.
     */
    public void realmSet$isComplete(boolean value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(columnInfo.isCompleteIndex, value);
    }

    /**
     * Returns the cell's binary content as a byte array, or null when the cell is null.
     */
    @SuppressWarnings("cast")
    public byte[] realmGet$downloaded() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (byte[]) this.proxyState.getRow$realm().getBinaryByteArray(columnInfo.downloadedIndex);
    }

    /**
     * Null clears the cell with setNull. Any other array, including a zero-length one, is stored
     * as binary data.
     */
    public void realmSet$downloaded(byte[] value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.downloadedIndex);
            return;
        }

        this.proxyState.getRow$realm().setBinaryByteArray(columnInfo.downloadedIndex, value);
    }

    /**
     * Same validity check and indexed string read as the other nullable string fields.
     */
    @SuppressWarnings("cast")
    public String realmGet$imageUrl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.imageUrlIndex);
    }

    /**
     * Null clears imageUrl. Other values are stored as given, with no format check.
     */
    public void realmSet$imageUrl(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.imageUrlIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(columnInfo.imageUrlIndex, value);
    }

    /**
     * Reads downloadUrl from the column index resolved at validation time.
     */
    @SuppressWarnings("cast")
    public String realmGet$downloadUrl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.downloadUrlIndex);
    }

    /**
     * Null clears downloadUrl. Other values are stored as given, with no format check.
     */
    public void realmSet$downloadUrl(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.downloadUrlIndex);
            return;
        }

        this.proxyState.getRow$realm().setString(columnInfo.downloadUrlIndex, value);
    }

    /**
     * Returns md5 exactly as stored. Nothing here computes or verifies it.
     */
    @SuppressWarnings("cast")
    public String realmGet$md5() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.md5Index);
    }

    /**
     * Null clears md5. Any other string is stored without checking its length or content.
     */
    public void realmSet$md5(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.md5Index);
            return;
        }

        this.proxyState.getRow$realm().setString(columnInfo.md5Index, value);
    }

    /**
     * Creates the class_RealmDownloadVideoModel table with its eight columns only when the
     * transaction does not already have it. An existing table is returned as it is, so a
     * mismatched schema is not reported here; validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmDownloadVideoModel")) {
            Table table = transaction.getTable("class_RealmDownloadVideoModel");
            // Columns are added in the same order as FIELD_NAMES. The third argument marks a
            // column nullable, and it is true for every column except isComplete.
            table.addColumn(RealmFieldType.STRING, "movieId", true);
            table.addColumn(RealmFieldType.STRING, "movieName", true);
            table.addColumn(RealmFieldType.STRING, "savePath", true);
            table.addColumn(RealmFieldType.BOOLEAN, "isComplete", false);
            table.addColumn(RealmFieldType.BINARY, "downloaded", true);
            table.addColumn(RealmFieldType.STRING, "imageUrl", true);
            table.addColumn(RealmFieldType.STRING, "downloadUrl", true);
            table.addColumn(RealmFieldType.STRING, "md5", true);
            table.setPrimaryKey("");
            return table;
        }
        // Reached when the table already exists. Its columns are neither added nor checked on this
        // path.
        return transaction.getTable("class_RealmDownloadVideoModel");
    }

    /**
     * Checks an existing table against the model and returns the resolved column indices. The
     * order is: the table exists, the column count is exactly 8, then for each field its presence,
     * its type and its nullability. The first mismatch throws RealmMigrationNeededException
     * carrying the Realm file path, so none of the later checks run.
     */
    public static RealmDownloadVideoModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmDownloadVideoModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'RealmDownloadVideoModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmDownloadVideoModel");
        // The count is compared first. A file holding nine columns fails here with "expected 8 but
        // was 9", before any per-field check.
        if (table.getColumnCount() != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + table.getColumnCount());
        }
        // Builds a name-to-type map from column positions 0 through 7. The loop bound matches the
        // count just confirmed, and looking fields up by name lets the checks below ignore the
        // file's column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 8; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column info is built before the per-field checks because the nullability checks need
        // each column's index, such as columnInfo.movieIdIndex.
        final RealmDownloadVideoModelColumnInfo columnInfo = new RealmDownloadVideoModelColumnInfo(transaction.getPath(), table);

        // Each field goes through three checks in turn: present, of the expected RealmFieldType,
        // and with the expected nullability. For movieId that means a nullable STRING column.
        if (!columnTypes.containsKey("movieId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'movieId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("movieId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'movieId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.movieIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'movieId' is required. Either set @Required to field 'movieId' or migrate using RealmObjectSchema.setNullable().");
        }

        // movieName follows the same three checks as movieId: present, STRING and nullable.
        if (!columnTypes.containsKey("movieName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'movieName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("movieName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'movieName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.movieNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'movieName' is required. Either set @Required to field 'movieName' or migrate using RealmObjectSchema.setNullable().");
        }

        // savePath must likewise be present as a nullable STRING column.
        if (!columnTypes.containsKey("savePath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'savePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("savePath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'savePath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.savePathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'savePath' is required. Either set @Required to field 'savePath' or migrate using RealmObjectSchema.setNullable().");
        }

        // isComplete must exist and be BOOLEAN, to match the primitive field in the model.
        if (!columnTypes.containsKey("isComplete")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isComplete' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isComplete") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isComplete' in existing Realm file.");
        }
        // This is the only nullability check that runs the other way: the isComplete column must
        // not be nullable, because a primitive boolean cannot hold null.
        if (table.isColumnNullable(columnInfo.isCompleteIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isComplete' does support null values in the existing Realm file. Use corresponding boxed type for field 'isComplete' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("downloaded")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloaded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // downloaded must be stored as BINARY to match the byte[] field, and it must be nullable
        // so that setNull works.
        if (columnTypes.get("downloaded") != RealmFieldType.BINARY) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'byte[]' for field 'downloaded' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.downloadedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloaded' is required. Either set @Required to field 'downloaded' or migrate using RealmObjectSchema.setNullable().");
        }

        // imageUrl, downloadUrl and md5 get the same present, STRING and nullable checks as the
        // first three string fields.
        if (!columnTypes.containsKey("imageUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'imageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'imageUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.imageUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'imageUrl' is required. Either set @Required to field 'imageUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("downloadUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloadUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'downloadUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.downloadUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloadUrl' is required. Either set @Required to field 'downloadUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("md5")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'md5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("md5") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'md5' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.md5Index)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'md5' is required. Either set @Required to field 'md5' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all eight fields pass. The returned indices are the ones proxies use
        // for every get and set.
        return columnInfo;
    }

    /**
     * The class_ prefix matches the name initTable and validateTable use for the same table.
     */
    public static String getTableName() {
        return "class_RealmDownloadVideoModel";
    }

    /**
     * Returns the shared unmodifiable list built in the static block, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new managed object with realm.createObject, so the call must run inside a
     * write transaction. Only keys present in json are copied: absent keys leave the new row's
     * fields as created, and an explicit JSON null clears a nullable field.
     */
    @SuppressWarnings("cast")
    public static com.dianping.movieheaven.model.RealmDownloadVideoModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        com.dianping.movieheaven.model.RealmDownloadVideoModel obj = realm.createObject(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        // Both has and isNull are needed, because has is true for a key mapped to JSON null. For
        // example, {"movieId":null} sets movieId to null, while a json object without movieId
        // leaves it alone.
        if (json.has("movieId")) {
            if (json.isNull("movieId")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieId(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieId((java.lang.String) json.getString("movieId"));
            }
        }
        if (json.has("movieName")) {
            if (json.isNull("movieName")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieName(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieName((java.lang.String) json.getString("movieName"));
            }
        }
        if (json.has("savePath")) {
            if (json.isNull("savePath")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$savePath(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$savePath((java.lang.String) json.getString("savePath"));
            }
        }
        // isComplete takes the same has/isNull test as the other fields, but its null branch
        // throws instead of clearing the field.
        if (json.has("isComplete")) {
            if (json.isNull("isComplete")) {
                // A JSON null for isComplete is rejected with IllegalArgumentException, because
                // the primitive field and the non-null column have no null state to store.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isComplete' to null.");
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$isComplete((boolean) json.getBoolean("isComplete"));
            }
        }
        // downloaded arrives as a JSON string and is turned into bytes by JsonUtils.stringToBytes
        // before it is stored.
        if (json.has("downloaded")) {
            if (json.isNull("downloaded")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloaded(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloaded((byte[]) JsonUtils.stringToBytes(json.getString("downloaded")));
            }
        }
        if (json.has("imageUrl")) {
            if (json.isNull("imageUrl")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$imageUrl(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$imageUrl((java.lang.String) json.getString("imageUrl"));
            }
        }
        if (json.has("downloadUrl")) {
            if (json.isNull("downloadUrl")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloadUrl(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloadUrl((java.lang.String) json.getString("downloadUrl"));
            }
        }
        if (json.has("md5")) {
            if (json.isNull("md5")) {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$md5(null);
            } else {
                ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$md5((java.lang.String) json.getString("md5"));
            }
        }
        // Returns the managed object created at the start, whichever keys were applied.
        return obj;
    }

    /**
     * Streaming counterpart of the JSONObject reader. It walks one JSON object name by name and
     * sets the matching field on a newly created managed object. The reader must be positioned at
     * the start of an object, and because beginObject and endObject bracket the loop, the reader
     * is left just past that object.
     */
    @SuppressWarnings("cast")
    public static com.dianping.movieheaven.model.RealmDownloadVideoModel createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        com.dianping.movieheaven.model.RealmDownloadVideoModel obj = realm.createObject(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("movieId")) {
                // peek detects a JSON null without consuming it. skipValue then consumes the null,
                // so the reader has advanced before the field is cleared; otherwise the next
                // nextName would meet the null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieId(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieId((java.lang.String) reader.nextString());
                }
            } else if (name.equals("movieName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieName(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$movieName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("savePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$savePath(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$savePath((java.lang.String) reader.nextString());
                }
            } else if (name.equals("isComplete")) {
                // isComplete accepts only a JSON boolean through nextBoolean, and a null is
                // rejected below.
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before the throw, so the reader is left positioned
                    // after the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isComplete' to null.");
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$isComplete((boolean) reader.nextBoolean());
                }
            } else if (name.equals("downloaded")) {
                // As in the JSONObject path, a non-null downloaded value is read as a string and
                // converted with JsonUtils.stringToBytes.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloaded(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloaded((byte[]) JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("imageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$imageUrl(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$imageUrl((java.lang.String) reader.nextString());
                }
            } else if (name.equals("downloadUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloadUrl(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$downloadUrl((java.lang.String) reader.nextString());
                }
            } else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$md5(null);
                } else {
                    ((RealmDownloadVideoModelRealmProxyInterface) obj).realmSet$md5((java.lang.String) reader.nextString());
                }
            } else {
                // A name that matches no field has its whole value skipped, nested objects or
                // arrays included, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace of the object opened by beginObject.
        reader.endObject();
        return obj;
    }

    /**
     * Decides whether object has to be copied into realm. A managed object from a Realm on another
     * thread is rejected. One already in a Realm with the same path is returned as it is.
     * Otherwise a copy made earlier in the same operation is taken from cache, and only when none
     * exists is copy called.
     */
    public static com.dianping.movieheaven.model.RealmDownloadVideoModel copyOrUpdate(Realm realm, com.dianping.movieheaven.model.RealmDownloadVideoModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The thread check runs before the path check, so an object from the same file that was
        // opened on another thread throws instead of being returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        } else {
            // cache is keyed by source object and shared across one copy operation, so the same
            // source maps to a single managed row.
            RealmObjectProxy cachedRealmObject = cache.get(object);
            if (cachedRealmObject != null) {
                return (com.dianping.movieheaven.model.RealmDownloadVideoModel) cachedRealmObject;
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row and copies all eight fields from newObject into it through the
     * proxy interface getters and setters.
     */
    public static com.dianping.movieheaven.model.RealmDownloadVideoModel copy(Realm realm, com.dianping.movieheaven.model.RealmDownloadVideoModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The cache is checked again here because copy can also be reached without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.dianping.movieheaven.model.RealmDownloadVideoModel) cachedRealmObject;
        } else {
            com.dianping.movieheaven.model.RealmDownloadVideoModel realmObject = realm.createObject(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
            // The source is cached before its fields are copied. A later call with the same source
            // in this operation then returns this row instead of making another one.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$movieId(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$movieId());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$movieName(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$movieName());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$savePath(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$savePath());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$isComplete(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$isComplete());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$downloaded(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$downloaded());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$imageUrl(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$imageUrl());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$downloadUrl(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$downloadUrl());
            ((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmSet$md5(((RealmDownloadVideoModelRealmProxyInterface) newObject).realmGet$md5());
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through native table calls, without creating a managed proxy,
     * and returns the row index. An object already managed by a Realm with the same path is not
     * copied; its existing row index is returned.
     */
    public static long insert(Realm realm, com.dianping.movieheaven.model.RealmDownloadVideoModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDownloadVideoModelColumnInfo columnInfo = (RealmDownloadVideoModelColumnInfo) realm.schema.getColumnInfo(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        // nativeAddEmptyRow with a count of 1 appends one row and returns its index. That index is
        // cached against the source object before any field is written.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$movieId = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieId();
        // Null strings are skipped rather than written, which leaves the new row's cell as it was
        // created. insertOrUpdate writes nulls explicitly instead.
        if (realmGet$movieId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.movieIdIndex, rowIndex, realmGet$movieId);
        }
        String realmGet$movieName = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieName();
        if (realmGet$movieName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.movieNameIndex, rowIndex, realmGet$movieName);
        }
        String realmGet$savePath = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$savePath();
        if (realmGet$savePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.savePathIndex, rowIndex, realmGet$savePath);
        }
        // isComplete is written unconditionally because the primitive always has a value.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCompleteIndex, rowIndex, ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$isComplete());
        byte[] realmGet$downloaded = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloaded();
        if (realmGet$downloaded != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.downloadedIndex, rowIndex, realmGet$downloaded);
        }
        String realmGet$imageUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl);
        }
        String realmGet$downloadUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloadUrl();
        if (realmGet$downloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlIndex, rowIndex, realmGet$downloadUrl);
        }
        String realmGet$md5 = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$md5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, rowIndex, realmGet$md5);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are fetched once for all
     * objects, and any object already present as a key in cache is skipped entirely, so it yields
     * one row however often it appears.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDownloadVideoModelColumnInfo columnInfo = (RealmDownloadVideoModelColumnInfo) realm.schema.getColumnInfo(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        com.dianping.movieheaven.model.RealmDownloadVideoModel object = null;
        while (objects.hasNext()) {
            // Each element is cast to RealmDownloadVideoModel, so the iterator must contain only
            // objects of this model.
            object = (com.dianping.movieheaven.model.RealmDownloadVideoModel) objects.next();
            if(!cache.containsKey(object)) {
                // An object managed by the same Realm file is cached with its existing row index
                // and skipped with continue, so no second row is added for it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here each new object is handled exactly as in the single insert: a row is
                // appended, cached, then filled field by field, with nulls left unwritten.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$movieId = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieId();
                if (realmGet$movieId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.movieIdIndex, rowIndex, realmGet$movieId);
                }
                String realmGet$movieName = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieName();
                if (realmGet$movieName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.movieNameIndex, rowIndex, realmGet$movieName);
                }
                String realmGet$savePath = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$savePath();
                if (realmGet$savePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.savePathIndex, rowIndex, realmGet$savePath);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCompleteIndex, rowIndex, ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$isComplete());
                byte[] realmGet$downloaded = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloaded();
                if (realmGet$downloaded != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.downloadedIndex, rowIndex, realmGet$downloaded);
                }
                String realmGet$imageUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$imageUrl();
                if (realmGet$imageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl);
                }
                String realmGet$downloadUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloadUrl();
                if (realmGet$downloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlIndex, rowIndex, realmGet$downloadUrl);
                }
                String realmGet$md5 = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$md5();
                if (realmGet$md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5Index, rowIndex, realmGet$md5);
                }
            }
        }
    }

    /**
     * Works like insert, but every nullable field is written, with nativeSetNull for null values.
     * A new row is appended each time, because no existing row is looked up.
     */
    public static long insertOrUpdate(Realm realm, com.dianping.movieheaven.model.RealmDownloadVideoModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDownloadVideoModelColumnInfo columnInfo = (RealmDownloadVideoModelColumnInfo) realm.schema.getColumnInfo(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        // As in insert, the new row's index is cached before any field is written.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$movieId = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieId();
        if (realmGet$movieId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.movieIdIndex, rowIndex, realmGet$movieId);
        } else {
            // Writing null explicitly means a null in the source ends up as null in the row,
            // whatever the new cell held before.
            Table.nativeSetNull(tableNativePtr, columnInfo.movieIdIndex, rowIndex);
        }
        String realmGet$movieName = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieName();
        if (realmGet$movieName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.movieNameIndex, rowIndex, realmGet$movieName);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.movieNameIndex, rowIndex);
        }
        String realmGet$savePath = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$savePath();
        if (realmGet$savePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.savePathIndex, rowIndex, realmGet$savePath);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.savePathIndex, rowIndex);
        }
        // isComplete has no null branch, because the primitive always carries a value.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCompleteIndex, rowIndex, ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$isComplete());
        byte[] realmGet$downloaded = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloaded();
        if (realmGet$downloaded != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.downloadedIndex, rowIndex, realmGet$downloaded);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadedIndex, rowIndex);
        }
        String realmGet$imageUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlIndex, rowIndex);
        }
        String realmGet$downloadUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloadUrl();
        if (realmGet$downloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlIndex, rowIndex, realmGet$downloadUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadUrlIndex, rowIndex);
        }
        String realmGet$md5 = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$md5();
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, rowIndex, realmGet$md5);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skip rules as the bulk insert: a key already in
     * cache, or an object already in the same Realm file, adds no row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDownloadVideoModelColumnInfo columnInfo = (RealmDownloadVideoModelColumnInfo) realm.schema.getColumnInfo(com.dianping.movieheaven.model.RealmDownloadVideoModel.class);
        com.dianping.movieheaven.model.RealmDownloadVideoModel object = null;
        while (objects.hasNext()) {
            object = (com.dianping.movieheaven.model.RealmDownloadVideoModel) objects.next();
            if(!cache.containsKey(object)) {
                // A same-file managed object contributes its existing row index to cache and is
                // not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // New objects get an appended row, and every field is set explicitly, with
                // nativeSetNull used for null values.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$movieId = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieId();
                if (realmGet$movieId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.movieIdIndex, rowIndex, realmGet$movieId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.movieIdIndex, rowIndex);
                }
                String realmGet$movieName = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$movieName();
                if (realmGet$movieName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.movieNameIndex, rowIndex, realmGet$movieName);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.movieNameIndex, rowIndex);
                }
                String realmGet$savePath = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$savePath();
                if (realmGet$savePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.savePathIndex, rowIndex, realmGet$savePath);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.savePathIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCompleteIndex, rowIndex, ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$isComplete());
                byte[] realmGet$downloaded = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloaded();
                if (realmGet$downloaded != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.downloadedIndex, rowIndex, realmGet$downloaded);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.downloadedIndex, rowIndex);
                }
                String realmGet$imageUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$imageUrl();
                if (realmGet$imageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlIndex, rowIndex);
                }
                String realmGet$downloadUrl = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$downloadUrl();
                if (realmGet$downloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlIndex, rowIndex, realmGet$downloadUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.downloadUrlIndex, rowIndex);
                }
                String realmGet$md5 = ((RealmDownloadVideoModelRealmProxyInterface) object).realmGet$md5();
                if (realmGet$md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5Index, rowIndex, realmGet$md5);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, rowIndex);
                }
            }
        }
    }

    /**
     * Makes an unmanaged RealmDownloadVideoModel with the same field values as realmObject. It
     * returns null when realmObject is null or currentDepth is past maxDepth; for example, with
     * maxDepth 0 a call at depth 1 returns null. cache maps each source object to its unmanaged
     * copy and to the smallest depth at which it was reached.
     */
    public static com.dianping.movieheaven.model.RealmDownloadVideoModel createDetachedCopy(com.dianping.movieheaven.model.RealmDownloadVideoModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.dianping.movieheaven.model.RealmDownloadVideoModel unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a copy cached with minDepth 1 and visited again at depth 2 is returned
                // unchanged, without copying any fields again.
                return (com.dianping.movieheaven.model.RealmDownloadVideoModel)cachedObject.object;
            } else {
                // Visited at a shallower depth than before, for example depth 0 after minDepth 2.
                // The same instance is kept, its minDepth is lowered to 0, and its fields are
                // copied again below.
                unmanagedObject = (com.dianping.movieheaven.model.RealmDownloadVideoModel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A plain constructor call gives an object that is not attached to any Realm.
            unmanagedObject = new com.dianping.movieheaven.model.RealmDownloadVideoModel();
            // A new copy is cached with the depth at which it was first reached, which later
            // visits compare against.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$movieId(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$movieId());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$movieName(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$movieName());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$savePath(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$savePath());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$isComplete(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$isComplete());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$downloaded(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$downloaded());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$imageUrl(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$imageUrl());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$downloadUrl(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$downloadUrl());
        ((RealmDownloadVideoModelRealmProxyInterface) unmanagedObject).realmSet$md5(((RealmDownloadVideoModelRealmProxyInterface) realmObject).realmGet$md5());
        // The copy holds this object's values as read here, and later changes to the managed row
        // do not reach it.
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" for a row that RealmObject.isValid rejects, instead of calling the
     * accessors on it. Otherwise each field is listed as {name:value} in table order, with the
     * text null for null references.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmDownloadVideoModel = [");
        stringBuilder.append("{movieId:");
        stringBuilder.append(realmGet$movieId() != null ? realmGet$movieId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{movieName:");
        stringBuilder.append(realmGet$movieName() != null ? realmGet$movieName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{savePath:");
        stringBuilder.append(realmGet$savePath() != null ? realmGet$savePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isComplete:");
        // isComplete needs no null test, because the primitive always appends true or false.
        stringBuilder.append(realmGet$isComplete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloaded:");
        stringBuilder.append(realmGet$downloaded() != null ? realmGet$downloaded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageUrl:");
        stringBuilder.append(realmGet$imageUrl() != null ? realmGet$imageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadUrl:");
        stringBuilder.append(realmGet$downloadUrl() != null ? realmGet$downloadUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{md5:");
        stringBuilder.append(realmGet$md5() != null ? realmGet$md5() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding that the static helpers read to find an object's owning
     * Realm and row index.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the row index with the usual 31 multiplier.
     * These are the three values equals compares, so two proxies for the same row in the same file
     * get the same hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR of its high and low 32 bits. For example,
        // rowIndex 5 gives 5 ^ 0 = 5, while an index above 2^32 mixes its upper half into the
        // result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class and point at the same row index of
     * the same table, in a Realm with the same path. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared instead of using instanceof, so an unmanaged
        // RealmDownloadVideoModel never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmDownloadVideoModelRealmProxy aRealmDownloadVideoModel = (RealmDownloadVideoModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmDownloadVideoModel.proxyState.getRealm$realm().getPath();
        // A null-tolerant comparison: two null paths count as equal, and one null path as
        // different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmDownloadVideoModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and same table, so the row index alone decides identity.
        if (proxyState.getRow$realm().getIndex() != aRealmDownloadVideoModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Resolves the table's column indices by field name and holds them as final longs, so
     * accessors and native writes use fixed indices instead of name lookups.
     */
    static final class RealmDownloadVideoModelColumnInfo extends ColumnInfo {

        public final long movieIdIndex;
        public final long movieNameIndex;
        public final long savePathIndex;
        public final long isCompleteIndex;
        public final long downloadedIndex;
        public final long imageUrlIndex;
        public final long downloadUrlIndex;
        public final long md5Index;

        RealmDownloadVideoModelColumnInfo(String path, Table table) {
            // The map is sized for the eight fields. After every index is resolved, it is passed
            // to the base class through setIndicesMap.
            Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            // Each index is resolved by field name, so a column's position in the file does not
            // affect which index is stored here.
            this.movieIdIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "movieId");
            indicesMap.put("movieId", this.movieIdIndex);

            this.movieNameIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "movieName");
            indicesMap.put("movieName", this.movieNameIndex);

            this.savePathIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "savePath");
            indicesMap.put("savePath", this.savePathIndex);

            this.isCompleteIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "isComplete");
            indicesMap.put("isComplete", this.isCompleteIndex);

            this.downloadedIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "downloaded");
            indicesMap.put("downloaded", this.downloadedIndex);

            this.imageUrlIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "imageUrl");
            indicesMap.put("imageUrl", this.imageUrlIndex);

            this.downloadUrlIndex = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "downloadUrl");
            indicesMap.put("downloadUrl", this.downloadUrlIndex);

            this.md5Index = getValidColumnIndex(path, table, "RealmDownloadVideoModel", "md5");
            indicesMap.put("md5", this.md5Index);

            // Called once, after all eight entries are in the map, so the base class receives the
            // complete set.
            setIndicesMap(indicesMap);
        }
    }
}
