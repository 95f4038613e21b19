/*
 * Stores and reads enquiry records in the local SQLite table `Enquiry` through Room, turning each
 * Enquiry object into a row of 37 text columns and back. The constructor builds the statement
 * objects once against the shared RoomDatabase. The write methods (insertAll, delete, updateAll,
 * updateEnquiry, deleteAll) bind their arguments and run inside a database transaction. The read
 * methods (getAll, verifyMobile, getAllEnquiryBy) run a pooled query and copy each cursor row into
 * a new Enquiry. Rows are matched by `id` for deletion, by `mobile` for the two partial updates
 * and the single lookup, and by `interest` for the filtered list, and every value travels as text
 * or SQL NULL.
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

import com.cybevan.main.app.Enquiry.Model.Enquiry;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EnquiryDao_Impl implements EnquiryDao {
  /**
   * Database handle supplied by the caller. Every adapter and shared statement below is built
   * against it, and every transaction begins and ends on it, so one instance must serve all
   * methods of this object.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the 37-field binding logic; insertAll passes it one Enquiry at a
   * time.
   */
  private final EntityInsertionAdapter<Enquiry> __insertionAdapterOfEnquiry;

  /**
   * Delete adapter keyed on `id` alone, so the other fields of the Enquiry handed to delete() play
   * no part in choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<Enquiry> __deletionAdapterOfEnquiry;

  /**
   * Reusable UPDATE that rewrites eight follow-up columns for rows whose mobile matches. Only
   * updateAll uses it, acquiring it before binding and releasing it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAll;

  /**
   * Reusable UPDATE that rewrites six columns for rows whose mobile matches; only updateEnquiry
   * uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEnquiry;

  /**
   * Reusable unconditional DELETE that empties the table; only deleteAll uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires up objects that carry SQL text and binding code for later calls, so constructing
   * this class runs no SQL against the database.
   */
  public EnquiryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnquiry = new EntityInsertionAdapter<Enquiry>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 37 placeholders are positional: placeholder n gets whatever
        // bind() writes at index n. Adding, removing or reordering a column means changing this
        // list and the indexes in bind() together. OR ABORT makes a constraint conflict, such as a
        // repeated unique key, fail the statement with an exception rather than replace or skip
        // the row.
        return "INSERT OR ABORT INTO `Enquiry` (`id`,`user_id`,`app_id`,`institute_id`,`franchise`,`name`,`email`,`mobile`,`alternate_mobile`,`address`,`dob`,`caste`,`qualification_code`,`qualification_details`,`course_id`,`batch_id`,`created_on`,`type`,`receptionist_id`,`Counseller_id`,`high_school`,`higher_secondary`,`graduation`,`course_medium`,`clg`,`source_id`,`sms_status`,`enquiry_status`,`student_interest`,`enquiry_id`,`remark`,`followup_type`,`interest`,`demo_date`,`call_date`,`counselling_date`,`emp_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once for each inserted entity. Each getter's value is bound as text, or as SQL NULL
      // when it returns null, because the Android binding call rejects a null String; the null
      // check therefore has to stay on every field.
      @Override
      public void bind(SupportSQLiteStatement stmt, Enquiry value) {
        // Index 1 is `id`, the only column the delete adapter matches on. An Enquiry stored with a
        // null id here cannot later be found by delete(), since `id = NULL` is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getApp_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApp_id());
        }
        if (value.getInstituteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstituteId());
        }
        if (value.getFranchise() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFranchise());
        }
        // Indexes 6 to 10 follow the column list exactly: name, email, mobile, alternate_mobile,
        // address. Index 8 (`mobile`) is the key that updateAll, updateEnquiry and verifyMobile
        // later match against.
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMobile());
        }
        if (value.getAlternateMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlternateMobile());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getDob() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDob());
        }
        if (value.getCaste() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCaste());
        }
        // Indexes 13 and 14 are two separate columns, qualification_code and
        // qualification_details; swapping the getters would store each value in the other's column
        // without any error.
        if (value.getQualificationCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQualificationCode());
        }
        if (value.getQualificationDetails() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getQualificationDetails());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCourseId());
        }
        if (value.getBatchId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBatchId());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCreatedOn());
        }
        if (value.getType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getType());
        }
        if (value.getReceptionistId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReceptionistId());
        }
        // Index 20 is written to `Counseller_id`, spelled and capitalised exactly as in the column
        // list and in the cursor lookups of the read methods.
        if (value.getCounsellerId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCounsellerId());
        }
        if (value.getHighSchool() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getHighSchool());
        }
        if (value.getHigherSecondary() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getHigherSecondary());
        }
        if (value.getGraduation() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGraduation());
        }
        if (value.getCourseMedium() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCourseMedium());
        }
        if (value.getClg() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getClg());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSourceId());
        }
        if (value.getSmsStatus() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSmsStatus());
        }
        // Indexes 27 to 29 (sms_status, enquiry_status, student_interest) come in the same order
        // as the column list. Only sms_status and student_interest can be rewritten later by
        // updateAll; enquiry_status changes only by inserting the row again.
        if (value.getEnquiryStatus() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getEnquiryStatus());
        }
        if (value.getStudentInterest() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getStudentInterest());
        }
        // Index 30 is `enquiry_id`, a column separate from `id` at index 1. updateAll can
        // overwrite enquiry_id, while neither update statement touches `id`.
        if (value.getEnquiryId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getEnquiryId());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRemark());
        }
        if (value.getFollowupType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFollowupType());
        }
        if (value.getInterest() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getInterest());
        }
        if (value.getDemoDate() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDemoDate());
        }
        if (value.getCallDate() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCallDate());
        }
        if (value.getCounsellingDate() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCounsellingDate());
        }
        // `emp_id` is the last column and placeholder 37. Each index from 1 to 37 is bound exactly
        // once in this method, which keeps the binding aligned with the INSERT text.
        if (value.getEmpId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getEmpId());
        }
      }
    };
    // Used by delete(): handle() binds the given entity through bind() below and runs this
    // statement once for it.
    this.__deletionAdapterOfEnquiry = new EntityDeletionOrUpdateAdapter<Enquiry>(__db) {
      @Override
      public String createQuery() {
        // Matches on one key column only. A null id binds NULL, and `id = NULL` matches nothing,
        // so such a call removes no row.
        return "DELETE FROM `Enquiry` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Enquiry value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Shared UPDATE for updateAll. The statement is handed out by acquire() and returned by
    // release() so the next caller can reuse it.
    this.__preparedStmtOfUpdateAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 8 are the new values in SET order and placeholder 9 is the mobile to
        // match. With one bound value, `IN (?)` behaves like `mobile = ?`. Columns not named here,
        // such as demo_date and counselling_date, keep their stored values.
        final String _query = "UPDATE enquiry SET call_date=(?) , student_interest=(?), interest=(?),  sms_status=(?) , followup_type=(?) , batch_id=(?), enquiry_id=(?) , remark=(?) WHERE mobile IN (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEnquiry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 set call_date, student_interest, interest, remark, demo_date and
        // counselling_date, and placeholder 7 is the mobile. Unlike the updateAll statement, this
        // one leaves sms_status, followup_type, batch_id and enquiry_id as they are.
        final String _query = "UPDATE enquiry SET call_date=(?) , student_interest=(?),interest=(?) , remark=(?), demo_date=(?) ,counselling_date=(?) WHERE mobile IN (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments and has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM enquiry";
        return _query;
      }
    };
  }

  /**
   * Inserts a single Enquiry despite the plural name, inside its own transaction, so a failed
   * insert leaves the table as it was.
   */
  @Override
  public void insertAll(final Enquiry enquiry) {
    // Rejects the call if the current thread is inside a coroutine-driven (suspending) Room
    // transaction, where this blocking method must not run. The same check opens every method in
    // this class.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnquiry.insert(enquiry);
      // Marking the transaction successful is what lets endTransaction commit. If insert throws,
      // this line is skipped, endTransaction rolls the insert back, and the exception reaches the
      // caller.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is never left open on this thread, whether the
      // insert succeeded or threw.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose id equals enquiry.getId(). An id that matches nothing removes nothing
   * and raises no error, because the affected-row count from handle() is thrown away.
   */
  @Override
  public void delete(final Enquiry enquiry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity's id into the DELETE and runs it once; a failure here skips the success
      // mark, so the delete is rolled back.
      __deletionAdapterOfEnquiry.handle(enquiry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Signature order differs from placeholder order: mobile comes first here but binds last, at
   * index 9. Example: updateAll(m, c, si, i, ss, ft, b, e, r) binds c→1, si→2, i→3, ss→4, ft→5,
   * b→6, e→7, r→8, m→9, so every row whose mobile equals m gets those eight values. A null
   * argument writes NULL into its column; it does not keep the old value.
   */
  @Override
  public void updateAll(String mobile, String callDate, String student_interest, String interest,
      String sms_status, String followup_type, String batch_id, String enquiry_id, String remark) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this call. The finally block below must release it
    // even if execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAll.acquire();
    // Each index is set explicitly before its bind, so moving a block changes nothing, but
    // changing a number would send the value to a different column in the SET list.
    int _argIndex = 1;
    if (callDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, callDate);
    }
    _argIndex = 2;
    if (student_interest == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, student_interest);
    }
    _argIndex = 3;
    if (interest == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, interest);
    }
    _argIndex = 4;
    if (sms_status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sms_status);
    }
    _argIndex = 5;
    if (followup_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, followup_type);
    }
    _argIndex = 6;
    if (batch_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, batch_id);
    }
    _argIndex = 7;
    if (enquiry_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, enquiry_id);
    }
    _argIndex = 8;
    if (remark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remark);
    }
    // The mobile goes to the last placeholder, the WHERE value. A null mobile binds NULL, and
    // `mobile IN (NULL)` matches no row, so the call updates nothing.
    _argIndex = 9;
    if (mobile == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobile);
    }
    // Only the execution runs inside the transaction; binding above touches no data and needs
    // none.
    __db.beginTransaction();
    try {
      // The number of changed rows is discarded, so zero matches is treated the same as success.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the shared statement is returned on both
      // the success and the failure path.
      __preparedStmtOfUpdateAll.release(_stmt);
    }
  }

  /**
   * Same pattern as updateAll with six value columns. Example: updateEnquiry(m, c, si, i, r, d,
   * cd) binds c→1, si→2, i→3, r→4, d→5, cd→6 and m→7, and every row whose mobile equals m gets
   * those six columns overwritten.
   */
  @Override
  public void updateEnquiry(String mobile, String callDate, String student_interest,
      String interest, String remark, String demoDate, String counsellingDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnquiry.acquire();
    int _argIndex = 1;
    if (callDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, callDate);
    }
    _argIndex = 2;
    if (student_interest == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, student_interest);
    }
    _argIndex = 3;
    if (interest == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, interest);
    }
    _argIndex = 4;
    if (remark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remark);
    }
    _argIndex = 5;
    if (demoDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, demoDate);
    }
    _argIndex = 6;
    if (counsellingDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, counsellingDate);
    }
    // Placeholder 7 is the WHERE value. As in updateAll, a null mobile matches nothing and changes
    // no row.
    _argIndex = 7;
    if (mobile == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobile);
    }
    __db.beginTransaction();
    try {
      // Rewrites every row with the given mobile, not just the first; the count of rows changed is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement so the next updateEnquiry call can reuse it, even if
      // execution threw.
      __preparedStmtOfUpdateEnquiry.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction; if the DELETE throws, the rollback keeps all rows.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No arguments to bind, so the acquired statement is executed as is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row as a new Enquiry, in whatever order SQLite yields them since the query has
   * no ORDER BY. No transaction is opened for this read.
   */
  @Override
  public List<Enquiry> getAll() {
    final String _sql = "SELECT * FROM enquiry";
    // Takes a pooled query object with zero arguments; the finally block must release it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The returned cursor holds database resources until closed, which is why all reading below
    // sits in try with close() in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // `SELECT *` does not matter. A missing column makes this throw before any row is read, and
      // the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfApp_id = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfInstituteId = CursorUtil.getColumnIndexOrThrow(_cursor, "institute_id");
      final int _cursorIndexOfFranchise = CursorUtil.getColumnIndexOrThrow(_cursor, "franchise");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAlternateMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_mobile");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfCaste = CursorUtil.getColumnIndexOrThrow(_cursor, "caste");
      final int _cursorIndexOfQualificationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification_code");
      final int _cursorIndexOfQualificationDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification_details");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReceptionistId = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionist_id");
      final int _cursorIndexOfCounsellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "Counseller_id");
      final int _cursorIndexOfHighSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "high_school");
      final int _cursorIndexOfHigherSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "higher_secondary");
      final int _cursorIndexOfGraduation = CursorUtil.getColumnIndexOrThrow(_cursor, "graduation");
      final int _cursorIndexOfCourseMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "course_medium");
      final int _cursorIndexOfClg = CursorUtil.getColumnIndexOrThrow(_cursor, "clg");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_status");
      final int _cursorIndexOfEnquiryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "enquiry_status");
      final int _cursorIndexOfStudentInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "student_interest");
      final int _cursorIndexOfEnquiryId = CursorUtil.getColumnIndexOrThrow(_cursor, "enquiry_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFollowupType = CursorUtil.getColumnIndexOrThrow(_cursor, "followup_type");
      final int _cursorIndexOfInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "interest");
      final int _cursorIndexOfDemoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_date");
      final int _cursorIndexOfCallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "call_date");
      final int _cursorIndexOfCounsellingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "counselling_date");
      final int _cursorIndexOfEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_id");
      // Capacity comes from the row count. An empty table gives an empty list, never null.
      final List<Enquiry> _result = new ArrayList<Enquiry>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final Enquiry _item;
        _item = new Enquiry();
        final String _tmpId;
        // getString returns null for an SQL NULL, so a column stored as NULL comes back as a null
        // field, not an empty string. The same holds for every field copied below.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpApp_id;
        _tmpApp_id = _cursor.getString(_cursorIndexOfApp_id);
        _item.setApp_id(_tmpApp_id);
        final String _tmpInstituteId;
        _tmpInstituteId = _cursor.getString(_cursorIndexOfInstituteId);
        _item.setInstituteId(_tmpInstituteId);
        final String _tmpFranchise;
        _tmpFranchise = _cursor.getString(_cursorIndexOfFranchise);
        _item.setFranchise(_tmpFranchise);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpAlternateMobile;
        _tmpAlternateMobile = _cursor.getString(_cursorIndexOfAlternateMobile);
        _item.setAlternateMobile(_tmpAlternateMobile);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _item.setDob(_tmpDob);
        final String _tmpCaste;
        _tmpCaste = _cursor.getString(_cursorIndexOfCaste);
        _item.setCaste(_tmpCaste);
        final String _tmpQualificationCode;
        _tmpQualificationCode = _cursor.getString(_cursorIndexOfQualificationCode);
        _item.setQualificationCode(_tmpQualificationCode);
        final String _tmpQualificationDetails;
        _tmpQualificationDetails = _cursor.getString(_cursorIndexOfQualificationDetails);
        _item.setQualificationDetails(_tmpQualificationDetails);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpBatchId;
        _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
        _item.setBatchId(_tmpBatchId);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpReceptionistId;
        _tmpReceptionistId = _cursor.getString(_cursorIndexOfReceptionistId);
        _item.setReceptionistId(_tmpReceptionistId);
        final String _tmpCounsellerId;
        // Reads `Counseller_id` by the same spelling that the insert writes; a mismatch would make
        // the lookup above throw.
        _tmpCounsellerId = _cursor.getString(_cursorIndexOfCounsellerId);
        _item.setCounsellerId(_tmpCounsellerId);
        final String _tmpHighSchool;
        _tmpHighSchool = _cursor.getString(_cursorIndexOfHighSchool);
        _item.setHighSchool(_tmpHighSchool);
        final String _tmpHigherSecondary;
        _tmpHigherSecondary = _cursor.getString(_cursorIndexOfHigherSecondary);
        _item.setHigherSecondary(_tmpHigherSecondary);
        final String _tmpGraduation;
        _tmpGraduation = _cursor.getString(_cursorIndexOfGraduation);
        _item.setGraduation(_tmpGraduation);
        final String _tmpCourseMedium;
        _tmpCourseMedium = _cursor.getString(_cursorIndexOfCourseMedium);
        _item.setCourseMedium(_tmpCourseMedium);
        final String _tmpClg;
        _tmpClg = _cursor.getString(_cursorIndexOfClg);
        _item.setClg(_tmpClg);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        _item.setSourceId(_tmpSourceId);
        final String _tmpSmsStatus;
        _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
        _item.setSmsStatus(_tmpSmsStatus);
        final String _tmpEnquiryStatus;
        _tmpEnquiryStatus = _cursor.getString(_cursorIndexOfEnquiryStatus);
        _item.setEnquiryStatus(_tmpEnquiryStatus);
        final String _tmpStudentInterest;
        _tmpStudentInterest = _cursor.getString(_cursorIndexOfStudentInterest);
        _item.setStudentInterest(_tmpStudentInterest);
        final String _tmpEnquiryId;
        _tmpEnquiryId = _cursor.getString(_cursorIndexOfEnquiryId);
        _item.setEnquiryId(_tmpEnquiryId);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpFollowupType;
        _tmpFollowupType = _cursor.getString(_cursorIndexOfFollowupType);
        _item.setFollowupType(_tmpFollowupType);
        final String _tmpInterest;
        _tmpInterest = _cursor.getString(_cursorIndexOfInterest);
        _item.setInterest(_tmpInterest);
        final String _tmpDemoDate;
        _tmpDemoDate = _cursor.getString(_cursorIndexOfDemoDate);
        _item.setDemoDate(_tmpDemoDate);
        final String _tmpCallDate;
        _tmpCallDate = _cursor.getString(_cursorIndexOfCallDate);
        _item.setCallDate(_tmpCallDate);
        final String _tmpCounsellingDate;
        _tmpCounsellingDate = _cursor.getString(_cursorIndexOfCounsellingDate);
        _item.setCounsellingDate(_tmpCounsellingDate);
        final String _tmpEmpId;
        _tmpEmpId = _cursor.getString(_cursorIndexOfEmpId);
        // emp_id is the last of the 37 columns copied, so the Enquiry is fully filled before it is
        // added to the list.
        _item.setEmpId(_tmpEmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose mobile equals the argument, or null when none matches. Callers
   * must handle the null result.
   */
  @Override
  public Enquiry verifyMobile(String mobile) {
    final String _sql = "SELECT * FROM enquiry WHERE mobile IN (?)";
    // One argument slot, filled just below with the mobile value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mobile binds NULL, and `mobile IN (NULL)` matches no row, so the method returns null.
    if (mobile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mobile);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfApp_id = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfInstituteId = CursorUtil.getColumnIndexOrThrow(_cursor, "institute_id");
      final int _cursorIndexOfFranchise = CursorUtil.getColumnIndexOrThrow(_cursor, "franchise");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAlternateMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_mobile");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfCaste = CursorUtil.getColumnIndexOrThrow(_cursor, "caste");
      final int _cursorIndexOfQualificationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification_code");
      final int _cursorIndexOfQualificationDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification_details");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReceptionistId = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionist_id");
      final int _cursorIndexOfCounsellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "Counseller_id");
      final int _cursorIndexOfHighSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "high_school");
      final int _cursorIndexOfHigherSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "higher_secondary");
      final int _cursorIndexOfGraduation = CursorUtil.getColumnIndexOrThrow(_cursor, "graduation");
      final int _cursorIndexOfCourseMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "course_medium");
      final int _cursorIndexOfClg = CursorUtil.getColumnIndexOrThrow(_cursor, "clg");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_status");
      final int _cursorIndexOfEnquiryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "enquiry_status");
      final int _cursorIndexOfStudentInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "student_interest");
      final int _cursorIndexOfEnquiryId = CursorUtil.getColumnIndexOrThrow(_cursor, "enquiry_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFollowupType = CursorUtil.getColumnIndexOrThrow(_cursor, "followup_type");
      final int _cursorIndexOfInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "interest");
      final int _cursorIndexOfDemoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_date");
      final int _cursorIndexOfCallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "call_date");
      final int _cursorIndexOfCounsellingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "counselling_date");
      final int _cursorIndexOfEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_id");
      final Enquiry _result;
      // Only the first row is read. If several rows share this mobile, which one is returned
      // depends on SQLite's row order, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        // A new Enquiry is built only when a row exists, and it is filled column by column the
        // same way as in getAll.
        _result = new Enquiry();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpApp_id;
        _tmpApp_id = _cursor.getString(_cursorIndexOfApp_id);
        _result.setApp_id(_tmpApp_id);
        final String _tmpInstituteId;
        _tmpInstituteId = _cursor.getString(_cursorIndexOfInstituteId);
        _result.setInstituteId(_tmpInstituteId);
        final String _tmpFranchise;
        _tmpFranchise = _cursor.getString(_cursorIndexOfFranchise);
        _result.setFranchise(_tmpFranchise);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final String _tmpAlternateMobile;
        _tmpAlternateMobile = _cursor.getString(_cursorIndexOfAlternateMobile);
        _result.setAlternateMobile(_tmpAlternateMobile);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _result.setDob(_tmpDob);
        final String _tmpCaste;
        _tmpCaste = _cursor.getString(_cursorIndexOfCaste);
        _result.setCaste(_tmpCaste);
        final String _tmpQualificationCode;
        _tmpQualificationCode = _cursor.getString(_cursorIndexOfQualificationCode);
        _result.setQualificationCode(_tmpQualificationCode);
        final String _tmpQualificationDetails;
        _tmpQualificationDetails = _cursor.getString(_cursorIndexOfQualificationDetails);
        _result.setQualificationDetails(_tmpQualificationDetails);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final String _tmpBatchId;
        _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
        _result.setBatchId(_tmpBatchId);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpReceptionistId;
        _tmpReceptionistId = _cursor.getString(_cursorIndexOfReceptionistId);
        _result.setReceptionistId(_tmpReceptionistId);
        final String _tmpCounsellerId;
        _tmpCounsellerId = _cursor.getString(_cursorIndexOfCounsellerId);
        _result.setCounsellerId(_tmpCounsellerId);
        final String _tmpHighSchool;
        _tmpHighSchool = _cursor.getString(_cursorIndexOfHighSchool);
        _result.setHighSchool(_tmpHighSchool);
        final String _tmpHigherSecondary;
        _tmpHigherSecondary = _cursor.getString(_cursorIndexOfHigherSecondary);
        _result.setHigherSecondary(_tmpHigherSecondary);
        final String _tmpGraduation;
        _tmpGraduation = _cursor.getString(_cursorIndexOfGraduation);
        _result.setGraduation(_tmpGraduation);
        final String _tmpCourseMedium;
        _tmpCourseMedium = _cursor.getString(_cursorIndexOfCourseMedium);
        _result.setCourseMedium(_tmpCourseMedium);
        final String _tmpClg;
        _tmpClg = _cursor.getString(_cursorIndexOfClg);
        _result.setClg(_tmpClg);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        _result.setSourceId(_tmpSourceId);
        final String _tmpSmsStatus;
        _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
        _result.setSmsStatus(_tmpSmsStatus);
        final String _tmpEnquiryStatus;
        _tmpEnquiryStatus = _cursor.getString(_cursorIndexOfEnquiryStatus);
        _result.setEnquiryStatus(_tmpEnquiryStatus);
        final String _tmpStudentInterest;
        _tmpStudentInterest = _cursor.getString(_cursorIndexOfStudentInterest);
        _result.setStudentInterest(_tmpStudentInterest);
        final String _tmpEnquiryId;
        _tmpEnquiryId = _cursor.getString(_cursorIndexOfEnquiryId);
        _result.setEnquiryId(_tmpEnquiryId);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _result.setRemark(_tmpRemark);
        final String _tmpFollowupType;
        _tmpFollowupType = _cursor.getString(_cursorIndexOfFollowupType);
        _result.setFollowupType(_tmpFollowupType);
        final String _tmpInterest;
        _tmpInterest = _cursor.getString(_cursorIndexOfInterest);
        _result.setInterest(_tmpInterest);
        final String _tmpDemoDate;
        _tmpDemoDate = _cursor.getString(_cursorIndexOfDemoDate);
        _result.setDemoDate(_tmpDemoDate);
        final String _tmpCallDate;
        _tmpCallDate = _cursor.getString(_cursorIndexOfCallDate);
        _result.setCallDate(_tmpCallDate);
        final String _tmpCounsellingDate;
        _tmpCounsellingDate = _cursor.getString(_cursorIndexOfCounsellingDate);
        _result.setCounsellingDate(_tmpCounsellingDate);
        final String _tmpEmpId;
        _tmpEmpId = _cursor.getString(_cursorIndexOfEmpId);
        _result.setEmpId(_tmpEmpId);
      } else {
        // No matching row yields null rather than an empty Enquiry.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor closes, whether a row was found or not.
      _statement.release();
    }
  }

  /**
   * Returns every row whose interest equals the argument, mapped the same way as getAll; no match
   * gives an empty list.
   */
  @Override
  public List<Enquiry> getAllEnquiryBy(String interest) {
    // With one bound value, `IN (?)` is a plain equality test. SQLite compares text with
    // case-sensitive BINARY collation by default, so "Yes" and "yes" select different rows.
    final String _sql = "SELECT * FROM enquiry WHERE interest IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null interest binds NULL, which matches no row. It does not select rows whose interest is
    // NULL, so the result is an empty list.
    if (interest == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interest);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name before reading any row, exactly as in getAll; a
      // missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfApp_id = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfInstituteId = CursorUtil.getColumnIndexOrThrow(_cursor, "institute_id");
      final int _cursorIndexOfFranchise = CursorUtil.getColumnIndexOrThrow(_cursor, "franchise");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAlternateMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_mobile");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfCaste = CursorUtil.getColumnIndexOrThrow(_cursor, "caste");
      final int _cursorIndexOfQualificationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification_code");
      final int _cursorIndexOfQualificationDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification_details");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReceptionistId = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionist_id");
      final int _cursorIndexOfCounsellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "Counseller_id");
      final int _cursorIndexOfHighSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "high_school");
      final int _cursorIndexOfHigherSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "higher_secondary");
      final int _cursorIndexOfGraduation = CursorUtil.getColumnIndexOrThrow(_cursor, "graduation");
      final int _cursorIndexOfCourseMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "course_medium");
      final int _cursorIndexOfClg = CursorUtil.getColumnIndexOrThrow(_cursor, "clg");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_status");
      final int _cursorIndexOfEnquiryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "enquiry_status");
      final int _cursorIndexOfStudentInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "student_interest");
      final int _cursorIndexOfEnquiryId = CursorUtil.getColumnIndexOrThrow(_cursor, "enquiry_id");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfFollowupType = CursorUtil.getColumnIndexOrThrow(_cursor, "followup_type");
      final int _cursorIndexOfInterest = CursorUtil.getColumnIndexOrThrow(_cursor, "interest");
      final int _cursorIndexOfDemoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_date");
      final int _cursorIndexOfCallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "call_date");
      final int _cursorIndexOfCounsellingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "counselling_date");
      final int _cursorIndexOfEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_id");
      // Sized to the matching row count; zero matches leaves an empty list.
      final List<Enquiry> _result = new ArrayList<Enquiry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Enquiry _item;
        _item = new Enquiry();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpApp_id;
        _tmpApp_id = _cursor.getString(_cursorIndexOfApp_id);
        _item.setApp_id(_tmpApp_id);
        final String _tmpInstituteId;
        _tmpInstituteId = _cursor.getString(_cursorIndexOfInstituteId);
        _item.setInstituteId(_tmpInstituteId);
        final String _tmpFranchise;
        _tmpFranchise = _cursor.getString(_cursorIndexOfFranchise);
        _item.setFranchise(_tmpFranchise);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpAlternateMobile;
        _tmpAlternateMobile = _cursor.getString(_cursorIndexOfAlternateMobile);
        _item.setAlternateMobile(_tmpAlternateMobile);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _item.setDob(_tmpDob);
        final String _tmpCaste;
        _tmpCaste = _cursor.getString(_cursorIndexOfCaste);
        _item.setCaste(_tmpCaste);
        final String _tmpQualificationCode;
        _tmpQualificationCode = _cursor.getString(_cursorIndexOfQualificationCode);
        _item.setQualificationCode(_tmpQualificationCode);
        final String _tmpQualificationDetails;
        _tmpQualificationDetails = _cursor.getString(_cursorIndexOfQualificationDetails);
        _item.setQualificationDetails(_tmpQualificationDetails);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpBatchId;
        _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
        _item.setBatchId(_tmpBatchId);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpReceptionistId;
        _tmpReceptionistId = _cursor.getString(_cursorIndexOfReceptionistId);
        _item.setReceptionistId(_tmpReceptionistId);
        final String _tmpCounsellerId;
        _tmpCounsellerId = _cursor.getString(_cursorIndexOfCounsellerId);
        _item.setCounsellerId(_tmpCounsellerId);
        final String _tmpHighSchool;
        _tmpHighSchool = _cursor.getString(_cursorIndexOfHighSchool);
        _item.setHighSchool(_tmpHighSchool);
        final String _tmpHigherSecondary;
        _tmpHigherSecondary = _cursor.getString(_cursorIndexOfHigherSecondary);
        _item.setHigherSecondary(_tmpHigherSecondary);
        final String _tmpGraduation;
        _tmpGraduation = _cursor.getString(_cursorIndexOfGraduation);
        _item.setGraduation(_tmpGraduation);
        final String _tmpCourseMedium;
        _tmpCourseMedium = _cursor.getString(_cursorIndexOfCourseMedium);
        _item.setCourseMedium(_tmpCourseMedium);
        final String _tmpClg;
        _tmpClg = _cursor.getString(_cursorIndexOfClg);
        _item.setClg(_tmpClg);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        _item.setSourceId(_tmpSourceId);
        final String _tmpSmsStatus;
        _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
        _item.setSmsStatus(_tmpSmsStatus);
        final String _tmpEnquiryStatus;
        _tmpEnquiryStatus = _cursor.getString(_cursorIndexOfEnquiryStatus);
        _item.setEnquiryStatus(_tmpEnquiryStatus);
        final String _tmpStudentInterest;
        _tmpStudentInterest = _cursor.getString(_cursorIndexOfStudentInterest);
        _item.setStudentInterest(_tmpStudentInterest);
        final String _tmpEnquiryId;
        _tmpEnquiryId = _cursor.getString(_cursorIndexOfEnquiryId);
        _item.setEnquiryId(_tmpEnquiryId);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpFollowupType;
        _tmpFollowupType = _cursor.getString(_cursorIndexOfFollowupType);
        _item.setFollowupType(_tmpFollowupType);
        final String _tmpInterest;
        _tmpInterest = _cursor.getString(_cursorIndexOfInterest);
        _item.setInterest(_tmpInterest);
        final String _tmpDemoDate;
        _tmpDemoDate = _cursor.getString(_cursorIndexOfDemoDate);
        _item.setDemoDate(_tmpDemoDate);
        final String _tmpCallDate;
        _tmpCallDate = _cursor.getString(_cursorIndexOfCallDate);
        _item.setCallDate(_tmpCallDate);
        final String _tmpCounsellingDate;
        _tmpCounsellingDate = _cursor.getString(_cursorIndexOfCounsellingDate);
        _item.setCounsellingDate(_tmpCounsellingDate);
        final String _tmpEmpId;
        _tmpEmpId = _cursor.getString(_cursorIndexOfEmpId);
        _item.setEmpId(_tmpEmpId);
        // One Enquiry is added per matching row, in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close the cursor first, then return the query object to the pool; both run even if
      // building a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
