// Stand-in for Qt for Android's QtActivity, the host's activity (not rebuilt here): a plain
// Activity and nothing more.
package org.qtproject.qt.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
