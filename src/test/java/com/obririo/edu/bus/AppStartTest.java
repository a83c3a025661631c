package com.obririo.edu.bus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obririo.edu.bus.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity opens with its fields and buttons, and its picture is saved. The
 * README's start command runs it in Robolectric's native graphics mode, which draws the real picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loginScreenOpens() throws Exception {
        AppTestSupport.server();
        UserLoginActivity login = AppTestSupport.start(UserLoginActivity.class);
        assertTrue(login.findViewById(R.id.email_edt) instanceof EditText);
        assertTrue(login.findViewById(R.id.password_edt) instanceof EditText);
        assertTrue(login.findViewById(R.id.login_btn) instanceof Button);
        assertTrue(login.findViewById(R.id.cancel) instanceof Button);

        View root = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File("target/login-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(picture.length() > 0);
    }
}
