/*
 * Checks that the manifest routes Firebase's messaging and token-refresh intents to the library's
 * services, and that each service can be created.
 */
package com.prinedex.firebaseunitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private void assertActionStarts(String action, Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the intent to this package leaves out services of other packages; with no match
        // info is null and the next line throws, failing the test.
        ResolveInfo info = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(service.getName(), info.serviceInfo.name);
        // create() runs the service's onCreate, so a failure there fails the test.
        assertNotNull(Robolectric.buildService(service).create().get());
    }

    @Test
    public void pushMessagesReachTheCloudMessagingService() {
        assertActionStarts("com.google.firebase.MESSAGING_EVENT", FirebaseUnityCloudMessagingService.class);
    }

    @Test
    public void tokenRefreshReachesTheInstanceIdService() {
        assertActionStarts("com.google.firebase.INSTANCE_ID_EVENT", FirebaseUnityInstanceIDService.class);
    }
}
