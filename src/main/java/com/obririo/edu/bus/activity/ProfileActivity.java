/*
 * Shows the signed-in user's profile as read-only fields, and the stored role decides which layout
 * section is visible. For a teacher, the teacher section is shown and the profile is fetched over
 * the network; the task reports back through onResponse, which fills the fields. For any other
 * role, the student section is shown and filled at once from values kept in PreferenceStorage,
 * with no request. In both paths the name, role and login name come from stored preferences, and
 * the picture is downloaded from the stored picture URL into the image view.
 */
package com.obririo.edu.bus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.models.ProfileDetails;
import com.obririo.edu.bus.tasks.DownLoadImageTask;
import com.obririo.edu.bus.tasks.GenericObjectTask;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.EduAppConstants;
import com.obririo.edu.bus.util.PreferenceStorage;

import java.util.List;

/**
 * Screen to show profile info
 */
public class ProfileActivity extends BaseActivity implements IServiceListener<ProfileDetails> {
    /**
     * setUI disables every one of these EditTexts, so they only display values.
     */
    private EditText txtUsrID;
    private EditText txtMail;
    private EditText txtPassword;
    private EditText academyNameValue;
    private EditText numPhone;
    private EditText txthight;
    private EditText txtWeight;
    private EditText booldGroup;
    private EditText txtVisionRight;
    private EditText txtVisionLeft;
    private EditText txtDental;
    private EditText txtQualification;
    private EditText txtecontact;
    private EditText txteperson;
    /**
     * Name and role labels, filled from preferences in both the teacher and student paths.
     */
    private TextView txtUsrName,txtUserType;
    /**
     * tLayout holds the teacher-only section and slayout the student-only one; onCreate makes
     * exactly one of them visible.
     */
    private LinearLayout tLayout,slayout;

    List<ProfileDetails> profileList;
    /**
     * Shown before the teacher request and handed to the task along with it.
     */
    protected ProgressDialogHelper progressDialogHelper;
    private ImageView mProfileImage = null;
    /**
     * Role read from preferences at creation. It decides which section is shown and whether a
     * request is made.
     */
    String userRole;
    /**
     * Set the teacher profile
     */
    private void setTeacherProfile() {
        if(null != profileList) {
            profileList.clear();
        }
        // Checking the availability of network and then launching the
        // AsyncTask
        if (CommonUtils.isNetworkAvailable(this)) {
            // The URL joins the login path, the stored teacher id and the profile path through
            // CommonUtils.createUrl.
            String url = CommonUtils.createUrl(EduAppConstants.LOGIN_URI,
                    PreferenceStorage.getTeacherId(this), EduAppConstants.PROFILE_URI);
            progressDialogHelper.showProgressDialog(getString(R.string.progress_loading));
            // This activity is passed as the IServiceListener, so the ProfileDetails result comes
            // back through onResponse.
            new GenericObjectTask<>(this, progressDialogHelper, url, ProfileDetails.class).execute();

        } else {
            // Offline, only an alert is shown; the teacher fields stay empty and this class makes
            // no retry.
            AlertDialogHelper.showSimpleAlertDialog(this, getString(R.string.no_connectivity));
        }
    }

    /**
     * Initilise UI
     */
    private void setUI()
    {
        // These lookups run after init in onCreate, which is handed the profile layout these ids
        // belong to.
        mProfileImage = (ImageView)findViewById(R.id.image_profile_pic);
        txtUsrID=(EditText)findViewById(R.id.userid);
        txtMail=(EditText)findViewById(R.id.txtmail);
        txtPassword=(EditText)findViewById(R.id.txtpassword);
        academyNameValue=(EditText)findViewById(R.id.academyNameValue);
        numPhone=(EditText)findViewById(R.id.txtphone);
        txthight=(EditText)findViewById(R.id.hightValue);
        txtWeight=(EditText)findViewById(R.id.weightValue);
        booldGroup=(EditText)findViewById(R.id.bloodValue);
        txtVisionLeft=(EditText)findViewById(R.id.visionLeftValue);
        txtVisionRight=(EditText)findViewById(R.id.visionRightValue);
        txtDental=(EditText)findViewById(R.id.dentalHygineValue);
        tLayout=(LinearLayout)findViewById(R.id.tprofile);
        slayout=(LinearLayout)findViewById(R.id.sprofile);
        txtQualification=(EditText)findViewById(R.id.qualificationValue);
        txtecontact=(EditText)findViewById(R.id.econtactValue);
        txteperson=(EditText)findViewById(R.id.epersonValue);

        txtUsrID.setEnabled(false);
        txtMail.setEnabled(false);
        txtPassword.setEnabled(false);
        academyNameValue.setEnabled(false);
        numPhone.setEnabled(false);
        txtDental.setEnabled(false);
        txtWeight.setEnabled(false);
        txthight.setEnabled(false);
        booldGroup.setEnabled(false);
        txtVisionLeft.setEnabled(false);
        txtVisionRight.setEnabled(false);
        txtDental.setEnabled(false);
        txtecontact.setEnabled(false);
        txteperson.setEnabled(false);
        txtQualification.setEnabled(false);
        txtUsrName=(TextView)findViewById(R.id.name);
        txtUserType=(TextView)findViewById(R.id.typename);
    }

    /**
     * Set values into the initialized UI
     */
    private void setValue()
    {

        // Both the id field and the mail field show the stored user name. Every value in this path
        // is whatever was last stored in preferences.
        txtUsrID.setText(PreferenceStorage.getUserName(this));
        txtMail.setText(PreferenceStorage.getUserName(this));
        numPhone.setText(PreferenceStorage.getPhone(this));
        txtUsrName.setText(PreferenceStorage.getName(this));
        txtUserType.setText(PreferenceStorage.getRole(this));
        academyNameValue.setText(PreferenceStorage.getInstituteName(this));
        txthight.setText(PreferenceStorage.getHeight(this));
        txtWeight.setText(PreferenceStorage.getWeight(this));
        booldGroup.setText(PreferenceStorage.getBloodGroup(this));
        txtVisionRight.setText(PreferenceStorage.getVisionRight(this));
        txtVisionLeft.setText(PreferenceStorage.getVisionLeft(this));
        txtDental.setText(PreferenceStorage.getDentalHygine(this));

        // The stored picture URL is loaded in the background into mProfileImage; the same step
        // ends onResponse for teachers.
        String mStrImgURL = PreferenceStorage.getUserPicture(this);
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(mProfileImage);
        downLoadImageTask.execute(mStrImgURL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The base activity's init is handed the profile layout, colour, title and icon; setUI
        // below depends on the views it provides.
        init(R.layout.activity_profile,R.color.appColor,R.string.profile, R.mipmap.ic_launcher);

        userRole = PreferenceStorage.getRole(this);
        progressDialogHelper = new ProgressDialogHelper(this);
        setUI();
        // The match ignores case, so a stored role in upper case still counts as the teacher role.
        // equalsIgnoreCase(null) is false, so a missing role takes the student path.
        if(EduAppConstants.TEACHER_ROLE.equalsIgnoreCase(userRole))
        {
            slayout.setVisibility(View.GONE);
            tLayout.setVisibility(View.VISIBLE);
            setTeacherProfile();
        }
        else
        {
            slayout.setVisibility(View.VISIBLE);
            tLayout.setVisibility(View.GONE);
            setValue();
        }
    }

    @Override
    public void onResponse(ProfileDetails response) {
        Log.d("", response + "");
        // Login name, name and role still come from preferences. Only phone, blood group,
        // qualification and emergency contact come from the response.
        txtUsrID.setText(PreferenceStorage.getUserName(this));
        txtMail.setText(PreferenceStorage.getUserName(this));
        numPhone.setText(response.getContactNumber());
        txtUsrName.setText(PreferenceStorage.getName(this));
        txtUserType.setText(PreferenceStorage.getRole(this));
        booldGroup.setText(response.getBloodGroup());
        txtQualification.setText(response.getQualification());
        // When both emergency values are null, both fields are blanked. Otherwise each null value
        // is blanked on its own and a present one is shown through toString.
        if(null == response.getEmergancyContactPerson() && null == response.getEmergancyContactNo()){
            txteperson.setText("");
            txtecontact.setText("");
        } else {
            // Only one of the two may be set
            txteperson.setText(null == response.getEmergancyContactPerson() ? ""
                    : response.getEmergancyContactPerson().toString());
            txtecontact.setText(null == response.getEmergancyContactNo() ? ""
                    : response.getEmergancyContactNo().toString());
        }

        String mStrImgURL = PreferenceStorage.getUserPicture(this);
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(mProfileImage);
        downLoadImageTask.execute(mStrImgURL);
    }
}
