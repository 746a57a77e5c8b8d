/*
 * A one-list folder browser driven by the CoreFileManager folder stack held in a
 * FileBroadCastManager. newInstance links the fragment and the manager both ways, and every
 * handler here reads the stack through that manager. Tapping a folder pushes it onto the stack and
 * relists; Back, relayed by the manager, pops it. The files array and the adapter's names are
 * rebuilt together, so a click position picks the same entry in both.
 */
package com.app.all.video.downloader.filemanager.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.all.video.downloader.filemanager.activities.FileSearchActivity;
import com.app.all.video.downloader.filemanager.managers.CoreFileManager;
import com.app.all.video.downloader.filemanager.managers.FileBroadCastManager;

import java.io.File;

/** Lists a folder: a tapped folder is entered, a tapped video plays. */
public class FileManagerFragment extends Fragment {
    private FileBroadCastManager broadCastManager;
    private ListView listView;
    private File[] files;

    public static FileManagerFragment newInstance(FileBroadCastManager broadCastManager, String path) {
        FileManagerFragment fragment = new FileManagerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        fragment.setArguments(arguments);
        fragment.broadCastManager = broadCastManager;
        // Registering here lets the manager's navigateBack and refreshDirectory calls reach this
        // fragment.
        broadCastManager.setFragment(fragment);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files[position];
                if (file.isDirectory()) {
                    broadCastManager.getCoreFileManager().enter(file);
                    showDirectory(file);
                } else {
                    FileSearchActivity.openIfVideo(getActivity(), file);
                }
            }
        });
        CoreFileManager coreFileManager = broadCastManager.getCoreFileManager();
        // The start path is pushed only onto an empty stack, so a view rebuilt later reopens the
        // folder last entered rather than the start path.
        if (coreFileManager.getStackSize() == 0) coreFileManager.enter(new File(getArguments().getString("path")));
        showDirectory(coreFileManager.getCurrentDirectory());
        return listView;
    }

    public void navigateBack() {
        // back() needs at least two folders on the stack. It returns the one below the top, which
        // is then listed.
        showDirectory(broadCastManager.getCoreFileManager().back());
    }

    /** Shows the folder's entries, folders with a trailing "/". */
    public void showDirectory(File directory) {
        // Replacing files here keeps the array aligned with the names below, which the click
        // listener relies on.
        files = broadCastManager.getCoreFileManager().list(getActivity(), directory);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // A folder named "Movies" is shown as "Movies/".
            names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }
}
