/*
 * Shows a dialog with a text field, a submit button and a close button, built from a layout in
 * onCreate and then sized to 90% of the screen width. Submitting non-empty text passes it to the
 * registered callback. Empty text shows a toast instead. The dialog stays open after a submit and
 * closes only through the close button or a touch outside it.
 */
package app.records.entry;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jh.mhllw.mi.R;

import app.common.util.text.codec.ByteArrayDecoder;

public class InputDialog extends Dialog implements View.OnClickListener {

    public ImageView closeBtn;
    public EditText editText;
    public ImageView submitBtn;
    /**
     * May be null; submitting then only plays the fade animation.
     */
    public InputCallback callback;
    public LayoutInflater inflater;

    public InputDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Every click plays a 300 ms fade-in on the tapped view before the id is checked.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
        fadeAnimator.setDuration(300);
        fadeAnimator.start();
        if (v.getId() == R.id.a1b) {
            String text = editText.getText().toString();
            // Only an empty string is rejected; whitespace-only text is passed to the callback.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(), ByteArrayDecoder.decode(new byte[]{}, 244), Toast.LENGTH_SHORT).show();
                return;
            }
            if (callback != null) {
                // The dialog is not dismissed here; the callback decides whether to close it.
                callback.onSubmit(text);
            }
        } else if (v.getId() == R.id.m2o) {
            dismiss();
        }
    }

    public interface InputCallback {
        void onSubmit(String params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the window is sized, so setupViews runs first.
        setupViews();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void setCallback(InputCallback cb) {
        callback = cb;
    }

    public void setupViews() {
        Context context = this.getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(ByteArrayDecoder.decode(new byte[]{}, 16));
        // Falls back to LayoutInflater.from when the service lookup returns null.
        if (inflater == null) inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own size is not applied; setWidthRatio
        // sets the window size instead.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.kft, null);
        closeBtn = contentView.findViewById(R.id.m2o);
        editText = contentView.findViewById(R.id.qme);
        submitBtn = contentView.findViewById(R.id.a1b);
        submitBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setContentView(contentView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setWidthRatio(float ratio) {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Context context = getContext();
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For a 1080-pixel-wide screen and ratio 0.9, the width is (int) 972.0 = 972 pixels, while
        // the height wraps the content.
        params.width = (int) (screenWidth * ratio);
        window.setAttributes(params);
    }

}
