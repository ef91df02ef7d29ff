package cn.galrifen.gzs.jwzs.widget;

/**
 * 需要重试回调接口
 */
public interface RetryListener {
    /**
     * 重试
     */
    public void onRetry();
}
