/*
 * Implements every SwipeListener callback as an empty method. A subclass can override only the
 * events it needs and inherit the rest. An instance used as is reacts to nothing.
 */
package lib.pelderio.smartvideophone.pkg.zlistview;

public class SimpleSwipeListener implements SwipeListener {


    @Override
    public void onStartOpen(ZSwipeItem swipeItem) {

    }


    @Override
    public void onOpen(ZSwipeItem swipeItem) {

    }

    @Override
    public void onStartClose(ZSwipeItem swipeItem) {

    }

    @Override
    public void onClose(ZSwipeItem swipeItem) {

    }

    @Override
    public void onUpdate(ZSwipeItem swipeItem, int leftOffset, int topOffset) {

    }

    @Override
    public void onHandRelease(ZSwipeItem swipeItem, float xVelocity, float yVelocity) {

    }
}
