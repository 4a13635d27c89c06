/*
 * Parses, edits and saves the order of three library tabs. getLibraryOrder reads the saved string
 * and falls back to 0,1,2 unless it holds each kind exactly once. onCreateView copies that result
 * into order, and refreshNames rebuilds the numbered labels in names, which back the adapter. Taps
 * only reorder the working list; Save joins it back into the stored format, writes it, notifies
 * and closes. Cancel closes without writing, so edits are discarded.
 */
package com.pelnotra.audioplayer.mp3.utility;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.pelnotra.audioplayer.mp3.R;

import java.util.ArrayList;

/**
 * Orders the library tabs of FragmentAllFolders. Tapping a tab moves it one place up; Save stores
 * the order in the "VALUES" preferences under LIBRARY_ORDER as tab kinds joined by commas
 * (0 folders, 1 songs, 2 playlists; default "0,1,2").
 */
public class LibaryOrderDialog extends DialogFragment {

    public static final String KEY_LIBRARY_ORDER = "LIBRARY_ORDER";
    public static final String[] TAB_NAMES = {"Folders", "Songs", "Playlists"};

    private OnItemChoose onItemChoose;
    /**
     * Tab kinds in display order, each an index into TAB_NAMES; names is rebuilt from it and kept
     * at the same length and order.
     */
    private ArrayList<Integer> order = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public interface OnItemChoose {
        void onClick(int position);

        void onSaveChange();
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    /**
     * The saved tab kinds in display order; the default order when nothing valid is saved.
     */
    public static int[] getLibraryOrder(Context context) {
        String saved = context.getSharedPreferences("VALUES", Context.MODE_PRIVATE).getString(KEY_LIBRARY_ORDER, "0,1,2");
        int[] defaultOrder = new int[]{0, 1, 2};
        String[] parts = saved.split(",");
        // The count has to match the number of tabs, so "0,1" falls back to the default.
        if (parts.length != TAB_NAMES.length) {
            return defaultOrder;
        }
        int[] result = new int[parts.length];
        boolean[] seen = new boolean[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                int kind = Integer.parseInt(parts[i].trim());
                // Each kind must be within 0..2 and appear only once: "2,0,1" gives {2, 0, 1},
                // while "2,0,2" fails at the second 2 and returns the default.
                if (kind < 0 || kind >= parts.length || seen[kind]) {
                    return defaultOrder;
                }
                seen[kind] = true;
                result[i] = kind;
            }
        } catch (NumberFormatException e) {
            // A non-numeric part such as "a" falls back to the default as well.
            return defaultOrder;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_libary_order, container, false);
        // getLibraryOrder returns only valid permutations, so every entry indexes TAB_NAMES safely
        // in refreshNames.
        int[] saved = getLibraryOrder(getActivity());
        order.clear();
        for (int i = 0; i < saved.length; i++) {
            order.add(saved[i]);
        }
        ListView listView = (ListView) view.findViewById(R.id.listLibraryOrder);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // Has to run after the adapter is created, because refreshNames calls notifyDataSetChanged
        // on it.
        refreshNames();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Swaps the tapped tab with the one above: with order [0, 1, 2], tapping position
                // 2 gives [0, 2, 1]; the top row does not move, but the tap is still reported.
                if (position > 0) {
                    Integer moved = order.remove(position);
                    order.add(position - 1, moved);
                    refreshNames();
                }
                if (onItemChoose != null) {
                    onItemChoose.onClick(position);
                }
            }
        });

        Button btnSave = (Button) view.findViewById(R.id.btnLibraryOrderSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the kinds back into the format getLibraryOrder parses; for example, [0, 2,
                // 1] becomes "0,2,1".
                StringBuilder value = new StringBuilder();
                for (int i = 0; i < order.size(); i++) {
                    if (i > 0) {
                        value.append(",");
                    }
                    value.append(order.get(i));
                }
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // getLibraryOrder call from onSaveChange already sees the new order.
                getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE).edit().putString(KEY_LIBRARY_ORDER, value.toString()).apply();
                if (onItemChoose != null) {
                    onItemChoose.onSaveChange();
                }
                dismiss();
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.btnLibraryOrderCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void refreshNames() {
        names.clear();
        for (int i = 0; i < order.size(); i++) {
            // Labels are numbered from 1, for example "1. Folders".
            names.add((i + 1) + ". " + TAB_NAMES[order.get(i)]);
        }
        adapter.notifyDataSetChanged();
    }
}
