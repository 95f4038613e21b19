package com.cybevan.main.app.Utils.OfflineData;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Enquiry.Model.Enquiry;

/**
 * The app's Room database ("batchdb"): the batch list and the enquiries. No annotation processor
 * runs in this build, so its implementation is the hand-written AppsDatabase_Impl, which Room
 * finds by name.
 */
@Database(entities = {BatchListModel.class, Enquiry.class}, version = 1, exportSchema = false)
public abstract class AppsDatabase extends RoomDatabase {

    public abstract BatchListModelDao batchListModelDao();

    public abstract EnquiryDao enquiryDao();
}
