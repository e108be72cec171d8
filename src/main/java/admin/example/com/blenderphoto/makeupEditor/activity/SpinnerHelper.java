/*
 * Static helper that fills a spinner with string labels using the platform's simple item and
 * drop-down layouts.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Fills the spinner of a list parameter.
 */
public final class SpinnerHelper {
    private SpinnerHelper() {
    }

    /**
     * Shows labels and selects position selected. The spinner's positions are the list's indices,
     * so values (what each entry stands for) stay with the parameter.
     */
    public static void populate(Context context, Spinner spinner, int selected, String[] labels, int[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // selected is a position in labels, so it must lie between 0 and labels.length - 1.
        spinner.setSelection(selected);
    }
}
