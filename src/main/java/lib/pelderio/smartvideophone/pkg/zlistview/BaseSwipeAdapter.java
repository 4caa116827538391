package lib.pelderio.smartvideophone.pkg.zlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adapter of ZSwipeItem rows. It remembers which positions are open, restores that state when a
 * row view is reused for another position, and in Mode.Single closes the other rows when one
 * starts to open.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
	protected Mode mode = Mode.Single;
	private final Set<Integer> mOpenPositions = new HashSet<>();
	/** Row item -> the position it shows now. */
	private final Map<ZSwipeItem, Integer> mItemPositions = new HashMap<>();
	/** Items rebound to another position whose open state is applied at their next layout. */
	private final Set<ZSwipeItem> mRebound = new HashSet<>();

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
			ZSwipeItem item = (ZSwipeItem) convertView.findViewById(getSwipeLayoutResourceId(position));
			if (item != null) mInitItem(item);
		}
		ZSwipeItem item = (ZSwipeItem) convertView.findViewById(getSwipeLayoutResourceId(position));
		if (item != null) {
			Integer old = mItemPositions.put(item, position);
			if (old == null || old != position) mRebound.add(item);
		}
		fillValues(position, convertView);
		return convertView;
	}

	private void mInitItem(final ZSwipeItem item) {
		item.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onStartOpen(ZSwipeItem swipeItem) {
				if (mode != Mode.Single) return;
				mOpenPositions.clear();
				for (ZSwipeItem other : mItemPositions.keySet()) {
					if (other != swipeItem) other.close();
				}
			}

			@Override
			public void onOpen(ZSwipeItem swipeItem) {
				mOpenPositions.add(mItemPositions.get(swipeItem));
			}

			@Override
			public void onClose(ZSwipeItem swipeItem) {
				mOpenPositions.remove(mItemPositions.get(swipeItem));
			}
		});
		item.addOnLayoutListener(v -> {
			if (!mRebound.remove(v)) return;
			if (mOpenPositions.contains(mItemPositions.get(v))) v.open(false, false);
			else v.close(false, false);
		});
	}
}
