/*
 * Declares a dialog subclass with only a protected no-argument constructor.
 */
package com.rennonix.color.by.number.ui.dialog;

import androidx.appcompat.app.AppCompatDialog;

public class UnlockPackSmallDialog extends AppCompatDialog {


    protected UnlockPackSmallDialog() {
        super(null);
    }

}
