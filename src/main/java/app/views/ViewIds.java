// View ids of the app, reached as app.views.ViewIds.x (aliases of R.id.x).
package app.views;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Each final field takes the R.id value of the same name when the class first initialises, so it
 * cannot be reassigned afterwards.
 */
public final class ViewIds {
    public static final int chooseImage = R.id.chooseImage;
    public static final int img2 = R.id.img2;
    public static final int img8 = R.id.img8;
    public static final int ivDelete = R.id.ivDelete;
    public static final int ivPlayPause = R.id.ivPlayPause;
    public static final int ivThumb = R.id.ivThumb;
    public static final int progressBar = R.id.progressBar;
    public static final int rootFolder = R.id.rootFolder;
    /**
     * The field keeps the underscore so its name matches the R.id name exactly.
     */
    public static final int size_folder = R.id.size_folder;
    public static final int tvLength = R.id.tvLength;
    public static final int tvNameFolder = R.id.tvNameFolder;
    public static final int viewFolder = R.id.viewFolder;
}
