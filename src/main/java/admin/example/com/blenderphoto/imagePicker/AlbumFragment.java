/*
 * Lists the MediaStore image buckets (albums), one row per distinct bucket name, with the newest
 * file still on disk as its cover. onCreateView wires an AlbumAdapter to bucketNames/bucketPaths,
 * and onActivityCreated then fills those same list objects through loadBuckets. Tapping a row runs
 * loadBucketImages, which publishes that bucket's files in the static imagePaths/imageChecked
 * lists. It then asks the hosting ImagePicker to open MediaFragment, which copies those statics
 * when it builds its grid.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class AlbumFragment extends Fragment {
    /**
     * Static so that MediaFragment can read the tapped bucket's files; loadBucketImages replaces
     * the contents on each tap.
     */
    public static List<String> imagePaths = new ArrayList<>();
    /**
     * Parallel to imagePaths. Every entry is added as false here; MediaFragment recomputes the
     * real marks from the current selection.
     */
    public static List<Boolean> imageChecked = new ArrayList<>();
    /**
     * Index 0 is read as the bucket name and index 1 as the file path in loadBuckets.
     */
    private final String[] bucketProjection = {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    /**
     * Index 1 (DATA) is the file path read in loadBucketImages; the display name is fetched but
     * not read.
     */
    private final String[] fileProjection = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    private AlbumAdapter albumAdapter;
    private List<String> bucketNames = new ArrayList<>();
    private List<String> bucketPaths = new ArrayList<>();
    private RecyclerView recyclerView;
    ImagePicker picker;


    private void setupRecyclerView() {
        albumAdapter = new AlbumAdapter(bucketNames, bucketPaths, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(albumAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bucket's files must be published before openSubFragment, because
                // MediaFragment copies imagePaths when its view is created.
                loadBucketImages(bucketNames.get(position));
                picker.openSubFragment(bucketNames.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        albumAdapter.notifyDataSetChanged();
    }

    // Inflates the album list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_picker, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setupRecyclerView();
        return rootView;
    }

    public void loadBucketImages(String bucketName) {
        imageChecked.clear();
        ArrayList paths;
        // Selects only rows whose bucket name equals the argument, sorted by DATE_ADDED ascending.
        // Walking the cursor from last to first therefore yields the newest files first.
        Cursor query = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileProjection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{
                        bucketName
                }, MediaStore.Images.Media.DATE_ADDED);
        paths = new ArrayList(query.getCount());
        HashSet seen = new HashSet();
        // moveToLast returns false on an empty cursor, so an empty bucket leaves both lists empty.
        if (query.moveToLast()) {
            do {
                // Thread.interrupted also clears the interrupt flag. Returning here leaves
                // imagePaths holding its previous contents.
                if (Thread.interrupted()) {
                    return;
                }
                String path = query.getString(query.getColumnIndex(fileProjection[1]));
                // Rows whose file no longer exists are skipped, and a path seen twice is kept
                // once. One false flag is added per kept path, so imageChecked stays the same
                // length as paths.
                if (new File(path).exists() && !seen.contains(path)) {
                    paths.add(path);
                    seen.add(path);
                    imageChecked.add(false);
                }
            } while (query.moveToPrevious());
        }
        query.close();
        imagePaths.clear();
        imagePaths.addAll(paths);
    }

    // Loads the albums once the activity exists
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Stale data from an earlier visit is cleared before reloading.
        bucketPaths.clear();
        imagePaths.clear();
        bucketNames.clear();
        loadBuckets();
        // Assumes the host activity is ImagePicker; the cast fails for any other activity.
        picker = (ImagePicker) getActivity();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns raw touches into item callbacks. The gesture detector reports a single tap by
     * returning true from onTouchEvent, which onInterceptTouchEvent turns into onItemClick. A long
     * press is reported directly from the detector's onLongPress callback.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private ItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true is what makes gestureDetector.onTouchEvent report true on the
                    // up event of a tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        // Reports a tap on a child view without consuming the event
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            // The && order means the detector only receives events that land over a child view
            // while a listener is set.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, rv.getChildPosition(childView));
            }
            // Returning false never takes the gesture from the RecyclerView, so scrolling still
            // works alongside tap detection.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Reads every image ordered by DATE_ADDED and walks from newest to oldest. The first existing
     * file met for each bucket name becomes that bucket's cover. For example, if Camera holds
     * a.jpg (older) and b.jpg (newer), Camera appears once with b.jpg as its cover.
     */
    public void loadBuckets() {
        ArrayList names;
        ArrayList coverPaths;
        Cursor query = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketProjection, null, null, MediaStore.Images.Media.DATE_ADDED);
        names = new ArrayList(query.getCount());
        coverPaths = new ArrayList(query.getCount());
        HashSet seen = new HashSet();
        if (query.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                String name = query.getString(query.getColumnIndex(bucketProjection[0]));
                String path = query.getString(query.getColumnIndex(bucketProjection[1]));
                if (new File(path).exists() && !seen.contains(name)) {
                    names.add(name);
                    coverPaths.add(path);
                    seen.add(name);
                }
            } while (query.moveToPrevious());
        }
        query.close();
        // The lists are filled in place rather than reassigned because AlbumAdapter holds
        // references to these exact list objects.
        bucketNames.clear();
        bucketPaths.clear();
        bucketNames.addAll(names);
        bucketPaths.addAll(coverPaths);
    }

}
