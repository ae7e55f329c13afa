// Stand-in for the image cropper library's CropImageView (not served by any registry here): only
// the guideline choice the app passes to the crop screen.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
