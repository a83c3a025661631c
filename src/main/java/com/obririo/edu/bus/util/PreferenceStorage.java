/*
 * Reads and writes the app's persisted profile, session values and cached course and assessment
 * data in the default SharedPreferences. Scalar values sit under fixed keys with paired get and
 * save methods, and getters return "" (or false for the refresh flag) when nothing was saved.
 * Lists and assessment objects are serialized to JSON with a fresh Jackson ObjectMapper and stored
 * under a caller-supplied key, with courses additionally prefixed by "Course - ". Writes use
 * apply, so the in-memory preferences change at once while the disk write happens in the
 * background. Read failures are printed and fall back to an empty list or a default-constructed
 * object.
 */
package com.obririo.edu.bus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obririo.edu.bus.models.AssessmentDetails;
import com.obririo.edu.bus.models.AssessmentInfo;
import com.obririo.edu.bus.models.Chapter;
import com.obririo.edu.bus.models.Course;
import com.obririo.edu.bus.models.OfflineAssessment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreferenceStorage {

    /**
     * A missing key yields "{}", a JSON object rather than an array, so Jackson throws when
     * mapping it to a List and the empty list is returned; malformed stored JSON ends the same
     * way.
     */
    public static List<AssessmentInfo> getAssessmentInfos(final Context context, final String key) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String offlineAssessmentsJson = preferences.getString(key, "{}");
        final ObjectMapper objectMapper = new ObjectMapper();
        List<AssessmentInfo> assessmentInfos = new ArrayList<AssessmentInfo>();

        try {
            // The anonymous TypeReference subclass keeps the element type List<AssessmentInfo>,
            // which a plain List.class would lose to erasure, so elements come back as
            // AssessmentInfo rather than maps.
            assessmentInfos = objectMapper.readValue(offlineAssessmentsJson, new TypeReference<List<AssessmentInfo>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return assessmentInfos;
    }

    /**
     * Unlike the list readers, the "{}" fallback is a valid JSON object, so an absent key normally
     * parses into an AssessmentDetails with no properties set instead of failing.
     */
    public static AssessmentDetails getAssessmentQuestions(final Context context, final String key) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String offlineAssessmentQuestionsJson = preferences.getString(key, "{}");
        final ObjectMapper objectMapper = new ObjectMapper();
        AssessmentDetails assessmentDetails = new AssessmentDetails();

        try {
            assessmentDetails = objectMapper.readValue(offlineAssessmentQuestionsJson, AssessmentDetails.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return assessmentDetails;
    }

    /**
     * Returns "" until saveBloodGroup has written "bloodGroup"; the two methods spell the key
     * identically and must stay in step.
     */
    public static String getBloodGroup(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String bloodGroup = preferences.getString("bloodGroup", "");
        return bloodGroup;
    }

    /**
     * Same fallback as getAssessmentInfos: an absent key's "{}" cannot become a List, so an empty
     * list comes back.
     */
    public static List<Chapter> getChapters(final Context context, final String key) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String chaptersJson = preferences.getString(key, "{}");
        final ObjectMapper objectMapper = new ObjectMapper();
        List<Chapter> chapters = new ArrayList<Chapter>();

        try {
            chapters = objectMapper.readValue(chaptersJson, new TypeReference<List<Chapter>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return chapters;
    }

    public static List<Course> getCourses(final Context context, final String key) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The "Course - " prefix matches saveCourses, so callers pass the bare key to both; key
        // "12" is stored as "Course - 12" and cannot clash with a bare "12" used by the other JSON
        // methods.
        final String coursesJson = preferences.getString("Course - " + key, "{}");
        final ObjectMapper objectMapper = new ObjectMapper();
        List<Course> courses = new ArrayList<Course>();

        try {
            courses = objectMapper.readValue(coursesJson, new TypeReference<List<Course>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }


        return courses;
    }

    /**
     * Reads "dentalHygine", the same spelling saveDentalHygine writes; "" when never saved.
     */
    public static String getDentalHygine(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String dentalHygine = preferences.getString("dentalHygine", "");
        return dentalHygine;
    }

    public static String getHeight(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String height = preferences.getString("height", "");
        return height;
    }

    /**
     * The default is "" rather than null, so callers test for emptiness to learn that no institute
     * id was saved.
     */
    public static String getInstituteId(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String instituteId = preferences.getString("institute_id", "");
        return instituteId;
    }

    /**
     * Key "institute_logo" is shared with saveInstituteLogoPic; "" means no logo URL was stored.
     */
    public static String getInstituteLogoPicUrl(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String instituteLogoPicUrl = preferences.getString("institute_logo", "");
        return instituteLogoPicUrl;
    }

    public static String getInstituteName(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String instituteName = preferences.getString("institute_name", "");
        return instituteName;
    }

    /**
     * Any stored name containing the text "null", such as "John null", is replaced by "Sample
     * User"; the check is case-sensitive, and an absent name gives "", which passes through
     * unchanged.
     */
    public static String getName(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String name = preferences.getString("name", "");

        if (name.contains("null")) {
            return "Sample User";
        }
        return name;
    }

    /**
     * Same "{}" fallback as getAssessmentQuestions: an absent key normally parses into an
     * OfflineAssessment with no fields set.
     */
    public static OfflineAssessment getOfflineAssessment(final Context context, final String key) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String offlineAssessmentJson = preferences.getString(key, "{}");
        final ObjectMapper objectMapper = new ObjectMapper();
        OfflineAssessment offlineAssessment = new OfflineAssessment();

        try {
            offlineAssessment = objectMapper.readValue(offlineAssessmentJson, OfflineAssessment.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return offlineAssessment;
    }

    public static String getPhone(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String phone = preferences.getString("phone", "");
        return phone;
    }

    public static String getRole(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String role = preferences.getString("role", "");
        return role;
    }

    public static String getStandard(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String standard = preferences.getString("standard", "");
        return standard;
    }

    public static String getStudentId(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String studentId = preferences.getString("student_id", "");
        return studentId;
    }

    public static String getTeacherId(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String teacherId = preferences.getString("teacher_id", "");
        return teacherId;
    }

    /**
     * Key "Token" is capitalised, unlike most keys here; saveToken writes the same spelling.
     */
    public static String getToken(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String token = preferences.getString("Token", "");
        return token;
    }

    public static String getUserId(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String userId = preferences.getString("user_id", "");
        return userId;
    }

    public static String getUserName(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String userName = preferences.getString("user_name", "");
        return userName;
    }

    /**
     * Key "user_pic" is shared with saveUserPicture; "" when no picture URL was saved.
     */
    public static String getUserPicture(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String userPicture = preferences.getString("user_pic", "");
        return userPicture;
    }

    public static String getVisionLeft(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String visionLeft = preferences.getString("visionLeft", "");
        return visionLeft;
    }

    public static String getVisionRight(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String visionRight = preferences.getString("visionRight", "");
        return visionRight;
    }

    public static String getWeight(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String weight = preferences.getString("weight", "");
        return weight;
    }

    /**
     * Defaults to false when tokenRefreshed has never been called.
     */
    public static boolean isTokenRefreshed(final Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean refresh = preferences.getBoolean("refresh", false);
        return refresh;
    }

    /**
     * Rewrites the whole stored list without every entry whose id equals assessmentId, so
     * duplicates with that id all go; an absent id rewrites the same list. If the key held no
     * readable list, an empty JSON array is saved under it.
     */
    public static void removeAssessmentInfo(final Context context, final String key, final int assessmentId) {

        final List<AssessmentInfo> assessmentInfos = getAssessmentInfos(context, key);
        final List<AssessmentInfo> assessments = new ArrayList<>();

        for (final AssessmentInfo assessmentInfo : assessmentInfos) {
            if (assessmentId != assessmentInfo.getId()) {
                assessments.add(assessmentInfo);
            }
        }

        saveAssessmentInfos(context, assessments, key);
    }

    /**
     * Deletes the key rather than storing an empty value, so a later getAssessmentQuestions falls
     * back to its "{}" default.
     */
    public static void removeAssessmentQuestions(final Context context, final String key) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * If Jackson cannot serialize the list, the method returns before touching preferences,
     * leaving any earlier value under key intact.
     */
    public static void saveAssessmentInfos(final Context context, final List<AssessmentInfo> assessmentInfos, final String key) {

        String offlineAssessmentsJson;
        final ObjectMapper objectMapper = new ObjectMapper();

        try {
            offlineAssessmentsJson = objectMapper.writeValueAsString(assessmentInfos);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        // The caller's key shares the store with fixed keys such as "name" or "Token", so passing
        // one of those overwrites that value.
        editor.putString(key, offlineAssessmentsJson);
        editor.apply();
    }

    /**
     * Stored under key as one JSON object; getAssessmentQuestions reads it back with the same key.
     */
    public static void saveAssessmentQuestions(final Context context, final AssessmentDetails assessmentDetails, final String key) {

        String offlineAssessmentQuestionsJson;
        final ObjectMapper objectMapper = new ObjectMapper();

        try {
            offlineAssessmentQuestionsJson = objectMapper.writeValueAsString(assessmentDetails);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, offlineAssessmentQuestionsJson);
        editor.apply();
    }

    public static void saveBloodGroup(final Context context, final String bloodGroup) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bloodGroup", bloodGroup);
        editor.apply();
    }

    /**
     * Counterpart of getChapters: the list is written as a JSON array under the bare key, with no
     * prefix.
     */
    public static void saveChapters(final Context context, final List<Chapter> chapters, final String key) {

        String chaptersJson;
        final ObjectMapper objectMapper = new ObjectMapper();

        try {
            chaptersJson = objectMapper.writeValueAsString(chapters);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, chaptersJson);
        editor.apply();
    }

    /**
     * Adds the "Course - " prefix itself, so the key passed here must be the same bare key later
     * given to getCourses.
     */
    public static void saveCourses(final Context context, final List<Course> courses, final String key) {

        String coursesJson;
        final ObjectMapper objectMapper = new ObjectMapper();

        try {
            coursesJson = objectMapper.writeValueAsString(courses);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Course - " + key, coursesJson);
        editor.apply();
    }

    public static void saveDentalHygine(final Context context, final String dentalHygine) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dentalHygine", dentalHygine);
        editor.apply();
    }

    public static void saveHeight(final Context context, final String height) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("height", height);
        editor.apply();
    }

    public static void saveInstituteId(final Context context, final String instituteId) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("institute_id", instituteId);
        editor.apply();
    }

    public static void saveInstituteLogoPic(final Context context, final String instituteLogoPicUrl) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("institute_logo", instituteLogoPicUrl);
        editor.apply();
    }

    public static void saveInstituteName(final Context context, final String instituteName) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("institute_name", instituteName);
        editor.apply();
    }

    /**
     * Stores the value as given; getName later substitutes "Sample User" when it contains "null".
     */
    public static void saveName(final Context context, final String name) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * A serialization failure leaves the previous OfflineAssessment JSON under key unchanged.
     */
    public static void saveOfflineAssessment(final Context context, final OfflineAssessment offlineAssessment, final String key) {

        String offlineAssessmentJson;
        final ObjectMapper objectMapper = new ObjectMapper();

        try {
            offlineAssessmentJson = objectMapper.writeValueAsString(offlineAssessment);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, offlineAssessmentJson);
        editor.apply();
    }

    public static void savePhone(final Context context, final String phone) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    public static void saveRole(final Context context, final String role) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("role", role);
        editor.apply();
    }

    public static void saveStandard(final Context context, final String standard) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("standard", standard);
        editor.apply();
    }

    public static void saveStudentId(final Context context, final String studentId) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("student_id", studentId);
        editor.apply();
    }

    public static void saveTeacherId(final Context context, final String teacherId) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("teacher_id", teacherId);
        editor.apply();
    }

    /**
     * Written under "Token", the key getToken reads.
     */
    public static void saveToken(final Context context, final String token) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Token", token);
        editor.apply();
    }

    public static void saveUserId(final Context context, final String userId) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", userId);
        editor.apply();
    }

    public static void saveUserName(final Context context, final String userName) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name", userName);
        editor.apply();
    }

    public static void saveUserPicture(final Context context, final String userPictureUrl) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_pic", userPictureUrl);
        editor.apply();
    }

    public static void saveVisionLeft(final Context context, final String visionLeft) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("visionLeft", visionLeft);
        editor.apply();
    }

    public static void saveVisionRight(final Context context, final String visionRight) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("visionRight", visionRight);
        editor.apply();
    }

    public static void saveWeight(final Context context, final String weight) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("weight", weight);
        editor.apply();
    }

    /**
     * Sets the flag isTokenRefreshed returns; passing false stores false explicitly rather than
     * removing the key.
     */
    public static void tokenRefreshed(final Context context, final boolean tokenRefresh) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("refresh", tokenRefresh);
        editor.apply();
    }
}
