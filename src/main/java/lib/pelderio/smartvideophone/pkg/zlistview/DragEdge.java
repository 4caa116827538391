/*
 * Four edge constants, Left, Right, Top and Bottom, for dragging.
 */
package lib.pelderio.smartvideophone.pkg.zlistview;

public enum DragEdge {
	Left,
	Right,
	Top,
	Bottom;
}
