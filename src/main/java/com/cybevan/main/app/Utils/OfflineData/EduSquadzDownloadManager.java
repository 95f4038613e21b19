/*
 * Tracks offline downloads: it enqueues file downloads through the Fetch library and keeps a list
 * of offlineData entries in app storage under the key offline_downloadedids. Each entry's id is
 * built as loggedInUserId_course_resourceId_type. The lookup, update and removal methods rebuild
 * that id and match it, together with the type, ignoring case. The removal methods also remove the
 * matching Fetch download when Fetch still knows its request, then write the whole list back. One
 * static Fetch is shared and recreated whenever it is missing or invalid, and
 * downloadProgressUpdate registers a listener on it that forwards updates for one download id to a
 * callback.
 */
package com.cybevan.main.app.Utils.OfflineData;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.Utils.CybeVan;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

import java.util.ArrayList;

/**
 * The static helpers read and write the stored list, while the instance methods use the shared
 * Fetch and keep the last Request they created.
 */
public class EduSquadzDownloadManager {
    /**
     * Shared download engine; it should be read through getFetchInstance so that an invalid
     * instance gets replaced.
     */
    public static Fetch fetch;
    Request request;
    /**
     * Lazily created single instance returned by getInstance.
     */
    public static EduSquadzDownloadManager eduSquadzDownloadManager;

    public static EduSquadzDownloadManager getInstance() {
        EduSquadzDownloadManager instance = eduSquadzDownloadManager;
        if (instance == null) {
            // The static fetch field is also set here, and other methods read it directly,
            // e.g. to release it after a failed enqueue.
            fetch = getFetchInstance();
            instance = eduSquadzDownloadManager = new EduSquadzDownloadManager();
        }
        return instance;
    }

    /**
     * Returns the cached Fetch while isValid reports true; otherwise it builds a new Fetch on the
     * application context and caches it in the static field.
     */
    public static Fetch getFetchInstance() {

        if (fetch == null) {
            return fetch = Fetch.newInstance(CybeVan.getAppContext());
        } else {
            if (fetch.isValid()) {
                return fetch;
            } else {
                return fetch = Fetch.newInstance(CybeVan.getAppContext());
            }
        }


    }

    /**
     * Deletes the stored record named by key. No Fetch download is removed here, and the cleared
     * list is not written back.
     */
    public static void removeAllOfflineData(String key, Activity activity) {
        ArrayList<offlineData> downloadedids = new ArrayList<>();
        if (Helper.getStorageInstance(activity).getRecordObject("offline_downloadedids") != null) {
            downloadedids = (ArrayList<offlineData>) Helper.getStorageInstance(activity).
                    getRecordObject("offline_downloadedids");
            downloadedids.clear();
        }
        Helper.getStorageInstance(activity).deleteRecord(key);
    }

    /**
     * Removes the first entry that matches this user, course, resource and type. If the entry has
     * no cached RequestInfo, one is looked up from Fetch by download id, and the Fetch download is
     * removed only when that lookup finds it. The list is always saved back, including when
     * nothing matched; when no record existed, an empty list is saved.
     */
    public static void removeOfflineData(String offlineVideoResourceId, String type,
                                         Activity activity,String course) {
        ArrayList<offlineData> downloadedids = new ArrayList<>();
        if (Helper.getStorageInstance(activity).getRecordObject("offline_downloadedids") != null) {
            downloadedids = (ArrayList<offlineData>) Helper.getStorageInstance(activity).
                    getRecordObject("offline_downloadedids");
            for (offlineData offlineData : downloadedids) {
                // For example, user 12, course 7, resource 55 and type video must match the id
                // 12_7_55_video, ignoring case.
                if (offlineData.getId().equalsIgnoreCase(SharedPreference.getInstance().getLoggedInUser().getId()+"_"+course+"_"+offlineVideoResourceId+"_"+type) && offlineData.getType().equalsIgnoreCase(type)) {
                    if (offlineData.getRequestInfo() == null) {
                        offlineData.setRequestInfo(getFetchInstance().get(offlineData.getDownloadid()));
                    }

                    if (offlineData.getRequestInfo() != null) {
                        getFetchInstance().remove(offlineData.getDownloadid());
                    }
                    // The break right after this removal ends the loop, so the iteration does not
                    // continue over the changed list.
                    downloadedids.remove(offlineData);
                    break;
                }
            }
        }

        Helper.getStorageInstance(activity).addRecordStore("offline_downloadedids",
                downloadedids);
    }

    /**
     * Removes every entry whose type matches, ignoring case, and removes each one from Fetch if
     * Fetch still tracks it.
     */
    public static void removeOfflineDataByType(String type, Activity activity) {
        ArrayList<offlineData> downloadedids = new ArrayList<>();
        if (Helper.getStorageInstance(activity).getRecordObject("offline_downloadedids") != null) {
            downloadedids = (ArrayList<offlineData>) Helper.getStorageInstance(activity).
                    getRecordObject("offline_downloadedids");
            // Every entry of the type goes; the loop runs over a copy so entries can be removed.
            for (offlineData offlineData : new ArrayList<>(downloadedids)) {
                if (offlineData.getType().equalsIgnoreCase(type)) {
                    if (offlineData.getRequestInfo() == null) {
                        offlineData.setRequestInfo(getFetchInstance().get(offlineData.getDownloadid()));
                    }

                    if (offlineData.getRequestInfo() != null) {
                        getFetchInstance().remove(offlineData.getDownloadid());
                    }
                    downloadedids.remove(offlineData);
                }
            }
        }

        Helper.getStorageInstance(activity).addRecordStore("offline_downloadedids",
                downloadedids);
    }



    /**
     * Removes at most one entry: the first whose second underscore-separated id segment equals
     * courseid, ignoring case. It returns true only when an entry was removed. For example,
     * splitting the id 12_7_55_video gives the segment 7.
     */
    public static boolean removeOfflineDataByCourse(String courseid, Activity activity) {
        boolean isOfflineDataRemoved = false;
        ArrayList<offlineData> downloadedids = new ArrayList<>();
        if (Helper.getStorageInstance(activity).getRecordObject("offline_downloadedids") != null) {
            downloadedids = (ArrayList<offlineData>) Helper.getStorageInstance(activity).
                    getRecordObject("offline_downloadedids");
            for (offlineData offlineData : downloadedids) {
                if (offlineData.getId().split("_")[1].equalsIgnoreCase(courseid)) {
                    if (offlineData.getRequestInfo() == null) {
                        offlineData.setRequestInfo(getFetchInstance().get(offlineData.getDownloadid()));
                    }

                    if (offlineData.getRequestInfo() != null) {
                        getFetchInstance().remove(offlineData.getDownloadid());
                    }
                    isOfflineDataRemoved = true;
                    downloadedids.remove(offlineData);
                    break;
                }
            }
        }

        Helper.getStorageInstance(activity).addRecordStore("offline_downloadedids",
                downloadedids);
        return isOfflineDataRemoved;
    }

    /**
     * If an entry with this id and type exists, only its download id and RequestInfo are refreshed for
     * id. In that case data and both flags passed here are ignored.
     */
    public static void addOfflineDataIds(String offlineDataId, String data, Activity activity,
                                         boolean isDownloadStarted, boolean downloadViaMobileData, String dataType, long id, String course) {
        // A missing record starts an empty list, so the first call creates the stored list.
        ArrayList<offlineData> downloadedids = new ArrayList<>();
        if (Helper.getStorageInstance(activity).getRecordObject("offline_downloadedids") != null) {
            downloadedids = (ArrayList<offlineData>) Helper.getStorageInstance(activity).
                    getRecordObject("offline_downloadedids");
        }

        boolean isAlreadyAdded = false;
        for (offlineData offlineData : downloadedids) {
            if (offlineData.getId().equalsIgnoreCase(SharedPreference.getInstance().getLoggedInUser().getId()+"_"+course+"_"+offlineDataId+"_"+dataType)
                    && offlineData.getType().equalsIgnoreCase(dataType)) {
                isAlreadyAdded = true;
                offlineData.setDownloadid(id);
                offlineData.setRequestInfo(getFetchInstance().get(id));
                break;
            }
        }

        // A new entry stores the composite id, data (the file name when called from
        // createNewDownloadRequest), both flags, the type and the download id.
        if (!isAlreadyAdded) {
            downloadedids.add(new offlineData(SharedPreference.getInstance().getLoggedInUser().getId()+"_"+course+"_"+offlineDataId+"_"+dataType,
                    data, isDownloadStarted, downloadViaMobileData, dataType, id));
        }

        // The list is saved on both paths, so a refreshed download id on an existing entry is
        // persisted too.
        Helper.getStorageInstance(activity).addRecordStore
                ("offline_downloadedids", downloadedids);
    }

    /**
     * Returns the stored entry for this user, course, resource and type, or null when there is no
     * match or no record; Fetch is not queried.
     */
    public static offlineData getOfflineDataIds(String offlineVideoResourceId, String type,
                                                Activity activity,String course) {
        ArrayList<offlineData> downloadedids = new ArrayList<>();
        if (Helper.getStorageInstance(activity).getRecordObject("offline_downloadedids") != null) {
            downloadedids = (ArrayList<offlineData>) Helper.getStorageInstance(activity).
                    getRecordObject("offline_downloadedids");
            for (offlineData offlineData : downloadedids) {
                if (offlineData.getId().equalsIgnoreCase(SharedPreference.getInstance().getLoggedInUser().getId()+"_"+course+"_"+offlineVideoResourceId+"_"+type) && offlineData.getType().equalsIgnoreCase(type)) {
                    return offlineData;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored list, or null rather than an empty list when no record exists, so callers
     * have to check for null.
     */
    public static ArrayList<offlineData> getAllOfflineData(Context context) {
        ArrayList<offlineData> offlineData = new ArrayList<>();
        if (Helper.getStorageInstance(context).getRecordObject("offline_downloadedids") != null) {
            offlineData = (ArrayList<offlineData>) Helper.getStorageInstance(context).
                    getRecordObject("offline_downloadedids");
            return offlineData;
        } else {
            return null;
        }
    }

    /**
     * Enqueues a download into the app's private files directory and records it. It returns the
     * Fetch id, or 0 when the enqueue fails or there is not enough storage.
     */
    public long createNewDownloadRequest(Activity activity,
                                         String offlineVideoResourceId,
                                         String url,
                                         String fileName,
                                         String type,String course) {
        // The Request is kept in the instance field, so it is replaced on each call.
        request = new Request(url, activity.getFilesDir().toString(), fileName);
        long id = EduSquadzDownloadManager.getFetchInstance().enqueue(request);
        RequestInfo requestInfo=EduSquadzDownloadManager.getFetchInstance().get(id);

        // On this failure path the shared Fetch is released, so the next getFetchInstance call
        // builds a new one.
        if (id == -1 && requestInfo==null) {
            if (fetch != null) {
                fetch.release();
            }
            Toast.makeText(activity, "Something Went wrong please try again!",
                    Toast.LENGTH_SHORT).show();
            return 0;
        } else {

            // Requires free internal memory greater than twice the file size. For example, a 100
            // MB file needs more than 200 MB free; otherwise the download just enqueued is removed
            // and nothing is recorded.
            if (Helper.getAvailableInternalMemorySize() - (requestInfo.getFileSize() * 2) > 0) {
                // Recorded with isDownloadStarted set to true and downloadViaMobileData set to
                // false.
                EduSquadzDownloadManager.addOfflineDataIds(offlineVideoResourceId, fileName, activity,
                        true, false, type, id,course);
            } else {
                EduSquadzDownloadManager.getFetchInstance().remove(id);
                Toast.makeText(activity, "InSufficient Storage space", Toast.LENGTH_SHORT).show();
                return 0;
            }
        }
        return id;
    }

    /**
     * listener for download video
     *
     * @param offlineid               - offline id
     * @param savedofflineListener - callback listener
     */
    public void downloadProgressUpdate(final long offlineid,
                                       final SavedOfflineVideoCallBack savedofflineListener) {
        // Each call adds one more listener to the shared Fetch; this class never removes one.
        FetchListener fetchListener = new FetchListener() {
            @Override
            public void onUpdate(long id, int status, int progress,
                                 long downloadedBytes, long fileSize, int error) {
                // Every update is logged at error level, whatever its id.
                Log.e("onUpdate", "progress: " + progress
                        + " status: " + status
                        + " id: " + id);


                // statuses 901, 900, 905 and 904 report progress; 903 reports the finished file
                if ((offlineid == id && status == Fetch.STATUS_DOWNLOADING) ||
                        (offlineid == id && status == Fetch.STATUS_QUEUED) ||
                        (offlineid == id && status == Fetch.STATUS_REMOVED) ||
                        (offlineid == id && status == Fetch.STATUS_ERROR)) {
                    // Only updates for offlineid reach the callback. Queued, downloading, removed
                    // and error states all go to updateprogressUI along with the raw status.
                    savedofflineListener.updateprogressUI(progress,
                            status, id);
                } else if (offlineid == id && status == Fetch.STATUS_DONE) {
                    // On completion the RequestInfo is looked up again from Fetch, so the callback
                    // gets the stored file details instead of the listener's progress values.
                    RequestInfo requestInfo = EduSquadzDownloadManager.getFetchInstance()
                            .get(offlineid);
                    savedofflineListener.updateUIforDownloadedVideo(requestInfo,
                            id);
                }
            }
        };
        // The listener is registered on the current shared instance. If getFetchInstance later
        // replaces that instance, the listener stays on the old one.
        EduSquadzDownloadManager.getFetchInstance().addFetchListener(fetchListener);
    }

    /**
     * callback listener for saved offline video in local storage
     */
    public interface SavedOfflineVideoCallBack {
        /**
         * update downloaded video ui
         *
         * @param requestInfo - info of the finished download
         * @param id          - download id
         */
        void updateUIforDownloadedVideo(RequestInfo requestInfo, long id);

        /**
         * update progress state of video
         *
         * @param progress  - download progress
         * @param status    - download status
         * @param offlineid - download id
         */

        void updateprogressUI(Integer progress, int status, long offlineid);
    }
}
