/*
 * Shows the privacy policy layout. Tapping its text view gives that view link movement, so links
 * in the text respond to later taps.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obririo.edu.bus.R;

public class PrivacyPolicyActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy2);
        
        final TextView textView = (TextView)findViewById(R.id.text2);

        // Link movement is set inside this listener, so it only takes effect after the first tap.
        // Each later tap sets the same shared instance again.
        textView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(textView != null)
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
}
