package app.ads;

import android.content.Intent;
import android.provider.MediaStore;

public class ImagePickIntents {
    /**
     * Opens a picker for the images in shared storage, where the user's pictures are.
     */
    public static Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

}
