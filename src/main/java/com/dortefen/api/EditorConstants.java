/*
 * Shared keys used to pass a photo from the camera to the editor through intent extras, together
 * with the editor's intent action. It also holds integer codes that identify each kind of edit,
 * numbered from 1 for CROP to 8 for ROTATE. Both sides must use the same values, so changing a key
 * or code breaks the hand-off.
 */
package com.dortefen.api;

public class EditorConstants {

    // INTENT
    public static final String ACTION_PHOTO_EDITOR = "android.photoeditor";

    // FROM CAMERA TO EDITOR
    public static final String FILTER_FROM_CAMERA_TO_EDITOR = "self_photo_filter";
    public static final String FILTER_PHOTO_PATH = "filter_photo_path";
    public static final String FILTER_PHOTO_URI  = "filter_photo_uri";
    public static final String FILTER_NONE_TO_EDITOR  = "LensFilter";
    public static final String FROM_CAMERA_TO_EDITOR  = "from_camera_to_editor";
    /**
     * 第三方传入uri key
     */
    public static final String URI_FROM_THIRD_PARTY = "SaveURI";

    // EDIT TYPE
    public static final int CROP      = 1;
    public static final int FILTER    = 2;
    public static final int BEAUTY    = 3;
    public static final int ENHANCE   = 4;
    public static final int FRAME     = 5;
    public static final int DEPTHFIELD   = 6;
    public static final int COLOR     = 7;
    public static final int ROTATE = 8;
}
