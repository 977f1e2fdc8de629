// Stand-in for Play Games v2 (a sign-in service, not served here): saved games, kept in memory by name. With one
// copy a name there are no conflicts, so the resolution policies all give that copy. Open snapshots are kept by
// name until they are committed, discarded or deleted; only a test may make an open or a delete fail.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient
{
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 1;
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 2;
    public static final int RESOLUTION_POLICY_LONGEST_PLAYTIME = 3;

    public static final Map<String, byte[]> store = new HashMap<>();
    public static final Set<String> opened = new HashSet<>();
    public static Exception openFailure = null;
    public static Exception deleteFailure = null;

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
        if (openFailure != null) return Tasks.forException(openFailure);
        if (!store.containsKey(name))
        {
            if (!createIfNotFound) return Tasks.forException(new FileNotFoundException(name));
            store.put(name, new byte[0]);
        }
        opened.add(name);
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(name, store.get(name))));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange)
    {
        store.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readBytes());
        opened.remove(snapshot.getMetadata().getUniqueName());
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<Void> discardAndClose(Snapshot snapshot)
    {
        opened.remove(snapshot.getMetadata().getUniqueName());
        return Tasks.forResult(null);
    }

    public Task<String> delete(SnapshotMetadata metadata)
    {
        if (deleteFailure != null) return Tasks.forException(deleteFailure);
        opened.remove(metadata.getUniqueName());
        store.remove(metadata.getUniqueName());
        return Tasks.forResult(metadata.getUniqueName());
    }
}
