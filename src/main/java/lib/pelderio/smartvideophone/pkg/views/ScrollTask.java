/*
 * Animates the Drawer's menu to its open or closed bound off the UI thread. doInBackground starts
 * from the current margins and moves them by the step passed to execute every 10 ms. It hands each
 * pair to onProgressUpdate, which applies it on the UI thread. At the bound it records the new
 * visibility from the step's sign, clears isSliding and returns one final margin; onPostExecute
 * derives the other margin from it and re-enables the content.
 */
package lib.pelderio.smartvideophone.pkg.views;

import android.os.AsyncTask;

class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
    final Drawer drawer;

    ScrollTask(Drawer drawer) {
        super();
        this.drawer = drawer;
    }

    @Override
    protected Integer doInBackground(Integer... speed) {
        // Local copies are advanced in the loop; the shared params are only written from the
        // UI-thread callbacks.
        int leftMargin = drawer.menuLayoutParams.leftMargin;
        int rightMargin = drawer.menuLayoutParams.rightMargin;
        int topMargin = drawer.menuLayoutParams.topMargin;
        int bottomMargin = drawer.menuLayoutParams.bottomMargin;

        switch (drawer.menuOriention) {
            case Drawer.LEFT_MENU:
                // 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
                while (true) {
                    // Positive steps open and negative ones close. From leftMargin -600 with step
                    // 30, the values -570 to -30 are published, and the 20th step reaches 0 and
                    // ends the loop.
                    leftMargin = leftMargin + speed[0];
                    rightMargin = rightMargin - speed[0];

                    // Whichever bound is hit is snapped to exactly, so overshoot by a step that
                    // does not divide menuWidth never reaches the screen.
                    if (leftMargin >= 0) {
                        leftMargin = 0;
                        break;
                    }

                    if (leftMargin <= -drawer.menuWidth) {
                        leftMargin = -drawer.menuWidth;
                        break;
                    }

                    publishProgress(leftMargin, rightMargin);
                    // 为了要有滚动效果产生，每次循环使线程睡眠10毫秒，这样肉眼才能够看到滚动动画。
                    drawer.sleep(10);
                }

                // The new visibility comes from the step's sign: positive means the menu was
                // opened.
                if (speed[0] > 0) {
                    drawer.ismenuLayoutVisible = true;
                } else {
                    drawer.ismenuLayoutVisible = false;
                }
                // Clearing isSliding here, on the worker thread, is what lets the next drag apply
                // the 20 px start test again.
                drawer.isSliding = false;
                return leftMargin;
            case Drawer.RIGHT_MENU:
                // 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
                while (true) {
                    // For a right menu an opening step lowers leftMargin, moving the menu left
                    // from the measured width toward width minus menuWidth.
                    leftMargin = leftMargin - speed[0];
                    rightMargin = rightMargin + speed[0];

                    if (leftMargin >= drawer.getMeasuredWidth()) {
                        leftMargin = drawer.getMeasuredWidth();
                        break;
                    }

                    if (leftMargin <= drawer.getMeasuredWidth() - drawer.menuWidth) {
                        leftMargin = drawer.getMeasuredWidth() - drawer.menuWidth;
                        break;
                    }

                    publishProgress(leftMargin, rightMargin);
                    // 为了要有滚动效果产生，每次循环使线程睡眠10毫秒，这样肉眼才能够看到滚动动画。
                    drawer.sleep(10);
                }

                if (speed[0] > 0) {
                    drawer.ismenuLayoutVisible = true;
                } else {
                    drawer.ismenuLayoutVisible = false;
                }
                drawer.isSliding = false;
                return leftMargin;
            case Drawer.TOP_MENU:
                while (true) {
                    topMargin = topMargin + speed[0];
                    bottomMargin = bottomMargin - speed[0];

                    // Vertical menus: on exit only bottomMargin is set to its end value, and that
                    // is what is returned; onPostExecute derives the other margin from it.
                    if (topMargin <= -drawer.menuHeight) {
                        bottomMargin = drawer.getMeasuredHeight();

                        break;
                    }

                    if (topMargin >= 0) {
                        bottomMargin = drawer.getMeasuredHeight() - drawer.menuHeight;
                        break;
                    }
                    publishProgress(topMargin, bottomMargin);
                    // 为了要有滚动效果产生，每次循环使线程睡眠10毫秒，这样肉眼才能够看到滚动动画。
                    drawer.sleep(10);
                }
                if (speed[0] > 0) {
                    drawer.ismenuLayoutVisible = true;
                } else {
                    drawer.ismenuLayoutVisible = false;
                }
                drawer.isSliding = false;
                return bottomMargin;
            case Drawer.BOTTOM_MENU:
                while (true) {
                    // Bottom menu: a positive step lowers topMargin and raises bottomMargin until
                    // bottomMargin reaches 0.
                    topMargin = topMargin - speed[0];
                    bottomMargin = bottomMargin + speed[0];

                    if (bottomMargin <= -drawer.menuHeight) {
                        topMargin = drawer.getMeasuredHeight();
                        break;
                    }

                    if (bottomMargin >= 0) {
                        topMargin = drawer.getMeasuredHeight() - drawer.menuHeight;
                        break;
                    }
                    publishProgress(topMargin, bottomMargin);
                    // 为了要有滚动效果产生，每次循环使线程睡眠10毫秒，这样肉眼才能够看到滚动动画。
                    drawer.sleep(10);
                }
                if (speed[0] > 0) {
                    drawer.ismenuLayoutVisible = true;
                } else {
                    drawer.ismenuLayoutVisible = false;
                }
                drawer.isSliding = false;
                return topMargin;
        }
        // Reached only for an orientation outside the four constants; onPostExecute then does
        // nothing.
        return null;

    }

    @Override
    protected void onPostExecute(Integer speed) {
        // Runs on the UI thread after a completed animation, not for a cancelled one. The argument
        // is the final margin from doInBackground. The other margin is recomputed so the pair sums
        // to the measured size minus the menu size, matching the drag handlers.
        if (speed != null) {
            switch (drawer.menuOriention) {
                case Drawer.LEFT_MENU:
                    // Left example: width 1080 and menuWidth 600; a final 0 gives rightMargin 480,
                    // and a final -600 gives 1080.
                    drawer.menuLayoutParams.leftMargin = speed;
                    drawer.menuLayoutParams.rightMargin = drawer.getMeasuredWidth()
                            - drawer.menuWidth - speed;
                    drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                    break;
                case Drawer.RIGHT_MENU:
                    drawer.menuLayoutParams.leftMargin = speed;
                    drawer.menuLayoutParams.rightMargin = drawer.getMeasuredWidth()
                            - drawer.menuWidth - speed;
                    drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                    break;
                case Drawer.TOP_MENU:
                    // Top example: height 1920, menuHeight 400, final bottomMargin 1520 gives
                    // topMargin 0.
                    drawer.menuLayoutParams.bottomMargin = speed;
                    drawer.menuLayoutParams.topMargin = drawer.getMeasuredHeight()
                            - drawer.menuHeight - speed;
                    drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                    break;
                case Drawer.BOTTOM_MENU:
                    drawer.menuLayoutParams.topMargin = speed;
                    drawer.menuLayoutParams.bottomMargin = drawer.getMeasuredHeight()
                            - drawer.menuHeight - speed;
                    drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);

                    break;
            }
            // Content is re-enabled after every finished open or close.
            drawer.isFocuscentertLayout(true);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... leftMargin) {
        // Applies one published pair on the UI thread: index 0 is leftMargin or topMargin and
        // index 1 the opposite margin, depending on the axis.
        switch (drawer.menuOriention) {
            case Drawer.LEFT_MENU:
                drawer.menuLayoutParams.leftMargin = leftMargin[0];
                drawer.menuLayoutParams.rightMargin = leftMargin[1];
                drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                break;
            case Drawer.RIGHT_MENU:
                drawer.menuLayoutParams.leftMargin = leftMargin[0];
                drawer.menuLayoutParams.rightMargin = leftMargin[1];
                drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                break;
            case Drawer.TOP_MENU:
                drawer.menuLayoutParams.topMargin = leftMargin[0];
                drawer.menuLayoutParams.bottomMargin = leftMargin[1];
                drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                break;
            case Drawer.BOTTOM_MENU:
                drawer.menuLayoutParams.topMargin = leftMargin[0];
                drawer.menuLayoutParams.bottomMargin = leftMargin[1];
                drawer.menuLayout.setLayoutParams(drawer.menuLayoutParams);
                break;
        }
    }
}
