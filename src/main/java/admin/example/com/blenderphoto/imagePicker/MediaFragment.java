/*
 * A four-column grid of one album's files. setupGrid copies the lists published by AlbumFragment
 * or VideoFragment into this class's static paths/checked/durations. It then marks each file whose
 * path is already in selectedPaths, so a selection made in one album still shows after opening
 * another. selectedPaths is the one list shared with SelectedAdapter and returned by ImagePicker.
 * Each tap updates it and tells ImagePicker, which updates the strip and the count.
 */
package admin.example.com.blenderphoto.imagePicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.lovephotoblender.R;

import java.util.ArrayList;
import java.util.List;

public class MediaFragment extends Fragment {
    public static List<String> paths = new ArrayList<>();
    public static List<Boolean> checked = new ArrayList<>();
    /**
     * Kept in the order files were selected; that order is also the strip order and the order of
     * the returned result.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    private MediaAdapter adapter;
    private RecyclerView recyclerView;
    ImagePicker picker;
    public static List<String> durations = new ArrayList<>();

    String mediaType;

    private void setupGrid() {
        paths.clear();
        checked.clear();
        durations.clear();

        mediaType = getArguments().getString("type");
        if (mediaType.equals(ImagePicker.imageType)) {
            paths.addAll(AlbumFragment.imagePaths);
            checked.addAll(AlbumFragment.imageChecked);
        } else if (mediaType.equals(ImagePicker.videoType)) {
            durations.addAll(VideoFragment.durations);
            paths.addAll(VideoFragment.paths);
            checked.addAll(VideoFragment.checked);
        }

        // Check marks come from the selection, not from the copied flags. For example, if
        // selectedPaths is [x] and paths is [w, x, y], checked becomes [false, true, false].
        for (int i = 0; i < checked.size(); i++) {
            if (selectedPaths.contains(paths.get(i))) {
                checked.set(i, true);
            } else
                checked.set(i, false);
        }

        adapter = new MediaAdapter(paths, durations, checked, getActivity(), new MediaFragment.SelectionListener() {
            @Override
            public void onMediaClick(int position) {
                // There are three cases. An unchecked file under the limit is added. A checked
                // file is removed. An unchecked file at the limit only gets a toast. With maxCount
                // 1 and one file already selected, tapping a different file shows the toast.
                if (checked.get(position).equals(true) == false && selectedPaths.size() < ImagePicker.maxCount) {
                    selectedPaths.add(paths.get(position));
                    checked.set(position, !checked.get(position));
                    adapter.notifyItemChanged(position);
                    picker.updateSelection(true, -1);
                } else if (checked.get(position).equals(true)) {
                    //removing
                    if (selectedPaths.indexOf(paths.get(position)) != -1) {
                        // The index in selectedPaths is also the item's slot in the strip, so
                        // ImagePicker removes exactly that slot.
                        int stripPosition = selectedPaths.indexOf(paths.get(position));
                        selectedPaths.remove(stripPosition);
                        checked.set(position, !checked.get(position));
                        adapter.notifyItemChanged(position);
                        picker.updateSelection(false, stripPosition);
                    }
                } else {
                    if (selectedPaths.size() == ImagePicker.maxCount) {
                        Toast.makeText(getActivity(), "You reached Max Selection", Toast.LENGTH_LONG).show();
                    }
                }
                ImagePicker.selectedCount = selectedPaths.size();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // Setting the change duration to zero keeps a check-mark toggle from playing the change
        // animation on the cell.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setAdapter(adapter);

    }


    // Inflates the media grid and registers this fragment with the picker
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment registers with the picker before setupGrid, so later toggles from the strip
        // reach this grid.
        picker = (ImagePicker) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_one_picker, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        picker.setMediaFragment(this);
        setupGrid();
        return rootView;
    }

    /**
     * A position of -1 means the removed path is not in this grid, so nothing changes.
     */
    public void toggle(int position) {
        if (position == -1)
            return;
        checked.set(position, !checked.get(position));
        adapter.notifyItemChanged(position);
    }

    public void refresh() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onMediaClick(int position);
    }
}
