package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.ui.CropModeListItem;

/**
 * Crop mode adapter for selector dialog
 */
public final class CropModeAdapter extends BaseAdapter {

	/**
	 * Crop mode names
	 */
	private String[] modeNames;

	/**
	 * Crop modes
	 */
	private ScreenOrientation[] modes;

	/**
	 * Used to inflate views
	 */
	private Context context;

	/**
	 * Construct adapter
	 *
	 * @param context Parent context
	 */
	public CropModeAdapter(Context context) {
		this.context = context;

		// The code and name arrays are paired by index; the names array must have at least as many
		// entries as codes.
		int[] codes = context.getResources().getIntArray(ArrayIds.cropModeCodes);
		modeNames = context.getResources().getStringArray(ArrayIds.cropModeNames);
		modes = new ScreenOrientation[codes.length];
		for (int i = 0; i < codes.length; ++i) {
			// fromCode may return null for an unknown code, and getView would then fail on
			// mode.code.
			modes[i] = ScreenOrientation.fromCode(codes[i]);
		}
	}

	@Override
	public int getCount() {
		return modes.length;
	}

	@Override
	public Object getItem(int position) {
		return modes[position];
	}

	/**
	 * Get mode with specified index
	 *
	 * @param position Index to get mode at
	 * @return Crop mode at specified position
	 */
	public ScreenOrientation getMode(int position) {
		return modes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gets index of given mode
	 *
	 * @param mode Mode to find index of
	 * @return Index of specified mode or -1 if not found
	 */
	public int indexOf(ScreenOrientation mode) {
		for (int i = 0; i < modes.length; ++i) {
			// Modes are compared by identity; a null argument matches the first null entry.
			if (mode == modes[i]) return i;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					DrawableResIds.iconFirst, parent, false);
		}

		// The inflated layout must be a CropModeListItem, or this cast fails.
		CropModeListItem view = (CropModeListItem) convertView;
		ScreenOrientation mode = modes[position];
		view.label.setText(modeNames[position]);
		// The mode code is used directly as a background resource id.
		view.overlay.setBackgroundResource(mode.code);
		return convertView;
	}
}
