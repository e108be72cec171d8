/*
 * onCreateView builds the album list and fills it from MediaStore. Tapping an album refills the
 * static clip lists for that album first, then asks the hosting ImagePicker to open the
 * sub-screen, so the lists are full before it opens. bucketNames and bucketPaths are parallel by
 * index, as are paths, checked and durations.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists video albums, as AlbumFragment lists image albums. Its static paths, checked and durations
 * hold the opened album's clips and are copied by MediaFragment.
 */
public class VideoFragment extends Fragment {
    public static List<String> paths = new ArrayList<>();
    public static List<Boolean> checked = new ArrayList<>();
    public static List<String> durations = new ArrayList<>();
    private final List<String> bucketNames = new ArrayList<>();
    private final List<String> bucketPaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_picker, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AlbumAdapter(bucketNames, bucketPaths, getContext()));
        recyclerView.addOnItemTouchListener(new AlbumFragment.RecyclerItemClickListener(getContext(), recyclerView, new AlbumFragment.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                loadBucketVideos(bucketNames.get(position));
                ((ImagePicker) getActivity()).openSubFragment(bucketNames.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        loadBuckets();
        // The adapter was handed the lists while they were still empty, so it is told they
        // changed.
        recyclerView.getAdapter().notifyDataSetChanged();
        return rootView;
    }

    /** One entry per album name, newest existing clip as the cover. */
    void loadBuckets() {
        bucketNames.clear();
        bucketPaths.clear();
        // Rows are sorted by DATE_ADDED ascending, so walking backwards from the last row visits
        // the newest clips first.
        Cursor query = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED);
        if (query == null) {
            return;
        }
        HashSet<String> seen = new HashSet<>();
        // An empty cursor skips the loop, and a null one leaves both lists empty.
        if (query.moveToLast()) {
            do {
                String name = query.getString(0);
                String path = query.getString(1);
                // seen.add returns false for a name already met, so only the newest existing clip
                // of each album becomes its cover. Clips whose file is gone are skipped, so an
                // album with none left is not listed.
                if (new File(path).exists() && seen.add(name)) {
                    bucketNames.add(name);
                    bucketPaths.add(path);
                }
            } while (query.moveToPrevious());
        }
        query.close();
    }

    /** The album's existing clips, newest first, each unticked, with its duration as m:ss. */
    void loadBucketVideos(String bucket) {
        paths.clear();
        checked.clear();
        durations.clear();
        Cursor query = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucket}, MediaStore.Video.Media.DATE_ADDED);
        if (query == null) {
            return;
        }
        if (query.moveToLast()) {
            do {
                String path = query.getString(0);
                // A path already listed is skipped, keeping the three lists at one entry per clip.
                if (new File(path).exists() && !paths.contains(path)) {
                    // Durations are in milliseconds. For example, 125400 becomes 125 seconds and
                    // shows as 2:05.
                    long seconds = query.getLong(1) / 1000;
                    paths.add(path);
                    checked.add(false);
                    durations.add(String.format("%d:%02d", seconds / 60, seconds % 60));
                }
            } while (query.moveToPrevious());
        }
        query.close();
    }
}
