/*
 * Reads and writes the Firebase Realtime Database for Unity through JSON strings and polled
 * integer handles. Writes parse a JSON object into a map, then either replace a node or update
 * some of its children at a "/"-separated path. Main methods resolve the path from the database
 * root and My methods from the reference given to SetMyDatabase, which must be called first. Reads
 * start a one-time listener, record its outcome in a UnityCallbackInfo keyed by a fresh UID and
 * return the UID at once. The caller then polls PopLoadDataResult, which hands back the result and
 * removes the entry.
 */
package com.prinedex.firebaseunitylibrary;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseUnityDatabase {

    /**
     * Shared by all instances; GetUID increments before returning, so the first handle is 1.
     */
    public static int UIDCounter = 0;

    /**
     * Outcome of one load, filled in by its listener and read by PopLoadDataResult.
     */
    public class UnityCallbackInfo {
        public int UID = GetUID();
        /**
         * Volatile and written last by the listener, so a reader that sees true also sees the
         * IsSuccess and result fields written before it.
         */
        public volatile boolean IsComplete = false;
        public boolean IsSuccess = false;
        DataSnapshot SuccessResult;
        DatabaseError ErrorResult;

        UnityCallbackInfo()
        {

        }
    }

    /**
     * Entries are added by LoadData and removed only by PopLoadDataResult once complete.
     */
    ConcurrentHashMap<Integer, UnityCallbackInfo> m_unityCallbackInfos = new ConcurrentHashMap<>();


    DatabaseReference mMyDatabase;

    FirebaseDatabase mFirebaseDatabase;

    DataSnapshot mLoadMyDatabaseSuccessResult;
    DatabaseError mLoadMyDatabaseFailedResult;

    public FirebaseUnityDatabase()
    {
        mFirebaseDatabase = FirebaseDatabase.getInstance();
    }

    public static FirebaseUnityDatabase getInstance() {
        return FirebaseUnityManager.getInstance().GetFirebaseUnityDatabase();
    }

    public DatabaseReference getMyDatabase() { return mMyDatabase; }

    public void SetMyDatabase(String myAppDatabasePath)
    {
        // The path is taken from the database root, and the reference becomes the base for every
        // My method.
        mMyDatabase = mFirebaseDatabase.getReference(myAppDatabasePath);
    }

    public DataSnapshot GetLoadMyDatabaseSuccessResult()
    {
        return mLoadMyDatabaseSuccessResult;
    }

    public DatabaseError GetLoadMyDatabaseFailedResult()
    {
        return mLoadMyDatabaseFailedResult;
    }

    /**
     * For example, two calls in a row on a fresh counter return 1 and then 2.
     */
    public static int GetUID() { UIDCounter++; return UIDCounter; }

    // Walks the "/"-separated path down from the given reference.
    DatabaseReference GetDatabaseReference(DatabaseReference baseDatabaseRef, String databasePathString)
    {
        DatabaseReference targetRef = baseDatabaseRef;
        // For example, "users/42" yields base.child("users").child("42").
        String[] segments = databasePathString.split("/");
        if ( segments != null ) {
            for ( int i = 0; i < segments.length; i++ ) {
                targetRef = targetRef.child(segments[i]);
            }
        }
        return targetRef;
    }

    public void SetValueToMainDatabase(String data, String path)
    {
        DatabaseReference targetRef = GetDatabaseReference(mFirebaseDatabase.getReference(), path);

        SetValue(targetRef, data);
    }

    public void SetValueToMyDatabase(String data, String path)
    {
        DatabaseReference targetRef = GetDatabaseReference(mMyDatabase, path);

        SetValue(targetRef, data);
    }

    /**
     * value must be a JSON object, and the whole target node is replaced by the map. Gson reads
     * numbers into an Object-valued map as Double, so {"score":5} is passed to setValue as 5.0.
     */
    void SetValue(DatabaseReference targetRef, String value) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        Map<String, Object> retMap = gson.fromJson(value, type);

        targetRef.setValue(retMap);
    }

    public void UpdateChildrenToMainDatabase(String data, String path)
    {
        DatabaseReference targetRef = GetDatabaseReference(mFirebaseDatabase.getReference(), path);

        UpdateChildren(targetRef, data, path);
    }

    public void UpdateChildrenToMyDatabase(String data, String path)
    {
        DatabaseReference targetRef = GetDatabaseReference(mMyDatabase, path);

        UpdateChildren(targetRef, data, path);
    }

    /**
     * updateChildren writes only the keys in the map and leaves other children of targetRef in
     * place.
     */
    void UpdateChildren(DatabaseReference targetRef, String data, String path) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        Map<String, Object> retMap = gson.fromJson(data, type);

        targetRef.updateChildren(retMap);
    }

    public int LoadDataFromMyDatabase(String path)
    {
        DatabaseReference targetRef = GetDatabaseReference(mMyDatabase, path);
        // Returns a handle at once; the data arrives later through PopLoadDataResult.
        return LoadData(targetRef, path);
    }

    public int LoadDataFromMainDatabase(String path)
    {
        DatabaseReference targetRef = GetDatabaseReference(mFirebaseDatabase.getReference(), path);
        return LoadData(targetRef, path);
    }




    int LoadData(DatabaseReference targetRef, String path) {

        // The entry is stored before the listener is attached, so the callback always finds it.
        final UnityCallbackInfo callbackInfo = new UnityCallbackInfo();
        m_unityCallbackInfos.put(callbackInfo.UID, callbackInfo);

        targetRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if ( m_unityCallbackInfos.containsKey(callbackInfo.UID) ) {
                    UnityCallbackInfo result = m_unityCallbackInfos.get(callbackInfo.UID);
                    result.IsSuccess = true;
                    result.SuccessResult = dataSnapshot;
                    result.IsComplete = true;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The code, message and details appear only in this log; Unity later receives one
                // fixed error string.
                Log.d("unity", "message code : " + databaseError.getCode() + " error : " + databaseError.getMessage() + " detail : " + databaseError.getDetails());
                if ( m_unityCallbackInfos.containsKey(callbackInfo.UID) ) {
                    UnityCallbackInfo result = m_unityCallbackInfos.get(callbackInfo.UID);
                    result.IsSuccess = false;
                    result.ErrorResult = databaseError;
                    result.IsComplete = true;
                }
            }
        });

        return callbackInfo.UID;
    }

    // Returns an empty string while the load is unknown or still pending.
    public String PopLoadDataResult(int UID)
    {
        String loadResult = "";
        // Once complete, the entry is removed whichever way it ended, so a second call with the
        // same UID returns an empty string.
        if ( m_unityCallbackInfos.containsKey(UID) && m_unityCallbackInfos.get(UID).IsComplete )
        {
            if (m_unityCallbackInfos.get(UID).IsSuccess) {
                final DataSnapshot dataSnapshot = m_unityCallbackInfos.get(UID).SuccessResult;
                m_unityCallbackInfos.remove(UID);
                // A null value means no data exists at the path.
                if (dataSnapshot.getValue() != null) {
                    Gson gson = new Gson();
                    // The snapshot value is serialized as JSON; for example, a stored integer 5
                    // comes back as "5".
                    loadResult = gson.toJson(dataSnapshot.getValue());
                } else {
                    loadResult = "ERR_DATA_IS_NULL";
                }
            } else {
                m_unityCallbackInfos.remove(UID);
                // Every cancellation maps to this one string.
                loadResult = "ERR_DATABASE_IS_NOT_VALID";
            }
        }

        return loadResult;
    }

}
