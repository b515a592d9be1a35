/*
 * Reads only the intent's "name" extra and puts it into the layout's single text view, textView,
 * each time the activity is created.
 */
package com.school.bookbuddy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Opened by personalentry after an order is placed; shows the name it is given. */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        TextView t = findViewById(R.id.textView);
        t.setText(getIntent().getStringExtra("name"));
    }
}
