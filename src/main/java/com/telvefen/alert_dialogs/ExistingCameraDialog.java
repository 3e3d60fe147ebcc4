/*
 * Offers a choice between two views in a no-title dialog and reports it, together with the message
 * type given to showExistingCameraDialog, through a callback implemented by the context passed to
 * getInstance. getInstance keeps one shared object but replaces the static context and callback on
 * each call, so it must precede showing. The callback gets 0 from the rl__existing view, 1 from
 * rl_camera, and 2 from the cross view or the back key; each path then dismisses.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.telvefen.R;
import com.telvefen.my_constants.MyConstants;

public class ExistingCameraDialog {
    public ExistingCameraDialog(Context context) {

        mContext = context;


    }

    private static ExistingCameraDialog dialog;


    private static Context mContext;


    public static ExistingCameraDialog getInstance(Context context) {

        if (dialog == null) {
            dialog = new ExistingCameraDialog(context);
        }
        mContext = context;

        // The cast throws ClassCastException if the context does not implement
        // SelectOptionExistingCamera.
        selectOptionExistingCamera = (SelectOptionExistingCamera) mContext;

        return dialog;

    }

    /**
     * type is final so every listener below can hand it back unchanged with the choice.
     */
    public void showExistingCameraDialog(final MyConstants.WA_MESSAGE_TYPE type) {
        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_existing_camera);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.iv_cross_existing_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectOptionExistingCamera.onOptionSelectedViewDelete(2, type);
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.rl__existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectOptionExistingCamera.onOptionSelectedViewDelete(0, type);
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.rl_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectOptionExistingCamera.onOptionSelectedViewDelete(1, type);
                dialog.dismiss();

            }
        });


        dialog.show();
        // Installed after show; the back key reports 2, the same code as the cross, and returning
        // true consumes the key so the default cancel handling does not also run.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    selectOptionExistingCamera.onOptionSelectedViewDelete(2, type);
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Static and rewritten by each getInstance call, so it always points at the latest context.
     */
    private static SelectOptionExistingCamera selectOptionExistingCamera;

    public interface SelectOptionExistingCamera {

        public void onOptionSelectedViewDelete(int selected, MyConstants.WA_MESSAGE_TYPE type);
    }
}
