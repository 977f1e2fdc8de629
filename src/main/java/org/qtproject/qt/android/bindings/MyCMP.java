/*
 * Asks once for personalised-ads consent and keeps a yes in private shared preferences, so later
 * getConsent calls set the ready flag at once without a dialog. Agree stores the answer, sets the
 * flag and starts ads through MyFyber; decline stores nothing.
 */
package org.qtproject.qt.android.bindings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Consent for personalised ads. The user's answer is stored, so the question is asked only until
 * the user agrees, or again after revokeConsent.
 */
public class MyCMP
{
    /**
     * Stays false until consent is read from storage or given in the dialog; revokeConsent does
     * not reset it.
     */
    public static boolean doInitAds_ConsentGiven = false;

    private static final String CONSENT_KEY = "personalizedAdsConsent";

    private static SharedPreferences preferences()
    {
        return MyQtActivity.m_instance.getSharedPreferences("MyCMP", Context.MODE_PRIVATE);
    }

    public static void getConsent()
    {
        // A missing key reads as false, so a first run shows the dialog.
        if (preferences().getBoolean(CONSENT_KEY, false))
        {
            doInitAds_ConsentGiven = true;
            return;
        }
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Decline has no listener, so it only closes the dialog and the next getConsent
                // asks again; the dialog cannot be cancelled.
                new AlertDialog.Builder(MyQtActivity.m_instance)
                        .setTitle(R.string.consentTitle)
                        .setMessage(R.string.consentMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.consentAgree, (dialog, which) -> {
                            preferences().edit().putBoolean(CONSENT_KEY, true).apply();
                            doInitAds_ConsentGiven = true;
                            // Ads wait for consent, so they are started now.
                            MyFyber.initAds();
                        })
                        .setNegativeButton(R.string.consentDecline, null)
                        .show();
            }
        });
    }

    public static void revokeConsent()
    {
        // Only the stored answer is removed, so the next getConsent shows the dialog again.
        preferences().edit().remove(CONSENT_KEY).apply();
    }
}
