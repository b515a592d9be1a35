/*
 * Shows one order's details and lets the user cancel it. onCreate reads the order fields from the
 * launching Intent and builds a text block from them, followed by the book titles in the books
 * entry at index seq. The cancel button opens a confirmation dialog. Choosing "Yes" there, with
 * mobile data or Wi-Fi connected, removes the node at Users/<uid>/<phone>/<orderno> and restarts
 * orderdetail in a fresh task. This is the same Users/<uid>/<phone> path that personalentry pushes
 * orders under.
 */
package com.school.bookbuddy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class orderdetail2 extends AppCompatActivity {
    /**
     * Filled from Intent extras in onCreate; no1 is shown after "Permanent Mobile No" and no after
     * "Alternative Mobile NO".
     */
    String name, cls, addr, no, price, time, no1;
    boolean connected = false;
    String[] book;
    /**
     * Replaced in onCreate by the Intent's list, where each element is the string form of a whole
     * list of book entries.
     */
    private ArrayList<String> books = new ArrayList<>();
    String detail = "";
    DatabaseReference myRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        myRef = FirebaseDatabase.getInstance().getReference("Users");
        TextView t = findViewById(R.id.textView21);
        Intent u = getIntent();
        name = u.getStringExtra("name");
        cls = u.getStringExtra("cls");
        addr = u.getStringExtra("addr");
        no = u.getStringExtra("no");
        price = u.getStringExtra("price");
        time = u.getStringExtra("time");
        books = u.getStringArrayListExtra("books");
        no1 = u.getStringExtra("no1");
        // When the "seq" extra is absent this is -1, detail stays empty and the text view is left
        // blank.
        int seq = u.getIntExtra("seq", -1);
        String orderno = u.getStringExtra("orderno");
        if(seq>-1) {
            detail = name + "\n\n" + cls + "\n\n" + time + "\n\n" + "Permanent Mobile No " + no1 + "\n\n" + "Alternative Mobile NO " + no +  "\n\n" + price + "\n----------------------------------------------------------------\n\nList of Books\n";
            // Strips the brackets and splits on commas, so "[Maths ^^ 120, Physics ^^ 95]" becomes
            // "Maths ^^ 120" and " Physics ^^ 95".
            book=books.get(seq).replace("[","").replace("]","").split(",");
            for (int i = 0; i < book.length; i++) {
                // Keeps only the trimmed text before "^^", giving "Maths" and "Physics". Every
                // entry must contain "^^", because indexOf returns -1 otherwise and substring
                // throws.
                detail=detail+"\n"+book[i].substring(0,book[i].indexOf("^^")).trim();
            }
        }
        t.setText(detail);
        Button b = findViewById(R.id.button5);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(orderdetail2.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("Are you sure?");
                pDialog.setContentText("Your order will be canceled");
                // The cancel button is labelled "Yes" and carries the deletion, while the confirm
                // button labelled "No" only closes the dialog.
                pDialog.setCancelText("Yes");
                pDialog.setConfirmText("No");

                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetDialog) {
                        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                        NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        // Counts as connected only if either network reports CONNECTED; a null
                        // NetworkInfo counts as not connected.
                        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                            connected = true;
                        } else
                            connected = false;
                        if (connected) {
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            String uid = user.getUid();
                            // The removal runs asynchronously and is not awaited before the next
                            // screen starts.
                            myRef.child(uid).child(user.getPhoneNumber()).child(orderno).removeValue();
                            Intent g = new Intent(orderdetail2.this,orderdetail.class);
                            // Clearing the task means Back cannot return to the detail screen of
                            // the removed order.
                            g.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(g);

                        } else {
                            SweetAlertDialog errorDialog = new SweetAlertDialog(orderdetail2.this, SweetAlertDialog.ERROR_TYPE);
                            errorDialog.setTitleText("ERROR");
                            errorDialog.setContentText("There is no internet connection");
                            errorDialog.show();
                        }

                    }
                });
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Only dismisses the dialog and leaves the order untouched.
                        pDialog.cancel();
                    }

                });
                pDialog.show();

            }


        });
    }
}
