package lib.pelderio.smartvideophone.pkg.zlistview;

/**
 * 在自定义 ZSwipeItem 时，需要实现此接口
 */
public interface OnSwipeLayoutListener {
    /**
     * Called with the ZSwipeItem that has just been laid out.
     */
    void onLayout(ZSwipeItem v);
}
