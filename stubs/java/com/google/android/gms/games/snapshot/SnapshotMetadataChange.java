// Stand-in for Play Games v2 (a sign-in service, not served here): the metadata stored with a
// commit. The stand-in's store keeps the contents only, so the metadata is not kept.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
    public static class Builder
    {
        public Builder setProgressValue(long progressValue)
        {
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis)
        {
            return this;
        }

        public Builder setDescription(String description)
        {
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return new SnapshotMetadataChange();
        }
    }
}
