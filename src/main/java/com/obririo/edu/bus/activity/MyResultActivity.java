/*
 * Offers two buttons, one opening class test results and the other term exam results. Both intents
 * carry no extras, unlike the course-specific launch of MyClassResultActivity from
 * MyExamResultActivity.
 */
package com.obririo.edu.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obririo.edu.bus.R;

public class MyResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init(R.layout.activity_my_result,R.color.my_results,R.string.my_results,R.drawable.results);

		Button btnClassTest = (Button)findViewById(R.id.btnclasstest);
		Button btnTermExam = (Button)findViewById(R.id.btntermexam);
		
		btnClassTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No course name, id or colour is put on this intent.
				Intent classTestIntent=new Intent(MyResultActivity.this,MyClassResultActivity.class);
				startActivity(classTestIntent);
				
			}
		});
		
		btnTermExam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent termResultIntent=new Intent(MyResultActivity.this,TermResultActivity.class);
				startActivity(termResultIntent);
				
			}
		});
		
	}
		
		
	
	

}
