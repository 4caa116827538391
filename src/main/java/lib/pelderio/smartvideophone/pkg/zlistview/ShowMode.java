/*
 * Two constants, LayDown and PullOut, with ordinals 0 and 1.
 */
package lib.pelderio.smartvideophone.pkg.zlistview;

/**
 * Layout 展开和回弹有两种模式：下拉展开、收回覆盖
 */

public enum ShowMode {
    LayDown,
    PullOut;
}
