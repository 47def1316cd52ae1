package app.ad.nativeview;

/**
 * 关闭回调
 */
public interface OnCloseListener {

    /**
     * 关闭广告事件回调
     */
    void onClose();
}
