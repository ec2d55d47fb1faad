/*
 * Shows a consent dialog from the dialog_permission_request layout and reports the user's choice
 * through DialogCallback. The agree control dismisses the dialog and then calls onSubmit. Cancel
 * only calls onCancel and leaves closing the dialog to the callback. Two text views each open a
 * web page with an ACTION_VIEW intent and then set setKeyYinSi(true) on the UserDataCacheManager
 * singleton.
 */
package com.zalvono.uscc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvono.uscc.R;
import com.zalvono.uscc.common.UserDataCacheManager;

public class PermissionRequestDialog extends Dialog{

    private Button btn_cancel;
    private LinearLayout btn_agree;
    private Context mContext;
    private DialogCallback dialogCallback;
    public PermissionRequestDialog(Context context, DialogCallback dialogCallback) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_permission_request);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_agree = findViewById(R.id.diolog_permission_tips_btn_agree);
        mContext = context;
        this.dialogCallback = dialogCallback;
        // Back presses and outside taps cannot close it, so the buttons are the only way out.
        setCancelable(false);
        if (btn_cancel != null){
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays shown here; the callback has to dismiss it, as
                    // SplashActivity does.
                    if (dialogCallback != null){
                        dialogCallback.onCancel();
                    }
                }
            });
        }

        if (btn_agree != null){
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before onSubmit, so the dialog is gone even if the callback starts
                    // another screen.
                    dismiss();
                    if (dialogCallback != null){
                        dialogCallback.onSubmit();
                    }
                }
            });
        }


        findViewById(R.id.tv_user_Agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://www.app-policy.example/agreement.html");
                intent.setData(content_url);
                // The intent carries no new-task flag, so mContext is expected to be an Activity.
                mContext.startActivity(intent);
                // Either link sets the flag, and only after the page has been asked to open.
                UserDataCacheManager.getInstance().setKeyYinSi(true);
            }
        });
        findViewById(R.id.tv_user_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://www.app-policy.example/privacy.html");
                intent.setData(content_url);
                mContext.startActivity(intent);
                UserDataCacheManager.getInstance().setKeyYinSi(true);
            }
        });
    }



    /**
     * A null callback is allowed: each call is null-checked, and the buttons then do nothing
     * beyond agree's dismiss.
     */
    public interface DialogCallback {

        void onCancel();


        void onSubmit();
    }
}
