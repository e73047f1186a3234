/*
 * Inflates the record_main layout and opens ExampleActivity when the view with id am_tv_btn is
 * tapped.
 */
package com.custom.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.custom.record.example.ExampleActivity;

public class MainActivity extends AppCompatActivity {

    public TextView button;

    /**
     * findViews must run after setContentView, because findViewById finds nothing before the
     * layout is inflated, and before setupClickListener, which uses button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_main);
        findViews();
        initState();
        initData();
        setupClickListener();
    }

    private void initState() {

    }


    private void initData() {

    }

    private void findViews() {
        button = findViewById(R.id.am_tv_btn);
    }

    private void setupClickListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity.this is needed because plain this here is the anonymous listener,
                // not a Context.
                Intent intent = new Intent(MainActivity.this,ExampleActivity.class);
                startActivity(intent);
            }
        });
    }
}
