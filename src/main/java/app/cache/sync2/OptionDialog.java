/*
 * Builds a custom choice dialog whose layout, child views and resource names are all looked up by
 * identifier at construction time. The constructor calls initViews, which inflates the layout and
 * binds its views to public fields. It then positions the button bars from a stored orientation
 * value and sizes the content and top image from the screen's width-to-height ratio. Three click
 * handlers read the listener fields only when a click happens, so listeners set after construction
 * still take effect. The window ends up full screen with a transparent background and no dimming.
 */
package app.cache.sync2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.text.codec.decode.ByteArrayDecoder;
import app.core.text.codec.decode.StringDecoder;
import app.ui.common.util.display.DimenUtil;
import app.ui.common.util.support.LogUtil;
import app.config.asset.PrefsStore;

/**
 * <p>选择弹窗</p>
 */
public class OptionDialog extends Dialog {

    /**
     * Run by leftButton's click handler; setConfirmListener also shows or hides leftButton
     * depending on whether this is null.
     */
    public View.OnClickListener confirmListener = null;
    /**
     * Run by rightButtonArea's click handler; setRightListener ties that area's visibility to this
     * value.
     */
    public View.OnClickListener rightListener = null;
    /**
     * Run by confirmButton's click handler before the dialog is dismissed; setting it does not
     * change any visibility.
     */
    public View.OnClickListener leftListener = null;
    //可见性随 confirmListener 变化的按钮区域
    public View leftButton;
    //可见性随 rightListener 变化的按钮区域
    public View rightButtonArea;
    //确定按钮，点击后关闭对话框
    public ImageView confirmButton;
    //按钮区域之一的id
    public int portraitLayoutId;
    //按钮区域之一的id
    public int landscapeLayoutId;
    //对话框的内容布局
    public LinearLayout contentLayout;
    //对话框的按钮区域之一
    public LinearLayout portraitButtonBar;
    //对话框的按钮区域之一
    public LinearLayout landscapeButtonBar;
    //顶部图标
    public ImageView iconImage;

    /**
     * Stored value read in initViews: 0 moves landscapeButtonBar, 1 moves portraitButtonBar, and
     * any other value leaves both bars as inflated.
     */
    public int orientation;

    /**
     * The click handlers use these accessors to read the current field value on each click instead
     * of capturing it when the handler is registered.
     */
    public static View.OnClickListener getRightListener(OptionDialog option) {
        return option.rightListener;

    }

    public static View.OnClickListener getLeftListener(OptionDialog option) {
        return option.leftListener;
    }

    public static View.OnClickListener getConfirmListener(OptionDialog option){
        return option.confirmListener;
    }

    /**
     * The views are built inside the constructor, so the setters below can only be called after
     * initViews has assigned the view fields.
     */
    public OptionDialog(Context context) {
        super(context);
        initViews(context);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener makes leftButton GONE and removes it from layout; a non-null one makes
        // it VISIBLE again.
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);
        confirmListener = listener;
    }


    /**
     * Unlike the other two setters, this one stores the listener without touching any view's
     * visibility.
     */
    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }


    public void setRightListener(View.OnClickListener rightListener) {
        // Same null-to-GONE rule as setConfirmListener, applied to rightButtonArea.
        int visibility = rightListener == null ? View.GONE : View.VISIBLE;
        rightButtonArea.setVisibility(visibility);
        this.rightListener = rightListener;
    }


    /**初始化视图组件*/
    public void initViews(Context context) {
        //1.初始化组件数据
        //（1）获取布局的id
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource matches, which the check below relies on.
        int layId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 245),
                ByteArrayDecoder.decode(new byte[]{}, 176), packageName);
        //（2）读取保存的方向值，在设置按钮区域位置时用到
        orientation = PrefsStore.readInt(ByteArrayDecoder.decode(new byte[]{}, 246), ByteArrayDecoder.decode(new byte[]{}, 191), 0);
        //如果id获取失败则退出
        if (layId == 0) {
            // Returning here leaves every view field null and never calls setContentView, so the
            // dialog has no content.
            return;
        }
        //2.实例化布局
        RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layId, null);
        //  （1）获取内容布局id
        int dialogLayId = resources.getIdentifier(ByteArrayDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 250), packageName);
        //  （2）获取顶部图片id
        int topImageId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 42), ByteArrayDecoder.decode(new byte[]{}, 195), packageName);
        //  （3）获取两个按钮区域的id
        int leftId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 47), packageName);
        int rightId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 47), ByteArrayDecoder.decode(new byte[]{}, 75), packageName);
        //（4）获取确定按钮id
        int topId = resources.getIdentifier(ByteArrayDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 18), packageName);
        //（5）获取按钮区域id
        Resources resources7 = getContext().getResources();
        String packageName7 = getContext().getPackageName();
        portraitLayoutId = resources7.getIdentifier(ByteArrayDecoder.decode(new byte[]{}, 114), ByteArrayDecoder.decode(new byte[]{}, 225), packageName7);
        Resources resources8 = getContext().getResources();
        String packageName8 = getContext().getPackageName();
        landscapeLayoutId = resources8.getIdentifier(ByteArrayDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 218), packageName8);
        //  （1）初始化（实例化）各个组件
        contentLayout = (LinearLayout) mainLayout.findViewById(dialogLayId);      //对话框内容布局
        iconImage = (ImageView) mainLayout.findViewById(topImageId);     //对话框顶部图片
        confirmButton = (ImageView) mainLayout.findViewById(topId);       //确定按钮
        leftButton = mainLayout.findViewById(leftId);        //对话框的按钮区域
        rightButtonArea = mainLayout.findViewById(rightId);        //对话框的按钮区域
        // A missing id gives a null view, and the casts assume the layout declares these as
        // LinearLayouts.
        portraitButtonBar = (LinearLayout) mainLayout.findViewById(portraitLayoutId);
        landscapeButtonBar = (LinearLayout) mainLayout.findViewById(landscapeLayoutId);
        //  （2）根据方向值设置按钮区域的位置
        if (orientation == 0) {                   //设置按钮区域
            // This replaces the bar's XML layout params entirely. With orientation 0, the
            // landscape bar sits 20dp below the portrait bar.
            RelativeLayout.LayoutParams portraitBarParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            portraitBarParams.addRule(RelativeLayout.BELOW, portraitLayoutId);   //在portraitLayoutId布局之下
            portraitBarParams.topMargin = DimenUtil.dp2px(context, 20f);
            landscapeButtonBar.setLayoutParams(portraitBarParams);
        }else if (orientation == 1) {
            // The mirror case: with orientation 1, the portrait bar is anchored 20dp below the
            // landscape bar.
            RelativeLayout.LayoutParams landscapeBarParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            landscapeBarParams.addRule(RelativeLayout.BELOW, landscapeLayoutId);   //在landscapeLayoutId布局之下
            landscapeBarParams.topMargin = DimenUtil.dp2px(context, 20f);
            portraitButtonBar.setLayoutParams(landscapeBarParams);
        }

        //3.监听确定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the tapped view from transparent to opaque over 300ms. dismiss is called
                // right after start, without waiting for the animation to end.
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1f);
                anim.setDuration(300);
                anim.start();
                // The left listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (getLeftListener(OptionDialog.this) != null) {
                    getLeftListener(OptionDialog.this).onClick(view);
                }
                OptionDialog.this.dismiss();
            }
        });

        //4.监听leftButton
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getConfirmListener(OptionDialog.this)!=null){
                    getConfirmListener(OptionDialog.this).onClick(v);
                }
            }
        });

        //5.监听rightButtonArea
        rightButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRightListener(OptionDialog.this)!=null) {
                    getRightListener(OptionDialog.this).onClick(v);
                }
            }
        });

        //6.根据屏幕大小配置各个组件的大小
        DisplayMetrics metrics = new DisplayMetrics();
        // These are the display's pixel size at construction time. They are not updated if the
        // screen rotates later.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);    //获取屏幕大小
        int screenWidth = metrics.widthPixels;                                  //屏幕的宽和高
        int screenHeight = metrics.heightPixels;
        int bottomBtnHeight = DimenUtil.dp2px(context, 60f);
        int contentHeight = DimenUtil.dp2px(context, 340f);            //内容部分高度

        //打印尺寸日志
        String infoLog = StringDecoder.decode(new byte[]{}, 91) + contentHeight +
                ByteArrayDecoder.decode(new byte[]{}, 103) + screenWidth +
                StringDecoder.decode(new byte[]{}, 11) + screenHeight;
        LogUtil.log(ByteArrayDecoder.decode(new byte[]{}, 245), infoLog);
        // Only a strictly wider screen takes the landscape branch; a square screen uses the
        // portrait layout.
        if (screenWidth > screenHeight){  //横屏
            // Caps the content height at the screen height. For example, if 340dp converts to
            // 340px and the screen is 300px high, contentHeight becomes 300.
            contentHeight = screenHeight <= contentHeight ? screenHeight : contentHeight;
            //内容部分
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    contentHeight - bottomBtnHeight,
                    contentHeight - bottomBtnHeight
                            - DimenUtil.dp2px(context, 10f)
            );
            // The margin equals minus the bottom button height, e.g. -60px in the example above.
            contentParams.bottomMargin = -1*(bottomBtnHeight);          //负的底部边距
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            String paramLog = StringDecoder.decode(new byte[]{}, 210) + contentHeight;
            LogUtil.log(ByteArrayDecoder.decode(new byte[]{}, 78), paramLog);
            String btnLog = StringDecoder.decode(new byte[]{}, 26) + bottomBtnHeight;
            LogUtil.log(ByteArrayDecoder.decode(new byte[]{}, 189), btnLog);

            //顶部图像
            int imgWidthforLand = DimenUtil.dp2px(context, 70f);
            // The width is contentHeight less 70dp on each side, e.g. 300 - 2*70 = 160px; the
            // height reuses the 60dp bottom button height.
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    contentHeight - 2 * imgWidthforLand,
                    bottomBtnHeight
            );
            // The negative bottom margin, combined with the ABOVE rule, pulls the image 34dp down
            // over the top edge of the content.
            imgParams.bottomMargin = DimenUtil.dp2px(context, -34f);   //偏移
            imgParams.topMargin = DimenUtil.dp2px(context, 10f);    //偏移
            imgParams.addRule(RelativeLayout.ABOVE, dialogLayId);       //强制在content上方
            imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);             //强制水平居中
            iconImage.setLayoutParams(imgParams);

            //确定按钮
            int topBtnSize = DimenUtil.dp2px(context, 40f);
            // A 40dp square placed to the right of the top image. In portrait, no params are set
            // here, so the button keeps its XML params.
            RelativeLayout.LayoutParams topBtnParams = new RelativeLayout.LayoutParams(topBtnSize, topBtnSize);
            topBtnParams.addRule(RelativeLayout.RIGHT_OF,topImageId);
            topBtnParams.leftMargin = DimenUtil.dp2px(context, 10f);      //偏移
            topBtnParams.topMargin = DimenUtil.dp2px(context, 18f);       //偏移
            confirmButton.setLayoutParams(topBtnParams);
        } else { //竖屏
            //contentLayout
            int contentMargin = DimenUtil.dp2px(context, 30f);
            // Spans the dialog width minus 30dp on each side, at the fixed 340dp height, centered
            // in the parent.
            RelativeLayout.LayoutParams contentParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    contentHeight);
            contentParams2.rightMargin = contentMargin;
            contentParams2.leftMargin = contentMargin;
            contentParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams2);


            //顶部图像
            int imgWidthforPort = DimenUtil.dp2px(context, 70f);
            // Full width less 70dp per side, 60dp high, overlapping the content's top by 22dp
            // through the negative bottom margin.
            RelativeLayout.LayoutParams imgParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    bottomBtnHeight
            );
            imgParams2.rightMargin = imgWidthforPort;
            imgParams2.leftMargin = imgWidthforPort;
            imgParams2.bottomMargin = DimenUtil.dp2px(context, -22f);   //偏移
            imgParams2.addRule(RelativeLayout.ABOVE, dialogLayId);       //强制在content上方
            imgParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);             //强制水平居中
            iconImage.setLayoutParams(imgParams2);
        }

        //7.设置界面显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //8.窗口调整
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Clearing the dim flag and setting the dim amount to 0 keep the activity behind fully
            // visible.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With zero decor padding, a transparent background and a MATCH_PARENT window, the
            // inflated layout fills the screen edge to edge.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //透明背景
            dialogWindow.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            dialogWindow.setDimAmount(0f);
        }
    }
}
