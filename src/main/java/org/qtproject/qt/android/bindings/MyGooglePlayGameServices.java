/*
 * Connects the Qt app to Play Games Services through static methods called from native code:
 * sign-in, achievements, leaderboards, and cloud saves stored as snapshots.
 * initGooglePlayGameServices sets up the SDK and clients on the activity held in
 * MyQtActivity.m_instance. It then runs a silent auth check that routes to onConnected or
 * onDisconnected, which keep the shared isLoggedIn flag and the app property isLoggedToGS in step.
 * Achievement, score and UI calls are gated on isLoggedIn, while the save methods are gated only
 * on doCloudSave. Save results go back to native code through setPushSaveReady and
 * setFetchSaveReady, always posted on the UI thread.
 */
package org.qtproject.qt.android.bindings;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.Calendar;

//---------------------------------------------------------------------------

public class MyGooglePlayGameServices
{
    /**
     * Serves only as a marker that initialization has run: logIn checks it to choose between
     * first-time setup and interactive sign-in. Every method is static, so the object itself
     * carries no state.
     */
    public static MyGooglePlayGameServices m_instance = null;

    /**
     * Set by initGooglePlayGameServices. mSnapshotsClient below is also reassigned in onConnected
     * and at the start of each save method, so it always holds the most recently fetched client.
     */
    public static GamesSignInClient mGamesSignInClient;
    public static SnapshotsClient mSnapshotsClient;

    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;
    /**
     * Request codes passed to startActivityForResult when the achievements and leaderboards
     * screens are launched.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Set true by onConnected and false by onDisconnected. It gates achievements, scores and the
     * leaderboard and achievement screens, but not the save methods.
     */
    public static boolean isLoggedIn = false;
    /**
     * One-shot pair: the first onConnected fetches the save under fetchKeyAtConnect and then
     * clears the flag, so later reconnects do not fetch again. Native code can change either field
     * before the connection completes.
     */
    public static boolean doFetchSaveAtConnect = true;
    public static String fetchKeyAtConnect     = "globalJSON";
    /**
     * When false, pushSave, fetchSave and deleteSave return at once without calling either native
     * callback, so native code waiting on a result gets none.
     */
    public static boolean doCloudSave = true;

//---------------------------------------------------------------------------

    public static native void setFetchSaveReady(String key, String value);
    /**
     * Implemented in native code. setFetchSaveReady receives the snapshot text, or an empty string
     * on the failure paths. setPushSaveReady receives whether the commit succeeded. Every call to
     * either one here is posted through runOnUiThread.
     */
    public static native void setPushSaveReady (String key, boolean result);

//---------------------------------------------------------------------------

    public static void initGooglePlayGameServices()
    {
        // Precondition: MyQtActivity.m_instance must already be set, because it is the context for
        // every Play call here. Setting m_instance before the auth check means later logIn calls
        // take the interactive branch, even if this check fails.
        if (m_instance == null)
            m_instance = new MyGooglePlayGameServices();

	    // The SDK is initialized before both clients are fetched from the same activity.
	    PlayGamesSdk.initialize(MyQtActivity.m_instance);
        mGamesSignInClient = PlayGames.getGamesSignInClient(MyQtActivity.m_instance);
        mSnapshotsClient   = PlayGames.getSnapshotsClient  (MyQtActivity.m_instance);

        // Silent check with no UI. A failed task, or a successful one whose result is not
        // authenticated, goes to onDisconnected. In the second case getException() is null, so the
        // failure log carries no stack trace.
        mGamesSignInClient
          .isAuthenticated().addOnCompleteListener(
            new OnCompleteListener<AuthenticationResult>()
            {
                @Override
                public void onComplete(Task<AuthenticationResult> task)
                {
                    // The && short-circuits, so getResult() is only read on a successful task and
                    // cannot throw here.
                    if (task.isSuccessful() && task.getResult().isAuthenticated())
                    {
                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "isAuthenticated(): success");
                        onConnected();
                    }
                    else
                    {
                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "isAuthenticated(): failure", task.getException());
                        onDisconnected();
                    }
                }
            }
          );
    }

//---------------------------------------------------------------------------

    public static boolean isLoggedIn()
    {
        return isLoggedIn;
    }

//---------------------------------------------------------------------------

    public static void logIn()
    {
        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "logIn(): connecting");
        
        // A failed or declined interactive sign-in has no listener, so it calls neither
        // onConnected nor onDisconnected, and isLoggedIn keeps its earlier value.
        if (m_instance == null)
        {
            initGooglePlayGameServices();
        }
        else
        {
            // The catch only covers exceptions thrown while starting the call; failures of the
            // async task do not reach it.
            try
            {
                // A successful interactive sign-in connects as the first call's check does.
                mGamesSignInClient.signIn().addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() { @Override public void onSuccess(AuthenticationResult result) { if (result.isAuthenticated()) onConnected(); } });
            }
            catch (Exception ex)
            {
                Log.d("Golf Solitaire: Android", "MyGooglePlayGameServices - MAJOR FAILURE to logIn");
            }
        }
    }

//---------------------------------------------------------------------------

    private static void onConnected()
    {
        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "onConnected(): connected to Google APIs");
        // isLoggedIn is set directly on the calling thread, before the fetch starts.
        // onDisconnected, by contrast, clears it only when its posted runnable runs.
        isLoggedIn = true;
        // The snapshot client is fetched again now that sign-in has completed.
        mSnapshotsClient = PlayGames.getSnapshotsClient(MyQtActivity.m_instance);

        if (doFetchSaveAtConnect)
        {
            // fetchSave does not check isLoggedIn itself; this call relies on the flag just set.
            fetchSave(fetchKeyAtConnect);
            // The flag is cleared as soon as the fetch is started, not when it succeeds. A first
            // fetch that later fails is therefore not retried on the next connection.
            doFetchSaveAtConnect = false;
        }

        // The app property is updated on the UI thread, so QML sees isLoggedToGS change only after
        // this runnable runs.
        MyQtActivity.m_instance.runOnUiThread(
            new Runnable()
            {
                @Override
                public void run()
                {
                    MyQtActivity.setAppProperty_Bool("isLoggedToGS", true);
                }
            }
        );
    }

//---------------------------------------------------------------------------

    private static void onDisconnected()
    {
        MyQtActivity.m_instance.runOnUiThread(
            new Runnable()
            {
                @Override
                public void run()
                {
                    Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "onDisconnected()");
                    isLoggedIn = false;
                    MyQtActivity.setAppProperty_Bool("isLoggedToGS", false);
                }
            }
        );
    }

//---------------------------------------------------------------------------

    public static void onStop()
    {
        // Only logs. No client is released and no flag is reset.
        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "onStop(): disconnecting");
    }

//---------------------------------------------------------------------------

    public static void unLockAchivement(String achivementID)
    {
        // Fire-and-forget: the unlock task's result is not observed. When not logged in, the call
        // is silently ignored.
        if (isLoggedIn())
            PlayGames.getAchievementsClient(MyQtActivity.m_instance).unlock(achivementID);
    }

//---------------------------------------------------------------------------

    public static void submitScore(String leaderboardID, int score)
    {
        // As with achievements, the submit task is not observed and the score is dropped when not
        // logged in.
        if (isLoggedIn())
        {
            PlayGames.getLeaderboardsClient(MyQtActivity.m_instance).submitScore(leaderboardID, score);
        }
    }

//---------------------------------------------------------------------------

    public static void showLeaderboard(String leaderboardID)
    {
        // A non-empty leaderboardID opens that one board, and an empty string opens the list of
        // all boards. When not logged in, an OK dialog shows leaderboardsMessage instead.
        if (isLoggedIn())
        {
            try
            {
                // A null leaderboardID throws here and falls to the outer catch, which only logs.
                if (leaderboardID.length() > 0)
                {
                    PlayGames.getLeaderboardsClient(MyQtActivity.m_instance)
                      .getLeaderboardIntent(leaderboardID)
                      .addOnSuccessListener( new OnSuccessListener<Intent>()
                        {
                            @Override
                            public void onSuccess(Intent intent)
                            {
                                // The intent arrives in a task listener, and the screen is
                                // launched with startActivityForResult on the UI thread. An
                                // exception during launch is only logged.
                                MyQtActivity.m_instance.runOnUiThread
                                (
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                           try
                                           {
                                               MyQtActivity.m_instance.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                           }
                                           catch (Exception ex)
                                           {
                                               Log.d("Golf Solitaire: Android", "MyGooglePlayGameServices - FAILURE to showLeaderboard - onSuccess()");
                                           }
                                        }
                                    }
                                );
                            }
                        }
                     )
                    .addOnFailureListener
                    (
                        new OnFailureListener()
                        {
                            @Override
                            public void onFailure(Exception ex)
                            {
                                // Failing to obtain the intent shows an OK dialog built by
                                // handleException, including the ApiException status code when
                                // there is one.
                                handleException(ex, MyQtActivity.m_instance.getString(R.string.leaderboardsMessage));
                            }
                        }
                    );
                }
                else
                {
                    // Same flow as the single-board branch, but the intent lists every
                    // leaderboard.
                    PlayGames.getLeaderboardsClient(MyQtActivity.m_instance)
                       .getAllLeaderboardsIntent()
                      .addOnSuccessListener( new OnSuccessListener<Intent>()
                        {
                            @Override
                            public void onSuccess(Intent intent)
                            {
                                MyQtActivity.m_instance.runOnUiThread
                                (
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                           try
                                           {
                                               MyQtActivity.m_instance.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                           }
                                           catch (Exception ex)
                                           {
                                               Log.d("Golf Solitaire: Android", "MyGooglePlayGameServices - FAILURE to showLeaderboard - onSuccess()");
                                           }
                                        }
                                    }
                                );
                            }
                        }
                     )
                    .addOnFailureListener
                    (
                        new OnFailureListener()
                        {
                            @Override
                            public void onFailure(Exception ex)
                            {
                                handleException(ex, MyQtActivity.m_instance.getString(R.string.leaderboardsMessage));
                            }
                        }
                    );
                }
            }
            catch (Exception ex)
            {
                // This catch only sees synchronous throws while building the task chain; listener
                // failures are handled in their own callbacks.
                Log.d("Golf Solitaire: Android", "MyGooglePlayGameServices - MAJOR FAILURE to showLeaderboard");
            }
        }
        else
        {
            MyQtActivity.m_instance.runOnUiThread
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MyQtActivity.setShowOkDialogFor
                        (
                            "Golf Solitaire", 
                            MyQtActivity.m_instance.getResources().getString(R.string.leaderboardsMessage), 
                            MyQtActivity.m_instance.getResources().getString(R.string.okLabel)
                        );
                    }
                }
            );
        }
    }

//---------------------------------------------------------------------------

    public static void showAchievements()
    {
        // Same pattern as showLeaderboard: launch the intent on the UI thread when signed in,
        // otherwise show the achievementsMessage dialog.
        if (isLoggedIn())
        {
            PlayGames.getAchievementsClient(MyQtActivity.m_instance)
              .getAchievementsIntent()
              .addOnSuccessListener
              (
                new OnSuccessListener<Intent>()
                {
                    @Override
                    public void onSuccess(Intent intent)
                    {
                        MyQtActivity.m_instance.runOnUiThread
                        (
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    MyQtActivity.m_instance.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                                }
                            }
                        );
                    }
                }
              )
              .addOnFailureListener
              (
                new OnFailureListener()
                {
                    @Override
                    public void onFailure(Exception ex)
                    {
                        handleException(ex, MyQtActivity.m_instance.getString(R.string.achievementsMessage));
                    }
                }
              );
        }
        else
        {
            MyQtActivity.m_instance.runOnUiThread
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MyQtActivity.setShowOkDialogFor
                        (
                            "Golf Solitaire", 
                            MyQtActivity.m_instance.getResources().getString(R.string.achievementsMessage), 
                            MyQtActivity.m_instance.getResources().getString(R.string.okLabel)
                        );
                    }
                }
            );
        }
    }

//---------------------------------------------------------------------------

    public static void pushSave(final String key, final String value, long progressValue, long playedTimeMillis)
    {
        // Flow: open the snapshot named by key, write the value bytes, commit with metadata, then
        // report true or false to native code through setPushSaveReady.
        if (!doCloudSave) return;

        try
        {
            // The client is fetched fresh on each call instead of reusing the stored field.
            mSnapshotsClient = PlayGames.getSnapshotsClient(MyQtActivity.m_instance);

            if (mSnapshotsClient == null)
            {
                logIn();
            }

            // With createIfNotFound set to true, the first push for a key creates the snapshot.
            // With an automatic resolution policy the library settles conflicts by keeping the
            // most recently modified version, which is why only getData() is read below.
            mSnapshotsClient.open(key, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener
            (
                new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                {
	                @Override
	                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                    { 
	                    if (task.isSuccessful())
	                    {
	                        // value.getBytes() uses the platform default charset. fetchSave
	                        // decodes with new String(bytes), which uses the same default, so the
	                        // text round-trips on the device.
	                        Snapshot snapshot = task.getResult().getData();    

                            // Writes the value into the snapshot
	                        snapshot.getSnapshotContents().writeBytes(value.getBytes());
                    
                            // Metadata stored with the commit
                            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .setProgressValue(progressValue)
                                .setPlayedTimeMillis(playedTimeMillis)
                                .setDescription("Modified data at: " + Calendar.getInstance().getTime()).build();

                            // The committed progressValue is what fetchSave's HIGHEST_PROGRESS
                            // policy compares between conflicting versions, and playedTimeMillis
                            // is what deleteSave's LONGEST_PLAYTIME policy compares. The static
                            // field is re-read here because other calls may have reassigned it
                            // since open() started; a null reports false.
                            if (mSnapshotsClient == null) 
                            {
                                Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "pushSave-Completed_FAIL()");
                                MyQtActivity.m_instance.runOnUiThread
                                (
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            setPushSaveReady(key, false);
                                        }
                                    }
                                );
                            }     
                            else 
                            {
                                // commitAndClose both writes and closes the snapshot. Native code
                                // gets true only when this task succeeds.
                                mSnapshotsClient.commitAndClose(snapshot, metadataChange).addOnCompleteListener
                                (
                                    new OnCompleteListener<SnapshotMetadata>()
                                    {
                                        @Override
                                        public void onComplete(Task<SnapshotMetadata> task) 
                                        {
                                            if (task.isSuccessful())
                                            {
                                                Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "pushSave-Completed_SUCCESS()");
                                                MyQtActivity.m_instance.runOnUiThread
                                                (
                                                    new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            setPushSaveReady(key, true);                               
                                                        }
                                                    }
                                                );
                                            }
                                            else
                                            {
                                                Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "pushSave-Completed_FAIL()");
                                                MyQtActivity.m_instance.runOnUiThread
                                                (
                                                    new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            setPushSaveReady(key, false);                               
                                                        }
                                                    }
                                                );
                                            }
                                        }
		                            }
		                        );
		                    }
	                    }
	                    else
                        {
                            // When open() fails, the native side gets false for this push.
                            Exception ex = task.getException();
                            Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "pushSave-Completed_FAIL()", ex);
                            MyQtActivity.m_instance.runOnUiThread(new Runnable() { @Override public void run() { setPushSaveReady(key, false); } });
	                    }
	                }
                }
            );
        }
        catch (Throwable t)
        {
            // Synchronous throws are only logged, so no push result reaches native code on this
            // path.
            Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Failed to pushSave.", t);
        }
    }

//---------------------------------------------------------------------------

    public static void fetchSave(final String key)
    {
        // Flow: open the snapshot, read its bytes and discard it in a continuation, then decode
        // the bytes and pass them to setFetchSaveReady.
        if (!doCloudSave) return;

        try
        {
            mSnapshotsClient = PlayGames.getSnapshotsClient(MyQtActivity.m_instance);

            // A null client starts a sign-in attempt and reports an empty value for this key.
            if (mSnapshotsClient == null)
            {
                logIn();
                Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "mSnapshotsClient is null before fetchSave.");
                MyQtActivity.m_instance.runOnUiThread
                (
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setFetchSaveReady(key, "");
                        }
                    }
                );
                Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "fetchSave-Completed_FAIL()");
            }

            // With HIGHEST_PROGRESS, conflicting versions resolve to the one with the largest
            // progressValue written by pushSave. createIfNotFound is true, so fetching a new key
            // creates the snapshot.
            mSnapshotsClient.open(key, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
            .addOnFailureListener
	        (
	            new OnFailureListener()
                {
	                @Override
	                public void onFailure(Exception exception)
                    {
	                    // The native side gets an empty string. getResult() in the continuation then
	                    // throws, the chained task fails, and the catch in the completion listener
	                    // swallows the error.
	                    Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Error while opening { Snapshot: " + key + ", error: " + exception + " }");
                        MyQtActivity.m_instance.runOnUiThread(new Runnable() { @Override public void run() { setFetchSaveReady(key, ""); } });
	                }
                }
            )
	        .continueWith
            ( 
                new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>()
                {
	                @Override
	                public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) 
                    {
	                    Snapshot snapshot = task.getResult().getData();

	                    try
                        {
	                        // The raw bytes become the continuation's result and are decoded in
	                        // the completion listener.
	                        return snapshot.getSnapshotContents().readFully();
	                    }
                        catch (IOException ex)
                        {
	                        // A read failure reports an empty value to native code, and the
	                        // continuation then returns null.
	                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Error while reading Snapshot.", ex);
                            MyQtActivity.m_instance.runOnUiThread
                            (
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        setFetchSaveReady(key, "");
                                    }
                                }
                            );
                            Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "fetchSave-Completed_FAIL()");
	                    }
                        finally
                        {
                            // Only read, so the snapshot is closed without writing.
                            mSnapshotsClient.discardAndClose(snapshot);
                        }

	                    // Only reached after an IOException, because a successful read returns
	                    // from inside the try.
	                    return null;
	                }
                }
            )
	        .addOnCompleteListener
	        (
	            new OnCompleteListener<byte[]>()
                {
	                @Override
	                public void onComplete(Task<byte[]> task)
                    {
	                    try
                        {
                            // On success the bytes are decoded with the platform default charset,
                            // matching the encoding used by pushSave, and delivered to native code
                            // on the UI thread.
                            MyQtActivity.m_instance.runOnUiThread
                            (
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        setFetchSaveReady(key, new String(task.getResult()));
                                    }
                                }
                            );
	                        // The log line contains the full save text.
	                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "fetchSave-Completed_SUCCESS()" + new String(task.getResult()));
	                    }
                        catch (Exception ex)
                        {
	                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "fetchSave-Completed_FAIL()", ex);
	                    }
	                }
                }
            );
        }
        catch (Throwable t)
        {
            // As in pushSave, only synchronous throws land here, and native code gets no callback
            // from this catch.
            Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Failed to fetchSave.", t);
        }
    }

//---------------------------------------------------------------------------

    public static void deleteSave(final String key)
    {
        // deleteSave has no native callback; its outcome is only logged. It opens the snapshot
        // with createIfNotFound set to true, so a missing key is created and then deleted.
        if (!doCloudSave) return;

        try
        {
            mSnapshotsClient = PlayGames.getSnapshotsClient(MyQtActivity.m_instance);

            if (mSnapshotsClient == null)
            {
                logIn();
                Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "mSnapshotsClient is null before deleteSave.");
            }

            // LONGEST_PLAYTIME resolves conflicts toward the version with the largest
            // playedTimeMillis set by pushSave.
            mSnapshotsClient.open(key, true, SnapshotsClient.RESOLUTION_POLICY_LONGEST_PLAYTIME).addOnFailureListener
                (
	            new OnFailureListener()
                {
	                @Override
	                public void onFailure(Exception exception)
                    {
                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Error while opening for deletion { Snapshot: " + key + ", error: " + exception + " }");
	                }
                }
            )
            .continueWith
            (
	            new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<String>>()
                {
	                @Override
	                public Task<String> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) 
                    {
	                    // If open() failed, getResult() throws here and the chained task fails.
	                    // Nothing observes that task, so the failure log above is the only trace.
	                    Snapshot snapshot = task.getResult().getData();
                        // The metadata identifies which snapshot delete() removes.
                        SnapshotMetadata snapshotMetadata = snapshot.getMetadata();

	                    try
                        {
                            // The delete task becomes the continuation's result.
                            return mSnapshotsClient.delete(snapshotMetadata).addOnCompleteListener
	                        (
	                            new OnCompleteListener<String>()
	                            {
	                                @Override
	                                public void onComplete(Task<String> taskDelete)
                                    {
	                                    // A failed delete has no result, so its exception is logged instead.
	                                    Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "deleteSave " + key + " " + (taskDelete.isSuccessful() ? taskDelete.getResult() : taskDelete.getException()) + " - Done");
	                                }
	                            }
                            );
	                    }
                        catch (Exception ex)
                        {
	                        Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Error while reading Snapshot for deletion.", ex);
	                    }

	                    // Only reached when delete() throws synchronously.
	                    return null;
	                }
            });
        }
        catch (Throwable t)
        {
            Log.d("Golf Solitaire: Android-MyGooglePlayGameServices", "Failed to deleteSave.", t);
        }
    }

//---------------------------------------------------------------------------

    private static void handleException(Exception ex, String details)
    {
        // Stays 0 when the exception is not an ApiException, so the message shows status 0.
        int status = 0;

        if (ex instanceof ApiException)
        {
            ApiException apiException = (ApiException) ex;
            // The status code comes from the API call that failed.
            status = apiException.getStatusCode();
        }

        // Builds the error message from the details, the status code and the exception
        String message = MyQtActivity.m_instance.getString(R.string.errorMessageFormat, details, status, ex);

        // Shows the error in a dialog
        MyQtActivity.m_instance.runOnUiThread
        (
            new Runnable()
            {
                @Override
                public void run()
                {
                    // Callers reach here from task listeners, so the dialog is posted on the UI
                    // thread.
                    MyQtActivity.setShowOkDialogFor
                    (
                        "Golf Solitaire", 
                        message, 
                        MyQtActivity.m_instance.getResources().getString(R.string.okLabel)
                    );
                }
            }
        );
    }
}

//---------------------------------------------------------------------------
