/*
 * Abstract activity that puts a shared header bar above each subclass's own layout. A subclass
 * supplies its layout through getLayoutResId. onCreate sets that layout, inflates
 * menu_header_detil into the layout's root at index 0, and then binds the title, image, back
 * button and nav views from it. Because these views are bound inside onCreate, setMenuTitle and
 * the other fields can only be used after super.onCreate returns.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

public abstract class BaseMenuActivity extends Idle {
    LinearLayout navLayout;
    TextView menuTitle;
    ViewGroup contentParent;
    ImageView btnBack;
    ImageView detailImage;


    protected void setMenuTitle(String title) {
        menuTitle.setText(title);
    }

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        // The first child of android.R.id.content is the root of the subclass layout. It must be a
        // ViewGroup, or this cast throws.
        contentParent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        View v = getLayoutInflater().inflate(R.layout.menu_header_detil, null);
        // Uses LinearLayout params with the height taken from the _50sdp dimension, and inserts
        // the header at index 0 so it sits above the existing children.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen._50sdp)));
        contentParent.addView(v, 0);

        menuTitle = (TextView) findViewById(R.id.menu_detil);
        detailImage = (ImageView) findViewById(R.id.image_detil);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
                // These flags clear the current task, so HomeActivity starts as the only activity
                // and Back does not return to this menu.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }
        });
        navLayout = (LinearLayout) findViewById(R.id.nav_detil);
    }
}
