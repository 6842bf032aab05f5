/*
 * Builds the expandable list from a map of results keyed by category. The constructor registers
 * the adapter with the check screen as its status listener and takes a first snapshot. Each
 * notifyDataSetChanged takes a new snapshot before the list redraws. The status callback switches
 * empty groups from the checking text to the safe text. Groups follow the order of the categories
 * array, and group and child ids are plain positions.
 */
package app.core.privacy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.special.privacysecurity.R;
import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.privacy.scan.model.RiskCategory;
import app.core.privacy.scan.model.RiskItem;

/**
 * The privacy check's list: one group per category with what the scan found in it (checking, safe
 * or the number of risks), and the found risks as its children. The scan fills the lists on its own
 * threads, so the list shows a copy taken on each notifyDataSetChanged.
 */
public class RiskListAdapter extends BaseExpandableListAdapter implements StatusChangeListener {
    /**
     * Shared with the scan, which adds to it; this class only reads it, inside copyResults.
     */
    private final HashMap<RiskCategory, ArrayList<RiskItem>> results;
    private final RiskCategory[] categories;
    private final PrivacySecurityCheckActivity activity;
    /**
     * Holds one list per category, at the same index as in categories. Every getter reads this
     * snapshot, so counts stay fixed between two notifications even while results grows.
     */
    private final List<List<RiskItem>> shown = new ArrayList<>();
    /**
     * False until the status callback. While false, a group with no risks reads as checking rather
     * than safe.
     */
    private boolean scanDone;

    public RiskListAdapter(HashMap<RiskCategory, ArrayList<RiskItem>> results, RiskCategory[] categories,
                           PrivacySecurityCheckActivity activity) {
        this.results = results;
        this.categories = categories;
        this.activity = activity;
        // Registers this adapter with the screen so that the header's outcome reaches
        // onStatusChanged.
        PrivacySecurityCheckActivity.setStatusListener(activity, this);
        copyResults();
    }

    private void copyResults() {
        shown.clear();
        for (RiskCategory category : categories) {
            List<RiskItem> items = results.get(category);
            // A category with no entry in the map still gets an empty group. That keeps shown at
            // categories.length lists, so a group position from the list always has a list to
            // read.
            shown.add(items == null ? new ArrayList<RiskItem>() : new ArrayList<>(items));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Takes the snapshot first, so the views that super makes the list rebuild read the new
        // counts.
        copyResults();
        super.notifyDataSetChanged();
    }

    @Override
    public void onStatusChanged(byte state) {
        // The state value is not read. Any outcome means the scan has ended, and that is all the
        // group text needs.
        scanDone = true;
        notifyDataSetChanged();
    }

    private List<RiskItem> items(int groupPosition) {
        return shown.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items(groupPosition).size();
    }

    @Override
    public RiskCategory getGroup(int groupPosition) {
        return categories[groupPosition];
    }

    @Override
    public RiskItem getChild(int groupPosition, int childPosition) {
        return items(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getTitleRes());
        int count = getChildrenCount(groupPosition);
        // With 2 risks the group shows the plural text for 2. With 0 risks it shows the safe text
        // after the status callback and the checking text before it.
        String status = count > 0 ? activity.getResources().getQuantityString(R.plurals.privacy_group_risks, count, count)
                : activity.getString(scanDone ? R.string.privacy_group_safe : R.string.privacy_group_checking);
        ((TextView) view.findViewById(android.R.id.text2)).setText(status);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
