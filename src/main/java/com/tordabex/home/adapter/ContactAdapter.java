/*
 * Shows ContactBean items as rows with a fixed avatar drawable, name, phone number and type. Taps
 * and long presses go to optional listeners with the row's current layout position. The
 * constructor stores the caller's list itself, so insertContact and removeContact change that list
 * and then tell RecyclerView which rows moved.
 */
package com.tordabex.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.bean.ContactBean;
import com.location.jiaotu.R;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private List<ContactBean> contacts;
    private ContactItemClickListener clickListener;
    private ContactItemLongClickListener longClickListener;

    public ContactAdapter(List<ContactBean> contacts) {

        this.contacts = contacts;
    }

    public void setOnItemClickListener(ContactItemClickListener itemClickListener) {

        this.clickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ContactItemLongClickListener itemLongClickListener) {

        this.longClickListener = itemLongClickListener;
    }

    @Override

    @NonNull
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.b9, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int i) {
        ContactBean contact = contacts.get(i);
        holder.avatar.setImageResource(R.drawable.ht);
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getPhonenumber());
        holder.typeView.setText(contact.getType());
        //添加点击监听器
        if (clickListener != null) {
            // Listeners are attached only at bind time, so a listener set after rows are shown
            // reaches only rows bound afterwards.
            holder.itemView.setOnClickListener(view -> handleClick(holder, view));
        }
        //添加长摁监听器
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(view -> handleLongClick(holder, view));
        }
    }

    private void handleClick(ContactViewHolder holder, View view) {

        // getLayoutPosition is read when the tap happens, so after an insert or remove it reports
        // the row's new index, not the one it was bound with.
        clickListener.onItemClick(view, holder.getLayoutPosition());
    }

    private boolean handleLongClick(ContactViewHolder holder, View view) {

        longClickListener.onItemLongClick(view, holder.getLayoutPosition());
        // Returning true consumes the long press, so the row's click listener does not also fire
        // for it.
        return true;
    }

    @Override
    public int getItemCount() {

        return contacts.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, phoneView, typeView;
        ImageView avatar;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.mg);
            nameView = itemView.findViewById(R.id.mh);
            phoneView = itemView.findViewById(R.id.o5);
            typeView = itemView.findViewById(R.id.o7);
        }
    }

    public void insertContact(int position, final ContactBean contact) {
        // Out-of-range positions are clamped: with 3 contacts, 7 becomes 3 (append) and -2 becomes
        // 0.
        if (position > contacts.size())
            position = contacts.size();
        if (position < 0)
            position = 0;
        contacts.add(position, contact);
        notifyItemInserted(position);
        // After an add the size is always greater than position, so this always runs; inserting at
        // 1 into 3 contacts leaves 4 and rebinds rows 1 to 3.
        if (position != contacts.size()) {
            notifyItemRangeChanged(position, contacts.size() - position);
        }
    }
    public ContactBean removeContact(final int position) {
        // Positions at or past the end give null; a negative one is passed on to List.remove.
        if (position > contacts.size() - 1) return null;
        final ContactBean removed = contacts.remove(position);
        notifyItemRemoved(position);
        // Only rows after the removed one shift: removing index 2 of 5 rebinds rows 2 and 3, while
        // removing the last row skips this.
        if (position != contacts.size()) {
            notifyItemRangeChanged(position, contacts.size() - position);
        }
        return removed;
    }

    /**
     * With the position as view type, a row holder is only reused at its own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public interface ContactItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ContactItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
