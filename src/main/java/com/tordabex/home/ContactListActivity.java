/*
 * Shows contacts from ContactStorage in a list. The user can add a contact through a dialog or
 * delete one with a long press, and the whole list is saved after each change. If storage returns
 * no contacts, default contacts are created at start. A protection switch is kept in the default
 * shared preferences under "contact_modify_switch". Turning it on needs a logged-in user whose
 * expiry time is still ahead and a visible list, and it then closes the screen. Saves pass the
 * activity's own contacts list after the adapter's insert and remove calls, so those calls must
 * change that same list.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordabex.bean.ContactBean;
import com.tordabex.account.UserManager;
import com.tordabex.util.ActivityTracker;
import com.tordabex.util.ToastUtils;
import com.tordabex.home.adapter.ContactAdapter;
import com.tordabex.home.dialog.ContactStorage;
import com.location.jiaotu.R;

import io.virtualapp.bean.UserBean;

import java.util.List;

public class ContactListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private View emptyView;
    private TextView protectText;
    private View protectIndicator;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter at creation and saved after each add or delete.
     */
    private List<ContactBean> contacts;
    private ContactAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContactListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);

        setContentView(R.layout.b_);

        toolbar = findViewById(R.id.s6);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        protectIndicator = findViewById(R.id.gg);
        // Clears any click listener on the indicator view.
        protectIndicator.setOnClickListener(null);
        contacts = ContactStorage.loadContacts(this);
        // Falls back to the default contacts when storage returns an empty list.
        if (contacts.size() == 0) {
            contacts = ContactStorage.createDefaultContacts(this);
        }

        protectText = findViewById(R.id.pl);
        protectText.setOnClickListener(v -> onProtectClick(v));

        recyclerView = findViewById(R.id.p1);
        emptyView = findViewById(R.id.fa);
        findViewById(R.id.bd).setOnClickListener(v -> onAddClick(v));
        // Needs protectText and protectIndicator, which are found above; calling it earlier would
        // hit null views.
        updateProtectState();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter(contacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContactAdapter.ContactItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter.setOnItemLongClickListener(new ContactAdapter.ContactItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                new AlertDialog.Builder(ContactListActivity.this)
                        .setMessage("确定删除吗")
                        .setNegativeButton("取消", null)
                        .setPositiveButton(R.string.od, (dialog, which) -> {
                            confirmDelete(position, dialog, which);
                        })
                        .show();
            }

            private void confirmDelete(int position, DialogInterface dialog, int which) {
                // With only one contact, position can only be 0, so both branches remove the
                // tapped item when the position is valid.
                if (contacts.size() > 1) {
                    adapter.removeContact(position);
                } else {
                    adapter.removeContact(0);
                }
                // Hides the list and shows the empty view once the last contact is gone.
                refreshEmptyState();
                ContactStorage.saveContacts(ContactListActivity.this, contacts);
            }
        });
    }


    private void onProtectClick(View v) {
        toggleProtection();
    }


    private void onAddClick(View v) {
        // refreshEmptyState runs right after the dialog opens, before anything is added. The
        // dialog's add button calls it again after inserting.
        showAddContactDialog();
        refreshEmptyState();
    }

    private void showAddContactDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.aj, null);
        final EditText nameInput = dialogView.findViewById(R.id.bf);
        final EditText phoneInput = dialogView.findViewById(R.id.bg);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog dialog = alertDialogBuilder.show();

        dialogView.findViewById(R.id.vu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field shows its own toast, so both can appear at once. The dialog
                // stays open until both fields have text.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtils.show("名字不为空");
                }
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtils.show("电话号码不为空");
                }
                if (!TextUtils.isEmpty(nameInput.getText().toString()) && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ContactBean contact = new ContactBean(nameInput.getText().toString(), phoneInput.getText().toString(), "手机");
                    // New contacts go to the top of the list, at index 0.
                    adapter.insertContact(0, contact);
                    ContactStorage.saveContacts(ContactListActivity.this, contacts);
                    refreshEmptyState();
                    dialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.mz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the switch, which defaults to false when unset, and sets the text, its colour and the
     * indicator to match.
     */
    private void updateProtectState() {
        boolean isProtect = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("contact_modify_switch", false);
        if (isProtect) {
            protectText.setText(R.string.du);
            protectText.setTextColor(getResources().getColor(R.color.cm));
            protectIndicator.setVisibility(View.VISIBLE);
        } else {
            protectText.setText(R.string.m8);
            protectText.setTextColor(getResources().getColor(R.color.ab));
            protectIndicator.setVisibility(View.GONE);
        }
    }

    public void toggleProtection() {
        // getEtm is treated as seconds and multiplied by 1000 to compare with the clock in
        // milliseconds. For example, an etm of 1,700,000,000 becomes 1,700,000,000,000 ms. The
        // cast to long happens before the multiply, so the product does not overflow int.
        UserBean user = UserManager.getUser();
        // Protection is only available while the user's membership has not expired
        if (user == null || ((long) user.getEtm()) * 1000 < System.currentTimeMillis()) {
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(R.string.ic)
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            alertDialog.show();
        } else {
            boolean isProtect = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("contact_modify_switch", false);
            if (!isProtect) {
                // Turning protection on needs the list to be visible, which is the state
                // refreshEmptyState sets when at least one contact exists.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("contact_modify_switch", true).apply();
                    updateProtectState();
                    ToastUtils.show("通讯录保护成功");
                    protectIndicator.setVisibility(View.VISIBLE);
                    // Closes the screen right after protection is enabled.
                    finish();
                } else {
                    ToastUtils.show("请先添加通讯录");
                }
            } else {
                // Turning protection off needs no list check and keeps the screen open.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("contact_modify_switch", false).apply();
                updateProtectState();
                ToastUtils.show("通讯录保护关闭");
                protectIndicator.setVisibility(View.GONE);
            }
        }
    }

    private void refreshEmptyState() {
        // The choice depends only on the list size.
        if (contacts.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == android.R.id.home)) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
