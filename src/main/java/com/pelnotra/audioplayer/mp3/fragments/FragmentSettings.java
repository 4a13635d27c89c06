/*
 * Settings screen that reads and writes the private "VALUES" preferences file and the static
 * fields of MusicPreferance. onCreateView inflates the layout and calls setupView, which binds the
 * views, shows the package version name and attaches every listener. Only after that does
 * onCreateView fetch sharedPreferences, so code that uses that field must run from a later click
 * or callback. That includes the format dialog's Done button and setThemeFragment. The two seek
 * bars save their values from inside their numeric transformers and clear the cached allMusic and
 * allRingtone lists, so every value they produce is written straight away. A key listener on the
 * root view handles Back by swapping this fragment for FragmentAllFolders.
 */
package com.pelnotra.audioplayer.mp3.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnotra.audioplayer.mp3.Home;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.utility.ColorChooserDialog;
import com.pelnotra.audioplayer.mp3.utility.LibaryOrderDialog;
import com.pelnotra.audioplayer.mp3.utility.MyApplication;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class FragmentSettings extends Fragment {

    LinearLayout LLReset, LLringtoneduration, LLtheme, LLRescene;

    private SwitchCompat shakeswitch;
    DiscreteSeekBar discreteSeekBar1, discreteseekbarsize;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    RelativeLayout RRfileformat;
    LinearLayout LLsongsize;
    /**
     * Marks that the next checked-state change of the shake switch came from a touch. The touch
     * listener sets it to true and the change listener clears it after saving one change.
     */
    private Boolean isTouchedShakeSwitch = true;
    ToastMessage toastMessage;
    LinearLayout LLtaborder, LLpayapp;
    TextView txtinapppurchase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Time of the last Back press that took the single-press path, in uptime milliseconds. It
     * starts at 0, so the first press is normally treated as a single press.
     */
    private long lastPressedTime;
    /**
     * Window in milliseconds. A second Back press inside it counts as a double press.
     */
    private static final int PERIOD = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        setupView(view);

        // Without this call onPrepareOptionsMenu would not run for this fragment, and the search
        // item would stay visible.
        setHasOptionsMenu(true);
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The key listener only receives Back while this view holds focus, so the view is made
        // focusable and given focus here.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Double press: the gap from the last recorded press is below 2000
                                // ms. For example, a press at 10,500 ms after one recorded at
                                // 9,000 ms gives 1,500 ms and takes this branch. Both branches
                                // store 0 under "FRAGMENT" before swapping in FragmentAllFolders.
                                if (event.getDownTime() - lastPressedTime < PERIOD) {
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    sharedPreferences.edit().putInt("FRAGMENT", 0).apply();

                                    fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                    fragmentTransaction.commit();
                                } else {
                                    // Records this press so that a second press within PERIOD
                                    // takes the branch above.
                                    lastPressedTime = event.getEventTime();
                                    // When Home reports isExpand, the press goes to the activity's
                                    // normal back handling instead of replacing the fragment.
                                    // "FRAGMENT" is left unchanged on that path.
                                    if (Home.isExpand)
                                        getActivity().onBackPressed();
                                    else {

                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        sharedPreferences.edit().putInt("FRAGMENT", 0).apply();

                                        fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                        fragmentTransaction.commit();
                                    }

                                }
                                // The drawer adapter is refreshed after any Back press, whichever
                                // branch ran.
                                if (MusicPreferance.adapterDrawer != null) {
                                    MusicPreferance.adapterDrawer.notifyDataSetChanged();
                                }
                            }

                            // Back presses are consumed here. Key-up events and all other keys
                            // return false so normal handling goes on.
                            return true;

                    }

                }

                return false;
            }
        });

        return view;
    }


    TextView txtsongsizevalue, textViewRingtoneSubtitle, tvversionname;

    private void setupView(View view) {
        RRfileformat = (RelativeLayout) view.findViewById(R.id.RRfileformat);
        LLReset = (LinearLayout) view.findViewById(R.id.LLReset);
        LLringtoneduration = (LinearLayout) view.findViewById(R.id.LLringtoneduration);
        LLtheme = (LinearLayout) view.findViewById(R.id.LLtheme);
        LLRescene = (LinearLayout) view.findViewById(R.id.LLRescene);
        shakeswitch = (SwitchCompat) view.findViewById(R.id.shakeswitch);
        LLsongsize = (LinearLayout) view.findViewById(R.id.LLsongsize);
        LLtaborder = (LinearLayout) view.findViewById(R.id.LLtaborder);
        LLpayapp = (LinearLayout) view.findViewById(R.id.LLpayapp);
        txtinapppurchase = (TextView) view.findViewById(R.id.txtinapppurchase);


        discreteSeekBar1 = (DiscreteSeekBar) view.findViewById(R.id.discrete1);
        discreteseekbarsize = (DiscreteSeekBar) view.findViewById(R.id.discretedseekbarsize);
        txtsongsizevalue = (TextView) view.findViewById(R.id.txtsongsizevalue);
        textViewRingtoneSubtitle = (TextView) view.findViewById(R.id.textViewRingtoneSubtitle);
        tvversionname = (TextView) view.findViewById(R.id.tvversionname);
        // Reads this app's own package info so the version name can be shown as "V " followed by
        // the name.
        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvversionname.setText("V " + pInfo.versionName);
        toastMessage = new ToastMessage(getActivity());


        RRfileformat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds only the indexes checked during this opening of the dialog.
                // Integer.valueOf is used when removing so the list drops the value rather than
                // the element at that position.
                final ArrayList itemsSelected = new ArrayList();
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                mBuilder.setTitle("Select Format to display in list ");

                // The checked states shown are MusicPreferance.itemsFormatsState itself, and
                // toggles write into that shared array directly. Only Done writes the states to
                // preferences and rebuilds the extension list.
                mBuilder.setMultiChoiceItems(MusicPreferance.itemsFormatsArray, MusicPreferance.itemsFormatsState, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            itemsSelected.add(which);
                            MusicPreferance.itemsFormatsState[which] = true;
                        } else if (itemsSelected.contains(which)) {
                            itemsSelected.remove(Integer.valueOf(which));
                            MusicPreferance.itemsFormatsState[which] = false;
                        }
                    }
                });
                mBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the extension list from scratch. Each format's state is saved
                        // under "FileFormats" plus its index, and each checked name is lower-cased
                        // with its spaces removed. For example, "M4 A" would become "m4a".
                        MusicPreferance.fileextensionlist.clear();
                        for (int i = 0; i < MusicPreferance.itemsFormatsArray.length; i++) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("FileFormats" + i, MusicPreferance.itemsFormatsState[i]);
                            editor.commit();
                            if (MusicPreferance.itemsFormatsState[i]) {
                                String extension = MusicPreferance.itemsFormatsArray[i].toLowerCase().replace(" ", "");
                                MusicPreferance.fileextensionlist.add(extension);
                            }

                        }


                    }
                });
                mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog mDialog = mBuilder.create();
                mDialog.show();

            }
        });
        LLReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Restart app to apply changes ?");

                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // App data is cleared first. Home is then relaunched 3000 ms
                                    // later from the timer's own thread, not the UI thread; the
                                    // timer then ends its thread.
                                    MyApplication.getInstance().clearApplicationData(getActivity());

                                    // The activity is captured now because the task runs 3000 ms
                                    // later, when the fragment may no longer be attached to it.
                                    final Activity activity = getActivity();
                                    final Timer timer = new Timer();
                                    TimerTask restartTask = new TimerTask() {
                                        public void run() {
                                            timer.cancel();
                                            activity.finish();
                                            Intent intent=new Intent(activity,Home.class);
                                            activity.startActivity(intent);
                                        }
                                    };

                                    timer.schedule(restartTask, 3000);

                                }

                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();
                } catch (Exception e) {
                    // Any exception thrown while building or showing the confirmation dialog ends
                    // here, and only a short toast is shown.
                    Toast.makeText(getContext(), "Error!!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // The stored ringtone duration in seconds is used directly as the slider position.
        discreteSeekBar1.setProgress(MusicPreferance.getRingtoneDuration(getActivity()));
        discreteSeekBar1.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                // Maps slider position to seconds one to one. Each call saves the value, updates
                // MusicPreferance.duration and clears both cached lists so they are built again
                // with the new threshold. For example, 30 sets the subtitle to "> 30 Second show
                // in Folder Music Category" and "< 30 Second show in Mini Track Category".
                int total = value * 1;
                MusicPreferance.setRingtoneDuration(getActivity(), total);
                MusicPreferance.duration = total;
                MusicPreferance.allMusic.clear();
                MusicPreferance.allRingtone.clear();
                textViewRingtoneSubtitle.setText(" > " + Integer.toString(total) + " Second show in Folder Music Category " + "\n < " + Integer.toString(total) + " Second show in Mini Track Category");
                return total;
            }
        });


        discreteSeekBar1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Copies the duration the transformer last saved back into the static field.
                MusicPreferance.duration = MusicPreferance.getRingtoneDuration(getActivity());
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        // Each slider step is worth 20 stored units, so the saved limit is divided by 20 to get
        // the position. Integer division drops any remainder: a saved 50 gives position 2, which
        // maps back to 40.
        discreteseekbarsize.setProgress(MusicPreferance.getSongSizeLimit(getActivity()) / 20);
        discreteseekbarsize.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                // The limit is stored as value times 20 and shown as limit times 1000 bytes. For
                // example, position 5 gives a limit of 100, which is 100,000 bytes. That is 97.66
                // KB, so the label reads "Hide files smaller then 97.66 KB". The transformer
                // returns the raw position, so the slider's bubble shows the step number, not the
                // size.
                int sizeLimit = value * 20;
                MusicPreferance.saveSongSizeLimit(getActivity(), sizeLimit);



                txtsongsizevalue.setText("Hide files smaller then  " + formatFileSize(sizeLimit*1000));
                MusicPreferance.sizeLimit = sizeLimit;
                MusicPreferance.allMusic.clear();

                MusicPreferance.allRingtone.clear();


                return value * 1;

            }
        });

        discreteseekbarsize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                MusicPreferance.duration = MusicPreferance.getRingtoneDuration(getActivity());
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // The saved state is applied before the change listener exists, so restoring it does not
        // write the value back.
        shakeswitch.setChecked(MusicPreferance.getShake(getActivity()));
        shakeswitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouchedShakeSwitch = true;
                return false;
            }
        });
        shakeswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change is saved only while the touch flag is set. It goes both to preferences
                // and to MediaController's shakeMusic field. The flag is cleared at once, so only
                // one change is handled per touch.
                if (isTouchedShakeSwitch) {

                    isTouchedShakeSwitch = false;
                    MusicPreferance.setShake(getActivity(), isChecked);
                    MediaController.getInstance().shakeMusic = isChecked;
                }

            }
        });

        LLtheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ColorChooserDialog colorChooser = new ColorChooserDialog();
                // Choosing a colour only stores its index as "THEME". Saving restarts Home with no
                // transition animation, and Home picks up the theme on that fresh start.
                colorChooser.setOnItemChoose(new ColorChooserDialog.OnItemChoose() {
                    @Override
                    public void onClick(int index) {
                        setThemeFragment(index);
                    }

                    @Override
                    public void onSaveChange() {
                        startActivity(new Intent(getActivity(), Home.class));
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                    }
                });

                colorChooser.show(fm, "fragment_color_chooser");

            }
        });

        LLRescene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescanning here only empties the two cached lists. They are filled again
                // wherever the app next builds them, and the toast is shown right away.
                MusicPreferance.allMusic.clear();
                MusicPreferance.allRingtone.clear();

                toastMessage.message("Scanning All Songs and All Folder Succesfully");

            }
        });
        LLtaborder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                LibaryOrderDialog orderDialog = new LibaryOrderDialog();
                // The order dialog gets callbacks that do nothing, so any saving of the order
                // happens inside LibaryOrderDialog. It is shown under the same tag the colour
                // chooser uses.
                orderDialog.setOnItemChoose(new LibaryOrderDialog.OnItemChoose() {
                    @Override
                    public void onClick(int index) {

                    }

                    @Override
                    public void onSaveChange() {
                    }
                });

                orderDialog.show(fm, "fragment_color_chooser");
            }
        });
        LLpayapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Dialog form of the ringtone duration setting, built from its own layout. As with the slider
     * on the screen, the transformer saves each value it produces. Ok then copies the stored value
     * into MusicPreferance.duration, and Cancel only dismisses.
     */
    public void showPicker(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_ringtone_duration, null);
        final DiscreteSeekBar discrete1 = (DiscreteSeekBar) dialogView.findViewById(R.id.discrete1);
        final TextView value = (TextView) dialogView.findViewById(R.id.value);
        discrete1.setProgress(MusicPreferance.getRingtoneDuration(getActivity()));
        discrete1.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int progress) {
                int seconds = progress * 1;
                MusicPreferance.setRingtoneDuration(getActivity(), seconds);
                value.setText("Ringtone Duration " + Integer.toString(seconds) + " Second");
                return seconds;
            }
        });
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // A touch outside the dialog does not close it, so it is closed only through its buttons
        // or by system Back.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();


                MusicPreferance.duration = MusicPreferance.getRingtoneDuration(getActivity());


            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Stores the chosen index under "THEME" for indexes 1 to 10 only. Any other index, such as 0
     * or 11, matches no case and writes nothing. For example, 4 stores THEME = 4.
     */
    public void setThemeFragment(int index) {
        switch (index) {

            case 1:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 1).apply();
                break;
            case 2:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 2).apply();
                break;

            case 3:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 3).apply();
                break;
            case 4:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 4).apply();
                break;
            case 5:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 5).apply();
                break;
            case 6:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 6).apply();
                break;
            case 7:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 7).apply();
                break;
            case 8:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 8).apply();
                break;
            case 9:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 9).apply();
                break;
            case 10:
                editor = sharedPreferences.edit();
                editor.putInt("THEME", 10).apply();
                break;

        }

    }

    /**
     * Picks the largest unit whose value is strictly above 1, checking from terabytes down. For
     * example, 1,500,000 gives 1.43 MB, since the gigabyte value is about 0.0014. Exactly
     * 1,048,576 gives 1024.00 KB, because a megabyte value of exactly 1 is not above 1. Values of
     * 1024 or less are printed as bytes with two decimals, such as "0.00 Bytes" for 0.
     */
    public static String formatFileSize(long size) {
        double kilobyte = size / 1024.0;
        double megabyte = kilobyte / 1024;
        // This equals megabyte / 1024. It is computed from kilobyte in two steps.
        double gigaByte = kilobyte / 1024 / 1024;
        double teraByte = gigaByte / 1024;

        DecimalFormat dec = new DecimalFormat("0.00");

        if (teraByte > 1) {
            return dec.format(teraByte).concat(" TB");
        } else if (gigaByte > 1) {
            return dec.format(gigaByte).concat(" GB");
        } else if (megabyte > 1) {
            return dec.format(megabyte).concat(" MB");
        } else if (kilobyte > 1) {
            return dec.format(kilobyte).concat(" KB");
        } else {
            // The raw size is formatted, not kilobyte, so a value such as 512 prints as "512.00
            // Bytes".
            return dec.format(size).concat(" Bytes");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The search action from the activity's menu is hidden while this screen is shown.
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setVisible(false);

    }
}
