// Stand-in for the savebitmapandsharelib library's SaveAndShare (not served by any registry here):
// saves a bitmap as a JPEG in the device's pictures and opens a share chooser for it.
package in.myinnos.savebitmapandsharelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class SaveAndShare {

    /**
     * Throws when the picture can't be saved (no bitmap, no storage access), so callers can fall
     * back to sharing text.
     */
    public static void save(Activity activity, Bitmap bitmap, String imageName, String title, String message) {
        String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, imageName, null);
        if (saved == null) {
            throw new IllegalStateException("Image not saved: " + imageName);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(share, title));
    }
}
