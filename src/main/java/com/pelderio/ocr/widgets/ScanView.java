/*
 * Draws a dimmed mask over the camera preview, leaving a centred clear frame marked with green
 * corners. It also exposes that frame's rectangle so DecodeHandler can crop preview images to it.
 * The frame size comes from a requested image size per document type, capped at the camera output
 * size and scaled to the view in the same proportion. The rectangle is built on the first draw
 * from scanType, or rebuilt whenever setRectType is called.
 */
package com.pelderio.ocr.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelderio.ocr.OCRType;
import com.pelderio.ocr.R;

/**
 * 自定义 相机扫描View
 */
public class ScanView extends View {

    private static final String TAG = ScanView.class.getSimpleName();
    /**
     * Requested image sizes in camera pixels for each document type, which initRect maps to view
     * pixels.
     */
    private static final int REQUEST_WIDTH_BANK = 720;
    private static final int REQUEST_HEIGHT_BANK = 560;
    private static final int REQUEST_WIDTH_DRIVING = 1024;
    private static final int REQUEST_HEIGHT_DRIVING = 768;
    private static final int REQUEST_WIDTH_IDENTITY = 720;
    private static final int REQUEST_HEIGHT_IDENTITY = 560;
    private static final int REQUEST_WIDTH_PLATE = 300;
    private static final int REQUEST_HEIGHT_PLATE = 300;
    private static final int REQUEST_WIDTH_VEHICLE = 1024;
    private static final int REQUEST_HEIGHT_VEHICLE = 768;
    /**
     * Thickness in pixels of each corner mark.
     */
    private static final int CORNER_WIDTH = 3;

    private Paint paint = null;

    /**
     * Stays null until the first onDraw or setRectType call, and getRect returns it as it is.
     */
    private Rect rect = null;
    /**
     * 摄像头 输出图片大小
     */
    private int photo_width = 1280;
    private int photo_height = 960;
    /**
     * Both are zero until the first draw, so calling setRectType before then gives an empty
     * rectangle at the origin.
     */
    private int screen_width = 0;
    private int screen_height = 0;
    /**
     * 背景蒙版颜色
     */
    private int shadow;
    /**
     * 拐角长度
     */
    private int screenRate;

    /**
     * Defaults to the driving licence frame.
     */
    private int scanType = 3;

    public ScanView(Context context) {
        super(context);
        init(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        shadow = context.getResources().getColor(R.color.ocr_viewfinder_mask);
        // Density is multiplied before truncating to an int, so a density of 1.5 gives 30.
        screenRate = (int) (context.getResources().getDisplayMetrics().density * 20);
    }

    private void initBankRect() {
        initRect(REQUEST_WIDTH_BANK, REQUEST_HEIGHT_BANK);
    }

    private void initDrivingRect() {
        initRect(REQUEST_WIDTH_DRIVING, REQUEST_HEIGHT_DRIVING);
    }

    private void initIdentityRect() {
        initRect(REQUEST_WIDTH_IDENTITY, REQUEST_HEIGHT_IDENTITY);
    }

    private void initPlateRect() {
        initRect(REQUEST_WIDTH_PLATE, REQUEST_HEIGHT_PLATE);
    }

    /**
     * With the default 1280x960 camera size on a 1080x1920 view, a bank card gives w =
     * 1080*720/1280 = 607 and h = 1920*560/960 = 1120. That places the frame at x = 236, y = 400.
     * Each axis is scaled on its own, so the frame covers the same share of the view that the
     * requested size covers of the image.
     */
    private void initRect(int requestWidth,int requestHeight) {

        //若 要求的图片分辨率 宽高过大  则限制成 摄像头输出分辨率
        if (requestWidth > photo_width) requestWidth = photo_width;
        if (requestHeight > photo_height) requestHeight = photo_height;

        //根据分辨率 计算 目标区域的实际位置
        int w = screen_width * requestWidth / photo_width;
        int h = screen_height * requestHeight / photo_height;

        int x = (screen_width - w) / 2;
        int y = (screen_height - h) / 2;

        rect = new Rect(x, y, x + w, y + h);
    }

    private void initVehicleRect() {
        initRect(REQUEST_WIDTH_VEHICLE, REQUEST_HEIGHT_VEHICLE);
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //改变窗口大小时 屏幕自动适配
        screen_width = canvas.getWidth();
        screen_height = canvas.getHeight();

        // The frame is built here from scanType only when none exists yet.
        if (rect == null) {
            setRectType(scanType);
        }

        //画背景蒙版 除了扫描框以外 区域
        paint.setColor(shadow);
        // These four bands cover everything above, left of, right of and below the frame.
        canvas.drawRect(0, 0, screen_width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, screen_width, rect.bottom, paint);
        canvas.drawRect(0, rect.bottom, screen_width, screen_height, paint);

        //画4个直角
        paint.setColor(0xFF00FF00);
        // Each corner is made of two bars, screenRate long and CORNER_WIDTH thick, drawn inside
        // the frame edges.
        canvas.drawRect(rect.left, rect.top, rect.left + screenRate, rect.top + CORNER_WIDTH, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + CORNER_WIDTH, rect.top + screenRate, paint);
        canvas.drawRect(rect.right - screenRate, rect.top, rect.right, rect.top + CORNER_WIDTH, paint);
        canvas.drawRect(rect.right - CORNER_WIDTH, rect.top, rect.right, rect.top + screenRate, paint);
        canvas.drawRect(rect.left, rect.bottom - CORNER_WIDTH, rect.left + screenRate, rect.bottom, paint);
        canvas.drawRect(rect.left, rect.bottom - screenRate, rect.left + CORNER_WIDTH, rect.bottom, paint);
        canvas.drawRect(rect.right - screenRate, rect.bottom - CORNER_WIDTH, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - CORNER_WIDTH, rect.bottom - screenRate, rect.right, rect.bottom, paint);

    }

    /**
     * 设置摄像头输出图片高度
     *
     * @param height 图片高度
     */
    public void setPhotoHeight(int height) {
        // The new height only takes effect when initRect next runs, so the current rect is not
        // rescaled.
        this.photo_height = height;
    }

    /**
     * 设置摄像头输出图片宽度
     *
     * @param width 图片宽度
     */
    public void setPhotoWidth(int width) {
        this.photo_width = width;
    }

    public void setRectType(int type) {
        switch (type){
            case OCRType.TYPE_BANK_CARD:
                initBankRect();
                break;
            case OCRType.TYPE_IDENTITY_CARD:
                initIdentityRect();
                break;
            case OCRType.TYPE_VEHICLE_LICENSE:
                initVehicleRect();
                break;
            case OCRType.TYPE_DRIVING_LICENCE:
                initDrivingRect();
                break;
            case OCRType.TYPE_PLATE_NUMBER:
                initPlateRect();
                break;
            // Unknown types leave the current rectangle as it is.
            default:
                break;
        }
    }

    public void setScanType(int type){
        // onDraw reads this only when no rectangle exists yet.
        scanType = type;
    }
}
