/*
 * Exercises the Realtime Database bridge through its public calls: writes go by path, while a load
 * only returns an id, runs when the main looper is idled, and is collected later by
 * PopLoadDataResult.
 */
package com.prinedex.firebaseunitylibrary;

import static com.prinedex.firebaseunitylibrary.UnityHost.idle;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final FirebaseUnityDatabase database = FirebaseUnityDatabase.getInstance();

    /**
     * Starts a load, idles the main looper so its listener runs, then pops the result; popping
     * before idle() gives the empty pending answer instead.
     */
    private String loadMain(String path) {
        int uid = database.LoadDataFromMainDatabase(path);
        idle();
        return database.PopLoadDataResult(uid);
    }

    @Test
    public void loadIsPendingThenGivesTheJsonOnceAndNullWhereNothingIs() {
        database.SetValueToMainDatabase("{\"score\":{\"best\":10}}", "players/ann");
        int uid = database.LoadDataFromMainDatabase("players/ann");
        // Nothing has been idled yet, so the load is pending and gives an empty string; once the
        // JSON has been popped, the same id gives an empty string again.
        assertEquals("", database.PopLoadDataResult(uid));
        idle();
        assertEquals("{\"score\":{\"best\":10}}", database.PopLoadDataResult(uid));
        assertEquals("", database.PopLoadDataResult(uid));

        assertEquals("ERR_DATA_IS_NULL", loadMain("players/nobody"));
    }

    @Test
    public void updateChildrenKeepsOtherChildrenWhileSetValueDropsThem() {
        database.SetValueToMainDatabase("{\"a\":1}", "merge");
        database.UpdateChildrenToMainDatabase("{\"b\":2}", "merge");
        assertEquals("{\"a\":1,\"b\":2}", loadMain("merge"));

        // SetValue replaces the whole node, so a and b from the lines above are gone, unlike
        // UpdateChildren, which merged b in beside a.
        database.SetValueToMainDatabase("{\"c\":3}", "merge");
        assertEquals("{\"c\":3}", loadMain("merge"));
    }

    @Test
    public void myDatabaseWritesAndLoadsLandUnderItsPath() {
        // Later MyDatabase paths are relative to this one, so save resolves to games/penguin/save,
        // which the main-database load below reads.
        database.SetMyDatabase("games/penguin");
        database.SetValueToMyDatabase("{\"level\":3}", "save");
        database.UpdateChildrenToMyDatabase("{\"stars\":5}", "save");
        assertEquals("{\"level\":3,\"stars\":5}", loadMain("games/penguin/save"));

        int uid = database.LoadDataFromMyDatabase("save");
        idle();
        assertEquals("{\"level\":3,\"stars\":5}", database.PopLoadDataResult(uid));
    }
}
