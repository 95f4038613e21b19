/*
 * Room access to the stored batch list: bulk insert, delete by primary key, clear, and read all.
 */
package com.cybevan.main.app.Utils.OfflineData;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.cybevan.main.app.Batches.Model.BatchListModel;

import java.util.List;

/**
 * Local copy of the batch list (table BatchListModel). Implemented by BatchListModelDao_Impl.
 */
@Dao
public interface BatchListModelDao {

    /**
     * Room's default ABORT conflict rule makes an already stored id fail this insert.
     */
    @Insert
    void insertAll(List<BatchListModel> users);

    @Delete
    void delete(BatchListModel user);

    /**
     * SQLite table names ignore case, so this reaches BatchListModel.
     */
    @Query("DELETE FROM batchlistmodel")
    void deleteAll();

    @Query("SELECT * FROM batchListModel")
    List<BatchListModel> getAll();
}
