/*
 * Drives the contact list screen under Robolectric with the Backend rule. The first test follows
 * the stored list: ten defaults saved on first open, additions placed on top, and deletions by
 * long press and confirm. Every change is written through ContactStorage, and the empty view is
 * swapped in at zero. The second test checks the protection switch. It shows the membership dialog
 * for no user or a free user, turns on for a member and closes the screen, turns off on a reopened
 * screen, and refuses when no contacts remain. The switch is kept under contact_modify_switch in
 * the default preferences.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.location.jiaotu.R;
import com.tordabex.account.UserManager;
import com.tordabex.bean.ContactBean;
import com.tordabex.home.dialog.ContactStorage;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Views;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    @Rule
    public Backend backend = new Backend();

    private static ContactListActivity open() {
        // setup runs create through resume, and idling then lets posted main-thread work fill the
        // list before a test reads it.
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(ContactListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.p1);
        // Measuring and laying out at a fixed 480 by 4000 pixels makes the RecyclerView bind rows,
        // so view holders exist to look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String nameAt(ContactListActivity activity, int position) {
        // Works only for positions whose rows fit in the laid-out height, since rows off screen
        // have no view holder.
        return Views.text(list(activity).findViewHolderForAdapterPosition(position).itemView, R.id.mh);
    }

    /** Long press on the row, then the dialog's confirm button. */
    private static void delete(ContactListActivity activity, int position) {
        list(activity).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm button's label is checked first, so a different alert showing here fails the
        // test instead of deleting something.
        assertEquals(activity.getString(R.string.od), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void add(ContactListActivity activity, String name, String number) {
        activity.findViewById(R.id.bd).performClick();
        // The add button shows a dialog with two fields and a confirm control, which
        // getLatestDialog picks up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bf)).setText(name);
        ((EditText) dialog.findViewById(R.id.bg)).setText(number);
        dialog.findViewById(R.id.vu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean protectionOn(ContactListActivity activity) {
        // Reads the saved switch directly, and a missing key counts as off.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("contact_modify_switch", false);
    }

    @Test
    public void defaultsAreSavedThenContactsAreAddedOnTopAndDeleted() {
        ContactListActivity activity = open();
        List<ContactBean> stored = ContactStorage.loadContacts(activity);
        // The first open writes ten defaults, and the list and storage agree on order from
        // position 0.
        assertEquals(10, stored.size());
        assertEquals("颜回", stored.get(0).getName());
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("颜回", nameAt(activity, 0));

        // each empty field gets its toast and the dialog stays until both are filled
        activity.findViewById(R.id.bd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both checks run on a single click, so two toasts appear before anything is saved.
        dialog.findViewById(R.id.vu).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("名字不为空"));
        assertTrue(ShadowToast.showedToast("电话号码不为空"));
        ((EditText) dialog.findViewById(R.id.bf)).setText("曾参");
        dialog.findViewById(R.id.vu).performClick();
        // With the name filled, only the number toast is added, bringing the count to three.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("电话号码不为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.bg)).setText("13800000000");
        dialog.findViewById(R.id.vu).performClick();
        // Idling lets the save and the list update run before the dialog and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("曾参", nameAt(activity, 0));
        stored = ContactStorage.loadContacts(activity);
        assertEquals(11, stored.size());
        assertEquals("13800000000", stored.get(0).getPhonenumber());
        // New contacts go to index 0 of storage, with a type string the dialog never asks for.
        assertEquals("手机", stored.get(0).getType());

        // a long press and confirm deletes the row and saves
        delete(activity, 1);
        // Position 1 held 颜回, the first default, so deleting it moves the next default up to index
        // 1 while the added contact stays at 0.
        stored = ContactStorage.loadContacts(activity);
        assertEquals(10, stored.size());
        assertEquals("曾参", stored.get(0).getName());
        assertEquals("闵子骞", stored.get(1).getName());
        assertEquals("闵子骞", nameAt(activity, 1));

        // the empty view follows the count
        View empty = activity.findViewById(R.id.fa);
        // Deletes from the top until empty, checking at each step that the empty view stays hidden
        // while any row remains.
        while (list(activity).getAdapter().getItemCount() > 0) {
            assertEquals(View.GONE, empty.getVisibility());
            delete(activity, 0);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // At zero the list is hidden as well, and storage stays empty instead of being refilled
        // with defaults.
        assertEquals(View.GONE, activity.findViewById(R.id.p1).getVisibility());
        assertEquals(0, ContactStorage.loadContacts(activity).size());
        // A single addition after emptying shows the list again and hides the empty view.
        add(activity, "有若", "13900000000");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.p1).getVisibility());
        assertEquals(1, ContactStorage.loadContacts(activity).size());
    }

    /** Clicks the protection text; returns the membership dialog's message, or null if none showed. */
    private static String clickProtect(ContactListActivity activity) {
        // The previous latest dialog is kept, so a click that shows nothing new is not mistaken
        // for one that does.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.pl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, the same dialog as before, or one already closed all count as nothing shown.
        if (dialog == null || dialog == before || !dialog.isShowing()) {
            return null;
        }
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissed so the next click starts with no dialog open.
        dialog.dismiss();
        return message;
    }

    @Test
    public void protectionIsForMembersOnly() {
        ContactListActivity activity = open();
        TextView protect = activity.findViewById(R.id.pl);
        // m8 is the label while protection is off, and du while it is on, as the reopened screen
        // shows below.
        assertEquals(activity.getString(R.string.m8), protect.getText().toString());
        String membersOnly = activity.getString(R.string.ic);

        // no user, then a free user: the membership dialog, nothing switched
        assertEquals(membersOnly, clickProtect(activity));
        // After logIn the user exists but has etm 0, which the screen still treats as not a
        // member.
        Backend.logIn();
        assertEquals(0, UserManager.getUser().getEtm());
        assertEquals(membersOnly, clickProtect(activity));
        assertFalse(protectionOn(activity));
        assertFalse(activity.isFinishing());

        // a member, made only by a paid order at the billing stand-in
        backend.becomeMember();
        // A member gets no dialog: the switch is saved as on, a toast confirms it, and the screen
        // finishes.
        assertNull(clickProtect(activity));
        assertTrue(protectionOn(activity));
        assertEquals("通讯录保护成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // reopened: shown on, and switched off without closing
        activity = open();
        protect = activity.findViewById(R.id.pl);
        assertEquals(activity.getString(R.string.du), protect.getText().toString());
        // The gg view shows only while protection is on and is hidden again when it is switched
        // off.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gg).getVisibility());
        assertNull(clickProtect(activity));
        assertFalse(protectionOn(activity));
        assertEquals("通讯录保护关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.m8), protect.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gg).getVisibility());
        assertFalse(activity.isFinishing());

        // with no contacts it refuses
        while (list(activity).getAdapter().getItemCount() > 0) {
            // Deletes every contact so storage is empty; the switch must then refuse even for a
            // member.
            delete(activity, 0);
        }
        // The refusal leaves the switch off and keeps the screen open.
        assertNull(clickProtect(activity));
        assertFalse(protectionOn(activity));
        assertEquals("请先添加通讯录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
