/*
 * Creates a NormalDialog with an empty argument bundle, ready for the caller to show through
 * showDialog.
 */
package com.zenrilor.wood.dialog;

import android.os.Bundle;

public final class NormalDialogLauncher {

    public static NormalDialog newInstance() {
        NormalDialog fragment = new NormalDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
