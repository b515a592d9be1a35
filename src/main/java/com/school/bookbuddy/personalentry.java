/*
 * Collects a delivery name, mobile number and address for a list of chosen books, shows the price
 * breakdown and saves the order to Firebase. onCreate sums the prices carried in the "sender"
 * list. It then listens on Users/admin for a discount percent and shipping charge, and uses them
 * to fill in the discount, shipping and grand-total views. On button press the form is validated,
 * and if a network is up the filled member object is pushed under Users/<uid>/<phone> and
 * ProfileActivity starts as a new task. onDestroy detaches the admin listener.
 */
package com.school.bookbuddy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class personalentry extends AppCompatActivity {
    EditText editText1, editText2, editText3;
    member member;
    String no;
    DatabaseReference rootRef, adminRef, myRef;
    ValueEventListener eventListener;
    long maxid;
    /**
     * Each entry is a book title and its price separated by "^^".
     */
    ArrayList<String> ar = new ArrayList<>();
    boolean status, connected = false;
    String name, board, clas, address, mobile;
    TextView textView1, textView2, textView3, textView4;
    /**
     * Parsed from the string values "dis" and "ship" under the admin node.
     */
    int discountPercent, shipping;
    String[] book;
    /**
     * total is the raw sum of book prices; discount is that sum's percentage rounded to a whole
     * amount.
     */
    double discount, total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalentry);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        textView1 = findViewById(R.id.textview1);
        textView2 = findViewById(R.id.textview2);
        textView3 = findViewById(R.id.textview3);
        textView4 = findViewById(R.id.textview4);

        // An exception anywhere in this setup, such as a missing "sender" extra, an unparsable
        // price or no signed-in user, shows a toast. The remaining setup steps after the failing
        // one, including the button listener, are then skipped.
        try {
            total = 0;
            maxid = -1;
            Intent u = getIntent();

            ar = u.getStringArrayListExtra("sender");
            board = u.getStringExtra("board");
            clas = u.getStringExtra("clas");
            for (int i = 0; i < ar.size(); i++) {
                // Takes the text after "^^" as the price, so "Maths ^^ 120" adds 120.0.
                double t = Double.parseDouble(ar.get(i).substring(ar.get(i).indexOf("^^") + 2).trim());
                total = total + t;
            }
            // Two decimals: 200.5 shows as "200.50".
            textView1.setText(String.format(Locale.US, "%.2f", total));
            member = new member();
            rootRef = FirebaseDatabase.getInstance().getReference("Users");

            eventListener = new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Runs once with the current admin values and again whenever they change, so
                    // the totals refresh while the screen is open.
                    if (dataSnapshot.exists()) {
                        // This callback runs after onCreate returns, so the surrounding try does
                        // not cover a missing or non-numeric "dis" or "ship".
                        discountPercent = Integer.parseInt(dataSnapshot.child("dis").getValue(String.class));
                        shipping = Integer.parseInt(dataSnapshot.child("ship").getValue(String.class));
                        // With total 245.0 and dis 5, 12.25 rounds to 12, so discount is 12.0.
                        discount = (int) Math.round((total * ((double) discountPercent / 100)));
                        // discount is whole-valued, so it prints as "12.0", and the appended "0"
                        // makes "+12.00".
                        textView2.setText("+"+ discount + "0");
                        // Shows the raw "ship" string with ".00" added, for example "+40.00".
                        textView3.setText("+" + dataSnapshot.child("ship").getValue(String.class) + ".00");

                        // Grand total with the example above and ship 40: 245.0 - 12.0 + 40 =
                        // 273.00.
                        textView4.setText(String.format(Locale.US, "%.2f", (total - discount) + shipping));
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(getApplicationContext(), "somthing wrong", Toast.LENGTH_LONG).show();
                }

            };
            adminRef = rootRef.child("admin");
            // A persistent listener that keeps firing until it is removed in onDestroy.
            adminRef.addValueEventListener(eventListener);


            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // The phone number is used both as the second path key under the uid and as the
            // member's no1.
            no = user.getPhoneNumber();

            myRef = FirebaseDatabase.getInstance().getReference("Users");

            final Button b = findViewById(R.id.button2);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order timestamp, formatted in the device's default locale.
                    String currentDateTimeString = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    member.setName(editText1.getText().toString().trim());
                    member.setNo(editText2.getText().toString().trim());
                    member.setAdd(editText3.getText().toString().trim());
                    member.setBooks(ar);
                    // The saved price is the subtotal before discount and shipping, not the grand
                    // total shown on screen.
                    member.setPrice(String.format(Locale.US, "%.2f", total));
                    member.setClas(clas);
                    member.setBoard(board);
                    member.setTime(currentDateTimeString);
                    member.setNo1(no);
                    // matches("") is true only for an empty string, and the inputs were trimmed,
                    // so whitespace-only input counts as empty. Every empty field is flagged in
                    // one pass.
                    if (member.getName().matches("") || member.getNo().matches("") || member.getAdd().matches("")) {
                        if (member.getName().matches("")) {
                            editText1.setError("This field cannot be empty");
                        }
                        if (member.getNo().matches("")) {
                            editText2.setError("This field cannot be empty");
                        }

                        if (member.getAdd().matches("")) {
                            editText3.setError("This field cannot be empty");
                        }


                    } else {
                        // Only the length is checked: exactly 10 characters is accepted, whatever
                        // they are.
                        if (member.getNo().length() == 10) {
                            status = true;
                            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                            NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                                connected = true;
                            } else
                                connected = false;
                            if (connected) {
                                String uid = user.getUid();
                                // push() creates a new unique child key, so repeated orders are
                                // added alongside earlier ones rather than overwriting them. The
                                // write is not awaited.
                                myRef.child(uid).child(no).push().setValue(member);
                                Intent o = new Intent(personalentry.this, ProfileActivity.class);
                                o.putExtra("name", member.getName());
                                // Starting in a cleared task keeps Back from returning to this
                                // form after the order is placed.
                                o.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                member.setName("");
                                member.setNo("");
                                member.setAdd("");
                                member.setBooks(null);

                                startActivity(o);
                            } else {
                                SweetAlertDialog pDialog = new SweetAlertDialog(personalentry.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("ERROR");
                                pDialog.setContentText("There is no internet connection");
                                pDialog.show();
                            }


                        } else {
                            editText2.setError("Mobile no is Not correct");
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Somthing went wrong contact the developer from about us", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adminRef stays null if setup threw before the listener was attached, so there is nothing
        // to remove.
        if (adminRef != null) {
            adminRef.removeEventListener(eventListener);
        }
    }
}
