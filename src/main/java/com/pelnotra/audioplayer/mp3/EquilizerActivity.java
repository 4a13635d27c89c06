/*
 * Shows an equalizer screen that switches between the device's system equalizer panel and an
 * in-app equalizer driven by the shared MediaController equalizer. A grid of twelve named presets
 * picks band levels: the first four are user-editable custom presets stored through
 * MusicPreferance, and the rest read fixed levels from string-array resources. Choosing a preset
 * stores its position, clears the band container and rebuilds one labelled SeekBar row per band
 * through setupEqualizerFxAndUI, which writes each level to the equalizer. The two switches are
 * kept as opposites and persist the chosen equalizer type, while the banner ad's pause, resume and
 * destroy follow the activity's.
 */
package com.pelnotra.audioplayer.mp3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.utility.AppAdvertisement;
import com.pelnotra.audioplayer.mp3.utility.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquilizerActivity extends AppCompatActivity {
    String[] arrayBendsData;
    ExpandableHeightGridView gridView;
    List<String> itemsList;
    private TextAdapter textAdapter;
    /**
     * True for fixed presets so their band SeekBars are built disabled; set to false only for the
     * custom positions 0 to 3.
     */
    Boolean isSeekbarDisable = true;
    /**
     * Selected preset position, used to index items and itemsIndex and to build the custom-preset
     * key; the initial -1 is replaced by the stored selection before any use.
     */
    int backposition = -1;
    int checkedPosition = 2;

    private int theme;
    private long lastPressedTime;
    private static final int PERIOD = 2000;
    /**
     * Display names, parallel to itemsIndex by position; a custom name with its spaces removed,
     * such as "Custom 1" becoming "Custom1", is the preference key under which that preset's band
     * levels are read and written.
     */
    String[] items = new String[]{"Custom 1", "Custom 2", "Custom 3", "Custom 4", "Volume Booster", "Party", "Bass Booster", "Vocal Booster", "Treble Booster", "Bass Reducer", "Vocal Reducer", "Treble Reducer"};
    /**
     * String-array resource for each preset, one numeric string per band, read into
     * arrayBendsData; it must keep the same order and length as items.
     */
    public int[] itemsIndex = {R.array.Custom1, R.array.Custom2, R.array.Custom3, R.array.Custom4, R.array.VolumeBooster, R.array.Party, R.array.BassBooster, R.array.VocalBooster, R.array.TrebleBooster, R.array.BassReducer, R.array.VocalReducer, R.array.TrebleReducer};

    private RelativeLayout relSystemEQ, relDeviceEQ;
    private SwitchCompat switchDeviceEQ, switchCustomeEQ;
    private TextView mStatusTextView, txtpreset;
    private SharedPreferences sharedPreferences;
    private LinearLayout mLinearLayout;
    private static final int REQUEST_EQ = 0;
    ImageView imgSystemEQ;

    private static String activeScreen = "";

    private ScrollView scroll_custum_eq;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the stored theme before super.onCreate so it is in place before the layout is
        // inflated.
        theme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equilizer);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setTitle("Equilizer");
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupInitialViews();
        sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);


        // Loads an adaptive banner into the container; the returned view is kept so pause, resume
        // and destroy can be forwarded to it.
        adView = AppAdvertisement.getInstance(this).AdaptivebannerAds((TextView) findViewById(R.id.txtMessageAds), (FrameLayout) findViewById(R.id.ad_view_container));
        AppAdvertisement.getInstance(this).showDirectCallInterstitialAds();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
    }

    private void setupInitialViews() {
        mStatusTextView = (TextView) findViewById(R.id.textView);
        txtpreset = (TextView) findViewById(R.id.txtpreset);
        mLinearLayout = (LinearLayout) findViewById(R.id.sandip);

        relSystemEQ = (RelativeLayout) findViewById(R.id.relSystemEQ);
        relDeviceEQ = (RelativeLayout) findViewById(R.id.relDeviceEQ);

        switchDeviceEQ = (SwitchCompat) findViewById(R.id.switchDeviceEQ);
        switchCustomeEQ = (SwitchCompat) findViewById(R.id.switchCustomeEQ);
        imgSystemEQ = (ImageView) findViewById(R.id.imgSystemEQ);
        scroll_custum_eq = (ScrollView) findViewById(R.id.scroll_custum_eq);
        gridView = (ExpandableHeightGridView) findViewById(R.id.gridView1);
        gridView.setExpanded(true);
        itemsList = new ArrayList<>(Arrays.asList(this.items));
        this.textAdapter = new TextAdapter(this);
        gridView.setAdapter(textAdapter);

        // The device switch is the inverse of the stored type, since true from getEQType means the
        // in-app equalizer; it is set before its listener is attached, so no callback fires here.
        switchDeviceEQ.setChecked(MusicPreferance.getEQType(this) == false);

        if (MusicPreferance.getEQType(this)) {
            imgSystemEQ.setVisibility(View.GONE);
            scroll_custum_eq.setVisibility(View.VISIBLE);
        } else {
            imgSystemEQ.setVisibility(View.VISIBLE);
            scroll_custum_eq.setVisibility(View.GONE);
        }

        // Each switch listener sets the other switch to the opposite state; CompoundButton only
        // notifies on an actual change, so the mirrored call runs once and stops when both agree.
        // The equalizer effect, when present, is enabled only in in-app mode.
        switchDeviceEQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchCustomeEQ.setChecked(false);
                    imgSystemEQ.setVisibility(View.VISIBLE);
                    scroll_custum_eq.setVisibility(View.GONE);
                    MusicPreferance.setEQType(EquilizerActivity.this, false);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(false);
                    }
                } else {
                    switchCustomeEQ.setChecked(true);
                    imgSystemEQ.setVisibility(View.GONE);
                    scroll_custum_eq.setVisibility(View.VISIBLE);
                    MusicPreferance.setEQType(EquilizerActivity.this, true);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(true);
                    }
                }
                // Copies the just-stored type into the shared static flag so it matches the
                // preference.
                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(EquilizerActivity.this);
            }
        });

        // Set before this switch gets its listener, so restoring the stored state triggers no
        // mirroring.
        switchCustomeEQ.setChecked(MusicPreferance.getEQType(this));
        switchCustomeEQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchDeviceEQ.setChecked(false);
                    imgSystemEQ.setVisibility(View.GONE);
                    scroll_custum_eq.setVisibility(View.VISIBLE);
                    MusicPreferance.setEQType(EquilizerActivity.this, true);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(true);
                    }
                } else {
                    switchDeviceEQ.setChecked(true);
                    imgSystemEQ.setVisibility(View.VISIBLE);
                    scroll_custum_eq.setVisibility(View.GONE);
                    MusicPreferance.setEQType(EquilizerActivity.this, false);
                    if (MediaController.getInstance().mEqualizer != null) {
                        MediaController.getInstance().mEqualizer.setEnabled(false);
                    }
                }
                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(EquilizerActivity.this);
            }
        });

        imgSystemEQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent audioEffectIntent = new Intent();
                audioEffectIntent.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // resolveActivity returns null when no installed app handles the system effect
                // panel, in which case startActivityForResult would throw, so a toast is shown
                // instead.
                if (audioEffectIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(audioEffectIntent, REQUEST_EQ);
                } else {
                    Toast.makeText(EquilizerActivity.this, "No System Equilizer found..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        {
            // backposition and checkedPosition both start from the stored selection. checkedPosition drives
            // the highlight in TextAdapter.
            backposition = MusicPreferance.getEqualizerSelectedPositiom(this);
            checkedPosition = backposition;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Both fields change first because setupEqualizerFxAndUI and the adapter read
                    // them.
                    backposition = i;
                    checkedPosition = i;
                    txtpreset.setText("Active Preset : " + items[i]);
                    // Rows from the previous preset are removed so the rebuild does not append a
                    // second set.
                    mLinearLayout.removeAllViews();
                    arrayBendsData = getResources().getStringArray(itemsIndex[i]);
                    // Persists the choice so the next launch starts from this preset.
                    MusicPreferance.setEqualizerSelectedPositiom(EquilizerActivity.this, backposition);

                    // Only the four custom presets keep their SeekBars enabled.
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        isSeekbarDisable = false;
                    } else {
                        isSeekbarDisable = true;
                    }

                    // Without an equalizer effect no rows are built, leaving the container empty.
                    if (MediaController.mEqualizer != null) {
                        setupEqualizerFxAndUI();
                    }
                    // Redraws the grid so the highlight moves to the new checkedPosition.
                    textAdapter.notifyDataSetChanged();
                    gridView.invalidateViews();
                }
            });

            // Initial build from the stored position, which must be a valid index into itemsIndex
            // (0 to 11) or this lookup throws.
            arrayBendsData = getResources().getStringArray(itemsIndex[backposition]);
            if (backposition == 0 || backposition == 1 || backposition == 2
                    || backposition == 3) {
                isSeekbarDisable = false;
            } else {
                isSeekbarDisable = true;
            }

            if (MediaController.mEqualizer != null) {
                setupEqualizerFxAndUI();
            }
        }
    }

    /**
     * Appends a heading and then, for each equalizer band, a centred frequency label and a row of
     * min dB, SeekBar, max dB. Levels are in millibels, so dividing by 100 gives dB, and SeekBar
     * progress is the level minus the lower bound: with a range of -1500 to 1500 the max is 3000,
     * and a level of 300 shows as progress 1800 and "3 dB". Centre frequencies are in milliherz,
     * so dividing by 1000 gives Hz.
     */
    private void setupEqualizerFxAndUI() {
        TextView eqTextView = new TextView(this);
        eqTextView.setText("Equilizer :");
        eqTextView.setPadding(20, 6, 6, 6);
        eqTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mLinearLayout.addView(eqTextView);

        final short numberFrequencyBands = MediaController.mEqualizer
                .getNumberOfBands();

        final short lowerEqualizerBandLevel = MediaController.mEqualizer
                .getBandLevelRange()[0];

        final short upperEqualizerBandLevel = MediaController.mEqualizer
                .getBandLevelRange()[1];

        for (short i = 0; i < numberFrequencyBands; i++) {

            final TextView freqTextView = new TextView(this);
            freqTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);

            mLinearLayout.addView(freqTextView);

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(15, 0, 15, 0);

            TextView minDbTextView = new TextView(this);
            minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            minDbTextView.setText((lowerEqualizerBandLevel / 100) + " dB");

            TextView maxDbTextView = new TextView(this);
            maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            maxDbTextView.setText((upperEqualizerBandLevel / 100) + " dB");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(0, 5, 0, 5);
            final SeekBar seekBar = new SeekBar(this);
            // The band index doubles as the view id, which keys the per-band preference reads and
            // writes.
            seekBar.setId(i);
            seekBar.setLayoutParams(layoutParams);
            seekBar.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);

            seekBar.setEnabled(true);
            // Tints thumb and track with the same colour on API 16 and above.
            if (Build.VERSION.SDK_INT >= 16) {
                seekBar.getThumb().setColorFilter(getResources().getColor(R.color.equilizerblack), PorterDuff.Mode.SRC_IN);
                seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.equilizerblack), PorterDuff.Mode.SRC_IN);
            }
            // Fixed presets: the resource string for band i is parsed as a float, truncated to int
            // and then short, applied, and stored under "save"; arrayBendsData needs at least as
            // many entries as the equalizer has bands.
            if (!(backposition == 0 || backposition == 1 || backposition == 2 || backposition == 3)) {
                int bandLevel = (int) Float.parseFloat(arrayBendsData[i]);
                MediaController.mEqualizer
                        .setBandLevel(i, (short) bandLevel);

                freqTextView.setText((MediaController.mEqualizer
                        .getCenterFreq(i) / 1000)
                        + " Hz : "
                        + (MediaController.mEqualizer
                        .getBandLevel(i) / 100) + " dB");

                // setProgress runs before the listener is attached, so this initial position does
                // not fire onProgressChanged and rewrite the preference.
                seekBar.setProgress(MediaController.mEqualizer
                        .getBandLevel(i) - lowerEqualizerBandLevel);

                MusicPreferance.setEqualizerSaveValue(this, "save", seekBar.getId(), Float.parseFloat(arrayBendsData[i]));

            } else {
                // Custom presets: the band level is read back from the preference stored under the
                // preset name without spaces, then applied and mirrored into "save" in the same
                // way.
                MediaController.mEqualizer
                        .setBandLevel(i, (short) (int) Float.parseFloat("" + MusicPreferance.getEqualizerValue(this, items[backposition].replace(" ", ""), seekBar.getId())));

                freqTextView.setText((MediaController.mEqualizer
                        .getCenterFreq(i) / 1000)
                        + " Hz : "
                        + (MediaController.mEqualizer
                        .getBandLevel(i) / 100) + " dB");

                seekBar.setProgress(MediaController.mEqualizer
                        .getBandLevel(i) - lowerEqualizerBandLevel);

                MusicPreferance.setEqualizerSaveValue(this, "save", seekBar.getId(), (short) (int) Float.parseFloat("" + MusicPreferance.getEqualizerValue(this, items[backposition].replace(" ", ""), seekBar.getId())));
            }

            // band index used by the listener below
            final short bandIndex = i;
            // The listener uses the captured bandIndex for the equalizer and seekBar.getId for
            // preferences; both hold the same band number.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Each move stores the lower bound plus progress for this band under the
                    // current custom-preset key, applies it, refreshes the label and mirrors the
                    // value into the "save" data. User drags reach this only on custom presets,
                    // because fixed-preset bars are disabled below.
                    MusicPreferance.setEqualizerValue(EquilizerActivity.this, items[backposition].replace(" ", ""), seekBar.getId(), lowerEqualizerBandLevel + progress);

                    MediaController.mEqualizer.setBandLevel(
                            bandIndex,
                            (short) (progress + lowerEqualizerBandLevel));

                    freqTextView.setText((MediaController.mEqualizer
                            .getCenterFreq(bandIndex) / 1000)
                            + " Hz : "
                            + (MediaController.mEqualizer
                            .getBandLevel(bandIndex) / 100) + " dB");

                    MusicPreferance.setEqualizerSaveValue(EquilizerActivity.this, "save", seekBar.getId(), (short) (int) Float.parseFloat("" + MusicPreferance.getEqualizerValue(EquilizerActivity.this, items[backposition].replace(" ", ""), seekBar.getId())));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Disabling after the listener is set still lets the bar display its level while
            // blocking user changes.
            if (isSeekbarDisable) {
                seekBar.setEnabled(false);
            }

            row.addView(minDbTextView);
            row.addView(seekBar);
            row.addView(maxDbTextView);

            mLinearLayout.addView(row);
            // Refreshes the shared snapshot of the "save" data after each band, so once the loop
            // ends it holds the levels of every band just applied.
            MusicPreferance.playingEqualizerValue = MusicPreferance.getEqualizerSaveData(this, "save");
        }
    }

    /**
     * Feeds the preset names to the grid. Every getView call builds a fresh TextView instead of
     * reusing the recycled view, and the entry equal to checkedPosition gets the selected
     * background with white text.
     */
    private class TextAdapter extends BaseAdapter {
        Context context;

        public TextAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return EquilizerActivity.this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return EquilizerActivity.this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(this.context);
            textView.setPadding(12, 12, 12, 12);
            textView.setTextSize(13.0f);
            textView.setGravity(Gravity.CENTER);
            textView.setText(EquilizerActivity.this.items[i]);
            textView.setTextColor(Color.parseColor("#040404"));
            if (i == EquilizerActivity.this.checkedPosition) {
                textView.setBackgroundResource(R.drawable.selected_tag);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                // setBackgroundResource replaces the colour set just before it, so the unselected
                // drawable is what shows.
                textView.setBackgroundResource(R.drawable.unselected_tag);
            }
            return textView;
        }
    }

    public void theme() {
        sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        // The theme index defaults to 6 when none has been saved.
        theme = sharedPreferences.getInt("THEME", 6);
        MYPlayerUtility.settingTheme(this, theme);
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it is
        // active only while the activity is in the foreground.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

}
