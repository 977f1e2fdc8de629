// Stand-in for Play Games v2 (a sign-in service, not served here): one opened saved game.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] bytes)
    {
        metadata = new SnapshotMetadata(name);
        contents = new SnapshotContents(bytes);
    }

    public SnapshotMetadata getMetadata()
    {
        return metadata;
    }

    public SnapshotContents getSnapshotContents()
    {
        return contents;
    }
}
