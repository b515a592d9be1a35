/*
 * Robolectric tests that drive personalentry, orderdetail, orderdetail2 and ProfileActivity
 * against an in-memory Firebase tree. Every test starts from an empty Users tree with user u1
 * signed in and this object listening on that user's orders, so stored always holds the latest
 * snapshot. Helpers fill and submit personalentry's form, seed orders directly and switch the
 * shadowed network state.
 */
package com.school.bookbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class BookBuddyTest implements ValueEventListener {
    static final String PHONE = "+919876543210";
    DatabaseReference users = FirebaseDatabase.getInstance().getReference("Users");
    DatabaseReference orders = users.child("u1").child(PHONE);
    DataSnapshot stored;

    /**
     * removeValue must come first, because the database singleton keeps data between tests.
     * Registering afterwards makes stored start as the empty snapshot.
     */
    @Before
    public void signIn() {
        users.removeValue();
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser("u1", PHONE));
        orders.addValueEventListener(this);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        stored = snapshot;
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    static ConnectivityManager network() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    /** Wi-Fi starts off. */
    static void offline() {
        // With Wi-Fi already off, this leaves no connected network.
        shadowOf(network().getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(false);
    }

    static void wifiOnly() {
        // Drops the mobile entry entirely and connects Wi-Fi, so a connectivity check passes only
        // if it accepts Wi-Fi.
        shadowOf(network()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network().getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(true);
    }

    /**
     * Joins the texts of the given views with single spaces, e.g. "200.50 +20.00 +40.00 220.50"
     * for the four summary views.
     */
    static String text(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            s += " " + ((TextView) a.findViewById(id)).getText();
        }
        return s.trim();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    void admin(String dis, String ship) {
        // These keys sit beside u1 under Users, so the write never reaches the orders listener.
        users.child("admin").child("dis").setValue(dis);
        users.child("admin").child("ship").setValue(ship);
    }

    personalentry entry(String name, String no, String add) {
        // The two books total 120.5 + 80 = 200.50, the price that the summary and the stored order
        // show.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), personalentry.class)
                .putStringArrayListExtra("sender", new ArrayList<>(Arrays.asList("Maths ^^ 120.5", "Science ^^ 80")))
                .putExtra("board", "CBSE").putExtra("clas", "5");
        personalentry a = start(personalentry.class, i);
        a.<TextView>findViewById(R.id.editText1).setText(name);
        a.<TextView>findViewById(R.id.editText2).setText(no);
        a.<TextView>findViewById(R.id.editText3).setText(add);
        a.findViewById(R.id.button2).performClick();
        return a;
    }

    @Test
    public void priceSummaryFollowsAdmin() {
        admin("10", "40");
        personalentry a = entry("", "", "");
        int[] summary = {R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4};
        // Each line reads 200.50 minus the second figure plus the third: 200.50 - 20.00 + 40.00 =
        // 220.50, then 200.50 - 40.00 + 50.00 = 210.50. The second check passes only if the open
        // screen follows later admin writes.
        assertEquals("200.50 +20.00 +40.00 220.50", text(a, summary));
        admin("20", "50");
        assertEquals("200.50 +40.00 +50.00 210.50", text(a, summary));
    }

    @Test
    public void placesOrder() {
        personalentry a = entry("Asha", "9000000001", " 12 Park Road ");
        Map<?, ?> order = new TreeMap<>(stored.getChildren().iterator().next().getValue(Map.class));
        // time varies between runs, so the test checks only that it is present and then drops it.
        assertNotNull(order.remove("time"));
        // The address is stored without its outer spaces, and no1 is the signed-in user's phone.
        assertEquals("{add=12 Park Road, board=CBSE, books=[Maths ^^ 120.5, Science ^^ 80], clas=5, name=Asha, no=9000000001, no1="
                + PHONE + ", price=200.50}", order.toString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("Asha", text(start(ProfileActivity.class, next), R.id.textView));
    }

    @Test
    public void orderErrors() {
        personalentry a = entry("Asha", "", "");
        TextView name = a.findViewById(R.id.editText1), no = a.findViewById(R.id.editText2), add = a.findViewById(R.id.editText3);
        // A filled name has no error, and each empty field gets the same message.
        assertEquals("null|This field cannot be empty|This field cannot be empty", name.getError() + "|" + no.getError() + "|" + add.getError());
        // Nine digits fail, where the ten digits of 9000000001 pass.
        a = entry("Asha", "900000000", "12 Park Road");
        assertEquals("Mobile no is Not correct", a.<TextView>findViewById(R.id.editText2).getError());
        offline();
        a = entry("Asha", "9000000001", "12 Park Road");
        assertEquals("There is no internet connection", dialog().getContentText());
        assertNull(stored.getValue());
        assertNull(shadowOf(a).getNextStartedActivity());
        wifiOnly();
        entry("Asha", "9000000001", "12 Park Road");
        assertNotNull(stored.getValue());
    }

    void store(String name, String no, String... books) {
        member m = new member();
        m.setName(name);
        m.setNo(no);
        m.setBooks(new ArrayList<>(Arrays.asList(books)));
        m.setClas("6");
        m.setTime("t");
        m.setPrice("200.00");
        m.setNo1(PHONE);
        // Each push key sorts after the previous one, so the orders keep their insertion order in
        // the list; add and board stay unset and are not stored.
        orders.push().setValue(m);
    }

    orderdetail2 openSecondOrder() {
        store("Asha", "9000000001", "Maths ^^ 200");
        store("Ravi", "9000000002", "Science ^^ 120", "English ^^ 80");
        orderdetail list = start(orderdetail.class, null);
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        return start(orderdetail2.class, shadowOf(list).getNextStartedActivity());
    }

    static SweetAlertDialog answer(orderdetail2 a, int button) {
        // button5 raises a SweetAlertDialog, and the chosen button is clicked on the latest
        // dialog.
        a.findViewById(R.id.button5).performClick();
        SweetAlertDialog ask = dialog();
        ask.getButton(button).performClick();
        return ask;
    }

    @Test
    public void showsTappedOrder() {
        // Books show titles only, without the " ^^ price" part, and Ravi's own number appears as
        // the alternative number.
        assertEquals("Ravi\n\n6\n\nt\n\nPermanent Mobile No " + PHONE + "\n\nAlternative Mobile NO 9000000002\n\n200.00\n"
                + "-".repeat(64) + "\n\nList of Books\n\nScience\nEnglish", text(openSecondOrder(), R.id.textView21));
    }

    @Test
    public void cancelsOrder() {
        orderdetail2 a = openSecondOrder();
        answer(a, SweetAlertDialog.BUTTON_CANCEL);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The list is reopened in a fresh task that replaces the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        ListView l = start(orderdetail.class, next).findViewById(R.id.listView);
        assertEquals(1, l.getCount());
        assertEquals("Asha - t - 200.00", l.getItemAtPosition(0));
    }

    @Test
    public void cancelNeedsYesAndNetwork() {
        orderdetail2 a = openSecondOrder();
        SweetAlertDialog ask = answer(a, SweetAlertDialog.BUTTON_CONFIRM);
        // The confirm button only closes the dialog within a second and deletes nothing, as the
        // count of 2 below shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, ask.isShowing());
        offline();
        // The cancel button is the one that deletes; while offline it shows the no-connection
        // dialog instead.
        answer(a, SweetAlertDialog.BUTTON_CANCEL);
        assertEquals("There is no internet connection", dialog().getContentText());
        assertEquals(2, stored.getValue(Map.class).size());
        assertNull(shadowOf(a).getNextStartedActivity());
        wifiOnly();
        answer(a, SweetAlertDialog.BUTTON_CANCEL);
        assertEquals(1, stored.getValue(Map.class).size());
    }
}
