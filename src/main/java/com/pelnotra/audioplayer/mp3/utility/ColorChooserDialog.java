/*
 * Presents a grid of swatches, one per entry of THEME_COLORS; position p stands for theme p + 1.
 * onCreateView reads the saved "THEME" number into selectedTheme, which the adapter compares
 * against to place the check mark. A tap updates selectedTheme, redraws the grid, then reports the
 * number. Save only notifies and closes; this dialog writes no preference itself. onStart widens
 * the dialog window to the full width.
 */
package com.pelnotra.audioplayer.mp3.utility;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelnotra.audioplayer.mp3.R;

/**
 * Offers the ten themes as colour swatches. A tap reports the theme index (1..10) through
 * onClick, which the callers store as "THEME"; Save calls onSaveChange, where the callers restart
 * Home so the theme applies.
 */
public class ColorChooserDialog extends DialogFragment {

    // colorPrimary of AppTheme1 .. AppTheme10 (res/values/styles.xml), in theme order.
    private static final int[] THEME_COLORS = {R.color.theme1_primary, R.color.theme2_primary, R.color.theme3_primary,
            R.color.theme4_primary, R.color.theme5_primary, R.color.theme6_primary, R.color.theme7_primary,
            R.color.theme8_primary, R.color.theme9_primary, R.color.theme10_primary};

    /**
     * May be unset; every callback is null-checked, so without it the dialog just shows and
     * closes.
     */
    private OnItemChoose onItemChoose;
    /**
     * 1-based theme number, in the same numbering as the reported index and the stored "THEME"
     * value.
     */
    private int selectedTheme;

    public interface OnItemChoose {
        void onClick(int index);

        void onSaveChange();
    }

    public ColorChooserDialog() {
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_chooser, container, false);
        // Theme 6 counts as current when nothing is saved, so position 5 carries the check mark.
        selectedTheme = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE).getInt("THEME", 6);
        // Swatch height of 48dp, for example 144px at density 3.
        final int cellHeight = (int) (48 * getResources().getDisplayMetrics().density);

        GridView gridView = (GridView) view.findViewById(R.id.gridThemeColors);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return THEME_COLORS.length;
            }

            @Override
            public Object getItem(int position) {
                return THEME_COLORS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their size and text style, so those are set only on new
                // cells; colour and check mark are set every time because a recycled cell may have
                // shown another position.
                TextView swatch = (TextView) convertView;
                if (swatch == null) {
                    swatch = new TextView(parent.getContext());
                    swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                    swatch.setGravity(Gravity.CENTER);
                    swatch.setTextColor(Color.WHITE);
                    swatch.setTextSize(20);
                }
                swatch.setBackgroundColor(parent.getContext().getResources().getColor(THEME_COLORS[position]));
                // The current choice carries a check mark.
                swatch.setText(position + 1 == selectedTheme ? "\u2713" : "");
                return swatch;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Updating selectedTheme and refreshing the grid first moves the check mark to the
                // tapped cell before the caller hears of it.
                selectedTheme = position + 1;
                adapter.notifyDataSetChanged();
                if (onItemChoose != null) {
                    onItemChoose.onClick(position + 1);
                }
            }
        });

        Button btnSave = (Button) view.findViewById(R.id.btnThemeSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChoose != null) {
                    onItemChoose.onSaveChange();
                }
                // dismissAllowingStateLoss does not throw if the activity's state is already
                // saved, which can happen because onSaveChange may start another screen.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window exists by onStart; it is set to full width and to the height of its
            // content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
