/*
 * Room access to stored enquiries: insert and delete by primary key, full clear, and reads and
 * follow-up updates keyed on mobile number or interest text.
 */
package com.cybevan.main.app.Utils.OfflineData;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.cybevan.main.app.Enquiry.Model.Enquiry;

import java.util.List;

/**
 * Local copy of the enquiries (table Enquiry), looked up by mobile number or interest. Implemented
 * by EnquiryDao_Impl.
 */
@Dao
public interface EnquiryDao {

    /**
     * Inserts one Enquiry. Under the default ABORT rule, an id already present makes the insert
     * fail.
     */
    @Insert
    void insertAll(Enquiry enquiry);

    @Delete
    void delete(Enquiry enquiry);

    /**
     * IN with one bound value acts as equality, so every row with that mobile gets these eight
     * fields overwritten, and null arguments store null.
     */
    @Query("UPDATE enquiry SET call_date=(:callDate) , student_interest=(:student_interest), interest=(:interest),  sms_status=(:sms_status) , followup_type=(:followup_type) , batch_id=(:batch_id), enquiry_id=(:enquiry_id) , remark=(:remark) WHERE mobile IN (:mobile)")
    void updateAll(String mobile, String callDate, String student_interest, String interest,
                   String sms_status, String followup_type, String batch_id, String enquiry_id, String remark);

    @Query("UPDATE enquiry SET call_date=(:callDate) , student_interest=(:student_interest),interest=(:interest) , remark=(:remark), demo_date=(:demoDate) ,counselling_date=(:counsellingDate) WHERE mobile IN (:mobile)")
    void updateEnquiry(String mobile, String callDate, String student_interest, String interest,
                       String remark, String demoDate, String counsellingDate);

    @Query("DELETE FROM enquiry")
    void deleteAll();

    @Query("SELECT * FROM enquiry")
    List<Enquiry> getAll();

    /**
     * A mobile that matches no row returns null. When several rows match, only the first is
     * returned.
     */
    @Query("SELECT * FROM enquiry WHERE mobile IN (:mobile)")
    Enquiry verifyMobile(String mobile);

    /**
     * Exact, case-sensitive text match on interest. No match gives an empty list.
     */
    @Query("SELECT * FROM enquiry WHERE interest IN (:interest)")
    List<Enquiry> getAllEnquiryBy(String interest);
}
