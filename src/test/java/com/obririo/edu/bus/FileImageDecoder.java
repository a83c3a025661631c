package com.obririo.edu.bus;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Plays the device: decodes the image file that ImageView.setImageURI opens, which Robolectric's
 * legacy graphics do not on API 35 (its native graphics have no Linux Arm build). Set for every test
 * in robolectric.properties; its picker keeps Robolectric's own decoder in native graphics mode.
 */
@Implements(value = ImageDecoder.class, shadowPicker = FileImageDecoder.Picker.class)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, source);
    }

    /** This shadow in legacy graphics mode, Robolectric's native decoder in native mode. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(FileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }
}
