package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of one kind of feed row. Subclasses inflate the row and look up their views in
 * inflateInternal; getViewAndTag tags the root with the holder so RootBinder can find it again.
 */
public abstract class RootHolder {

    public abstract View inflateInternal(LayoutInflater inflater, ViewGroup parentView);

    public View getViewAndTag(LayoutInflater inflater, ViewGroup parentView) {
        final View root = inflateInternal(inflater, parentView);
        root.setTag(this);
        return root;
    }
}
