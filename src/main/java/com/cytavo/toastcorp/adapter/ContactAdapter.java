/*
 * Feeds a contact list in which each row shows a name and number, a letter header above the first
 * row of each letter group, and a check box. The section index of a row is the char code of the
 * first char of its sortLetters. A header is shown when the row is the first one whose upper-cased
 * first char has that code. Check state lives in selectedItems, which holds model objects rather
 * than positions, so it stays with a contact when the list is replaced or reordered.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.model.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> items;
	private Context context;
    /**
     * Compared by List.contains, so it relies on SortModel equality; setItems leaves it untouched.
     */
    private List<SortModel> selectedItems;

	public ContactAdapter(Context mContext, List<SortModel> itemList) {
		this.context = mContext;
        this.selectedItems=new ArrayList<SortModel>();
		if (itemList == null) {
			items = new ArrayList<SortModel>();
		} else {
			items = itemList;
		}
	}

	public void setItems(List<SortModel> itemList) {
		if (itemList == null) {
			items = new ArrayList<SortModel>();
		} else {
			items = itemList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
        final SortModel item = items.get(i);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater factory = LayoutInflater.from(context);
			view = factory.inflate(R.layout.item_contact, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.numberView=(TextView)view.findViewById(R.id.number);
			holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            holder.checkBox=(CheckBox)view.findViewById(R.id.cbChecked);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Example: sortLetters A, A, B give positions 0 and 2 a header and hide it at position 1,
		// since getPositionForSection('A') returns 0.
		int section = getSectionForPosition(i);
		if (i == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(item.sortLetters);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}
		holder.titleView.setText(items.get(i).name);
        holder.numberView.setText(items.get(i).number);
        holder.checkBox.setChecked(isChecked(item));
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char as an int, so 'A' gives 65; sortLetters must be non-empty or charAt
		// throws.
		return items.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// No row matches; getView then hides the header because no position equals -1.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public static class ViewHolder {
 		public CheckBox checkBox;
		public TextView titleView;
        public TextView numberView;
		public TextView catalogView;
	}

    private boolean isChecked(SortModel item) {
        return selectedItems.contains(item);
    }

    /**
     * Only changes selectedItems; the check box follows on the next getView, so callers must
     * refresh the list themselves.
     */
    public void toggleSelection(int i) {
        if (isChecked(items.get(i))) {
            deselect(i);
        } else {
            select(i);
        }
    }

    private void select(int i) {
        if (!selectedItems.contains(items.get(i))) {
            selectedItems.add(items.get(i));
        }
    }

    private void deselect(int i) {
        if (selectedItems.contains(items.get(i))) {
            selectedItems.remove(items.get(i));
        }
    }
    /**
     * Returns the adapter's own list rather than a copy, so changes made through it change which
     * rows show as checked.
     */
    public List<SortModel> getSelectedItems(){
        return selectedItems;
    }
}
