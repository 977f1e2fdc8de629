// Stand-in for Play Games v2 (a sign-in service, not served here): saved games, kept in memory by name. With one
// copy a name there are no conflicts, so the resolution policies all give that copy.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient
{
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 1;
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 2;
    public static final int RESOLUTION_POLICY_LONGEST_PLAYTIME = 3;

    public static final Map<String, byte[]> store = new HashMap<>();

    public static class DataOrConflict<T>
    {
        private final T data;

        DataOrConflict(T data)
        {
            this.data = data;
        }

        public T getData()
        {
            return data;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy)
    {
        if (!store.containsKey(name))
        {
            if (!createIfNotFound) return Tasks.forException(new FileNotFoundException(name));
            store.put(name, new byte[0]);
        }
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(name, store.get(name))));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange)
    {
        store.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readBytes());
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<String> delete(SnapshotMetadata metadata)
    {
        store.remove(metadata.getUniqueName());
        return Tasks.forResult(metadata.getUniqueName());
    }
}
