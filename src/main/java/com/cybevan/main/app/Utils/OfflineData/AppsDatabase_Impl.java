/*
 * Implements AppsDatabase for Room. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured SQLite helper factory. The delegate builds both tables from the column arrays and
 * stores the identity hash. On every open it checks the live schema against those same arrays.
 * Because the arrays feed both the CREATE TABLE text and the validation, editing them changes both
 * at once. A database file already holding the old schema will then fail validation unless VERSION
 * and IDENTITY_HASH change together with a migration. The DAOs are created lazily, one per
 * database instance.
 */
package com.cybevan.main.app.Utils.OfflineData;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Hand-written counterpart of what Room's annotation processor would generate for AppsDatabase
 * (no processor runs in this build). It creates the two tables whose columns the given
 * BatchListModelDao_Impl and EnquiryDao_Impl read and write, checks the schema on open, and hands
 * out those DAO implementations. Every column is TEXT except BatchListModel.isSelected (0/1).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppsDatabase_Impl extends AppsDatabase {

  /** Schema version; must match @Database(version) on AppsDatabase. */
  private static final int VERSION = 1;

  /** Stored in room_master_table and compared on every open; change it when the schema changes. */
  private static final String IDENTITY_HASH = "c7d1a0f4b2e94e5d8a6b3f09e1c27d54";

  /** Text columns of BatchListModel after the primary key, in the order the DAO inserts them. */
  private static final String[] BATCH_TEXT_COLUMNS = {"app_id", "name", "code", "identifier",
      "start_date", "main_stream", "sub_stream", "subject", "franchise", "session", "created",
      "modified", "status", "category", "course", "subject_name", "student_count", "expert",
      "is_edit", "is_attendance", "is_announcement", "is_assignment", "is_stuent_management",
      "total_class"};

  /** Text columns of Enquiry after the primary key, in the order the DAO inserts them. */
  private static final String[] ENQUIRY_TEXT_COLUMNS = {"user_id", "app_id", "institute_id",
      "franchise", "name", "email", "mobile", "alternate_mobile", "address", "dob", "caste",
      "qualification_code", "qualification_details", "course_id", "batch_id", "created_on", "type",
      "receptionist_id", "Counseller_id", "high_school", "higher_secondary", "graduation",
      "course_medium", "clg", "source_id", "sms_status", "enquiry_status", "student_interest",
      "enquiry_id", "remark", "followup_type", "interest", "demo_date", "call_date",
      "counselling_date", "emp_id"};

  // volatile, so the unlocked read in batchListModelDao sees a fully built instance once it is
  // published under the lock.
  private volatile BatchListModelDao _batchListModelDao;

  private volatile EnquiryDao _enquiryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares VERSION and the hash stored in room_master_table on open. The same
    // hash is passed as both the identity hash and the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Creation order is both entity tables, then the master table. IF NOT EXISTS makes
        // rerunning on a file that has them harmless.
        db.execSQL(createBatchListModelSql());
        db.execSQL(createEnquirySql());
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // 42 is the fixed row key Room's master table uses. INSERT OR REPLACE keeps that single
        // row current.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for destructive migration: both tables are dropped and callbacks are told via
        // onDestructiveMigration. Room then rebuilds the tables with createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `BatchListModel`");
        db.execSQL("DROP TABLE IF EXISTS `Enquiry`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the invalidation tracker is initialised, since the tracker
        // and later queries run against it. Callbacks then receive a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears Room's FTS sync triggers before migrating; neither table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected BatchListModel has 26 columns: id as TEXT NOT NULL at primary-key position 1,
        // the 24 nullable TEXT columns, and isSelected as INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBatchListModel = new HashMap<String, TableInfo.Column>(26);
        _columnsBatchListModel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String _name : BATCH_TEXT_COLUMNS) {
          _columnsBatchListModel.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        _columnsBatchListModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBatchListModel = new TableInfo("BatchListModel", _columnsBatchListModel,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingBatchListModel = TableInfo.read(db, "BatchListModel");
        // TableInfo.equals compares each column's name, type affinity, NOT NULL flag and
        // primary-key position, plus foreign keys and indices. Any difference returns an invalid
        // result, and Room refuses to open the database with the Expected/Found text.
        if (!_infoBatchListModel.equals(_existingBatchListModel)) {
          return new RoomOpenHelper.ValidationResult(false, "BatchListModel(com.cybevan.main.app.Batches.Model.BatchListModel).\n"
                  + " Expected:\n" + _infoBatchListModel + "\n"
                  + " Found:\n" + _existingBatchListModel);
        }
        // Expected Enquiry has 37 columns: id at primary-key position 1 plus the 36 nullable TEXT
        // columns.
        final HashMap<String, TableInfo.Column> _columnsEnquiry = new HashMap<String, TableInfo.Column>(37);
        _columnsEnquiry.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String _name : ENQUIRY_TEXT_COLUMNS) {
          _columnsEnquiry.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _infoEnquiry = new TableInfo("Enquiry", _columnsEnquiry,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEnquiry = TableInfo.read(db, "Enquiry");
        if (!_infoEnquiry.equals(_existingEnquiry)) {
          return new RoomOpenHelper.ValidationResult(false, "Enquiry(com.cybevan.main.app.Enquiry.Model.Enquiry).\n"
                  + " Expected:\n" + _infoEnquiry + "\n"
                  + " Found:\n" + _existingEnquiry);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * CREATE TABLE for BatchListModel: id TEXT NOT NULL primary key, the text columns, then
   * isSelected INTEGER NOT NULL.
   */
  private static String createBatchListModelSql() {
    // The output starts "CREATE TABLE IF NOT EXISTS `BatchListModel` (`id` TEXT NOT NULL, `app_id`
    // TEXT, `name` TEXT". Columns without NOT NULL accept null, which matches the false notNull
    // flag that validation expects.
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `BatchListModel` (`id` TEXT NOT NULL");
    for (String column : BATCH_TEXT_COLUMNS) {
      sql.append(", `").append(column).append("` TEXT");
    }
    sql.append(", `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    return sql.toString();
  }

  /**
   * CREATE TABLE for Enquiry: id TEXT NOT NULL primary key, then the 36 text columns.
   */
  private static String createEnquirySql() {
    // Built from the same array that validation reads, so the DDL and the check stay in step.
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `Enquiry` (`id` TEXT NOT NULL");
    for (String column : ENQUIRY_TEXT_COLUMNS) {
      sql.append(", `").append(column).append("` TEXT");
    }
    sql.append(", PRIMARY KEY(`id`))");
    return sql.toString();
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views. The tracker watches the two entity tables so
    // observers learn of writes to either.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BatchListModel", "Enquiry");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BatchListModel`");
      _db.execSQL("DELETE FROM `Enquiry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM hand freed pages back to
      // the file. VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BatchListModelDao batchListModelDao() {
    // Double-checked locking: the common path reads without locking, and the lock is taken only
    // around first creation. The recheck inside stops two threads from each building a DAO.
    if (_batchListModelDao != null) {
      return _batchListModelDao;
    } else {
      synchronized (this) {
        if (_batchListModelDao == null) {
          _batchListModelDao = new BatchListModelDao_Impl(this);
        }
        return _batchListModelDao;
      }
    }
  }

  @Override
  public EnquiryDao enquiryDao() {
    // Same lazy scheme as batchListModelDao, sharing the lock on this database.
    if (_enquiryDao != null) {
      return _enquiryDao;
    } else {
      synchronized (this) {
        if (_enquiryDao == null) {
          _enquiryDao = new EnquiryDao_Impl(this);
        }
        return _enquiryDao;
      }
    }
  }
}
