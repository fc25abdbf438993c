package app.ads;

import android.content.Intent;
import android.provider.MediaStore;

public class ImagePickIntents {
    /**
     * Opens a picker for images in internal storage only.
     */
    public static Intent createPickIntent() {
        Intent titleIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        return titleIntent;
    }

}
