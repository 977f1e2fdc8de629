// Stand-in for Play Games v2 (a sign-in service, not served here): the metadata stored with a commit.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
    public long progressValue;
    public long playedTimeMillis;
    public String description;

    public static class Builder
    {
        private final SnapshotMetadataChange change = new SnapshotMetadataChange();

        public Builder setProgressValue(long progressValue)
        {
            change.progressValue = progressValue;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis)
        {
            change.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setDescription(String description)
        {
            change.description = description;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return change;
        }
    }
}
