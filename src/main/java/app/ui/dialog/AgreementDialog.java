/*
 * Shows an agreement dialog that only the agree button can close. The button stores a true boolean
 * in PrefsStore, sends an analytics event with device info, and dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.jh.mhllw.mi.R;
import com.evtelin.AnalyticsTracker;

import app.config.asset.PrefsStore;
import app.core.text.StringDecoder2;

public class AgreementDialog extends Dialog {
    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs inside the constructor, so the content view is already set before any
        // show() call.
        initView();
    }

    public void initView(){
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.n53, null, false);
        View btnAgree = dialogView.findViewById(R.id.ayo);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore.writeBoolean(StringDecoder2.decode(new byte[]{}, 207),StringDecoder2.decode(new byte[]{}, 70),true);
                AnalyticsTracker.trackEventWithDeviceInfo(StringDecoder2.decode(new byte[]{}, 125));
                dismiss();
            }
        });

        // Turning off back-press and outside-touch cancelling leaves the agree button as the only
        // user action that closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(dialogView);
    }
}
