/*
 * Declares six callbacks, each given the ZSwipeItem: open and close start and finish, offset
 * updates, and release velocities.
 */
package lib.pelderio.smartvideophone.pkg.zlistview;

public interface SwipeListener {

    public void onStartOpen(ZSwipeItem swipeItem);
    public void onOpen(ZSwipeItem swipeItem);
    public void onStartClose(ZSwipeItem swipeItem);
    public void onClose(ZSwipeItem swipeItem);
    public void onUpdate(ZSwipeItem swipeItem, int leftOffset, int topOffset);
    public void onHandRelease(ZSwipeItem swipeItem, float xVelocity, float yVelocity);
}
