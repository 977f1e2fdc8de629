// Stand-in for Play Games v2 (a sign-in service, not served here): what names a saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata
{
    private final String uniqueName;

    SnapshotMetadata(String uniqueName)
    {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName()
    {
        return uniqueName;
    }
}
