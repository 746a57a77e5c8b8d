/*
 * Keeps the walked folders as a stack whose top is the current folder, and lists or creates
 * folders on request. It holds no reference to any screen.
 */
package com.app.all.video.downloader.filemanager.managers;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Stack;

/** The stack of folders walked in the file manager, their listing and new folders. */
public class CoreFileManager {
    private final Stack<File> stack = new Stack<>();

    public int getStackSize() {
        return stack.size();
    }

    public File getCurrentDirectory() {
        // Throws EmptyStackException while no folder has been entered.
        return stack.peek();
    }

    public void enter(File directory) {
        stack.push(directory);
    }

    /** Leaves the current folder and returns the one it was entered from. */
    public File back() {
        // With only one folder on the stack, peek after the pop throws EmptyStackException.
        stack.pop();
        return stack.peek();
    }

    /** The folder's entries by name; hidden ones only when the common preference says so. */
    public File[] list(Context context, File directory) {
        // The setting is read on every call, so a change in settings shows on the next listing.
        final boolean showHidden = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_hidden_files", false);
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return showHidden || !file.isHidden();
            }
        });
        // A null listing, from an unreadable folder or a non-folder, becomes an empty array.
        if (files == null) return new File[0];
        // File sorts by its path string, so folders and files come mixed in path order.
        Arrays.sort(files);
        return files;
    }

    /** False when the name is empty, or the folder exists already or cannot be made. */
    public boolean createFolder(File parent, String name) {
        // mkdir creates one level only, so the call fails if the parent folder is missing.
        return !name.isEmpty() && new File(parent, name).mkdir();
    }
}
