/*
 * Two constants, Single and Multiple, to choose between with this enum.
 */
package lib.pelderio.smartvideophone.pkg.zlistview;

public enum Mode {
	Single,
	Multiple;
}
