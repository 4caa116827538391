package com.pelderio.smartvideophone.dadi;

// Scrolls the image vertically at a constant speed until the duration has elapsed.
class SmoothScrollRunnable implements Runnable {

    float duration;
    long startTime;
    float speed;
    mPhotoImageView imageView;

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        float currentMs = Math.min(duration, currentTime - startTime);
        // Moves only the part not yet applied. At 0.5 px/ms after 40 ms the total is 20, so if 15
        // was applied it moves 5. lastScrollY must be 0 before a new scroll.
        float delta = (speed * currentMs) - imageView.lastScrollY;
        imageView.postTranslate(0f, delta);
        imageView.lastScrollY = speed * currentMs;

        if(currentMs < duration){
            imageView.handler.post(this);
        }
    }
}
