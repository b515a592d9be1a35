/*
 * Listens on Users/<uid>/<phone> for the signed-in user and rebuilds one summary line per stored
 * order on every change. The adapter, orders and books are filled in the same loop, so position n
 * in each always means the same order. A tap relies on that alignment to send that order's fields,
 * its key and its position to orderdetail2.
 */
package com.school.bookbuddy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The signed-in user's orders as personalentry stores them, one line each; a tap opens that
 * order's details in orderdetail2.
 */
public class orderdetail extends AppCompatActivity {
    /**
     * Raw order snapshots in row order, so a tapped position can be looked up here.
     */
    ArrayList<DataSnapshot> orders = new ArrayList<>();
    /**
     * Each order's books as text, index-aligned with orders; the whole list goes to orderdetail2.
     */
    ArrayList<String> books = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ListView l = findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        l.setAdapter(adapter);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseDatabase.getInstance().getReference("Users").child(user.getUid()).child(user.getPhoneNumber())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The listener receives the full set of orders after every change, so all
                        // three lists are emptied first. Without this, rows would repeat and a
                        // removed order would stay listed.
                        orders.clear();
                        books.clear();
                        adapter.clear();
                        // Children arrive in key order, and push keys sort by creation, so the
                        // oldest order is row 0.
                        for (DataSnapshot o : dataSnapshot.getChildren()) {
                            orders.add(o);
                            // The books list as text, e.g. "[Maths ^^ 120, Science ^^ 80]".
                            books.add(String.valueOf(o.child("books").getValue()));
                            adapter.add(value(o, "name") + " - " + value(o, "time") + " - " + value(o, "price"));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(getApplicationContext(), "somthing wrong", Toast.LENGTH_LONG).show();
                    }
                });
        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataSnapshot o = orders.get(position);
                Intent i = new Intent(orderdetail.this, orderdetail2.class);
                i.putExtra("name", value(o, "name"));
                i.putExtra("cls", value(o, "clas"));
                i.putExtra("addr", value(o, "add"));
                i.putExtra("no", value(o, "no"));
                i.putExtra("price", value(o, "price"));
                i.putExtra("time", value(o, "time"));
                i.putExtra("no1", value(o, "no1"));
                // The order's database key, which is not one of its stored fields.
                i.putExtra("orderno", o.getKey());
                // This sends the books of every order, not only the tapped one; seq carries the
                // position of this order's entry in that list, so the second row sends seq 1.
                i.putStringArrayListExtra("books", books);
                i.putExtra("seq", position);
                startActivity(i);
            }
        });
    }

    /**
     * A key the order lacks gives null, which the summary line prints as "null".
     */
    static String value(DataSnapshot order, String key) {
        return order.child(key).getValue(String.class);
    }
}
