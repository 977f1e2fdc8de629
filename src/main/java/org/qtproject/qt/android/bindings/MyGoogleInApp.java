package org.qtproject.qt.android.bindings;

/**
 * In-app purchases. The host creates it; MyQtActivity refreshes, resumes and destroys its
 * billing data source.
 */
public class MyGoogleInApp
{
    public static MyGoogleInApp m_instance;
    public static BillingDataSource billingDataSource;

    public MyGoogleInApp()
    {
        m_instance = this;
        refreshBillingDataSource();
    }

    public static void refreshBillingDataSource()
    {
        if (billingDataSource == null || billingDataSource.destroyed)
            billingDataSource = new BillingDataSource(MyQtActivity.m_instance);
    }
}
