/*
 * Robolectric tests of billing across the Qt activity's lifecycle: resume touches nothing until
 * MyGoogleInApp has made a data source, a dropped connection is restored on resume, destroy ends
 * it, and the next start yields a new connected source in place of the destroyed one.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.*;

import org.junit.Test;

public class BillingTest extends QtTestBase
{
    @Test
    public void resumeLeavesBillingAloneUntilMyGoogleInAppExists()
    {
        start();
        controller.pause().resume();
        assertNull(MyGoogleInApp.billingDataSource);
    }

    @Test
    public void billingReconnectsOnResumeEndsOnDestroyAndIsMadeAnewOnTheNextResume()
    {
        start();
        new MyGoogleInApp();
        idle();
        BillingDataSource source = MyGoogleInApp.billingDataSource;
        assertTrue(source.billingClient.isReady());

        // Dropping the connection leaves the source itself intact, so resume reconnects the same
        // object.
        source.billingClient.dropConnection();
        controller.pause().resume();
        idle();
        assertSame(source, MyGoogleInApp.billingDataSource);
        assertTrue(source.billingClient.isReady());

        controller.pause().stop().destroy();
        idle();
        assertFalse(source.billingClient.isReady());

        // The new start yields a different source that connects again.
        start();
        idle();
        assertNotSame(source, MyGoogleInApp.billingDataSource);
        assertTrue(MyGoogleInApp.billingDataSource.billingClient.isReady());
    }
}
