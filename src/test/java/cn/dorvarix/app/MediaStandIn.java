package cn.dorvarix.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Stands in for the media provider, which the host lacks: the platform has it scan the camera's
 * output file (targetSdk 19) and passes on the uri it answers (here the file's own, where the
 * real provider gives a content uri of the same file).
 */
public class MediaStandIn extends ContentProvider {

    /** Registers it as the media provider of the host. */
    public static void install() {
        // Registered under MediaStore.AUTHORITY, so the platform's calls to the media provider
        // reach call below.
        Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        // Every method gets the same answer: the file uri of path, under EXTRA_STREAM.
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return out;
    }

    public boolean onCreate() { return true; }
    /**
     * The scan does not use these; each one answers with null or 0.
     */
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
