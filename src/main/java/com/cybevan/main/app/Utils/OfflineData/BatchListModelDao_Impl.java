/*
 * Stores and reads BatchListModel rows in a SQLite table named BatchListModel through Room. The
 * constructor builds three statements once, and they are reused: an insert that binds all 26
 * columns, a delete keyed on id, and a delete of every row. getAll runs a fresh SELECT on each
 * call. Each write method opens its own transaction on the shared RoomDatabase and commits only if
 * the statement returns without throwing. getAll maps each cursor row back to a new BatchListModel
 * by column name, so the physical column order of the table does not matter when reading.
 */
package com.cybevan.main.app.Utils.OfflineData;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cybevan.main.app.Batches.Model.BatchListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the DAO over a single RoomDatabase, and every member shares that database's
 * transaction state. If a caller already has a transaction open, these methods nest inside it, and
 * nothing is committed until the outer transaction ends successfully.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatchListModelDao_Impl implements BatchListModelDao {
  // Database that owns the connection, the transactions and the three reusable statements built in
  // the constructor.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds one BatchListModel into it per row, so inserting a list
  // reuses the same statement for every element.
  private final EntityInsertionAdapter<BatchListModel> __insertionAdapterOfBatchListModel;

  // Deletes by id only, and no other field of the passed model is read.
  private final EntityDeletionOrUpdateAdapter<BatchListModel> __deletionAdapterOfBatchListModel;

  // Parameterless delete of every row; acquire and release let repeated deleteAll calls share one
  // compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BatchListModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatchListModel = new EntityInsertionAdapter<BatchListModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row that breaks a table constraint, such as a duplicate key, makes the
        // statement throw. The column order here fixes the bind indexes 1 to 26 used in bind
        // below, so the two must change together.
        return "INSERT OR ABORT INTO `BatchListModel` (`id`,`app_id`,`name`,`code`,`identifier`,`start_date`,`main_stream`,`sub_stream`,`subject`,`franchise`,`session`,`created`,`modified`,`status`,`category`,`course`,`subject_name`,`student_count`,`expert`,`is_edit`,`is_attendance`,`is_announcement`,`is_assignment`,`is_stuent_management`,`total_class`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchListModel value) {
        // Each nullable String getter binds SQL NULL rather than an empty string, so getAll reads
        // the same null back.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdentifier());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getMainStream() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMainStream());
        }
        if (value.getSubStream() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubStream());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubject());
        }
        if (value.getFranchise() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFranchise());
        }
        if (value.getSession() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSession());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModified());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCategory());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCourse());
        }
        if (value.getSubjectName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSubjectName());
        }
        if (value.getStudentCount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStudentCount());
        }
        if (value.getExpert() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getExpert());
        }
        if (value.getIsEdit() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getIsEdit());
        }
        if (value.getIsAttendance() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIsAttendance());
        }
        if (value.getIsAnnouncement() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIsAnnouncement());
        }
        if (value.getIsAssignment() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIsAssignment());
        }
        if (value.getIsStuentManagement() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getIsStuentManagement());
        }
        if (value.getTotalClass() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTotalClass());
        }
        // isSelected is a primitive boolean with no null case. It is stored as INTEGER 1 for true
        // and 0 for false.
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(26, _tmp);
      }
    };
    this.__deletionAdapterOfBatchListModel = new EntityDeletionOrUpdateAdapter<BatchListModel>(__db) {
      @Override
      public String createQuery() {
        // A model whose id is null binds NULL, and in SQL id = NULL matches no row, so nothing is
        // deleted.
        return "DELETE FROM `BatchListModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchListModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed; SQLite table names ignore case, which
        // makes batchlistmodel the same table as BatchListModel.
        final String _query = "DELETE FROM batchlistmodel";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back the rows already inserted, so either the whole list
  // lands or none of it does.
  @Override
  public void insertAll(final List<BatchListModel> users) {
    // Room guard that rejects this blocking call when it is made inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBatchListModel.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws; without a prior setTransactionSuccessful it rolls the
      // transaction back.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals user.getId(). handle returns the number of affected rows, but
  // that count is discarded, so a missing row goes unreported.
  @Override
  public void delete(final BatchListModel user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBatchListModel.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row into a new list, and an empty table gives an empty list, never null. The query
  // has no ORDER BY, so rows come back in whatever order SQLite returns them.
  @Override
  public List<BatchListModel> getAll() {
    final String _sql = "SELECT * FROM batchListModel";
    // Pooled query with zero bind arguments; it has to be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks any of these column names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfMainStream = CursorUtil.getColumnIndexOrThrow(_cursor, "main_stream");
      final int _cursorIndexOfSubStream = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_stream");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfFranchise = CursorUtil.getColumnIndexOrThrow(_cursor, "franchise");
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_name");
      final int _cursorIndexOfStudentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "student_count");
      final int _cursorIndexOfExpert = CursorUtil.getColumnIndexOrThrow(_cursor, "expert");
      final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edit");
      final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "is_attendance");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announcement");
      final int _cursorIndexOfIsAssignment = CursorUtil.getColumnIndexOrThrow(_cursor, "is_assignment");
      final int _cursorIndexOfIsStuentManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stuent_management");
      final int _cursorIndexOfTotalClass = CursorUtil.getColumnIndexOrThrow(_cursor, "total_class");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // Sized to the row count so the list does not need to grow while it is filled.
      final List<BatchListModel> _result = new ArrayList<BatchListModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchListModel _item;
        _item = new BatchListModel();
        final String _tmpId;
        // Each text column is checked with isNull so that SQL NULL becomes Java null; the same
        // pattern repeats for every String column below.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item.setStartDate(_tmpStartDate);
        final String _tmpMainStream;
        if (_cursor.isNull(_cursorIndexOfMainStream)) {
          _tmpMainStream = null;
        } else {
          _tmpMainStream = _cursor.getString(_cursorIndexOfMainStream);
        }
        _item.setMainStream(_tmpMainStream);
        final String _tmpSubStream;
        if (_cursor.isNull(_cursorIndexOfSubStream)) {
          _tmpSubStream = null;
        } else {
          _tmpSubStream = _cursor.getString(_cursorIndexOfSubStream);
        }
        _item.setSubStream(_tmpSubStream);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final String _tmpFranchise;
        if (_cursor.isNull(_cursorIndexOfFranchise)) {
          _tmpFranchise = null;
        } else {
          _tmpFranchise = _cursor.getString(_cursorIndexOfFranchise);
        }
        _item.setFranchise(_tmpFranchise);
        final String _tmpSession;
        if (_cursor.isNull(_cursorIndexOfSession)) {
          _tmpSession = null;
        } else {
          _tmpSession = _cursor.getString(_cursorIndexOfSession);
        }
        _item.setSession(_tmpSession);
        final String _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        }
        _item.setCreated(_tmpCreated);
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        _item.setModified(_tmpModified);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getString(_cursorIndexOfCourse);
        }
        _item.setCourse(_tmpCourse);
        final String _tmpSubjectName;
        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
          _tmpSubjectName = null;
        } else {
          _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
        }
        _item.setSubjectName(_tmpSubjectName);
        final String _tmpStudentCount;
        if (_cursor.isNull(_cursorIndexOfStudentCount)) {
          _tmpStudentCount = null;
        } else {
          _tmpStudentCount = _cursor.getString(_cursorIndexOfStudentCount);
        }
        _item.setStudentCount(_tmpStudentCount);
        final String _tmpExpert;
        if (_cursor.isNull(_cursorIndexOfExpert)) {
          _tmpExpert = null;
        } else {
          _tmpExpert = _cursor.getString(_cursorIndexOfExpert);
        }
        _item.setExpert(_tmpExpert);
        final String _tmpIsEdit;
        if (_cursor.isNull(_cursorIndexOfIsEdit)) {
          _tmpIsEdit = null;
        } else {
          _tmpIsEdit = _cursor.getString(_cursorIndexOfIsEdit);
        }
        _item.setIsEdit(_tmpIsEdit);
        final String _tmpIsAttendance;
        if (_cursor.isNull(_cursorIndexOfIsAttendance)) {
          _tmpIsAttendance = null;
        } else {
          _tmpIsAttendance = _cursor.getString(_cursorIndexOfIsAttendance);
        }
        _item.setIsAttendance(_tmpIsAttendance);
        final String _tmpIsAnnouncement;
        if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
          _tmpIsAnnouncement = null;
        } else {
          _tmpIsAnnouncement = _cursor.getString(_cursorIndexOfIsAnnouncement);
        }
        _item.setIsAnnouncement(_tmpIsAnnouncement);
        final String _tmpIsAssignment;
        if (_cursor.isNull(_cursorIndexOfIsAssignment)) {
          _tmpIsAssignment = null;
        } else {
          _tmpIsAssignment = _cursor.getString(_cursorIndexOfIsAssignment);
        }
        _item.setIsAssignment(_tmpIsAssignment);
        final String _tmpIsStuentManagement;
        if (_cursor.isNull(_cursorIndexOfIsStuentManagement)) {
          _tmpIsStuentManagement = null;
        } else {
          _tmpIsStuentManagement = _cursor.getString(_cursorIndexOfIsStuentManagement);
        }
        _item.setIsStuentManagement(_tmpIsStuentManagement);
        final String _tmpTotalClass;
        if (_cursor.isNull(_cursorIndexOfTotalClass)) {
          _tmpTotalClass = null;
        } else {
          _tmpTotalClass = _cursor.getString(_cursorIndexOfTotalClass);
        }
        _item.setTotalClass(_tmpTotalClass);
        final boolean _tmpIsSelected;
        final int _tmp;
        // isSelected has no isNull check: it is read as an int, and any non-zero value means
        // selected, so 1 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
