/*
 * Backs a RecyclerView contact list that mixes letter header rows (type 1, LetterItem) with
 * contact rows (type 2, ContactModel), and tracks which contacts are picked. setItems replaces the
 * rows. getItemViewType hands each entry's type to onCreateViewHolder, which inflates the matching
 * layout, and onBindViewHolder casts the entry to match. Selection lives in one ordered set that
 * is shared by the row holders, the toggle and bulk methods, and getSelected. toggleSelected,
 * clearSelection and select-all also pass that same set to the SelectionListener.
 * findPositionByLetter and getSectionLetters scan the rows so an index bar can jump to a section.
 */
package com.privevia.assemble.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import contacts.ContactEntry;
import contacts.LetterItem;
import res.LayoutIds;
import res.ResId;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the adapter's own live selection set, not a copy, so a kept reference also shows
     * later toggles.
     */
    public interface SelectionListener {
        void onSelectionChanged(Set<ContactModel> selected);
    }

    private List<ContactEntry> items = new ArrayList<>();
    /**
     * Keeps insertion order and holds no duplicates; whether a contact counts as selected depends
     * on ContactModel's equals and hashCode.
     */
    private LinkedHashSet<ContactModel> selectedContacts = new LinkedHashSet<>();
    private SelectionListener selectionListener;

    /**
     * 根据文本查找位置
     *
     * @param letter
     * @return
     */
    public int findPositionByLetter(String letter) {
        // Returns the first row whose header letter or contact name starts with letter, or -1.
        // Example: rows [header A, Alice, header B, Bob] with letter "B" give 2. Contacts are
        // checked too, so a name starting with B listed before the B header would be returned
        // instead.
        for (int i = 0; i < items.size(); i++) {
            ContactEntry entry = items.get(i);
            String letterOrName = "";
            if (entry.getType() == 1) {
                letterOrName = ((LetterItem) entry).getLetter();
            } else if (entry.getType() == 2) {
                ContactModel contactModel = (ContactModel) entry;
                letterOrName = contactModel.getContactName();
            }
            // Rows with an empty letter or name, and entries of any other type, are skipped, so
            // substring never runs on an empty string.
            if (!TextUtils.isEmpty(letterOrName)) {
                String compareLetter = letterOrName.substring(0, 1);
                if (TextUtils.equals(letter, compareLetter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取某个分组下面的全部首字母
     *
     * @param letter
     * @return
     */
    public List<String> getSectionLetters(String letter) {
        List<String> letters = new ArrayList<>();
        // flag turns on at the header equal to letter, and the loop stops at the next header, so
        // only that section's contacts are looked at. Example: header #, contacts 1a, @b, 1c, then
        // header A yields [1, @] in first-seen order. A letter with no header gives an empty list.
        boolean flag = false;
        for (ContactEntry entry : items) {
            if (entry.getType() == 1) {
                if (TextUtils.equals(letter, ((LetterItem) entry).getLetter())) {
                    flag = true;
                } else if (flag) {
                    break;
                }
            } else if (entry.getType() == 2) {
                String name = ((ContactModel) entry).getContactName();
                // A contact with no name has no letter to add.
                if (flag && !TextUtils.isEmpty(name)) {
                    String compareLetter = name.substring(0, 1);
                    if(!letters.contains(compareLetter)){
                        letters.add(compareLetter);
                    }
                }
            }
        }
        return letters;
    }

    /**
     * 设置为选择模式
     *
     * @param isAll 是否全选
     */
    public void setSelectionMode(boolean isAll) {
        // Select-all adds every contact row and skips headers; contacts already in the set are not
        // added twice. Deselect goes through clearSelection, which already redraws and calls the
        // listener.
        if (isAll) {
            for (ContactEntry entry : items) {
                if (entry instanceof ContactModel) {
                    selectedContacts.add((ContactModel) entry);
                }
            }
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedContacts);
            }
        } else {
            clearSelection();
            notifyDataSetChanged();
        }

    }

    /**
     * 添加一些内容为已选择
     *
     * @param arrayList
     */
    public void addSelected(ArrayList<ContactModel> arrayList) {
        // Redraws the rows but, unlike toggleSelected, doesn't call the selection listener;
        // arrayList must not be null.
        selectedContacts.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * 设置内容
     *
     * @param entries
     */
    public void setItems(List<ContactEntry> entries) {
        // A null list leaves the current rows as they are. Otherwise the entries are copied into
        // the adapter's own list, so later changes to entries don't show.
        if (entries == null) {
            return;
        }
        items.clear();
        items.addAll(entries);
        this.notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 切换选择
     *
     * @param model
     */
    public void toggleSelected(ContactModel model) {
        // Every toggle redraws the whole list, so each visible ContactHolder re-reads its checked
        // state from the set.
        if (selectedContacts.contains(model)) {
            selectedContacts.remove(model);
        } else {
            selectedContacts.add(model);

        }
        this.notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedContacts);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactAdapter.ContactHolder) {
            ContactModel contact = (ContactModel) items.get(position);
            ((ContactHolder) holder).bind(contact);
        } else if (holder instanceof ContactAdapter.SectionHolder) {
            LetterItem item = (LetterItem) items.get(position);
            ((SectionHolder) holder).bind(item);
        } else {
            throw new RuntimeException("invalid holder type");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        View view;
        // viewType comes from getItemViewType, that is, ContactEntry.getType(); any type other
        // than 1 or 2 stops with an exception.
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(mContext).inflate(LayoutIds.contactLetterItem, parent, false);
                return new ContactAdapter.SectionHolder(view);
            }
            case 2: {
                view = LayoutInflater.from(mContext).inflate(LayoutIds.contactItem, parent, false);
                return new ContactAdapter.ContactHolder(view);
            }
            default: {
                throw new RuntimeException("invalid item type");
            }
        }
    }

    /**
     * 清空已选择
     */
    public void clearSelection() {
        selectedContacts.clear();
        this.notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedContacts);
        }

    }

    class SectionHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SectionHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) (itemView.findViewById(ResId.letterText));
        }

        public void bind(LetterItem item) {
            titleView.setText(item.getLetter());
        }
    }

    class ContactHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView numberView;
        private ToggleButton checkBox;

        public ContactHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ResId.contactName);
            numberView = (TextView) itemView.findViewById(ResId.contactNumber);
            checkBox = (ToggleButton) itemView.findViewById(ResId.contactCheck);
            // The toggle only shows state; because it is not clickable, taps reach the row's click
            // listener, which does the toggling.
            checkBox.setClickable(false);
        }

        public void bind(final ContactModel model) {
            nameView.setText(model.getContactName());
            numberView.setText(model.getNumber());

            // The checked state is set in both branches because holders are reused for other
            // contacts.
            if (getSelected().contains(model)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // A new listener is set on each bind so that a click acts on the contact now shown in
            // this recycled row.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelected(model);
                }
            });
        }
    }

    /**
     * 获取选择的联系人
     *
     * @return
     */
    public Set<ContactModel> getSelected() {
        // Returns the live set itself; callers that change it change the adapter's selection
        // without a redraw.
        return selectedContacts;
    }


}
