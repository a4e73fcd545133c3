// Stand-in for the save-and-share helper (in.myinnos.savebitmapandsharelib): writes the bitmap as a
// JPEG into the public Pictures folder, has the media scanner add it to the gallery, then asks
// whether to share it and opens a share chooser on yes.
package in.myinnos.savebitmapandsharelib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveAndShare {
    public static void save(final Context context, Bitmap bitmap, String name, String savedText, String shareQuestion) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        final String[] paths = {file.getPath()}, types = {"image/jpeg"};
        MediaScannerConnection.scanFile(context, paths, types, null);
        Toast.makeText(context, savedText, Toast.LENGTH_SHORT).show();
        new AlertDialog.Builder(context).setMessage(shareQuestion).setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The scan gives the gallery (content) URI that other apps may read.
                        MediaScannerConnection.scanFile(context, paths, types, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
                                context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    }
                }).show();
    }
}
