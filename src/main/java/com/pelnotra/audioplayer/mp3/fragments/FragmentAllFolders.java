package com.pelnotra.audioplayer.mp3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.childfragment.ChildFragmentMp3;
import com.pelnotra.audioplayer.mp3.utility.LibaryOrderDialog;

/**
 * The library (drawer position 0): tabs for the folders (ChildFragmentMp3), all songs
 * (FragmentAllSongs) and playlists (FragmentPlaylistFolder), in the order LibaryOrderDialog saved.
 * Only the selected tab's fragment exists, as a child fragment, so only its options menu shows.
 */
public class FragmentAllFolders extends Fragment {

    // Tab kind (0 folders, 1 songs, 2 playlists) shown last, so returning from a folder or a
    // playlist reopens the same tab.
    private static int lastTabKind = 0;

    /**
     * Maps tab position to tab kind, as saved by LibaryOrderDialog.
     */
    private int[] order;

    public FragmentAllFolders() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_folders, container, false);
        // The folder screen puts the folder's name in the toolbar; the library shows the app name.
        getActivity().setTitle(getString(R.string.app_name));

        order = LibaryOrderDialog.getLibraryOrder(getActivity());
        int selected = 0;
        // When lastTabKind is not in the saved order, the first tab is selected.
        for (int i = 0; i < order.length; i++) {
            if (order[i] == lastTabKind) {
                selected = i;
            }
        }
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabsLibrary);
        for (int i = 0; i < order.length; i++) {
            // The listener is added only afterwards, so selecting a tab here does not call
            // showTab.
            tabLayout.addTab(tabLayout.newTab().setText(LibaryOrderDialog.TAB_NAMES[order[i]]), i == selected);
        }
        // A restored fragment manager already holds the child it had.
        if (getChildFragmentManager().findFragmentById(R.id.libraryContainer) == null) {
            showTab(order[selected]);
        }
        // Added after the tabs exist, so building them fires no selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is mapped to tab kind through the saved order.
                showTab(order[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return rootView;
    }

    private void showTab(int kind) {
        lastTabKind = kind;
        Fragment fragment;
        if (kind == 1) {
            fragment = new FragmentAllSongs();
        } else if (kind == 2) {
            fragment = new FragmentPlaylistFolder();
        } else {
            fragment = new ChildFragmentMp3();
        }
        // replace keeps exactly one child in the container. commit runs asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.libraryContainer, fragment).commit();
    }
}
