/*
 * A bottom sheet dialog in the given theme whose content is the bottom sheet layout, inflated in
 * the constructor so the sheet is ready to show once built.
 */
package com.pelvevex.Utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.example.audiomixmain.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMain extends BottomSheetDialog{

    public BottomSheetMain(Context context, int theme) {
        super(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.bottom_sheet_layout, null));
    }

}
