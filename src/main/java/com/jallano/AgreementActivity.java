package com.jallano;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.mhllw.mi.R;

import sdk.privacy.AgreementState;
import sdk.privacy.dialog.SyncManager;
import sdk.util.text.codec.strings.ByteArrayDecoder;
import sdk.util.text.codec.strings.StringDecoder;
import app.ads.sdk.wrapper.StatsReporter;
import app.config.RemoteConfig;
import app.config.remote.AppConfig;
import sdk.platform.common.device.tools.Logger2;
import app.config.asset.DeviceUtils;

public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    private final String TAG = StringDecoder.decode(new byte[] {}, 22);
    private Button closeBtn,negativeBtn,positiveBtn;
    private ImageView ageAppropriateTips;
    private View rootView = null;
    public int flag = 0;
    public int companyIndex = 0;

    private Dialog cancelDialog;


    private void closeDialog(){
        AgreementState.getHolder(this).close();
        if(AgreementState.getHolder(this).keyTwo != null) {
            AgreementState.getHolder(this).keyTwo.onRejected();
        }
        finish();
    }

    private Dialog createMyDialog(Context context, String title, String ok, String cancel,
                                  View.OnClickListener okOnclick, View.OnClickListener cancelOnclick, View.OnClickListener closeOnclick) {
        final Dialog dialog = new SyncManager(context, 330.0F, -2.0F, R.layout.jq, R.style.vq5);
        dialog.setContentView(R.layout.jq);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.m_w);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_positive);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView close = (AppCompatImageView)dialog.findViewById(R.id.ryz);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btnOk.setText(ok);
        btnCancel.setText(cancel);
        if (okOnclick != null) {
            btnOk.setOnClickListener(okOnclick);
        }
        if (cancelOnclick != null) {
            btnCancel.setOnClickListener(cancelOnclick);
        }
        if (closeOnclick != null) {
            close.setOnClickListener(closeOnclick);
        }
        return dialog;
    }

    /**
     * 生成带颜色和可点击链接的协议文本，action 为 1 时使用取消弹窗的文本和位置
     */
    private SpannableStringBuilder createSpannableString(int action) {
        String agreementText = AppConfig.getInstance().getAgreementText();
        String text = TextUtils.isEmpty(agreementText) ? getResources().getString(R.string.t9o) :
                getResources().getString(R.string.szg);
        int start_1 = 7;
        int start_2 = 14;
        int start_3 = 21;
        int length_1 = 6;
        int length_2 = 8;
        if (action == 1) {
            text = TextUtils.isEmpty(agreementText) ? getResources().getString(R.string.hwm) :
                    getResources().getString(R.string.ag_);
            start_1 = 2;
            start_2 = 7;
            start_3 = 12;
            length_1 = 4;
            length_2 = 6;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        if (!TextUtils.isEmpty(agreementText)) {
            ForegroundColorSpan red1 = new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[] {}, 149)));
            builder.setSpan(red1, start_1, start_1 + length_1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan red2 = new ForegroundColorSpan(parseColor(ByteArrayDecoder.decode(new byte[] {}, 71)));
            builder.setSpan(red2, start_2, start_2 + length_1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan red3 = new ForegroundColorSpan(parseColor(ByteArrayDecoder.decode(new byte[] {}, 42)));
            builder.setSpan(red3, start_3, start_3 + length_2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ForegroundColorSpan red1 = new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[] {}, 18)));
            builder.setSpan(red1, start_1, start_1 + length_1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan red2 = new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[] {}, 180)));
            builder.setSpan(red2, start_2, start_2 + length_1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        ClickableSpan clickString_1 = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportKey(ByteArrayDecoder.decode(new byte[] {}, 255));
                RemoteConfig.getShared().showPrompt(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(parseColor(ByteArrayDecoder.decode(new byte[] {}, 69)));//设置文字颜色
                ds.setUnderlineText(false);// 设置是否要下划线

            }
        };
        builder.setSpan(clickString_1, start_1, start_1 + length_1, 0);
        ClickableSpan clickString_2 = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                RemoteConfig.getShared().showSecondaryPrompt(AgreementActivity.this, companyIndex);
                StatsReporter.reportKey(StringDecoder.decode(new byte[] {}, 58));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(parseColor(ByteArrayDecoder.decode(new byte[] {}, 98)));//设置文字颜色
                ds.setUnderlineText(false);// 设置是否要下划线
            }
        };
        builder.setSpan(clickString_2, start_2, start_2 + length_1, 0);
        if (!TextUtils.isEmpty(agreementText)) {
            ClickableSpan clickString_3 = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    RemoteConfig.getShared().showAltPrompt(AgreementActivity.this, companyIndex);
                    StatsReporter.reportKey(ByteArrayDecoder.decode(new byte[] {}, 255));
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(parseColor(StringDecoder.decode(new byte[] {}, 54)));//设置文字颜色
                    ds.setUnderlineText(false);// 设置是否要下划线
                }
            };
            builder.setSpan(clickString_3, start_3, start_3 + length_2, 0);
        }
        return builder;
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.RED;
        }
    }

    private void showCancelDialog(final int currentStage){
        StatsReporter.reportKey(ByteArrayDecoder.decode(new byte[]{}, 222));
        cancelDialog = createMyDialog(AgreementActivity.this, "", AgreementActivity.this.getString(R.string.t9n),
                AgreementActivity.this.getString(R.string.yp5), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportKey(ByteArrayDecoder.decode(new byte[]{}, 1));
                        cancelDialog.cancel();
                        AgreementState.getHolder(AgreementActivity.this).reset();
                        if(AgreementState.getHolder(AgreementActivity.this).keyTwo != null) {
                            AgreementState.getHolder(AgreementActivity.this).keyTwo.keyOne();
                        }
                        finish();
                    }
                }, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 236));
                        if (currentStage == 3 || currentStage == 6) {
                            cancelDialog.cancel();
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 11));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
        );
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 206));
                    int stageOne = getAgreementFlag();
                    if (stageOne == 2 || stageOne == 3 || stageOne == 5 || stageOne == 6) {
                        showCancelDialog(stageOne);
                        return;
                    }
                    closeDialog();
                    break;

                case 2:
                    StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 12));
                    AgreementState.getHolder(this).reset();
                    if(AgreementState.getHolder(this).keyTwo != null) {
                        AgreementState.getHolder(this).keyTwo.keyOne();
                    }
                    finish();
                    break;

                case 3:
                    StatsReporter.reportKey(ByteArrayDecoder.decode(new byte[]{}, 53));
                    int stageTwo = getAgreementFlag();
                    if (stageTwo == 5 || stageTwo == 6) {
                        showCancelDialog(stageTwo);
                        return;
                    }
                    closeDialog();
                    break;

            }
        } else if (v.getId() == R.id.cju) {
            String url = AppConfig.getInstance().getUrl(this, flag);
            if (!TextUtils.isEmpty(url)) {
                AppConfig.getInstance().openUrl(this, url);
            }
        }
    }

    private int getAgreementFlag() {
        int stage = RemoteConfig.getShared().getCurrentStage();
        if (stage == -1) {
            stage = 6;
        }
        return stage;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger2.log(StringDecoder.decode(new byte[] {}, 253), StringDecoder.decode(new byte[] {}, 99));
        } else {
            setRequestedOrientation(AppConfig.getInstance().getOrientation());
        }
        AppConfig.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwa);
        rootView = findViewById(R.id.qc8);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView prompt_one = findViewById(R.id.d7y);
        TextView prompt_two = findViewById(R.id.ahp);
        TextView prompt_three = findViewById(R.id.x0z);
        prompt_one.setVisibility(View.GONE);
        prompt_two.setVisibility(View.GONE);
        prompt_three.setVisibility(View.GONE);
        String[] pages = AppConfig.getInstance().getPages();
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < AppConfig.getInstance().getPages().length; i++) {
                String page = AppConfig.getInstance().getPages()[i];
                if (page.contains(ByteArrayDecoder.decode(new byte[] {}, 20))) {
                    prompt_two.setVisibility(View.VISIBLE);
                    prompt_two.setText(getResources().getString(R.string.m_k) + getResources().getString(R.string.wt5));
                }
                if (page.contains(StringDecoder.decode(new byte[] {}, 32))) {
                    prompt_one.setVisibility(View.VISIBLE);
                    prompt_one.setText(getResources().getString(R.string.dol) + getResources().getString(R.string.w36));
                }
                if (page.contains(StringDecoder.decode(new byte[] {}, 4))) {
                    prompt_three.setVisibility(View.VISIBLE);
                    prompt_three.setText(getResources().getString(R.string.xbt) + getResources().getString(R.string.ue3));
                }
            }
        } else {
            prompt_two.setVisibility(View.VISIBLE);
            prompt_two.setText(getResources().getString(R.string.m_k) + getResources().getString(R.string.wt5));
        }
        companyIndex = getIntent().getIntExtra(ByteArrayDecoder.decode(new byte[] {}, 10), 0);
        TextView text_agreement = (TextView) findViewById(R.id.p6w);
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        text_agreement.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(R.id.lx0);
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.nlu);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.v5t);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.cju);
        Logger2.log(StringDecoder.decode(new byte[] {}, 242), ByteArrayDecoder.decode(new byte[] {}, 62) + AppConfig.getInstance().getFlag());
        flag = AppConfig.getInstance().getFlag();
        switch (flag) {
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.w33));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.njc));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jc0));
                break;
        }
        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int currentStage = getAgreementFlag();
        if (currentStage == 4
                || currentStage == 5
                || currentStage == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.reportKey(ByteArrayDecoder.decode(new byte[] {}, 208));
    }

}
